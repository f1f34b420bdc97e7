package aris.launcher.app.events

/** A theme was applied (after the relaunch it needed); preview is the applied theme's preview. */
class ThemeAppliedEvent(val preview: String)
