/*
 * Shows a full-width bottom sheet of live-stream menu items and reports each tap to one callback
 * as the tapped view's id. The constructor inflates the layout, hooks every item to onClick, and
 * paints the filter item from isFilterEnabled(). onContentChanged widens the window, and onStart
 * expands the sheet each time it is shown. For the splash, voice and filter items, onClick
 * restyles the item from a state read before the callback runs, while the mirror item is gated on
 * a stored preference. onMenuListener must be set through setOnMenuClickListener before the first
 * tap.
 */
package com.cylalin.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.audio.isCameraReady
import app.audio.isFilterEnabled
import app.audio.isPushing
import app.audio.isSessionActive
import app.core.DisplayUtils
import app.base.util.prefs.PreferenceHelper
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cylalin.forum.R

class BottomMenuDialog : BottomSheetDialog, View.OnClickListener {

    /**
     * Must be an Activity, because the constructor casts the context and any other Context throws
     * ClassCastException; its window manager sizes the dialog and it hosts the Toast.
     */
    private val activity: Activity
    /**
     * Assigned in initView and stays null only if that never ran, hence the safe calls in onStart.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private val peekHeight: Int
    /**
     * Receives the clicked item's view id; it is lateinit, so a tap before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onMenuListener: (Int) -> Unit

    constructor(context: Context) : super(context) {
        // Assigned before initView because setContentView there triggers onContentChanged, which
        // reads activity.
        this.activity = context as Activity
        //默认显示状态下的高度
        this.peekHeight = DisplayUtils.dpToPx(context, 210f)
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_menu)
        ButterKnife.bind(this)
        // design_bottom_sheet is the FrameLayout that BottomSheetDialog wraps the content in;
        // making it transparent leaves only the inflated layout's own background visible, and its
        // behavior is kept for onStart.
        val bottomSheet = delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        setCanceledOnTouchOutside(true)
        findViewById<LinearLayout>(R.id.ll_switch_camera_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_screen_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fengmian_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_splash_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_voice_camera_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_filter_camera_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mirror_live_camera_bottom_menu).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_screen_live_camera_bottom_menu).setOnClickListener(this)

        // Initial filter styling: highlighted colour and the on icon when enabled, dark text and
        // the off icon otherwise; later clicks restyle it in onClick.
        if (isFilterEnabled()) {
            findViewById<TextView>(R.id.tv_filter_camera_bottom_menu).setTextColor(Color.parseColor("#F93952"))
            findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu).setImageResource(R.mipmap.ic_filter_on)
        } else {
            findViewById<TextView>(R.id.tv_filter_camera_bottom_menu).setTextColor(Color.parseColor("#222222"))
            findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu).setImageResource(R.mipmap.ic_filter_off)
        }
    }

    /**
     * 更新镜像状态
     */
    fun updateMirrorState(isOpen: Boolean) {
        // The mapping is inverted: true draws the dark #222222 text and ic_screen_live, while
        // false draws the highlighted #F93952 and ic_screen_live_on.
        if (isOpen) {
            findViewById<TextView>(R.id.tv_mirror_live_camera_bottom_menu).setTextColor(Color.parseColor("#222222"))
            findViewById<ImageView>(R.id.iv_mirror_live_camera_bottom_menu).setImageResource(R.mipmap.ic_screen_live)
        } else {
            findViewById<TextView>(R.id.tv_mirror_live_camera_bottom_menu).setTextColor(Color.parseColor("#F93952"))
            findViewById<ImageView>(R.id.iv_mirror_live_camera_bottom_menu).setImageResource(R.mipmap.ic_screen_live_on)
        }
    }

    /**
     * 更新横屏文字，id = R.id.tv_screen_bottom_menu
     */
    fun updateScreenText(screen: Int) {
        // Only 1 selects the first label; every other value, including 0 or negatives, selects the
        // second.
        if (screen == 1) {
            findViewById<TextView>(R.id.tv_screen_bottom_menu).text = "横屏"
        } else {
            findViewById<TextView>(R.id.tv_screen_bottom_menu).text = "竖屏"
        }
    }


    /**
     * Stores the callback used by every branch of onClick except a mirror tap rejected by the
     * preference check.
     */
    fun setOnMenuClickListener(onMenuClickListener: ((Int) -> Unit)) {
        onMenuListener = onMenuClickListener
    }

    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch, so nothing happens; matched items pass
        // their own id so the caller can branch on R.id values.
        when (v?.id) {
            /**
             * id = R.id.ll_switch_camera_bottom_menu
             * 切换摄像头
             */
            R.id.ll_switch_camera_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_switch_camera_bottom_menu)
            }
            R.id.ll_screen_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_screen_bottom_menu)
            }
            /**
             * id = R.id.ll_splash_bottom_menu
             */
            R.id.ll_splash_bottom_menu -> {
                // The style is picked from isCameraReady() before the callback runs: true draws
                // the off look and false the on look.
                if (isCameraReady()) {
                    findViewById<TextView>(R.id.tv_splash_bottom_menu).setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_splash_bottom_menu).setImageResource(R.mipmap.ic_splash_off)
                } else {
                    findViewById<TextView>(R.id.tv_splash_bottom_menu).setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_splash_bottom_menu).setImageResource(R.mipmap.ic_splash_on)
                }
                onMenuListener.invoke(R.id.ll_splash_bottom_menu)
            }
            /**
             * id = R.id.ll_voice_camera_bottom_menu
             */
            R.id.ll_voice_camera_bottom_menu -> {
                // Same pattern with isPushing(): true shows ic_no_speed in dark text, false shows
                // ic_has_speed highlighted, and then the callback fires.
                if (isPushing()) {
                    findViewById<TextView>(R.id.tv_voice_camera_bottom_menu).setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_voice_camera_bottom_menu).setImageResource(R.mipmap.ic_no_speed)
                } else {
                    findViewById<TextView>(R.id.tv_voice_camera_bottom_menu).setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_voice_camera_bottom_menu).setImageResource(R.mipmap.ic_has_speed)

                }
                onMenuListener.invoke(R.id.ll_voice_camera_bottom_menu)
            }
            /**
             * id = R.id.ll_filter_camera_bottom_menu
             * 滤镜
             */
            R.id.ll_filter_camera_bottom_menu -> {
                // Opposite of the initView mapping: the value is read before the callback, so
                // enabled now draws the off look.
                if (isFilterEnabled()) {
                    findViewById<TextView>(R.id.tv_filter_camera_bottom_menu).setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu).setImageResource(R.mipmap.ic_filter_off)
                } else {
                    findViewById<TextView>(R.id.tv_filter_camera_bottom_menu).setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu).setImageResource(R.mipmap.ic_filter_on)
                }
                onMenuListener.invoke(R.id.ll_filter_camera_bottom_menu)
            }
            /**
             * id = R.id.ll_screen_live_camera_bottom_menu
             */
            R.id.ll_screen_live_camera_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_screen_live_camera_bottom_menu)
            }
            /**
             * id = R.id.ll_mirror_live_camera_bottom_menu
             * 镜像
             */
            R.id.ll_mirror_live_camera_bottom_menu -> {
                // Only when the stored liveCamera int is 1 (default 0 when absent) is the mirror
                // item restyled and reported; any other value shows a Toast and the callback is
                // not invoked.
                if (PreferenceHelper.getInstance().getInt("liveCamera", 0) == 1) {
                    updateMirrorState(isSessionActive())
                    onMenuListener.invoke(R.id.ll_mirror_live_camera_bottom_menu)
                } else {
                    Toast.makeText(activity, "后置摄像头暂未开放镜像功能", Toast.LENGTH_SHORT).show()
                }
            }
            /**
             * id = R.id.ll_fengmian_bottom_menu
             * 封面
             */
            R.id.ll_fengmian_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_fengmian_bottom_menu)
            }

        }
    }

    /*当提供的内容发生改变时调用*/
    override fun onContentChanged() {
        super.onContentChanged()
        // Widens the window to the default display's width; if the attributes are null, the width
        // is left unchanged.
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        if (lp != null) {
            lp.width = display.width
        }
        // 将属性设置给窗体
        window?.attributes = lp
    }

    /*将要显示的内容*/
    override fun onStart() {
        super.onStart()
        // Runs on every show: it resets the peek height and opens the sheet fully expanded, so a
        // sheet dragged down earlier reappears expanded.
        bottomSheetBehavior?.peekHeight = peekHeight
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
