/*
 * Names the platform as a constant string.
 */
package app.base.common.util;

public class PlatformUtils {

    /** The platform name sent with every request. */
    public static String getPlatform() {
        return "android";
    }
}
