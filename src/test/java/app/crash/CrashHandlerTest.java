/*
 * Tests the crash handler under Robolectric. An uncaught exception on a worker thread must be
 * written to a bug_ log, with user, screen, time and full trace, and then passed to whichever
 * handler was the default before init. The other two tests save a crash log through CrashReporter
 * and call uploadCrashLog, then watch the server for the posted entry and the zip folder for
 * deletion or retention. setUp layers CrashHandler over a recording handler, seeds the user prefs,
 * opens a screen and empties both log folders. tearDown restores the JVM's default handler.
 */
package app.crash;

import com.cylalin.forum.TestSupport;
import com.cylalin.forum.activity.DebugInfoActivity;
import com.umeng.umcrash.UMCrash;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.forum.base.config.AppConfig;
import standin.StandInServer;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;

/** A crash is logged and handed on; the logs are zipped, uploaded to Qiniu and posted. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * This is captured when the instance is built, before setUp replaces the handler, so tearDown
     * can restore it.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Throwables that reach the handler placed beneath CrashHandler, in order of arrival.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    private static StandInServer server;
    private ActivityController<DebugInfoActivity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server();
    }

    @Before
    public void setUp() {
        // MyApplication installed CrashHandler already; put a previous handler under it on purpose.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        // init runs after the recording handler is installed, so that handler becomes the one
        // CrashHandler hands crashes on to.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // These are the uid and username that the crash log is expected to print.
        RuntimeEnvironment.getApplication().getSharedPreferences("forum_prefs", 0).edit()
                .putInt("uid", 42).putString("username", "lin").commit();
        screen = Robolectric.buildActivity(DebugInfoActivity.class).setup();
        // mkdirs runs first because listFiles returns null for a missing directory. Emptying both
        // folders leaves each test only its own logs and zips.
        for (String dir : new String[]{AppConfig.LOG_DIR, AppConfig.LOG_ZIP_DIR}) {
            new File(dir).mkdirs();
            Arrays.stream(new File(dir).listFiles()).forEach(File::delete);
        }
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Returns the first matching log, or "" when there is none; listFiles order is unspecified, so
     * this relies on the folder holding only one match.
     */
    private static String log(String prefix) {
        File[] logs = new File(AppConfig.LOG_DIR).listFiles((d, name) -> name.startsWith(prefix));
        try {
            return logs.length == 0 ? "" : new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void crashIsWrittenWithItsPartsAndHandedOn() throws Exception {
        RuntimeException crash = new RuntimeException("outer", new IllegalStateException("inner"));
        // Thrown on a new thread so that it goes uncaught; join returns only after the dying
        // thread has run the handlers.
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();

        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        String text = log("bug_");
        // The expected block holds key-->value lines, with the activity given as its ComponentName
        // text.
        assertTrue(text.contains("username-->lin\nuid-->42\ncurrent activity-->ComponentInfo{com.cylalin.forum/"
                + DebugInfoActivity.class.getName() + "}\n"));
        // (?s) lets .* span lines; the stamp is year, month, day, hour, minute and second, with
        // the date units written in Chinese.
        assertTrue(text.matches("(?s).*time-->\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}\n.*"));
        // The whole trace, then each cause's own trace after it.
        int outer = text.indexOf("java.lang.RuntimeException: outer");
        int causedBy = text.indexOf("Caused by: java.lang.IllegalStateException: inner");
        // Requiring outer > 0 also requires that the header lines come before the trace.
        assertTrue(outer > 0 && causedBy > outer && text.indexOf("\njava.lang.IllegalStateException: inner") > causedBy);

        // With no screen open, as from a background service, the log is still written and handed on.
        screen.pause().stop().destroy();
        // Clearing the folder makes log("bug_") read the new log rather than the first one.
        Arrays.stream(new File(AppConfig.LOG_DIR).listFiles()).forEach(File::delete);
        thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        assertEquals(2, handedOn.size());
        // With no activity open, nothing follows the arrow.
        assertTrue(log("bug_").contains("current activity-->\n"));
    }

    @Test
    public void uploadZipsUploadsPostsAndDeletesTheZip() throws Exception {
        CrashReporter.getInstance().saveCrashLog("crash text");
        // The number of posts before the upload, so the new post can be found by index.
        int posted = server.crashLogs().size();
        CrashHandler.getInstance().uploadCrashLog();
        // Both conditions are needed: the post arrives, and the zip is deleted after the upload.
        waitFor(() -> server.crashLogs().size() > posted && new File(AppConfig.LOG_ZIP_DIR).list().length == 0);

        Map<String, String> post = server.crashLogs().get(posted);
        // The post has type "3", then a header line, then the uploaded zip's address under the
        // server's files/ path, named by timestamp.
        assertEquals("3", post.get("type"));
        String[] lines = post.get("content").split("\n");
        assertEquals("压缩文件对应七牛地址", lines[0]);
        assertTrue(lines[1].matches(server.url() + "files/\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.zip"));
        // The same content and type also go to UMCrash's custom logs; only the last entry is
        // compared.
        String[] umeng = UMCrash.customLogs.get(UMCrash.customLogs.size() - 1);
        assertEquals(post.get("content") + " 3", umeng[0] + " " + umeng[1]);
    }

    @Test
    public void failedUploadKeepsTheZipAndPostsNothing() throws Exception {
        CrashReporter.getInstance().saveCrashLog("crash text");
        int posted = server.crashLogs().size();
        // Binding port 0 and then closing the socket yields a local port with no listener, so the
        // upload connection is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        // The Qiniu host is pointed at the dead port, and finally restores the server's host for
        // the other tests.
        System.setProperty("qiniu.host", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            CrashHandler.getInstance().uploadCrashLog();
            // handleUploadFailure writes the failure to the day's network log.
            waitFor(() -> log("net_").contains("七牛上传失败"));
        } finally {
            System.setProperty("qiniu.host", server.qiniuHost());
        }
        // After the failure, the zip stays in place and no crash log is posted.
        assertEquals(1, new File(AppConfig.LOG_ZIP_DIR).list().length);
        assertEquals(posted, server.crashLogs().size());
        // The failure ends in the chain's own error handler, not in the crash handlers.
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(handedOn.isEmpty());
    }
}
