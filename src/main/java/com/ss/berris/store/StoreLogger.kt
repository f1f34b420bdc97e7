package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

object StoreLogger {

    /**
     * Logged under the store's name as the event, with the kind ("show" or "click") and the value.
     */
    fun logShow(context: Context, store: String, value: String) {
        Analytics.logEventWithValues(context, store, "show", value)
    }

    fun logClick(context: Context, store: String, value: String) {
        Analytics.logEventWithValues(context, store, "click", value)
    }
}
