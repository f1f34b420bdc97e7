package app.drawer.config.events

import com.ss.aris.open.console.functionality.ITextureAris

/** A colour of the launcher changed (console text parts, terminal bar and background). */
class ColorChangedEvent(val type: ITextureAris.ColorType, val color: Int)
