/*
 * Runs FileDownloader.INSTANCE.download against the test server and records every listener call as
 * text, in order, until a success or a failure arrives. All tests share one target file under the
 * app's files directory, and each download overwrites it. The asserts check the exact sequence,
 * the percentages, the file's bytes and the thread that failures are reported on.
 */
package app.download;

import android.os.Looper;

import com.cylalin.forum.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;

/** FileDownloader.download reports start, progress and success or failure. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/file");

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    /** The listener's calls in order: "start", a percentage, "success path" or "failure reason". */
    private List<String> download(String path) throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // Relative paths are resolved against the test server; full URLs, such as the refused port
        // below, are used as given.
        String url = path.startsWith("http") ? path : TestSupport.server().url() + path;
        FileDownloader.INSTANCE.download(url, file.getPath(), new DownloadListener() {
            public void onStart() {
                events.add("start");
            }

            public void onSuccess(String path) {
                events.add("success " + path);
            }

            public void onFailure(String reason) {
                // Failures that arrive off the main thread are tagged, so the exact-list asserts
                // also check the thread.
                events.add("failure " + reason + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }

            public void onProgress(int progress) {
                events.add(String.valueOf(progress));
            }
        });
        // Returns once a final event is recorded. CopyOnWriteArrayList is used because the
        // listener may add events from another thread while this loop reads them.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failure")));
        return events;
    }

    @Test
    public void downloadsWithPercentProgress() throws Exception {
        List<String> events = download("files/sample.txt");

        // The written file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/sample.txt")), Files.readAllBytes(file.toPath()));
        assertEquals("start", events.get(0));
        assertEquals("success " + file.getAbsolutePath(), events.get(events.size() - 1));
        // 29600 bytes are read 8 KB at most at a time: several percentages, ending at 100.
        List<String> progress = events.subList(1, events.size() - 1);
        assertTrue(progress.size() >= 4);
        for (String p : progress) {
            assertTrue(Integer.parseInt(p) > 0 && Integer.parseInt(p) <= 100);
        }
        assertEquals("100", progress.get(progress.size() - 1));
    }

    @Test
    public void unknownLengthReportsOneFullProgress() throws Exception {
        // The stand-in streams package zips chunked, with no Content-Length.
        assertEquals("[start, 100, success " + file.getAbsolutePath() + "]", download("offline/forum-3.zip").toString());
        assertTrue(file.length() > 0);
    }

    @Test
    public void noBodyAndFailedCallReachOnFailure() throws Exception {
        // A missing file gives no body, and the failure is the only event: there is no start and
        // no progress, and it is reported on the main thread.
        assertEquals("[failure body is null]", download("files/missing.txt").toString());
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        // A refused connection must also produce exactly one event, and that event is a failure.
        List<String> failed = download("http://127.0.0.1:" + closed.getLocalPort() + "/files/sample.txt");
        assertEquals(1, failed.size());
        assertTrue(failed.get(0).startsWith("failure "));
    }
}
