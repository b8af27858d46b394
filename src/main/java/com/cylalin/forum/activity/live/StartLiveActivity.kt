/*
 * Sets up the barrage list and the horizontal leaderboard, reads the live bean from the "live"
 * extra, and registers on the app-wide bus. Gift and room-status events then reach updater objects
 * on the main thread. The public fields are the state those updaters share with this screen.
 * finishLive ends the live and moves to the finish screen. onDestroy unregisters from the bus and
 * drops any callbacks still queued on the handler.
 */
package com.cylalin.forum.activity.live

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.LiveHelper
import app.audio.stopStreaming
import com.cylalin.forum.MyApplication
import com.cylalin.forum.R
import com.cylalin.forum.activity.adapter.LeaderboardAdapter
import com.cylalin.forum.activity.adapter.LiveBarrageAdapter
import com.cylalin.forum.entity.live.LiveEntity
import com.cylalin.forum.entity.live.LiveGiftEntity
import com.cylalin.forum.entity.live.LiveOtherEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The live screen of the anchor. Gifts and room status messages from the bus are applied on the
 * main thread.
 */
class StartLiveActivity : AppCompatActivity() {

    var barrageAdapter: LiveBarrageAdapter? = null
    /**
     * Posts to the main looper; onDestroy removes everything still queued on it, so none of it
     * runs after the screen is gone.
     */
    var handler: Handler? = null
    // uid -> uid of every user who already has a leaderboard row
    val leaderboard: MutableMap<Int, Int> = mutableMapOf()
    var leaderboardAdapter: LeaderboardAdapter? = null
    var liveBean: LiveEntity.LiveBean? = null
    /**
     * False until finishLive runs.
     */
    var isLiveClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_live)
        handler = Handler(Looper.getMainLooper())
        // The nullable cast gives null for a missing extra rather than throwing.
        liveBean = intent.getSerializableExtra("live") as LiveEntity.LiveBean?
        barrageAdapter = LiveBarrageAdapter(this)
        val chatRv = findViewById<RecyclerView>(R.id.rv_chat_bottom_startlive_processing)
        chatRv.layoutManager = LinearLayoutManager(this)
        chatRv.adapter = barrageAdapter
        leaderboardAdapter = LeaderboardAdapter(this)
        val leaderboardRv = findViewById<RecyclerView>(R.id.rv_leaderboard_top_startlive_processing)
        leaderboardRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        leaderboardRv.adapter = leaderboardAdapter
        // Registered only after both adapters exist, so the first delivered event finds them set.
        MyApplication.getBus().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGift(entity: LiveGiftEntity) {
        // Each event gets a new updater that works on this activity's shared fields.
        LiveGiftUpdater(entity, this).run()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomStatus(entity: LiveOtherEntity) {
        LiveStatusUpdater(entity, this).run()
    }

    /**
     * Shows text, built by the caller from value, on tv.
     */
    fun setStatText(value: String?, tv: TextView, text: String) {
        tv.text = text
    }

    /**
     * Ends the live: the stream stops, the live notification goes and the finish screen opens.
     * byUser tells the finish screen whether the anchor ended it.
     */
    fun finishLive(byUser: Boolean) {
        isLiveClosed = true
        // The sequence is: mark the live closed, stop the stream, cancel the notification, then
        // open the finish screen and close this one.
        stopStreaming()
        LiveHelper.cancelLiveNotification(this)
        startActivity(Intent(this, LiveLookFinishActivity::class.java).putExtra("by_user", byUser))
        finish()
    }

    override fun onDestroy() {
        // The bus holds a reference to each registered subscriber. Without unregistering, events
        // would keep reaching this destroyed activity.
        MyApplication.getBus().unregister(this)
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
