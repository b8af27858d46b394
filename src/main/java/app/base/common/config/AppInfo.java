/*
 * Reads the app's version name, the system http.agent property and the display size once, when the
 * class is first loaded, through the application context.
 */
package app.base.common.config;

import android.util.DisplayMetrics;

import com.cylalin.forum.R;

import app.core.util.ApplicationUtils;

/**
 * The app version, user agent and screen size sent with every request.
 */
public class AppInfo {
    private static final DisplayMetrics metrics = ApplicationUtils.getContext().getResources().getDisplayMetrics();

    public static final String version = ApplicationUtils.getContext().getString(R.string.versionName);
    /**
     * The value is an empty string when the property is not set.
     */
    public static final String userAgent = System.getProperty("http.agent", "");
    public static final int screenWidth = metrics.widthPixels;
    public static final int screenHeight = metrics.heightPixels;
}
