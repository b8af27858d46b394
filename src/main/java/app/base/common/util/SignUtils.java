/*
 * Signs a request by hashing its parts together with the app key.
 */
package app.base.common.util;

import app.core.DisplayUtils;
import app.forum.base.config.AppConfig;

public class SignUtils {

    /** The request signature: md5(nonce + body + timestamp + app key). */
    public static String sign(String nonce, String body, long timestamp) {
        // The parts are joined with no separators, and the timestamp is written as its decimal
        // digits.
        return DisplayUtils.hash(nonce + body + timestamp + AppConfig.getAppKey());
    }
}
