/*
 * Wraps an AdMob interstitial behind the AdAgent interface. load only creates the ad for a unit
 * id. setCallback installs the ad listener and starts the request, optionally racing it against a
 * timeout read from remote config. show passes ad events on to the caller's listener and shows the
 * ad only if it has finished loading.
 */
package galvinex.com.news.ads.admob

import android.content.Context
import android.os.Handler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.ss.common.Logger
import com.ss.common.ads.AdAgent
import com.ss.common.ads.AdAgent.AdAgentCallback
import com.ss.common.ads.AdAgent.AdAgentListener
import app.analytics.RemoteConfigManager

class AdmobInterstitialAd : AdAgent{
    var interstitialAd: InterstitialAd? = null
    private var listener: AdAgentListener? = null
    val tag = "AdmobInterstitialAd"
    private var adId = ""
    /**
     * Both values are read once, when the object is built.
     */
    private val timeoutEnabled = RemoteConfigManager().getBoolean(RemoteConfigManager.itManualTimeout)
    private val timeoutMs = RemoteConfigManager().getInt(RemoteConfigManager.itTimeoutMS)
    private val adRequest = AdRequest.Builder().build()

    override fun load(context: Context, id: String) {
        adId = id
        interstitialAd = InterstitialAd(context)
        interstitialAd?.adUnitId = id

        Logger.d(tag, "init: $id" )
    }

    /**
     * Set on success and on failure alike, so the timeout check treats any answer as finished.
     */
    private var loaded = false
    override fun setCallback(callback: AdAgentCallback?) {
        Logger.d(tag, "load ad id: $adId" )
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClicked() {
                Logger.d(tag, "onAdClicked")
                listener?.onClicked(this@AdmobInterstitialAd)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                Logger.d(tag, "onAdClosed")
                listener?.onClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                loaded = true

                Logger.d(tag, "failed: $errorCode")
                callback?.onFailure(errorCode.toString())
            }

            override fun onAdLoaded() {
                loaded = true

                Logger.d(tag, "onAdLoaded")
                callback?.onLoaded(this@AdmobInterstitialAd)
            }

            override fun onAdOpened() {
                Logger.d(tag, "onInterstitialDisplayed")
                listener?.onShown(this@AdmobInterstitialAd)
            }
        }

        // For example, with timeoutMs 3000 and no answer by then, the listener is removed so a
        // late result is dropped, and the callback gets a timeout failure.
        if(timeoutEnabled) {
            // The no-argument Handler uses the calling thread's looper, so setCallback must run on
            // a looper thread.
            val handler = Handler()
            handler.postDelayed({
                if (!loaded) {
                    Logger.d(tag, "admob time out")
                    interstitialAd?.adListener = null
                    callback?.onFailure("admob time out!")
                }
            }, timeoutMs.toLong())
        }

        //fetch
        interstitialAd?.loadAd(adRequest)
    }

    override fun show(listener: AdAgentListener?): Int {
        Logger.d(tag, "show")
        // Stored before showing so that onAdOpened and onAdClosed reach this listener.
        this.listener = listener
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
            return AdAgent.DEFAULT.success()
        } else {
            Logger.d(tag, "not loaded")
            return AdAgent.DEFAULT.failure()
        }
    }

    override fun destroy() {
        interstitialAd = null
    }
}
