/*
 * Adapts a Facebook Audience Network native ad to NativeAdAgent for a news feed. The calls run in
 * this order: init creates the NativeAd, setAdListener builds the listener, and loadAd attaches
 * that listener to the request. Once the ad has loaded, createView inflates the feed ad layout and
 * bindView fills it and registers it for clicks. The text getters read the ad and return an empty
 * string when there is none.
 */
package galvinex.com.news.ads.facebook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.ss.common.Logger
import com.ss.common.ads.nativead.NativeAdCallback
import galvinex.com.news.R
import galvinex.com.news.ads.ie.AdMediaView
import galvinex.com.news.ads.ie.IEAdIconView
import galvinex.com.news.ads.ie.NativeAdAgent
import galvinex.com.news.ads.ie.NativeAdLayout

class FacebookNativeAd : NativeAdAgent() {

    val logTag = "FacebookAdsAgent"
    /**
     * Kept from init for createContentView in bindView; reading it before init throws.
     */
    private lateinit var context: Context
    private var nativeAd: NativeAd? = null

    override fun init(context: Context, id: String) {
        this.context = context
        nativeAd = NativeAd(context, id)
        Logger.d(logTag, ": $id")
    }

    override val bodyText: String
        get() = nativeAd?.adBodyText ?: ""

    override fun getCallToAction(): String =
        nativeAd?.adCallToAction ?: ""

    override fun getHeadline(): String =
        nativeAd?.adHeadline ?: ""

    override fun bindView(view: View, position: Int) {
        // Detaches the ad from any view it was registered on before, so this view can be
        // registered below.
        nativeAd?.unregisterView()

        val nativeAdContainer = view.findViewById<NativeAdLayout>(R.id.nativeAdContainer)
        nativeAdContainer.setAdSource(NativeAdLayout.AdSource.FACEBOOK)

        // When the container has no native ad view, nothing is bound and the layout stays empty.
        val fbAdLayout = nativeAdContainer.nativeAdView as com.facebook.ads.NativeAdLayout?
        if (fbAdLayout != null) {
            val adView = createContentView(context, fbAdLayout, position)
            fbAdLayout.addView(adView)

            val adChoicesContainer = view.findViewById<FrameLayout>(R.id.ad_choice)
            val adOptionView = AdOptionsView(view.context, nativeAd, fbAdLayout)
            // The slot is cleared first so that rebinding the same view does not stack a second
            // AdOptionsView.
            adChoicesContainer?.removeAllViews()
            adChoicesContainer?.addView(adOptionView, 0)

            // Views found by id in the feed layout that open the ad when tapped.
            val clickableViews = ArrayList<View>()
            clickableViews.add(view.findViewById(R.id.feed_item_title))
            clickableViews.add(view.findViewById(R.id.feed_item_desc))
            clickableViews.add(view.findViewById(R.id.feed_item_name))
            clickableViews.add(view.findViewById(R.id.feed_item_icon))
            clickableViews.add(view.findViewById(R.id.feed_item_image))
            clickableViews.add(view.findViewById(R.id.feed_item_cta))

            val adMediaView = view.findViewById<AdMediaView>(R.id.feed_item_image)
            // The media and icon views come from the project's wrapper views and are passed on as
            // the Facebook MediaView and ImageView that registration takes.
            val mediaView = adMediaView?.nativeMediaView as MediaView?

            nativeAd?.registerViewForInteraction(view,
                mediaView,
                (view.findViewById<IEAdIconView>(R.id.feed_item_icon).nativeIconView as ImageView),
                clickableViews)
        }
    }

    override fun createView(context: Context?, position: Int): View {
        // Inflated without a parent, so the caller attaches the returned view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_news_feed_ad, null, false)
        bindView(view, position)
        return view
    }

    override fun getAdvertiserName(): String =
        nativeAd?.advertiserName ?: ""


    /**
     * Null until setAdListener runs. loadAd reads it when it builds the request, so setAdListener
     * must be called first for load results to be reported.
     */
    private var adListener: NativeAdListener? = null

    override fun setAdListener(callback: NativeAdCallback?) {
        adListener = object : NativeAdListener {
            override fun onAdClicked(ad: Ad?) {
                Logger.d(logTag, "onAdClicked")
                callback?.onClicked(this@FacebookNativeAd)
            }

            override fun onAdLoaded(ad: Ad?) {
                Logger.d(logTag, "onAdLoaded")
                callback?.onLoaded(this@FacebookNativeAd)
            }

            override fun onError(ad: Ad?, adError: AdError) {
                Logger.d(logTag, "onError: ${adError.errorMessage}")
                callback?.onFailure(this@FacebookNativeAd, adError.errorMessage)
            }

            override fun onLoggingImpression(ad: Ad?) {
                Logger.d(logTag, "onLoggingImpression")
            }

            override fun onMediaDownloaded(ad: Ad?) {
                Logger.d(logTag, "onMediaDownloaded")
            }
        }
    }

    override fun loadAd() {
        AdSettings.addTestDevice("TEST_DEVICE_HASH");
        // Each call builds a new load config around the current adListener.
        nativeAd?.loadAd(nativeAd?.buildLoadAdConfig()?.withAdListener(adListener)?.build())
    }

    override fun destroy() {
        nativeAd?.destroy()
    }
}
