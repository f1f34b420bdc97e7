/*
 * Shows an animated encryption sequence inside a plugin panel. createContentView inflates the
 * layout, binds the views and starts the sequence at once, and the button restarts it. Each run
 * hides the button and types a message in encryptingTv, then closes the terminal console view.
 * After that, a blinking fade starts on bling and the button comes back. codingView is started in
 * onStart and stopped in onStop.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.graphics.ColorUtils
import app.drawer.AppIds
import app.drawer.AppLayouts
import app.drawer.AppStrings
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin
import com.ss.views.CodingTextView
import com.ss.views.TerminalConsoleView

class EncryptionPlugin(context: Context,
                       console: Console,
                       service: ViewGroup?)
    : BasePlugin(context, console, service) {

    private lateinit var codingView: CodingView
    private lateinit var encryptingTv: CodingTextView
    private lateinit var encryptTcv: TerminalConsoleView
    private lateinit var bling: View
    private lateinit var encryptBtn: View

    /**
     * Resets the panel before each run; reset and clear are called before showText so a restart
     * from the button begins from the views' initial state.
     */
    private fun startEncryption() {
        encryptBtn.visibility = View.GONE
        encryptingTv.visibility = View.VISIBLE
        encryptingTv.reset()
        encryptTcv.clear()

        encryptingTv.showText(baseContext.getString(AppStrings.message_encrypting)) {
            encryptingTv.visibility = View.GONE
            // Each step sits inside the callback of the previous one (showText, then close), so
            // the steps run one after another rather than at the same time.
            encryptTcv.close(true) {
                val alphaAnimation = AlphaAnimation(1f, 0f)
                alphaAnimation.interpolator = AccelerateInterpolator()
                alphaAnimation.duration = 500
                // With REVERSE and INFINITE the fade goes from 1 to 0 over 500 ms and back again,
                // so bling keeps blinking until its animation is replaced or cleared.
                alphaAnimation.repeatMode = Animation.REVERSE
                alphaAnimation.repeatCount = Animation.INFINITE
                bling.startAnimation(alphaAnimation)

                // The button reappears only at the end of the chain, so a click cannot start a
                // second run while one is still going.
                encryptBtn.visibility = View.VISIBLE
            }
        }

    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // An alpha of 0x88 is 136 of 255, about 53%, so the scrolling code is drawn dimmer than
        // the encrypting message.
        codingView.setTextColor(ColorUtils.setAlphaComponent(color, 0x88))
        encryptingTv.setTextColor(color)
    }

    override fun createContentView(service: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext)
                .inflate(AppLayouts.layout_plugin_encrypting, service, false)

        encryptTcv = view.findViewById(AppIds.terminalConsoleView)
        bling = view.findViewById(AppIds.bling)
        encryptBtn = view.findViewById(AppIds.button)
        codingView = view.findViewById(AppIds.codingTv)

        // The cast throws ClassCastException if the host console is not an AdvanceConsole.
        codingView.typeface = (hostConsole as AdvanceConsole).typeface

        encryptingTv = view
                .findViewById(AppIds.encryptingTv)


        // This is the same view as encryptBtn, found again by the same id.
        view.findViewById<View>(AppIds.button)
                .setOnClickListener {
                    startEncryption()
                }

        // Runs the sequence once as soon as the view is built, without waiting for a click.
        startEncryption()

        return view
    }

    override fun getName(): String {
        return "system encryption"
    }

    override fun onStop() {
        super.onStop()

        codingView.stop()
    }

    override fun onStart() {
        super.onStart()
        codingView.start()
        codingView.refresh()
    }

}
