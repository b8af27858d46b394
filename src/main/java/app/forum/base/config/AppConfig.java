package app.forum.base.config;

import android.os.Environment;

import com.cylalin.forum.R;

import java.io.File;

import app.core.util.ApplicationUtils;

/**
 * The site's build settings and the app's log folders (both paths end with a separator).
 */
public class AppConfig {
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "forum" + File.separator;
    /** Crash and network logs. */
    public static final String LOG_DIR = ROOT + "log" + File.separator;
    /** Zipped logs waiting for upload. */
    public static final String LOG_ZIP_DIR = ROOT + "log_zip" + File.separator;

    public static final int SITE_ID = 1;
    public static final String SITE_VERSION = "5.3.0";
    public static final int SITE_VERSION_CODE = 530;

    /** The site's app key (resource app_key), which salts signatures. */
    public static String getAppKey() {
        return ApplicationUtils.getContext().getString(R.string.app_key);
    }
}
