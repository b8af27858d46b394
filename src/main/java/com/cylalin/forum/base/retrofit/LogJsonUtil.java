/*
 * fastjson parses the text and writes it back with pretty format turned on. Null or empty input is
 * returned as is, without being parsed.
 */
package com.cylalin.forum.base.retrofit;

import com.alibaba.fastjson.JSON;

/**
 * Indents JSON text for the network log; text that is not JSON comes back unchanged.
 */
public class LogJsonUtil {

    public static String formatJson(String json) {
        if (json == null || json.isEmpty()) {
            return json;
        }
        try {
            return JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            return json;
        }
    }
}
