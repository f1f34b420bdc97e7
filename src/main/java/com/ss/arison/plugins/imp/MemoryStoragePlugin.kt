/*
 * Shows memory, storage and battery as three horizontal progress lines. createContentView finds
 * them and must run first. Memory and storage are read on each refresh, while battery comes
 * through onBatteryLevel.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.ProgressLineView

class MemoryStoragePlugin(context: Context, console: Console, group: ViewGroup?) :
	AbsStatusPlugin(context, console, group) {

	private lateinit var memoryPv: ProgressLineView
	private lateinit var storagePv: ProgressLineView
	private lateinit var batteryPv: ProgressLineView

	override fun setPluginColor(color: Int) {
		super.setPluginColor(color)
	}

	override fun createContentView(group: ViewGroup?): View {
		val contentView =
			LayoutInflater.from(baseContext)
				.inflate(AppLayouts.layout_plugin_h2d0, group, false)
		// Each gauge container holds a child with the same progressLineView id. Searching inside
		// the container, not in contentView, picks the right one, because a lookup from the root
		// returns only the first match.
		batteryPv = contentView.findViewById<View>(AppIds.batteryView)
			.findViewById(AppIds.progressLineView)
		memoryPv = contentView.findViewById<View>(AppIds.memoryView)
			.findViewById(AppIds.progressLineView)
		storagePv = contentView.findViewById<View>(AppIds.storageView)
			.findViewById(AppIds.progressLineView)
		return contentView
	}

	override fun refresh() {
		super.refresh()
		// Memory and storage are pulled here. The battery line moves only when onBatteryLevel is
		// called.
		memoryPv.updateProgress(memoryPercent)
		storagePv.updateProgress(storagePercent)
	}

	override fun onBatteryLevel(percentage: Int) {
		batteryPv.updateProgress(percentage)
	}

	override fun getName(): String {
		return ""
	}

}
