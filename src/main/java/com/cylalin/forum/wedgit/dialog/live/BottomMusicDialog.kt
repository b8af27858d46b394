/*
 * Shows a full-width bottom sheet with two seek bars, one for music and one for pitch, and reports
 * a bar's value to proChange only when the user lifts a finger. The callback gets the bar's view
 * id as type plus its progress and max; callers can also read, set and reset the bars directly.
 * Window sizing and expansion follow the same onContentChanged and onStart steps as the menu
 * sheet.
 */
package com.cylalin.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.core.DisplayUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cylalin.forum.R

class BottomMusicDialog : BottomSheetDialog {

    private val activity: Activity
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    private val peekHeight: Int
    /**
     * lateinit: releasing either bar before setProgressChange is called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var proChange: (type:Int,pro:Int,max:Int) -> Unit

    constructor(context: Context) : super(context) {
        // The cast requires an Activity context; its window manager supplies the display width in
        // onContentChanged.
        this.activity = context as Activity
        //默认显示状态下的高度
        this.peekHeight = DisplayUtils.dpToPx(context, 210f)
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_music)
        val bottomSheet = delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        setCanceledOnTouchOutside(true)
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Reporting only on release gives one callback per drag rather than one per step;
            // programmatic changes never reach here.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                proChange.invoke(R.id.seekBarM_dialog_live_bottom_music, seekBar.progress, seekBar.max)
            }
        })
        findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                proChange.invoke(R.id.seekBarP_dialog_live_bottom_music, seekBar.progress, seekBar.max)
            }
        })
    }

    fun getMusicProgress():Int{
        return findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music).progress
    }

    fun getPitchProgress():Int{
        return findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music).progress
    }

    fun setProgressChange(progressChange: (type:Int,pro:Int,max:Int) -> Unit) {
        proChange = progressChange
    }

    /**
     * max is set before progress because SeekBar clamps progress to the current max: with max 100,
     * setMusicProgress(150, 200) would otherwise leave progress at 100.
     */
    fun setMusicProgress(pro: Int, max: Int) {
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music).max = max
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music).progress = pro
    }

    /**
     * Sets music to 0 and pitch to 50 without calling proChange, since only a touch release
     * triggers it.
     */
    fun resetProgress() {
        findViewById<SeekBar>(R.id.seekBarM_dialog_live_bottom_music).progress = 0
        findViewById<SeekBar>(R.id.seekBarP_dialog_live_bottom_music).progress = 50
    }

    /*当提供的内容发生改变时调用*/
    override fun onContentChanged() {
        super.onContentChanged()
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
        bottomSheetBehavior?.peekHeight = peekHeight
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
