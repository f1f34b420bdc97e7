/*
 * Status plugin with a battery bar and label beside two decorative rings that spin in opposite
 * directions. setPluginColor tints every part, onStart starts the endless rotations, and
 * onBatteryLevel refreshes the bar and text after the base class handles the level. Views are
 * found by id on each call rather than cached.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView

class RotatingCirclePlugin(context: Context, console: Console, resizedLayout: ViewGroup?) :
    AbsStatusPlugin(context, console, resizedLayout) {

    /**
     * The plugin colour is the tint colour. MULTIPLY keeps the drawable's shading while tinting it.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // ProgressLineView takes its colour through a property, not a colour filter.
        contentView.findViewById<ProgressLineView>(AppIds.batteryProgressView).color = color
        contentView.findViewById<TextView>(AppIds.batteryTv).setTextColor(color)
        contentView.findViewById<ImageView>(AppIds.left).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.circle_base).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.circle_f1).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.circle_f2).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.right_bottom).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun createContentView(resizedLayout: ViewGroup?): View {
        return LayoutInflater.from(baseContext).inflate(
            AppLayouts.layout_plugin_38, resizedLayout, false
        )
    }

    override fun onStart() {
        super.onStart()
        // The pivot is at half the width and half the height of the view itself, so the ring turns
        // around its centre. f1 turns clockwise once per 8000 ms and f2 counter-clockwise once per
        // 6500 ms. Both periods are multiples of 500 ms, so the two rings return to their starting
        // angles together every 104000 ms (8000 × 6500 / 500).
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f)
        rotateAnimation.duration = 8000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        contentView.findViewById<ImageView>(AppIds.circle_f1).startAnimation(rotateAnimation)

        val rotateAnimation2 = RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f)
        rotateAnimation2.duration = 6500
        rotateAnimation2.interpolator = LinearInterpolator()
        rotateAnimation2.repeatCount = Animation.INFINITE
        rotateAnimation2.repeatMode = Animation.RESTART
        contentView.findViewById<ImageView>(AppIds.circle_f2).startAnimation(rotateAnimation2)

    }

    /**
     * Runs the base handling first, then sets the bar to the level and the label text, so 57
     * becomes "BATTERY 57%".
     */
    override fun onBatteryLevel(level: Int) {
        super.onBatteryLevel(level)
        contentView.findViewById<ProgressLineView>(AppIds.batteryProgressView).updateProgress(level)
        contentView.findViewById<TextView>(AppIds.batteryTv).also { it.text = "BATTERY $level%" }
    }

    override fun getName(): String {
        return ""
    }
}
