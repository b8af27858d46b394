/*
 * Keeps the app's logs as text files in AppConfig.LOG_DIR. Network entries are appended to one
 * file per day, each crash gets its own file, and compressFolder packs a folder's files into one
 * zip. The two write methods are synchronized on the one instance and share write, so entries from
 * different threads do not interleave. A failed Qiniu upload is written into the network log
 * together with its response.
 */
package app.core;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.util.DebugLog;
import app.forum.base.config.AppConfig;

/**
 * Writes the app's crash and network logs into AppConfig.LOG_DIR and zips them for upload.
 * cache holds request texts and network traces by URL until a log entry uses them.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter instance = new CrashReporter();

    /**
     * A concurrent map, so threads may put and take entries without locking.
     */
    public final Map<String, String> cache = new ConcurrentHashMap<>();

    public static CrashReporter getInstance() {
        return instance;
    }

    /** Appends to the day's network log, net_yyyyMMdd.txt. */
    public synchronized void writeLog(String content) {
        // The date is read at each call, so writes after midnight start a new file.
        String name = "net_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".txt";
        write(name, content, true);
    }

    /** Writes one crash to its own file, bug_yyyyMMdd_HHmmss.txt. */
    public synchronized void saveCrashLog(String content) {
        // Names go down to the second, so two crashes in the same second share a file, and the
        // later one overwrites the earlier since append is false.
        String name = "bug_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".txt";
        write(name, content, false);
    }

    private void write(String name, String content, boolean append) {
        File dir = new File(AppConfig.LOG_DIR);
        // mkdirs is false when the folder already exists; a real failure surfaces as the writer's
        // IOException, which is logged and dropped.
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, name), append)) {
            writer.write(content);
        } catch (IOException e) {
            DebugLog.error(TAG, e.toString());
        }
    }

    /** Zips the files of folder into zipDir/zipName; false when there is nothing to zip or it fails. */
    public boolean compressFolder(String folder, String zipDir, String zipName) {
        // The list is taken before the zip is created, so a zip written into this folder does not
        // pack itself.
        File[] files = new File(folder).listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        new File(zipDir).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDir, zipName)))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Subfolders are skipped, so only top-level files go in, under their bare names.
                if (!file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, len);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            DebugLog.error(TAG, e.toString());
            return false;
        }
    }

    /** Logs a failed Qiniu upload. */
    public void report(ResponseInfo info) {
        DebugLog.error(TAG, "upload failed: " + info);
        writeLog("七牛上传失败\n" + info + "\n\n\n\n");
    }

    /** A failed upload of the zipped logs. */
    public void handleUploadFailure(ResponseInfo info) {
        report(info);
    }
}
