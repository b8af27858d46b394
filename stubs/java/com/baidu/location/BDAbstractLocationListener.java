// Stand-in for the Baidu location SDK (not served): the listener LocationClient hands its results to.
package com.baidu.location;

/**
 * Subclasses receive LocationClient reports.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
