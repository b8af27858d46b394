package app.core;

import app.base.util.prefs.PreferenceHelper;

/**
 * The signed-in user, as stored in the app's preferences (keys uid, username, token,
 * third_app_token, sex, phone, birthday, and the site's customer-service account service_uid,
 * service_nickname, service_avatar). A uid above 0 means signed in.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private PreferenceHelper prefs() {
        return PreferenceHelper.getInstance();
    }

    public int getUid() {
        return prefs().getInt("uid", 0);
    }

    public int getUserId() {
        return getUid();
    }

    public boolean isLogin() {
        return getUid() > 0;
    }

    public String getUserName() {
        return prefs().getString("username", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public String getThirdAppToken() {
        return prefs().getString("third_app_token", "");
    }

    public int getSex() {
        return prefs().getInt("sex", 0);
    }

    public String getPhone() {
        return prefs().getString("phone", "");
    }

    public String getBirthday() {
        return prefs().getString("birthday", "");
    }

    public int getServiceUid() {
        return prefs().getInt("service_uid", 0);
    }

    public String getServiceNickname() {
        return prefs().getString("service_nickname", "");
    }

    public String getServiceAvatar() {
        return prefs().getString("service_avatar", "");
    }
}
