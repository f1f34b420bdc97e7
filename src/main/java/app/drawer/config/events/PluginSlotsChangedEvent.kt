package app.drawer.config.events

/** The plugin slots were saved anew: the launcher rebuilds them. */
class PluginSlotsChangedEvent
