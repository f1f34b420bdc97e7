package com.ss.aris.open.util

/**
 * The console's name for the app's logger.
 */
object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) = com.ss.common.Logger.d(tag, msg)
}
