/*
 * Builds the update download folder path under external storage, ending in a separator.
 */
package app.config;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /** Where downloaded update APKs are kept (name_version.apk). */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "forum" + File.separator + "download" + File.separator;
}
