package store

import android.content.Context
import app.promo.PromotionHelper

/**
 * matches() needs the whole id to fit: "GPA.1234-5678-9012-34567..2" passes, and any extra text
 * fails.
 */
object StoreLinks {
    fun getStoreUrl(context: Context, pkg: String): String = PromotionHelper.buildStoreUrl(context, pkg)

    /**
     * A Google Play order id: "GPA." then groups of 4-4-4-5 digits, with an optional "..n" renewal suffix.
     */
    fun isValidOrderId(orderId: String): Boolean = Regex("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{5}(\\.\\.\\d+)?").matches(orderId)
}
