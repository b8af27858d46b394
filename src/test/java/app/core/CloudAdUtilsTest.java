/*
 * Robolectric tests of CloudAdUtils against the local server. They cover loading ad content by
 * type and page, converting it to QfAdEntity, InfoFlowListEntity and GdtAdEntity, parsing module
 * ads from retry, sending a signed nonce to a WebView, tagging click reports with the uuid, and
 * filling location fields. load folds the three listener outcomes into one value (the content,
 * "failed" or "none") and waits until one arrives.
 */
package app.core;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylalin.forum.MyApplication;
import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.QfAdEntity;
import com.cylalin.forum.entity.cloudad.AdContentEntity;
import com.cylalin.forum.entity.cloudad.SmartCloudAdEntity;
import com.cylalin.forum.entity.gdt.GdtAdEntity;
import com.cylalin.forum.entity.infoflowmodule.InfoFlowListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.callback.AddressCallback;
import app.core.util.ApplicationUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudAdUtilsTest {
    // CloudAdUtils reads its BASE_URL when it loads: not before the server is up
    private final CloudAdUtils ads = CloudAdUtils.INSTANCE;

    /**
     * JUnit creates the test instance, and with it loads CloudAdUtils through the ads field, only
     * after this method has run.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    private Object load(int type, int page) throws InterruptedException {
        // An AtomicReference lets the listener hand its result over from any thread, and lets
        // waitFor poll it.
        AtomicReference<Object> result = new AtomicReference<>();
        ads.requestCloudAds(type, page, new CloudAdUtils.CloudAdListener() {
            public void onContentLoaded(AdContentEntity content) { result.set(content); }
            public void onLoadFailed() { result.set("failed"); }
            public void onNoContent() { result.set("none"); }
        });
        TestSupport.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loadedAdConvertsToEachAdEntity() throws Exception {
        AdContentEntity content = (AdContentEntity) load(1, 1);
        SmartCloudAdEntity smart = new SmartCloudAdEntity();
        // expire_at and timeout come from the smart entity rather than the content, as the Qf and
        // Gdt checks show.
        smart.setExpire_at(1700000000L);
        smart.setTimeout(5);
        QfAdEntity qf = ads.toQfAdEntity(smart, content);
        assertEquals("本地家政服务", qf.getName());
        assertEquals("https://www.example.com/ad/9001", qf.getDirect());
        assertEquals(1700000000L, qf.getExpire_at());
        // Type 2 content carries two attachments, and the second one's url ends in 2.jpg.
        InfoFlowListEntity flow = ads.toInfoFlowListEntity(smart, (AdContentEntity) load(2, 1));
        assertEquals(2, flow.getAttach_num());
        assertEquals("https://www.example.com/ad/9002/2.jpg", flow.getAttaches().get(1).getUrl());
        assertEquals(5, ads.toGdtAdEntity(smart, content).getTimeout());
        // Null content gives a null QfAdEntity rather than an empty one.
        assertNull(ads.toQfAdEntity(smart, null));
        // Page 2 of type 1 is expected to report no content through onNoContent.
        assertEquals("none", load(1, 2));
    }

    @Test
    public void parseModuleAdTurnsTypes500And501IntoTheirEntities() {
        SmartCloudAdEntity smart = new SmartCloudAdEntity();
        // retry is set once as a JSON string and once as a parsed JSONObject, and both forms must
        // parse.
        smart.setRetry("{\"type\":500,\"data\":{\"ad_id\":7,\"name\":\"店庆\"}}");
        assertEquals("店庆", ((QfAdEntity) ads.parseModuleAd(smart)).getName());
        smart.setRetry(JSON.parseObject("{\"type\":501,\"data\":{\"android_ad_id\":\"gdt-1\"}}"));
        assertEquals("gdt-1", ((GdtAdEntity) ads.parseModuleAd(smart)).getAndroid_ad_id());
        // Any other type, such as 109, gives null, and so does text that is not JSON.
        smart.setRetry("{\"type\":109,\"data\":{\"title\":\"帖子\"}}");
        assertNull(ads.parseModuleAd(smart));
        smart.setRetry("not json");
        assertNull(ads.parseModuleAd(smart));
    }

    private JSONObject signFor(WebView web, int state) throws Exception {
        // The page call is expected as onSign(state, quoted JSON), so waitFor matches its prefix.
        ads.sendSignToWeb(web, state, "n-42", "onSign");
        TestSupport.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onSign(" + state + ","));
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // For a one-digit state, "onSign(1," is 9 characters, so substring(9, length - 1) leaves
        // the quoted argument. The first parse unquotes it into a String, and the second reads
        // that String as an object.
        return JSON.parseObject(JSON.parseObject(script.substring(9, script.length() - 1), String.class));
    }

    @Test
    public void signSentToThePageIsKeyedOnTheNonceAndEmptyInState2() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WebView web = new WebView(activity);
        activity.setContentView(web);
        JSONObject data = signFor(web, 1);
        assertEquals("n-42", data.getString("nonce"));
        // The expected sign is hash(nonce + hash(app_key + "reward_salt")), built the same way
        // here with DisplayUtils.hash.
        String keySign = DisplayUtils.hash(activity.getString(R.string.app_key) + "reward_salt");
        assertEquals(DisplayUtils.hash("n-42" + keySign), data.getString("sign"));
        // In state 2, both nonce and sign are sent as empty strings.
        assertEquals(JSON.parseObject("{\"nonce\":\"\",\"sign\":\"\"}"), signFor(web, 2));
    }

    @Test
    public void theStartsUserReportGivesTheUuidThatAdClicksCarry() throws Exception {
        // Taken before any click, so waitFor can watch reports arrive in the server's list.
        List<Map<String, String>> clicks = TestSupport.server().adClicks();
        // The uuid is not set by the test; the test waits for it to appear and expects 32
        // characters.
        TestSupport.waitFor(() -> !MyApplication.getCloudAdUuid().isEmpty());
        String uuid = MyApplication.getCloudAdUuid();
        assertEquals(32, uuid.length());
        // A click sent while the uuid is empty must never reach the server; once the uuid is
        // restored, the next click does, carrying it.
        MyApplication.setCloudAdUuid("");
        ads.reportAdClick(8101, 1, 3);
        MyApplication.setCloudAdUuid(uuid);
        ads.reportAdClick(8102, 1, 3);
        TestSupport.waitFor(() -> clicks.stream().anyMatch(c -> "8102".equals(c.get("ad_id"))));
        // Checked only after 8102 has arrived, so a dropped 8101 is not mistaken for a slow one.
        assertFalse(clicks.stream().anyMatch(c -> "8101".equals(c.get("ad_id"))));
        assertTrue(clicks.stream().anyMatch(c -> MyApplication.getCloudAdUuid().equals(c.get("uuid"))));
    }

    @Test
    public void locationFixFillsTheReportFieldsAndNoFixIsAnError() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        AddressCallback callback = new AddressCallback() {
            public void onAddressResolved(String address) { answer.set("located"); }
            public void onError(Throwable t) { answer.set(t.getMessage()); }
        };
        // With no last known location, the callback is expected to get an error with this message.
        ads.requestLocation(callback);
        TestSupport.waitFor(() -> answer.get() != null);
        assertEquals("定位获取失败", answer.get());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(120.25);
        LocationManager manager = ApplicationUtils.getContext().getSystemService(LocationManager.class);
        // A GPS fix at 30.5, 120.25 set as the last known location lets the next request succeed.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Cleared so waitFor waits for the second answer, not the first.
        answer.set(null);
        ads.requestLocation(callback);
        TestSupport.waitFor(() -> answer.get() != null);
        assertEquals("located", answer.get());
        // The coordinates are kept as plain decimal strings: longitude 120.25 and latitude 30.5.
        assertEquals("120.25", ads.getLongitue());
        assertEquals("30.5", ads.getLatitude());
    }
}
