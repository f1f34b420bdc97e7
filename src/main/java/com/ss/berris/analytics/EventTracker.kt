/*
 * Forwards each event, with or without a value, unchanged to Analytics.
 */
package com.ss.berris.analytics

import android.content.Context

/** Home's name for the analytics fan-out. */
object EventTracker {
    fun logEvent(context: Context, event: String) = Analytics.logEvent(context, event)

    fun logValue(context: Context, event: String, value: String) = Analytics.logEventWithValue(context, event, value)
}
