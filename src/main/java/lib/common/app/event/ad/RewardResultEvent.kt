package lib.common.app.event.ad

/**
 * Result of a reward video for the page that asked for it: code 0 none, 1 closed, 2 failed.
 */
class RewardResultEvent(val code: Int, val nonce: String?, val wap_tag: String?)
