/*
 * Works out which package the system resolves for the home intent and, from that, either brings up
 * the home screen or opens the settings page for choosing a default home. checkHomeStatus is the
 * shared check: isDefaultHome and launchHomeOrSettings both map its 0/1/-1 result. isOwnHomeApp
 * repeats the same resolution but matches fixed package names rather than this app's own package.
 */
package com.ss.berris.home2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.ss.common.Logger

class HomeLauncher(private val context: Context) {

    /**
     * Any ActivityNotFoundException reaches the caller, because launchHomeOrSettings does not
     * catch it. ACTION_HOME_SETTINGS needs Lollipop, so older versions open display settings
     * instead. NEW_TASK is set because context need not be an Activity.
     */
    @Throws(ActivityNotFoundException::class)
    private fun openHomeSettings() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(Settings.ACTION_HOME_SETTINGS);
            intent.flags = FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent);
        } else {
            val intent = Intent(Settings.ACTION_DISPLAY_SETTINGS)
            intent.flags = FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent);
        }
    }

    // 0: no default home app set, 1: this app is the default home, -1: another app is the default home
    fun checkHomeStatus(): Int {
        val packageManager = context.packageManager
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        val homeInfo = packageManager.resolveActivity(homeIntent,
            PackageManager.MATCH_DEFAULT_ONLY)
        // With no resolution, defaultPackage is null, which falls to -1 below, the same result as
        // another app being the default.
        val defaultPackage = if(homeInfo == null) null else homeInfo.activityInfo?.packageName;
        Logger.d("HOME_INTENT_PKG", defaultPackage);
        return when {
            "android" == defaultPackage -> {
                0
            }
            context.packageName == defaultPackage -> {
                1
            }
            else -> {
                -1
            }
        }
    }

    fun isOwnHomeApp(): Boolean {
        val packageManager = context.packageManager
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        val homeInfo = packageManager.resolveActivity(homeIntent,
            PackageManager.MATCH_DEFAULT_ONLY)
        val defaultPackage = if(homeInfo == null) null else homeInfo.activityInfo?.packageName
        // The elvis binds tighter than ||, so a null package gives false || false, which is false.
        return defaultPackage?.startsWith("com.ss.a2is")?: false || "com.ss.aris" == defaultPackage

    }

    fun isDefaultHome(): Boolean {
        return checkHomeStatus() == 1
    }

    fun launchHomeOrSettings(): Int {
        val homeStatus = checkHomeStatus()
        // Status 0 (no default set) also launches the home intent and returns 1.
        return if (homeStatus == -1) {
            openHomeSettings()
            -1
        } else {
            context.startActivity(Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .setFlags(FLAG_ACTIVITY_NEW_TASK))
            1
        }
    }
}
