/*
 * Turns ad lifecycle events into debug log lines and analytics events. Each named method tags the
 * event with a fixed short string and passes it to logEvent. There is a String form and an Int
 * form of each method. The Int forms first turn the ad type constant into a readable name through
 * the shared AdTypeNames instance in the companion. logEvent always writes a debug line but sends
 * the analytics event only when a Context was supplied, so a logger built with null still produces
 * local logs.
 */
package com.ss.berris.analytics

import android.content.Context
import com.ss.berris.ads.AdType
import com.ss.common.Logger

class AdEventLogger(private val context: Context?) {

    fun logTrigger(type: String) {
        logEvent(type, "trigger")
    }

    fun logSucceeded(type: String) {
        logEvent(type, "succeed")
    }

    fun logReload(type: String) {
        logEvent(type, "repload")
    }

    fun logRestoreFailed(type: String) {
        logEvent(type, "restoreF")
    }

    fun logNotReady(type: String) {
        logEvent(type, "notReady")
    }

    fun logFail(type: String, errorCode: String) {
        logEvent(type, "fail")
    }

    fun logInstanceNull(type: String) {
        logEvent(type, "instanceNull")
    }

    fun logClick(type: String) {
        logEvent(type, "click")
    }

    fun logNotAvailable(type: String) {
        logEvent(type, "notAvailable")
    }

    fun logDisplay(type: String) {
        logEvent(type, "display")
    }

    fun logPaused(type: String) {
        logEvent(type, "paused")
    }

    fun logCallShow(type: String) {
        logEvent(type, "callShow")
    }

    fun logDismissOnResume(type: String) {
        logEvent(type, "disOnR")
    }

    fun logLoad(type: String) {
        logEvent(type, "load")
    }

    fun logForceShow(type: String) {
        logEvent(type, "forceShow")
    }

    /**
     * The debug line joins type and event with an underscore, so type "banner" and event "click"
     * give "banner_click". The analytics event is named AL2 and carries type and event as separate
     * values.
     */
    fun logEvent(type: String, event: String) {
        Logger.d("AdLogs", "${type}_$event")
        context?.let { Analytics.logEventWithValues(it, "AL2", type, event) }
    }

    fun logTrigger(type: Int) {
        logTrigger(typeNames.nameOf(type))
    }

    fun logSucceeded(type: Int) {
        logSucceeded(typeNames.nameOf(type))
    }

    fun logReload(type: Int) {
        logReload(typeNames.nameOf(type))
    }

    fun logRestoreFailed(type: Int) {
        logRestoreFailed(typeNames.nameOf(type))
    }

    fun logNotReady(type: Int) {
        logNotReady(typeNames.nameOf(type))
    }

    fun logFail(type: Int, errorCode: String) {
        logFail(typeNames.nameOf(type), errorCode)
    }

    fun logInstanceNull(type: Int) {
        logInstanceNull(typeNames.nameOf(type))
    }

    fun logClick(type: Int) {
        logClick(typeNames.nameOf(type))
    }

    fun logNotAvailable(type: Int) {
        logNotAvailable(typeNames.nameOf(type))
    }

    fun logDisplay(type: Int) {
        logDisplay(typeNames.nameOf(type))
    }

    fun logPaused(type: Int) {
        logPaused(typeNames.nameOf(type))
    }

    fun logCallShow(type: Int) {
        logCallShow(typeNames.nameOf(type))
    }

    fun logDismissOnResume(type: Int) {
        logDismissOnResume(typeNames.nameOf(type))
    }

    fun logLoad(type: Int) {
        logLoad(typeNames.nameOf(type))
    }

    fun logForceShow(type: Int) {
        logForceShow(typeNames.nameOf(type))
    }

    class AdTypeNames {
        /**
         * Looks the constant up in a map that is rebuilt on every call. An Int that is not among
         * the keys, say 99, falls back to its decimal text, so logLoad(99) logs "99_load".
         */
        fun nameOf(type: Int): String {
            return mapOf(
                AdType.goPremium to premiumDialogTag,
                AdType.rewardInterstitial to "resume",
                AdType.rewardInterstitialCn to rewardTag,
                AdType.premiumCn to "ExitInt",
                AdType.appOpen to "apply",
                AdType.premiumPromo to "preview",
                AdType.splash to "cpFeedPrv",
                AdType.exitBanner to "openAd",
                AdType.goPremiumSecondary to "ArisPage",
                AdType.premiumPlain to "config",
                AdType.window to "window",
                AdType.banner to "banner",
                AdType.interstitial to "cpFeed"
            )[type] ?: type.toString()
        }

        /**
         * These are getters, not stored copies. The companion creates typeNames before it assigns
         * the tag strings, so a copy stored at construction would have read null instead of the
         * tags.
         */
        val premiumDialogTag: String
            get() = AdEventLogger.premiumDialogTag
        val rewardTag: String
            get() = AdEventLogger.rewardTag
    }

    companion object {
        val typeNames = AdTypeNames()
        val premiumDialogTag = "GoPremiumDialog"
        val rewardTag = "RewardIT"
    }
}
