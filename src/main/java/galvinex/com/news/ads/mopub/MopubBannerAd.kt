/*
 * Wraps a MoPub banner view behind the BannerAdAgent interface. init creates and sizes the view,
 * and setListener forwards the view's load, click and failure events to the callback. loadAd,
 * getView and destroy all act on that same view. init must run first, because every other method
 * reads the lateinit view, and calling them earlier throws.
 */
package galvinex.com.news.ads.mopub

import android.content.Context
import android.view.View
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.ss.common.Logger
import com.ss.common.ads.BannerAdAgent

class MopubBannerAd : BannerAdAgent {
    private lateinit var moPubView: MoPubView

    private fun log(message: String) {
        Logger.d("MopubBanner", message)
    }

    override fun init(context: Context, adUnitId: String) {
        log("init: $adUnitId")
        moPubView = MoPubView(context, null)
        moPubView.adUnitId = adUnitId
        moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250)
    }

    override fun setListener(listener: BannerAdAgent.Callback?) {
        moPubView.bannerAdListener = object : MoPubView.BannerAdListener {
            override fun onBannerCollapsed(banner: MoPubView?) {}

            override fun onBannerExpanded(banner: MoPubView?) {}

            override fun onBannerLoaded(banner: MoPubView) {
                log("loaded")
                listener?.onLoaded(this@MopubBannerAd)
            }

            override fun onBannerClicked(banner: MoPubView?) {
                listener?.onClicked(this@MopubBannerAd)
            }

            // A failure reports the error name, or "nil" when the code is null, and then destroys
            // the view, so the view handed out by getView is already destroyed once this fires.
            override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                log("failed: ${errorCode?.name}")
                listener?.onFailure(this@MopubBannerAd, errorCode?.name ?: "nil")
                destroy()
            }
        }
    }

    /**
     * The context argument is ignored, and the view built in init is returned.
     */
    override fun getView(context: Context): View? {
        return moPubView
    }

    override fun loadAd() {
        moPubView.loadAd()
    }

    override fun destroy() {
        moPubView.destroy()
    }
}
