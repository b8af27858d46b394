/*
 * Shows the debug menu screen and, from viewClick, opens DebugDetailInfoActivity with a type extra
 * selecting which page it builds.
 */
package com.cylalin.forum.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity

import kotlinx.android.synthetic.main.activity_debuginfo.*

class DebugInfoActivity : BaseActivity() {
    // No state is kept here; each detail page is a separate activity launch.
    override fun init(savedInstanceState: Bundle?) {

        setContentView(R.layout.activity_debuginfo)

        setSlideBack()

        tool_bar_debuginfo.setContentInsetsAbsolute(0, 0)

    }

    override fun setAppTheme() {
    }

    // Maps the basic, device, push and location rows to types 1 to 4 in that order; the finish row
    // closes this screen, and unmatched or null views are ignored.
    fun viewClick(v: View?) {
        when (v?.id) {
            R.id.rl_finish_debuginfo -> {
                finish()
            }
            R.id.rl_base_debuginfo->{
                startActivity(Intent(this,DebugDetailInfoActivity::class.java).putExtra("type",1))
            }
            R.id.rl_device_debuginfo->{
                startActivity(Intent(this,DebugDetailInfoActivity::class.java).putExtra("type",2))
            }
            R.id.rl_push_debuginfo->{
                startActivity(Intent(this,DebugDetailInfoActivity::class.java).putExtra("type",3))
            }
            R.id.rl_baidu_lbs_debuginfo->{
                startActivity(Intent(this,DebugDetailInfoActivity::class.java).putExtra("type",4))
            }
        }
    }
}
