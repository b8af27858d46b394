/*
 * A sender record in a live-room message: uid, name, avatar, and tags wrapping a list of group
 * tags. Reading a level means walking from tags to groups to an element's text. Any step can be
 * null or empty, because each stays null when its key is missing.
 */
package com.cylalin.forum.entity.live;

import java.util.List;

/**
 * A user in a live-room message: the gift sender.
 */
public class userBean {

    /**
     * An Integer, so a missing uid stays null rather than 0. Comparing it with == checks identity
     * rather than value, so use equals.
     */
    private Integer uid;
    private String username;
    private String avatar;
    private TagsBean tags;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public TagsBean getTags() {
        return tags;
    }

    public void setTags(TagsBean tags) {
        this.tags = tags;
    }

    public static class TagsBean {

        /**
         * May be null or empty. When there are several groups, nothing here chooses which text is
         * the level shown.
         */
        private List<GroupsBean> groups;

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }
    }

    /**
     * A user group tag; its text is the level shown in the barrage, e.g. "LV5".
     */
    public static class GroupsBean {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
