/*
 * Builds the fixed list of colour presets that are offered for selection. Each preset repeats one
 * colour in every slot. The colour comes from a Color constant, from a parsed hex string, or from
 * a signed int that is an ARGB value written in decimal. Every call makes a fresh list and fresh
 * ColorPreset objects.
 */
package com.ss.berris.configs

import android.graphics.Color

object ColorPresets {

    fun presets(): List<ColorPreset> {
        val lightCyan = Color.parseColor("#FFC6FFFF")
        val cyan = Color.parseColor("#04FCF2")
        val blue = Color.parseColor("#35B8F0")
        val green = Color.parseColor("#8EFF71")
        val lightGreen = Color.parseColor("#D5FFC6")

        // Only the last entry passes view type 1 and all the others keep the default 0, so an
        // adapter keyed on item type handles it apart from the rest.
        return listOf(
            // 0xFFFFF3C6
            ColorPreset(-3130, -3130, -3130, -3130),
            // Light cyan
            ColorPreset(lightCyan, lightCyan, lightCyan, lightCyan),
            // Green
            ColorPreset(Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN),
            // 0xDDB0FF1C
            ColorPreset(-575602916, -575602916, -575602916, -575602916),
            // Red
            ColorPreset(Color.RED, Color.RED, Color.RED, Color.RED),
            // Blue
            ColorPreset(blue, blue, blue, blue),
            // Yellow
            ColorPreset(Color.YELLOW, Color.YELLOW, Color.YELLOW, Color.YELLOW),
            // Cyan
            ColorPreset(cyan, cyan, cyan, cyan),
            // Light Green
            ColorPreset(lightGreen, lightGreen, lightGreen, lightGreen),
            // Green
            ColorPreset(green, green, green, green),
            ColorPreset(0, 0, 0, 0, 1)
        )
    }

}
