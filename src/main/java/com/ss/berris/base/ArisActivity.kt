package com.ss.berris.base

import app.analytics.RemoteConfigManager
import com.ss.arison.multiple.FolderLauncher
import com.ss.berris.ThemeEvent
import com.ss.berris.ads.AdResult
import com.ss.berris.ads.AdType
import com.ss.berris.ads.InterstitialChecker
import com.ss.berris.analytics.Analytics
import com.ss.common.ads.AdAgent
import com.ss.common.ads.AdFactory
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.config.InternalConfigs
import aris.launcher.app.events.ThemeAppliedEvent
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher's app-wide state: remote config, its own settings, the store's prices, whether it
 * is in front, and interstitials shown over it.
 */
abstract class ArisActivity : FolderLauncher() {

    val remoteConfig: RemoteConfigManager get() = RemoteConfigManager.instance

    val configurations: InternalConfigs by lazy { InternalConfigs(this) }

    /**
     * True only between onResume and onPause.
     */
    var isActivityResumed = false

    val skuMap: MutableMap<String, SkuItem> = HashMap()

    private var campaignSuspended = false

    /** Premium users get no ad or campaign when they come back to the launcher. */
    fun shouldBlockAdOnResume(): Boolean = preferences.isPro()

    /** Coming back to the launcher showed no interstitial. */
    open fun onAdNotDisplayedOnResume() {}

    /** An interstitial was shown and closed. */
    open fun onAdFinished() {}

    /** While suspended (a purchase or an ad of the app's own is under way), coming back shows nothing. */
    fun setCampaignSuspended(suspended: Boolean) {
        campaignSuspended = suspended
    }

    override fun onResume() {
        super.onResume()
        isActivityResumed = true
        // A suspension skips exactly one resume: the flag is cleared here, so the next resume asks
        // for an ad again.
        if (campaignSuspended) {
            campaignSuspended = false
            return
        }
        showInterstitial(AdType.appOpen) {
            // Both FAILED and NOT_AVAILABLE count as no ad shown on resume.
            if (it != AdResult.SUCCEED) onAdNotDisplayedOnResume()
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
    }

    /**
     * Shows an interstitial of the given ad type when the type allows one now, through the agent
     * that the manifest names.
     */
    fun showInterstitial(limit: Int, callback: (AdResult) -> Unit) {
        // There is no agent when the checker refuses this type now or the factory returns none.
        val agent = if (InterstitialChecker.isInterstitialAvailable(preferences, limit)) AdFactory.createInterstitialAd() else null
        if (agent == null) {
            callback(AdResult.NOT_AVAILABLE)
            return
        }
        // The agent takes the ad unit first; setting the callback sends the request.
        agent.load(this, AdType.getAdId(this, limit))
        agent.setCallback(object : AdAgent.AdAgentCallback {
            override fun onLoaded(ad: AdAgent) {
                val shown = ad.show(object : AdAgent.AdAgentListener {
                    override fun onShown(ad: AdAgent) {}

                    override fun onClosed() {
                        ad.destroy()
                        callback(AdResult.SUCCEED)
                    }

                    override fun onClicked(ad: AdAgent) {}
                })
                if (shown == AdAgent.SUCCESS) {
                    // The last-shown time is stored per ad type, and only when show reports
                    // success.
                    preferences.setLastInterstitialTime(limit, System.currentTimeMillis())
                } else {
                    // Every ending destroys the agent before the callback runs, so the callback
                    // never sees a live agent.
                    ad.destroy()
                    callback(AdResult.FAILED)
                }
            }

            override fun onFailure(message: String) {
                agent.destroy()
                callback(AdResult.FAILED)
            }
        })
    }

    fun onPurchaseAdSucceed() {
        Analytics.logEvent(this, "purchase_ad_succeed")
    }

    /** Premium users have it at once; the others unlock it by watching a rewarded ad. */
    fun watchAdToUnlockThen(reason: Int, then: () -> Unit) {
        if (preferences.isPro()) {
            then()
            return
        }
        // Suspended, so returning from the rewarded ad does not trigger the app-open interstitial.
        setCampaignSuspended(true)
        billing.RewardAdUnlock(this, "unlock_$reason").start {
            // then runs only when the ad unlocked; any other status calls nothing back.
            if (it == indi.shinado.piping.bridge.IConfigBridge.Status.UNLOCKED) then()
        }
    }

    /** Records what the user changed on the launcher (reasons below). */
    fun setPremiumVipBackground(reason: Int) {
        Analytics.logEventWithValue(this, "premium_vip_bg", reason.toString())
    }

    /** A theme applied with an ad (the daily free theme) shows that ad; then what waited for it runs. */
    @Subscribe
    fun onThemeEvent(event: ThemeEvent) {
        // onAdFinished runs whatever the result, even when no ad was available; an unapplied theme
        // calls neither.
        if (event.applied) showInterstitial(event.adType) { onAdFinished() }
    }

    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        Analytics.logEventWithValue(this, "theme_applied", event.preview)
    }

    /**
     * The reasons setPremiumVipBackground logs as its value.
     */
    companion object {
        const val configChanged = 1
        const val configQuit = 2
        const val colorsChanged = 3
        const val rated = 4
    }
}
