/*
 * Edits a post summary and returns it through a GetDataListener. navToActivity stores the edit
 * flag, the current summary and the callback in companion fields before starting the screen, and
 * initView reads them back, so they must be set first. Nothing in this class clears them
 * afterwards. Complete sends the trimmed text, and delete sends an empty string; both hide the
 * keyboard and close the screen.
 */
package com.cylalin.forum.newforum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.newforum.callback.GetDataListener
import com.qianfanyun.qfui.rlayout.RTextView
import app.core.util.StringUtils
import shared.ui.widget.util.KeyboardUtils
import kotlin.jvm.JvmStatic

class SummaryActivity : BaseActivity() {
    companion object Instance {
        var isEdit: Boolean = false
        var summary: String = ""
        var callBack: GetDataListener<String>? = null

        @JvmStatic
        fun navToActivity(context: Context, isEdit: Boolean, summary: String, callback: GetDataListener<String>?) {
            val intent = Intent(context, SummaryActivity::class.java)
            callBack = callback
            Instance.isEdit = isEdit
            Instance.summary = summary
            context.startActivity(intent)
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            var summmary = "${findViewById<EditText>(R.id.et_summary).text}".trim()
            // Trimmed lengths from 1 to 15 show a centered toast and keep the screen open. An
            // empty text passes and is returned as an empty string, the same value the delete
            // button sends. A text of 16 or more characters is accepted.
            if (summmary.length in 1..15) {
                val toast = Toast.makeText(mContext, "摘要不得少于16个字", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                KeyboardUtils.hideSoftInput(this@SummaryActivity)
                callBack?.getData(summmary)
                finish()
            }
        }
        findViewById<RTextView>(R.id.delete_toupiao).setOnClickListener {
            KeyboardUtils.hideSoftInput(this@SummaryActivity)
            callBack?.getData("")
            finish()
        }
    }

    private fun initView() {
        if (isEdit) {
            findViewById<EditText>(R.id.et_summary).setText(summary)
        }
        // The delete button depends only on whether summary is empty, not on isEdit, so it can
        // show even when the text was not prefilled.
        if (StringUtils.isEmpty(summary)) {
            findViewById<RTextView>(R.id.delete_toupiao).visibility = View.GONE
        } else {
            findViewById<RTextView>(R.id.delete_toupiao).visibility = View.VISIBLE
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_summary)
        initView()
        initListeners()
    }

    override fun setAppTheme() {
    }
}
