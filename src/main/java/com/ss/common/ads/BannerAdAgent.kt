package com.ss.common.ads

/**
 * The banner agent under its other name, whose listener is called Callback.
 */
interface BannerAdAgent : BannerAgent {

    interface Callback : BannerAgent.BannerAgentListener

    fun setListener(listener: Callback?)

    override fun setListener(listener: BannerAgent.BannerAgentListener?) {
        setListener(listener?.let { object : Callback, BannerAgent.BannerAgentListener by it {} })
    }
}
