/*
 * Stores the chosen plugin id for each slot in private shared preferences under the key "slot"
 * plus the slot id. A slot that was never set returns -1.
 */
package com.ss.arison.plugins

import android.content.Context
import android.content.SharedPreferences

class PluginSlotStorage(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("plugin_settigns", Context.MODE_PRIVATE)

    fun getSlot(slotId: Int):Int {
        return prefs.getInt("slot$slotId", -1)
    }

    fun setSlot(slotId: Int, slot: Int) {
        prefs.edit().putInt("slot$slotId", slot).apply()
    }
}
