package com.ss.globe.view

import android.util.Log
import android.webkit.WebView

/*
* Scrolls the web view so that its content is centered.
* */
internal class PageCenterer(private val webView: WebView) : Runnable {

    override fun run() {
        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // size. Scrolling by half the difference centers it: content 1200 wide in a 1000-wide view
        // scrolls 100.
        webView.measure(0, 0)

        val h = webView.measuredHeight
        val oldH = webView.height
        val w = webView.measuredWidth
        val oldW = webView.width

        webView.scrollTo((w - oldW) / 2, (h - oldH) / 2)
        Log.d("MainActivity", "size: $w, $h-> $oldW, $oldH")
    }
}
