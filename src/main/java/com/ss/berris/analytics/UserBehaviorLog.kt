/*
 * Sends at most the first ten behavior messages over the app's stored lifetime as analytics
 * events. Each event is keyed by a counter kept in the user_behavior preferences.
 */
package com.ss.berris.analytics

import android.content.Context

class UserBehaviorLog(private val context: Context) {
    private val prefs = context.getSharedPreferences("user_behavior", Context.MODE_PRIVATE)
    private val logTag = "UserBehaviors"

    fun recordBehavior(msg: String) {
        val index = prefs.getInt("index", 0)
        // Counter values 0 to 9 are sent; once the counter reaches 10, every further message is
        // dropped.
        if (index < 10) {
            Analytics.logEventWithValues(context, logTag, "$index", msg)
            prefs.edit().putInt("index", index + 1).apply()
        }
    }

    fun track(msg: String) = recordBehavior(msg)

}
