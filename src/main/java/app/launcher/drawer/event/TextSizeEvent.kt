package app.launcher.drawer.event

/** The same event as the one ConfigApplier posts. */
typealias TextSizeEvent = app.drawer.config.events.TextSizeChangedEvent
