/*
 * Holds one AliPlayer and exposes thin wrappers over it; init must run before any of them, since
 * player is null until then and each wrapper calls it directly.
 */
package com.cylalin.forum.wedgit.playvideo;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/**
 * A view that plays a URL source with the Aliyun player on a surface child. init creates the
 * player; every other call is forwarded to it.
 */
public class AliyunRenderView extends FrameLayout {

    public enum SurfaceType {
        SURFACE_VIEW
    }

    private AliPlayer player;

    public AliyunRenderView(Context context) {
        super(context);
    }

    public void init(Context context) {
        player = new AliPlayer(context);
    }

    public AliPlayer getPlayer() {
        return player;
    }

    /**
     * Replaces the rendering surface with a new one of the given type.
     */
    public void setSurfaceType(SurfaceType surfaceType) {
        // The enum has one value, so any call yields a single SurfaceView filling this view;
        // earlier children are removed first.
        removeAllViews();
        addView(new SurfaceView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        player.setScaleMode(scaleMode);
    }

    public void setLoop(boolean loop) {
        player.setLoop(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setDataSource(UrlSource source) {
        player.setDataSource(source);
    }

    public void prepare() {
        player.prepare();
    }

    /**
     * Stops drawing frames: playback is paused and resumes with resume.
     */
    public void pauseRender() {
        // Same call as pause; both are undone by resume, which calls start.
        player.pause();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        // The player is released before its surface is removed; the field still holds the released
        // player until init replaces it.
        player.release();
        removeAllViews();
    }
}
