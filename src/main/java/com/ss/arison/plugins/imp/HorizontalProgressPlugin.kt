/*
 * Status plugin that inflates a layout of horizontal bars plus a memory row, tints them with the
 * plugin colour, and keeps the bars moving. On onStart, setupBars walks the children of
 * progress_group, and showBar grows each one in from zero scale with a stagger. When a bar's grow
 * ends, animateBarRandom takes over and chains short moves to random values. That chain re-arms
 * itself from each animator's end callback and stops once isAttached() reports false. Each bar
 * child is expected to hold its progress bar at index 0 and its value text at index 1.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RadiusHorizontalProgressLineView
import java.util.Random
import kotlin.math.abs

class HorizontalProgressPlugin(mContext: Context, console: Console, resizedLayout: ViewGroup?) :
    AbsStatusPlugin(mContext, console, resizedLayout) {


    /**
     * Each child of progress_group must contain views with the progressLineView and progressTv
     * ids; if one is missing, findViewById returns null and the call on it throws.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        contentView.findViewById<ImageView>(AppIds.square).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<TextView>(AppIds.core4).setTextColor(color)
        val progressGroup = contentView.findViewById<ViewGroup>(AppIds.progress_group)
        for (i in 0 until progressGroup.childCount) {
            val child = progressGroup.getChildAt(i)
            val progressLineView =
                child.findViewById<RadiusHorizontalProgressLineView>(AppIds.progressLineView)
            progressLineView.setBarColor(color)
            child.findViewById<TextView>(AppIds.progressTv).setTextColor(color)
        }
        contentView.findViewById<TextView>(AppIds.memoryLabel).setTextColor(color)
        contentView.findViewById<RadiusHorizontalProgressLineView>(AppIds.memory_progressview).setBarColor(color)
        contentView.findViewById<TextView>(AppIds.memory_tv).setTextColor(color)
        contentView.findViewById<ImageView>(AppIds.bottom).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    override fun createContentView(resizedLayout: ViewGroup?): View {
        // attachToRoot is false, so resizedLayout only supplies layout params and the caller adds
        // the view.
        return LayoutInflater.from(baseContext).inflate(
                AppLayouts.layout_plugin_39, resizedLayout, false
        )
    }

    override fun onStart() {
        super.onStart()
        setupBars(true)
    }


    override fun getName(): String {
        return ""
    }

    /**
     * Grows the bar from zero over 800 ms, delayed 200 ms per index, so bar i=2 starts at 400 ms
     * and is full at 1200 ms. Alpha is forced to 1 so a hidden bar becomes visible as it grows.
     */
    private fun showBar(group: ViewGroup, i: Int) {
        group.scaleX = 0f
        group.scaleY = 0f
        group.alpha = 1f
        group
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(800)
                .setStartDelay(
                        200L * i
                )
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animateBarRandom(group)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
                .start()
    }

    // Moves the bar to a random value and repeats while the plugin stays attached.
    private fun animateBarRandom(group: ViewGroup) {
        val progressView = group.getChildAt(0) as RadiusHorizontalProgressLineView
        val valueText = group.getChildAt(1) as TextView
        // Targets 0..99 and starts from the current progress, so the bar moves on from where it
        // is: going from 40 to 75, the listener shows 40, 41, … 75 over 200 ms.
        val percent = Random().nextInt(100)
        ValueAnimator.ofInt(progressView.progress, abs(percent))
                .setDuration(200)
                .also {

                    it.addUpdateListener(
                            HorizontalBarUpdateListener(progressView, valueText)
                    )
                    it.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Without this check the chain would keep restarting after the plugin
                            // is detached.
                            if (isAttached()) {
                                animateBarRandom(group)
                            }
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                }
                .start()
    }

    /**
     * With start false the grow-in is skipped and the random loop starts at once. Each child's id
     * is replaced with its index 0..n-1.
     */
    private fun setupBars(start: Boolean) {
        val progressGroup = contentView.findViewById<ViewGroup>(AppIds.progress_group)

        for (i in 0 until progressGroup.childCount) {
            val view = progressGroup.getChildAt(i) as ViewGroup
            view.id = i
            if (start) {
                showBar(view, i)
            } else {
                view.also { it.alpha = 1f }
                animateBarRandom(view)
            }
        }
    }
}
