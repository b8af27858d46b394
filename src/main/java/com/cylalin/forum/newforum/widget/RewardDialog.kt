/*
 * Builds its content in code: one vertical LinearLayout whose children are TextViews, one per
 * step, rebuilt on every setData. Child index i always shows steps[i], which markSelected relies
 * on to color the rows.
 */
package com.cylalin.forum.newforum.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cylalin.forum.R
import com.cylalin.forum.newforum.callback.GetDataListener
import com.cylalin.forum.newforum.entity.RewardStepBean

/**
 * A bottom sheet listing the reward steps, the selected one marked; a tap selects that step,
 * hands it to the listener and closes.
 */
class RewardDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    private val llSteps = LinearLayout(context)

    init {
        llSteps.orientation = LinearLayout.VERTICAL
        llSteps.setBackgroundColor(Color.WHITE)
        setContentView(llSteps)
        // Pins the window to the bottom at full width with the AnimBottom animation style; window
        // is null-checked because Dialog.getWindow can return null.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setWindowAnimations(R.style.AnimBottom)
    }

    fun setData(steps: List<RewardStepBean>, listener: GetDataListener<RewardStepBean>?) {
        // Clears old rows first so a second call does not stack rows; each click handler keeps
        // this steps list.
        llSteps.removeAllViews()
        for (step in steps) {
            val tvStep = TextView(context)
            tvStep.text = step.title
            tvStep.gravity = Gravity.CENTER
            tvStep.setPadding(0, 40, 0, 40)
            tvStep.setOnClickListener {
                for (s in steps) {
                    // Identity, not equality, picks the row: exactly the tapped bean becomes
                    // selected and every other bean in the list is cleared.
                    s.isSelect = s === step
                }
                markSelected(steps)
                // Flags and colors change before the listener runs and before dismiss, so the
                // listener already sees the new selection.
                listener?.getData(step)
                dismiss()
            }
            llSteps.addView(tvStep)
        }
        // Shows the flags as given: with no bean selected every row is black, and several true
        // flags color several rows red.
        markSelected(steps)
    }

    private fun markSelected(steps: List<RewardStepBean>) {
        for (i in steps.indices) {
            (llSteps.getChildAt(i) as TextView).setTextColor(if (steps[i].isSelect) Color.RED else Color.BLACK)
        }
    }
}
