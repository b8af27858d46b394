package app.pusher

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.live.LivePusher
import app.live.listener.AudioMixListener
import app.live.listener.MediaStreamingListener
import app.live.listener.PusherCallBack
import app.live.listener.StreamSessionListener

/**
 * The pusher LivePusherManager installs. There is no camera or streaming server behind it: it
 * keeps the state its getters read back, and a call with nothing to read back does nothing.
 */
class DefaultLivePusher : LivePusher {

    private var zoom = 0
    private var beautyEnabled = false
    private var ready = false
    private var started = false
    private var encoding = false
    private var recording = false
    private var publishing = false
    private var muted = false
    private var frontCamera = true
    private var flashOn = false

    override fun init(context: Context) {
        ready = true
    }

    override fun setCallBack(callBack: PusherCallBack) {
    }

    override fun isRecording(): Boolean = recording

    override fun isMuted(): Boolean = muted

    override fun isFrontCamera(): Boolean = frontCamera

    override fun setOrientation(orientation: Int) {
    }

    override fun setBeautyLevel(level: Int) {
    }

    override fun isFlashOn(): Boolean = flashOn

    override fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
    }

    override fun setPreviewMirror(isOpen: Boolean) {
    }

    override fun destory() {
        stopPublish()
        stop()
        ready = false
    }

    override fun isEncoding(): Boolean = encoding

    override fun isAudioMuted(): Boolean = muted

    override fun isPublishing(): Boolean = publishing

    override fun getFilter(): Boolean = beautyEnabled

    /**
     * Publishing starts for any non-empty URL.
     */
    override fun startPublish(publishURLFromServer: String): Boolean {
        publishing = !TextUtils.isEmpty(publishURLFromServer)
        return publishing
    }

    override fun switchCamera() {
        frontCamera = !frontCamera
    }

    override fun isBeautyEnabled(): Boolean = beautyEnabled

    override fun setMute(isMute: Boolean) {
        muted = isMute
    }

    override fun toggleFlash() {
        flashOn = !flashOn
    }

    override fun isReady(): Boolean = ready

    override fun initStream(context: Context, mCameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String,
                            mStreamStateChangedListener: MediaStreamingListener, mStreamSessionListener: StreamSessionListener, isDebug: Boolean) {
        ready = true
        started = true
    }

    override fun stopPublish() {
        publishing = false
    }

    override fun onBitrateChanged(progress: Int, max: Int) {
    }

    override fun pause() {
        started = false
    }

    override fun startStream(mContext: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener,
                             streamSessionListener: StreamSessionListener, isDebug: Boolean) {
        ready = true
        encoding = true
        recording = true
    }

    /**
     * No camera, so a touch neither focuses nor zooms.
     */
    override fun onTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
    }

    override fun resume() {
        started = true
    }

    override fun setAutoFocus(isOpen: Boolean) {
    }

    override fun setMirror(isOpenMirror: Boolean) {
    }

    override fun getZoom(): Int = zoom

    override fun isStarted(): Boolean = started

    override fun setVolume(volume: Int) {
    }

    override fun release() {
        started = false
        ready = false
    }

    override fun bindActivity(activity: Activity) {
    }

    override fun stop() {
        started = false
        encoding = false
        recording = false
    }

    /**
     * Starting the preview opens the camera.
     */
    override fun startPreview() {
        ready = true
    }

    override fun setBeautyEnabled(isOpen: Boolean) {
        beautyEnabled = isOpen
    }

    /**
     * 1 while publishing, else 0.
     */
    override fun getStreamStatus(): Int = if (publishing) 1 else 0

    override fun isConnected(): Boolean = publishing

    override fun reset() {
        stopPublish()
        stop()
    }

    override fun setZoomLevel(zoomLevel: Int) {
        zoom = zoomLevel
    }
}
