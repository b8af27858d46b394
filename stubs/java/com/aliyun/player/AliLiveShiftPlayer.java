// Stand-in for the Aliyun player SDK (not served): the time-shift live player, the plain player
// fed from a LiveShift source.
package com.aliyun.player;

import android.content.Context;

import com.aliyun.player.source.LiveShift;

/**
 * Plays a LiveShift through its URL alone.
 */
public class AliLiveShiftPlayer extends AliPlayer {

    public AliLiveShiftPlayer(Context context) {
        super(context);
    }

    public void setDataSource(LiveShift source) {
        setUrl(source.getUrl());
    }
}
