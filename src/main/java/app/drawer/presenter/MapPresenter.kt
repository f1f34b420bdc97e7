/*
 * Samples the device's total and available memory once a second on the main thread while started,
 * and keeps at most the last 20 used-percent readings. Each sample redraws the chart from that
 * rolling list and is then passed to the listener. Changing themeColor redraws the same readings
 * in the new colour. start and stop can be called in any order or more than once, since both first
 * clear any pending poll.
 */
package app.drawer.presenter

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

/**
 * Polls memory use every second while started, plots the last readings (0 to 100 percent used) on
 * the chart in the theme colour, and reports each reading to its listener.
 */
class MapPresenter(private val context: Context, private val chart: LineChartView) {

    interface MemoryUpdateListener {
        /**
         * Total and available memory in MB, and the used share in percent.
         */
        fun onMemoryUpdate(total: Long, available: Long, percent: Float)
    }

    var themeColor: Int = Color.WHITE
        set(value) {
            field = value
            // Redraws at once, so a theme change shows without waiting for the next reading.
            draw()
        }

    private val handler = Handler(Looper.getMainLooper())
    private val readings = ArrayList<Float>()
    private var listener: MemoryUpdateListener? = null

    private val poll = object : Runnable {
        override fun run() {
            refresh()
            // Reschedules itself, so polling goes on until stop removes the pending run.
            handler.postDelayed(this, 1000)
        }
    }

    init {
        chart.isInteractive = false
        // draw sets the viewport, so the chart keeps a fixed 0 to 100 range instead of fitting
        // itself to the data.
        chart.isViewportCalculationEnabled = false
    }

    fun setMemoryUpdateListener(listener: MemoryUpdateListener) {
        this.listener = listener
    }

    fun start() {
        // Removing first keeps a second start from running two polling loops.
        handler.removeCallbacks(poll)
        handler.post(poll)
    }

    fun stop() {
        handler.removeCallbacks(poll)
    }

    /**
     * Takes one reading now and redraws.
     */
    fun refresh() {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        val total = info.totalMem / 1048576
        val available = info.availMem / 1048576
        // Rounds to one decimal place: total 4000 and available 1000 MB give round(750.0) = 750,
        // then 75.0. A zero total gives 0 instead of dividing by zero.
        val percent = if (total > 0) Math.round(1000f * (total - available) / total) / 10f else 0f
        readings.add(percent)
        // Drops the oldest reading, so the list never holds more than POINTS.
        if (readings.size > POINTS) readings.removeAt(0)
        draw()
        listener?.onMemoryUpdate(total, available, percent)
    }

    private fun draw() {
        val values = readings.mapIndexed { i, v -> PointValue(i.toFloat(), v) }
        val line = Line(values).setColor(themeColor).setCubic(true).setFilled(true).setHasPoints(false).setStrokeWidth(1)
        chart.lineChartData = LineChartData(listOf(line))
        // Left 0, top 100, right 19, bottom 0: with fewer than 20 readings, only the left part of
        // the chart is filled.
        val viewport = Viewport(0f, 100f, (POINTS - 1).toFloat(), 0f)
        chart.maximumViewport = viewport
        chart.currentViewport = viewport
    }

    companion object {
        private const val POINTS = 20
    }
}
