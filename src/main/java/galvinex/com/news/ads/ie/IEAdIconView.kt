package galvinex.com.news.ads.ie

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Icon slot of a native ad. Both networks fill a plain ImageView, so it holds one from the start,
 * whatever adSource says.
 */
class IEAdIconView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var adSource = AdSource.FACEBOOK

    val nativeIconView: View = ImageView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    enum class AdSource {
        FACEBOOK, ADMOB
    }
}
