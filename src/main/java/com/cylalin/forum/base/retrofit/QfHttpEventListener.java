/*
 * Builds a text timeline of the OkHttp events of one call; each line gives the event, the URL and
 * the milliseconds since callStart. Used as a factory, create() gives each call a new instance, so
 * the buffer and start time belong to that call alone. When the call fails, or ends more than 5000
 * ms after it started, the timeline is stored in CrashReporter's cache under the URL plus
 * "netProgress". QfCallback adds that entry to its records and later removes it.
 */
package com.cylalin.forum.base.retrofit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.CrashReporter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class QfHttpEventListener extends EventListener implements EventListener.Factory {
    private static final String TAG = "qf_http_event";
    /**
     * Grows with every event and is never cleared, so the stored text holds the whole history back
     * to callStart.
     */
    private StringBuilder sbLog = new StringBuilder();
    /**
     * Stays zero until callStart sets it; every spend value is measured from it.
     */
    private long mStartTime;

    private void buildLog(String event, Call call) {
        buildLogWithInfo(event, call, "");
    }

    private void buildLogWithInfo(String event, Call call, String info) {
        // callStart is OkHttp's first event for a call, so resetting here makes later lines
        // relative to the start, e.g. dnsStart at 12ms and callEnd at 640ms.
        if ("callStart".equals(event)) {
            mStartTime = System.currentTimeMillis();
        }
        long spend = System.currentTimeMillis() - mStartTime;
        StringBuilder sb = new StringBuilder("event:" + event + "\turl:" + call.request().url().toString() + "\tspend:" + spend + "ms");
        if (!TextUtils.isEmpty(info)) {
            sb.append("\tinfo:").append(info);
        }
        sbLog.append(sb);
        sbLog.append("\n");

        // Example: a call ending at 6200 ms is stored, while one ending at 800 ms is not, so quick
        // successful calls leave no timeline. A failure is stored however long it took.
        if ("callFailed".equals(event) || ("callEnd".equals(event) && (System.currentTimeMillis() - mStartTime > 5000))) {
            String netKey = call.request().url().toString() + "netProgress";
            CrashReporter.getInstance().cache.put(netKey, sbLog.toString());
        }
    }

    @Override
    public void callEnd(Call call) {
        buildLog("callEnd", call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Only callFailed adds the exception text; connectFailed records the event without its
        // cause.
        buildLogWithInfo("callFailed", call, ioe.toString());
    }

    @Override
    public void callStart(Call call) {
        buildLog("callStart", call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        buildLog("connectEnd", call);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        buildLog("connectFailed", call);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        buildLog("connectStart", call);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        buildLog("connectionAcquired", call);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        buildLog("connectionReleased", call);

    }

    @Override
    public EventListener create(Call call) {
        // Returns a fresh listener rather than this one, which keeps the timelines of concurrent
        // calls apart.
        return new QfHttpEventListener();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        buildLog("dnsEnd", call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        buildLog("dnsStart", call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        buildLog("requestBodyEnd", call);
    }

    @Override
    public void requestBodyStart(Call call) {
        buildLog("requestBodyStart", call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        buildLog("requestHeadersEnd", call);
    }

    @Override
    public void requestHeadersStart(Call call) {
        buildLog("requestHeadersStart", call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        buildLog("responseBodyEnd", call);
    }

    @Override
    public void responseBodyStart(Call call) {
        buildLog("responseBodyStart", call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        buildLog("responseHeadersEnd", call);
    }

    @Override
    public void responseHeadersStart(Call call) {
        buildLog("responseHeadersStart", call);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        buildLog("secureConnectEnd", call);
    }

    @Override
    public void secureConnectStart(Call call) {
        buildLog("secureConnectStart", call);
    }
}
