/*
 * Keeps the client and listener from the last start, so stop can unregister that same listener and
 * halt the client. Every answer, failed ones too, reaches the callback.
 */
package app.core;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cylalin.forum.entity.BaiduEntity;

/**
 * 用一个 LocationClient 请求定位，每个结果转成 BaiduEntity 交给回调，直到 stop
 */
public class LocationRequester {
    private LocationClient client;
    private BDAbstractLocationListener listener;

    public void start(LocationClient client, final ResponseCallback callback) {
        this.client = client;
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                BaiduEntity entity = new BaiduEntity();
                // The location type is passed on unchecked as the error code, so the callback must
                // judge success from it.
                entity.setErrorCode(location.getLocType());
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                entity.setAddress(location.getAddrStr());
                callback.response(entity);
            }
        };
        client.registerLocationListener(listener);
        client.start();
    }

    /**
     * Must follow start, since before it client is null.
     */
    public void stop() {
        client.unRegisterLocationListener(listener);
        client.stop();
    }

    public interface ResponseCallback {
        void response(BaiduEntity baiduEntity);
    }
}
