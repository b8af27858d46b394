/*
 * Reads site settings from string resources, resolved in the given context's current locale.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;

import com.cylalin.forum.R;

/**
 * 站点配置
 */
public class ConfigHelper {
    /**
     * 本站"拍"模块的名称
     */
    public static String getPaiName(Context context) {
        return context.getString(R.string.pai_name);
    }
}
