/*
 * Wraps the berris_pref SharedPreferences file with typed accessors for purchase state, points,
 * promotion timing, policy consent and assorted flags. Several reads also write:
 * nextAlternatingType, isFirstTimeWith, consumeFirstInstalled, getPromotionEndTime and the
 * shouldUpdateNotificationIcon getter, so the number and order of calls matter. Premium checks
 * combine local flags with AppInfoUtils and RemoteConfigManager values, ending in
 * shouldShowPaywall. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.ss.berris.impl

import android.content.Context
import app.analytics.RemoteConfigManager
import com.ss.common.Logger
import kotlin.math.max

/**
 * The main preferences store
 */
class PreferenceStore(private val context: Context) {

    private val prefs = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE)

    /**
     * Returns the stored 0 or 1 for this type and stores the other value, so successive calls give
     * 0, 1, 0, 1, starting from 0.
     */
    fun nextAlternatingType(type: String): Int {
        val key = "last_${type}_type"
        val last = prefs.getInt(key, 0)
        prefs.edit().putInt(key, (last + 1) % 2).apply()
        return last
    }

    fun setAttemptPurchase(attempt: Boolean) = prefs.edit().putBoolean("hasAttemptPurchase", attempt).apply()


    /**
     * The stored total is clamped at 0 but the returned value is not: with 3 points, addPoints(-5)
     * stores 0 and returns -2. Every call, a deduction included, also stamps the reward video
     * watch time.
     */
    fun addPoints(points: Int): Int {
        val totalPoints = getPoints() + points
        prefs.edit().putInt("points", max(0, totalPoints)).putLong("lastRewardVideoWatchMs", System.currentTimeMillis()).apply()
        return totalPoints
    }


    fun clearPackageValue(pkg: String) = prefs.edit().remove("wpp_$pkg").apply()

    fun setWppValue(pkg: String, value: String) = prefs.edit().putString("wpp_$pkg", value).apply()

    fun getWppValue(pkg: String) = prefs.getString("wpp_$pkg", "") ?: ""

    fun getPoints(): Int = prefs.getInt("points", 0)

    fun hasEnoughPoints() = getPoints() >= RemoteConfigManager().getInt(RemoteConfigManager.goldToPremium)

    val lastRewardVideoWatchTime: Long
        get() = prefs.getLong("lastRewardVideoWatchMs", 0)

    fun isXAlarmDisabled(): Boolean {
        return prefs.getBoolean("isXAlarmDisabled", false)
    }

    fun disableXAlarm() {
        prefs.edit().putBoolean("isXAlarmDisabled", true).apply()
    }

    fun getLastThemesCheckTime(): Long = prefs.getLong("lastThemesCheckTime", 0L)

    fun updateThemesCheckTime() {
        prefs.edit().putLong("lastThemesCheckTime", System.currentTimeMillis()).apply()
    }

    /**
     * True only on the first call for a given channel, because the flag is cleared at once; later
     * calls return false.
     */
    fun isFirstTimeWith(channel: String): Boolean {
        val first = prefs.getBoolean("isFirstTimeWith$channel", true)
        prefs.edit().putBoolean("isFirstTimeWith$channel", false).apply()
        return first
    }

    val isPolicyAgreed: Boolean
        get() = prefs.getBoolean("isPolicyAgreed", false)

    fun agreePolicy() = prefs.edit().putBoolean("isPolicyAgreed", true).apply()

    fun setInvitationCounts(totalInvitationCounting: Int, invitationCounting: Int) {
        prefs.edit().putInt("invitationCounting", invitationCounting).putInt("totalInvitationCounting", totalInvitationCounting).apply()
    }


    fun hasAttemptedPurchase(): Boolean = prefs.getBoolean("hasAttemptPurchase", false)

    fun setLastInterstitialTime(displayedType: Int, interstitialTime: Long) {
        prefs.edit().putLong("last_displayed_interstitial_$displayedType", interstitialTime).apply()
    }

    fun getLastInterstitialTime(displayedType: Int): Long = prefs.getLong("last_displayed_interstitial_$displayedType", 0L)

    fun getClickedThemeIds(): String = prefs.getString("clickedThemeIds", "") ?: ""

    /**
     * Each id is prefixed with a semicolon, so ids 3 then 7 give ";3;7". A null id writes nothing
     * and returns null.
     */
    fun addClickedThemeId(id: Int?) = id?.let {
        prefs.edit().putString("clickedThemeIds", getClickedThemeIds() + ";$id").apply()
    }

    fun setUnlockWidget4FreeTime() {
        prefs.edit().putLong("unlockWidget4Free", System.currentTimeMillis()).apply()
    }

    fun setUnlockWidgetIfDefaultLauncher(unlock: Boolean) {
        prefs.edit().putBoolean("unlockWidgetIfDefaultLauncherSet", unlock).apply()
    }

    val isWidgetUnlocked: Boolean
        get() = prefs.run {
            // Unlocked for 24 hours after setUnlockWidget4FreeTime. With no stored time, the gap
            // from 0 far exceeds a day, so this reads false.
            return System.currentTimeMillis() - getLong("unlockWidget4Free", 0L) <= 24 * 3600 * 1000L // within one day
        }

    fun setPremiumVip(isPremiumVip: Boolean) = prefs.edit().putBoolean("isPremiumVIP", isPremiumVip).apply()

    /**
     * True only once, and that call also records installedTime; getInstalledTime reports 0 until
     * then.
     */
    fun consumeFirstInstalled(): Boolean {
        val firstInstalled = prefs.getBoolean("firstInstalled", true)
        if (firstInstalled) {
            prefs.edit().putBoolean("firstInstalled", false).putLong("installedTime", System.currentTimeMillis()).apply()
        }
        return firstInstalled
    }

    fun setFromAdCampaign(isFromAdCampaign: Boolean) = prefs.edit().putBoolean("fromAdCampaign", isFromAdCampaign).apply()

    val receivePushTime: Long
        get() = prefs.getLong("receivePushTime", 0L)

    fun getInstalledTime() = prefs.getLong("installedTime", 0L)

    /**
     * isAlwaysAllowed returns true, so any redeem code ever stored by setRedeemCode makes this
     * true.
     */
    fun isPro(): Boolean = isPremium() || (hasRedeemCodeEver() && isAlwaysAllowed())

    private fun isAlwaysAllowed(): Boolean {
        return true
    }

    fun isPremium(): Boolean = AppInfoUtils.isPro() || prefs.getBoolean("isPremiumVIP", false)

    fun isPremium2(): Boolean = prefs.getBoolean("isPremium2", false)

    /**
     * The first call fixes the end at now plus 14,400,000 + 720,000 + 30,000 = 15,150,000 ms and
     * stores it. Later calls return that same instant.
     */
    fun getPromotionEndTime(): Long {
            var endTime = prefs.getLong("promotion_end_time", 0)
            if (endTime == 0L) {
                val durationInMin = 60 * 4L // 4hours
                endTime = System.currentTimeMillis() + durationInMin * 60 * 1000
                endTime += 12 * 60 * 1000 //12min
                endTime += 30 * 1000 //30s
                prefs.edit().putLong("promotion_end_time", endTime).apply()
            }
            return endTime
        }

    private fun hasRedeemCodeEver() = prefs.contains("redeemCode")

    fun isConfigAvailable(): Boolean {
        return prefs.getBoolean("isConfigAvailable", false)
    }

    fun setConfigAvailable(available: Boolean) = prefs.edit().putBoolean("isConfigAvailable", available).apply()


    fun shouldShowPaywall(): Boolean {
        val rConfig = RemoteConfigManager.instance
        val hasReceivedRemoteConfig = rConfig.getBoolean(RemoteConfigManager.has_received_remote_config)
        Logger.d("bPref", "has received config:$hasReceivedRemoteConfig")
        // When AppInfoUtils.isPro() holds, the paywall shows until remote config has arrived.
        if (AppInfoUtils.isPro() && !hasReceivedRemoteConfig)
            return true
        // When AppInfoUtils.isPro() is false, only local pro status or enough points decide; the
        // remote switch and the free trial are skipped.
        if (!AppInfoUtils.isPro()) {
            val isProOrHasEnoughPt = isPro() || hasEnoughPoints()
            Logger.d("bPref", "not pro -> $isProOrHasEnoughPt")
            return isProOrHasEnoughPt
        }
        val configurable = RemoteConfigManager.pro_configurable + "_" + AppInfoUtils.getChannelSuffix(context)
        val shouldShow = rConfig.getBoolean(configurable)
        val show = isPro() || hasEnoughPoints() || shouldShow
        Logger.d("bPref", "$configurable -> $shouldShow")
        if (!show) {
            val freeTrailLimit = RemoteConfigManager.instance.getInt(RemoteConfigManager.freeTrailMin)
            // minutes since installation
            val freeTrailTime = (System.currentTimeMillis() - getInstalledTime()) / 60000L
            Logger.d("bPref", "free trail:$freeTrailTime, $freeTrailLimit")
            return freeTrailTime < freeTrailLimit
        }
        return show
    }


    fun setOriginal(action: String) {
        prefs.edit().putString("original", action).apply()
    }

    fun getOriginal(): String? = prefs.getString("original", null)

    fun setRedeemCode(code: String) = prefs.edit().putString("redeemCode", code).putLong("redeemTime", System.currentTimeMillis()).apply()

    /**
     * Each read clears the shouldUpdateNotificationIcon flag before returning the stored icon
     * value, which is 0 when none is set.
     */
    val shouldUpdateNotificationIcon: Int
        get() {
            prefs.edit().putBoolean("shouldUpdateNotificationIcon", false).apply()
            return prefs.getInt("notificationIcon", 0)
        }

}
