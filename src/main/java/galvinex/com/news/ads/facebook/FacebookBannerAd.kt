/*
 * Adapts a Facebook Audience Network banner AdView to the BannerAgent interface. init creates the
 * view, getView hands it to the caller to place, and loadAd fills it. Load results and clicks go
 * to whichever BannerAgentListener was set last, or are dropped when none is set.
 */
package galvinex.com.news.ads.facebook

import android.content.Context
import android.view.View
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent

class FacebookBannerAd : BannerAgent {

    /**
     * Created only in init, so init must run before getView, loadAd and destroy.
     */
    private lateinit var adView: AdView
    private var listener: BannerAgent.BannerAgentListener? = null
    private val adListener = object : AdListener {
        override fun onAdClicked(ad: Ad?) {
            listener?.onClicked(this@FacebookBannerAd)
        }

        override fun onAdLoaded(ad: Ad?) {
            log("loaded")
            listener?.onLoaded(this@FacebookBannerAd)
        }

        override fun onError(ad: Ad?, error: AdError?) {
            val message = error?.errorMessage
            log("error: $message")
            listener?.onFailure(this@FacebookBannerAd, message)
        }

        override fun onLoggingImpression(ad: Ad?) {
        }

    }

    private fun log(message: String) {
        Logger.d("FacebookBannerAd", message)
    }

    override fun init(context: Context, id: String) {
        log("init: $id")
        // BANNER_HEIGHT_90 fixes the banner height at 90 dp.
        adView = AdView(context, id, AdSize.BANNER_HEIGHT_90)
    }

    override fun setListener(listener: BannerAgent.BannerAgentListener?) {
        this.listener = listener
    }

    override fun getView(context: Context): View {
        // Ignores the context argument and returns the view built in init.
        return adView
    }

    override fun destroy() {
        log("destroy")
        adView?.destroy()
    }

    override fun loadAd() {
        log("load ad")
        // The shared adListener is attached on every load, so each load reports to the current
        // listener.
        adView?.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build())
    }


}
