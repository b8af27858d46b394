package app.offline;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.cylalin.forum.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.base.util.prefs.PreferenceHelper;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;

/** J24: the app's start fetches the offline list and unzips the packages; interceptRequest serves them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineH5ManagerTest {
    private static final String SITE = "https://h5.example.com";

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void waitForPackage() throws Exception {
        // MyApplication's start called fetchOfflineList; the version is saved once the zip is unzipped.
        waitFor(() -> "3".equals(PreferenceHelper.getInstance().getString("offline_h5_forum", "")));
    }

    private static WebResourceResponse intercept(String url) {
        // Only the request's address is read.
        return OfflineH5Manager.INSTANCE.interceptRequest((WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url)));
    }

    private static void assertServes(String file, String mimeType, WebResourceResponse response) throws Exception {
        assertEquals(mimeType, response.getMimeType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/offline/forum", file)), response.getData().readAllBytes());
    }

    @Test
    public void servesAListedDomainFromTheUnzippedPackage() throws Exception {
        assertServes("index.html", "text/html", intercept(SITE + "/index.html"));
        assertServes("js/app.js", "application/javascript", intercept(SITE + "/js/app.js?v=3"));
    }

    @Test
    public void nothingForAWrongVersionAnotherDomainOrAnUnknownFile() {
        assertNull(intercept(SITE + "/index.html?v=2"));
        assertNull(intercept("https://other.example.com/index.html"));
        assertNull(intercept(SITE + "/none.html"));
    }
}
