/*
 * Reads the theme.json asset and parses it, returning null when the text is null, empty or not a
 * valid JSON object.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.util.AssetReader
import org.json.JSONObject

class ThemeConfigLoader {

    companion object {

        fun loadThemeJson(context: Context): JSONObject? {
            val json = AssetReader.read(context, "theme.json")
            if (json != null && !json.isEmpty()) {
                try {
                    return JSONObject(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return null
        }
    }
}
