/*
 * Adds a common set of signed headers to each outgoing request, caches a readable record of the
 * signed request, and passes it down the chain. intercept first reads the raw body as the signing
 * input, builds the extra headers with buildHeaders and appends them. It then stores the record
 * under the request URL, where QfCallback reads and later removes it. buildHeaders is static, so
 * it can be called without an interceptor. addLog is a separate helper that proceeds a request and
 * prints both request and response to the debug log.
 */
package com.cylalin.forum.base.retrofit;

import android.os.Build;

import com.cylalin.forum.MyApplication;
import com.cylalin.forum.util.StaticUtil;

import app.core.util.DebugLog;
import app.core.util.StringUtils;
import app.core.CrashReporter;
import app.base.common.util.PlatformUtils;
import app.base.common.util.AppVersionUtils;
import app.core.DisplayUtils;
import app.base.common.util.SignUtils;
import app.core.UserSession;

import app.base.common.config.AppInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import androidx.annotation.NonNull;

public class QfInterceptor implements Interceptor {

    public RequestResponseLogHelp logHelp;

    /**
     * Default charset, used when a body's content type names none.
     */
    private final Charset UTF8 = Charset.forName("UTF-8");

    @NonNull
    private Response addLog(Chain chain, Request request) throws IOException {
        String requestParams = null;
        if (request.body() != null) {
            Buffer requestBuffer = new Buffer();
            request.body().writeTo(requestBuffer);
            //读取参数
            Charset charset = UTF8;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            String requestContent = requestBuffer.readString(charset);
            try {
                // URL-decoding makes form text readable, e.g. name=a%20b becomes name=a b; if
                // decoding fails, requestParams stays null.
                requestParams = URLDecoder.decode(requestContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //记录请求耗时
        long startNs = System.nanoTime();

        //发起请求，拿到响应response
        Response response = chain.proceed(request);

        long endNs = System.nanoTime();
        //计算请求耗时
        long timeMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs);

        //读取响应体
        ResponseBody responseBody = response.body();
        String responseString = null;
        // Requesting Long.MAX_VALUE buffers the entire body. Reading from a clone below leaves the
        // original buffer unread, so the caller's converter can still consume the response.
        BufferedSource source = responseBody.source();
        // Buffer the entire body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        responseString = buffer.clone().readString(charset);

        String JsonParams = LogJsonUtil.formatJson(requestParams);
        String requestLog = "发送请求: " + "method：" + request.method() + "\n"
                + "url：" + request.url()
                + "\n请求头：" + request.headers().newBuilder().removeAll("Authorization").removeAll("third-app-token").build()
                + "\n请求参数: " + JsonParams;

        //打印格式化后的json
        String responseLog = "收到响应: " + "code:" + response.code() + "\n"
                + "请求url："
                + response.request().url()
                + "\nResponse: " + LogJsonUtil.formatJson(responseString);

        DebugLog.log(StaticUtil.LogTag.NETWORK, "retrofit" + "======log" + requestLog + "\n\n-----------response-----------\n" + responseLog);

        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        /*
         * 获取请求体内容，用于生成签名
         * */
        String postRequestBody = getPostRequestBodyString(request);
        Request.Builder requestBuilder = request.newBuilder();
        // A screen-width header that the request already carries is passed in, so buildHeaders
        // leaves out its default.
        Headers additionalHeaders = buildHeaders(request.url().toString(), request.header("screen-width"), postRequestBody);
        for (int i = 0; i < additionalHeaders.size(); i++) {
            // addHeader appends, so a name the request already has keeps its old value alongside
            // the new one.
            requestBuilder.addHeader(additionalHeaders.name(i), additionalHeaders.value(i));
        }
        Request signedRequest = requestBuilder.build();
        // Failures while building the cached record are printed and swallowed, so the request goes
        // out regardless.
        try {
            saveRequestLog(chain, signedRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(signedRequest);
    }

    private String getPostRequestBodyString(Request request) {
        RequestBody body = request.body();
        String postRequestBody = "";
        if (body == null) {
            return postRequestBody;
        }
        // Form bodies are not read, so form posts are signed with an empty body string.
        if (body instanceof FormBody) {
            return postRequestBody;
        }
        try {
            // A zero length gives "" without reading; an unknown length (-1) is still read. On an
            // exception the result stays "".
            postRequestBody = body.contentLength() == 0 ? "" : getParamContent(body);
            DebugLog.log("getPostRequestBody", "jsonObject==>" + postRequestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postRequestBody;
    }

    private String getParamContent(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        // Decodes as UTF-8 whatever the content type says, unlike the logging paths, which honour
        // the charset.
        return buffer.readUtf8();
    }


    /**
     * The cache key is the full URL string, query included, which is the key QfCallback and
     * QfHttpEventListener use. Two concurrent requests to the same URL share one entry, and the
     * later one overwrites it.
     */
    private void saveRequestLog(Chain chain, Request request) throws IOException {
        String requestParams = null;
        if (request.body() != null) {
            Buffer requestBuffer = new Buffer();
            request.body().writeTo(requestBuffer);
            //读取参数
            Charset charset = UTF8;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            String requestContent = requestBuffer.readString(charset);
            try {
                // The one-argument decode uses the platform default charset; if it throws, the
                // record shows null for the parameters.
                requestParams = URLDecoder.decode(requestContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String time = format.format(new Date());
        String url = request.url().toString();
        String title = "=============================================================================";

        // These checks run in order and a later match overwrites the title, so a URL containing
        // both side/create and publish/add gets the new-post title. They are the same three
        // fragments that QfCallback uses to keep success records.
        if (url.contains("side/create")) {
            title = "=====================================本地圈接口=====================================";
        }

        if (url.contains("forum/post-new-thread")) {
            title = "=====================================老版发帖接口=====================================";
        }

        if (url.contains("publish/add")) {
            title = "=====================================新版发帖接口=====================================";
        }

        title += "\n";
        time = "发起请求时间 \n " + time + "\n";
        String urlText = "请求的Url \n" + request.url() + "\n";
        // The tokens are stripped here too, so the cached record never holds them.
        String headersText = request.headers().newBuilder().removeAll("Authorization").removeAll("third-app-token").build() + "\n";
        String parametersJson = requestParams + "\n";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(title)
                .append(time)
                .append(urlText)
                .append("请求的heard\n")
                .append(headersText)
                .append("请求参数\n")
                .append(parametersJson);

        CrashReporter.getInstance().cache.put(request.url().toString(), stringBuilder.toString());
    }

    /**
     * The nonce is a random UUID with its hyphens removed (32 hex characters) and the timestamp is
     * the current time in milliseconds. Both go into SignUtils.sign together with the body, and
     * both are also sent as headers next to codeSign.
     */
    public static Headers buildHeaders(String url, String screenWidth, String postRequestBody) {
        Headers.Builder builder = new Headers.Builder();
        String userAgent = "" + AppInfo.userAgent.replaceAll(" ", "");
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        long timestamp = System.currentTimeMillis();
        // The token is read even when logged out, but it is sent only when isLogin() holds.
        String authorization = "" + UserSession.getInstance().getToken();
        String codeSign = SignUtils.sign(nonce, postRequestBody, timestamp);

        builder.add("Content-Type", "application/json")
                .add("codeSign", codeSign)
                .add("channel", "" + DisplayUtils.getChannel())
                .add("nonce", nonce)
                .add("User-Agent", userAgent)
                .add("timestamp", "" + timestamp)
                .add("version", "" + AppInfo.version)
                .add("product-version", "530")
                .add("platform", PlatformUtils.getPlatform())
                .add("network", "" + MyApplication.getNetworkType())
                .add("device", "" + MyApplication.getRequestDeviceId())
                .add("screen-height", "" + AppInfo.screenHeight)
                .add("system", "2")
                .add("system-version", "" + Build.VERSION.SDK_INT)
                .add("third-app-token", "" + UserSession.getInstance().getThirdAppToken())
                .add("inner-version", AppVersionUtils.getInnerVersion());
        // 请求未指定screen-width时使用默认值
        if (StringUtils.isEmpty(screenWidth)) {
            builder.add("screen-width", "" + AppInfo.screenWidth);
        }
        // A session that is not logged in gets neither user-id nor Authorization.
        if (UserSession.getInstance().isLogin()) {
            builder.add("user-id", "" + UserSession.getInstance().getUserId())
                    .add("Authorization", authorization);
        }
        return builder.build();
    }

    /**
     * 只根据请求体生成公共请求头
     */
    public static Headers buildHeaders(String postRequestBody) {
        // Passing "" as the screen width means the default screen-width header is always included.
        return buildHeaders("", "", postRequestBody);
    }
}
