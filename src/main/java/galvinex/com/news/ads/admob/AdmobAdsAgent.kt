/*
 * Loads one AdMob unified native ad and binds it into a news feed item layout. load builds the
 * AdLoader and keeps the context, and loadAd sends the shared request. The loaded ad is stored in
 * nativeAd and reported to the callback, so setCallback must come before loadAd for results to be
 * seen. createView inflates the feed item and runs bindView, which needs load to have run first.
 * The text getters read from the stored ad and give empty strings until one has loaded.
 */
package galvinex.com.news.ads.admob

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdAgentBase
import galvinex.com.news.R
import galvinex.com.news.ads.ie.AdMediaView
import galvinex.com.news.ads.ie.IEAdIconView
import galvinex.com.news.ads.ie.NativeAdAgent
import galvinex.com.news.ads.ie.NativeAdLayout

class AdmobAdsAgent : NativeAdAgent() {

    var nativeAd: UnifiedNativeAd? = null
    private var adLoader: AdLoader? = null
    private val adRequest = AdRequest.Builder().build()
    private var callback: AdAgentBase.NativeCallback? = null
    /**
     * Set only by load, and bindView reads it, so binding before load throws for an uninitialized
     * lateinit property.
     */
    lateinit var context: Context


    override fun load(context: Context, id: String) {
        this.context = context

        Logger.d("AdmobAdsAgent", "init: $id")
        // Building sends no request; loadAd starts it, and no callback fires until then.
        adLoader = AdLoader.Builder(context, id)
                .forUnifiedNativeAd {
                    // Fires when the request succeeds; the agent passes itself, so callers read
                    // the ad through the getters.
                    nativeAd = it
                    Logger.d("AdmobAdsAgent", "loaded: $nativeAd, ${nativeAd?.icon}, ${nativeAd?.icon?.uri}" )
                    callback?.onLoaded(this)
                }.withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        callback?.onLoaded(this@AdmobAdsAgent)
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)

                        Logger.d("AdmobAdsAgent", "failed: $errorCode")

                        // The numeric error code is passed on as text.
                        callback?.onFailure(this@AdmobAdsAgent, errorCode.toString())
                    }
                })
                .build()
    }

    override fun bindView(view: View, position: Int) {
        //bind
        val layout = view.findViewById<NativeAdLayout>(R.id.nativeAdContainer)
        // Set before nativeAdView is read below, and that view is then cast to the AdMob type.
        layout.setAdSource(NativeAdLayout.AdSource.ADMOB)

        //admob
        val nativeAdView = layout.nativeAdView as UnifiedNativeAdView?

        if (nativeAdView != null) {
            //fill layout
            nativeAdView.addView(buildAdContent(context, nativeAdView, position))

            // Media and icon views are optional in the layout, and each is wired only when found.
            val mediaView = layout.findViewById<AdMediaView>(R.id.feed_item_image)
            if (mediaView != null) {
                mediaView.setAdSource(galvinex.com.news.ads.ie.AdMediaView.AdSource.ADMOB)

                nativeAdView.setMediaView(mediaView.nativeMediaView as MediaView)
            }


            //setup icon
            val ico = layout.findViewById<IEAdIconView>(R.id.feed_item_icon)
            if(ico != null) {
                Logger.d("AdmobAdsAgent", "icon -> ${getIconUrl()}")
                ico.adSource = IEAdIconView.AdSource.ADMOB

                // The image loader fills this view from the ad's icon URI, and the same view is
                // then registered with the ad view.
                val nativeIconView = ico.nativeIconView as ImageView?
                WrapImageLoader.getInstance().displayImage(getIconUrl(), nativeIconView)

                nativeAdView.setIconView(nativeIconView)
            }

            //other views
            nativeAdView.setAdvertiserView(layout.findViewById<View>(R.id.feed_item_name))
            nativeAdView.setHeadlineView(layout.findViewById<View>(R.id.feed_item_title))
            nativeAdView.setBodyView(layout.findViewById<View>(R.id.feed_item_desc))
            nativeAdView.setCallToActionView(layout.findViewById<View>(R.id.feed_item_cta))
            // Comes last, so the ad is set on a view whose asset views are already registered.
            nativeAdView.setNativeAd(nativeAd)
        }
    }

    override fun createView(context: Context?, position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false)

        bindView(view, position)

        return view
    }

    override fun setCallback(callback: AdAgentBase.NativeCallback?) {
        this.callback = callback
    }

    /**
     * After destroy, loadAd does nothing because the loader is gone, so load must run again for a
     * new ad.
     */
    override fun destroy() {
        adLoader = null
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun getBody(): String {
        return nativeAd?.body ?: ""
    }

    override fun getCallToAction(): String {
        return nativeAd?.callToAction ?: ""
    }

    override fun getHeadline(): String {
        return nativeAd?.headline ?: ""
    }

    override fun getAdvertiserName(): String {
        return nativeAd?.advertiser ?: ""
    }

    override fun getIconUrl(): String {
        Logger.d("AdmobAdsAgent", "$nativeAd, ${nativeAd?.icon}, ${nativeAd?.icon?.uri}" )
        return nativeAd?.icon?.uri?.toString() ?: ""
    }

    override fun loadAd() {
        adLoader?.loadAd(adRequest)
    }

}
