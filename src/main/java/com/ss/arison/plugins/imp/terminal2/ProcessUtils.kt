package com.ss.arison.plugins.imp.terminal2

import android.app.ActivityManager
import android.content.Context
import com.ss.arison.plugins.imp.terminal2.models.AndroidAppProcess

object ProcessUtils {

    /**
     * The running processes the platform lets this app see (from Android 7 only its own).
     */
    @JvmStatic
    fun getRunningAppProcesses(context: Context): List<AndroidAppProcess> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return (am.runningAppProcesses ?: emptyList()).map { AndroidAppProcess(it.pid, it.processName) }
    }
}
