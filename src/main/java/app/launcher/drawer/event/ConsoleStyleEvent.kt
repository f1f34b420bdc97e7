package app.launcher.drawer.event

/** The console style changed (0 classic, 1 terminal, 2 none, 3 window). */
class ConsoleStyleEvent(val style: Int)
