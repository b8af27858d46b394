/*
 * A mutable bean of strings, a File, an int type, two flags and a list of Option entries, read and
 * set through plain getters and setters. Every reference field starts null except options, which
 * starts as an empty list, and type starts at 0. Options grow only through addOption or by editing
 * the list getOptions returns, as there is no setter for it.
 */
package com.cylalin.forum.newforum.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a post being published: a goods card (type 4), an attachment or a vote.
 */
public class ForumItemEntity {
    private String id;
    private String target_id;
    private int type;
    private String title;
    private String cover;
    private String price;
    private String url;
    /**
     * Stays null unless setFile is called; nothing in this class reads or checks it.
     */
    private File file;
    private String content;
    private String reName;
    private String reward_cash;
    /**
     * getOptions hands out this same list, not a copy, so callers that add, remove or reorder
     * entries change the entity itself.
     */
    private List<Option> options = new ArrayList<>();
    private boolean isSelect;
    private boolean hasSelected;

    /**
     * Appends an option with the given content (null for a blank one).
     */
    public void addOption(String content) {
        // Each call appends a new Option at the end, so options keep the order they were added in;
        // adding the same text twice gives two separate entries.
        Option option = new Option();
        option.setContent(content);
        options.add(option);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReward_cash() {
        return reward_cash;
    }

    public void setReward_cash(String reward_cash) {
        this.reward_cash = reward_cash;
    }

    public List<Option> getOptions() {
        return options;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    /**
     * One option of a vote.
     */
    public static class Option {
        /**
         * The only state of an Option; it is null until set, and addOption(null) leaves it null.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
