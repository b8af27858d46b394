/*
 * Drives one shared live-shift player: createPlayer builds it and wires its listeners, playUrl
 * loads a stream, and the other calls pause, resume, stop or release it. The state listener stores
 * each new state in playState, and pauseForBackground and restart read it to decide whether to
 * act. Preparing a stream fires ProgressPreparedListener, which hides the progress bar and starts
 * playback through restart(false). createPlayer must run before restart, because restart reads the
 * lateinit mContext.
 */
package app.audio

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.aliyun.player.AliLiveShiftPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.source.LiveShift
import java.math.BigDecimal

object LivePlayerManager {
    // state code last reported by the player's state listener
    private var playState : Int = 0
    private var player : AliLiveShiftPlayer? = null
    private lateinit var mContext: Context
    /**
     * Throws on a null context because of the non-null assertion. Each call replaces the stored
     * player with a new one and returns it, and the loading listener shows and hides the given
     * progress bar.
     */
    fun createPlayer(context: Context?, scaleMode: IPlayer.ScaleMode?, progressBar: ProgressBar?): AliLiveShiftPlayer? {
        mContext = context!!
        // 创建播放器对象
        player = AliLiveShiftPlayer(mContext)
        // 设置播放器是否自动播放，开启后，prepare成功后自动播放
        player?.setAutoPlay(true)
        // 设置画面填充模式（是按比例完整显示，还是拉伸填充）
        player?.scaleMode = scaleMode
        // 设置准备完成监听器
        player?.setOnPreparedListener(ProgressPreparedListener(progressBar))
        // 设置首帧显示监听器
        player?.setOnRenderingStartListener(RenderingStartListener)
        // 设置状态改变监听器
        player?.setOnStateChangedListener(StateChangeListener())
        // 设置加载状态监听器
        player?.setOnLoadingStatusListener(LoadingListener(progressBar))
        return player
    }

    /**
     * Asks the activity manager for at most 40 running services. Returns true on the first one
     * whose class name equals serviceName exactly, and false when none match or the list is empty.
     */
    fun isServiceRunning(mContext: Context, serviceName: String): Boolean {
        val myManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager.getRunningServices(40)
        if (runningService.size <= 0) {
            return false
        }
        for (i in runningService.indices) {
            if (runningService[i].service.className == serviceName) {
                return true
            }
        }
        return false
    }
    /**
     * Does nothing when no player exists. Otherwise prepare leads to onPrepared, which starts
     * playback.
     */
    fun playUrl(uri : String?) {
        val info = LiveShift()
        info.url = uri
        player?.setAutoPlay(true)
        player?.setDataSource(info)
        player?.prepare()
    }
    fun stop() {
        player?.stop()
    }
    /**
     * Afterwards the player is null, so every other call does nothing until createPlayer runs
     * again.
     */
    fun release() {
        LivePlayerManager2.abandonAudioFocus()
        player?.stop()
        player?.release()
        player = null
    }
    fun pauseForBackground() {
        // The player is paused only when the last reported state is started, but audio focus is
        // given up in every case.
        if (playState == IPlayer.started) {
            player?.pause()
        }
        LivePlayerManager2.abandonAudioFocus()
    }
    fun restart(hasCon: Boolean) {
        // onPrepared calls this with false, so playback always starts after prepare. Otherwise it
        // resumes only from the paused state, and focus is requested before starting.
        if (playState == IPlayer.paused || !hasCon) {
            LivePlayerManager2.requestAudioFocus(mContext)
            player?.start()
        }
    }
    /**
     * Divides BigDecimals built from each value's decimal string and rounds half up to scale
     * places, so divide2(2, 3, 2) gives 0.67 and divide2(1, 8, 2) gives 0.13. A zero valueTwo
     * makes divide throw ArithmeticException.
     */
    fun divide2(valueOne: Int, valueTwo: Int, scale: Int): Double {
        if (scale < 0) {
            throw IllegalArgumentException("The scale must be a positive integer or zero")
        }
        val b1 = BigDecimal(valueOne.toDouble().toString())
        val b2 = BigDecimal(valueTwo.toDouble().toString())
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    // 准备完成时触发
    class ProgressPreparedListener(private val progressBar: ProgressBar?) : IPlayer.OnPreparedListener {
        override fun onPrepared() {
            progressBar?.visibility = View.GONE
            LivePlayerManager.restart(false)
        }
    }
// 首帧显示时触发
object RenderingStartListener : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {

    }
}
    // 播放器状态改变时触发
    class StateChangeListener : IPlayer.OnStateChangedListener {
        override fun onStateChanged(newState: Int) {
            playState = newState
        }
    }
    // 加载状态变化时触发
    class LoadingListener(private val progressBar: ProgressBar?) : IPlayer.OnLoadingStatusListener {
        override fun onLoadingBegin() {
            progressBar?.visibility = View.VISIBLE
        }

        override fun onLoadingEnd() {
            progressBar?.visibility = View.GONE
        }
        override fun onLoadingProgress(percent: Int, speed: Float) {
            progressBar?.visibility = View.VISIBLE
        }
    }
}
