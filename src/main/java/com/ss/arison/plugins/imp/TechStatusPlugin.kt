/*
 * Builds a dashboard with battery, storage and RAM rings, their percent labels, a time label and a
 * line chart driven by MapPresenter. createContentView must run before any other override, because
 * it binds every lateinit view and creates the presenter that setPluginColor, onStart and onStop
 * use. Battery and memory values arrive through the base class callbacks, while storage is read
 * from the inherited storagePercent on each start. setPluginColor pushes the theme color to every
 * ring, every label and the presenter in one pass.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.drawer.R
import app.drawer.presenter.MapPresenter
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.views.RingProgressView
import lecho.lib.hellocharts.view.LineChartView

class TechStatusPlugin(context: Context, console: Console, parentViewGroup: ViewGroup?) : AbsStatusPlugin(context, console, parentViewGroup) {
    private lateinit var presenter: MapPresenter

    private lateinit var timeTv: TextView
    private lateinit var batteryRingView: RingProgressView
    private lateinit var batteryPercentTv: TextView
    /**
     * batteryTv, storageTv, ramTv and memoryUsageTv are only recolored in this class; no method
     * here sets their text.
     */
    private lateinit var batteryTv: TextView

    private lateinit var storageRingView: RingProgressView
    private lateinit var storagePercentTv: TextView
    private lateinit var storageTv: TextView

    private lateinit var ramRingView: RingProgressView
    private lateinit var ramPercentTv: TextView
    private lateinit var ramTv: TextView
    private lateinit var memoryUsageTv: TextView

    override fun getName(): String {
        return ""
    }


    override fun onTimeUpdated(time: String) {

        timeTv.text = time
    }


    override fun onMemoryUpdated(percent: Int, doAnim: Boolean) {
        // The base handling runs before the label and ring change, and doAnim is only passed on to
        // it; for example, 65 shows "65%" and sets the RAM ring to 65.
        super.onMemoryUpdated(percent, doAnim)
        ramPercentTv.text = "$percent%"
        ramRingView.setPercent(percent)
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        timeTv.setTextColor(color)
        batteryRingView.setThemeColor(color)
        batteryPercentTv.setTextColor(color)
        batteryTv.setTextColor(color)

        storageRingView.setThemeColor(color)
        storagePercentTv.setTextColor(color)
        storageTv.setTextColor(color)

        ramRingView.setThemeColor(color)
        ramPercentTv.setTextColor(color)
        ramTv.setTextColor(color)

        memoryUsageTv.setTextColor(color)

        // The chart's color goes through the presenter, because this class keeps no reference of
        // its own to the chart view.
        presenter.themeColor = color

    }

    override fun createContentView(parentViewGroup: ViewGroup?): View {
        val inflate = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_tech, parentViewGroup, false)
        timeTv = inflate.findViewById(R.id.tv_time)
        batteryRingView = inflate.findViewById(R.id.progress_battery_percent)
        batteryPercentTv = inflate.findViewById(R.id.tv_battery_percent)
        batteryTv = inflate.findViewById(R.id.tv_battery)
        storageRingView = inflate.findViewById(R.id.progress_storage_percent)
        storagePercentTv = inflate.findViewById(R.id.tv_storage_percent)
        storageTv = inflate.findViewById(R.id.tv_storage)
        ramRingView = inflate.findViewById(R.id.progress_ram_percent)
        ramPercentTv = inflate.findViewById(R.id.tv_ram_percent)
        ramTv = inflate.findViewById(R.id.tv_ram)
        memoryUsageTv = inflate.findViewById(R.id.tv_memory_usage)
        // The presenter owns the chart view; it is built here because setPluginColor, onStart and
        // onStop all reach it.
        presenter = MapPresenter(baseContext, inflate.findViewById<LineChartView>(R.id.lineChartView))
        return inflate
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun onStart() {
        super.onStart()
        // Storage is read once per start, so the ring and label keep that value until the next
        // onStart.
        val percent = storagePercent
        storagePercentTv.text = "$percent%"
        storageRingView.setPercent(percent)
        presenter.start()

    }

    /**
     * No base call happens here; the level drives only the battery percent label and ring.
     */
    override fun onBatteryLevel(percent: Int) {
        batteryPercentTv.text = "$percent%"
        batteryRingView.setPercent(percent)
    }
}
