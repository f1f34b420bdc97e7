/*
 * HUD plugin that shows battery, memory and storage as ring progress views with their numbers,
 * above a group of small bars that move at random. createContentView inflates the layout and
 * caches its views in lateinit fields, which the other methods read, so it has to run before them.
 * onStart grows the bars in and then fills the storage ring once from storagePercent.
 * onBatteryLevel and onMemoryUpdated refresh their rings whenever they are called. The bars follow
 * the same grow-then-random-walk chain as the horizontal plugin, which stops when isAttached() is
 * false.
 */
package com.ss.arison.plugins.imp

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RadiusProgressLineView
import com.timqi.sectorprogressview.ColorfulRingProgressView
import java.util.Random
import kotlin.math.abs

class HudStatusPlugin(mContext: Context, console: Console, resizedLayout: ViewGroup?) : AbsStatusPlugin(mContext, console, resizedLayout) {


    /**
     * On the first update any running animation on the memory text is cleared, and the ring and
     * text take the plugin colour. Every update then writes the value, so 63 gives the text "63"
     * and a ring at 63.
     */
    override fun onMemoryUpdated(memoryPercent: Int, first: Boolean) {
        if (first) {
            memoryTv.also {
                it.clearAnimation()
            }.setTextColor(pluginColor)
            memoryProgressView.setThemeColor(pluginColor)
        }

        memoryTv.text = memoryPercent.toString()
        memoryProgressView.setPercent(memoryPercent)

    }


    /**
     * The colour is applied as it is. The bar group is looked up again because this can
     * run before createContentView's lookup.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        barGroup = contentView.findViewById(AppIds.barGroup)
        batteryTv.setTextColor(color)
        memoryTv.setTextColor(color)
        storageTv.setTextColor(color)
        batteryProgressView.setThemeColor(color)
        memoryProgressView.setThemeColor(color)
        storageProgressView.setThemeColor(color)
        for (i in 0 until barGroup.childCount) {
            // Each bar child must be a ViewGroup with its RadiusProgressLineView at index 0 and
            // its value TextView at index 1, or the casts throw.
            val child = barGroup.getChildAt(i) as ViewGroup
            (child.getChildAt(0) as RadiusProgressLineView).setBarColor(color)
            (child.getChildAt(1) as TextView).setTextColor(color)
        }
    }

    override fun createContentView(resizedLayout: ViewGroup?): View {
        val view =
                LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_hud, resizedLayout, false)
        // Each lookup fills a lateinit field; reading one before it is assigned here throws
        // UninitializedPropertyAccessException.
        equalizer = view.findViewById(AppIds.equalizer)
        decorator = view.findViewById(AppIds.decorator)
        barGroup = view.findViewById(AppIds.barGroup)
        batteryTv = view.findViewById(AppIds.tv_battery)
        memoryTv = view.findViewById(AppIds.tv_memory)
        storageTv = view.findViewById(AppIds.tv_storage)

        groupBattery = view.findViewById(AppIds.group_battery)
        batteryProgressView = view.findViewById(AppIds.progress_battery)

        groupMemory = view.findViewById(AppIds.group_memory)
        memoryProgressView = view.findViewById(AppIds.progress_memory)

        storageProgressView = view.findViewById(AppIds.progress_storage)

        return view
    }

    override fun onStart() {
        super.onStart()
        setupBars(true)
        // Storage is written only here, so the ring keeps its onStart value until the plugin
        // starts again.
        val percent = storagePercent
        storageTv.text = percent.toString()
        storageProgressView.setPercent(percent)

    }

    /**
     * Writes the raw level, so 57 shows "57" and sets the battery ring to 57.
     */
    override fun onBatteryLevel(level: Int) {
        batteryTv.text = level.toString()
        batteryProgressView.setPercent(level)
    }

    override fun getName(): String {
        return ""
    }

    /**
     * Grows the bar from zero scale over 800 ms after a delay of 200 ms × i, then hands it to
     * animateBarRandom. Bar i=3 starts at 600 ms and finishes at 1400 ms.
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

    /**
     * Set in createContentView; barGroup is also re-read in setPluginColor.
     */
    private lateinit var barGroup: ViewGroup
    private lateinit var groupBattery: View
    private lateinit var batteryProgressView: ColorfulRingProgressView
    private lateinit var groupMemory: View
    private lateinit var memoryProgressView: ColorfulRingProgressView
    private lateinit var storageProgressView: ColorfulRingProgressView
    private lateinit var equalizer: View
    private lateinit var decorator: View

    private lateinit var batteryTv: TextView
    private lateinit var memoryTv: TextView
    private lateinit var storageTv: TextView


    // Moves the bar to a random value and repeats while the plugin stays attached.
    private fun animateBarRandom(group: ViewGroup) {
        val progressView = group.getChildAt(0) as RadiusProgressLineView
        val valueText = group.getChildAt(1) as TextView
        // Targets 0..99 from the current progress, so a bar at 20 drawn to 88 counts up through
        // each integer in 200 ms.
        val percent = Random().nextInt(100)
        ValueAnimator.ofInt(progressView.progress, abs(percent))
                .setDuration(200)
                .also {

                    it.addUpdateListener(
                            HudBarUpdateListener(progressView, valueText)
                    )
                    it.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Ends the chain once the plugin is detached; otherwise each finished
                            // move starts the next.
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
     * Relies on barGroup already being assigned by createContentView. Each bar's id becomes its
     * index, and with start false the grow-in is skipped.
     */
    private fun setupBars(start: Boolean) {

        for (i in 0 until barGroup.childCount) {
            val view = barGroup.getChildAt(i) as ViewGroup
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
