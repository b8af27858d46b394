package app.audio

import android.content.Context
import com.aliyun.player.AliLiveShiftPlayer

/**
 * The time-shift live player LivePlayerManager creates.
 */
class LiveShiftPlayer(context: Context) : AliLiveShiftPlayer(context)
