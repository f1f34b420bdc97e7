/*
 * Builds Play Store links that carry install referrer data, and wires a dialog's more button to
 * the theme store. The companion holds the working members, and the instance only keeps the
 * activity.
 */
package app.promo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import billing.BillingManager
import com.iris.launcher.hack.R
import com.ss.berris.configs.ConfigItem
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.themes.ThemeStoreFragment
import java.net.URLEncoder
import java.util.ArrayList

class PromotionHelper(context: Activity, billingManager: BillingManager) {

    private val activity: Activity = context

    fun release() {
    }

    companion object {
        /**
         * The referrer is the URL-encoded query of the original value, the package and optional
         * configs. For example, original A, pkg com.x and no config give
         * referrer=original%3DA%26pkg%3Dcom.x.
         */
        fun buildStoreUrl(context: Context, pkg: String = context.packageName, config: String? = null): String {
            val sb = StringBuilder()
            sb.append("original=").append(PreferenceStore(context).getOriginal())
            sb.append("&pkg=").append(pkg)

            val url = if (config != null && config.isNotEmpty()) {
                sb.append("&configs=").append(config)
                URLEncoder.encode(sb.toString(), "utf-8")
            } else URLEncoder.encode(sb.toString(), "utf-8")

            return "https://play.google.com/store/apps/details?id=$pkg&referrer=$url"
        }

        fun emptyConfigs(context: Context): List<ConfigItem> {
            return ArrayList<ConfigItem>()
        }

        /**
         * Matches ids by a case-sensitive prefix only.
         */
        fun isGpaPackage(id: String): Boolean {
            return id.startsWith("GPA")
        }

        fun bindMoreButton(dialog: Dialog) {
            val context = dialog.context
            val btnMore = dialog.findViewById<View>(R.id.btn_more)

            // The button may be absent from the dialog layout, and then no listener is set.
            btnMore?.setOnClickListener {
                ThemeStoreFragment.launch(context, context.packageName)
                dialog.dismiss()
            }
        }
    }
}
