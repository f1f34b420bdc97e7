package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console

/**
 * A plain panel showing its title.
 */
class SlotPlugin20(context: Context, console: Console, group: ViewGroup?) : SlotPlugin5(context, console, group) {

    override fun getName(): String {
        return "SLOT 20"
    }
}
