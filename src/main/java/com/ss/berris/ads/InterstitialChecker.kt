/*
 * Decides whether an ad of a given type may show now. Legacy builds always get false. Otherwise
 * the user must not be premium, the type's remote flag must be on, and the whole minutes since
 * that type's last recorded show must reach the interval from AdType.getAdInterval.
 */
package com.ss.berris.ads

import app.analytics.RemoteConfigManager
import com.ss.berris.impl.AppInfoUtils
import com.ss.berris.impl.PreferenceStore
import com.ss.common.Logger

class InterstitialChecker {
    companion object {
        fun isInterstitialAvailable(bPref: PreferenceStore, type: Int): Boolean {

            if (AppInfoUtils.isLegacy()) {
                return false
            }
            val remoteConfig = RemoteConfigManager()

            val isAdEnabled = AdType.isAdEnabled(type)
            val isPremium = bPref.isPro()
            var lastInterstitialTime = bPref.getLastInterstitialTime(type)
            // With no recorded show, goPremium treats the remote first-delay as already elapsed: a
            // delay of 30 with an interval of 60 gives 30 minutes, so it is not yet available,
            // while a delay of 60 passes.
            if (lastInterstitialTime == 0L && type == AdType.goPremium) {
                val time = remoteConfig.getInt(RemoteConfigManager.goPremiumFirstDelayKey())
                lastInterstitialTime = System.currentTimeMillis() - (time * 60000L)
            }
            val length = System.currentTimeMillis() - lastInterstitialTime
            val minutes = length / 60000
            val interval = AdType.getAdInterval(type)
            val intervalPassed = minutes >= interval
            val available = !isPremium && isAdEnabled && intervalPassed
            Logger.d("Interstitial", "ad available: isPremium[$isPremium], type[$type], enabled[$isAdEnabled], length[$minutes], interval[$interval] -> $available")
            return available
        }
    }

}
