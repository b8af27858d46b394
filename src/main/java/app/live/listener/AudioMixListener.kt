package app.live.listener

/**
 * Handed to the pusher with an audio file to mix into the stream.
 */
interface AudioMixListener
