// Stand-in for the Aliyun player SDK (not served): a player that renders nothing. It takes a URL
// source, prepares it (loading, prepared, first frame), plays, pauses, stops and reports each state
// change to its listeners on the calling thread.
package com.aliyun.player;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.player.source.UrlSource;

/**
 * Keeps one int state and changes it only along the prepare, start, pause and stop path, calling
 * the state listener only on a real change. prepare() with no URL goes to error, and autoPlay
 * starts right after onPrepared. The context is ignored, and release() drops every listener, so
 * later calls report nothing.
 */
public class AliPlayer implements IPlayer {

    private String url;
    private int state = idle;
    private boolean autoPlay;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private OnPreparedListener onPreparedListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnStateChangedListener onStateChangedListener;
    private OnLoadingStatusListener onLoadingStatusListener;

    public AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource source) {
        setUrl(source == null ? null : source.getUrl());
    }

    protected void setUrl(String url) {
        this.url = url;
        setState(initalized);
    }

    public void prepare() {
        if (TextUtils.isEmpty(url)) {
            setState(error);
            return;
        }
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
            onLoadingStatusListener.onLoadingProgress(100, 0f);
            onLoadingStatusListener.onLoadingEnd();
        }
        setState(prepared);
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
        if (autoPlay) {
            start();
        }
    }

    public void start() {
        if (state == prepared || state == paused || state == started) {
            if (state != started && onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
            setState(started);
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        if (state != idle) {
            setState(stopped);
        }
    }

    public void reset() {
        url = null;
        setState(idle);
    }

    public void release() {
        reset();
        onPreparedListener = null;
        onRenderingStartListener = null;
        onStateChangedListener = null;
        onLoadingStatusListener = null;
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Nothing plays to an end, so looping changes nothing.
     */
    public void setLoop(boolean loop) {
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        this.onRenderingStartListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        this.onLoadingStatusListener = listener;
    }
}
