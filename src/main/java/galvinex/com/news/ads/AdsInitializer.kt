/*
 * Starts the Google Mobile Ads and Facebook ad SDKs, then hands off to AdsLoader and passes the
 * caller's completion callback through. Adapter readiness is only logged.
 */
package galvinex.com.news.ads

import android.content.Context
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.ss.common.Logger

object AdsInitializer {
    fun initialize(context: Context, then: () -> Unit = {}) {

        // Completion arrives later on the listener, and AdsLoader.init runs without waiting for
        // it.
        MobileAds.initialize(context, AdapterStatusLogger)

        AdSettings.addTestDevice("623a5e68-a411-4a68-92e0-0ff6d315e088")

        AdsLoader.init(context, then)
    }

    fun preload(context: Context) {
        AdsLoader.preload(context)
    }

    private object AdapterStatusLogger : OnInitializationCompleteListener {

        override fun onInitializationComplete(status: InitializationStatus) {
            val statusMap = status.adapterStatusMap
            statusMap.keys.forEach {
                // The key comes from this map's own key set, so the lookup finds a value.
                val adapterStatus = statusMap[it]!!

                val message = String.format("openAd, Adapter name: %s, Description: %s, Latency: %d", it, adapterStatus.description, adapterStatus.latency)
                Logger.d("AdSettings", message)
            }
        }

    }
}
