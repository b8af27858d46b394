/*
 * Exposes the live pusher's controls as top-level functions, each forwarding one call with its
 * arguments unchanged except where noted. Several names share a target: isStreaming, isPushing and
 * isLive all report isPublishing, and isCameraOpen and isCameraReady both report isReady. Names
 * often differ from the pusher methods they reach, so check the target before relying on a name.
 */
package app.audio

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.live.LivePusherManager
import app.live.listener.AudioMixListener
import app.live.listener.MediaStreamingListener
import app.live.listener.PusherCallBack
import app.live.listener.StreamSessionListener

/**
 * Every function in this file looks up the pusher through LivePusherManager.getPusher() on
 * each call and keeps no reference, so each call reaches whichever pusher the manager returns at
 * that moment.
 */
fun stopStreaming() {
    // Ends publishing through stopPublish; stopRecording below calls the pusher's stop instead.
    return LivePusherManager.getPusher().stopPublish();
}

fun isStreaming(): Boolean {
    return LivePusherManager.getPusher().isPublishing()
}

/**
 * Forwards to the pusher's general release(), not to a camera-specific call.
 */
fun releaseCamera() {
    LivePusherManager.getPusher().release();
}

fun isRecording(): Boolean {
    return LivePusherManager.getPusher().isRecording()
}

fun isCameraOpen(): Boolean {
    return LivePusherManager.getPusher().isReady()
}

fun startPreview() {
    LivePusherManager.getPusher().startPreview();
}

fun setMuted(isOpen: Boolean) {
    // isOpen goes to setMute as given, so true mutes; setAudioEnabled below passes the negation.
    LivePusherManager.getPusher().setMute(isOpen);
}

fun setBeautyEnabled(isOpen: Boolean) {
    LivePusherManager.getPusher().setBeautyEnabled(isOpen);
}

fun setAudioEnabled(isOpen: Boolean) {
    // Inverted: setAudioEnabled(true) calls setMute(false).
    LivePusherManager.getPusher().setMute(!isOpen);
}

fun checkPublishUrl(publishURLFromServer: String): Boolean {
    // This starts publishing to the given URL and returns the pusher's Boolean result, rather than
    // only checking the URL.
    return LivePusherManager.getPusher().startPublish(publishURLFromServer)
}

fun setStreamCallback(callBack: PusherCallBack) {
    LivePusherManager.getPusher().setCallBack(callBack);
}

fun bindActivity(activity: Activity) {
    LivePusherManager.getPusher().bindActivity(activity)
}

/**
 * This forwards to the pusher's destory(). Later calls here still go through getPusher(), so
 * they reach whatever the manager returns then.
 */
fun destroy() {
    LivePusherManager.getPusher().destory();
}

fun isFilterEnabled(): Boolean {
    return LivePusherManager.getPusher().getFilter()
}

fun getStreamStatus(): Int {
    return LivePusherManager.getPusher().getStreamStatus();
}

fun isPushing(): Boolean {
    return LivePusherManager.getPusher().isPublishing()
}

fun isLive(): Boolean {
    return LivePusherManager.getPusher().isPublishing()
}

fun isCameraReady(): Boolean {
    return LivePusherManager.getPusher().isReady()
}

fun initStreamer(
    context: Context,
    mCameraPreviewSurfaceView: GLSurfaceView,
    push_stream: String,
    mediaStreamingListener: MediaStreamingListener,
    streamSessionListener: StreamSessionListener,
    isDebug: Boolean
) {
    // Passes the preview surface, push address, both listeners and the debug flag straight
    // through.
    LivePusherManager.getPusher().initStream(
        context,
        mCameraPreviewSurfaceView,
        push_stream,
        mediaStreamingListener,
        streamSessionListener,
        isDebug
    );
}


fun bindContext(context: Context) {
    LivePusherManager.getPusher().init(context)
}

fun startStream(
    mContext: Context,
    publishURL: String,
    width: Int,
    height: Int,
    mediaStreamingListener: MediaStreamingListener,
    streamSessionListener: StreamSessionListener,
    isDebug: Boolean,
) {
    // Same forwarding as initStreamer, but with explicit width and height in place of a preview
    // surface.
    LivePusherManager.getPusher().startStream(
        mContext,
        publishURL,
        width,
        height,
        mediaStreamingListener,
        streamSessionListener,
        isDebug,
    );
}

fun isSessionActive(): Boolean {
    return LivePusherManager.getPusher().isStarted()
}

fun isEncoderReady(): Boolean {
    return LivePusherManager.getPusher().isEncoding()
}

fun isConnected(): Boolean {
    return LivePusherManager.getPusher().isConnected()
}

fun pauseStream() {
    LivePusherManager.getPusher().pause();
}

fun stopRecording() {
    LivePusherManager.getPusher().stop()
}

fun resumeStream() {
    LivePusherManager.getPusher().resume()
}

fun setProgress(pro: Int, max: Int) {
    // pro and max go to onBitrateChanged.
    LivePusherManager.getPusher().onBitrateChanged(pro, max);
}

fun playAudioMix(file: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
    // The file path and openPlayback flag pass through, and audioMixListener is handed to the
    // pusher for its callbacks.
    LivePusherManager.getPusher().startAudioMix(file, openPlayback, audioMixListener);
}

fun setOrientation(orientation: Int) {
    LivePusherManager.getPusher().setOrientation(orientation)
}

fun setMirror(isOpenMirror: Boolean) {
    LivePusherManager.getPusher().setMirror(isOpenMirror)
}

fun reset() {
    LivePusherManager.getPusher().reset()
}

fun setVolume(pro: Int) {
    LivePusherManager.getPusher().setVolume(pro)
}

fun setZoomLevel(zoomLevel: Int) {
    LivePusherManager.getPusher().setZoomLevel(zoomLevel)
}

fun handleTouchEvent(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
    // A null event, container or view is forwarded as is, and the pusher decides how to handle it.
    LivePusherManager.getPusher().onTouch(event, viewGroup, view)
}

fun isFlashOn(): Boolean {
    return LivePusherManager.getPusher().isFlashOn()
}
