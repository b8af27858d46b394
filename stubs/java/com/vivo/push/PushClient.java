// Stand-in for the vivo push SDK (not served): this host has no vivo push service, so it is unsupported.
package com.vivo.push;

import android.content.Context;

/**
 * Every context gets one shared instance.
 */
public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return false;
    }
}
