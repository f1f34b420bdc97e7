/*
 * start gets a rewarded ad from AdFactory and loads it, and the load callback shows it. The
 * callback object remembers whether the reward was granted until the ad closes. Each start makes a
 * new callback object, so the reward flag always begins false. The ad is destroyed at each ending:
 * a failed load, a refused show or a close. preview and anonymous only appear in the log.
 */
package billing

import android.app.Activity
import android.widget.Toast
import com.iris.launcher.hack.R
import com.ss.berris.ads.AdType
import com.ss.common.Logger
import com.ss.common.ads.AdFactory
import com.ss.common.ads.RewardedAgentCallback
import indi.shinado.piping.bridge.IConfigBridge

/**
 * Unlocks by a watched rewarded video: loads the app's rewarded ad and shows it. The callback runs
 * only when the video was watched to its reward, with UNLOCKED; an ad that can't be had or is
 * closed early unlocks nothing.
 */
class RewardAdUnlock(private val activity: Activity, private val from: String,
                     private val preview: String = "", private val anonymous: Boolean = false) {

    fun start(callback: (IConfigBridge.Status) -> Unit) {
        Analytics.logEvent(activity, from, "reward_start")
        Logger.d("RewardAdUnlock", "unlock $preview, anonymous: $anonymous")
        val ad = AdFactory.createRewardedAd()
        if (ad == null) {
            // When no ad can be created, the user gets the toast and the callback never runs.
            notAvailable()
            return
        }
        ad.load(activity, AdType.getAdId(activity, AdType.rewardVideo), object : RewardedAgentCallback {
            private var rewarded = false

            override fun onRewardedVideoAdLoaded() {
                // When show returns false nothing is on screen, so this is handled like a failed
                // load.
                if (!ad.show()) {
                    ad.destroy(activity)
                    notAvailable()
                }
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                ad.destroy(activity)
                notAvailable()
            }

            override fun onRewardedVideoStarted() {
                Analytics.logEvent(activity, from, "reward_started")
            }

            override fun onRewardedVideoCompleted() {
                Analytics.logEvent(activity, from, "reward_completed")
            }

            override fun onUserRewarded(amount: Int) {
                rewarded = true
            }

            // Reward and close arrive as separate events. The outcome is decided here, after both,
            // so the callback runs at most once per closed ad.
            override fun onRewardedVideoAdClosed() {
                ad.destroy(activity)
                // Logged as reward_closed_true or reward_closed_false.
                Analytics.logEvent(activity, from, "reward_closed_$rewarded")
                if (rewarded) {
                    callback(IConfigBridge.Status.UNLOCKED)
                }
            }
        })
    }

    private fun notAvailable() {
        Analytics.logEvent(activity, from, "reward_not_available")
        Toast.makeText(activity, R.string.reward_not_available, Toast.LENGTH_LONG).show()
    }
}
