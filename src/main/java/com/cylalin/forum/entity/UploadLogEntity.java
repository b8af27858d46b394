/*
 * Both fields are private and have no accessors, so their values come only from the two-argument
 * constructor. The empty constructor leaves code at 0 and message at null.
 */
package com.cylalin.forum.entity;

/**
 * Answer of the crash-log endpoint: code 0 is success, otherwise message says why.
 */
public class UploadLogEntity {
    private int code;
    private String message;

    public UploadLogEntity() {
    }

    public UploadLogEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
