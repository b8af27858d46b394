/*
 * A mutable bean of two strings and a flag; RewardDialog shows title as the row label and sets
 * isSelect, true on the tapped step and false on every other.
 */
package com.cylalin.forum.newforum.entity;

/**
 * One reward step of the publish config: what a reader pays (cash) to see an attachment.
 */
public class RewardStepBean {
    private String cash;
    private String title;
    private boolean isSelect;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
