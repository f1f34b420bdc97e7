/*
 * Builds a dashboard with a time label, a battery ring, storage and memory progress lines, a group
 * of decorative rings and a line chart driven by a MapPresenter. createContentView inflates the
 * layout, caches the views and creates the presenter. onStart then starts the presenter, and
 * refresh pulls memory and storage percentages, replays the ring animations and refreshes the
 * presenter. Time and battery level arrive through callbacks, and setPluginColor applies one color
 * to the views and to the presenter's themeColor.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import app.drawer.presenter.MapPresenter
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

class SystemStatusPlugin(context: Context, console: Console, group: ViewGroup?) :
	AbsStatusPlugin(context, console, group) {

	/**
	 * All lateinit fields are set only in createContentView. Calling setPluginColor, refresh or a
	 * callback before that throws UninitializedPropertyAccessException.
	 */
	private lateinit var time_tv: TextView
	private lateinit var batteryProgressView: RingProgressView
	private lateinit var batteryTv: TextView
	private lateinit var storageTv: TextView
	private lateinit var storageProgressView: ProgressLineView
	private lateinit var memoryProgressView: ProgressLineView

	private lateinit var presenter: MapPresenter

	override fun getName(): String {
		return ""
	}

	override fun onTimeUpdated(time: String) {
		// Unlike ClockPlugin, the whole time string is shown unsliced.
		time_tv.text = time
	}

	override fun setPluginColor(color: Int) {
		super.setPluginColor(color)
		time_tv.setTextColor(color)
		batteryProgressView.setThemeColor(color)
		batteryTv.setTextColor(color)
		storageTv.setTextColor(color)
		storageProgressView.color = color
		memoryProgressView.color = color
		presenter.themeColor = color
		contentView.findViewById<View>(AppIds.time_line).setBackgroundColor(color)
		// MULTIPLY scales each pixel by the color, so white parts of the battery images take the
		// theme color and black parts stay black.
		contentView.findViewById<ImageView>(AppIds.painting_battery_left)
			.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		contentView.findViewById<ImageView>(AppIds.painting_battery_right)
			.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		contentView.findViewById<ImageView>(AppIds.painting_battery_bottom)
			.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
		contentView.findViewById<TextView>(AppIds.batteryTextTv).setTextColor(color)
		contentView.findViewById<TextView>(AppIds.storageTextTv).setTextColor(color)
		contentView.findViewById<TextView>(AppIds.memoryTextTv).setTextColor(color)
		// Every child of ringGroup is cast to RingProgressView. Any other kind of child there
		// throws ClassCastException here and in refresh.
		val ringGroup = contentView.findViewById<ViewGroup>(AppIds.ringGroup)
		for (i in 0 until ringGroup.childCount) {
			val view = ringGroup.getChildAt(i) as RingProgressView
			view.setThemeColor(color)
		}
	}

	override fun createContentView(group: ViewGroup?): View {
		val contentView: View =
			LayoutInflater.from(baseContext)
				.inflate(AppLayouts.layout_plugin_h2ck, group, false)
		time_tv = contentView.findViewById<TextView>(AppIds.time_tv)
		batteryProgressView = contentView.findViewById<RingProgressView>(AppIds.batteryProgressView)

		batteryTv = contentView.findViewById<TextView>(AppIds.batteryTv)
		storageTv = contentView.findViewById<TextView>(AppIds.storageTv)
		storageProgressView = contentView.findViewById<ProgressLineView>(AppIds.storageProgressView)
		memoryProgressView = contentView.findViewById<ProgressLineView>(AppIds.memoryProgressView)
		val lineChartView = contentView.findViewById<LineChartView>(AppIds.lineChartView)
		// The presenter exists only after this runs, so onStart and setPluginColor depend on
		// createContentView having been called first.
		presenter = MapPresenter(baseContext, lineChartView)
		return contentView
	}

	override fun onStart() {
		super.onStart()
		presenter.start()
	}

	override fun refresh() {
		super.refresh()
		// The local shadows the inherited property, so memory is read once per refresh.
		val memoryPercent = memoryPercent
		memoryProgressView.updateProgress(memoryPercent)
		val storagePercent = storagePercent
		// Only storage gets a text label, for example 45 becomes "45%". Memory updates only its
		// progress line.
		storageTv.text = "$storagePercent%"
		storageProgressView.updateProgress(storagePercent)
		val ringGroup = contentView.findViewById<ViewGroup>(AppIds.ringGroup)
		for (i in 0 until ringGroup.childCount) {
			val view = ringGroup.getChildAt(i) as RingProgressView
			// Each ring gets an argument 150 larger than the one before, for example 0, 150 and
			// 300 for the first three children.
			view.startAnimation(i * 150)
		}
		// Runs after the view updates, and needs the presenter that createContentView created.
		presenter.refresh()
	}

	override fun onBatteryLevel(level: Int) {
		// The label and the ring get the same level, for example 73 gives "73%".
		batteryTv.text = "$level%"
		batteryProgressView.setPercent(level)
	}
}
