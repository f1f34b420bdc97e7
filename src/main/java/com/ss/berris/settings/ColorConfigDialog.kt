package com.ss.berris.settings

/** The free colour dialog, opened from the home config menu. */
typealias ColorConfigDialog = com.ss.berris.style.ColorTutorialDialog
