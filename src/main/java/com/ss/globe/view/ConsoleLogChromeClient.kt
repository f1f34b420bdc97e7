/*
 * Forwards each JavaScript console message from the page to the Android debug log with its line
 * number and source, then falls back to the default handling.
 */
package com.ss.globe.view

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogChromeClient : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        Log.d("MainActivity", "${message?.message()} -- From line " +
                "${message?.lineNumber()} of ${message?.sourceId()}")
        return super.onConsoleMessage(message)
    }
}
