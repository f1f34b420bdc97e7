/*
 * Serves as the launcher's home activity and as the bridge that config, premium and campaign
 * screens call back into. onCreate sets up the preference store, analytics and campaign helper
 * before the base class runs, then preloads campaign banners, reads the install referrer once,
 * connects billing and acts on the launch intent. Billing flows from the connection to the SKU
 * query, which fills skuMap. It then either handles a stored purchase attempt or looks for a user
 * logged in to another installed package, which can lead to a welcome dialog, a VIP purchase,
 * order checks and server writes with bounded retries. EventBus subscribers open config dialogs,
 * restarts, interstitials and login. Permission requests are queued one at a time through two maps
 * keyed by request code, and deferred work waits in one-shot lambdas run from onResume or
 * onAdFinished.
 */
package com.ss.berris.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import aris.launcher.app.events.ColorChangedEvent
import aris.launcher.app.events.NewThemeEvent
import aris.launcher.app.events.ThemeAppliedEvent
import billing.Analytics
import billing.BillingListener
import billing.BillingManager
import billing.BillingSkus
import billing.FreeMethodDialog
import billing.PremiumDialogs
import billing.RewardAdUnlock
import com.ss.berris.market.ThemeMarketView
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider
import com.iris.launcher.hack.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.PermissionCallback
import com.ss.aris.open.console.impl.ResultCallback
import com.ss.aris.open.pipes.MarketingHelper
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.multiple.ConfigEvent
import com.ss.berris.ConfigBundleBuilder
import com.ss.berris.InterstitialEvent
import com.ss.berris.PremiumBridge
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.accounts.RedeemHelper
import com.ss.berris.ads.AdResult
import com.ss.berris.analytics.EventTracker
import com.ss.berris.analytics.UbAnalysis
import com.ss.berris.base.ArisActivity
import com.ss.berris.home.BaseHomeActivity
import com.ss.berris.configs.ColorPreset
import com.ss.berris.configs.ColorPresets
import com.ss.berris.configs.ConfigLauncher
import com.ss.berris.dialog.ProgressDialogs
import com.ss.berris.model.ToggleState
import com.ss.berris.impl.AppInfoUtils
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.market.Campaign
import com.ss.berris.market.CampaignHelper
import com.ss.berris.saas.LCObject
import com.ss.berris.settings.ColorConfigDialog
import com.ss.berris.settings.LayoutConfigDialog
import com.ss.berris.settings.StyleConfigDialog
import com.ss.berris.themes.ResetEvent
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeLog
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.utils.DefaultLauncherChecker
import com.ss.berris.utils.IntentUtils
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import fcm.FcmPayload
import fcm.PushEvent
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.config.PopupConfig
import app.analytics.RemoteConfigManager
import restart.app.AppRestarter
import store.StoreLinks
import app.calvoto.apply.ApplyThemeDialog

/**
 * Relies on members of the base class (preferences, configurations, remoteConfig, billingManager,
 * skuMap, log) and assigns two of them itself: preferences in onCreate and billingManager in
 * initBilling.
 */
class Home : BaseHomeActivity(), IConfigBridge, PremiumBridge, ICampaignBridge {

    /**
     * A color preset being previewed in the template dialog but not yet written to configurations.
     * Null means nothing was previewed, and that decides whether closing the dialog asks to apply
     * the colors.
     */
    private var colorConfig: ColorPreset? = null

    /**
     * Assigned in onCreate before super.onCreate, so it is already set when the base class's
     * onCreate runs.
     */
    lateinit var ubAnalysis: UbAnalysis
    /**
     * The shared helper for banners, popups and interstitials. It is created with the preference
     * store in onCreate before super.onCreate.
     */
    lateinit var campaignHelper: CampaignHelper
    /**
     * Holds only the most recent RedeemHelper, because each redeem call builds a new one.
     * onDestroy releases whichever one is held.
     */
    private var accountHelper: RedeemHelper? = null
    /**
     * A one-shot flag that onResume checks and clears before showing the ads-removed dialog, so
     * the dialog appears once per setting.
     */
    private var showAdsRemovedDialog = false
    /**
     * True when the latest launch intent carried a non-zero flag or action. While it is true,
     * onAdNotDisplayedOnResume does not fall back to the free-theme dialog.
     */
    private var hasIntentFlag = false

    /**
     * A one-shot action run on the next onResume and then replaced by a no-op.
     * showFreeMethodDialog parks its callback here, so the result arrives when the user comes back
     * from earning points.
     */
    private var onResumeAction = {}

    /**
     * saveVipStatus counts retries from 0. A failure at retry 0 to 4 schedules another write, and
     * a failure at retry 5 shows the error dialog, which gives at most six write attempts.
     */
    private val maxPurchaseRetry = 5

    /**
     * Banner URLs already handed to the image loader by this activity instance. A URL listed under
     * several campaign configs is loaded once.
     */
    private val preloadedBannerUrls = HashSet<String>()

    /**
     * A one-shot action run by onAdFinished and then reset. onRestartEvent parks a restart here
     * while the activity is resumed.
     */
    private var pendingAction = {}

    /**
     * The next permission request code. It is post-incremented each time a request is sent or
     * queued, so codes never repeat within this activity instance.
     */
    private var permissionRequestCode = 1
    /**
     * Permission arrays waiting for the in-flight request to finish, keyed by their reserved code.
     * HashMap iteration order is not insertion order, so queued requests may go out in a different
     * order than they were made.
     */
    private val pendingPermissions = HashMap<Int, Array<String>>()
    /**
     * Callbacks for the in-flight request and for every queued one, keyed by request code. A null
     * callback still takes a key, and the in-flight count depends on that.
     */
    private val permissionCallbacks = HashMap<Int, PermissionCallback?>()
    // Queued requests hold a callback too, so a callback beyond them is the request in flight.
    private val permissionRequestInFlight get() = permissionCallbacks.size > pendingPermissions.size

    /**
     * Fetches the campaigns for one config key and starts an image load for each http or https
     * banner not seen before. Banners with any other scheme are skipped.
     */
    private fun preloadCampaign(config: String) {
        Campaign.fetch(this, config).filter { it.banner.startsWith("https://") || it.banner.startsWith("http://") }
                .forEach { campaign ->
                    if (!preloadedBannerUrls.contains(campaign.banner)) {
                        // The URL is recorded before the asynchronous load starts. A second config
                        // with the same URL is therefore skipped even while the first load is
                        // running, and a failed load is not retried in this instance.
                        preloadedBannerUrls.add(campaign.banner)
                        log("preloading: $config -> ${campaign.banner}")
                        WrapImageLoader.getInstance().loadImage(campaign.banner, object : WrapImageLoader.OnImageLoadCallback {
                            override fun onImageLoaded(bitmap: Bitmap?) {
                                log("preloaded: ${campaign.banner}")
                            }

                            override fun onFailed() {
                            }

                        })
                    }
                }
    }

    /**
     * Called once from onCreate to start banner loads for five remote-config campaign keys.
     */
    private fun preloadBanners() {
        preloadCampaign(RemoteConfigManager.campaign_config)
        preloadCampaign(RemoteConfigManager.campaign_exit)
        preloadCampaign(RemoteConfigManager.interstitial_go_premium)
        preloadCampaign(RemoteConfigManager.campaign_store)
        preloadCampaign(RemoteConfigManager.campaign_reward_failed)
    }

    /**
     * Runs on every onResume but asks the server only when at least themePreloadGapMinutes have
     * passed since the last answered query. For example, with the last check 45 minutes ago and a
     * gap of 60, it returns at once.
     */
    private fun loadRemoteThemes() {
        val lastQueryTime = preferences.getLastThemesCheckTime()
        val minutes = (System.currentTimeMillis() - lastQueryTime) / 60000L
        val gap = remoteConfig.getInt(RemoteConfigManager.themePreloadGapMinutes)
        log("preload: $minutes, $gap")
        if (minutes < gap) {
            log("do not preload themes")
            return
        }

        val now = System.currentTimeMillis()
        // The newest stored theme whose lastUpdateTime is before now sets the lower bound for the
        // server query, so only themes updated after it are fetched. With no local themes the
        // bound is epoch 0, and every server theme comes back.
        val localThemes = Select().from(Theme2::class.java).where("lastUpdateTime < ?", now)
                .orderBy("lastUpdateTime DESC").execute<Theme2>()
        val lastUpdateTime = if (localThemes.isEmpty()) 0L else localThemes[0].lastUpdateTime
        val date = Date(lastUpdateTime)
        log("preload themes: $date")
        ThemeLog.logQuery(this, "home")
        // Results are ordered newest first, which the loop below relies on to treat the first item
        // as the latest.
        SaasFactory.getThemes(this).greaterThan("updatedAt", date)
                .orderByDescending("updatedAt").find(object : IFoundCallback {
                    override fun found(list: List<ISObject>?) {
                        // The check time is updated on any answer, even an empty list, so the gap
                        // starts over. onFailed leaves the time alone, so the next resume tries
                        // again.
                        preferences.updateThemesCheckTime()
                        if (list != null && list.isNotEmpty()) {
                            log("found ${list.size}")
                            var latest: Theme2? = null
                            var newThemeIds = ""
                            for (obj in list) {
                                val theme = Theme2(obj)
                                log("found: ${theme.sId}, ${theme.title}")
                                // Because of the descending order, the first theme is the latest
                                // one. It is announced even if isNewTheme is false for it.
                                if (latest == null) {
                                    latest = theme
                                }
                                if (theme.isNewTheme()) {
                                    theme.replaceAndSave()
                                    // Only themes that isNewTheme accepts are saved and added to a
                                    // semicolon-terminated id list. For example, ids 12 and 15
                                    // give "12;15;".
                                    newThemeIds = newThemeIds + theme.sId.toString() + ";"
                                }
                            }
                            log("has new themes")
                            // The id list is recorded only when the local table already held
                            // themes. On a first fetch, when every returned theme would count as
                            // new, nothing is recorded.
                            if (localThemes.size != 0) {
                                configurations.addNewThemes(newThemeIds)
                            }
                            if (latest != null) {
                                // Whenever the list is non-empty, this marks that new themes exist
                                // and posts NewThemeEvent with the latest theme, whether or not
                                // any theme passed isNewTheme.
                                configurations.setHasNewThemes(latest.title)
                                EventBus.getDefault().post(NewThemeEvent(latest.serverId, latest.title))
                            }
                        } else {
                            log("found zero")
                        }
                    }

                    override fun onFailed() {
                    }
                })
    }

    override fun start() {

    }

    /**
     * Runs when the base class reports that no ad showed on resume. If remote config allows it and
     * nothing blocks it, a campaign popup is tried, and if one is displayed the method stops.
     * Otherwise, and also if the attempt throws, it falls through to the free-theme dialog unless
     * the launch intent carried a flag or action.
     */
    override fun onAdNotDisplayedOnResume() {
        super.onAdNotDisplayedOnResume()
        if (remoteConfig.getBoolean(RemoteConfigManager.shouldDisplayAdOnResume)) {
            log("adNotDisplayedOnResume but shouldBlockAdOnResume=${shouldBlockAdOnResume()}")
            if (!shouldBlockAdOnResume()) {
                try {
                    // Uses the new-theme popup key when PopupConfig is enabled and the preview
                    // campaign key otherwise. The trailing lambda is handed to tryDisplay as its
                    // follow-up and holds the last-minute discount check.
                    val displayed = campaignHelper.tryDisplay(
                            if (PopupConfig.isEnabled()) RemoteConfigManager.use_popup_new_theme
                            else RemoteConfigManager.usePreviewCampaign,
                            "resume"
                    ) {
                        // The discount needs the remote switch and passes only while
                        // isFirstTimeUsing still reports true for the "lastMinuteDiscount" key.
                        if (remoteConfig.getBoolean(RemoteConfigManager.displayLastMinuteDiscount) &&
                                configurations.isFirstTimeUsing("lastMinuteDiscount")) {
                            //first check if we could display the discount
                            val minutes = (preferences.getPromotionEndTime() - System.currentTimeMillis()) / 60000L
                            // minutes is the number of whole minutes until the promotion ends,
                            // truncated. With 20 minutes left the premium dialog opens. With 59
                            // seconds left this gives 0, and an ended promotion gives a negative
                            // number; neither opens it, and neither does anything above 30.
                            if (minutes in 1..30) {
                                showPremiumDialog(false, "lastMinute")
                            }
                        }
                    }
                    log("try display ad on resume -> $displayed")
                    if (displayed) return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        log("has flag? -> $hasIntentFlag")
        if (!hasIntentFlag) {
            tryDisplayFreeTheme("resume")
        }
    }

    /**
     * Runs and then clears the parked action, such as a deferred restart, so it happens once per
     * ad. Because the reset comes after the call, a new pendingAction set by the action itself
     * would be cleared.
     */
    override fun onAdFinished() {
        super.onAdFinished()

        pendingAction.invoke()
        pendingAction = {}
    }

    override fun isProUser(): Boolean = preferences.isPro()

    override fun isPremiumUser() = preferences.isPremium()

    /**
     * Records where the premium request came from and marks campaigns as suspended before the
     * premium dialog opens. The anonymous argument is not used here.
     */
    override fun showPremium(anonymous: Boolean, from: String, callback: ((PremiumBridge.Status) -> Unit)) {
        ubAnalysis.track("GoPremium$from")

        setCampaignSuspended(true)

        PremiumDialogs.show(this, from) {
            log("premium dialog dismissed -> $it")
            callback.invoke(it)
        }
    }

    /**
     * After the premium dialog closes with any status, a free unlock method is offered. The result
     * of that offer is discarded.
     */
    private fun showPremiumDialog(anonymous: Boolean, from: String) {
        showPremium(anonymous, from) {
            tryShowFreeMethod(from) { }
        }
    }

    override fun displayCampaign(parent: ViewGroup, key: String, from: String,
                                 onSucceed: () -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) {
        campaignHelper.displayBanner(this, key, parent, CampaignHelper.bannerStyle, from, onSucceed, onFailed, onClicked)
    }

    /**
     * Only a RecyclerView is handled, using a separate CampaignHelper built with a null third
     * argument. For any other view nothing is shown and then never runs.
     */
    override fun displayThemes(from: String, view: View, then: () -> Unit) {
        if (view is RecyclerView) {
            CampaignHelper(this, preferences, null).displayThemes(view, from, false) {
                then.invoke()
            }
        }
    }

    /**
     * Sends the result to the callback that requestResult registered under this code, then removes
     * it so it fires once. Codes with no registered callback are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks.get(requestCode)?.apply {
            onActivityResult(resultCode, data)
            resultCallbacks.remove(requestCode)
        }
    }

    /**
     * The helpers are created before super.onCreate so that they exist during it. The later steps
     * need the base class to be set up first: banner preloads, the one-time referrer check,
     * billing, and handling the intent that started the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        preferences = PreferenceStore(this)
        ubAnalysis = UbAnalysis(this)
        campaignHelper = CampaignHelper(this, preferences)

        super.onCreate(savedInstanceState)

        preloadBanners()

        checkInstallReferrer()

        initBilling()

        handleLaunchIntent(intent)

        log("remote config: test -> ${remoteConfig.getString2(RemoteConfigManager.test)}," +
                " ${RemoteConfigManager.test}_${AppInfoUtils.getChannelSuffix(this)} -> " +
                "${remoteConfig.getString2("${RemoteConfigManager.test}_${AppInfoUtils.getChannelSuffix(this)}")}")

        // News builds also initialize their ad module here.
        if (AppInfoUtils.isNewsBuild()) {
            galvinex.com.news.ads.AdsInitializer.initialize(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        accountHelper?.release()
    }

    /**
     * A relaunch through a new intent runs the same intent handling as onCreate, which also
     * recomputes hasIntentFlag.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleLaunchIntent(intent)
    }

    /**
     * Missing extras default to 0. action is tested before flag, so an intent carrying both
     * follows the action. Any intent that matches no branch, including one with an unrecognised
     * flag, ends in the "home" free-theme check.
     */
    private fun handleLaunchIntent(intent: Intent) {
        val flag = intent.getIntExtra("flag", 0)
        val action = intent.getIntExtra("action", 0)
        val themeId = intent.getIntExtra("themeId", 0)
        log("check action: $flag, $action, $themeId")
        hasIntentFlag = flag != 0 || action != 0
        if (action == RestartEvent.ACTION_APPLY_THEME) {
            val extraValues = intent.getStringExtra("extraValues")
            // A missing extraValues is passed on as an empty string.
            onThemeApplied(ThemeAppliedEvent(extraValues ?: ""))
        } else if (action == RestartEvent.TUTORIAL) {
            try {
                val extraValues = intent.getStringExtra("extraValues")
                if (extraValues != null) {
                    Integer.parseInt(extraValues)
                }
            } catch (e: Exception) {
            }
        } else if (flag == FcmPayload.flagUnlock) {
            unlockFromPush()
        } else if (flag == FcmPayload.flagThemes3) {
            displayThemes("push3")
        } else if (flag == FcmPayload.flagThemes7) {
            displayThemes("push7")
        } else if (flag == FcmPayload.flagFreeTheme) {
            // A free-theme push opens the dialog only when it names a non-zero themeId.
            if (themeId != 0) {
                tryDisplayFreeTheme("push")
            }
        } else {
            tryDisplayFreeTheme("home")
        }
    }

    /**
     * Suspends campaigns and runs a reward-ad unlock. When RewardAdUnlock calls back, the widget
     * free-unlock time is recorded without looking at the callback's argument.
     */
    private fun unlockFromPush() {
        setCampaignSuspended(true)
        RewardAdUnlock(this, "unlock").start {
            preferences.setUnlockWidget4FreeTime()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with billingManager.onResume in onResume.
        billingManager.onPause()
    }

    /**
     * Logs the permissions and grant codes, delivers a combined result to the callback registered
     * for this code, and then sends queued requests. The second callback argument is true here;
     * requestPermission passes false when nothing needed asking.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sb = StringBuilder()
        permissions.forEach {
            sb.append("$it ")
        }

        grantResults.forEach {
            sb.append("$it ")
        }
        Logger.d("DefaultLauncher", "onRequestPermissionsResult: $requestCode\n$sb")

        // No results means the request was interrupted: it counts as not granted.
        val result = grantResults.fold(grantResults.isNotEmpty()) { acc, value -> acc and (value == PackageManager.PERMISSION_GRANTED) }

        // Removing the delivered callback takes the in-flight entry away, which turns
        // permissionRequestInFlight false so the loop below can continue.
        permissionCallbacks[requestCode]?.apply {
            onPermissionResult(result, true)
            permissionCallbacks.remove(requestCode)
        }

        // Queued requests go out one at a time: the next one once nothing else is in flight.
        while (pendingPermissions.isNotEmpty() && !permissionRequestInFlight) {
            val firstKey = pendingPermissions.keys.iterator().next()
            val ps = pendingPermissions[firstKey]
            val permissionCallback = permissionCallbacks[firstKey]
            permissionCallbacks.remove(firstKey)
            pendingPermissions.remove(firstKey)
            requestPermission(ps, permissionCallback)
        }
    }

    /**
     * A ResetEvent restarts the activity using the base-class restart with no arguments.
     */
    @Subscribe
    fun onResetEvent(event: ResetEvent) {
        restart()
    }

    /**
     * News builds restart the whole app. Otherwise, while resumed, the restart is parked in
     * pendingAction and runs only when onAdFinished is next called. When not resumed, it restarts
     * at once with the event's action and extra values.
     */
    @Subscribe
    fun onRestartEvent(event: RestartEvent) {
        Logger.d(tag, "onRestartEvent: $isActivityResumed")

        if (AppInfoUtils.isNewsBuild()) {
            AppRestarter.restart(this)
        } else {
            if (isActivityResumed) {
                pendingAction = {
                    restart(event.action, event.extraValues)
                }
            } else {
                restart(event.action, event.extraValues)
            }
        }
    }

    /**
     * The order is billing resume, the throttled theme query, the one-shot action from the
     * free-method flow, the one-shot ads-removed dialog, and the hourly report.
     */
    override fun onResume() {
        super.onResume()

        billingManager.onResume()

        loadRemoteThemes()

        onResumeAction.invoke()
        // Resetting after the call means the parked callback fires on one resume only.
        onResumeAction = {}

        if (showAdsRemovedDialog) {
            showAdsRemovedDialog = false

            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()

            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                dialog.dismiss()
            }
        }

        reportAppliedThemesCount()
    }

    /**
     * Chooses the config dialog by event type. The style and color dialogs refresh the VIP
     * background when they complete. The settings type marks config as opening and launches the
     * config screen with a freshly built bundle.
     */
    @Subscribe
    fun onStartConfig(event: ConfigEvent) {

        val type = event.type
        if (type == ConfigEvent.typeStyle) {
            StyleConfigDialog(this, false).start(
                    false) { _, _, _ ->
                setPremiumVipBackground(ArisActivity.configChanged)
            }

        } else if (type == ConfigEvent.typeLayout) {

            LayoutConfigDialog(this, false)
                    .show(
                            false
                    )

        } else if (type == ConfigEvent.typeColor) {

            ColorConfigDialog(this, themeTextColor)
                    .open(false
                    ) {
                        setPremiumVipBackground(ArisActivity.configChanged)
                    }

        } else if (type == ConfigEvent.typeSettings) {
            setOpeningConfig(true)

            val bundle = ConfigBundleBuilder().build(this)
            ConfigLauncher.start(this, bundle)

        }
    }

    @Subscribe
    fun onStartInterstitialAd(event: InterstitialEvent) {
        // The source name gets an "EPEvent_" prefix before it goes into the interstitial's
        // analytics label.
        displayInterstitial(event.limit, "EPEvent_" + event.from, event.afterPurchase)
    }

    @Subscribe
    fun onUserLoginRequestEvent(event: LoginRequestEvent) {
        LoginActivity.start(this, false, event.flag, event.from)
    }

    @Subscribe
    fun onPushNotificationEvent(event: PushEvent) {

    }

    /**
     * Only a quit confirmed with OK refreshes the VIP background.
     */
    override fun quitConfig(hasOK: Boolean) {
        super.quitConfig(hasOK)
        if (hasOK) {
            setPremiumVipBackground(ArisActivity.configQuit)
        }
    }

    /**
     * c receives true only after the user taps OK and the watch-ad unlock then calls back. The
     * dismiss button or any other dismissal sends false.
     */
    override fun rateUs(c: (success: Boolean) -> Unit) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_rate_to)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // The dismiss listener is swapped for a no-op before dismiss(), so closing the dialog
            // on the OK path does not also report false.
            dialog.setOnDismissListener { }
            IntentUtils.openUrl(this, StoreLinks.getStoreUrl(this, packageName))

            dialog.dismiss()

            watchAdToUnlockThen(ArisActivity.rated) {
                c.invoke(true)
            }
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setOnDismissListener {
            c.invoke(false)
        }

    }

    /**
     * Each redeem builds a fresh helper and keeps it so onDestroy can release it.
     */
    override fun redeem(code: String) {
        accountHelper = RedeemHelper(this)
        accountHelper!!.redeem(code)
    }

    /**
     * permissions must not be null, because the !! throws otherwise. If every permission is
     * already granted, the callback gets (true, false) at once and no request code is used.
     * Otherwise only one system request is in flight at a time, and later ones are queued under a
     * reserved code.
     */
    override fun requestPermission(permissions: Array<String>?, callback: PermissionCallback?) {
        val sb = StringBuilder()
        permissions!!.forEach {
            sb.append(it)
        }
        Logger.d("DefaultLauncher", "requestPermission: $sb")

        // An empty array leaves result true, so the callback is told the permissions are granted
        // without asking.
        var result = true
        permissions.forEach {
            result =
                    result and (ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED)
        }

        if (!result) {
            // Starting idle with both maps empty, the first request goes out as code 1 with
            // callbacks {1}. A second request sees 1 callback against 0 pending, so it is queued
            // as code 2, giving callbacks {1,2} and pending {2}. When code 1 answers, its callback
            // is removed, the counts become 1 and 1, and code 2 is resent as code 3.
            if (!permissionRequestInFlight) {
                permissionCallbacks[permissionRequestCode] = callback
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode++)
            } else {
                permissionCallbacks[permissionRequestCode] = callback
                pendingPermissions[permissionRequestCode++] = permissions
            }
        } else {
            callback?.onPermissionResult(true, false)
        }
    }

    /**
     * Pre-incremented in requestResult, so the first code used is 8250 and codes only increase.
     */
    private var activityRequestCode = 8249
    private val resultCallbacks = SparseArray<ResultCallback>()

    override fun requestResult(intent: Intent, callback: ResultCallback) {
        // The callback is registered before the activity starts, so onActivityResult can always
        // find it.
        resultCallbacks.put(++activityRequestCode, callback)
        startActivityForResult(intent, activityRequestCode)
    }

    /**
     * Colors picked in the dialog are only previewed, through postColorEvents. Done saves them.
     * Any other dismissal after a preview asks whether to apply: yes saves, while no or cancel
     * puts back the saved colors. If dialog.show() throws, the method returns without wiring
     * anything.
     */
    override fun selectColorTemplate(fromWhere: String) {
        //track
        EventTracker.logEvent(this, "CT_${fromWhere}_show")
        // The reset keeps a preview from an earlier opening from counting as pending in this one.
        colorConfig = null

        val dialog = Dialog(this, R.style.MGDialog_Translucent)
        dialog.setContentView(R.layout.dialog_select_color_template)

        try {
            dialog.show()
        } catch (e: Exception) {
            return
        }

        val colorRecyclerView = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.colorRecyclerView)
        colorRecyclerView.layoutManager = LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)

        val colors = ColorPresets.presets()
        val adapter = ColorPresetAdapter(colors, R.layout.layout_item_color, colors)
        colorRecyclerView.adapter = adapter
        colorRecyclerView.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //track
                EventTracker.logEvent(this@Home, "CT_${fromWhere}_prv_rv")

                postColorEvents(colors[position])
            }
        })

        val colorPicker = dialog.findViewById<ColorPickerView>(R.id.colorPicker)
        colorPicker.setLightnessSlider(dialog.findViewById<LightnessSlider>(R.id.lightness_slider))
        colorPicker.setAlphaSlider(dialog.findViewById<AlphaSlider>(R.id.alpha_slider))
        colorPicker.addOnColorChangedListener {
            //track
            EventTracker.logEvent(this, "CT_${fromWhere}_prv_picker")

            // The picked color fills every slot of the preset, so all three text colors preview
            // the same.
            postColorEvents(ColorPreset(it, it, it, it))
        }

        dialog.findViewById<View>(R.id.btn_done).setOnClickListener {
            // The dismiss listener is cleared first so that dismiss() after Done does not trigger
            // the apply prompt below.
            dialog.setOnDismissListener { }
            //track
            EventTracker.logEvent(this, "CT_${fromWhere}_select")
            applyColorSettings()
            dialog.dismiss()
        }

        // Reached on back, outside touch, or any dismissal other than Done.
        dialog.setOnDismissListener {
            if (colorConfig != null) {
                //track
                EventTracker.logEvent(this, "CT_${fromWhere}_dismiss0")

                AlertDialog.Builder(this, com.mopub.mobileads.R.style.Theme_AppCompat_Dialog_Alert)
                        .setTitle(R.string.apply_color)
                        .setMessage(R.string.apply_color_content)
                        .setPositiveButton(R.string.yes) { dialog1, which -> applyColorSettings() }
                        .setNegativeButton(R.string.no) { dialog1, which ->
                            setPremiumVipBackground(ArisActivity.colorsChanged)
                            postTextColors()
                        }
                        .setOnCancelListener {
                            setPremiumVipBackground(ArisActivity.colorsChanged)
                            postTextColors()
                        }
                        .show()
            } else {
                //track
                EventTracker.logEvent(this, "CT_${fromWhere}_dismiss1")
            }
        }
    }

    /**
     * Records the preset as pending and posts one ColorChangedEvent per text color type for the
     * live preview. Nothing is saved until applyColorSettings runs.
     */
    private fun postColorEvents(preset: ColorPreset) {
        colorConfig = preset
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.BASE, preset.primary))
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.THEME, preset.secondary))
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.PIPE, preset.tertiary))
    }

    /**
     * On the first call this only stores a start time. After that, onResume logs the version and
     * the applied-theme count at most once an hour. For example, a last report 59 minutes ago is
     * skipped, while one 60 minutes ago is logged and the timer starts again.
     */
    private fun reportAppliedThemesCount() {
        //report
        var lastReportTime = configurations.getCampaignLastDisplayTime("report_applied_themes_count")
        if (lastReportTime == 0L) {
            lastReportTime = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("report_applied_themes_count")
        }

        if (System.currentTimeMillis() - lastReportTime >= 60 * 60 * 1000) {
            configurations.updateCampaignLastDisplayTime("report_applied_themes_count")

            val vc = AppInfoUtils.getVersionNumber()
            EventTracker.logEvent(this, "APCount_${vc}_${configurations.appliedThemesCount}")
        }
    }

    /**
     * Posts the saved text colors, falling back to the resource defaults, so views that showed a
     * preview go back to the stored values.
     */
    private fun postTextColors() {
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.BASE, configurations
                .getTextColor(ITextureAris.ColorType.BASE, resources.getInteger(R.integer.color_base))))
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.THEME, configurations
                .getTextColor(ITextureAris.ColorType.THEME, resources.getInteger(R.integer.color_theme))))
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.PIPE, configurations
                .getTextColor(ITextureAris.ColorType.PIPE, resources.getInteger(R.integer.color_pipe))))
    }

    /**
     * Saves the previewed preset as the three text colors. The views already show these colors
     * from the preview events, so no event is posted here. With no preview, nothing changes.
     */
    private fun applyColorSettings() {
        val preset = colorConfig
        if (preset != null) {
            setPremiumVipBackground(ArisActivity.colorsChanged)
            configurations.setTextColor(ITextureAris.ColorType.BASE, preset.primary)
            configurations.setTextColor(ITextureAris.ColorType.THEME, preset.secondary)
            configurations.setTextColor(ITextureAris.ColorType.PIPE, preset.tertiary)
        }
    }

    /**
     * preferences.getPoints() is treated as a start timestamp, and last is the number of whole
     * gaps that have passed since it. Each gap index shows the dialog once, tracked through its
     * own isFirstTimeUsing key. For example, a 24-hour gap with a start 50 hours ago gives last =
     * 2 and the key "display_free_theme2". A stored 0 gives -1, and then only a push source shows
     * the dialog.
     */
    private fun tryDisplayFreeTheme(fromWhere: String) {
        val gap = RemoteConfigManager().getInt(RemoteConfigManager.alarmGapInHours).toLong() * 60 * 60 * 1000

        val points = preferences.getPoints().toLong()
        val last = if (points == 0L) -1 else {
            val elapsed = System.currentTimeMillis() - points
            (elapsed / gap).toInt()
        }

        log("tryDisplayFreeTheme -> $last")
        if (fromWhere == "push" || (last >= 0 && configurations.isFirstTimeUsing("display_free_theme$last"))) {
            ApplyThemeDialog(this, fromWhere).show()
        }
    }

    /**
     * When the set-default switch is on, it either logs that the launcher is already the default
     * or shows the set-default dialog, and callback is not invoked on that path. When the
     * earn-points switch is on, the dialog is shown while its display count is under the remote
     * maximum. Every other case reports NONE.
     */
    private fun tryShowFreeMethod(from: String, callback: ((IConfigBridge.Status) -> Unit)) {
        if (remoteConfig.getBoolean(RemoteConfigManager.displaySetDefaultHomeDialog)) {
            if (DefaultLauncherChecker(this).check() == 1) {
                //already set default home
                Analytics.logEvent(this, from, "already_set_default")
            } else {
                val dialog = FreeMethodDialog(this, from, FreeMethodDialog.typeSetDefault)
                dialog.show()
            }
        } else if (remoteConfig.getBoolean(RemoteConfigManager.displayEarnPointsDialog)) {

            //get max
            val max = remoteConfig.getInt(RemoteConfigManager.widgetFreeMethodMax)
            val times = configurations.getCampaignDisplayTimes("int_free_method")
            log("display free method: $times, $max")
            // The display is recorded under the same "int_free_method" key that
            // getCampaignDisplayTimes reads.
            if (times < max) {

                showFreeMethodDialog(from) {
                    callback.invoke(it)
                }

                configurations.updateCampaignLastDisplayTime("int_free_method")
            } else {
                callback.invoke(IConfigBridge.Status.NONE)
            }

        } else {
            callback.invoke(IConfigBridge.Status.NONE)
        }
    }

    /**
     * If the user chooses to earn points, the callback is held until the next onResume, when the
     * user has come back. Any other choice reports NONE at once.
     */
    override fun showFreeMethodDialog(from: String, callback: ((IConfigBridge.Status) -> Unit)) {
        val dialog = FreeMethodDialog(this, from, FreeMethodDialog.typeEarnPoints)
        dialog.setOnResultListener {
            if (it == IConfigBridge.Status.GO_EARN_POINTS) {
                onResumeAction = {
                    callback.invoke(it)
                }
            } else {
                callback.invoke(IConfigBridge.Status.NONE)
            }
        }
        dialog.show()
    }

    override fun store() {
        ThemeStoreFragment.launch(this, packageName)
    }

    /**
     * from is not used. The unlock always runs under the name "unlock", with the given preview and
     * anonymous flag.
     */
    override fun watchAdToUnlock(from: String, preview: String, anonymous: Boolean, then: (IConfigBridge.Status) -> Unit) {
        RewardAdUnlock(this, "unlock", preview, anonymous).start {
            then.invoke(it)
        }
    }

    /**
     * Cancelling the themes dialog refreshes the VIP background, just as quitting config does.
     */
    override fun displayThemes(from: String) {
        ThemeMarketView.track(this, "${from}_display")
        val dialog = ThemesDialog(this, from)
        dialog.setOnCancelListener {
            setPremiumVipBackground(ArisActivity.configQuit)
        }
        dialog.show()
    }

    /**
     * Returns at once if a user is already logged in here. Otherwise it reads the user stored by
     * every other package that handles the start action and picks one: the first VIP user ends the
     * search, failing that a premium user, and failing that the first user found. For example,
     * packages holding a free user A, a premium user B and a free user C give B.
     */
    private fun checkLoggedInUser() {
        log("checking logged in user")
        val userManager = UserManager(this)
        if (userManager.getUser() != null) {
            return
        }

        val resolveInfos = queryStartActivities()

        var count = 0
        var userInfo: UserInfo? = null
        if (resolveInfos != null) {
            log("themes: ${resolveInfos.size}")
            for (info in resolveInfos) {
                val packageName = info.activityInfo.packageName
                if (packageName != null && packageName != getPackageName()) {

                    count++

                    val user = UserManager(this, packageName).getUser()
                    log("query user-> ${packageName}, ${user?.nickName ?: "nil"}")
                    if (user != null) {

                        log("another user: ${user.packageName}: ${user.isPremium}, ${user.isVIPPremium}")

                        if (user.isVIPPremium) {
                            userInfo = user
                            break
                        }

                        // A premium user replaces any earlier pick, so when there are several
                        // premium users the last one seen wins.
                        if (user.isPremium) {
                            userInfo = user

                        } else if (userInfo == null) {
                            userInfo = user

                        }
                    }
                }
            }
        } else {
            log("get null from themes")
        }

        // Adopting the user logs them in here, copies a VIP status into preferences, posts
        // ToggleState(true), and shows the welcome dialog that matches their tier.
        if (userInfo != null) {
            userManager.login(userInfo)
            if (userInfo.isVIPPremium) {
                preferences.setPremiumVip(true)
            }
            EventBus.getDefault().post(ToggleState(true))

            EventTracker.logValue(this, "LogInAris2", if (userInfo.isVIPPremium) "VIP" else if (userInfo.isPremium) "Premium" else "Nothing")
            showWelcomeForUser(userInfo)

        } else {
            // count holds the other packages found. If there were some but none had a user, the
            // not-logged-in welcome shows once. If there were none, the install is logged as a
            // first install.
            if (count != 0) {
                EventTracker.logValue(this, "LogInAris2", "Null")    //no user

                if (configurations.isFirstTimeUsing("log_in_aris_not_logged_in")) {
                    showWelcomeDialog(null, R.string.welcome_back_not_logged_in)
                }

            } else {
                EventTracker.logValue(this, "LogInAris2", "First")
            }
        }
    }

    /**
     * Lists the activities that handle the start action in the default category. The result
     * includes this package, which checkLoggedInUser filters out.
     */
    private fun queryStartActivities(): List<ResolveInfo>? {
        val action = "com.ss.aris.start"
        val intent = Intent(action)
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        return packageManager.queryIntentActivities(intent, 0)
    }


    /**
     * Both a finished setup and any later status change query the SKUs again, so skuMap and the
     * purchase checks follow the billing connection.
     */
    private fun initBilling() {
        billingManager = BillingManager(this)
        billingManager.connect(this, object : BillingListener {

            override fun onSetupFinished() {
                queryPurchaseSkus()
            }

            override fun onStatusChanged(success: Boolean) {
                queryPurchaseSkus()
            }
        })
    }

    /**
     * Fills skuMap with the premium and VIP SKU details, which showWelcomeDialog needs for its
     * prices. If isPremium2 is set while isPremium is not, a logged-in user is sent to login and
     * otherwise a purchase-failed dialog offers support. When isPremium2 is not set, non-news
     * builds look for a user from another installed package.
     */
    private fun queryPurchaseSkus() {

        val skus = listOf(BillingSkus.premiumSku, BillingSkus.vipSku)
        billingManager.query(skus, BillingSkus.skuType) {
            if (it != null) {
                it.forEach {
                    skuMap[it.sku] = it
                }
            }

            if (preferences.isPremium2()) {
                if (!preferences.isPremium()) {
                    //still not upgraded
                    //1. check user session
                    val userInfo = UserManager(this).getUser()
                    if (userInfo != null) {
                        //2. if logged in, go login
                        LoginActivity.start(this, false)

                        Analytics.logAttempt(this, "attempt1")
                    } else {
                        Analytics.logAttempt(this, "attempt2")

                        AlertDialog.Builder(this)
                                .setTitle(R.string.purchase_failed)
                                .setMessage(R.string.has_purchase_attempt)
                                .setPositiveButton(R.string.ok) { dialog, which ->
                                    if (AppInfoUtils.useWebSupport()) {
                                        IntentUtils.openUrl(this, "https://links.example/a")

                                    } else {
                                        IntentUtils.sendEmail(this,
                                                "support@example.com",
                                                "Purchase Has Failed(code 109)",
                                                "")
                                    }

                                    dialog.dismiss()
                                }.show()
                    }
                }

                // The purchase-attempt flag is cleared in both of the cases above, once they have
                // been handled.
                preferences.setAttemptPurchase(false)
            } else {
                if (!AppInfoUtils.isNewsBuild()) {
                    checkLoggedInUser()
                }
            }
        }

    }

    /**
     * VIP users get a plain welcome-back message. Premium users get the discount promotion, and
     * all other users get the standard promotion text.
     */
    private fun showWelcomeForUser(userInfo: UserInfo) {
        if (userInfo.isVIPPremium) {
            showWelcomeBackDialog(R.string.welcome_back_vip)
        } else if (userInfo.isPremium) {
            showWelcomeDialog(userInfo, R.string.promotion_go_premium_msg_discount)
        } else {
            showWelcomeDialog(userInfo, R.string.welcome_back_nill)
        }
    }

    private fun showWelcomeBackDialog(text: Int) {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_welcome_back)
        dialog.show()
        val view = dialog.findViewById<TextView>(R.id.purchase_msg_promotion)
        view.setText(text)
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Campaigns are suspended before the VIP purchase starts, and the user's package name goes
     * along with the SKU. A null purchase result is ignored.
     */
    private fun showPurchaseVip(userInfo: UserInfo, userUp: SkuItem) {
        setCampaignSuspended(true)
        billingManager.purchase(this, userUp.sku, userInfo.packageName) {
            if (it != null) {
                verifyPurchaseOrder(userInfo, it)
            }
        }
    }

    /**
     * An order id that fails StoreLinks.isValidOrderId stops the flow: the user sees an
     * email-support dialog and nothing is saved. A valid order grants VIP locally, posts
     * ToggleState(true), and writes both the purchase record and the user's VIP flag to the
     * server.
     */
    private fun verifyPurchaseOrder(userInfo: UserInfo, purchaseItem: PurchaseItem) {
        val packageName = userInfo.packageName

        val orderId = purchaseItem.orderId
        val isValid = StoreLinks.isValidOrderId(orderId)
        if (!isValid) {
            Analytics.logEvent(this, packageName, "invalidOrderId")

            AlertDialog.Builder(this)
                    .setTitle(R.string.invalid_id)
                    .setMessage(R.string.failed_to_purchase_invalid_id)
                    .setPositiveButton(R.string.send_email) { dialog, which ->
                        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, "")
                            putExtra(Intent.EXTRA_TITLE, "Aris Premium Invalid Order Id")
                            data = Uri.parse("mailto:support@example.com")

                            putExtra(Intent.EXTRA_SUBJECT, "")
                        }
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)))

                        dialog.dismiss()
                    }
                    .show()
        } else {
            preferences.setPremiumVip(true)
            EventBus.getDefault().post(ToggleState(true))

            //save to server
            savePurchase(purchaseItem, 1, userInfo)
            saveVipStatus(purchaseItem, userInfo)
        }
    }

    /**
     * Returns true, after showing the support dialog, once retryTimes reaches maxPurchaseRetry.
     * The caller then stops retrying.
     */
    private fun handlePurchaseRetryLimit(packageName: String, retryTimes: Int): Boolean {
        if (retryTimes >= maxPurchaseRetry) {
            //record max retry hit
            Analytics.logEvent(this, packageName, "purchaseVIPMaxRetry")
            AlertDialog.Builder(this)
                    .setTitle(R.string.failed)
                    .setMessage(R.string.failed_to_write_purchase_info)
                    .setPositiveButton(R.string.send_email) { dialog, which ->
                        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, "")
                            putExtra(Intent.EXTRA_TITLE, "Aris Premium Error in purchasing VIP")
                            data = Uri.parse("mailto:support@example.com")

                            putExtra(Intent.EXTRA_SUBJECT, "")
                        }
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_email)))

                        dialog.dismiss()
                    }
                    .show()

            return true
        }

        return false
    }

    /**
     * Sets isVIP on the user's record in the Users table. A purchase of nonVipSku writes nothing.
     * On failure the write runs again at once with retryTimes + 1, until handlePurchaseRetryLimit
     * ends it with a dialog. On success the VIP dialog opens.
     */
    private fun saveVipStatus(purchaseItem: PurchaseItem, userInfo: UserInfo, retryTimes: Int = 0) {
        if (retryTimes == 0 && purchaseItem.skuId == BillingSkus.nonVipSku) {
            //do nothing

        } else {
            val progressDialog = if (purchaseItem.skuId == BillingSkus.nonVipSku) null
            else ProgressDialogs.createProgressDialog(this,
                    getString(R.string.loading),
                    getString(R.string.writing_purchase_information))

            if (purchaseItem.skuId != BillingSkus.nonVipSku) {
                val rObject = LCObject()
                rObject.setName("Users")
                rObject.setObjectId(userInfo.id)
                rObject.put("isVIP", java.lang.Boolean.TRUE)
                rObject.save(object : ISucceedCallback {
                    override fun onSucceed(id: String) {
                        progressDialog?.dismiss()

                        displayVipDialog(userInfo.packageName)
                    }

                    override fun onFail(error: String) {
                        log("update purchase failed")

                        progressDialog?.dismiss()

                        if (!handlePurchaseRetryLimit(userInfo.packageName, retryTimes)) {
                            // The retry is issued at once, with no delay, and its toast is shown
                            // after the retry is started.
                            saveVipStatus(purchaseItem, userInfo, retryTimes + 1)

                            Toast.makeText(this@Home,
                                    getString(R.string.retry_on_failure_to_write_purchase_info,
                                            retryTimes),
                                    Toast.LENGTH_LONG)
                                    .show()
                        }
                    }
                })
            }
        }
    }

    /**
     * Saves one Purchases row holding the user id (empty if null), SKU, price, state, app version
     * code, this app's own package name, order id, and the stored install origin. The callback
     * defaults to a no-op, which is what verifyPurchaseOrder uses.
     */
    private fun savePurchase(purchaseItem: PurchaseItem, purchaseState: Int,
                             userInfo: UserInfo, callback: ((Boolean) -> Unit) = {}) {
        val rObject = LCObject()
        rObject.setName("Purchases")
        rObject.put("uId", userInfo.id ?: "")
        rObject.put("sku", purchaseItem.skuId)
        rObject.put("price", purchaseItem.price)
        rObject.put("states", purchaseState)
        rObject.put("version", AppInfoUtils.getVersionCode())
        rObject.put("packageName", packageName)
        rObject.put("orderId", purchaseItem.orderId)
        rObject.put("original", preferences.getOriginal() ?: "")
        log("update purchase: ${userInfo.id}, ${purchaseItem.skuId}")
        rObject.save(object : ISucceedCallback {
            override fun onSucceed(objectId: String) {
                callback(true)
            }

            override fun onFail(error: String) {
                callback(false)
            }
        })
    }

    /**
     * Needs the premium and VIP SKU details in skuMap; without both it only logs. who is a format
     * string filled with the premium price and then the VIP price. A known user gets the go-VIP
     * button, while a null user gets the login title and button.
     */
    private fun showWelcomeDialog(userInfo: UserInfo?, who: Int) {
        val name = userInfo?.packageName ?: "Null"
        Analytics.logEvent(this, name, "show")

        val user = skuMap.get(BillingSkus.premiumSku) as SkuItem?
        val vip = skuMap.get(BillingSkus.vipSku) as SkuItem?

        if (vip != null && user != null) {
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_promotion_vip)
            dialog.show()
            val view = dialog.findViewById<TextView>(R.id.purchase_msg_promotion)
            view?.setText(Html.fromHtml(getString(
                    who,
                    user.price,
                    vip.price
            )))
            if (userInfo != null) {
                dialog.findViewById<View>(R.id.btn_login)?.visibility = View.GONE
                val goVip = dialog.findViewById<View>(R.id.btn_go_vip)
                goVip?.visibility = View.VISIBLE
                goVip?.setOnClickListener {
                    Analytics.logEvent(this, name, "go_vip")
                    showPurchaseVip(userInfo, vip)
                    dialog.dismiss()
                }
            } else {
                dialog.findViewById<TextView>(R.id.purchase_title_promotion).setText(R.string.login)
                val btnLogin = dialog.findViewById<View>(R.id.btn_login)
                val btnGoVip = dialog.findViewById<View>(R.id.btn_go_vip)

                btnGoVip?.visibility = View.GONE
                btnLogin?.visibility = View.VISIBLE
                btnLogin?.setOnClickListener {
                    Analytics.logEvent(this, name, "login")
                    LoginActivity.start(this, true)
                    dialog.dismiss()
                }
            }
        } else {
            log("try display welcome dialog but sku is null")

        }
    }

    /**
     * Runs once per install, gated by isFirstTimeUsing. It sets the new-user flag, and the
     * referrer connection starts only if the client reports isReady at this point.
     */
    private fun checkInstallReferrer() {
        if (configurations.isFirstTimeUsing("check_referrer")) {
            /**
             * set global flag
             */
            configurations.set("new_user_282", true)

            val client = InstallReferrerClient.newBuilder(this).build()
            if (client.isReady) {
                client.startConnection(object : InstallReferrerStateListener {
                    @SuppressLint("SwitchIntDef")
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        when (responseCode) {
                            InstallReferrerResponse.OK -> {
                                // The raw referrer is saved as the install origin. Several of the
                                // tags below can match the same referrer, and each logs its own
                                // event.
                                val response: ReferrerDetails = client.installReferrer
                                val referrer = response.installReferrer

                                Log.d("Abskwjejx", "referrer: $referrer")

                                preferences.setOriginal(referrer)

                                var reported = false
                                if (referrer.startsWith("original")) {
                                    reported = true
                                    EventTracker.logEvent(this@Home, "installed_f_themes")
                                }

                                if (referrer.contains("adsplayload")) {
                                    reported = true
                                    preferences.setFromAdCampaign(true)

                                    EventTracker.logEvent(this@Home, "installed_f_campaign")
                                }

                                if (referrer.contains("invitation_code")) {
                                    reported = true
                                    EventTracker.logEvent(this@Home, "installed_f_invitation")
                                }

                                // For an encrypted referrer, decryptReferrer replaces the origin
                                // that was just saved with one in the pipe format.
                                if (referrer.startsWith("encrypted")) {
                                    reported = true
                                    EventTracker.logEvent(this@Home, "installed_f_encrypted")

                                    decryptReferrer(referrer)
                                }

                                // An unmatched referrer is logged using at most its first 10
                                // characters. For example, "utm_source=x" gives
                                // "installed_f_utm_source".
                                if (!reported) {
                                    val r = referrer.substring(0, Math.min(referrer.length, 10))
                                    val r2 = "installed_f_$r"
                                    EventTracker.logEvent(this@Home, r2)
                                }
                            }
                            else -> {
                                EventTracker.logEvent(this@Home, "installed_f_unknow")
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                        log("disconnected")
                    }
                })
            }

        }
    }

    private fun decryptReferrer(referrer: String) {
        val key = referrer.replace("encrypted=", "")
        val targetUrl = MarketingHelper.decrypt(key)
        log("referrer decryption -> $targetUrl")

        val pri = PRI.parse(targetUrl)
        if (pri != null) {
            preferences.setOriginal("pipe://id=${pri.id}")
        } else {
            preferences.setOriginal("pipe://NULL")
        }
    }

    /**
     * A shown ad first runs the post-purchase hook if requested, then onAdFinished, which also
     * runs any parked pendingAction. NOT_AVAILABLE does nothing. Any other result falls back to
     * the go-premium campaign interstitial.
     */
    private fun displayInterstitial(limit: Int, from: String, onPurchaseSucceed: Boolean) {
        showInterstitial(limit) {
            log("try display ad from $from -> $it, $onPurchaseSucceed")

            Analytics.logEvent(this, from, "ad_$it")
            if (it == AdResult.SUCCEED) {
                if (onPurchaseSucceed) {
                    onPurchaseAdSucceed()
                }

                onAdFinished()
            } else if (it != AdResult.NOT_AVAILABLE) {
                campaignHelper.displayInterstitial(RemoteConfigManager.interstitial_go_premium, "go_premium")
            }
        }
    }

    /**
     * Reports the VIP upgrade under from, which the caller supplies as the user's package name.
     * The more button opens the theme store and closes the dialog.
     */
    private fun displayVipDialog(from: String) {
        Analytics.logEvent(this, from, "displayVIPDialog")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_became_vip)
        dialog.show()
        val btnMore = dialog.findViewById<View>(R.id.btn_more)
        btnMore?.setOnClickListener {
            ThemeStoreFragment.launch(this, packageName)
            dialog.dismiss()
        }
    }
}
