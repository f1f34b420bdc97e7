/*
 * Builds a status panel that shows battery level and charge state, the day and month, a spinning
 * date arc and a typing text view. The base class drives it: createContentView binds the views,
 * setPluginColor tints them, and onStart starts the typing and the spin. The battery and date
 * callbacks only write text into views that are already bound, so they depend on createContentView
 * having run first.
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
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.AbsStatusPlugin
import indi.shinado.piping.config.InputString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BatmanPlugin(context: Context, console: Console, rootView: ViewGroup?) : AbsStatusPlugin(context, console, rootView)
{
    lateinit var codingTv: CodingView
    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView

    lateinit var monthTv: TextView
    lateinit var dayTv: TextView

    /**
     * Formats only the short month name, fixed to English so the label does not follow the device
     * locale; for January it gives "Jan".
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.ENGLISH)


    /**
     * Spins the view about its own centre (0.5 of its width and height) from 0 to 360 degrees. It
     * makes one full turn every 8000 ms at constant speed and restarts from 0 forever; nothing in
     * this class cancels it.
     */
    private fun startSpin(v: View) {
        val rotate = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.duration = 8000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART

        v.startAnimation(rotate)
    }

    override fun getName(): String {
        return ""
    }
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // The colour is used directly on every view. MULTIPLY tints the background drawable
        // while keeping its shading, unlike the plain filters applied below.
        val dateBg = contentView.findViewById<View>(R.id.date_background)
        (dateBg.background).setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        contentView.findViewById<ImageView>(R.id.date_arc).setColorFilter(color)
        contentView.findViewById<View>(R.id.grid_line).setBackgroundColor(color)
        contentView.findViewById<View>(R.id.it_line).setBackgroundColor(color)
        contentView.findViewById<TextView>(R.id.it_percent).setTextColor(color)
        contentView.findViewById<TextView>(R.id.it_status).setTextColor(color)
        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)

        monthTv.setTextColor(color)
        dayTv.setTextColor(color)

    }

    /**
     * The lateinit fields are bound here, so setPluginColor and the update callbacks must not run
     * before this.
     */
    override fun createContentView(rootView: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_batman, rootView, false)

        codingTv = view.findViewById(R.id.codingTv)

        batteryTv = view.findViewById(R.id.grid_percent)
        batteryStatusTv = view.findViewById(R.id.grid_status)

        monthTv = view.findViewById(R.id.date_month)
        dayTv = view.findViewById(R.id.date_day)

        return view
    }

    override fun onStart() {
        super.onStart()
        // Only the first 400 characters of the log text are typed; 4 is passed to startTyping
        // unchanged.
        val text = InputString.LOG.substring(0, 400)
        codingTv.startTyping(text, 4)

        val arc = contentView.findViewById<View>(R.id.date_arc)
        // The arc is looked up by id on each start rather than kept in a field, and the same view
        // is also tinted in setPluginColor.
        startSpin(arc)
    }

    override fun onBatteryLevel(level: Int) {
        // A level of 57 shows as "57%"; the value is not range-checked here.
        batteryTv.text = "${level}%"
    }

    override fun onChargeState(state: String) {
        batteryStatusTv.text = state
    }

    override fun onDateChanged(time: String) {
        // The month comes from the device clock at call time, not from the time string, so the day
        // and month labels are read from two different sources.
        val date = Date()

        // the first two characters hold the day
        dayTv.text = time.substring(0,2)

        monthTv.text = monthFormat.format(date)
    }
}
