/*
 * A GLSurfaceView that turns touches into two callbacks: single taps and a bounded zoom value.
 * Each touch event goes first to a GestureDetector, whose tap listener forwards to the registered
 * CameraListener, and only events that detector does not claim reach a ScaleGestureDetector. The
 * scale listener keeps a running zoom value between gestures and reports it after every scale
 * step. Without a listener both callbacks do nothing.
 */
package com.cylalin.forum.wedgit

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

class CameraGLSurfaceView : GLSurfaceView {

    interface CameraListener {
        fun onZoomValueChanged(factor: Float): Boolean

        fun onSingleTapUp(e: MotionEvent?): Boolean
    }

    private var listener : CameraListener? = null
    private var scaleDetector : ScaleGestureDetector? = null
    private var gestureDetector : GestureDetector? = null

    constructor(context: Context) : super(context) {
        initDetectors(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDetectors(context)
    }

    private fun initDetectors(context: Context) {
        scaleDetector = ScaleGestureDetector(context, mScaleListener)
        gestureDetector = GestureDetector(context, mGestureListener)
    }

    // The scale detector only sees events the gesture detector did not consume
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (gestureDetector?.onTouchEvent(event) == false) {
            // Returns the scale detector's result, or false if it has not been created.
            return scaleDetector?.onTouchEvent(event) ?: false
        }
        // Also false when the gesture detector claimed the event.
        return false
    }

    fun setListener(listener: CameraListener) {
        this.listener = listener
    }

    var mGestureListener : GestureDetector.SimpleOnGestureListener = SingleTapListener()

    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            listener?.run {
                onSingleTapUp(e)
            }
            // Always false, whatever the listener returned.
            return false
        }
    }

    var mScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener = ZoomScaleListener()
    inner class ZoomScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        // Starts at 1 and lives as long as the listener, so each pinch continues from where the
        // last one ended.
        private var zoomValue = 1f

        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            zoomValue *= detector?.scaleFactor ?: 1f
            // Kept within 0.01 to 1.0, so pinching out never goes above 1. For example, 0.5 with
            // scale factor 1.5 gives 0.75, while 0.8 with 1.5 gives 1.2, which is cut to 1.0.
            zoomValue = Math.max(0.01f, Math.min(zoomValue, 1.0f))
            listener?.run {
                return@onScale onZoomValueChanged(zoomValue)
            }
            // Reached only when no listener is set.
            return false
        }

        override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            return true
        }

    }

}
