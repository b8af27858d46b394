/*
 * Wraps one goods record under data, matching a JSON object with a nested data key. The record
 * holds an id, title, cover, a preformatted price string and a url. price_format is stored exactly
 * as given, so no currency or decimal math happens here. If the data key is missing, getData
 * returns null and every field read must be guarded.
 */
package com.cylalin.forum.entity.live;

/**
 * A goods item of the live room.
 */
public class LiveGoodsEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An Integer, so a missing id stays null; unboxing that null throws NullPointerException.
         */
        private Integer id;
        private String title;
        private String cover;
        private String price_format;
        private String url;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
