package com.ss.common.base

import androidx.appcompat.app.AppCompatActivity
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger

/**
 * Base of the app's screens.
 */
open class BaseActivity : AppCompatActivity() {

    open fun log(message: String?) {
        Logger.d(javaClass.simpleName, message)
    }

    open fun logMessage(s: String) {
        log(s)
    }

    fun trackEvent(event: String, value: String) {
        Analytics.logEventWithValue(this, event, value)
    }
}
