// Stand-in for the Baidu location SDK (not served): one location result, filled by LocationClient from the
// host's own last known location.
package com.baidu.location;

/**
 * Fields are package-private so that LocationClient fills them directly. Any field it leaves unset
 * stays 0 or null, as in a TypeCriteriaException result.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude;
    double longitude;
    float radius;
    String coorType;
    int mockGpsProbability;
    String addrStr;
    String province;
    String city;
    String district;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    /** No anti-cheat strategy runs on the host's own fixes. */
    public int getMockGpsStrategy() {
        return 0;
    }

    public int getMockGpsProbability() {
        return mockGpsProbability;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
