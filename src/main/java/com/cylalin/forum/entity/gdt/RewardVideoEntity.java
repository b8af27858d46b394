/*
 * The ad item is generic, so a caller gets its chosen type back without casting. nonce and ad stay
 * null when their keys are absent.
 */
package com.cylalin.forum.entity.gdt;

/**
 * The reward-video answer: the nonce reported back with the result, and the ad module item.
 */
public class RewardVideoEntity<T> {
    private String nonce;
    private T ad;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public T getAd() {
        return ad;
    }

    public void setAd(T ad) {
        this.ad = ad;
    }
}
