package app.drawer.config.events

/** The console text size changed. */
class TextSizeChangedEvent(val textSize: Int)
