/*
 * Hosts one native ad container chosen by source. setAdSource builds either Audience Network's
 * NativeAdLayout or a UnifiedNativeAdView from the same attributes, clears the children and adds
 * it. Until that call adView is null and nothing is attached, even though source reads ADMOB.
 */
package galvinex.com.news.ads.ie

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class NativeAdLayout @JvmOverloads constructor(context: Context, val attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private var adView : ViewGroup? = null

    var source = AdSource.ADMOB

    enum class AdSource {
        FACEBOOK, ADMOB
    }

    fun setAdSource(source: AdSource) {
        this.source = source
        if (source == AdSource.FACEBOOK) {
            // FACEBOOK nests Audience Network's own NativeAdLayout.
            adView = com.facebook.ads.NativeAdLayout(context,attributeSet)
            removeAllViews()
            addView(adView)
        } else if (source == AdSource.ADMOB) {
            adView = UnifiedNativeAdView(context, attributeSet)
            removeAllViews()
            addView(adView)
        }
    }

    fun setView(view: ViewGroup?) {
        // Only the held reference changes and the attached child stays as it was, so getView and
        // the child on screen can differ.
        this.adView = view
    }

    fun getView(): ViewGroup? {
        return adView
    }

    val nativeAdView: ViewGroup?
        get() = adView
}
