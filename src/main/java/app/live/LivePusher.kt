/*
 * Declares what a live-streaming pusher offers: setup from a Context or Activity, camera preview,
 * publishing to a URL, and camera, flash, audio, beauty, zoom, mirror and bitrate controls.
 * LivePusherManager hands out an implementation, and NoOpLivePusher implements every member by
 * doing nothing. Stream and session events come back through the listeners given to initStream and
 * startStream, and through the PusherCallBack given to setCallBack.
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

/**
 * Apart from the is-queries, getFilter, getZoom and getStreamStatus, only startPublish returns a
 * value, a Boolean; every other member returns nothing.
 */
interface LivePusher {
    fun init(context: Context)
    fun setCallBack(callBack: PusherCallBack)
    fun isRecording(): Boolean
    fun isMuted(): Boolean
    fun isFrontCamera(): Boolean
    fun setOrientation(orientation: Int)
    fun setBeautyLevel(level: Int)
    fun isFlashOn(): Boolean
    fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener)
    fun setPreviewMirror(isOpen: Boolean)
    fun destory()
    fun isEncoding(): Boolean
    fun isAudioMuted(): Boolean
    fun isPublishing(): Boolean
    fun getFilter(): Boolean
    fun startPublish(publishURLFromServer: String): Boolean
    fun switchCamera()

    fun isBeautyEnabled(): Boolean

    fun setMute(isMute: Boolean)
    fun toggleFlash()
    fun isReady(): Boolean
    /**
     * Unlike startStream, takes the camera preview GLSurfaceView rather than a width and height.
     */
    fun initStream(context: Context, mCameraPreviewSurfaceView: GLSurfaceView, publishURLFromServer: String,
                   mStreamStateChangedListener: MediaStreamingListener, mStreamSessionListener: StreamSessionListener, isDebug:Boolean)

    fun stopPublish()
    fun onBitrateChanged(progress: Int, max: Int)
    fun pause()

    fun startStream(mContext: Context, publishURL: String, width: Int, height: Int, mediaStreamingListener: MediaStreamingListener,
                    streamSessionListener: StreamSessionListener, isDebug:Boolean)

    fun onTouch(event: MotionEvent?, viewGroup: ViewGroup?, view: View?)
    fun resume()
    fun setAutoFocus(isOpen: Boolean)

    fun setMirror(isOpenMirror: Boolean)
    fun getZoom(): Int
    fun isStarted(): Boolean
    fun setVolume(volume: Int)
    fun release()
    fun bindActivity(activity: Activity)
    fun stop()
    fun startPreview()
    fun setBeautyEnabled(isOpen: Boolean)
    fun getStreamStatus(): Int
    fun isConnected(): Boolean
    fun reset()
    fun setZoomLevel(zoomLevel: Int)
}
