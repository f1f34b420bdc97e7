/*
 * Shows the time, the battery level and a memory percentage in one inflated layout. Time and
 * battery follow the status callbacks from AbsStatusPlugin. The memory text is written only once,
 * when the view is created.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin

class MemoryStatusPlugin(context: Context, console: Console, frame: ViewGroup?) : AbsStatusPlugin(context, console, frame) {

    lateinit var timeTv: TextView

    lateinit var batteryTv: TextView

    lateinit var memoryTv: TextView

    override fun onBatteryLevel(i: Int) {
        batteryTv.text = "$i%"
    }

    override fun onTimeUpdated(time: String) {
        timeTv.text = time
    }

    override fun getName(): String {
        return ""
    }

    override fun createContentView(frame: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_seth, frame, false)

        timeTv = view.findViewById(AppIds.timeTv)

        batteryTv = view.findViewById(AppIds.batteryTv)

        memoryTv = view.findViewById(AppIds.memoryTv)

        // memoryPercent is read once here; nothing in this class updates memoryTv later.
        memoryTv.text = "$memoryPercent%"

        return view
    }
}
