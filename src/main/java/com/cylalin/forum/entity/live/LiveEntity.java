/*
 * Holds the signed-in user's live answer: a status with its message and permission URL, the room
 * in live, and push-stream values. Only the nested LiveBean and DataBean implement Serializable,
 * so live can travel as a Bundle extra but the outer object cannot. A missing status reads 0,
 * which falls into the "otherwise" case, so a room is expected in live. live itself stays null
 * when its key is absent, and so does its data, so both must be checked before use.
 */
package com.cylalin.forum.entity.live;

import java.io.Serializable;

/**
 * The live state of the signed-in user (live/live/view): status 1 a message, 2 and 3 a message
 * with a permission URL, otherwise the room to go live in.
 */
public class LiveEntity {

    private int status;
    private String message;
    private String permission;
    private LiveBean live;
    /**
     * Both push-stream values are strings. Any expiry check has to parse push_stream_expire
     * itself.
     */
    private String push_stream;
    private String push_stream_expire;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public String getPush_stream() {
        return push_stream;
    }

    public void setPush_stream(String push_stream) {
        this.push_stream = push_stream;
    }

    public String getPush_stream_expire() {
        return push_stream_expire;
    }

    public void setPush_stream_expire(String push_stream_expire) {
        this.push_stream_expire = push_stream_expire;
    }

    public static class LiveBean implements Serializable {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            /**
             * An Integer, so a missing key leaves it null rather than 0. Unboxing that null into
             * an int throws NullPointerException. It is separate from the outer status.
             */
            private Integer status;
            private String introduce;

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }
        }
    }
}
