package app.live.listener

/**
 * The pusher's session listener is the push session's one.
 */
typealias StreamSessionListener = app.stream.push.session.callback.StreamSessionListener
