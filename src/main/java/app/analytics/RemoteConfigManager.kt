/*
 * Reads feature flags, ad settings and other values from Firebase Remote Config, and names the
 * Remote Config parameters the app looks up. One lazily built FirebaseRemoteConfig backs every
 * getter; on first access it is set to fetch at most hourly, given bundled XML defaults, and told
 * to fetch and activate in the background. The context-taking getters try a channel-specific key
 * first, then the plain key, then the caller's default, while the plain getters use Firebase's own
 * typed reads. Callers share one manager through the companion's instance, and can call
 * ensureConfig early so the fetch starts before the first read.
 */
package app.analytics

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppInfoUtils
import com.ss.common.R

class RemoteConfigManager {
    /**
     * Backing holder for the Firebase instance; the custom getter builds and configures it on
     * first read, so every method that touches remoteConfig goes through that setup.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
        get() {
            if (field == null) {
                // getInstance returns Firebase's shared default instance, so the settings and
                // defaults below apply app-wide, not only to this manager.
                field = FirebaseRemoteConfig.getInstance()
                val configSettings = FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(60 * 60L)
                        .build()
                field?.setConfigSettingsAsync(configSettings)
                // Bundled defaults supply values for keys the server has not sent, which keeps
                // reads meaningful before the first fetch completes.
                field?.setDefaultsAsync(R.xml.remote_config_defaults)
                // These three calls return Tasks that are not awaited, so reads made right after
                // first access may still see defaults or earlier activated values until the fetch
                // finishes.
                field?.fetchAndActivate()
            }

            return field
        }


    /**
     * Channel override lookup: with a channel suffix of "x", key "alarm_enabled" reads
     * "alarm_enabled_x" first and uses plain "alarm_enabled" only when the override is empty.
     */
    fun getBooleanForKey(context: Context, key: String, default: Boolean): Boolean {
        val suf = AppInfoUtils.getChannelSuffix(context)
        // Firebase returns an empty string for a key with no value, so empty is treated as "not
        // set" here.
        val result = remoteConfig?.getString("${key}_$suf") ?: ""
        val value = if (result.isEmpty()) remoteConfig?.getString(key) ?: "" else result
        // An empty result from both lookups gives the caller's default.
        return if (value.isEmpty()) default else try {
            // Kotlin's toBoolean gives true only for "true" in any letter case; any other text,
            // such as "1" or "yes", gives false rather than the default.
            value.toBoolean()
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Has no channel override or caller default: a missing key gives Firebase's default of false,
     * and the value must be stored as a boolean-readable string on the server.
     */
    fun getBoolean(key: String): Boolean {
        return remoteConfig?.getBoolean(key)
                ?: false
    }

    /**
     * Uses the same override-then-plain lookup as getBooleanForKey, but parses the text as an Int.
     */
    fun getIntForKey(context: Context, key: String, default: Int): Int {
        val suf = AppInfoUtils.getChannelSuffix(context)
        val result = remoteConfig?.getString("${key}_$suf") ?: ""
        val value = if (result.isEmpty()) remoteConfig?.getString(key) ?: "" else result
        return if (value.isEmpty()) default else try {
            // Text like "15" gives 15; "15.5", "abc" or a number beyond Int range throws
            // NumberFormatException, which the catch turns into the caller's default.
            value.toInt()
        } catch (e: Exception) {
            default
        }
    }

    fun getInt(key: String): Int {
        // Firebase reads the value as a Long, with 0 for a missing key; toInt keeps only the low
        // 32 bits, so 4294967297 becomes 1 rather than failing.
        return remoteConfig?.getLong(key)?.toInt()
                ?: 0
    }

    /**
     * No channel override is tried; a missing key yields an empty string.
     */
    fun getString2(key: String): String {
        return remoteConfig?.getString(key)
                ?: ""
    }

    /**
     * Same result as getString2; both names read the plain key only.
     */
    fun getString(key: String): String = getString2(key)

    // Initializes the remote config instance ahead of the first read
    fun ensureConfig() {
        // Reading the property runs its getter, which triggers the one-time setup and background
        // fetch as a side effect.
        remoteConfig
    }

    /**
     * Each value is the literal Remote Config parameter name looked up; the Kotlin name does not
     * always match it, for example bannerAdEnabled4 reads "banner_ad_enabled5", so check the
     * string before changing a server key.
     */
    companion object {
        val test = "test"

        val is_config_available = "is_config_available"
        val wppAppPkgName = "wppAppPkgName"

        val ad_fail_to_update_urls = "ad_fail_to_update_urls"
        val it_ad_fail_to_update = "it_ad_fail_to_update"
        val itAdHasBaseEcpm = "itAdHasBaseEcpm"
        val itTimeoutMS = "itTimeoutMS"
        val itManualTimeout = "itManualTimeout"

        val epAutoApply = "ep_auto_apply"
        val hour_to_display_unlock = "hour_to_display_unlock"
        val check_themes_time_min = "check_themes_time_min"
        val always_use_system_notification = "always_use_system_notification"

        val has_received_remote_config = "has_received_remote_config"

        val login_for_config = "login_for_config"


        val use_popup_new_theme = "use_popup_new_theme"
        val always_reload_interstitial_ad = "always_reload_interstitial_ad"

        val reward_as_free_method = "reward_as_free_method"
        val ad_gap_banner_reload = "ad_gap_banner_reload"
        val mopub_nb_reload = "mopub_nb_reload"
        val shouldClearNewThemeHint = "shouldClearNewThemeHint"


        val ad_banner_max_visible = "ad_banner_max_visible"
        val alarm2_banner_mapping = "alarm2_banner_mapping"

        val interstitial_on_resume = "interstitial_on_resume"
        val interstitial_on_resume_pro = "interstitial_on_resume_pro"
        val ad_gap_window_adfb = "ad_gap_window_adfb"
        val ad_gap_window_reload2 = "ad_gap_window_reload2"
        val interstitial_go_premium = "interstitial_go_premium"
        val ad_window_max_visible2 = "ad_window_max_visible2"
        val ad_gap_window2 = "ad_gap_window2"
        val window_ad_enabled2 = "window_ad_enabled2"
        val alarm_enabled = "alarm_enabled"
        val words_in_share_location = "words_in_share_location"
        val use_interstitial_4_reward = "use_interstitial_4_reward"
        val show_p_tutorial_on_start = "show_p_tutorial_on_start"

        val campaign_store = "campaign_store"
        val campaign_theme_ids = "campaign_theme_ids"

        val campaign_config = "campaign_config"
        val campaign_reward_failed = "campaign_reward_failed"
        val campaign_app_drawer = "campaign_app_drawer"
        val campaign_exit = "campaign_exit"
        val campaign_vip_failed2 = "campaign_vip_failed2"
        val toManyAdsCurrencies = "to_many_ads_currencies"

        val bRewardFailedCp = "b_reward_failed_cp"
        val goldToPremium = "goldToPremium"

        val push_apply_now = "push_apply_now"

        val goPremiumAfterResumeAd = "goPremiumAfterResumeAd"
        val goPremiumAfterResumeAdMax = "goPremiumAfterResumeAdMax"
        val goPremiumAfterAdsGap = "go_premium_after_ads_gap"
        val goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd"
        val apply_theme_strategy = "apply_theme_strategy"
        val hasPaidThemes = "has_paid_themes"
        val available_package_json = "available_package_json"
        val pro_configurable = "pro_configurable"
        val freeTrailMin = "free_trail_min"


        val shouldDisplayAdNotEarningPts = "should_display_ad_not_earning_pts"

        val forceDisplayWhenNotReady = "forceDisplayWhenNotReady"

        val minsToWatchRewardVideo = "minsToWatchRewardVideo"

        val locationShowSendBtn = "locationShowSendBtn"
        val serverWallpaperPrefix = "server_wallpaper_prefix"

        val notificationAdType = "notification_ad_type"

        val rewardedNotEnabled = "rewarded_not_enabled"

        val alarm2ThemeIds = "alarm2_theme_ids"

        val alarmEnabledOnInit = "alarm_enabled_on_init"
        val alarmIgnoreOnHomeSet = "alarm_ignore_on_home_set"
        val alarmGapInHours = "alarm_gap_in_hours"

        val sThemeCount2apply = "s_theme_count2apply"

        val loginRequiredGoVIP = "loginRequiredGoVIP"

        val alarmSetOnSplash = "alarm_set_on_splash"

        val countToLockWidget = "count_to_lock_widget"
        val shouldDisplayAdOnResume = "shouldDisplayAdOnResume"
        val shouldLockWidget = "should_lock_widget"
        val adGapExitInterstitial = "adGapExitInterstitial"
        val adEnabledApplyTheme = "adEnabledApplyTheme"
        val adGapApplyTheme = "adGapApplyTheme"
        val applyInCpToWatch = "apply_in_cp_to_watch"

        val gpaaOffset = "gpaa_offset"
        val adIdOnResume5 = "adIdOnResume5"
        val adIdBanner5 = "adIdBanner5"
        val adIdWallpaperFeed = "adIdWallpaperFeed"
        val adIdWindow5 = "adIdWindow5"
        val adIdGoPremium5 = "adIdGoPremium5"
        val adIdRewardedVideo5 = "adIdRewardedVideo5"
        val adIdRewardInterstitial5 = "adIdRewardInterstitial5"
        val adIdExitBanner2 = "adIdExitBanner2"
        val adIdAppDrawer = "adIdAppDrawer"
        val adIdAppOpen2 = "adIdAppOpen2"
        val adIdRateUs = "adIdRateUs"

        val resumeAdFreezeMinute = "resumeAdFreezeMinute"

        val loginToUnlockPlugins = "login_to_unlock_plugins"

        val maxDisplayDrawer = "maxDisplayDrawer"

        val adGapAppDrawer = "adGapAppDrawer"
        val adGapBanner = "ad_gap_banner"
        val adEnabledAppDrawer = "adEnabledAppDrawer2"
        val adEnabledAppOpen = "adEnabledAppOpen2"
        val adEnabledExitBanner = "adEnabledExitBanner2"
        val adEnabledExitInterstitial = "adEnabledExitInterstitial"
        val adEnabledRateUs = "adEnabledRateUs"
        val adEnabledResumeArisPage = "adEnabledResumeArisPage"
        val adEnabledFeedCampaign = "adEnabledFeedCampaign"
        val adGapFeedCampaign = "ad_gap_feed_campaign"
        val bannerAdEnabled4 = "banner_ad_enabled5"

        val adGapOnResume = "adGapOnResume"
        val adGapGoPremium = "adGapGoPremium"
        val adEnabledOnResume = "adEnabledOnResume"
        val adEnabledConfigTheme = "adEnabledConfigTheme"
        val adEnabledGoPremium = "adEnabledGoPremium_v2"
        val adGapPreviewCampaign = "ad_gap_preview_campaign"
        val usePreviewCampaign = "use_preview_campaign"

        val showQuitDialog = "show_quit_dialog"
        val showRateUsMax = "show_rate_us_max2"

        val widgetFreeMethodMax = "widget_free_method_max"

        val adGapArisOnResume = "adGapArisOnResume"

        val displayPushHomeSet = "displayPushHomeSet"

        val displayOriginalPrice = "displayOriginalPrice"
        val displayCountDown = "displayCountDown"
        val displayLastMinuteDiscount = "displayLastMinuteDiscount"

        val displayEarnPointsDialog = "displayEarnPointsDialog"
        val displaySetDefaultHomeDialog = "displaySetDefaultHomeDialog"

        val selectPluginKey = "select_plugin"
        val SLOT_KEY = "slot_key"
        val themePreloadGapMinutes = "theme_preload_gap_minutes"

        /**
         * These functions return fixed parameter names, the same string on every call.
         */
        fun bannersKey() = "banners"
        fun updateTargetKey() = "update_target"
        fun goPremiumFirstDelayKey() = "go_premium_first_delay"
        fun goPremiumFullIdsKey() = "go_premium_full_ids"

        // Keys of the ad placements (intervals, ids, enabled flags); where a key above already
        // names the placement, the function returns it.

        fun intervalDefaultKey() = "adGapDefault"
        /**
         * Returning the constant instead of repeating its text keeps both names on one parameter,
         * so changing adGapGoPremium's string changes this key as well.
         */
        fun intervalGoPremiumKey() = adGapGoPremium
        fun intervalWindowAdmobKey() = ad_gap_window2
        fun intervalRewardInterstitialKey() = "adGapRewardInterstitial"
        fun intervalPremiumCnKey() = "adGapPremiumCn"
        fun intervalAppOpenKey() = adGapOnResume
        fun intervalAppDrawerKey() = adGapAppDrawer
        fun intervalSplashKey() = "adGapSplash"
        fun intervalInterstitialKey() = adGapExitInterstitial
        fun intervalBannerKey() = adGapBanner
        fun intervalNativeKey() = ad_gap_window_adfb

        fun adIdDefaultKey() = "adIdDefault"
        fun adIdGoPremiumAltKey() = "adIdGoPremiumAlt"
        /**
         * The function names here do not always match the constant they return, as
         * adIdPremiumPromoKey returning adIdRewardInterstitial5 shows, so trace the returned
         * constant to learn which parameter is read.
         */
        fun adIdGoPremiumKey() = adIdGoPremium5
        fun adIdPremiumPromoKey() = adIdRewardInterstitial5
        fun adIdGoPremiumSecondaryKey() = adIdRewardedVideo5
        fun adIdWindowKey() = adIdWindow5
        fun adIdWindowAdmobKey() = "adIdWindowAdmob"
        fun adIdFeedOnEnterKey() = "adIdFeedOnEnter"
        fun adIdExitBannerKey() = adIdExitBanner2
        fun adIdAppDrawerKey() = adIdAppDrawer
        fun adIdBannerKey() = adIdBanner5

        fun enabledFeedWallpaperKey() = "adEnabledFeedWallpaper"
        fun enabledGoPremiumAltKey() = "adEnabledGoPremiumAlt"
        fun enabledGoPremiumKey() = adEnabledGoPremium
        fun enabledRewardInterstitialKey() = "adEnabledRewardInterstitial"
        fun enabledPremiumCnKey() = "adEnabledPremiumCn"
        fun enabledFeedOnEnterKey() = "adEnabledFeedOnEnter"
        fun enabledAppOpenKey() = adEnabledAppOpen
        fun enabledExitBannerKey() = adEnabledExitBanner
        fun enabledAppDrawerKey() = adEnabledAppDrawer
        fun enabledPremiumPlainKey() = "adEnabledPremiumPlain"
        fun enabledWindowAdmobKey() = window_ad_enabled2
        fun enabledBannerKey() = bannerAdEnabled4
        fun enabledSplashKey() = "adEnabledSplash"
        fun enabledInterstitialKey() = adEnabledExitInterstitial

        /**
         * Holds the single manager handed out by instance; it stays null until the first access.
         */
        private var instanceHolder: RemoteConfigManager? = null

        val instance: RemoteConfigManager
            get() {
                // Creates the manager only on first access, and later reads reuse it, so the
                // Firebase setup in the remoteConfig getter runs once through this path.
                if (instanceHolder == null) {
                    instanceHolder = RemoteConfigManager()
                }

                // The check above has just assigned the holder, so the non-null assertion holds on
                // this path.
                return instanceHolder!!
            }
    }
}
