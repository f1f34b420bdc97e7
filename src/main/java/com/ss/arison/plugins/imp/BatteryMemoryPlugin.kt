/*
 * Shows battery charge and memory use as two ring gauges, each with a percentage label.
 * createContentView inflates the layout and caches the four views that setPluginColor, refresh and
 * onBatteryLevel write to, so it must run before any of them. Memory is read on each refresh,
 * while battery arrives through the onBatteryLevel callback.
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
import com.ss.views.RingProgressView

class BatteryMemoryPlugin(context: Context, console: Console, group: ViewGroup?) :
	AbsStatusPlugin(context, console, group) {

	private lateinit var batteryTv: TextView
	private lateinit var batteryView: RingProgressView
	private lateinit var memoryTv: TextView
	private lateinit var memoryView: RingProgressView

	override fun setPluginColor(color: Int) {
		super.setPluginColor(color)
		batteryTv.setTextColor(color)
		batteryView.setThemeColor(color)
		memoryTv.setTextColor(color)
		memoryView.setThemeColor(color)
		// The two caption labels are not cached, so they are looked up by id in contentView on
		// every color change.
		contentView.findViewById<TextView>(AppIds.batteryLabel).setTextColor(color)
		contentView.findViewById<TextView>(AppIds.memoryLabel).setTextColor(color)
	}

	override fun createContentView(group: ViewGroup?): View {
		val contentView = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_h2d1, group, false)
		batteryTv = contentView.findViewById(AppIds.batteryTv)
		batteryView = contentView.findViewById(AppIds.batteryView)
		memoryTv = contentView.findViewById(AppIds.memoryTv)
		memoryView = contentView.findViewById(AppIds.memoryView)
		return contentView
	}

	override fun refresh() {
		super.refresh()
		// Reading memoryPercent once gives the label and the ring the same value, for example 62
		// becomes "62%" and a 62 percent ring.
		val percent = memoryPercent
		this.memoryTv.text = "$percent%"
		this.memoryView.setPercent(percent)
	}

	override fun onBatteryLevel(percentage: Int) {
		// Battery is pushed in by the callback rather than read in refresh, so this gauge changes
		// only when a new level is reported.
		batteryView.setPercent(percentage)
		batteryTv.text = "$percentage%"
	}

	override fun getName(): String {
		return ""
	}

}
