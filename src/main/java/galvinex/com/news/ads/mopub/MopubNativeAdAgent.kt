/*
 * Adapts MoPub native ads to NativeAdAgent. init stores the context and unit id. loadAd sends a
 * network request whose listener keeps the returned NativeAd and notifies the callback, and
 * display turns the stored ad into a view. The callback from setListener is read only when a load
 * finishes, so it must be set before then to receive the result. destroy releases the current ad
 * and clears it, after which display works on a null ad until the next successful load.
 */
package galvinex.com.news.ads.mopub

import android.content.Context
import android.view.View
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import com.ss.common.Logger
import com.ss.common.ads.NativeAdAgent
import galvinex.com.news.R
import java.util.EnumSet

class MopubNativeAdAgent : NativeAdAgent {

    private lateinit var adId: String
    private lateinit var context: Context

    private var listener: NativeAdAgent.Callback? = null
    private var nativeAd: NativeAd? = null

    /**
     * Maps each ad asset to a view id in native_ad_list_item, for the static renderer that loadAd
     * registers.
     */
    private val viewBinder = ViewBinder.Builder(R.layout.native_ad_list_item)
            .titleId(R.id.native_title)
            .textId(R.id.native_text)
            .mainImageId(R.id.native_main_image)
            .iconImageId(R.id.native_icon_image)
            .callToActionId(R.id.native_cta)
            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
            .sponsoredTextId(R.id.native_sponsored_text_view)
            .build()

    /**
     * Must run before loadAd, which reads the lateinit context and id.
     */
    override fun init(context: Context, id: String) {
        this.context = context
        this.adId = id
        Logger.d("MopubAdsAgent", "init: $adId")
    }

    override fun display(context: Context, index: Int): View? {
        Logger.d("MopubAdsAgent", "display: $nativeAd")
        // Each call attaches a new listener to the current ad, and that listener's click and
        // impression handlers do nothing.
        val listener = NativeEventListener()
        val adapterHelper = AdapterHelper(context, 0, 10)
        val result = adapterHelper.getAdView(null, null, nativeAd, ViewBinder.Builder(0).build())
        nativeAd?.setMoPubNativeEventListener(listener)
        return result
    }

    override fun setListener(listener: NativeAdAgent.Callback?) {
        this.listener = listener
    }

    override fun destroy() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun bindView(view: View, index: Int) {

    }

    override fun getCtaText(): String {
        return ""
    }

    override fun getBody(): String {
        return ""
    }

    override fun getHeadline(): String {
        return ""
    }

    override fun getAdvertiserName(): String {
        return ""
    }

    class NativeEventListener : NativeAd.MoPubNativeEventListener {
        override fun onClick(view: View?) {
        }

        override fun onImpression(view: View?) {
        }
    }

    /**
     * Each call builds a new MoPubNative request, and a later success destroys the earlier
     * nativeAd before replacing it.
     */
    override fun loadAd() {
        Logger.d("MopubAdsAgent", "loadAd: $adId")
        val nativeListener = object : MoPubNative.MoPubNativeNetworkListener {
            override fun onNativeLoad(ad: NativeAd?) {
                Logger.d("MopubAdsAgent", "onNativeLoad: ${ad}")
                nativeAd?.destroy()
                nativeAd = ad
                listener?.onLoaded(this@MopubNativeAdAgent)
            }

            override fun onNativeFail(errorCode: NativeErrorCode?) {
                Logger.d("MopubAdsAgent", "onNativeFail: ${errorCode?.name}")
                // The error name is passed on as it is, so the callback can receive null here.
                listener?.onFailure(this@MopubNativeAdAgent, errorCode?.name)
            }
        }

        var mopubNative = MoPubNative(context, adId, nativeListener)
        // The requested assets are the title, text, icon, main image, call-to-action and sponsored
        // views that viewBinder binds.
        val assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.SPONSORED);
        val moPubStaticNativeAdRenderer = MoPubStaticNativeAdRenderer(viewBinder);
        // The renderer is registered before makeRequest, so a loaded ad can be rendered into
        // viewBinder's layout.
        mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);

        val requestParameters = RequestParameters.Builder().desiredAssets(assets).build();

        mopubNative.makeRequest(requestParameters);
        Logger.d("MopubAdsAgent", "load ad")
    }
}
