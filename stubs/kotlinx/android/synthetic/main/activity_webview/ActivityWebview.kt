// Stand-in for the view accessors that the Kotlin Android Extensions plugin (removed from Kotlin)
// generated for layout activity_webview: each looks its view up by id.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.iris.launcher.hack.R
import com.ss.views.ProgressLineView

/**
 * Unlike the plugin's accessors, these cache no view.
 */
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.progressView: ProgressLineView get() = findViewById(R.id.progressView)
val Activity.fab: FloatingActionButton get() = findViewById(R.id.fab)
