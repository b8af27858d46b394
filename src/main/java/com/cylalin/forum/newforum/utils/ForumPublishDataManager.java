/*
 * A process-wide holder: one instance is created when the class loads and every getInstance call
 * returns it, so the stored config is shared by all callers.
 */
package com.cylalin.forum.newforum.utils;

import com.cylalin.forum.newforum.entity.PublishInitConfig;

/**
 * Holds the publish config loaded by the publish page; null until it is loaded.
 */
public class ForumPublishDataManager {
    private static final ForumPublishDataManager INSTANCE = new ForumPublishDataManager();

    /**
     * The last setPublishInitConfig call wins, and passing null empties it again.
     */
    private PublishInitConfig publishInitConfig;

    public static ForumPublishDataManager getInstance() {
        return INSTANCE;
    }

    public PublishInitConfig getPublishInitConfig() {
        return publishInitConfig;
    }

    public void setPublishInitConfig(PublishInitConfig publishInitConfig) {
        this.publishInitConfig = publishInitConfig;
    }
}
