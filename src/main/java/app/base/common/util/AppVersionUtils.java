/*
 * Holds the code-base version as a constant string.
 */
package app.base.common.util;

public class AppVersionUtils {

    /** The version of the app's code base (sent as inner-version). */
    public static String getInnerVersion() {
        return "5.3.0";
    }
}
