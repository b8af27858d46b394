/*
 * Checks how ApkFileUtils finds a downloaded update in StoragePaths.DOWNLOAD_DIR. The version
 * comes from the file name, so forum_5.3.1.apk gives 5.3.1, and the path is that file's path.
 * After clearing the folder, the version is null and the path is empty.
 */
package app.core;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.config.StoragePaths;

import static org.junit.Assert.*;

/** The downloaded update APK in StoragePaths.DOWNLOAD_DIR, named name_version.apk. */
@RunWith(RobolectricTestRunner.class)
public class ApkFileUtilsTest {
    private final File dir = new File(StoragePaths.DOWNLOAD_DIR);

    @Before
    public void emptyDir() {
        // mkdirs runs first, so clearDownloadDir works on an existing folder and every test starts
        // empty.
        dir.mkdirs();
        ApkFileUtils.INSTANCE.clearDownloadDir();
    }

    @Test
    public void versionAndPathOfTheDownloadedApk() throws Exception {
        File apk = new File(dir, "forum_5.3.1.apk");
        apk.createNewFile();

        assertEquals("5.3.1", ApkFileUtils.INSTANCE.getApkVersion());
        assertEquals(apk.getPath(), ApkFileUtils.INSTANCE.getLocalApkPath());
        // isNotLocalVersion is false only for the version on disk, so 5.3.2 counts as not local.
        assertFalse(ApkFileUtils.INSTANCE.isNotLocalVersion("5.3.1"));
        assertTrue(ApkFileUtils.INSTANCE.isNotLocalVersion("5.3.2"));

        ApkFileUtils.INSTANCE.clearDownloadDir();
        assertNull(ApkFileUtils.INSTANCE.getApkVersion());
        assertEquals("", ApkFileUtils.INSTANCE.getLocalApkPath());
    }

    @Test
    public void anUnfinishedApkCountsAsNone() throws Exception {
        // A name ending in .apk.1 is not taken as a finished APK: no version, an empty path, and
        // even 5.3.1 counts as not local.
        new File(dir, "forum_5.3.1.apk.1").createNewFile();

        assertNull(ApkFileUtils.INSTANCE.getApkVersion());
        assertEquals("", ApkFileUtils.INSTANCE.getLocalApkPath());
        assertTrue(ApkFileUtils.INSTANCE.isNotLocalVersion("5.3.1"));
    }
}
