/*
 * Groups shared constants; LogTag holds log tag names such as the network tag.
 */
package com.cylalin.forum.util;

public class StaticUtil {

    public static class LogTag {
        public static final String NETWORK = "network";
    }
}
