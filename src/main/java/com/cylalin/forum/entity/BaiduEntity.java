/*
 * Carries one location fix: a result code, latitude, longitude and a readable address. A fresh
 * instance holds 0 in the code and in both coordinates. Check the code before treating 0, 0 as a
 * real position.
 */
package com.cylalin.forum.entity;

/**
 * 百度定位结果，errorCode 为定位类型码（61、161 为定位成功）
 */
public class BaiduEntity {
    private int errorCode;
    private double latitude;
    private double longitude;
    private String address;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
