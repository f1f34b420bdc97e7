package app.icons

/** A new icon pack was applied: app icons are to be loaded again. */
class IconPackAppliedEvent
