// Stand-in for the Aliyun player SDK (not served): a play source given by its URL.
package com.aliyun.player.source;

/**
 * Holds only a URL.
 */
public class UrlSource {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
