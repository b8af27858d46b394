/*
 * Two mutable strings, url and name, both null until set; nothing here checks what form url takes.
 */
package com.cylalin.forum.newforum.entity;

/**
 * The music of a post: a remote url, or a local path before upload.
 */
public class MusicModel {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
