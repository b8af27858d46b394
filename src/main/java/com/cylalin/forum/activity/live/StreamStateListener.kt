package com.cylalin.forum.activity.live

import app.audio.LiveStreamFacade
import app.stream.push.session.callback.StreamSessionListener

class StreamStateListener : StreamSessionListener {

    /**
     * Every restart request from the push session stops streaming instead of restarting it.
     */
    override fun onRestartStreamingHandled(code: Int) {
        LiveStreamFacade.stopStreaming()
    }

    override fun onRecordAudioFailedHandled(code: Int) {

    }

}
