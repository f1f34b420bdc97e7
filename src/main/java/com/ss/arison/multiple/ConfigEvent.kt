package com.ss.arison.multiple

/** Asks the launcher to open one of its configuration dialogs or the settings screen. */
class ConfigEvent(val type: Int) {
    companion object {
        const val typeStyle = 1
        const val typeLayout = 2
        const val typeColor = 3
        const val typeSettings = 4
    }
}
