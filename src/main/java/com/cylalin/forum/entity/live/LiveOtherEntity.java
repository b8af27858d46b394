/*
 * status reads 0 when absent, which is neither 1 nor 2, so callers need a fallback branch. hot,
 * online_num, like_num, view_num and product_num are strings kept exactly as received. Comparing
 * or adding them needs parsing first, and a non-numeric value throws NumberFormatException from
 * Integer.parseInt. Each missing key leaves its string null, so display code should supply a
 * placeholder.
 */
package com.cylalin.forum.entity.live;

/**
 * A room status message (type -3): status 1 the room's counts, bulletin and goods count, status 2
 * the live closed by an administrator.
 */
public class LiveOtherEntity {

    private int status;
    private String hot;
    private String online_num;
    private String like_num;
    private String view_num;
    /**
     * The room bulletin text in the status 1 message.
     */
    private String introduce;
    private String product_num;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }
}
