/*
 * Sends every tutorial event to Analytics under the single tag TTRL2.
 */
package com.ss.berris.style

import android.content.Context
import com.ss.berris.analytics.Analytics

object TutorialLogger {
    val tag = "TTRL2"

    fun track(context: Context, msg: String) {
        Analytics.logEventWithValue(context, tag, msg)
    }
}
