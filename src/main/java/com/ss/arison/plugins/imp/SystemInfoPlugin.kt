/*
 * Fills a status panel with device facts: year and date, battery level, storage and memory use,
 * app version, build ID, build display string and SDK level, plus a chart driven by a
 * MapPresenter. AbsStatusPlugin supplies the battery and date callbacks and the memory and storage
 * percentages. onStart reads the fixed facts and the percentages once per start, while battery and
 * date change only when their callbacks arrive. The presenter is started in onStart and stopped in
 * onStop.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.drawer.AppIds
import app.drawer.AppLayouts
import app.drawer.presenter.MapPresenter
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.AbsStatusPlugin
import com.ss.berris.impl.AppInfoUtils
import com.ss.views.ProgressLineView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SystemInfoPlugin(context: Context, console: Console, service: ViewGroup?) : AbsStatusPlugin(context, console, service) {

    private lateinit var yearTv: TextView
    private lateinit var dateTv: TextView

    private lateinit var powerTv: TextView
    private lateinit var storageTv: TextView
    private lateinit var versionTv: TextView
    private lateinit var systemTv: TextView
    private lateinit var codeTv: TextView
    private lateinit var androidTv: TextView


    private lateinit var powerLbTv: TextView
    private lateinit var storageLbTv: TextView
    private lateinit var verLbTv: TextView
    private lateinit var sysLbTv: TextView
    private lateinit var codeLbTv: TextView
    private lateinit var androidLbTv: TextView
    private lateinit var memoryProgressView: ProgressLineView
    private lateinit var presenter: MapPresenter

    /**
     * The color is used directly as an ARGB color; values get the color at 60% alpha and labels
     * get it at full strength.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        // (255 * 0.6).toInt() is 153, so value texts get alpha 0x99 over the chosen color.
        val textColor = ColorUtils.setAlphaComponent(color, (255 * 0.6).toInt())
        yearTv.setTextColor(textColor)
        dateTv.setTextColor(color)
        powerTv.setTextColor(textColor)
        powerLbTv.setTextColor(color)
        storageTv.setTextColor(textColor)
        storageLbTv.setTextColor(color)
        versionTv.setTextColor(textColor)
        verLbTv.setTextColor(color)
        systemTv.setTextColor(textColor)
        sysLbTv.setTextColor(color)
        codeTv.setTextColor(textColor)
        codeLbTv.setTextColor(color)
        androidTv.setTextColor(textColor)
        androidLbTv.setTextColor(color)
        memoryProgressView.color = color

        // The chart presenter and the memory bar both get the full-strength color.
        presenter.themeColor = color

        // The memory text view is not kept in a field, so it is looked up from contentView on each
        // call.
        contentView.findViewById<TextView>(AppIds.memoryTextTv).setTextColor(color)
    }

    /**
     * Every lateinit view below is assigned here, so setPluginColor, onStart and onStop rely on this
     * having run first.
     */
    override fun createContentView(service: ViewGroup?): View {
        val view =
                LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_edex, service, false)

        yearTv = view.findViewById(AppIds.yearTv)
        dateTv = view.findViewById(AppIds.dateTv)

        powerLbTv = view.findViewById(AppIds.powerLbTv)
        powerTv = view.findViewById(AppIds.powerValTv)

        storageLbTv = view.findViewById(AppIds.storageLbTv)
        storageTv = view.findViewById(AppIds.storageValTv)

        verLbTv = view.findViewById(AppIds.verLbTv)
        versionTv = view.findViewById(AppIds.verValTv)

        sysLbTv = view.findViewById(AppIds.sysLbTv)
        systemTv = view.findViewById(AppIds.sysValTv)

        codeLbTv = view.findViewById(AppIds.codeLbTv)
        codeTv = view.findViewById(AppIds.codeValTv)

        androidLbTv = view.findViewById(AppIds.androidLbTv)
        androidTv = view.findViewById(AppIds.androidValTv)

        memoryProgressView = view.findViewById(AppIds.memoryProgressView)

        // The presenter holds the chart view found in this layout; its start and stop follow
        // onStart and onStop.
        presenter = MapPresenter(baseContext, view.findViewById(AppIds.lineChartView))

        return view
    }

    override fun onTimeUpdated(time: String) {
        // time ticks are ignored; only the date is shown
    }

    override fun onBatteryLevel(level: Int) {
        // A level of 87 shows as "87%"; the value is not range-checked here.
        powerTv.setText("$level%")
    }


    override fun onDateChanged(time: String) {
        super.onDateChanged(time)

        // The time string passed in is not parsed; year and date are both formatted from the
        // current clock when the callback runs.
        val date = Date()
        // Locale.ENGLISH keeps the month name in English whatever the device language; "MMM dd"
        // gives a three-letter month and a two-digit day.
        yearTv.setText(SimpleDateFormat("yyyy", Locale.ENGLISH).format(date))
        dateTv.setText(SimpleDateFormat("MMM dd", Locale.ENGLISH).format(date))
    }

    override fun getName(): String {
        return ""
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun onStart() {
        super.onStart()
        // The base class values memoryPercent and storagePercent are read once into locals here,
        // so the bar and storage text refresh only on the next onStart.
        val memoryPercent = memoryPercent
        memoryProgressView.updateProgress(memoryPercent)

        val storagePercent = storagePercent
        storageTv.setText("$storagePercent%")

        versionTv.setText(AppInfoUtils.getVersionName())

        // Build.ID, Build.DISPLAY and SDK_INT describe the running system build, so they are set
        // once per start and never change afterwards.
        systemTv.setText(android.os.Build.ID)
        androidTv.setText(android.os.Build.VERSION.SDK_INT.toString())
        codeTv.setText(android.os.Build.DISPLAY)

        presenter.start()
    }




}
