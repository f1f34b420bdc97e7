package com.usethisname.another.ptsd.alarm

import android.content.Context
import com.ss.berris.analytics.Analytics

object AlarmAnalytics {

    /**
     * Every daily-theme event is logged under this one tag; the message tells the events apart.
     */
    private val tag = "alarm"

    fun trackEvent(context: Context, msg: String) {
        Analytics.logEventWithValue(context, tag, msg)
    }
}
