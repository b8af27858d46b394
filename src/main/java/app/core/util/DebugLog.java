package app.core.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * The app's log: every call goes to logcat under the given tag, or "DebugLog" without one.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, "" + msg);
    }

    /** Logs an object as JSON. */
    public static void dump(Object obj) {
        Log.d(TAG, JSON.toJSONString(obj));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void log(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void print(String msg) {
        Log.v(TAG, "" + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, "" + msg);
    }
}
