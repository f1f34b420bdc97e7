package com.ss.common.ads

import android.content.Context

interface AdAgent {

    interface AdAgentListener {
        fun onShown(ad: AdAgent)
        fun onClosed()
        fun onClicked(ad: AdAgent)
    }

    interface AdAgentCallback {
        fun onLoaded(ad: AdAgent)
        fun onFailure(message: String)
    }

    fun load(context: Context, adUnitId: String)
    fun setCallback(callback: AdAgentCallback?)

    //only for the interstitial ad to control the display callbacks
    fun show(listener: AdAgentListener?): Int

    fun destroy()

    /**
     * Result codes returned by show; NOT_SUPPORTED is for agents that cannot display on demand.
     */
    companion object AdResult {
        val NOT_SUPPORTED = -2
        val FAILED = -1
        val SUCCESS = 0
    }

    /**
     * The result codes under the names the agents return them by: shown or not.
     */
    object DEFAULT {
        fun success() = SUCCESS
        fun shown() = SUCCESS
        fun resultShown() = SUCCESS
        fun failure() = FAILED
        fun notReady() = FAILED
        fun notLoaded() = FAILED
        fun resultNotShown() = FAILED
    }
}
