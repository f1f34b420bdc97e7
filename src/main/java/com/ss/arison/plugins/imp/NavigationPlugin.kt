package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin

class NavigationPlugin(context: Context, console: Console, parentViewGroup: ViewGroup?) : BasePlugin(context, console, parentViewGroup) {


    /**
     * Set in createContentView; setPluginColor and onStop touch it, so both need the view created
     * first.
     */
    lateinit var locationView: LocationView

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        locationView.applyThemeColor(color)

    }

    override fun getName(): String {
        return "NAVIGATION SYSTEM"
    }


    override fun createContentView(parentViewGroup: ViewGroup?): View {
        locationView = LocationView(hostConsole, baseContext, parentViewGroup, "plugin")
        locationView.setLocation("WAKANDA", "", "")
        return locationView.createView("drawable://" + R.drawable.map_wakanda)
    }


    override fun onStop() {
        super.onStop()
        locationView.stop()
    }

}
