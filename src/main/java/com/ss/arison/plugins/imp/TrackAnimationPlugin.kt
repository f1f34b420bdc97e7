/*
 * Decorative plugin built on BasePlugin rather than the status base, with no colour or status
 * handling; onStart sets two endless view animations on the inflated layout.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin

class TrackAnimationPlugin(context: Context, console: Console, resizedLayout: ViewGroup?) : BasePlugin(context, console, resizedLayout) {
    override fun getName(): String {
        return ""
    }

    override fun createContentView(resizedLayout: ViewGroup?): View {
        // attachToRoot is false, so resizedLayout supplies only layout params.
        return LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_40, resizedLayout, false)
    }

    override fun onStart() {
        super.onStart()
        // Fades from 0 to 1 in 1000 ms and then back, since REVERSE mirrors each repeat, so one
        // full pulse takes 2000 ms.
        AlphaAnimation(0f, 1f).also {
            it.duration = 1000
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.REVERSE
            it.interpolator = LinearInterpolator()
        }.also {
            contentView.findViewById<ImageView>(AppIds.p40_track_center).startAnimation(it)
        }

        // Turns counter-clockwise about its own centre once every 6000 ms, restarting at 0 on each
        // lap.
        RotateAnimation(0f, -360f, RotateAnimation.RELATIVE_TO_SELF,.5f, RotateAnimation.RELATIVE_TO_SELF,.5f).also {
            it.duration = 6000
            it.interpolator = LinearInterpolator()
            it.repeatCount = Animation.INFINITE
            it.repeatMode = Animation.RESTART
        }.also {
            contentView.findViewById<ImageView>(AppIds.p40_track_c1).startAnimation(it)
        }
    }

}
