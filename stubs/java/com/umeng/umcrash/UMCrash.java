// Stand-in for the Umeng crash SDK (not served): keeps each custom log in memory instead of sending it.
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.List;

/**
 * The static list is only ever appended to here.
 */
public class UMCrash {
    /** Each recorded log as {content, type}, oldest first. */
    public static final List<String[]> customLogs = new ArrayList<>();

    public static synchronized void generateCustomLog(String content, String type) {
        customLogs.add(new String[]{content, type});
    }
}
