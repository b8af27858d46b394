/*
 * The outer class declares no fields. The nested static Data carries three strings: img, an upload
 * token and a host. Because Data is static, a parser can create it without an outer instance. Each
 * field stays null when its key is missing.
 */
package com.cylalin.forum.entity.js;

/**
 * The tool/upload-token answer; its data carries the Qiniu upload tokens.
 */
public class UploadTokenEntity {

    public static class Data {
        private String img;
        private String upload_token;
        private String host;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
