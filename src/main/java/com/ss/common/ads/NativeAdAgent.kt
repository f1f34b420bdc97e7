package com.ss.common.ads

import android.content.Context
import android.view.View

/**
 * A native ad: init with an ad unit id, set a listener, loadAd, then display it as a view for a
 * list position; its texts are "" until an ad is loaded.
 */
interface NativeAdAgent {

    interface Callback {
        fun onLoaded(agent: NativeAdAgent)
        fun onFailure(agent: NativeAdAgent, message: String?)
        fun onClicked(agent: NativeAdAgent) {}
    }

    fun init(context: Context, id: String)

    fun setListener(listener: Callback?)

    fun loadAd()

    fun display(context: Context, index: Int): View?

    fun bindView(view: View, index: Int)

    fun getCtaText(): String

    fun getBody(): String

    fun getHeadline(): String

    fun getAdvertiserName(): String

    fun destroy()
}

/** The native agent AdFactory creates from the manifest's AD_AGENT_NATIVE. */
typealias AbsAdsAgent = NativeAdAgent
