/*
 * Maps a slot index and a stored plugin id to a concrete BasePlugin. createIndexTable lists the
 * selectable ids 1 to 41. createPlugin takes the stored id, or the integer resource default for
 * that index when the stored id is -1. It builds the matching plugin, then passes it the index and
 * the raw stored value. Any id without a branch falls back to TerminalPlugin.
 */
package com.ss.arison.plugins

import android.content.Context
import android.view.ViewGroup
import app.drawer.R
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.imp.BatmanPlugin
import com.ss.arison.plugins.imp.BatteryMemoryPlugin
import com.ss.arison.plugins.imp.BethPlugin
import com.ss.arison.plugins.imp.CamoPlugin
import com.ss.arison.plugins.imp.ClockBatteryPlugin
import com.ss.arison.plugins.imp.ClockPlugin
import com.ss.arison.plugins.imp.CyberStatusPlugin
import com.ss.arison.plugins.imp.DateTimePlugin
import com.ss.arison.plugins.imp.EncryptionPlugin
import com.ss.arison.plugins.imp.FolderPlugin
import com.ss.arison.plugins.imp.GlobePlugin
import com.ss.arison.plugins.imp.HorizontalProgressPlugin
import com.ss.arison.plugins.imp.HudStatusPlugin
import com.ss.arison.plugins.imp.ImagePlugin
import com.ss.arison.plugins.imp.IronManPlugin
import com.ss.arison.plugins.imp.MemoryPlugin
import com.ss.arison.plugins.imp.MemoryStatusPlugin
import com.ss.arison.plugins.imp.MemoryStoragePlugin
import com.ss.arison.plugins.imp.NavigationPlugin
import com.ss.arison.plugins.imp.PantherPlugin
import com.ss.arison.plugins.imp.Plugin41
import com.ss.arison.plugins.imp.RadarPlugin
import com.ss.arison.plugins.imp.RotatingCirclePlugin
import com.ss.arison.plugins.imp.SlotPlugin20
import com.ss.arison.plugins.imp.SlotPlugin21
import com.ss.arison.plugins.imp.SlotPlugin26
import com.ss.arison.plugins.imp.SlotPlugin5
import com.ss.arison.plugins.imp.SystemEncryptionPlugin
import com.ss.arison.plugins.imp.SystemInfoPlugin
import com.ss.arison.plugins.imp.SystemInfoPlugin2
import com.ss.arison.plugins.imp.SystemStatusPlugin
import com.ss.arison.plugins.imp.TechStatusPlugin
import com.ss.arison.plugins.imp.TrackAnimationPlugin
import com.ss.arison.plugins.imp.WorldMapPlugin
import com.ss.terminal.view.terminal2.TerminalPlugin

object PluginFactory {

    //total number of plugins
    fun createIndexTable(): IntArray {
        // Example output: [1, 2, …, 41]. Ids 24, 28, 32 and 33 are listed here but have no branch
        // in createPlugin, so they produce TerminalPlugin.
        val temp = IntArray(41)
        temp.forEachIndexed { index, _ ->
            temp[index] = index + 1
        }
        return temp
    }

    fun createPlugin(index: Int, slot: Int, context: Context, console: Console, group: ViewGroup?): BasePlugin {
        // Indexes 1 to 4 use their own default resource, and any other index, such as 0 or 5, uses
        // the default for slot 1.
        val defSlotId = when (index) {
            1 -> R.integer.slot1_default_id
            2 -> R.integer.slot2_default_id
            3 -> R.integer.slot3_default_id
            4 -> R.integer.slot4_default_id
            else -> R.integer.slot1_default_id
        }

        // -1 is the value PluginSlotStorage.getSlot returns for a slot that was never set.
        // Example: index 2 with -1 reads slot2_default_id, while a stored 15 gives ClockPlugin for
        // any index.
        val pluginId = if (slot == -1) context.resources.getInteger(defSlotId) else slot

        // Some ids share a class: 1 and 30 both give NavigationPlugin, and 2 and 4 both give
        // GlobePlugin.
        val plugin = when (pluginId) {
            1 -> NavigationPlugin(context, console, group)
            2 -> GlobePlugin(context, console, group)
            3 -> FolderPlugin(context, console, group)
            4 -> GlobePlugin(context, console, group)
            5 -> SlotPlugin5(context, console, group)

            6 -> MemoryPlugin(context, console, group)
            7 -> SystemEncryptionPlugin(context, console, group)
            8 -> TerminalPlugin(context, console, group)
            9 -> SystemInfoPlugin2(context, console, group)
            10 -> RadarPlugin(context, console, group)

            11 -> BethPlugin(context, console, group)
            12 -> CyberStatusPlugin(context, console, group)
            13 -> MemoryStatusPlugin(context, console, group)
            14 -> ClockBatteryPlugin(context, console, group)
            15 -> ClockPlugin(context, console, group)

            16 -> MemoryStoragePlugin(context, console, group)
            17 -> BatteryMemoryPlugin(context, console, group)
            18 -> DateTimePlugin(context, console, group)
            19 -> HudStatusPlugin(context, console, group)
            20 -> SlotPlugin20(context, console, group)

            21 -> SlotPlugin21(context, console, group)
            22 -> SystemStatusPlugin(context, console, group)
            23 -> TechStatusPlugin(context, console, group)
            25 -> IronManPlugin(context, console, group)

            26 -> SlotPlugin26(context, console, group)
            // This is the only branch that passes an extra argument, a drawable resource for the
            // image shown.
            27 -> ImagePlugin(context, console, group, R.drawable.image_batmobi)
            29 -> BatmanPlugin(context, console, group)
            30 -> NavigationPlugin(context, console, group)

            31 -> PantherPlugin(context, console, group)
            34 -> EncryptionPlugin(context, console, group)
            35 -> SystemInfoPlugin(context, console, group)
            36 -> WorldMapPlugin(context, console, group)
            37 -> CamoPlugin(context, console, group)

            38 -> RotatingCirclePlugin(context, console, group)
            39 -> HorizontalProgressPlugin(context, console, group)

            40 -> TrackAnimationPlugin(context, console, group)

            41 -> Plugin41(context, console, group)

            else -> TerminalPlugin(context, console, group)
        }

        // In BasePlugin both methods are final with empty bodies, so these calls change nothing on
        // the plugin. The slot passed is the raw stored value, which may be -1, not the resolved
        // pluginId.
        plugin.onIndexChanged(index)
        plugin.onSlotChanged(slot)

        return plugin
    }
}
