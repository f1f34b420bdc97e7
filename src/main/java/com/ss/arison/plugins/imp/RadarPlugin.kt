/*
 * Shows a radar panel named "INTERCEPTION READY", with a sweeping radar, a map image, a grid and
 * three text labels. createContentView caches these views. start2 begins scanning after the base
 * start2 returns, and onStop stops it. setPluginColor tints everything with one color.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils

import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin
import com.ss.views.GridLineView
import com.ss.views.RadarView

class RadarPlugin(context: Context, console: Console, frame: ViewGroup?) : BasePlugin(context, console, frame) {

    lateinit var radarView: RadarView

    lateinit var mapView: ImageView
    lateinit var gridView: GridLineView

    lateinit var text1: TextView
    lateinit var text2: TextView
    lateinit var text3: TextView

    override fun getName(): String {
        return "INTERCEPTION READY"
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        radarView.setColor(color)
        mapView.setColorFilter(color)
        // An alpha of 72 out of 255 is about 28% opacity; for example, 0xFF00FF00 becomes
        // 0x4800FF00, so the grid boundary stays fainter than the radar.
        gridView.setBoundaryColor(ColorUtils.setAlphaComponent(color, 72))

        text1.setTextColor(color)
        text2.setTextColor(color)
        text3.setTextColor(color)
    }

    override fun createContentView(frame: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_radar, frame, false)

        radarView = view.findViewById(AppIds.radarView)

        mapView = view.findViewById(AppIds.map)

        gridView = view.findViewById(AppIds.grid)

        text1 = view.findViewById(AppIds.text1)

        text2 = view.findViewById(AppIds.text2)

        text3 = view.findViewById(AppIds.text3)

        return view
    }

    /**
     * Stops the scan begun in start2 once the plugin stops.
     */
    override fun onStop() {
        super.onStop()

        radarView.stopScanning()
    }

    /**
     * The base start2 receives then first, and scanning begins only after that call returns.
     */
    override fun start2(then: Function0<Unit>) {
        super.start2(then)

        radarView.startScanning()
    }

}
