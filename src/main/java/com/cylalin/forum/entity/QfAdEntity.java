/*
 * Holds one ad record parsed from JSON: ids and type, texts, a direct target, image attachments
 * and timing values. Accessors keep the underscore, so each bean property name matches its
 * snake_case JSON key; for example, setAd_id fills ad_id. Several fields have only a setter, so a
 * parser can fill them but nothing can read them through this class. Any key left out keeps its
 * default: 0 for numbers and null for strings and lists. So attach must be null-checked before it
 * is iterated.
 */
package com.cylalin.forum.entity;

import com.cylalin.forum.entity.common.CommonAttachEntity;

import java.util.List;

public class QfAdEntity {
    private int ad_id;
    private int ad_type;
    private String name;
    private String desc;
    private String direct;
    private String tag_text;
    private int show_ad;
    private String source_icon;
    private List<CommonAttachEntity> attach;
    private int start_at;
    /**
     * A long, unlike the int start_at, so it holds values above 2147483647.
     */
    private long expire_at;
    private int full_screen;
    private int time;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getTag_text() {
        return tag_text;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public void setSource_icon(String source_icon) {
        this.source_icon = source_icon;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
