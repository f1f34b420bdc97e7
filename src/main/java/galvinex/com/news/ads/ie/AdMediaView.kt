/*
 * Wraps a slot for a native ad's media view. Choosing ADMOB replaces the children with a new
 * MediaView built from the same attributes, while FACEBOOK only records the choice. setView swaps
 * the held reference without touching the children.
 */
package galvinex.com.news.ads.ie

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.MediaView

class AdMediaView @JvmOverloads constructor(val mContext: Context, val attributeSet: AttributeSet) : FrameLayout(mContext, attributeSet) {
    private var mediaView: View? = null

    var source = AdSource.FACEBOOK

    init {
        // This runs with the FACEBOOK default, so a new instance starts with no child and a null
        // mediaView.
        setAdSource(source)
    }

    enum class AdSource {
        FACEBOOK, ADMOB
    }

    fun setAdSource(source: AdSource) {
        this.source = source
        if (source == AdSource.FACEBOOK) {
        } else if (source == AdSource.ADMOB) {
            mediaView = MediaView(mContext, attributeSet)
            removeAllViews()
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(mediaView, params)
        }
    }

    fun setView(view: View?) {
        this.mediaView = view
    }

    fun getView(): View? {
        return mediaView
    }

    val nativeMediaView: View?
        get() = mediaView
}
