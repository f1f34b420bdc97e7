/*
 * Fills a status panel with battery level, charge state and date, driven by the callbacks of
 * AbsStatusPlugin, and animates it. createContentView inflates the layout and binds the lateinit
 * view fields. setPluginColor, the callbacks and onStart all read those fields, so they work only
 * after the view has been created. onStart starts the typing text and two endless rotations.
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
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.AbsStatusPlugin
import indi.shinado.piping.config.InputString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IronManPlugin(context: Context, console: Console, container: ViewGroup?) : AbsStatusPlugin(context, console, container) {

    lateinit var codingTv: CodingView

    lateinit var dayTv: TextView
    lateinit var monthTv: TextView
    lateinit var batteryView: BatteryView
    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView
    
    /**
     * Locale.ENGLISH keeps the month abbreviation, such as "Jan", the same whatever the device
     * language is.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)

    override fun getName(): String {
        return ""
    }
    
    /**
     * Spins the view one full turn around its own center every 8 seconds at constant speed, and
     * restarts forever.
     */
    private fun startRotation(view: View){
        val animation = RotateAnimation(0f, 360f, 
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 8000
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = ObjectAnimator.INFINITE
        animation.repeatMode = ObjectAnimator.RESTART
        view.startAnimation(animation)
    }

    /**
     * The two background drawables are tinted with MULTIPLY, while the arc, the grid line, the
     * battery view and the texts take the color directly.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        contentView.findViewById<View>(AppIds.date_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<View>(AppIds.grid_background).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(AppIds.date_arc).setColorFilter(color)
        contentView.findViewById<View>(AppIds.grid_line).setBackgroundColor(color)
        batteryView.setColor(color)

        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)
        monthTv.setTextColor(color)
        dayTv.setTextColor(color)
    }

    override fun onBatteryLevel(level: Int) {
        // For example, a level of 75 shows "75%" and sets the battery view to 75.
        batteryTv.text = "$level%"
        batteryView.setPercent(level)
    }

    override fun onChargeState(s: String) {
        batteryStatusTv.text = s
    }

    /**
     * The day is the first two characters of time, so time needs at least two characters or
     * substring throws. The month comes from the current clock, not from time.
     */
    override fun onDateChanged(time: String) {
        val now = Date()
        dayTv.text = time.substring(0, 2)
        monthTv.text = monthFormat.format(now)
    }

    override fun createContentView(container: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_ironman, container, false)
        codingTv = view.findViewById(AppIds.codingTv)
        batteryView = view.findViewById(AppIds.batteryView)
        batteryTv = view.findViewById(AppIds.grid_percent)
        batteryStatusTv = view.findViewById(AppIds.grid_status)
        monthTv = view.findViewById(AppIds.date_month)
        dayTv = view.findViewById(AppIds.date_day)


        return view
    }

    override fun onStart() {
        super.onStart()
        // Types only the first 400 characters of the log, and substring throws if the log is
        // shorter.
        codingTv.startTyping(InputString.LOG.substring(0, 400), 4)
        startRotation(batteryView)
        startRotation(contentView.findViewById(AppIds.date_arc))
    }
}
