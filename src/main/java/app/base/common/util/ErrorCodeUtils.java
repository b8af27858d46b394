/*
 * Maps a request failure to a numeric code by searching its lower-cased message for known phrases,
 * and logs the url, code and message on every call.
 */
package app.base.common.util;

import app.core.util.DebugLog;

/**
 * Turns a failed request's message into a code: 1001 no network or unknown host, 1002 timeout,
 * 1003 connection refused or reset, 1004 unreadable answer, 1000 anything else.
 */
public class ErrorCodeUtils {

    public static int getErrorCode(String message, String url) {
        // A null message matches nothing and gives 1000.
        String m = message == null ? "" : message.toLowerCase();
        int code;
        // The checks run in order and the first match wins, so a message with both "timed out" and
        // "reset" gets 1002.
        if (m.contains("unable to resolve host") || m.contains("unknownhost") || m.contains("network is unreachable")) {
            code = 1001;
        } else if (m.contains("timeout") || m.contains("timed out")) {
            code = 1002;
        } else if (m.contains("refused") || m.contains("reset") || m.contains("failed to connect")) {
            code = 1003;
        } else if (m.contains("json") || m.contains("syntax")) {
            code = 1004;
        } else {
            code = 1000;
        }
        DebugLog.log("ErrorCodeUtils", "url-->" + url + " code-->" + code + " message-->" + message);
        return code;
    }
}
