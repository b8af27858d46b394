package app.forum.base.core;

/**
 * Upload-token query for a crash-log zip (tool/upload-token: type, mine_type, multi).
 */
public class UploadTokenParams {
    /** type: a file upload */
    public static final int TYPE = 1;
    /** mine_type of the zip */
    public static final String MINE_TYPE = "application/zip";
    /** multi: one file */
    public static final int MULTI = 0;
}
