package app.drawer.config.events

/** The applied theme's preview changed. */
class PreviewChangedEvent(val preview: String)
