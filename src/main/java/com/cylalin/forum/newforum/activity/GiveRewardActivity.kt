/*
 * Opens a reward screen whose companion navToActivity stores a String callback in static state
 * before starting the activity. init sets the layout and then attaches a click listener to the
 * confirm button.
 */
package com.cylalin.forum.newforum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cylalin.forum.R
import com.cylalin.forum.base.BaseActivity
import com.cylalin.forum.newforum.callback.GetDataListener
import kotlinx.android.synthetic.main.activity_give_reward.*

class GiveRewardActivity : BaseActivity() {


    /**
     * Sets up Layout
     */
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_give_reward)

        initView()
        initListeners()
    }

    override fun setAppTheme() {

    }

    private fun initView() {

    }

    private fun initListeners() {
        tv_confirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
            }

        })
    }

    companion object Instance {

        /**
         * Static, so the listener stays set after this screen closes until the next navToActivity
         * call replaces it.
         */
        var callBack: GetDataListener<String>? = null

        /**
         * Launches Give Reward activity
         */
        @JvmStatic
        fun navToActivity(context: Context, callback: GetDataListener<String>?) {
            val intent = Intent(context, GiveRewardActivity::class.java)
            // Stored before startActivity so it is available once the activity is created.
            this.callBack = callback

            context.startActivity(intent)
        }
    }
}
