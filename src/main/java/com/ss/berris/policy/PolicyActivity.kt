/*
 * Shows a legal document in a WebView, choosing its title and address from an integer "flag" extra
 * that the companion's start method sets. A WebViewClient keeps every link inside the WebView. A
 * WebChromeClient drives the progress view until the page completes, and the floating button is
 * hidden.
 */
package com.ss.berris.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.iris.launcher.hack.R
import com.ss.common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview.*

class PolicyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)
        // A missing extra reads as 0, so the user agreement is shown by default.
        val flag = intent.getIntExtra("flag", 0)

        val url: String
        // Flag 0 shows the user agreement and flag 2 the English privacy policy. Any other value,
        // for example 1, falls to the else branch and shows the Chinese privacy policy.
        when (flag) {
            0 -> {
                setTitle(R.string.user_agreement_content)
                url = "https://docs.example/YSZC/yhxy.html"
            }
            2 -> {
                setTitle(R.string.privacy_policy_en)
                url = "https://privacy-pages.example/privacy.html"
            }
            else -> {
                setTitle(R.string.privacy_policy_content)
                url = "https://docs.example/YSZC/yinsizhengce.html"
            }
        }

        val webSetting = webView.settings
        webSetting.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                log("shouldOverrideUrlLoading: $url")
                // Both overloads log and then delegate. The string overload is used by older
                // platform versions and the request overload by newer ones.
                return shouldOverride(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                log("""shouldOverrideUrlLoading: ${request?.url?.host}""")
                return shouldOverride(request?.url)
            }

            // Returning false makes the WebView load every clicked link itself rather than handing
            // it to another app.
            private fun shouldOverride(uri: Uri?): Boolean {
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the progress view is removed from layout. Any intermediate value only
                // advances the bar.
                if (newProgress == 100) {
                    progressView.visibility = View.GONE
                } else {
                    progressView.updateProgress(newProgress)
                }
            }
        }

        webView.loadUrl(url)
        fab.visibility = View.GONE
    }

    companion object PolicyLauncher {
        fun start(context: Context, flag: Int) {
            context.startActivity(Intent(context, PolicyActivity::class.java)
                    .putExtra("flag", flag))
        }
    }
}
