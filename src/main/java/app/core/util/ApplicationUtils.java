package app.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cylalin.forum.MyApplication;

/**
 * Static access to the running application and its foreground activity.
 */
public class ApplicationUtils {

    public static Application getApp() {
        return MyApplication.getInstance();
    }

    public static Context getApplicationContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    /** The activity created or resumed last that is not yet destroyed, or null. */
    public static Activity getTopActivity() {
        return MyApplication.getTopActivity();
    }
}
