package com.ss.berris.settings

/** The text-appearance dialog (text size and typeface), opened from the home config menu. */
typealias LayoutConfigDialog = com.ss.berris.style.TextSizeSettings
