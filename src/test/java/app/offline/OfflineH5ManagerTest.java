/*
 * Checks the offline H5 packages after the application's start has fetched the list and unzipped
 * them. interceptRequest maps a listed domain's URL path to a file in that package's unzipped
 * folder, and it returns null for another domain, an unknown file, or a v query that names a
 * different version. Each test first waits until both packages' versions are saved under
 * offline_h5_<name>. One test unzips eight packages at once through DownloadCallback.onSuccess and
 * waits until every version is saved.
 */
package app.offline;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.init.OfflineH5Entity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.base.util.prefs.PreferenceHelper;
import app.core.util.ApplicationUtils;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;

/** The app's start fetches the offline list and unzips the packages; interceptRequest serves them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineH5ManagerTest {
    /**
     * The domain listed for the forum package.
     */
    private static final String SITE = "https://h5.example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void waitForPackage() throws Exception {
        // MyApplication's start called fetchOfflineList; each version is saved once its zip is unzipped.
        waitFor(() -> "3".equals(PreferenceHelper.getInstance().getString("offline_h5_forum", ""))
                && "12".equals(PreferenceHelper.getInstance().getString("offline_h5_topic", "")));
    }

    /**
     * The proxy answers every method with the parsed Uri, so any method that does not return a Uri
     * would fail on the cast.
     */
    private static WebResourceResponse intercept(String url) {
        // Only the request's address is read.
        return OfflineH5Manager.INSTANCE.interceptRequest((WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url)));
    }

    private static void assertServes(String pkg, String file, String mimeType, WebResourceResponse response) throws Exception {
        assertEquals(mimeType, response.getMimeType());
        // The served bytes must equal the package's source file on disk.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/offline", pkg, file)), response.getData().readAllBytes());
    }

    @Test
    public void servesAListedDomainFromTheUnzippedPackage() throws Exception {
        assertServes("forum", "index.html", "text/html", intercept(SITE + "/index.html"));
        // The path is matched without its query, and v=3 equals the saved forum version.
        assertServes("forum", "js/app.js", "application/javascript", intercept(SITE + "/js/app.js?v=3"));
        // A second domain maps to the topic package at version 12.
        assertServes("topic", "topic.html", "text/html", intercept("https://m.example.com/topic.html?v=12"));
    }

    @Test
    public void packagesUnzippedAtOnceAllRegisterAndKeepTheirVersions() throws Exception {
        // Zips handed on together, as when several downloads end at once; new file names, so each
        // registration adds to the shared map.
        String dir = ApplicationUtils.getApp().getCacheDir() + "/many";
        // Eight zips of fifty pages each, with file names unique across packages.
        for (int p = 0; p < 8; p++) {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir + p + ".zip"))) {
                for (int f = 0; f < 50; f++) {
                    out.putNextEntry(new ZipEntry(p + "_" + f + ".html"));
                    out.write(("page " + f).getBytes());
                }
            }
        }
        for (int p = 0; p < 8; p++) {
            OfflineH5Entity e = new OfflineH5Entity();
            e.setName("many" + p);
            e.setVer("v" + p);
            // onSuccess is called directly rather than through a download; each package gets its
            // own zip path and unzip folder.
            new OfflineH5Manager.DownloadCallback(dir + p + ".zip", dir + p, e).onSuccess(dir + p + ".zip");
        }
        // All eight versions must appear, each under its own offline_h5_many<p> key.
        waitFor(() -> IntStream.range(0, 8).allMatch(p -> ("v" + p).equals(PreferenceHelper.getInstance().getString("offline_h5_many" + p, ""))));
    }

    @Test
    public void nothingForAWrongVersionAnotherDomainOrAnUnknownFile() {
        // v=2 differs from the saved 3, the other domain is not listed, and none.html is not in
        // the package.
        assertNull(intercept(SITE + "/index.html?v=2"));
        assertNull(intercept("https://other.example.com/index.html"));
        assertNull(intercept(SITE + "/none.html"));
    }
}
