package app.launcher.drawer.event

/** The same event as the one ConfigApplier posts. */
typealias TypefaceEvent = app.drawer.config.events.TypefaceChangedEvent
