/*
 * Loads campaign theme ids from remote config, using a copy of the built-in list when the value is
 * empty.
 */
package app.calvoto.apply

import android.content.Context
import app.analytics.RemoteConfigManager

/**
 * Reads theme ids from [RemoteConfigManager.campaign_theme_ids], falling back to a built-in list.
 */
class ThemeIdsStore {

    companion object {

        /**
         * One shared RemoteConfigManager, created when the companion object is first used.
         */
        val remoteConfig = RemoteConfigManager()
        private val THEME_IDS: List<Int> = listOf(
                151, 158, 150, 152, 132, 153, 156, 157,
                146, 147, 148, 149
        )

        fun loadThemeIds(context: Context): List<Int> {
            val value = remoteConfig.getString2(RemoteConfigManager.campaign_theme_ids)
            if (value.isEmpty()) {
                return THEME_IDS.toMutableList()
            }

            // Segments that fail to parse, including empty ones from a doubled separator, are
            // skipped: 151;;150 gives [151, 150].
            return value.split(";").mapNotNull {
                try {
                    it.toInt()
                } catch (e: Exception) {
                    null
                }
            }
        }

    }

}
