/*
 * Uses a CodingView as the plugin's whole body. The view is built in the constructor, so it
 * already exists when createContentView simply returns it. onStart resets and restarts its
 * animation, and onStop halts it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin

class SystemEncryptionPlugin(context: Context, console: Console, parentViewGroup: ViewGroup?) : BasePlugin(context, console, parentViewGroup) {

    private val codingView: CodingView = CodingView(context, null)

    init {
        // The console must be an AdvanceConsole; any other Console makes this cast throw during
        // construction.
        codingView.setTypeface((console as AdvanceConsole).typeface)
    }
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // An alpha of 136 out of 255 draws the text at about 53% opacity.
        codingView.setTextColor(ColorUtils.setAlphaComponent(color, 136))
    }

    override fun getName(): String {
        return "system encryption"
    }

    override fun createContentView(parentViewGroup: ViewGroup?): View {
        return codingView
    }


    override fun onStop() {
        super.onStop()
        codingView.stop()
    }

    override fun onStart() {
        super.onStart()
        codingView.reset()
        codingView.start()
    }
}
