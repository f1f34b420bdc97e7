package com.ss.common.ads

/**
 * Events of a rewarded video ad. The reward has three names (onUserRewarded, onReward,
 * onRewardGranted): the last two call the first.
 */
interface RewardedAdListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoStarted()
    fun onRewardedVideoCompleted()
    fun onRewardedVideoAdClosed()
    fun onUserRewarded(amount: Int)

    fun onReward(amount: Int) {
        onUserRewarded(amount)
    }

    fun onRewardGranted(amount: Int) {
        onUserRewarded(amount)
    }
}

typealias RewardedAgentCallback = RewardedAdListener

typealias RewardedVideoListener = RewardedAdListener
