package aris.launcher.app.events

/** The same event as the one ConfigApplier posts. */
typealias ColorChangedEvent = app.drawer.config.events.ColorChangedEvent
