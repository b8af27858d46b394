/*
 * Reads and writes app settings by key in a private SharedPreferences file named "forum_prefs",
 * through one shared instance; every call fetches the file again from the application context.
 */
package app.base.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.util.ApplicationUtils;

/**
 * The app's key-value settings, kept in one SharedPreferences file of the running application.
 */
public class PreferenceHelper {
    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ApplicationUtils.getApplicationContext().getSharedPreferences("forum_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Returns defValue when the key is absent, and throws ClassCastException when the key
        // holds another type.
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply changes memory at once and writes to disk in the background, so a later get sees
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
