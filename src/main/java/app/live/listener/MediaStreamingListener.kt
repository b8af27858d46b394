package app.live.listener

/**
 * Handed to the pusher when streaming is set up, for the stream's state changes.
 */
interface MediaStreamingListener
