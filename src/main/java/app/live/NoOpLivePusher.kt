/*
 * Implements LivePusher with no behaviour: every command returns at once without using its
 * arguments, and every query describes an idle pusher. Each Boolean query returns false and each
 * Int query returns 0. The class holds no state, so the new instance LivePusherManager.getPusher
 * creates on each call when no pusher is installed behaves like any other.
 */
package app.live

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.live.listener.AudioMixListener
import app.live.listener.MediaStreamingListener
import app.live.listener.PusherCallBack
import app.live.listener.StreamSessionListener

class NoOpLivePusher : LivePusher {
    override fun init(context: Context) {
        // no-op
    }

    /**
     * The callback is dropped, so no PusherCallBack event is ever delivered.
     */
    override fun setCallBack(callBack: PusherCallBack) {
        // no-op
    }

    override fun isRecording(): Boolean {
        return false
    }

    override fun isMuted(): Boolean {
        return false
    }

    override fun isFrontCamera(): Boolean {
        return false
    }

    override fun setOrientation(orientation: Int) {
        // no-op
    }

    override fun setBeautyLevel(level: Int) {
        // no-op
    }

    override fun isFlashOn(): Boolean {
        return false
    }

    /**
     * audioMixListener is never called, so callers waiting on mix events get none.
     */
    override fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
        // no-op
    }

    override fun setPreviewMirror(isOpen: Boolean) {
        // no-op
    }

    override fun destory() {
        // no-op
    }

    override fun isEncoding(): Boolean {
        return false
    }

    override fun isAudioMuted(): Boolean {
        return false
    }

    override fun isPublishing(): Boolean {
        return false
    }

    override fun getFilter(): Boolean {
        return false
    }

    /**
     * Returns false, reporting the publish as not started, without reading the URL.
     */
    override fun startPublish(publishURLFromServer: String): Boolean {
        return false
    }

    override fun switchCamera() {
        // no-op
    }

    override fun isBeautyEnabled(): Boolean {
        return false
    }

    override fun setMute(isMute: Boolean) {
        // no-op
    }

    override fun toggleFlash() {
        // no-op
    }

    override fun isReady(): Boolean {
        return false
    }

    /**
     * Neither listener is stored or called, so no stream state or session events follow.
     */
    override fun initStream(context: Context, mCameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String, mStreamStateChangedListener: MediaStreamingListener, mStreamSessionListener: StreamSessionListener, isDebug: Boolean) {
        // no-op
    }

    override fun stopPublish() {
        // no-op
    }

    override fun onBitrateChanged(progress: Int, max: Int) {
        // no-op
    }

    override fun pause() {
        // no-op
    }

    /**
     * As with initStream, the listeners receive nothing and no stream starts.
     */
    override fun startStream(mContext: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener, streamSessionListener: StreamSessionListener, isDebug: Boolean) {
        // no-op
    }

    override fun onTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
        // no-op
    }

    override fun resume() {
        // no-op
    }

    override fun setAutoFocus(isOpen: Boolean) {
        // no-op
    }

    override fun setMirror(isOpenMirror: Boolean) {
        // no-op
    }

    /**
     * setZoomLevel stores nothing, so callers read 0 whatever level they set.
     */
    override fun getZoom(): Int {
        return 0
    }

    override fun isStarted(): Boolean {
        return false
    }

    override fun setVolume(volume: Int) {
        // no-op
    }

    override fun release() {
        // no-op
    }

    override fun bindActivity(activity: Activity) {
        // no-op
    }

    override fun stop() {
        // no-op
    }

    override fun startPreview() {
        // no-op
    }

    override fun setBeautyEnabled(isOpen: Boolean) {
        // no-op
    }

    /**
     * Returns 0 whatever start or stop calls came before, since no state is kept.
     */
    override fun getStreamStatus(): Int {
        return 0
    }

    /**
     * Like isStarted, isReady and isPublishing, stays false, so readiness checks against this
     * pusher never pass.
     */
    override fun isConnected(): Boolean {
        return false
    }

    override fun reset() {
        // no-op
    }

    override fun setZoomLevel(zoomLevel: Int) {
        // no-op
    }
}
