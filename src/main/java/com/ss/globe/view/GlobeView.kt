/*
 * Shows a bundled HTML globe in a transparent WebView with JavaScript and file access enabled and
 * every touch swallowed. loadGlobe starts loading the page and installs a client whose
 * onPageFinished marks the page ready, schedules a PageCenterer one second later and runs any
 * queued scripts. The color setters turn an ARGB int into a javascript: URL that calls a page
 * function. They run it at once if the page has loaded; otherwise they queue it in pendingScripts
 * for that flush, in call order.
 */
package com.ss.globe.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class GlobeView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        webChromeClient = ConsoleLogChromeClient()
        // TouchBlocker consumes every touch, so the user can't drag, scroll or zoom the page.
        setOnTouchListener(TouchBlocker)
        setBackgroundColor(Color.TRANSPARENT)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.javaScriptEnabled = true // enable javascript
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.allowFileAccessFromFileURLs = true
        settings.domStorageEnabled = true
        settings.displayZoomControls = false // 是否显示默认的Zoom控制缩放按钮；那种+ -缩放。
        settings.allowUniversalAccessFromFileURLs = true
    }

    fun loadGlobe() {
        loadUrl("file:///android_asset/globe/globe.html")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                // The page is measured and centered one second after load, not at once.
                view?.postDelayed(PageCenterer(view), 1000)
                if (pendingScripts.isNotEmpty()){
                    for(script in pendingScripts){
                        loadUrl(script)
                    }
                    pendingScripts.clear()
                }

            }
        }
    }

    /**
     * The page is blanked and paused before super.destroy. pauseTimers is process-wide, so it
     * pauses timers for every WebView in the app, not just this one.
     */
    override fun destroy() {
        clearHistory()
        clearCache(true)
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        pauseTimers()
        super.destroy()
    }

    private val pendingScripts = ArrayList<String>()
    /**
     * This becomes true at the first onPageFinished; until then both color setters queue their
     * scripts instead of running them.
     */
    private var pageLoaded: Boolean = false

    fun setGlobeBackgroundColor(color: Int) {
        // substring(2, 8) drops the alpha byte: 0xFF336699 gives "ff336699", sent as '0x336699'.
        // The alpha is set to 0xFF first so the hex string always has 8 digits.
        val script = "javascript:changeGlobeBackgroundColor('0x" +
                java.lang.Integer.toHexString(color or 0xFF000000.toInt()).substring(2, 8) + "')"
        if (pageLoaded)
            loadUrl(script)
        else
            pendingScripts.add(script)
    }

    fun setThemeColor(color: Int) {
        // Same hex slicing, after the same alpha, with a '#' prefix.
        try {
            val script = "javascript:changeGlobeThemeColor('#" +
                    java.lang.Integer.toHexString(color or 0xFF000000.toInt()).substring(2, 8) + "')"
            if (pageLoaded)
                loadUrl(script)
            else
                pendingScripts.add(script)
        } catch (e: Exception) {
        }

    }

}
