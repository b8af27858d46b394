/*
 * A plain bean filled from JSON. ver is kept as a string, so comparing two versions is left to the
 * caller. Any absent key leaves its field null.
 */
package com.cylalin.forum.entity.init;

/**
 * One offline H5 package: its name, version and zip address.
 */
public class OfflineH5Entity {
    private String name;
    private String ver;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
