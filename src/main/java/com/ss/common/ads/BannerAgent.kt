package com.ss.common.ads

import android.content.Context
import android.view.View

/**
 * A banner ad: init with an ad unit id, set a listener, loadAd, then put getView on screen.
 * Agents name two steps differently (init or load, setListener or setCallback); each default
 * calls the other name, so an agent implements one of each pair.
 */
interface BannerAgent {

    interface BannerAgentCallback {
        fun onLoaded(ad: BannerAgent)
        fun onFailure(ad: BannerAgent, message: String?)
    }

    interface BannerAgentListener : BannerAgentCallback {
        fun onClicked(ad: BannerAgent)
    }

    fun init(context: Context, id: String) {
        load(context, id)
    }

    fun load(context: Context, id: String) {
        init(context, id)
    }

    fun setListener(listener: BannerAgentListener?) {
        setCallback(listener)
    }

    fun setCallback(callback: BannerAgentCallback?) {
        setListener(callback?.let {
            object : BannerAgentListener, BannerAgentCallback by it {
                override fun onClicked(ad: BannerAgent) {}
            }
        })
    }

    fun getView(context: Context): View?

    fun loadAd()

    fun destroy()
}

/** The banner agent AdFactory creates from the manifest's AD_AGENT_BANNER. */
typealias AbsBannerAdsAgent = BannerAgent
