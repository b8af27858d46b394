package app.forum.base.core;

/**
 * Upload-token query for a crash-log zip (tool/upload-token: type, mine_type, multi).
 */
public class UploadTokenParams {
    /** type: a file upload */
    public static final int TOKEN_SCENE = 1;
    /** mine_type of the zip */
    public static final String TOKEN_TYPE = "application/zip";
    /** multi: one file */
    public static final int TOKEN_EXTRA = 0;
}
