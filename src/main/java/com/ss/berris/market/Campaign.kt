/*
 * Loads marketing campaigns from remote config JSON arrays and turns each entry into a
 * Serializable Campaign that dialogs and activities can carry in intents. fetch first reads a
 * language-specific key. It then reads a channel-specific key, falling back to the bare key,
 * parses each array with the local parseCampaigns and concatenates the results. A special
 * daily-themes entry expands into one campaign per unapplied theme per try, while other entries
 * map field for field. The priority constants are exposed only through getters.
 */
package com.ss.berris.market

import android.content.Context
import app.analytics.RemoteConfigManager
import app.calvoto.apply.ThemeIdsStore
import app.debug.DebugGate
import com.ss.berris.impl.Methods
import com.ss.berris.themes.ThemeResources
import com.ss.common.Logger
import indi.shinado.piping.config.InternalConfigs
import java.io.Serializable
import org.json.JSONArray

class Campaign(
        var id: String = "",
        var title: String = "",
        var content: String = "",
        var banner: String = "",
        var cta: String = "",
        var url: String = "",
        var interval: Int = 0,
        var maxTries: Int = 0,
        var priority: Int = 0,
        var persistent: Boolean = false
) : Serializable {

    companion object {
        fun fetch(context: Context, remoteKey: String): List<Campaign> {
            // Any exception, such as a missing required key or malformed JSON, discards the whole
            // array, including entries already parsed, and returns an empty list.
            fun parseCampaigns(jsonArray: String): List<Campaign> {
                return try {

                    val list = ArrayList<Campaign>()
                    val campaigns = JSONArray(jsonArray)

                    for (i in 0 until campaigns.length()) {
                        val json = campaigns.getJSONObject(i)

                        val url = if (json.has("url")) json.getString("url") else ""
                        // Entries whose url points at this app's own package are skipped before
                        // any other field is read.
                        if(url.contains(context.packageName))
                            continue

                        val id = json.getString("id")

                        if(id == "aris://daily_themes") {
                            val configs = InternalConfigs(context)
                            val appliedThemesIds = configs.appliedThemesIds
                            val title = if (json.has("title")) json.getString("title") else "Free theme"
                            val content = if (json.has("content")) json.getString("content") else "Apply this theme for FREE, limited time only!"
                            val cta = if (json.has("cta")) json.getString("cta") else "APPLY"

                            val themeIds = ThemeIdsStore.loadThemeIds(context)
                            val tries = json.getInt("maxTries")
                            for (i in 1..tries)
                                themeIds.filterNot { appliedThemesIds.contains(it.toString()) }.forEach {
                                    list.add(Campaign("th${it}_$i",
                                            title,
                                            content,
                                            ThemeResources.lookup.resolveBannerUrl(it),
                                            cta,
                                            "apply://$it",
                                            0,
                                            1,
                                            0,
                                            false))
                                }

                        }else {
                            // Every field except url, priority and persistent is required here; a
                            // missing one throws and empties the whole result for this array.
                            val title = json.getString("title")
                            val content = json.getString("content")
                            val banner = json.getString("banner")
                            val cta = json.getString("cta")
                            val interval = json.getInt("interval")
                            val maxTries = json.getInt("maxTries")
                            val priority = if (json.has("priority")) json.getInt("priority") else PRIORITY_NONE
                            val keep = if (json.has("persistent")) json.getBoolean("persistent") else false
                            list.add(Campaign(id, title, content, banner, cta, url, interval, maxTries, priority, keep))
                        }
                    }
                    list
                } catch (e: Exception) {
                    e.printStackTrace()
                    ArrayList<Campaign>()
                }

            }

            // For remoteKey "promo" and a language of "EN", the first key read is promo_en.
            val country = Methods.getLang().toLowerCase()
            val key="${remoteKey}_${country}"
            Logger.d("Campaign", "country key -> $key")
            val list = ArrayList<Campaign>()

            var campaigns: String = RemoteConfigManager().getString2(key)

            if (!campaigns.isBlank()) {
                list.addAll(parseCampaigns(campaigns))
            }

            // Debug builds always read the pro channel, whatever the real channel suffix is.
            val channel = if (DebugGate.instance.isDebug()) {
                "pro"
            } else {
                Methods.getChannelSuffix(context)
            }

            // The bare remoteKey is read only when the channel key is blank. Language campaigns
            // therefore come first in the list, followed by the channel or default ones.
            campaigns = RemoteConfigManager().getString2("${remoteKey}_${channel}")
            if(campaigns.isBlank()){
                campaigns = RemoteConfigManager().getString2(remoteKey)
            }
            if (campaigns.isNotBlank()) {
                list.addAll(parseCampaigns(campaigns))
            }

            return list
        }

        fun getPriorityHigh(): Int {
            return PRIORITY_HIGH
        }

        fun getPriorityTop(): Int {
            return PRIORITY_TOP
        }

        private val PRIORITY_NONE = 0
        private val PRIORITY_HIGH = 1
        private val PRIORITY_LOW = -1
        private val PRIORITY_TOP = 10

    }
}
