/*
 * Each show builds its own dialog and BillingManager. Once the store is ready, at first setup or
 * on reconnection, the premium price is queried and shown. Tapping the buy button starts a
 * purchase, and its result updates status. The dismiss listener then ends the billing connection,
 * logs the status and passes it to the callback.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.iris.launcher.hack.R
import com.ss.berris.PremiumBridge
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.model.ToggleState
import org.greenrobot.eventbus.EventBus
import store.StoreLinks

/**
 * The premium offer: lists the premium product's price and buys it. Premium is set only for a
 * purchase the store reports as paid and whose order id is a store order id.
 */
object PremiumDialogs {

    fun show(activity: Activity, from: String, callback: ((PremiumBridge.Status) -> Unit)? = null) {
        Analytics.logEvent(activity, from, "premium_show")
        // Closing without a purchase reports CANCELLED; a failure or a success overwrites it.
        var status = PremiumBridge.Status.CANCELLED

        val dialog = Dialog(activity, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_premium)
        val priceView = dialog.findViewById<TextView>(R.id.premium_price)

        val billingManager = BillingManager(activity)
        val showPrice = {
            billingManager.query(listOf(BillingSkus.premiumSku), BillingSkus.skuType) { items ->
                val premium = items?.firstOrNull { it.sku == BillingSkus.premiumSku }
                // The price view is filled and shown only when the store lists the premium
                // product.
                if (premium != null) {
                    priceView.text = premium.price
                    priceView.visibility = View.VISIBLE
                }
            }
        }
        billingManager.connect(activity, object : BillingListener {
            override fun onSetupFinished() {
                showPrice()
            }

            override fun onStatusChanged(success: Boolean) {
                if (success) showPrice()
            }
        })

        dialog.findViewById<View>(R.id.btn_go_premium).setOnClickListener {
            Analytics.logEvent(activity, from, "premium_click")
            billingManager.purchase(activity, BillingSkus.premiumSku, activity.packageName) { item ->
                if (item != null && StoreLinks.isValidOrderId(item.orderId)) {
                    PreferenceStore(activity).setPremiumVip(true)
                    EventBus.getDefault().post(ToggleState(true))
                    status = PremiumBridge.Status.PURCHASED
                    dialog.dismiss()
                } else {
                    if (item != null) Analytics.logEvent(activity, from, "invalidOrderId")
                    // The dialog stays open after a failure, so the user can try again, and a
                    // later success replaces FAILED.
                    status = PremiumBridge.Status.FAILED
                    Toast.makeText(activity, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setOnDismissListener {
            // Ends the connection made for this dialog, however it was closed.
            billingManager.destroy()
            Analytics.logEvent(activity, from, "premium_$status")
            callback?.invoke(status)
        }
        dialog.show()
    }
}
