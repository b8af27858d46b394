package app.live.listener

/**
 * The pusher's callback, set through setCallBack.
 */
interface PusherCallBack
