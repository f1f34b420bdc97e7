/*
 * Creates the banner, interstitial, native and rewarded ad agents by reflection. Each method reads
 * a class name from AppInfoUtils, instantiates that class through its no-argument constructor and
 * casts it to the slot's type, so every call gives a new instance. Any failure yields null, and
 * callers must handle a missing agent.
 */
package com.ss.common.ads

import android.util.Log
import com.ss.berris.impl.AppInfoUtils

class AdFactory {

    companion object {

        fun createBannerAgent(): AbsBannerAdsAgent? {

            var classz = AppInfoUtils.getAdAgentBanner()
            var agent: AbsBannerAdsAgent? = null
            try {
                agent = Class.forName(classz).newInstance() as AbsBannerAdsAgent
            } catch (e: Exception) {
                agent = null
                // Only this banner path logs a failure. The other three return null without
                // logging. Any exception, including a class of the wrong type or one with no
                // accessible no-argument constructor, ends in null.
                Log.e("Banner", "$classz not found")
            }

            return agent
        }

        fun createInterstitialAd(): AdAgent? {

            var classz = AppInfoUtils.getAdAgentInterstitial()
            var agent: AdAgent? = null
            try {
                agent = Class.forName(classz).newInstance() as AdAgent
            } catch (e: Exception) {
            }

            return agent
        }

        fun createAdsAgent(): AbsAdsAgent? {

            var classz = AppInfoUtils.getAdAgentNative()
            var agent: AbsAdsAgent? = null
            try {
                agent = Class.forName(classz).newInstance() as AbsAdsAgent
            } catch (e: Exception) {
            }

            return agent
        }

        fun createRewardedAd(): AbsRewardedAd? {

            var classz = AppInfoUtils.getAdAgentReward()
            var agent: AbsRewardedAd? = null
            try {
                agent = Class.forName(classz).newInstance() as AbsRewardedAd
            } catch (e: Exception) {
            }

            return agent
        }
    }

}
