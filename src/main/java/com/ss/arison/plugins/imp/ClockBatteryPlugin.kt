/*
 * Shows a clock, a date block and a battery gauge, each filled in by status callbacks inherited
 * from AbsStatusPlugin. createContentView inflates the layout and caches the text views, the
 * battery view and the arc, and the callbacks write straight into those fields. onStart starts the
 * terminal-style time view and hands it a callback that sets the date arc spinning. setPluginColor
 * tints backgrounds, the arc and all text with one color.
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
import com.ss.views.TerminalConsoleView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockBatteryPlugin(context: Context, console: Console, frame: ViewGroup?) : AbsStatusPlugin(context, console, frame) {

    /**
     * Fixed to English so that month and weekday abbreviations such as "Mar" or "Tue" do not
     * follow the device locale.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)
    private val weekdayFormat = SimpleDateFormat("EEE", Locale.ENGLISH)

    lateinit var batteryView: BatteryView
    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView
    lateinit var timeTv: TextView
    lateinit var monthTv: TextView
    lateinit var dayTv: TextView
    lateinit var arcView: View
    lateinit var weekdayTv: TextView

    /**
     * The same level appears as text ("42%") and drives the battery drawing.
     */
    override fun onBatteryLevel(i: Int) {
        batteryTv.text = "$i%"
        batteryView.setPercent(i)
    }

    override fun onChargeState(s: String) {
        batteryStatusTv.text = s
    }

    override fun onTimeUpdated(time: String) {
        timeTv.text = time
    }

    override fun getName(): String {
        return ""
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        contentView.findViewById<TerminalConsoleView>(AppIds.timeTerminalView).setColor(color)

        // The background drawables are tinted with MULTIPLY, while ImageView.setColorFilter(int)
        // on the arc uses SRC_ATOP, which paints the arc's opaque pixels flat in the color.
        contentView.findViewById<View>(AppIds.date_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<View>(AppIds.grid_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.date_arc).setColorFilter(color)
        contentView.findViewById<TextView>(AppIds.power).setTextColor(color)

        batteryView.setColor(color)
        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)
        timeTv.setTextColor(color)
        monthTv.setTextColor(color)
        dayTv.setTextColor(color)
        weekdayTv.setTextColor(color)
    }

    override fun createContentView(frame: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_blue, frame, false)

        batteryView = view.findViewById(AppIds.batteryView)

        batteryTv = view.findViewById(AppIds.grid_percent)

        batteryStatusTv = view.findViewById(AppIds.grid_status)

        weekdayTv = view.findViewById(AppIds.date_weekday)

        monthTv = view.findViewById(AppIds.date_month)

        dayTv = view.findViewById(AppIds.date_day)

        arcView = view.findViewById<View>(AppIds.date_arc)

        timeTv = view.findViewById(AppIds.timeTv)

        return view
    }

    /**
     * Spins the view about its centre once every 8 s, without end, at constant speed.
     */
    private fun startRotation(dateArc: View) {
        val rotateAnimation = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 8000
        rotateAnimation.interpolator = LinearInterpolator()
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        dateArc.startAnimation(rotateAnimation)
    }

    override fun onStart() {
        super.onStart()

        // The arc starts rotating only when start calls the lambda it is given.
        contentView.findViewById<TerminalConsoleView>(AppIds.timeTerminalView).start(true) { startRotation(arcView) }
    }

    /**
     * The day comes from the first two characters of the string passed in, so a shorter string
     * throws StringIndexOutOfBoundsException. The month and weekday come from the current Date
     * instead of that string.
     */
    override fun onDateChanged(time: String) {
        val date = Date()
        dayTv.text = time.substring(0, 2)
        monthTv.text = monthFormat.format(date)
        weekdayTv.text = weekdayFormat.format(date)
    }
}
