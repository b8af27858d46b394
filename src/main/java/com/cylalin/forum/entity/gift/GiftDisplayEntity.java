/*
 * Implementing Serializable lets a whole gift record travel as a Bundle or Intent extra. No
 * serialVersionUID is declared, so one is computed from the class structure. Adding, removing or
 * retyping a field makes copies serialized earlier unreadable. giftCount reads 0 and every string
 * reads null until it is set.
 */
package com.cylalin.forum.entity.gift;

import java.io.Serializable;

/**
 * A gift to show on screen: who sent it, which gift and how many.
 */
public class GiftDisplayEntity implements Serializable {

    private String avatar;
    private String giftName;
    private String userName;
    private String giftCover;
    private int giftCount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
