/*
 * A LinearLayout with no behaviour of its own, constructed only with layout attributes.
 */
package galvinex.com.news.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class BaseAdView(context: Context, attr: AttributeSet) : LinearLayout(context, attr)
