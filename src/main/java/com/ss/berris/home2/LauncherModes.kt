/*
 * Exposes three fixed mode numbers, 1, 2 and 6, through read-only companion getters.
 */
package com.ss.berris.home2

class LauncherModes {
    companion object {
        private val MODE_BASIC = 1
        private val MODE_STANDARD = 2
        private val MODE_PRO = 6

        val modeBasic get() = MODE_BASIC
        val modeStandard get() = MODE_STANDARD
        val modePro get() = MODE_PRO
    }
}
