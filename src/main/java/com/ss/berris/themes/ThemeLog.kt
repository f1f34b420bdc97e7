package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.Analytics

object ThemeLog {

    private val tag = "loadTheme"

    fun log(context: Context, msg: String) {
        // Every message goes under the same event tag with the value key "f".
        Analytics.logEventWithValues(context, tag, "f", msg)
    }

    /** A themes query, logged like any other theme load; from names where it ran. */
    fun logQuery(context: Context, from: String) = log(context, from)
}
