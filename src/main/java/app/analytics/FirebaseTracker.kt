/*
 * Sends each analytics event to Firebase Analytics with an empty parameter bundle, also writing it
 * to the debug log when debug mode is on. The two- and three-argument variants fold their values
 * into the event name before calling onEvent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ss.berris.analytics.AnalyticsListener
import com.ss.berris.impl.AppInfoUtils
import com.ss.common.Logger

class FirebaseTracker : AnalyticsListener{
    override fun onEvent(context: Context, event: String) {
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            mFirebaseAnalytics.logEvent(event, Bundle())

            if (AppInfoUtils.isDebugEnabled()) Logger.d("FireAnalysis", event)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parts are joined with underscores, so event open, key src and value menu become the single
     * event open_src_menu.
     */
    override fun onEventWithThree(context: Context, event: String, key: String, value: String) = onEvent(context, "${event}_${key}_$value")

    override fun onEventWithTwo(context: Context, event: String, value: String) = onEvent(context, "${event}_$value")

    override fun onPause(context: Context) = Unit

    override fun onResume(context: Context) = Unit
}
