package app.audio

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

@SuppressLint("SimpleDateFormat")
fun formatSeconds(second:Int):String?{
    val liveSdf = SimpleDateFormat("HH:mm:ss")
    // UTC makes the epoch offset read as a duration: 3725 gives 01:02:05, but HH wraps, so 90000
    // gives 01:00:00.
    liveSdf.timeZone = TimeZone.getTimeZone("GMT+00:00")
    return liveSdf.format(second * 1000L)
}

fun startTimer(time:Long=1000,tickListener:TickListener):Timer?{
    var mTimer: Timer? = null
    try{
        mTimer = Timer()
        // Delay 0 fires the first tick at once, and ticks repeat every time ms until the returned
        // Timer is cancelled.
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                tickListener.onTick()
            }
        },0,time)
    }catch (e:Exception){
        e.printStackTrace()
    }
    return mTimer
}
