/*
 * Subclasses handle both outcomes. T is the success payload type, and onError also receives the
 * Request that failed.
 */
package com.cylalin.forum.entity;

import okhttp3.Request;

/**
 * Result of a plain OkHttp request (e.g. FileUtils.downloadFile), delivered on the main thread.
 */
public abstract class ResultCallback<T> {

    /** errorCode is the HTTP code, or -1 when no response came. */
    public abstract void onError(Request request, Exception e, int errorCode);

    public abstract void onSuccess(T response);
}
