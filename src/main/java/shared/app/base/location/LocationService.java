/*
 * Forwards every call straight to one LocationClient made at construction and keeps no state of
 * its own. Call order and repeated calls therefore behave exactly as the client itself does.
 */
package shared.app.base.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位服务：持有一个 LocationClient，监听者注册后 start 开始定位，stop 结束
 */
public class LocationService {
    /**
     * Final, so one service drives the same client for its whole life.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        // The application context, so the client does not hold the Activity that built it.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
