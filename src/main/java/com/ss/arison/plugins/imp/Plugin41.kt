/*
 * Builds a decorative console panel. createContentView only inflates the layout, and later code
 * looks up each view by id in contentView. onStart spins two circle images in opposite directions
 * at different speeds and types three fixed texts into three CodingViews. setPluginColor tints the
 * same views so they follow the plugin color.
 */
package com.ss.arison.plugins.imp

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin

class Plugin41(context: Context, console: Console, container: ViewGroup?): BasePlugin(context, console, container) {

    /**
     * Each of the three texts is a fixed display string that its own CodingView types in onStart:
     * intro in the first, setup in the second, login in the third.
     */
    private val introText = "aris console version 3.2\n" +
            "Parsing system variable…\n" +
            "{  :[system.execute()] ()\n" +
            ">_ color='#C8504A'\n" +
            "Initializing Protocol Aris..."

    private val setupText = "....__IDESERVICE={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}\n" +
            "##############\n" +
            "signal=0"

    private val loginText = "wsp_stp_auth_build.bui\n" +
            "Account:******\n" +
            "Password:***************\n" +
            "Access granted\n" +
            "Loading configurations...\n" +
            "Loading variables..."

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        // color is applied directly as a color int, so every tint below follows the plugin color;
        // MULTIPLY keeps the image's dark areas dark and tints only the lighter parts.
        contentView.findViewById<ImageView>(AppIds.p41_background).setColorFilter(color, PorterDuff.Mode.MULTIPLY)

        contentView.findViewById<ImageView>(AppIds.p41_c1).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.p41_c2).setColorFilter(color, PorterDuff.Mode.MULTIPLY)

        contentView.findViewById<CodingView>(AppIds.p41_coding1).setTextColor(color)
        contentView.findViewById<CodingView>(AppIds.p41_coding2).setTextColor(color)
        contentView.findViewById<CodingView>(AppIds.p41_coding3).setTextColor(color)

        contentView.findViewById<ImageView>(AppIds.p41_line1).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.p41_line2).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.p41_line3).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun getName(): String {
        return ""
    }

    /**
     * No view fields are kept here, so every later step finds its views by id each time it runs.
     */
    override fun createContentView(container: ViewGroup?): View {
        return LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_41, container, false)
    }

    override fun onStart() {
        super.onStart()

        //counter clockwise
        var animation = RotateAnimation(0f, -360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 6000
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.repeatMode = ObjectAnimator.RESTART
        contentView.findViewById<ImageView>(AppIds.p41_c1).startAnimation(animation)

        //clockwise
        animation = RotateAnimation(0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 7500
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.repeatMode = ObjectAnimator.RESTART

        // All three CodingViews start typing one right after another, each with its own text, so
        // they run side by side.
        contentView.findViewById<CodingView>(AppIds.p41_coding1)
            .startTyping(introText, 4)
        contentView.findViewById<CodingView>(AppIds.p41_coding2)
            .startTyping(setupText, 4)
        contentView.findViewById<CodingView>(AppIds.p41_coding3)
            .startTyping(loginText, 4)

        // The clockwise animation is attached only here, after the typing has started, so it is
        // the variable's second value that p41_c2 receives.
        contentView.findViewById<ImageView>(AppIds.p41_c2).startAnimation(animation)
    }

}
