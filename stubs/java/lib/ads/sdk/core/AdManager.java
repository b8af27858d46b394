// Stand-in for the ad SDK's AdManager (not served): "plays" the reward video of the ad id it is
// given by walking the listener through load, show, complete, reward and close; no id is an error.
package lib.ads.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import app.ads.RewardVideoListener;

/**
 * Runs every callback synchronously on the caller's thread, ignoring context and preload.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager instance() {
        return INSTANCE;
    }

    public void showRewardVideo(Context context, String adId, RewardVideoListener listener, boolean preload) {
        if (TextUtils.isEmpty(adId)) {
            listener.onError(new Error("no ad id"));
            return;
        }
        listener.onLoad(adId);
        listener.onShow(adId);
        listener.onVideoComplete();
        listener.onReward();
        listener.onClose();
    }
}
