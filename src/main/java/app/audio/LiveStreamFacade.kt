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
 * Every function in this file looks up the pusher through LivePusherManager.getLivePusher() on
 * each call and keeps no reference, so each call reaches whichever pusher the manager returns at
 * that moment.
 */
fun stopStreaming() {
    return LivePusherManager.getLivePusher().stopStreaming();
}

fun isStreaming(): Boolean {
    return LivePusherManager.getLivePusher().isStreaming()
}

fun releaseCamera() {
    LivePusherManager.getLivePusher().releaseCamera();
}

fun isRecording(): Boolean {
    return LivePusherManager.getLivePusher().isRecording()
}

fun isCameraOpen(): Boolean {
    return LivePusherManager.getLivePusher().isCameraOpen()
}

fun startPreview() {
    LivePusherManager.getLivePusher().startPreview();
}

fun setMuted(isOpen: Boolean) {
    LivePusherManager.getLivePusher().setMuted(isOpen);
}

fun setBeautyEnabled(isOpen: Boolean) {
    LivePusherManager.getLivePusher().setBeautyEnabled(isOpen);
}

fun setAudioEnabled(isOpen: Boolean) {
    LivePusherManager.getLivePusher().setAudioEnabled(isOpen);
}

fun checkPublishUrl(publishURLFromServer: String): Boolean {
    return LivePusherManager.getLivePusher().checkPublishUrl(publishURLFromServer)
}

fun setStreamCallback(callBack: PusherCallBack) {
    LivePusherManager.getLivePusher().setStreamCallback(callBack);
}

fun bindActivity(activity: Activity) {
    LivePusherManager.getLivePusher().bindActivity(activity)
}

/**
 * This forwards to the pusher's destory(). Later calls here still go through getLivePusher(), so
 * they reach whatever the manager returns then.
 */
fun destroy() {
    LivePusherManager.getLivePusher().destory();
}

fun isFilterEnabled(): Boolean {
    return LivePusherManager.getLivePusher().getFilter()
}

/**
 * The status is the pusher's raw Int and is not mapped to any named value here.
 */
fun getStreamStatus(): Int {
    return LivePusherManager.getLivePusher().getStreamStatus();
}

fun isPushing(): Boolean {
    return LivePusherManager.getLivePusher().isPushing()
}

fun isLive(): Boolean {
    return LivePusherManager.getLivePusher().isLive()
}

fun isCameraReady(): Boolean {
    return LivePusherManager.getLivePusher().isCameraReady()
}

/**
 * Sets up streaming with a preview surface, while startStream below takes a width and height
 * instead of a surface view. Arguments are forwarded unchanged and in the same order.
 */
fun initStreamer(
    context: Context,
    mCameraPreviewSurfaceView: GLSurfaceView,
    push_stream: String,
    mediaStreamingListener: MediaStreamingListener,
    streamSessionListener: StreamSessionListener,
    isDebug: Boolean
) {
    LivePusherManager.getLivePusher().initStreamer(
        context,
        mCameraPreviewSurfaceView,
        push_stream,
        mediaStreamingListener,
        streamSessionListener,
        isDebug
    );
}


fun bindContext(context: Context) {
    LivePusherManager.getLivePusher().bindContext(context)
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
    LivePusherManager.getLivePusher().startStream(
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
    return LivePusherManager.getLivePusher().isSessionActive()
}

fun isEncoderReady(): Boolean {
    return LivePusherManager.getLivePusher().isEncoderReady()
}

fun isConnected(): Boolean {
    return LivePusherManager.getLivePusher().isConnected()
}

fun pauseStream() {
    LivePusherManager.getLivePusher().pause();
}

fun stopRecording() {
    LivePusherManager.getLivePusher().stopRecording()
}

fun resumeStream() {
    LivePusherManager.getLivePusher().resume()
}

/**
 * Both values are forwarded as given, with no range check or ratio computed here.
 */
fun setProgress(pro: Int, max: Int) {
    LivePusherManager.getLivePusher().setProgress(pro, max);
}

fun playAudioMix(file: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
    LivePusherManager.getLivePusher().playAudioMix(file, openPlayback, audioMixListener);
}

fun setOrientation(orientation: Int) {
    LivePusherManager.getLivePusher().setOrientation(orientation)
}

fun setMirror(isOpenMirror: Boolean) {
    LivePusherManager.getLivePusher().setMirror(isOpenMirror)
}

fun reset() {
    LivePusherManager.getLivePusher().reset()
}

fun setVolume(pro: Int) {
    LivePusherManager.getLivePusher().setVolume(pro)
}

fun setZoomLevel(zoomLevel: Int) {
    LivePusherManager.getLivePusher().setZoomLevel(zoomLevel)
}

/**
 * Any of the three arguments may be null, and they are passed on without a check.
 */
fun handleTouchEvent(event: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
    LivePusherManager.getLivePusher().handleTouchEvent(event, viewGroup, view)
}

fun isFlashOn(): Boolean {
    return LivePusherManager.getLivePusher().isFlashOn()
}
