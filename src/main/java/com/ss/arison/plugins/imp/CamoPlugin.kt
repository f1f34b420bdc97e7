/*
 * Builds a decorative panel of two spinning images, two views that type out fixed text, and a
 * group of progress bars that keep jumping to random values. createContentView inflates the layout
 * and caches the typing views and bar group, so it must run before onStart or setPluginColor touch
 * those fields. onStart starts both image rotations and both typing runs, then scales each bar in.
 * Once a bar has grown in, it enters a loop of short animations to random targets that stops once
 * the plugin is no longer attached. setPluginColor multiplies the chosen color into the four camo
 * images and every bar.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.BasePlugin
import com.ss.views.RadiusProgressLineView

import java.util.Random

class CamoPlugin(
    context: Context,
    console: Console,
    frame: ViewGroup?
) : BasePlugin(context, console, frame) {

    /**
     * These three fields are set only in createContentView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codingView1: CodingView
    private lateinit var codingView2: CodingView
    private lateinit var barGroup: ViewGroup

    /**
     * Typed out by codingView2 in onStart; trimIndent removes the shared leading indentation and
     * the blank first and last lines.
     */
    private val bootLog = """
    wsp_stp_auth_build.bui
    Access granted
    Loading configurations...
    Loading variables...
    Loading system config...
    Initializing Protocol Aris...
    Initialization completed.
    Aris Console version 2.33
    wsp_stp_auth_build.bui
""".trimIndent()

    /**
     * Typed out by codingView1 in onStart; the braces are shown exactly as written, since nothing
     * here fills them in.
     */
    private val configText = """
    ....__IDESERVICE={}
    ....__UPVARIANT={}
    ....__LDVARIANT={}
    ....__TCPPROTOCAL={}
    ....__IDECONNECTIONS={}
    ....__IDETERMINAL={}
    ....__IDECONSOLE={}
    ....__IDEPROFILES={}
""".trimIndent()

    /**
     * The empty string is the name this plugin reports.
     */
    override fun getName(): String {
        return ""
    }

    override fun onStart() {
        super.onStart()

        // Rotate camo images
        fun createRotation(duration: Long) = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // Duration is the time in milliseconds for one full turn; with a linear interpolator
            // and infinite restarts, the image turns at a constant speed.
            this.duration = duration
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

        // The two images turn once every 8 s and once every 6.5 s, so their angles keep drifting
        // against each other.
        contentView.findViewById<ImageView>(AppIds.camo1_foreground).startAnimation(createRotation(8000))
        contentView.findViewById<ImageView>(AppIds.camo2_foreground).startAnimation(createRotation(6500))

        codingView1.startTyping(configText, 3)
        codingView2.startTyping(bootLog, 3)

        // Passing true makes each bar scale in with a stagger before it starts its random loop.
        animateBars(true)
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        // Tint the camo overlays
        listOf(
            AppIds.camo1_background, AppIds.camo1_foreground,
            AppIds.camo2_background, AppIds.camo2_foreground
        ).forEach {
            // MULTIPLY keeps the image's own shading and darkens it toward the color, so white
            // areas take the full tint.
            contentView.findViewById<ImageView>(it).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }

        // Tint the bars
        for (b in 0 until barGroup.childCount) {
            // This cast assumes every child of barGroup is a RadiusProgressLineView; any other
            // child throws ClassCastException.
            val bar = barGroup.getChildAt(b) as RadiusProgressLineView
            bar.setBarColor(color)
        }
    }

    override fun createContentView(frame: ViewGroup?): View {
        // attachToRoot is false, so frame only supplies layout parameters and the caller adds the
        // returned view.
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_camo, frame, false)

        codingView1 = view.findViewById(AppIds.codingView1)
        codingView2 = view.findViewById(AppIds.codingView2)
        barGroup = view.findViewById(AppIds.barGroup)

        return view
    }

    /**
     * Grows a bar from zero scale over 800 ms, delayed by 200 ms per index; for example, bar 3
     * starts at 600 ms and is full size at 1400 ms.
     */
    private fun animateBarIn(bar: RadiusProgressLineView, index: Int) {
        bar.scaleX = 0f
        bar.scaleY = 0f
        bar.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(800)
            .setStartDelay(index * 200L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    barGroup.childCount
                    // Once the bar has scaled in, control passes to the random loop for that bar.
                    animateBarRandom(bar)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            }).start()
    }

    /**
     * Animates the bar from its current progress to a new random target in 200 ms, and on end
     * starts the next step, so each bar runs one endless chain of animators.
     */
    private fun animateBarRandom(bar: RadiusProgressLineView) {
        // nextInt(100) already returns a value from 0 to 99.
        val randomProgress = Math.abs(Random().nextInt(100))
        val anim = ValueAnimator.ofInt(bar.getProgress(), randomProgress).apply {
            duration = 200
            addUpdateListener(ProgressUpdateListener(bar))
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // This check is the only thing that ends the chain; without it, steps would
                    // keep being scheduled after the plugin is detached.
                    if (isAttached()) {
                        animateBarRandom(bar)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        anim.start()
    }

    private fun animateBars(immediate: Boolean) {
        for (i in 0 until barGroup.childCount) {
            val bar = barGroup.getChildAt(i) as RadiusProgressLineView
            // Each bar's view id is replaced with its child index.
            bar.setId(i)
            if (immediate) {
                animateBarIn(bar, i)
            } else {
                animateBarRandom(bar)
            }
        }
    }
}
