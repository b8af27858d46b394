/*
 * Runnable that applies one gift message to a StartLiveActivity. If the gift id is not already
 * among recent barrage items, it shows the gift display, then updates the leaderboard, then adds a
 * barrage line to the bottom chat list.
 */
package com.cylalin.forum.activity.live

import app.audio.LiveHelper
import app.audio.LiveMessageHandler
import com.cylalin.forum.R
import com.cylalin.forum.entity.live.LiveGiftEntity

class LiveGiftUpdater(
    val entity: LiveGiftEntity,
    val activity: StartLiveActivity
) : Runnable {

    override fun run() {
        // Ending here on a repeated gift id skips the animation, the leaderboard change and the
        // chat line.
        if (LiveMessageHandler.isMessageRecent(entity.id, activity.barrageAdapter?.items)) return

        LiveHelper.showGiftDisplay(
            entity.send_user?.avatar,
            entity.send_hint?.replace("送出", ""),
            entity.send_user?.username,
            entity.cover,
            entity.num?.toInt(),
            activity.supportFragmentManager
        )

        // The leaderboard changes only when the gift has a sender.
        entity.send_user?.apply {
            LiveHelper.updateLeaderboard(activity, this, activity.leaderboard, activity.leaderboardAdapter)
        }

        // The sender's first tag group text, if any, goes into the chat line.
        val list = LiveHelper.createBarrageList(
            entity.id,
            entity.room_id,
            entity.send_user?.username,
            entity.send_user?.tags?.groups?.get(0)?.text,
            entity.send_hint,
            entity.num, entity.cover
        )
        LiveHelper.updateBarrage(
            activity,
            list,
            activity.barrageAdapter,
            activity.findViewById(R.id.rv_chat_bottom_startlive_processing),
            activity.handler
        )
    }

}
