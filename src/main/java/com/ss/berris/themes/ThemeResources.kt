package com.ss.berris.themes

import com.iris.launcher.hack.R
import app.analytics.RemoteConfigManager
import org.json.JSONObject

class ThemeResources {

    companion object {

        /** The companion itself, for callers that reach these lookups as ThemeResources.lookup. */
        val lookup get() = this

        // Bundled preview drawable for a built-in theme id, or 0 if there is none
        fun getThemeDrawable(id: Int): Int {
            // Only ids 1 to 11 have bundled drawables; every other id gives 0, which callers treat
            // as none.
            return when (id) {
                1 -> R.drawable.theme_1
                2 -> R.drawable.theme_2
                3 -> R.drawable.theme_3
                4 -> R.drawable.theme_4
                5 -> R.drawable.theme_5
                6 -> R.drawable.theme_6
                7 -> R.drawable.theme_7
                8 -> R.drawable.theme_8
                9 -> R.drawable.theme_9
                10 -> R.drawable.theme_10
                11 -> R.drawable.theme_11
                else -> 0
            }
        }

        // Banner URL from remote config keyed by theme id, else the given drawable
        fun resolveBannerUrl(id: Int, def: Int = R.drawable.banner_aris_skew_blur): String {
            // Unparseable or missing config JSON falls back to the default drawable instead of
            // throwing.
            val json = try {
                JSONObject(RemoteConfigManager().getString(RemoteConfigManager.bannersKey()))
            } catch (e: Exception) {
                return "drawable://$def"
            }
            // Keys are the decimal id string, e.g. id 3 looks up "3"; an absent key also falls
            // back to def.
            return if (json.has(id.toString())) json.getString(id.toString()) else "drawable://$def"
        }
    }
}
