/*
 * Wraps an AppLovin MAX rewarded ad behind the RewardedAgent interface and turns MAX listener
 * events into RewardedAdListener calls. loadAd must run first with an Activity: it creates the ad,
 * attaches the forwarding listener and starts loading. show and destroy then act on the stored ad,
 * and the outcome of showing arrives later through the listener.
 */
package galvinex.com.news.ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ss.common.Logger
import com.ss.common.ads.RewardedAdListener
import com.ss.common.ads.RewardedAgent

class AppLovinRewardedAd : RewardedAgent {

    /**
     * Null until loadAd gets an Activity; each later loadAd reassigns it, so show and destroy act
     * on the most recent one.
     */
    private var rewardedAd: MaxRewardedAd? = null

    private fun log(message: String) {
        Logger.d("ApplovinReward", message)
    }

    override fun destroy(context: Context) {
        rewardedAd?.destroy()
    }

    override fun loadAd(context: Context, id: String, listener: RewardedAdListener?) {
        log("loading: $id")
        // MAX needs an Activity here. Any other context only logs, and the listener gets no
        // callback at all, so a caller waiting for onRewardedVideoAdLoaded never hears back.
        if (context is Activity) {
            rewardedAd = MaxRewardedAd.getInstance(id, context)
            rewardedAd!!.setListener(object : MaxRewardedAdListener {
                override fun onAdClicked(ad: MaxAd?) {
                    log("clicked")
                }

                // Display failures go through the same load-failure callback as onAdLoadFailed, so
                // the caller cannot tell the two apart.
                override fun onAdDisplayFailed(ad: MaxAd?, error: Int) {
                    log("show error")
                    listener?.onRewardedVideoAdFailedToLoad(error)
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    log("displayed")
                }

                override fun onAdHidden(ad: MaxAd?) {
                    log("ad closed")
                    listener?.onRewardedVideoAdClosed()
                }

                override fun onAdLoadFailed(id: String?, error: Int) {
                    log("load failed: $error")
                    listener?.onRewardedVideoAdFailedToLoad(error)
                }

                override fun onAdLoaded(ad: MaxAd?) {
                    log("load succeed")
                    listener?.onRewardedVideoAdLoaded()
                }

                override fun onRewardedVideoCompleted(ad: MaxAd?) {
                    log("complete")
                    listener?.onRewardedVideoCompleted()
                }

                override fun onRewardedVideoStarted(ad: MaxAd?) {
                    log("ad started")
                    listener?.onRewardedVideoStarted()
                }

                override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                    log("get reward")
                    // Always reports a fixed amount of 10; the MaxReward passed in is not read.
                    listener?.onUserRewarded(10)
                }
            })
            rewardedAd!!.loadAd()
        } else {
            log("$context is not Activity")
        }
    }

    override fun show(): Boolean {
        // Returns true only when the ad is ready. True means showAd was called, not that the ad
        // was seen.
        return if (rewardedAd?.isReady == true) {
            rewardedAd?.showAd()
            true
        } else {
          false
        }
    }
}
