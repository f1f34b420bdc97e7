package galvinex.com.news.ads

import android.content.Context
import com.ss.berris.ads.AdType
import com.ss.common.Logger
import com.ss.common.ads.AdAgent
import com.ss.common.ads.AdFactory

/**
 * Loads the ads of news builds ahead of use, once the SDKs are set up (AdsInitializer): the
 * interstitial named in the manifest, kept loaded until the next preload replaces it.
 */
object AdsLoader {
    private var interstitial: AdAgent? = null

    fun init(context: Context, then: () -> Unit) {
        preload(context)
        then()
    }

    fun preload(context: Context) {
        interstitial?.destroy()
        interstitial = AdFactory.createInterstitialAd()?.apply {
            load(context, AdType.getAdId(context, AdType.interstitial))
            setCallback(object : AdAgent.AdAgentCallback {
                override fun onLoaded(ad: AdAgent) {
                    Logger.d("AdsLoader", "interstitial preloaded")
                }

                override fun onFailure(message: String) {
                    Logger.d("AdsLoader", "interstitial not preloaded: $message")
                }
            })
        }
    }
}
