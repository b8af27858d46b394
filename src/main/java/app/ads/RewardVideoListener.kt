/*
 * Callbacks for a reward video's load, error, show, reward and completion.
 */
package app.ads

interface RewardVideoListener : AdListener {

    fun onLoad(rewardVideo: Any)

    fun onError(error: Error)

    fun onShow(rewardVideo: Any)

    fun onReward()

    fun onVideoComplete()

}
