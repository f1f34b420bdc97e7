package billing

import com.android.billingclient.api.BillingClient

/**
 * The store's products: premium, VIP and the VIP upgrade that is not recorded as VIP on the server.
 */
object BillingSkus {
    const val premiumSku = "premium"
    const val vipSku = "premium_vip"
    const val nonVipSku = "premium_non_vip"
    /**
     * All three products are one-time in-app purchases, not subscriptions.
     */
    const val skuType = BillingClient.SkuType.INAPP
}
