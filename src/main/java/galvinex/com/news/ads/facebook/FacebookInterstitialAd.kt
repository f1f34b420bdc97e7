/*
 * Adapts a Facebook Audience Network interstitial to the AdAgent interface across two calls: load
 * only records the context and placement id, and setCallback then creates the InterstitialAd and
 * starts loading it. Load success or failure goes to the callback given to setCallback. Display,
 * click and dismiss events go to the listener given to show, which returns an AdAgent.DEFAULT
 * status code.
 */
package galvinex.com.news.ads.facebook

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.ss.common.Logger
import com.ss.common.ads.AdAgent

class FacebookInterstitialAd : AdAgent {

    val logTag = "FacebookInterstitialAd"


    private var context: Context? = null
    private var placementId = ""
    private var interstitialAd: InterstitialAd? = null
    private var listener: AdAgent.AdAgentListener? = null
    private var adListener: InterstitialAdListener? = null

    /**
     * Stores state only; no request is sent until setCallback runs.
     */
    override fun load(context: Context, id: String) {
        this.context = context
        this.placementId = id
        Logger.d(logTag, id)
    }

    /**
     * Must follow load, because it builds the ad from the stored context and placementId. Each
     * call creates a new InterstitialAd and a new listener.
     */
    override fun setCallback(callback: AdAgent.AdAgentCallback?) {
        Logger.d(logTag, "loading ad....")
        AdSettings.addTestDevice("TEST_DEVICE_HASH");
        interstitialAd = InterstitialAd(context, placementId)
        adListener = object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad?) {
                Logger.d(logTag, "onInterstitialDismissed")
                listener?.onClosed()
            }

            override fun onAdClicked(ad: Ad?) {
                Logger.d(logTag, "onAdClicked")
                listener?.onClicked(this@FacebookInterstitialAd)
            }

            override fun onLoggingImpression(ad: Ad?) {
                Logger.d(logTag, "onLoggingImpression")
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                Logger.d(logTag, "onInterstitialDisplayed")
                listener?.onShown(this@FacebookInterstitialAd)
            }


            override fun onAdLoaded(ad: Ad?) {
                Logger.d(logTag, "onAdLoaded")
                callback?.onLoaded(this@FacebookInterstitialAd)
            }

            override fun onError(ad: Ad?, error: AdError?) {
                // A missing error message is sent as "nil", so the callback always gets a non-null
                // string.
                val errorMessage = error?.errorMessage ?: "nil"
                callback?.onFailure(errorMessage)
                Logger.d(logTag, "onError: ${error?.errorCode}, $errorMessage")
            }

        }
        interstitialAd!!.loadAd(interstitialAd?.buildLoadAdConfig()?.withAdListener(adListener)?.build())
    }

    override fun show(listener: AdAgent.AdAgentListener?): Int {
        Logger.d(logTag, "show")
        // The listener is saved before the readiness check so that events from this show reach it.
        // It stays set even when the ad is not ready.
        this.listener = listener
        if (interstitialAd?.isAdLoaded == true) {
            Logger.d(logTag, "doShow")
            interstitialAd!!.show()
            return AdAgent.DEFAULT.shown()
        }
        return AdAgent.DEFAULT.notReady()
    }

    override fun destroy() {
        // The listener is cleared first, so any event the ad raises afterwards is dropped.
        listener = null
        interstitialAd?.destroy()
    }
}
