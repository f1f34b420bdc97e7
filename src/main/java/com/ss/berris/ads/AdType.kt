/*
 * Maps integer ad placement codes to ad unit ids, minimum intervals and enabled flags. Each value
 * is read from remote config, with bundled string resources as the fallback. The private constants
 * hold the codes and the public getters expose them. Callers pass those getter values into
 * getAdId, getAdInterval and isAdEnabled, whose when branches compare against the same getters.
 * initialize is meant to run before any of those reads. getAdId serves China builds straight from
 * resources; otherwise it looks up a channel-suffixed remote key and uses local ids only when the
 * remote value is empty.
 */
package com.ss.berris.ads

import android.content.Context
import app.analytics.RemoteConfigManager
import com.ss.berris.impl.AppInfoUtils
import com.ss.common.Logger
import com.ss.common.R

class AdType {
    companion object {
        /**
         * Every code here is distinct; reusing a value would make the later branch for it in each
         * when unreachable.
         */
        private val feedWallpaperType = 1
        private val rewardInterstitialCnType = 2
        private val goPremiumType = 3
        private val premiumPromoType = 4
        private val goPremiumSecondaryType = 6
        private val windowType = 7
        private val windowAdmobType = 8
        private val rewardInterstitialType = 10
        private val premiumCnType = 11
        private val feedOnEnterType = 12
        private val appOpenType = 13
        private val appDrawerType = 14
        private val exitBannerType = 15
        private val premiumPlainType = 16
        private val bannerType = 17
        private val interstitialType = 18
        private val rewardVideoType = 19
        private val splashType = 20
        private val nativeType = 21
        private val windowFbType = 22
        private val goPremiumAltType = 5
        private val rewardVideoCnType = 100

        val banner get() = bannerType
        val interstitial get() = interstitialType
        val splash get() = splashType
        val goPremiumAlt get() = goPremiumAltType
        val windowAdmob get() = windowAdmobType
        val native get() = nativeType
        val windowFb get() = windowFbType
        val feedWallpaper get() = feedWallpaperType
        val premiumPromo get() = premiumPromoType
        val goPremium get() = goPremiumType
        val window get() = windowType
        val appOpen get() = appOpenType
        val appDrawer get() = appDrawerType
        val rewardVideo get() = rewardVideoType
        val rewardInterstitial get() = rewardInterstitialType
        val exitBanner get() = exitBannerType
        val goPremiumSecondary get() = goPremiumSecondaryType
        val rewardInterstitialCn get() = rewardInterstitialCnType
        val rewardVideoCn get() = rewardVideoCnType
        val premiumCn get() = premiumCnType
        val premiumPlain get() = premiumPlainType
        val feedOnEnter get() = feedOnEnterType

        /**
         * Sets up remote config ahead of the first read of an id, interval or enabled flag.
         */
        fun initialize() {
            RemoteConfigManager().ensureConfig()
        }

        /**
         * Pro builds get the pro resource id. Otherwise the resource holds ';'-separated ids, and
         * unless the remote goPremiumFullIds flag is true the last segment is cut off: "a;b;c"
         * becomes "a;b", "a;" becomes "a", and "a" with no separator is returned unchanged.
         */
        private fun getGoPremiumId(context: Context): String =
                if (AppInfoUtils.isPro()) {
                    context.getString(R.string.ad_id_go_premium_pro)
                } else {
                    val adIdGoPremium = context.getString(R.string.ad_id_go_premium)
                    val remoteConfig = RemoteConfigManager()
                    if (remoteConfig.getBoolean(RemoteConfigManager.goPremiumFullIdsKey())) {
                        adIdGoPremium
                    } else {
                        val list = adIdGoPremium.split(";")
                        if (list.size >= 2) {
                            val i = adIdGoPremium.lastIndexOf(";")
                            adIdGoPremium.substring(0, i)
                        } else {
                            adIdGoPremium
                        }
                    }
                }

        /**
         * Used only as the local fallback for feedOnEnter in getAdId.
         */
        private fun getExitBannerId(context: Context): String = if (AppInfoUtils.isPro()) {
            context.getString(R.string.ad_id_exit_banner_pro)
        } else {
            context.getString(R.string.ad_id_exit_banner)
        }

        /**
         * Used only as the local fallback for goPremiumSecondary in getAdId.
         */
        private fun getRewardVideoId(context: Context) = if (AppInfoUtils.isPro()) {
            context.getString(R.string.ad_id_reward_video_pro)
        } else {
            context.getString(R.string.ad_id_reward_video)
        }

        /**
         * Picks the remote-config key for the type and returns its integer, which
         * InterstitialChecker compares with elapsed whole minutes. Some types share a key:
         * feedWallpaper with rewardVideo, rewardInterstitial with premiumPlain, and native with
         * windowFb. Types with no branch, such as goPremiumAlt or window, read an empty key.
         */
        fun getAdInterval(type: Int): Int = RemoteConfigManager().getInt(when (type) {
            feedWallpaper,
            rewardVideo -> {
                RemoteConfigManager.intervalDefaultKey()
            }
            goPremium -> {
                RemoteConfigManager.intervalGoPremiumKey()
            }
            windowAdmob -> {
                RemoteConfigManager.intervalWindowAdmobKey()
            }
            rewardInterstitial,
            premiumPlain -> {
                RemoteConfigManager.intervalRewardInterstitialKey()
            }
            premiumCn -> {
                RemoteConfigManager.intervalPremiumCnKey()
            }
            appOpen -> {
                RemoteConfigManager.intervalAppOpenKey()
            }
            appDrawer -> {
                RemoteConfigManager.intervalAppDrawerKey()
            }
            splash-> {
                RemoteConfigManager.intervalSplashKey()
            }
            interstitial -> {
                RemoteConfigManager.intervalInterstitialKey()
            }
            banner -> {
                RemoteConfigManager.intervalBannerKey()
            }
            native, windowFb -> {
                RemoteConfigManager.intervalNativeKey()
            }
            else -> {
                ""
            }
        })

        fun getAdId(context: Context, type: Int): String {

            // China builds return a resource id before any remote lookup, so remote overrides
            // never apply there. Seven types share the go-premium-cn id, and types without a
            // branch, such as banner or exitBanner, get an empty string.
            if (AppInfoUtils.isChina()) {
                return when (type) {
                    feedWallpaper,
                    goPremium,
                    rewardInterstitial,
                    feedOnEnter,
                    appOpen,
                    premiumCn, premiumPlain -> context.getString(R.string.ad_id_go_premium_cn)
                    premiumPromo -> context.getString(R.string.ad_id_reward_interstitial_cn)
                    goPremiumSecondary -> context.getString(R.string.ad_id_reward_video_cn)
                    rewardVideoCn -> context.getString(R.string.ad_id_x)
                    window -> context.getString(R.string.ad_id_feed_wallpaper_cn)
                    windowAdmob -> context.getString(R.string.ad_id_window_cn)
                    appDrawer -> context.getString(R.string.ad_id_feed_on_enter_cn)
                    else -> ""
                }
            }

            // The remote key is the type's base key plus "_" and this channel suffix, so each
            // suffix can carry its own id. feedWallpaper, rewardInterstitial, premiumCn, appOpen,
            // rewardVideo and premiumPlain all share the default key.
            val channel = context.let { AppInfoUtils.getChannelSuffix(it) }
            val remoteConfig = RemoteConfigManager()
            val adProfile = when (type) {
                feedWallpaper -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                goPremiumAlt -> RemoteConfigManager.adIdGoPremiumAltKey() + "_" + channel
                goPremium -> RemoteConfigManager.adIdGoPremiumKey() + "_" + channel
                rewardInterstitial -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                premiumPromo -> RemoteConfigManager.adIdPremiumPromoKey() + "_" + channel
                goPremiumSecondary -> RemoteConfigManager.adIdGoPremiumSecondaryKey() + "_" + channel
                window -> RemoteConfigManager.adIdWindowKey() + "_" + channel
                windowAdmob -> RemoteConfigManager.adIdWindowAdmobKey() + "_" + channel
                premiumCn -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                appOpen -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                feedOnEnter -> RemoteConfigManager.adIdFeedOnEnterKey() + "_" + channel
                rewardVideo -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                exitBanner -> RemoteConfigManager.adIdExitBannerKey() + "_" + channel
                appDrawer -> RemoteConfigManager.adIdAppDrawerKey() + "_" + channel
                premiumPlain -> RemoteConfigManager.adIdDefaultKey() + "_" + channel
                banner -> RemoteConfigManager.adIdBannerKey() + "_" + channel
                else -> ""
            }
            // Types without a profile (native, windowFb, splash, interstitial and the two Cn
            // reward types) query an empty key here.
            val remoteAdId = remoteConfig.getString2(adProfile)

            // Resolved and logged on every non-China call, before it is known whether the remote
            // value is empty.
            val googleId = getGoPremiumId(context).also {
                Logger.d("AdType", "goPremiumId: $it")
            }
            // A non-empty remote value always wins. Otherwise local resources are used, and the
            // seven types in the first branch all fall back to the go-premium id. Types with no
            // branch here, such as goPremiumAlt, splash or interstitial, end up with an empty
            // string.
            return if (remoteAdId.isEmpty()) when (type) {
                feedWallpaper,
                goPremium,
                rewardInterstitial,
                premiumCn,
                appOpen,
                rewardVideo,
                premiumPlain -> googleId
                premiumPromo -> context.getString(R.string.ad_id_reward_interstitial)
                goPremiumSecondary -> getRewardVideoId(context)
                rewardVideoCn -> context.getString(R.string.ad_id_x)
                window -> context.getString(R.string.ad_id_feed_wallpaper)
                windowAdmob -> context.getString(R.string.ad_id_window)
                appDrawer -> context.getString(R.string.ad_id_app_drawer)
                exitBanner -> context.getString(R.string.ad_id_app_open)
                feedOnEnter -> getExitBannerId(context)
                banner -> context.getString(R.string.ad_id_banner)
                native -> context.getString(R.string.ad_id_window_admob)
                windowFb -> context.getString(R.string.ad_id_window_fb)
                else -> ""
            } else remoteAdId
        }

        /**
         * Returns the remote boolean for the type's flag key. appOpen and rewardVideo share one
         * flag, and types without a branch (window, premiumPromo, native, windowFb and others)
         * read an empty key.
         */
        fun isAdEnabled(type: Int): Boolean =
            RemoteConfigManager().getBoolean(
                when (type) {
                    feedWallpaper -> RemoteConfigManager.enabledFeedWallpaperKey()
                    goPremiumAlt -> RemoteConfigManager.enabledGoPremiumAltKey()
                    goPremium -> RemoteConfigManager.enabledGoPremiumKey()
                    rewardInterstitial -> RemoteConfigManager.enabledRewardInterstitialKey()
                    premiumCn -> RemoteConfigManager.enabledPremiumCnKey()
                    feedOnEnter -> RemoteConfigManager.enabledFeedOnEnterKey()
                    appOpen,
                    rewardVideo -> RemoteConfigManager.enabledAppOpenKey()
                    exitBanner -> RemoteConfigManager.enabledExitBannerKey()
                    appDrawer -> RemoteConfigManager.enabledAppDrawerKey()
                    premiumPlain -> RemoteConfigManager.enabledPremiumPlainKey()
                    windowAdmob -> RemoteConfigManager.enabledWindowAdmobKey()
                    banner -> RemoteConfigManager.enabledBannerKey()
                    splash -> RemoteConfigManager.enabledSplashKey()
                    interstitial -> RemoteConfigManager.enabledInterstitialKey()
                    else -> ""
                }
            )

    }
}
