/*
 * Runnable that applies one status message to a StartLiveActivity. Status 1 refreshes the top
 * counters, the bulletin and the goods badge. Status 2 ends the live stream unless it is already
 * closed. Other status values do nothing.
 */
package com.cylalin.forum.activity.live

import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.audio.LiveHelper
import app.core.util.ApplicationUtils
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.LiveOtherEntity

class LiveStatusUpdater(
    val entity: LiveOtherEntity,
    val activity: StartLiveActivity
) : Runnable {

    override fun run() {
        when (entity.status) {
            1 -> {
                val rankTv = activity.findViewById<TextView>(R.id.tv_leaderboard_top_startlive_processing)
                // Unlike the counters below, a missing hot value shows as an empty string rather
                // than "0".
                activity.setStatText(entity.hot, rankTv, entity.hot ?: "")

                val onlineTv =
                    activity.findViewById<TextView>(R.id.tv_line_top_startlive_processing)
                // setStatText gets both the raw value and the text to show, so a null online_num
                // still yields "0在线".
                activity.setStatText(
                    entity.online_num,
                    onlineTv,
                    (entity.online_num ?: "0") + "在线"
                )

                val likesTv =
                    activity.findViewById<TextView>(R.id.tv_like_top_startlive_processing)
                activity.setStatText(
                    entity.like_num,
                    likesTv,
                    (entity.like_num ?: "0") + "点赞"
                )

                val viewTv =
                    activity.findViewById<TextView>(R.id.tv_look_top_startlive_processing)
                activity.setStatText(
                    entity.view_num,
                    viewTv,
                    (entity.view_num ?: "0") + "观看"
                )

                // An empty introduce leaves the existing bulletin text and visibility unchanged.
                if (LiveHelper.hasText(entity.introduce)) {
                    // Kept in liveBean so the stored data matches the bulletin now on screen.
                    activity.liveBean?.data?.introduce = entity.introduce
                    val bulletinTv =
                        activity.findViewById<TextView>(R.id.tv_bulletin_bottom_startlive_processing)
                    bulletinTv.text = "公告：" + entity.introduce
                    bulletinTv.visibility = View.VISIBLE
                }
                // The goods badge appears only for a non-empty count other than "0", and is never
                // hidden here.
                if (LiveHelper.hasText(entity.product_num) && entity.product_num != "0") {
                    val goodsNumTv =
                        activity.findViewById<TextView>(R.id.tv_goods_num_bottom_startlive_processing)
                    goodsNumTv.text = entity.product_num
                    goodsNumTv.visibility = View.VISIBLE
                }
            }
            2 -> {
                // The live stream was closed from the admin side
                if (!activity.isLiveClosed) {
                    // When the finish screen is already on top, neither the toast nor finishLive
                    // runs.
                    if (ApplicationUtils.getTopActivity() !is LiveLookFinishActivity) {
                        Toast.makeText(activity, "您的直播被后台管理员关闭了", Toast.LENGTH_LONG).show()
                        activity.finishLive(false)
                    }
                }
            }
        }
    }

}
