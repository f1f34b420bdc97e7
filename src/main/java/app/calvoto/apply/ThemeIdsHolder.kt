/*
 * Supplies the ordered daily theme ids, from remote config or a built-in list, plus banner lookup
 * and a check against the built-in list.
 */
package app.calvoto.apply

import android.content.Context
import app.analytics.RemoteConfigManager
import com.iris.launcher.hack.R
import com.ss.berris.themes.ThemeResources

class ThemeIdsHolder {

    companion object {

        private val THEME_IDS: List<Int> = listOf(
                    151,158,150,152,132,153,156,157,
                    146,147,148,149
                )

        fun getBannerUrl(themeId: Int, errorResId: Int = R.drawable.banner_aris_skew_blur) = ThemeResources.resolveBannerUrl(themeId, errorResId)


        /**
         * Ids are split on semicolons and entries that don't parse are dropped, so 151;x;158 gives
         * [151, 158]; an empty value returns a copy of the built-in list. The order sets each
         * theme's unlock slot in the dialog.
         */
        fun getDailyThemeIds(context: Context): List<Int> {
            val value = RemoteConfigManager().getString2(RemoteConfigManager.alarm2ThemeIds)
            if (value.isEmpty()) {
                return THEME_IDS.toMutableList()
            }

            return value.split(";").mapNotNull {
                try {
                    it.toInt()
                } catch (e: Exception) {
                    null
                }
            }
        }


        /**
         * Checks only the built-in list, not any ids that came from remote config.
         */
        fun isNotListed(themeId: Int) = !THEME_IDS.contains(themeId)

        /** The built-in daily themes are the free ones; every other theme is locked. */
        fun isUnlocked(themeId: Int) = !isNotListed(themeId)
    }

    fun trackEvent(context: Context, from: String) {

    }

}
