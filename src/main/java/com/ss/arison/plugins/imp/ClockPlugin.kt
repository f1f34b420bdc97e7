/*
 * Shows a clock with hours and minutes, seconds, day of month and weekday, plus a decoration that
 * spins constantly. The time and date callbacks only slice the strings they receive, and the
 * weekday is taken from the current system date. Views are cached by createContentView, so it must
 * run before the callbacks or setPluginColor.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ClockPlugin(context: Context, console: Console, group: ViewGroup?) :
	AbsStatusPlugin(context, console, group) {
	private lateinit var timeTv: TextView
	private lateinit var secondTv: TextView
	private lateinit var dayTv: TextView
	private lateinit var weekTv: TextView
	/**
	 * Locale.ENGLISH keeps the weekday as an English abbreviation such as "Mon", whatever the
	 * device language.
	 */
	private val weekFormat = SimpleDateFormat("EEE", Locale.ENGLISH)

	override fun onTimeUpdated(time: String) {
		// Expects at least eight characters laid out like "09:41:07": 0..5 gives "09:41" and 6..8
		// gives "07". A shorter string throws StringIndexOutOfBoundsException.
		timeTv.text = time.substring(0, 5)
		secondTv.text = time.substring(6, 8)
	}

	override fun setPluginColor(color: Int) {
		super.setPluginColor(color)
		weekTv.setTextColor(color)
		timeTv.setTextColor(color)
		secondTv.setTextColor(color)
		dayTv.setTextColor(color)
	}

	override fun createContentView(group: ViewGroup?): View {
		val contentView = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_h2d, group, false)
		weekTv = contentView.findViewById<TextView>(AppIds.weekTv)
		timeTv = contentView.findViewById<TextView>(AppIds.timeTv)
		secondTv = contentView.findViewById<TextView>(AppIds.secondTv)

		dayTv = contentView.findViewById<TextView>(AppIds.dayTv)
		return contentView
	}


	override fun refresh() {
		super.refresh()
		// Pivots at half the view's own width and height, so the view turns about its center.
		val rotateAnimation = RotateAnimation(
			0f, 360.0f,
			Animation.RELATIVE_TO_SELF, 0.5f,
			Animation.RELATIVE_TO_SELF, 0.5f
		)
		// One full turn takes 30 seconds. With a linear interpolator, INFINITE repeats and
		// RESTART, it turns at a steady speed without stopping.
		rotateAnimation.duration = 30000L
		rotateAnimation.interpolator = LinearInterpolator()
		rotateAnimation.repeatMode = Animation.RESTART
		rotateAnimation.repeatCount = Animation.INFINITE
		// Each refresh starts a new animation on the same view, and the new one replaces any
		// animation already running there.
		contentView.findViewById<View>(AppIds.clock_spin).startAnimation(rotateAnimation)
	}

	override fun onDateChanged(time: String) {
		// Uses only the first two characters of the date string as the day of month.
		dayTv.text = time.subSequence(0, 2)
		// The weekday comes from Date() at call time, not from the passed string.
		weekTv.text = weekFormat.format(Date())
	}

	override fun getName(): String {
		return ""
	}

}
