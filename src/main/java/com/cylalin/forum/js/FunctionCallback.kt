/*
 * Builds a one-line JavaScript call and runs it in a WebView.
 */
package com.cylalin.forum.js

import android.webkit.WebView
import com.alibaba.fastjson.JSON

object FunctionCallback {

    /**
     * Calls the page's function callBackName(state, data) on the UI thread; data goes as a JS
     * string literal.
     */
    @JvmStatic
    fun callBack(webView: WebView, state: Int, data: String, callBackName: String) {
        // toJSONString quotes and escapes data, so state 1, data a"b and name cb give
        // cb(1,"a\"b"); the name goes in unescaped.
        val script = callBackName + "(" + state + "," + JSON.toJSONString(data) + ")"
        webView.post { webView.evaluateJavascript(script, null) }
    }
}
