// Stand-in for the Xiaomi push SDK (not served): this host never registers with Xiaomi push, so there is no
// registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * The context is never read.
 */
public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
