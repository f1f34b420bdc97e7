/*
 * Adapts a Unity rewarded video to RewardedAgent through two listener paths. load passes a
 * per-call load listener and also registers the shared adListener, which reports start, reward and
 * close for this placement. show plays the ad with a listener that only logs, so the caller learns
 * the outcome through adListener, and destroy unregisters it.
 */
package galvinex.com.news.ads.unity

import android.app.Activity
import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAgent
import com.ss.common.ads.RewardedAgentCallback
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewarded : RewardedAgent {

    lateinit var context: Context
    lateinit var id: String
    /**
     * Holds the callback from the latest load. adListener reads it, so events go to whichever
     * callback was passed last.
     */
    var listener: RewardedAgentCallback? = null
        private set

    /**
     * This removes the same adListener object that load added, so shared events stop reaching this
     * instance.
     */
    override fun destroy(context: Context) {
        UnityAds.removeListener(adListener)
    }

    override fun load(context: Context, id: String, callback: RewardedAgentCallback?) {
        log("loading: $id")
        this.context = context
        this.id = id
        this.listener = callback
        UnityAds.load(id, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(p0: String?) {
                log("loaded")
                callback?.onRewardedVideoAdLoaded()
            }

            override fun onUnityAdsFailedToLoad(p0: String?, p1: UnityAds.UnityAdsLoadError?, p2: String?) {
                log("failed")
                // A load failure is reported with code 0, while errors from the shared listener
                // use -1.
                callback?.onRewardedVideoAdFailedToLoad(0)
            }
        })

        // By this point context, id and listener are already set, so adListener can compare
        // placement ids and reach the callback.
        UnityAds.addListener(adListener)
    }

    override fun show(): Boolean {
        log("show ad: " + context.javaClass.name)
        // Returns true as soon as show is requested on an Activity, before Unity reports start or
        // finish. Any other context plays nothing and returns false.
        return if (context is Activity) {
            UnityAds.show(context as Activity, id, object : IUnityAdsShowListener {
                override fun onUnityAdsShowClick(p0: String?) {
                    log("show click")
                }

                override fun onUnityAdsShowComplete(p0: String?, p1: UnityAds.UnityAdsShowCompletionState?) {
                    log("show complete")
                }

                override fun onUnityAdsShowFailure(p0: String?, p1: UnityAds.UnityAdsShowError?, p2: String?) {
                    log("show fail")
                }

                override fun onUnityAdsShowStart(p0: String?) {
                    log("show start")
                }

            })
            true
        } else {
            false
        }
    }

    /**
     * The listener is global, so it may get events for other placements. onUnityAdsStart and
     * onUnityAdsFinish filter by id; error events from any placement are forwarded.
     */
    private val adListener = object : IUnityAdsListener {
        override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
            log("onUnityAdsError: " + message)
            listener?.onRewardedVideoAdFailedToLoad(-1)
        }

        override fun onUnityAdsFinish(placementId: String?, result: UnityAds.FinishState?) {
            log("onUnityAdsFinish: $placementId, $result")
            if(placementId != id) return
            // Example: a COMPLETED finish for this id gives onReward(10) and then
            // onRewardedVideoAdClosed, while any other finish state gives only the close.
            if(result == UnityAds.FinishState.COMPLETED) {
                listener?.onReward(10)
            }
            listener?.onRewardedVideoAdClosed()
        }

        override fun onUnityAdsReady(placementId: String?) {
            log("onUnityAdsReady: " + placementId)
        }

        override fun onUnityAdsStart(placementId: String?) {
            log("onUnityAdsStart: " + placementId)
            if(placementId == id) listener?.onRewardedVideoStarted()
        }
    }

    private fun log(s: String) {
        Logger.d("UnityReward", s)
    }
}
