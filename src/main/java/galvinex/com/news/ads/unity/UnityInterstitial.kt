/*
 * Drives a Unity interstitial through AdAgent. load only stores the context and placement id,
 * setCallback starts the load and an optional timeout, and show plays the ad with the caller's
 * listener. The loadFinished and timedOut flags let whichever of the load listener or the timeout
 * runnable comes first report the result, and the other is skipped.
 */
package galvinex.com.news.ads.unity

import android.app.Activity
import android.content.Context
import android.os.Handler
import app.analytics.RemoteConfigManager
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.ads.AdAgent
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityInterstitial : AdAgent {

    lateinit var context: Context
    lateinit var id: String
    /**
     * Both timeout settings are read from RemoteConfigManager once, when the instance is built.
     */
    private val timeoutEnabled = RemoteConfigManager().getBoolean(RemoteConfigManager.itManualTimeout)
    private val timeoutMillis = RemoteConfigManager().getInt(RemoteConfigManager.itTimeoutMS)
    private var loadFinished = false
    private var timedOut = false

    override fun load(context: Context, id: String) {
        this.context = context
        this.id = id
        log("init: $id")
    }

    override fun setCallback(callback: AdAgent.AdAgentCallback?) {
        log("load ad")

        val listener = object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(p0: String?) {
                // After a timeout the caller has already had onFailure, so a late load result is
                // dropped.
                if(timedOut) return
                loadFinished = true
                log("ad loaded")
                callback?.onLoaded(this@UnityInterstitial)
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
                if(timedOut) return
                loadFinished = true
                log("ad failed: $message")
                callback?.onFailure(message ?: "nil")
            }
        }

        if (timeoutEnabled) {
            // Handler() posts to the calling thread's Looper. Example: with timeoutMillis 5000 and
            // no load result within 5000 ms, the caller gets onFailure("time out!") and a Timeout
            // analytics event.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (!loadFinished) {
                        log("time out")
                        timedOut = true
                        Analytics.logEventWithValue(context, "Timeout", "Unity3d")
                        callback?.onFailure("time out!")
                    }
                }
            }, timeoutMillis.toLong())
        }

        // The load starts after the timer is posted, so the timeout covers the whole request.
        UnityAds.load(id, listener)
    }

    override fun show(listener: AdAgent.AdAgentListener?): Int {
        log("show ad: " + context.javaClass.name)
        // Without an Activity nothing is played and resultNotShown is returned. With one,
        // resultShown is returned right after asking Unity to show, before any show event arrives.
        return if (context is Activity) {
            UnityAds.show(context as Activity, id, object : IUnityAdsShowListener {
                override fun onUnityAdsShowClick(p0: String?) {
                    log("show click")
                    listener?.onClicked(this@UnityInterstitial)
                }

                override fun onUnityAdsShowComplete(p0: String?, p1: UnityAds.UnityAdsShowCompletionState?) {
                    log("show complete")
                    listener?.onClosed()
                }

                // A show failure ends the attempt as closed, so the listener does not wait for it.
                override fun onUnityAdsShowFailure(p0: String?, p1: UnityAds.UnityAdsShowError?, p2: String?) {
                    log("show fail")
                    listener?.onClosed()
                }

                override fun onUnityAdsShowStart(p0: String?) {
                    log("show start")
                    listener?.onShown(this@UnityInterstitial)
                }

            })
            AdAgent.DEFAULT.resultShown()
        } else {
            AdAgent.DEFAULT.resultNotShown()
        }
    }

    override fun destroy() {
    }

    private fun log(s: String) {
        Logger.d("UnityInt", s)
    }
}
