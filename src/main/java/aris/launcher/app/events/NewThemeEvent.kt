package aris.launcher.app.events

/** New themes were found on the server; the newest has this id and title. */
class NewThemeEvent(val serverId: Int, val title: String)
