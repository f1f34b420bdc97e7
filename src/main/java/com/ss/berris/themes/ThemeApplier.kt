package com.ss.berris.themes

import android.content.Context
import app.analytics.RemoteConfigManager
import app.calvoto.apply.ThemeIdsHolder
import com.ss.berris.configs.ConfigApplier
import com.ss.berris.impl.PreferenceStore

object ThemeApplier {

    /**
     * Applies a theme of the store and returns whether it was applied. A theme shown locked (paid
     * themes on, user not premium, theme not unlocked) is not applied.
     */
    fun apply(context: Context, theme: Theme2): Boolean {
        val locked = RemoteConfigManager().getBoolean(RemoteConfigManager.hasPaidThemes)
                && !PreferenceStore(context).isPremium()
                && !ThemeIdsHolder.isUnlocked(theme.sId)
        if (locked) return false

        ConfigApplier.applyTheme(context, theme.configs, theme.preview, theme.sId)
        return true
    }
}
