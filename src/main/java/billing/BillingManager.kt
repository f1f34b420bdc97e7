package billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.ss.common.Logger
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem

/**
 * The app's side of the store: connects, lists products and runs purchase flows. A purchase is
 * handed back only when the store reports it as purchased; every other end gives null.
 */
class BillingManager(private var activity: Activity) : PurchasesUpdatedListener {

    private val tag = "BillingManager"

    /**
     * Null before connect and after destroy; each call checks it and answers null when it is
     * missing or not ready.
     */
    private var client: BillingClient? = null
    private var listener: BillingListener? = null
    /**
     * Tells the first successful setup from a reconnect.
     */
    private var setupFinished = false
    /**
     * Keeps onResume from opening a second connection while one is under way.
     */
    private var connecting = false

    // Prices of the products listed so far, by sku, for the purchases bought from them.
    private val prices = HashMap<String, String>()

    /**
     * Only one purchase flow is tracked; a second purchase before the first ends replaces its sku
     * and callback.
     */
    private var pendingSku: String? = null
    private var pendingPurchase: ((PurchaseItem?) -> Unit)? = null

    /** Binds the manager to the activity that runs its purchase flows. */
    fun attach(activity: Activity) {
        this.activity = activity
    }

    fun connect(activity: Activity, listener: BillingListener) {
        attach(activity)
        this.listener = listener
        // This manager is the client's purchases listener, so every flow's result comes back
        // through onPurchasesUpdated.
        client = BillingClient.newBuilder(this.activity).setListener(this).build()
        startConnection()
    }

    private fun startConnection() {
        connecting = true
        client?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                Logger.d(tag, "setup finished: $responseCode")
                connecting = false
                // A failed setup leaves setupFinished false, so a later success still counts as
                // the first.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    listener?.onStatusChanged(false)
                } else if (!setupFinished) {
                    setupFinished = true
                    listener?.onSetupFinished()
                } else {
                    listener?.onStatusChanged(true)
                }
            }

            override fun onBillingServiceDisconnected() {
                Logger.d(tag, "disconnected")
                connecting = false
                listener?.onStatusChanged(false)
            }
        })
    }

    /**
     * Lists the given products; null when the store is not connected or does not answer.
     */
    fun query(skus: List<String>, skuType: String, callback: (List<SkuItem>?) -> Unit) {
        val c = client
        if (c == null || !c.isReady) {
            callback(null)
            return
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build()
        c.querySkuDetailsAsync(params) { responseCode, details ->
            if (responseCode == BillingClient.BillingResponse.OK && details != null) {
                val items = details.map { SkuItem(it.sku, it.price) }
                // Prices are kept by sku so that a purchase made later can carry the price that
                // was shown.
                items.forEach { prices[it.sku] = it.price }
                callback(items)
            } else {
                callback(null)
            }
        }
    }

    /**
     * Buys a product for the account of the given package; the callback gets the purchase, or null
     * when none was paid.
     */
    fun purchase(activity: Activity, sku: String, pkg: String, callback: (PurchaseItem?) -> Unit) {
        val c = client
        if (c == null || !c.isReady) {
            callback(null)
            return
        }
        // Stored before the launch, since onPurchasesUpdated may arrive as soon as the flow
        // starts.
        pendingSku = sku
        pendingPurchase = callback
        val params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(BillingSkus.skuType)
                .setAccountId(pkg)
                .build()
        val responseCode = c.launchBillingFlow(activity, params)
        Logger.d(tag, "purchase $sku for $pkg: $responseCode")
        // A flow that did not launch ends at once with null; finishPurchase keeps that from
        // running the callback a second time.
        if (responseCode != BillingClient.BillingResponse.OK) {
            finishPurchase(null)
        }
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        Logger.d(tag, "purchases updated: $responseCode, ${purchases?.size ?: 0}")
        val paid = if (responseCode == BillingClient.BillingResponse.OK) {
            // Only a purchase of the pending sku in the PURCHASED state counts; a pending or other
            // purchase gives null.
            purchases?.firstOrNull {
                it.sku == pendingSku && it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
        } else null
        // A product never listed by query gets an empty price.
        finishPurchase(paid?.let { PurchaseItem(it.orderId, it.sku, prices[it.sku] ?: "") })
    }

    // The callback of a flow runs once, whichever of the launch result and the update comes first.
    private fun finishPurchase(item: PurchaseItem?) {
        // With no flow pending, the update is ignored, for example after destroy or once the flow
        // has already ended.
        val callback = pendingPurchase ?: return
        pendingPurchase = null
        pendingSku = null
        callback(item)
    }

    fun onPause() {
        Logger.d(tag, "paused, connected: ${client?.isReady}")
    }

    /** A connection lost while away is opened again. */
    fun onResume() {
        val c = client ?: return
        // No new connection while one is still being opened.
        if (!c.isReady && !connecting) {
            startConnection()
        }
    }

    fun destroy() {
        // After destroy the manager needs connect again before query or purchase.
        client?.endConnection()
        client = null
        listener = null
        pendingPurchase = null
        pendingSku = null
    }
}
