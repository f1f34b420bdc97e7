package com.ss.common.base

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.analytics.RemoteConfigManager

/**
 * Per-screen set-up shared by the app's activities.
 */
object AppInit {

    /**
     * Starts the remote config set-up early, so the screen's first reads find it under way.
     */
    fun setup(activity: Activity) {
        RemoteConfigManager.instance.ensureConfig()
    }

    fun init(activity: Activity) = setup(activity)

    fun applyStatusBarTheme(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Without a toolbar the content is drawn under a transparent status bar.
     */
    fun applyNoToolbarTheme(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
