package com.ss.berris.configs

import android.content.Context
import android.os.Bundle
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.base.BaseTerminalActivity

/**
 * Opens the settings screen; Home calls it start, the web page's deep link launch. The theme is
 * the one the drawer's settings button uses.
 */
object ConfigLauncher {
    fun start(context: Context, bundle: Bundle) {
        // The two flags are combined bitwise; launch does the same as start.
        TerminalActivity.start(context, ConfigurationFragment::class.java, bundle,
                BaseTerminalActivity.FLAG_WEB or BaseTerminalActivity.FLAG_NO_TOOLBAR)
    }

    fun launch(context: Context, bundle: Bundle) = start(context, bundle)
}
