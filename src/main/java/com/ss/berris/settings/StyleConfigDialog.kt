package com.ss.berris.settings

/** The console-style dialog, opened from the home config menu. */
typealias StyleConfigDialog = com.ss.berris.style.ConsoleStyleSettings
