/*
 * Dialog showing the theme market list: a ThemeMarketView is attached to the layout's RecyclerView
 * with the caller's origin string and a callback that dismisses the dialog.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import com.iris.launcher.hack.R
import com.ss.berris.market.ThemeMarketView

class ThemesDialog(
    private val activity: Activity,
    from: String
) : Dialog(activity, R.style.MGDialog) {

    init {
        setContentView(R.layout.dialog_themes)
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        val view = ThemeMarketView(activity)
        view.attach(rv, from, false) { dismiss() }
    }

}
