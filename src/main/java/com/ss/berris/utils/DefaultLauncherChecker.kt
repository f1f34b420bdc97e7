package com.ss.berris.utils

import android.content.Context
import com.ss.berris.home2.HomeLauncher

/**
 * 1: this app is the default home, 0: none is set, -1: another app is.
 */
class DefaultLauncherChecker(private val context: Context) {
    fun check(): Int = HomeLauncher(context).checkHomeStatus()
}
