/*
 * Adapts a MoPub interstitial to AdAgent in two phases. load stores the unit id and builds the
 * interstitial. setCallback attaches the SDK listener, optionally arms a timeout and starts
 * loading, and show displays the ad once it is ready. Load results go to the callback given to
 * setCallback, while shown, clicked and closed events go to the listener given to show, which
 * stays null until show runs. The loaded flag is shared by the SDK listener and the timeout, so
 * only one of them reports a load result.
 */
package galvinex.com.news.ads.mopub

import app.analytics.RemoteConfigManager
import android.app.Activity
import android.content.Context
import android.os.Handler
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.ads.AdAgent

class MopubInterstitialAd : AdAgent {
    private var context: Context? = null
    private var interstitial: MoPubInterstitial? = null

    private val tag = "MopubInterstitialAd"

    private var adUnitId: String = ""
    private var listener: AdAgent.AdAgentListener? = null
    private var loaded = false

    /**
     * Both settings are read once, when the instance is built, so later config changes do not
     * reach an existing instance.
     */
    private val manualTimeout = RemoteConfigManager().getBoolean(RemoteConfigManager.itManualTimeout)
    private val timeoutMs = RemoteConfigManager().getInt(RemoteConfigManager.itTimeoutMS)

    override fun load(context: Context, id: String) {
        this.context = context
        this.adUnitId = id
        // Only an Activity context gets an interstitial. Otherwise it stays null and every later
        // call on it is skipped, which leaves only the timeout, if enabled, to report a failure.
        if (context is Activity) {
            interstitial = MoPubInterstitial(context, id)
        }
        Logger.d(tag, "init: $adUnitId -> $interstitial")
    }

    override fun setCallback(callback: AdAgent.AdAgentCallback?) {
        Logger.d(tag, "loading ad -> $interstitial")
        interstitial?.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
            override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClosed()
            }

            override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                loaded = true
                Logger.d(tag, "onAdLoaded")
                callback?.onLoaded(this@MopubInterstitialAd)
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
                // Marking a failure as loaded keeps the pending timeout from reporting a second
                // failure.
                loaded = true
                Logger.d(tag, "failed: ${errorCode?.name}")
                callback?.onFailure(errorCode?.name ?: "nil")
            }

            override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onInterstitialDisplayed")
                listener?.onShown(this@MopubInterstitialAd)
            }

            override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClicked(this@MopubInterstitialAd)
            }
        })

        // Handler() binds to the calling thread's looper, so setCallback must run on a thread that
        // has one. With a timeoutMs of 5000, the check runs five seconds after this call.
        if (manualTimeout) {
            // Reports a failure and drops the ad if no load result arrived within the configured delay
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (!loaded) {
                        Analytics.logEventWithValue(context, "Timeout", "MoPub")
                        Logger.d(tag, "time out")
                        callback?.onFailure("time out!")
                        // The listener is detached before destroying, so a late SDK result cannot
                        // reach the callback after the timeout has already reported failure.
                        interstitial?.setInterstitialAdListener(null)
                        destroy()
                    }
                }
            }, timeoutMs.toLong())
        }

        interstitial?.load()
    }

    override fun show(listener: AdAgent.AdAgentListener?): Int {
        Logger.d(tag, "show")
        this.listener = listener
        // Readiness comes from the SDK's isReady, not from the loaded flag, because that flag is
        // also true after a failure.
        if (interstitial?.isReady == true) {
            interstitial?.show()
            return AdAgent.DEFAULT.shown()
        } else {
            Logger.d(tag, "not loaded")
            return AdAgent.DEFAULT.notLoaded()
        }
    }

    override fun destroy() {
        interstitial?.destroy()
        interstitial = null
    }
}
