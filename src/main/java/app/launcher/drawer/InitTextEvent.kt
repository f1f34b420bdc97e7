package app.launcher.drawer

/** The text the console shows when it starts. */
class InitTextEvent(val text: String)
