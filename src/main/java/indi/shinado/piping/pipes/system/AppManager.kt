/*
 * Opens the system uninstall prompt or the app-details settings page for one app, each through an
 * intent carrying a package: URI built from its name.
 */
package indi.shinado.piping.pipes.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * System screens for an installed app, by package name.
 */
object AppManager {
    fun uninstall(context: Context, packageName: String) {
        context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")))
    }

    fun info(context: Context, packageName: String) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")))
    }
}
