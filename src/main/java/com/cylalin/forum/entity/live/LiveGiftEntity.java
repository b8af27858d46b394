/*
 * A parsed gift message: gift id, room, sender as a userBean, a hint line, the gift cover image
 * and the count. num is a string, so a count like "10" must be parsed before arithmetic.
 * Integer.parseInt throws NumberFormatException on a non-numeric value.
 */
package com.cylalin.forum.entity.live;

/**
 * A gift sent in the live room (message type -2).
 */
public class LiveGiftEntity {

    /**
     * An Integer, so a missing id stays null; unboxing that null throws NullPointerException.
     */
    private Integer id;
    private String room_id;
    private userBean send_user;
    private String send_hint;
    private String cover;
    private String num;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public userBean getSend_user() {
        return send_user;
    }

    public void setSend_user(userBean send_user) {
        this.send_user = send_user;
    }

    public String getSend_hint() {
        return send_hint;
    }

    public void setSend_hint(String send_hint) {
        this.send_hint = send_hint;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
