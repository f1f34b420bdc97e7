package app.drawer.config.events

/** The wallpaper changed (a URL or file path). */
class WallpaperChangedEvent(val wallpaper: String)
