package app.drawer

/** The same event as the one ConfigApplier posts. */
typealias ColorChangedEvent = app.drawer.config.events.ColorChangedEvent
