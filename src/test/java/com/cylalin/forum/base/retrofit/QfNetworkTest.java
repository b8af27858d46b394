/*
 * Exercises the app's Retrofit stack: QfInterceptor's header signing and request traces,
 * QfCallback's dispatch to onSuc, onOtherRet or onFail followed by onAfter, the day's net log, and
 * NullOnEmptyConverterFactory. Recorder appends one string per callback to events, so tests can
 * assert both which callback fired and the order. cache and the log file persist between tests, so
 * both are cleared before each one and hold only that test's output. Asynchronous calls are
 * awaited with waitFor on these shared values rather than with fixed sleeps.
 */
package com.cylalin.forum.base.retrofit;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.cylalin.forum.R;
import com.cylalin.forum.TestSupport;
import com.cylalin.forum.entity.forum.ResultPublishForumEntity;
import com.cylalin.forum.newforum.entity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

import app.api.PaiService;
import app.core.CrashReporter;
import app.forum.base.config.AppConfig;
import app.framework.net.RetrofitUtils;
import forum.api.ForumApi;
import okhttp3.*;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;

import static com.cylalin.forum.TestSupport.waitFor;
import static org.junit.Assert.*;

/** Signed headers, call traces, QfCallback's dispatch and logs, empty bodies. */
@RunWith(RobolectricTestRunner.class)
public class QfNetworkTest {
    /**
     * One entry per callback in firing order, such as ["ret 1", "after"]; all Recorders in a test
     * share it, so tests clear it by hand between scenarios.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Refers to CrashReporter's own map, keyed by request URL, so traces the network code adds or
     * removes are seen here without any extra call.
     */
    private final Map<String, String> cache = CrashReporter.getInstance().cache;
    /**
     * Named net_ plus today's date as eight digits yyyyMMdd, computed once when the test instance
     * is created.
     */
    private final File netLog = new File(AppConfig.LOG_DIR, "net_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".txt");

    /**
     * Turns each QfCallback hook into a readable event; data keeps the last successful body so
     * tests can inspect it.
     */
    private class Recorder<T extends BaseEntity<?>> extends QfCallback<T> {
        T data;

        public void onSuc(T data) {
            events.add("suc");
            this.data = data;
        }

        public void onFail(Call<T> call, Throwable e, int code) {
            // A null throwable is written as "null", giving for example "fail 200 null" when a 200
            // response has no body.
            events.add("fail " + code + " " + (e == null ? null : e.getClass().getSimpleName()));
        }

        public void onOtherRet(T data, int ret) {
            events.add("ret " + ret);
        }

        public void onAfter() {
            events.add("after");
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void clear() {
        // Clearing both before every test keeps traces or log lines from an earlier test from
        // satisfying this test's assertions.
        cache.clear();
        netLog.delete();
    }

    private String log() {
        try {
            // A missing file reads as "", so a test can assert that nothing was logged with a
            // plain equality check.
            return netLog.exists() ? new String(Files.readAllBytes(netLog.toPath()), "UTF-8") : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String text) throws Exception {
        // %032x left-pads with zeros, so a digest whose first byte is below 0x10 still gives the
        // full 32 hex characters that an MD5 hex string has.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /** Sends the request through QfInterceptor and returns what would reach the network. */
    private static Request intercepted(Request request) throws Exception {
        // A one-element array lets the lambda hand out the request it captured, since a lambda
        // cannot assign a local variable.
        Request[] sent = new Request[1];
        // QfInterceptor is added first, so it rewrites the request before the second interceptor
        // captures it; that interceptor answers with ok() instead of calling proceed, so nothing
        // goes over the network.
        new OkHttpClient.Builder().addInterceptor(new QfInterceptor()).addInterceptor(chain -> ok(sent[0] = chain.request()))
                .build().newCall(request).execute().close();
        return sent[0];
    }

    private static Response ok(Request request) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
    }

    @Test
    public void signsAndSendsUserHeadersOnlyWhenSignedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String key = app.getString(R.string.app_key);
        String url = "http://127.0.0.1/forum/reply-thread";
        Request out = intercepted(new Request.Builder().url(url).post(RequestBody.create("{\"a\":1}", MediaType.get("application/json"))).build());
        // The expected sign is rebuilt from the headers actually sent: md5 of nonce, then the JSON
        // body text, then timestamp, then the app_key string.
        assertEquals(md5(out.header("nonce") + "{\"a\":1}" + out.header("timestamp") + key), out.header("codeSign"));
        // Exactly one screen-width header is added when the caller set none.
        assertEquals(1, out.headers("screen-width").size());
        // With no uid stored in forum_prefs, neither user-id nor Authorization is added.
        assertNull(out.header("user-id"));
        assertNull(out.header("Authorization"));
        // The trace is stored under the full URL and includes the request body.
        assertTrue(cache.get(url).contains("请求参数\n{\"a\":1}"));

        // commit() writes synchronously, so the very next interception already sees uid 7 and its
        // token.
        app.getSharedPreferences("forum_prefs", Context.MODE_PRIVATE).edit().putInt("uid", 7).putString("token", "tok-7").commit();
        out = intercepted(new Request.Builder().url(url).header("screen-width", "999").post(new FormBody.Builder().add("b", "2").build()).build());
        // A form body is signed as "".
        assertEquals(md5(out.header("nonce") + out.header("timestamp") + key), out.header("codeSign"));
        // A screen-width the caller set is kept as it is, and no second value is added.
        assertEquals(Collections.singletonList("999"), out.headers("screen-width"));
        assertEquals("7", out.header("user-id"));
        assertEquals("tok-7", out.header("Authorization"));
        assertTrue(cache.get(url).contains("user-id: 7"));
        // The trace shows user-id but never contains the token value.
        assertFalse(cache.get(url).contains("tok-7"));
    }

    @Test
    public void dispatchesByRetAndHttpCode() throws Exception {
        Recorder<BaseEntity<List<ForumItemEntity>>> goods = new Recorder<>();
        // The search term is passed already percent-encoded, and 1 is the page argument.
        Call<BaseEntity<List<ForumItemEntity>>> call = RetrofitUtils.getInstance().create(ForumApi.class).searchGoods("%E8%8C%B6", 1);
        call.enqueue(goods);
        waitFor(() -> events.contains("after"));
        assertEquals("suc", events.get(0));
        assertEquals(3, goods.data.getData().size());
        // A successful call leaves no trace behind in cache and writes nothing to the log.
        assertFalse(cache.containsKey(call.request().url().toString()));
        assertEquals("", log());

        events.clear();
        // The reply for id -1 carries ret 1, so the callback goes to onOtherRet, the reply's text
        // is shown as a toast, and the call is logged.
        RetrofitUtils.getInstance().create(PaiService.class).deleteReply(-1).enqueue(new Recorder<>());
        waitFor(() -> events.contains("after"));
        assertEquals("ret 1", events.get(0));
        assertEquals("回复不存在", ShadowToast.getTextOfLatestToast());
        // The trace is removed from cache once it has been written to the log, so waiting for its
        // key to go makes the log reads below see the full entry.
        waitFor(() -> cache.keySet().stream().noneMatch(k -> k.contains("delete-reply")));
        assertTrue(log().contains("side/delete-reply?reply_id=-1"));
        assertTrue(log().contains("ret !=0"));
        assertTrue(log().contains("\"text\":\"回复不存在\""));

        // A 404 whose error body is an envelope goes through the same dispatch.
        events.clear();
        RetrofitUtils.getInstance().create(ForumApi.class).replyThread(Collections.emptyMap())
                .enqueue(new Recorder<BaseEntity<ResultPublishForumEntity.ResultForumEntity>>() {
                });
        waitFor(() -> events.contains("after"));
        // The HTTP code, 404, takes the place of ret when the error body parses as an envelope.
        assertEquals("ret 404", events.get(0));

        // ret 0 from a publish endpoint is still logged.
        events.clear();
        Call<BaseEntity<ForumPublishResultData>> publish = RetrofitUtils.getInstance().create(ForumApi.class).addPublish(new PublishForumPageData());
        // onResponse is called directly with a built success response, so the callbacks run on
        // this thread and events is complete right after this line; only the log write has to be
        // awaited.
        new Recorder<BaseEntity<ForumPublishResultData>>().onResponse(publish, retrofit2.Response.success(new BaseEntity<>(), ok(publish.request())));
        assertEquals(Arrays.asList("suc", "after"), events);
        waitFor(() -> log().contains("发布成功日志"));
    }

    @Test
    public void emptyBodyIsNullAndFailsTheCall() throws Exception {
        // NullOnEmptyConverterFactory is added before fastjson, so Retrofit asks it first and it
        // wraps the fastjson converter.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(new NullOnEmptyConverterFactory()).addConverterFactory(new Retrofit2ConverterFactory()).build();
        // deleteReply returns Call<BaseEntity<Void>>; its type argument is the body type that the
        // converter is requested for.
        ParameterizedType type = (ParameterizedType) PaiService.class.getMethod("deleteReply", int.class).getGenericReturnType();
        Converter<ResponseBody, BaseEntity<Void>> converter = retrofit.responseBodyConverter(type.getActualTypeArguments()[0], new Annotation[0]);
        // A declared length of 0 is not read at all; an unknown length (-1) still is.
        MediaType json = MediaType.get("application/json");
        // "<html>" would fail JSON parsing, so a null result shows the body was never read once
        // its declared length was 0.
        assertNull(converter.convert(ResponseBody.create(json, 0, new okio.Buffer().writeUtf8("<html>"))));
        assertEquals(3, converter.convert(ResponseBody.create(json, -1, new okio.Buffer().writeUtf8("{\"ret\":3}"))).getRet());

        Call<BaseEntity<Void>> call = RetrofitUtils.getInstance().create(PaiService.class).deleteReply(1);
        // The converted empty body is null, so a 200 response with no data reaches onFail with
        // code 200 and no throwable, then onAfter.
        new Recorder<BaseEntity<Void>>().onResponse(call, retrofit2.Response.success(converter.convert(ResponseBody.create("", null))));
        assertEquals(Arrays.asList("fail 200 null", "after"), events);
        assertEquals("接口请求失败200", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureIsCodedAndLoggedWithItsTrace() throws Exception {
        int port;
        // Binding port 0 takes a free port and the socket closes at once, so a later connection to
        // that port is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        RetrofitUtils.getInstance().create(PaiService.class, "http://127.0.0.1:" + port + "/").deleteReply(5).enqueue(new Recorder<>());
        waitFor(() -> events.contains("after"));
        // A refused connection is reported as code 1003 together with the ConnectException.
        assertEquals("fail 1003 ConnectException", events.get(0));
        waitFor(() -> cache.keySet().stream().noneMatch(k -> k.contains("delete-reply")));
        String log = log();
        // The log entry holds the request URL, the callFailed event from the call trace, the
        // reason for saving and the error code.
        assertTrue(log.contains("请求的Url \nhttp://127.0.0.1:" + port + "/side/delete-reply?reply_id=5"));
        assertTrue(log.contains("event:callFailed"));
        assertTrue(log.contains("日志保存原因 :接口请求失败"));
        assertTrue(log.contains("错误code\n1003"));
    }
}
