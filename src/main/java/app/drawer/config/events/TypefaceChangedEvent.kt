package app.drawer.config.events

/** The console typeface changed (an asset file name). */
class TypefaceChangedEvent(val typeface: String)
