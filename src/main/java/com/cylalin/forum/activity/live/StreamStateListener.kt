/*
 * Stream session callback that stops streaming on a restart request and ignores audio recording
 * failures.
 */
package com.cylalin.forum.activity.live

import app.audio.stopStreaming
import app.stream.push.session.callback.StreamSessionListener

class StreamStateListener : StreamSessionListener {

    override fun onRestartStreamingHandled(code: Int) {
        stopStreaming()
    }

    override fun onRecordAudioFailedHandled(code: Int) {

    }

}
