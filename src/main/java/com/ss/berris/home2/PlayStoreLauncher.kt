package com.ss.berris.home2

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.berris.impl.AppInfoUtils

/**
 * Opens a store page (given as a package name or a link) in the store app, else in the browser.
 */
object PlayStoreLauncher {

    fun openUrl(context: Context, url: String) {
        // Text without "://" is taken as a package name and appended to the store URL.
        val link = if (url.contains("://")) url else AppInfoUtils.getStoreUrl() + url
        // NEW_TASK lets a non-activity context start the page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only the copy is pinned to the store app, so the browser fallback keeps an unpinned
        // intent.
        val store = intent.clone() as Intent
        store.setPackage("com.android.vending")
        if (store.resolveActivity(context.packageManager) != null) {
            context.startActivity(store)
        } else {
            context.startActivity(intent)
        }
    }

    fun open(context: Context, url: String) = openUrl(context, url)

    fun launch(context: Context, pkg: String) = openUrl(context, pkg)
}
