/*
 * Sorts each location answer into a fix or a failure for the caller.
 */
package app.core

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient

/**
 * Starts a location client and hands its answers to a LocationListener: a GPS or network fix
 * goes to onLocated, any other answer to onLocateFailed.
 */
class LocationHelper {

    interface LocationListener {
        fun onLocated(location: BDLocation)

        fun onLocateFailed()
    }

    fun start(client: LocationClient, listener: LocationListener) {
        // Each start registers another listener on the client, and none is removed here, so later
        // answers keep arriving.
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
                    listener.onLocated(location)
                } else {
                    listener.onLocateFailed()
                }
            }
        })
        client.start()
    }
}
