/*
 * Shows a centred message saying how the live ended. The "by_user" extra defaults to true, so a
 * missing extra shows the anchor-ended text.
 */
package com.cylalin.forum.activity.live

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Shown when a live has ended ("by_user": the anchor ended it, else it was closed).
 */
class LiveLookFinishActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textView = TextView(this)
        textView.gravity = Gravity.CENTER
        textView.text = if (intent.getBooleanExtra("by_user", true)) "直播已结束" else "直播已被关闭"
        setContentView(textView)
    }
}
