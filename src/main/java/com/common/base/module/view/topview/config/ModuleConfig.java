/*
 * Holds a module top bar's display settings, which are filled only through the nested Builder
 * because the fields have no setters. The Builder writes into one instance created up front, and
 * build hands that same instance back.
 */
package com.common.base.module.view.topview.config;

/**
 * What a module's top bar shows: the title (when showTitle is 1), the description (when descStatus
 * is not 0) and the link the bar opens.
 */
public class ModuleConfig {

    private String title;
    private int showTitle;
    private int descStatus;
    private String descContent;
    private String direct;

    public String getTitle() {
        return title;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public int getDescStatus() {
        return descStatus;
    }

    public String getDescContent() {
        return descContent;
    }

    public String getDirect() {
        return direct;
    }

    public static class Builder {
        /**
         * Unset fields keep Java defaults: showTitle and descStatus stay 0, which hides the title
         * and the description, and the strings stay null.
         */
        private final ModuleConfig config = new ModuleConfig();

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setShowTitle(int showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder setDescStatus(int descStatus) {
            config.descStatus = descStatus;
            return this;
        }

        public Builder setDescContent(String descContent) {
            config.descContent = descContent;
            return this;
        }

        public Builder setDirect(String direct) {
            config.direct = direct;
            return this;
        }

        /**
         * Returns the shared instance, so a second build yields the same object and later setter
         * calls change configs already built.
         */
        public ModuleConfig build() {
            return config;
        }
    }
}
