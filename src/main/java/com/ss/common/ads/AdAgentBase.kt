package com.ss.common.ads

/**
 * Base of the native ad agents of the news feed (galvinex.com.news.ads.ie.NativeAdAgent), whose
 * load results go to a NativeCallback.
 */
abstract class AdAgentBase : NativeAdAgent {

    interface NativeCallback {
        fun onLoaded(adAgent: AdAgentBase?)
        fun onFailure(adAgent: AdAgentBase?, message: String?)
    }
}
