/*
 * Shows a dialog prompting an update to a target read from remote config. Show and click events
 * are logged under the caller's event name, and the button passes the target to
 * PlayStoreLauncher.launch.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.Context
import android.view.View
import app.analytics.RemoteConfigManager
import com.iris.launcher.hack.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.home2.PlayStoreLauncher
import com.ss.common.Logger
import com.ss.common.util.MathUtils

class UpdateHelper(val context: Context) {

    fun getLatestVersion(): String {
        val tmp = RemoteConfigManager().getString2(RemoteConfigManager.updateTargetKey())
        // A ';'-separated value lists several targets, and one entry is chosen by the index
        // MathUtils.randomInt(size, 0) returns; otherwise the whole value is used.
        return if (tmp.contains(";")) {
            val size = tmp.split(";").size
            val next = MathUtils.randomInt(size, 0)
            val value = tmp.split(";")[next]
            Logger.d("UpdateHelper", "$tmp\n, $next, $value")

            value
        } else {
            Logger.d("UpdateHelper", tmp)
            tmp
        }
    }

    fun showUpdateDialog(from: String) {
        val latestVersion = getLatestVersion()
        Analytics.logEventWithValue(context, from, "show")
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_free_unlock_fail_n_update)
        // The show event is logged before the dialog is attempted, and any exception from showing
        // it or wiring the button is swallowed.
        try {
            dialog.show()
            dialog.findViewById<View>(R.id.btn_update).setOnClickListener {
                Analytics.logEventWithValue(context, from, "click")
                PlayStoreLauncher.launch(context, latestVersion)
                dialog.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }
}
