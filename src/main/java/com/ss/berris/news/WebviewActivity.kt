/*
 * Shows a web page inside the app and routes some links away from the WebView. The page address
 * arrives as the "url" extra that start puts on the intent. Both link-interception callbacks feed
 * one shouldOverride check. That check sends Play Store links, intent: URIs and aris: deep links
 * elsewhere and lets other links load in place. A progress line follows loading, and a floating
 * button shares the address.
 */
package com.ss.berris.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.resource.ViewIds
import billing.PremiumDialogs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.iris.launcher.hack.R
import com.ss.berris.configs.ConfigLauncher
import com.ss.berris.home2.PlayStoreLauncher
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.common.base.BaseActivity
import com.ss.common.social.share.ShareDialog
import com.ss.views.ProgressLineView

class WebviewActivity: BaseActivity() {
    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        val url = intent.getStringExtra("url")

        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // This is the older string-based callback, and both overloads reach shouldOverride, so
            // routing is the same whichever one the framework calls.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: ${url}")
                return shouldOverride(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
            ): Boolean {
                log("shouldOverrideUrlLoading: ${request?.url?.host}")
                return shouldOverride(request?.url)
            }

            // Returns true when the link was handled here and the WebView must not load it, or
            // false to let the WebView load it.
            private fun shouldOverride(uri: Uri?): Boolean {
                uri ?: return false
                // Any path on this host goes to PlayStoreLauncher with the full URI string.
                if (uri.host == "play.google.com") {
                    PlayStoreLauncher.open(this@WebviewActivity, uri.toString())
                    return true
                }

                if (uri.scheme == "intent") {
                    try {
                        val intent = Intent
                                .parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // The browsable category is added and the component and selector are
                        // cleared, so the page cannot name a specific activity and the system
                        // resolves the intent from its remaining fields.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                }

                // in-app deep links
                if (uri.scheme == "aris") {
                    // Every aris: URI is consumed, unknown hosts included, so the WebView never
                    // tries to load this scheme, and only the three known hosts open anything.
                    when (uri.host) {
                        "go_premium" -> {
                            PremiumDialogs.show(this@WebviewActivity, "campaign")
                        }
                        "theme_store" -> ThemeStoreFragment.launch(this@WebviewActivity, null)
                        "configuration" -> ConfigLauncher.launch(this@WebviewActivity, Bundle())
                        else -> {

                        }
                    }
                    return true
                }

                return false

            }
        }
        findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the line is hidden, and every lower value only advances it.
                if (newProgress ==100) {
                    findViewById<ProgressLineView>(ViewIds.progressView).visibility = View.GONE
                } else {
                    findViewById<ProgressLineView>(ViewIds.progressView).updateProgress(newProgress)
                }
            }
        }
        findViewById<WebView>(ViewIds.webView).loadUrl(url?:"")
        findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener {
            // Shares the address passed at start, not whatever page is showing after navigation.
            ShareDialog(this@WebviewActivity, url?:"").show()
        }
    }

}
