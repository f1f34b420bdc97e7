/*
 * Adapts MoPub rewarded ads to RewardedAdAgent. load initializes the MoPub SDK, and only when
 * initialization finishes does it register the SDK-wide rewarded listener and request an ad for
 * the stored unit id. SDK events are turned into RewardedVideoListener calls, and a successful
 * load sets the flag that show checks before showing. release pairs with the MoPub.onCreate call
 * that load makes for an Activity.
 */
package galvinex.com.news.ads.mopub

import android.app.Activity
import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds
import com.ss.common.Logger
import com.ss.common.ads.RewardedAdAgent
import com.ss.common.ads.RewardedVideoListener

class MopubRewardedAd : RewardedAdAgent {

    /**
     * This is read after SDK initialization finishes, so a second load call made before then
     * changes which unit is requested.
     */
    lateinit var unitId: String
    private var loaded = false

    private fun log(message: String) {
        Logger.d("MopubReward", message)
    }

    override fun release(context: Context) {
        if (context is Activity) {
            MoPub.onDestroy(context)
        }
    }

    override fun load(context: Context, unitId: String, listener: RewardedVideoListener?) {
        this.unitId = unitId
        log("loading: $unitId")
        if (context is Activity) {
            MoPub.onCreate(context)
        }

        // The unit id also serves as the id given to the SDK configuration.
        val sdkConfiguration = SdkConfiguration.Builder(unitId).build()
        MoPub.initializeSdk(context, sdkConfiguration, object : SdkInitializationListener {
            override fun onInitializationFinished() {
                log("do loading")
                // The listener is set on MoPubRewardedAds for all units, so each load replaces the
                // listener registered by an earlier call.
                MoPubRewardedAds.setRewardedAdListener(object : MoPubRewardedAdListener {

                    override fun onRewardedAdCompleted(adUnitIds: MutableSet<String>, reward: MoPubReward) {
                        log("get reward")
                        listener?.onRewardedVideoCompleted()
                        // A fixed 10 is granted, whatever amount the MoPub reward carries.
                        listener?.onRewardGranted(10)
                    }

                    override fun onRewardedAdClosed(adUnitId: String) {
                        log("ad closed")
                        listener?.onRewardedVideoAdClosed()
                    }

                    override fun onRewardedAdLoadSuccess(adUnitId: String) {
                        log("load succeed")
                        loaded = true
                        listener?.onRewardedVideoAdLoaded()
                    }

                    override fun onRewardedAdClicked(adUnitId: String) {
                        log("ad clicked")
                    }

                    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                        log("load failed")
                        listener?.onRewardedVideoAdFailedToLoad(errorCode.intCode)
                    }

                    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
                        log("show error")
                        // Show errors reach the listener through the same failed-to-load callback,
                        // carrying the MoPub error code's number.
                        listener?.onRewardedVideoAdFailedToLoad(errorCode.intCode)
                    }

                    override fun onRewardedAdStarted(adUnitId: String) {
                        log("ad started")
                        listener?.onRewardedVideoStarted()
                    }
                })
                MoPubRewardedAds.loadRewardedAd(this@MopubRewardedAd.unitId)
            }
        })
    }

    /**
     * Returns false without showing while no ad has loaded.
     */
    override fun show(): Boolean {
        if (!loaded) return false
        MoPubRewardedAds.showRewardedAd(unitId)
        return true
    }
}
