/*
 * Settings for one ad slot read from JSON: an Android ad id, a full_screen int and a timeout.
 * Missing ints read 0, so an absent timeout looks the same as a zero one.
 */
package com.cylalin.forum.entity.gdt;

public class GdtAdEntity {
    private String android_ad_id;
    private int full_screen;
    private int timeout;

    public String getAndroid_ad_id() {
        return android_ad_id;
    }

    public void setAndroid_ad_id(String android_ad_id) {
        this.android_ad_id = android_ad_id;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
