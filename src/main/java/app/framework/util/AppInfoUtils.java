package app.framework.util;

import android.content.Context;

public class AppInfoUtils {

    /** The application's label as the system shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
