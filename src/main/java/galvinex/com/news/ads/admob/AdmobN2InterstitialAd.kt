/*
 * Shows an AdmobAdsAgent native ad as a full-screen interstitial by starting NativeAdActivity.
 * load creates the inner agent, setCallback attaches a callback and requests the ad, and show
 * opens the activity once the ad has loaded. The loaded agent and the show listener are kept in
 * companion fields, which all instances share.
 */
package galvinex.com.news.ads.admob

import android.content.Context
import android.content.Intent
import com.ss.common.Logger
import com.ss.common.ads.AdAgent
import com.ss.common.ads.AdAgent.AdAgentCallback
import com.ss.common.ads.AdAgent.AdAgentListener
import com.ss.common.ads.AdAgentBase
import galvinex.com.news.ads.nativead.NativeAdActivity

class AdmobN2InterstitialAd : AdAgent {
    private var context: Context? = null
    private var agent: AdmobAdsAgent? = null
    private val tag = "AdmobN2InterstitalAd"

    companion object {
        /**
         * Each successful load or show overwrites these, so the latest ad and listener win.
         */
        var sharedAgent: AdAgentBase? = null
        var sharedListener: AdAgentListener? = null
    }

    override fun load(context: Context, id: String) {
        this.context = context
        Logger.d(tag, id)
        agent = AdmobAdsAgent()
        agent?.load(context, id)
    }

    private var loaded = false
    override fun setCallback(callback: AdAgentCallback?) {
        attachCallback(callback)

        agent?.loadAd()
    }

    fun attachCallback(callback: AdAgentCallback?) {
        agent?.setCallback(object : AdAgentBase.NativeCallback {
            override fun onLoaded(adAgent: AdAgentBase?) {
                loaded = true
                sharedAgent = adAgent
                callback?.onLoaded(this@AdmobN2InterstitialAd)
            }

            override fun onFailure(adAgent: AdAgentBase?, message: String?) {
                callback?.onFailure(message ?: "nil")
            }
        })
    }

    override fun show(listener: AdAgentListener?): Int {
        if (!loaded) return AdAgent.DEFAULT.notLoaded()
        context?.let {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            it.startActivity(Intent(it, NativeAdActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        // onShown is reported right after the start request, not when the activity appears.
        listener?.onShown(this)

        sharedListener = listener

        // Reached only with a loaded ad, so load has set the context.
        return AdAgent.DEFAULT.success()
    }

    override fun destroy() {
        agent?.destroy()
    }

}
