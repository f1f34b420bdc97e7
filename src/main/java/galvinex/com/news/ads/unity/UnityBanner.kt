/*
 * Adapts a Unity banner to BannerAgent. load builds a 320 by 50 BannerView, setCallback forwards
 * its load result, and loadAd requests the ad. Every other method reads the lateinit bannerView,
 * so load must come first.
 */
package galvinex.com.news.ads.unity

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityBanner : BannerAgent {

    private lateinit var bannerView: BannerView

    override fun load(context: Context, id: String) {
        log("init: $id")
        // The context must be an Activity, and any other type makes this cast throw.
        bannerView = BannerView(context as Activity, id, UnityBannerSize(320, 50))
    }

    override fun setCallback(callback: BannerAgent.BannerAgentCallback?) {
        bannerView.setListener(object : BannerView.IListener {
            override fun onBannerFailedToLoad(bannerView: BannerView?, bannerErrorInfo: BannerErrorInfo?) {
                // A missing error info or message is reported as the text nil.
                val errorMessage = bannerErrorInfo?.errorMessage ?: "nil"
                log("failed: $errorMessage")
                callback?.onFailure(this@UnityBanner, errorMessage)
            }

            // Clicks and leaving the app are not passed to the callback.
            override fun onBannerClick(p0: BannerView?) {
            }

            override fun onBannerLeftApplication(p0: BannerView?) {
            }

            override fun onBannerLoaded(p0: BannerView?) {
                log("loaded")
                callback?.onLoaded(this@UnityBanner)
            }
        })
    }

    override fun getView(context: Context): View = bannerView

    override fun destroy() = bannerView.destroy()

    override fun loadAd() {
        bannerView.load()

    }

    private fun log(s: String) {
        Logger.d("UnityBanner", s)
    }

}
