package com.ss.arison.plugins.imp

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePlugin

/**
 * A plain panel showing its title.
 */
open class SlotPlugin5(context: Context, console: Console, group: ViewGroup?) : BasePlugin(context, console, group) {

    private lateinit var titleView: TextView

    override fun getName(): String {
        return "SLOT 5"
    }

    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)
        titleView.setTextColor(color)
    }

    override fun createContentView(group: ViewGroup?): View {
        titleView = TextView(baseContext)
        titleView.gravity = Gravity.CENTER
        titleView.text = getName()
        return titleView
    }
}
