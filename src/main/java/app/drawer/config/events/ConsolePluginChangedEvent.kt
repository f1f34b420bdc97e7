package app.drawer.config.events

/** The console plugin changed. */
class ConsolePluginChangedEvent(val pluginId: Int)
