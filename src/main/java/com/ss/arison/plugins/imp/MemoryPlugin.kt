/*
 * Shows system memory as a line chart, a usage percentage, a progress bar and a text summary. A
 * MapPresenter owns the chart and reports each reading through a listener set in
 * createContentView. onStart and onStop start and stop that presenter, so updates flow only
 * between those two calls.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.drawer.R
import app.drawer.presenter.MapPresenter
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.LineChartView

class MemoryPlugin(context: Context, console: Console, rootView: ViewGroup?) : BasePlugin(context, console, rootView)
{

    private lateinit var presenter: MapPresenter

    private lateinit var infoTv: TextView
    private lateinit var memoryTv: TextView
    private lateinit var progressView: ProgressLineView
    private lateinit var lineChartView: LineChartView

    override fun getName(): String
    {
        return "SYSTEM MEMORY"
    }

    /**
     * presenter and the views are lateinit, so this must run after createContentView.
     */
    override fun setPluginColor(color: Int)
    {
        super.setPluginColor(color)
        infoTv.setTextColor(color)
        memoryTv.setTextColor(color)
        presenter.themeColor = color
        progressView.color = color
    }

    override fun createContentView(rootView: ViewGroup?): View
    {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.layout_plugin_memory, rootView, false)

        progressView = view.findViewById(R.id.memoryProgressView)
        infoTv = view.findViewById(R.id.infoTv)
        memoryTv = view.findViewById(R.id.memoryTv)
        lineChartView = view.findViewById(R.id.lineChartView)
        presenter = MapPresenter(baseContext, lineChartView)
        presenter.setMemoryUpdateListener(object : MapPresenter.MemoryUpdateListener
        {
            override fun onMemoryUpdate(total: Long, available: Long, percent: Float)
            {
                // Used memory is total minus available; for example, a total of 4000 and 1000
                // available give USED 3000. The font tags render the numbers white, while the
                // labels keep the text view's own colour.
                val html = "MEMORY INFO UPDATE<br/>" + "TOTAL:     <font color='#FFFFFF'> " + total + " </font><br/>" + "USED:      <font color='#FFFFFF'> " +
                        (total - available) + " </font><br/>" + "AVAILABLE: <font color='#FFFFFF'> " + available + " </font>"
                memoryTv.text = "MEMORY USAGE: $percent%"
                infoTv.text = Html.fromHtml(html)
                // toInt drops the fraction, so 75.9 percent fills the bar to 75.
                progressView.updateProgress(percent.toInt())
            }
        })

        return view
    }

    override fun onStart()
    {
        super.onStart()
        // Paired with presenter.stop in onStop; readings reach the listener only while started.
        presenter.start()
    }

    override fun onStop()
    {
        super.onStop()
        presenter.stop()
    }
}
