package com.cylalin.forum.util;

import app.base.util.prefs.PreferenceHelper;

/**
 * Whether the item with an id has been read, kept in the preferences under "read_" + id.
 */
public class ReadStateUtil {

    public static boolean hasRead(String id) {
        return PreferenceHelper.getInstance().getBoolean("read_" + id, false);
    }
}
