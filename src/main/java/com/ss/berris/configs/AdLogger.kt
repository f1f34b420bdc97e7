/*
 * Sends an ad-related message to analytics as the value of the event "Ad4".
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.berris.analytics.Analytics

object AdLogger {

    fun logAd(context: Context, msg: String) {
        Analytics.logEventWithValue(context, "Ad4", msg)
    }
}
