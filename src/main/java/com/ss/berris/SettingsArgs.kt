package com.ss.berris

/** The drawer's name for the settings screen's arguments. */
typealias SettingsArgs = ConfigBundleBuilder
