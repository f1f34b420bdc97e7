/*
 * Shows a status panel inflated from a layout. The base class callbacks fill in the time and
 * battery text, while memory and storage figures are written once when the panel is created.
 * createContentView must run before any callback, because it binds the four lateinit text views
 * those callbacks write to. onStart then finds the rings and the status line in contentView and
 * starts their animations.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RingProgressView
import com.ss.views.TerminalLineView

class CyberStatusPlugin(context: Context, console: Console, parentViewGroup: ViewGroup?) : AbsStatusPlugin(context, console, parentViewGroup) {

    lateinit var timeTv: TextView
    lateinit var batteryTv: TextView
    lateinit var memoryTv: TextView
    lateinit var storageTv: TextView


    override fun onTimeUpdated(time: String) {
        timeTv.text = time
    }

    override fun getName(): String {
        return ""
    }


    override fun createContentView(parentViewGroup: ViewGroup?): View {

        val inflate = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_cyber, parentViewGroup, false)
        timeTv = inflate.findViewById(R.id.text_time)
        batteryTv = inflate.findViewById(R.id.text_battery)
        memoryTv = inflate.findViewById(R.id.text_memory)
        storageTv = inflate.findViewById(R.id.text_storage)

        // Memory and storage are read once here as bare numbers with no percent sign, so this
        // panel never shows later changes to them.
        memoryTv.text = memoryPercent.toString()
        storageTv.text = storagePercent.toString()


        return inflate
    }


    override fun onStart() {
        super.onStart()

        // Rings start one after another, 200 ms apart
        contentView.findViewById<RingProgressView>(R.id.ring1).startAnimation(0)
        contentView.findViewById<RingProgressView>(R.id.ring2).startAnimation(200)
        contentView.findViewById<RingProgressView>(R.id.ring3).startAnimation(400)
        contentView.findViewById<TerminalLineView>(R.id.status_line).startAnimation()
    }

    override fun onBatteryLevel(level: Int) {
        // The level is written as a plain number; for example, a level of 80 shows "80".
        batteryTv.text = level.toString()
    }
}
