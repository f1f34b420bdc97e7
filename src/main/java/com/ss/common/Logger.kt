package com.ss.common

import android.util.Log

/** Debug log to Logcat. */
object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: "", msg ?: "null")
    }
}
