package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin
import com.ss.globe.view.GlobeView

/**
 * Plugin hosting a globe view whose color follows the plugin color.
 */
class GlobePlugin(context: Context, console: Console, service: ViewGroup?) : BasePlugin(context, console, service) {

    private lateinit var globeView: GlobeView

    /**
     * The color is passed to the globe as its theme color; globeView must be inflated first.
     */
    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        globeView.setThemeColor(color)
    }

    override fun createContentView(service: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext)
                .inflate(AppLayouts.layout_plugin_globe, service, false)
        globeView = view.findViewById(AppIds.globeView)

        return view
    }

    /**
     * The globe starts with the plugin; this class has no matching stop call.
     */
    override fun onStart() {
        super.onStart()
        globeView.loadGlobe()
    }

    override fun getName(): String {
        return "GLOBAL TRACKING SYSTEM"
    }

}
