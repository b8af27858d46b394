package app.stream.push.session.callback

/**
 * Told by the push session when it asks for streaming to restart and when recording audio fails.
 */
interface StreamSessionListener {
    fun onRestartStreamingHandled(code: Int)

    fun onRecordAudioFailedHandled(code: Int)
}
