/*
 * Shows a clock dashboard: hour, minute and second rings, a day-of-year ring with day and month
 * text, a memory figure and a row of animated bars. createContentView binds every lateinit view,
 * so it must run before any callback here touches them. Time and date strings from the base class
 * are sliced into numbers and turned into ring percentages. onStart writes the memory value and
 * starts the bars. Each bar scales in after a staggered delay, then keeps stepping to random
 * progress values until the plugin is detached.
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
import com.ss.views.RingProgressView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.abs

class DateTimePlugin(context: Context, console: Console, group: ViewGroup?) :
    AbsStatusPlugin(context, console, group) {
    private lateinit var hourView: RingProgressView
    private lateinit var minView: RingProgressView
    private lateinit var secView: RingProgressView
    private lateinit var dateView: RingProgressView
    private lateinit var barGroup: ViewGroup
    private lateinit var dayTv: TextView
    private lateinit var monthTv: TextView
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    private lateinit var memoryTv: TextView

    override fun onStart() {
        super.onStart()
        memoryTv.text = memoryPercent.toString()
        animateBars(true)
    }

    override fun onDateChanged(time: String) {
        // The first two characters are taken as the day, so a string shorter than two characters
        // throws.
        dayTv.text = time.subSequence(0, 2)
        // The month comes from the current system date, not from the time argument, and is
        // abbreviated in English, for example "Mar".
        monthTv.text = monthFormat.format(Date())

        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

        // Day 73 gives 73 / 365 * 100 = 20.0; day 366 of a leap year gives about 100.27, which is
        // slightly over 100.
        dateView.setPercent(day / 365f * 100)
    }
    override fun onTimeUpdated(time: String) {
        super.onTimeUpdated(time)
        // Expects "HH:mm:ss" digit positions, for example "13:45:30", which gives 13/24 → 54.17%,
        // 45/60 → 75% and 30/60 → 50%; shorter strings or non-digits throw.
        val h = time.substring(0, 2).toInt()
        val mi = time.substring(3, 5).toInt()
        val s = time.substring(6, 8).toInt()

        hourView.setPercent(h / 24f * 100)
        minView.setPercent(mi / 60f * 100)
        secView.setPercent(s / 60f * 100)
    }

    override fun getName(): String {
        return ""
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        dayTv.setTextColor(color)
        monthTv.setTextColor(color)
        dateView.setThemeColor(color)
        memoryTv.setTextColor(color)
        hourView.setThemeColor(color)
        minView.setThemeColor(color)
        secView.setThemeColor(color)
        contentView.findViewById<TextView>(AppIds.hourLabel).setTextColor(color)
        contentView.findViewById<TextView>(AppIds.minLabel).setTextColor(color)
        contentView.findViewById<TextView>(AppIds.secLabel).setTextColor(color)

        // Every child of barGroup is cast to RadiusProgressLineView; any other child type throws
        // ClassCastException.
        for (i in 0 until barGroup.childCount) {
            barGroup.getChildAt(i).apply {
                (this as RadiusProgressLineView).setBarColor(color)
            }
        }
    }

    override fun createContentView(group: ViewGroup?): View {
        val view =
            LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_h3d, group, false)

        hourView = view.findViewById(AppIds.hour)
        minView = view.findViewById(AppIds.minute)
        secView = view.findViewById(AppIds.second)
        barGroup = view.findViewById(AppIds.barGroup)

        dateView = view.findViewById(AppIds.dateProgressView)
        dayTv = view.findViewById(AppIds.dateDayTv)
        monthTv = view.findViewById(AppIds.dateMonthTv)
        memoryTv = view.findViewById(AppIds.memoryTv)

        return view
    }

    private fun animateBars(entrance: Boolean) {
        for (j in 0 until barGroup.childCount) {
            barGroup.getChildAt(j).apply {
                // Each bar's view id is overwritten with its index in barGroup.
                this.id = j
                if (entrance) {
                    // The index sets the stagger: bar 3 starts its entrance after 3 * 200 = 600
                    // ms.
                    animateBarEntrance(this as RadiusProgressLineView, j)
                } else {
                    animateRandomBar(this as RadiusProgressLineView)
                }
            }
        }
    }

    /**
     * Copies the animator's current int into the bar's progress on every frame, so the animator
     * must be built with ofInt or the cast fails.
     */
    private class BarProgressUpdater(val view: RadiusProgressLineView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val percent = animation.animatedValue as Int
            view.progress = percent
        }

    }

    private fun animateBarEntrance(bar: RadiusProgressLineView, delayMultiplier: Int) {

        // Starting from zero scale lets the bar grow to full size over 800 ms with deceleration.
        bar.scaleX = 0f
        bar.scaleY = 0f

        bar.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(800)
            .setStartDelay(delayMultiplier * 200L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // When the entrance finishes, the bar is handed to the random-progress loop; a
                // cancelled entrance does nothing and starts no loop.
                override fun onAnimationEnd(animation: Animator) {
                    animateRandomBar(bar)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            .start()
    }

    private fun animateRandomBar(bar: RadiusProgressLineView) {
        // nextInt(100) already returns 0 to 99, so the value is always a valid percent.
        val toPercent = abs(Random().nextInt(100))

        // Animating from the bar's current progress makes each 200 ms step continue from where the
        // last one stopped.
        val valueAnimator =
            ValueAnimator.ofInt(bar.progress, toPercent).setDuration(200)

        valueAnimator.addUpdateListener(BarProgressUpdater(bar))

        // Keeps moving the bar to new random values while the plugin is attached
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // A fresh animator is created only at the end of each step, and only while
                // isAttached() is true at that moment.
                if (isAttached())
                    animateRandomBar(bar)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        valueAnimator.start()
    }
}
