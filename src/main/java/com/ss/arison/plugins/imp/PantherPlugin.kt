/*
 * A status panel showing battery level, charge state and the time as text, next to a typing code
 * view and a terminal-style time view. Time and battery values arrive through base-class callbacks
 * that only set text. setPluginColor tints the bound views as well as those it looks up by id.
 * onStart starts the typing and the terminal view.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.TerminalConsoleView
import indi.shinado.piping.config.InputString

class PantherPlugin(context: Context, console: Console, rootView: ViewGroup?) : AbsStatusPlugin(context, console, rootView)
{
    lateinit var codingTv: CodingView
    lateinit var batteryTv: TextView
    lateinit var batteryStatusTv: TextView
    lateinit var timeTv: TextView

    override fun onTimeUpdated(time: String)
    {
        super.onTimeUpdated(time)
        // The incoming string is shown unchanged, after the base class has handled it.
        timeTv.text = time
    }

    override fun getName(): String
    {
        return ""
    }
    /**
     * The colour is applied to every themed view, including the terminal view
     * found by id.
     */
    override fun setPluginColor(color: Int)
    {
        super.setPluginColor(color)
        // Uses lateinit fields as well as contentView, so this must run after createContentView.
        contentView.findViewById<View>(R.id.grid_line).setBackgroundColor(color)
        contentView.findViewById<View>(R.id.it_line).setBackgroundColor(color)
        contentView.findViewById<TextView>(R.id.it_percent).setTextColor(color)
        contentView.findViewById<TextView>(R.id.it_status).setTextColor(color)
        contentView.findViewById<TerminalConsoleView>(R.id.timeTerminalView).setColor(color)

        batteryTv.setTextColor(color)
        batteryStatusTv.setTextColor(color)
        timeTv.setTextColor(color)
    }

    override fun createContentView(rootView: ViewGroup?): View
    {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_panther, rootView, false)

        codingTv = view.findViewById(R.id.codingTv)

        batteryTv = view.findViewById(R.id.grid_percent)
        batteryStatusTv = view.findViewById(R.id.grid_status)
        timeTv = view.findViewById(R.id.timeTv)

        return view
    }

    override fun onStart()
    {
        super.onStart()
        // Only the first 400 characters of the log text are typed; 4 is passed to startTyping
        // unchanged.
        val text = InputString.LOG.substring(0, 400)
        codingTv.startTyping(text, 4)
        // The terminal view is looked up by id rather than held in a field.
        contentView.findViewById<TerminalConsoleView>(R.id.timeTerminalView).start(true)
    }

    override fun onBatteryLevel(level: Int)
    {
        // A level of 42 shows as "42%"; the value is not range-checked here.
        batteryTv.text = "${level}%"
    }

    override fun onChargeState(state: String)
    {
        batteryStatusTv.text = state
    }
}
