/*
 * Every failed answer is logged with its URL, ret and text. A toast appears only for non-empty
 * text. info must not be null. Call this on the main thread, because Toast.makeText needs a
 * Looper.
 */
package com.cylalin.forum.base.retrofit;

import android.text.TextUtils;
import android.widget.Toast;

import app.core.util.ApplicationUtils;
import app.core.util.DebugLog;

/**
 * Global handling of a ret != 0 answer: the server's text is shown to the user.
 */
public class NetErrorHandler {

    public static void handleRet(BaseEntity info, String url) {
        DebugLog.log("NetErrorHandler", "url-->" + url + " ret-->" + info.getRet() + " text-->" + info.getText());
        if (!TextUtils.isEmpty(info.getText())) {
            Toast.makeText(ApplicationUtils.getContext(), info.getText(), Toast.LENGTH_SHORT).show();
        }
    }
}
