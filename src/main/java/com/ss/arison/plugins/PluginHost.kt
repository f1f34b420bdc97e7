/*
 * Gives a plugin's name, context and console to the code that holds it.
 */
package com.ss.arison.plugins

import android.content.Context
import com.ss.aris.open.console.Console

interface PluginHost {
    fun getName(): String
    fun getContext(): Context
    fun getConsole(): Console
}
