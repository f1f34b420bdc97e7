/*
 * Looks up one string in a JSON object held in remote config, keyed by the flag's decimal text.
 */
package com.ss.berris.remoteconfig

import app.analytics.RemoteConfigManager
import org.json.JSONObject

class RemoteConfig {

    companion object {
        /**
         * Returns null when the key is absent or the stored text is not valid JSON.
         */
        fun getConfigValue(flag: Int) : String? {
            try {
                var json = JSONObject(RemoteConfigManager().getString2(RemoteConfigManager.available_package_json))
                return if(json.has(flag.toString())) {
                    json.getString(flag.toString())
                } else {
                    null
                }
            } catch (ignored: Exception) {
                return null
            }
        }
    }
}
