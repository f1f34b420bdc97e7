package app.drawer.config.events

/** The console widget changed. */
class WidgetChangedEvent
