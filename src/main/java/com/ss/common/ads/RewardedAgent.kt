package com.ss.common.ads

import android.content.Context

/**
 * A rewarded video ad: load with an ad unit id and a listener, then show once loaded (false when
 * nothing is ready). Agents name two steps differently (load or loadAd, destroy or release);
 * each default calls the other name, so an agent implements one of each pair.
 */
interface RewardedAgent {

    fun load(context: Context, id: String, callback: RewardedAgentCallback?) {
        loadAd(context, id, callback)
    }

    fun loadAd(context: Context, id: String, listener: RewardedAdListener?) {
        load(context, id, listener)
    }

    fun show(): Boolean

    fun destroy(context: Context) {
        release(context)
    }

    fun release(context: Context) {
        destroy(context)
    }
}

typealias RewardedAdAgent = RewardedAgent

/** The rewarded agent AdFactory creates from the manifest's AD_AGENT_REWARD. */
typealias AbsRewardedAd = RewardedAgent
