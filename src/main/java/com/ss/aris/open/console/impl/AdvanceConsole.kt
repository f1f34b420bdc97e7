/*
 * Inflates its panel and adds it to the given parent at once. Callbacks passed to waitUntilReady
 * wait in a queue until notifyReady runs them in order; after that, new ones run at once. Colour
 * and typeface setters change the views. For colours the frame uses, they also reapply the current
 * style, which sets visibility, the bar and the panel background from the stored bar and
 * background colours.
 */
package com.ss.aris.open.console.impl

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.iris.launcher.hack.R
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.functionality.ITextureAris
import indi.shinado.piping.pipes.core.AbsPipeManager

/**
 * The launcher's console: a text panel shown in the console area, in the theme's typeface,
 * size and colours, in one of four styles (0 classic, 1 terminal with a bar, 2 none, 3 window).
 */
class AdvanceConsole(private val context: Context, override val pipeManager: AbsPipeManager, parent: ViewGroup) : Console {

    /**
     * Inflated without attaching, so the parent's layout params apply, then added in init.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.layout_console, parent, false)
    private val bar: TextView = view.findViewById(R.id.console_bar)
    private val textView: TextView = view.findViewById(R.id.console_text)
    private val scroll: ScrollView = view.findViewById(R.id.console_scroll)

    private var ready = false
    private val waiting = ArrayList<() -> Unit>()

    var typeface: Typeface = Typeface.MONOSPACE
        private set

    private var style = 0
    private var barColor = 0
    private var backgroundColor = 0

    init {
        parent.addView(view)
    }

    override fun waitUntilReady(callback: () -> Unit) {
        if (ready) callback() else waiting.add(callback)
    }

    /** The pipes are loaded: runs the callbacks that waited for it. */
    fun notifyReady() {
        ready = true
        // ready is set first, so a callback that calls waitUntilReady runs at once instead of
        // adding to the list being iterated.
        waiting.forEach { it() }
        waiting.clear()
    }

    val text: CharSequence get() = textView.text

    fun setText(text: String) {
        textView.text = text
        // Posted, so the scroll runs after the new text is laid out and its full height is known.
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }

    /** An asset font file name such as "ubuntu.ttf"; a font that can't be read leaves monospace. */
    fun setTypeface(name: String) {
        typeface = try {
            Typeface.createFromAsset(context.assets, name)
        } catch (e: Exception) {
            // Any failure, such as a missing asset, falls back to monospace for both the text and
            // the bar.
            Typeface.MONOSPACE
        }
        textView.typeface = typeface
        bar.typeface = typeface
    }

    fun setTextSize(size: Int) {
        textView.textSize = size.toFloat()
    }

    val textColor: Int get() = textView.currentTextColor

    fun setTextColor(type: ITextureAris.ColorType, color: Int) {
        when (type) {
            ITextureAris.ColorType.BASE -> {
                textView.setTextColor(color)
                bar.setTextColor(color)
            }
            ITextureAris.ColorType.TERMINAL_BAR -> barColor = color
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> backgroundColor = color
            else -> return
        }
        // Reapplies the style so that a new bar colour, background colour or window outline in the
        // text colour shows at once.
        setStyle(style)
    }

    fun setStyle(style: Int) {
        this.style = style
        // Style 2 hides the whole panel. Any value other than 1, 2 or 3 looks like 0: visible, no
        // bar, no background.
        view.visibility = if (style == 2) View.GONE else View.VISIBLE
        bar.visibility = if (style == 1 || style == 3) View.VISIBLE else View.GONE
        // Colour 0 is transparent, so the window style shows its bar without a fill.
        bar.setBackgroundColor(if (style == 1) barColor else 0)
        view.background = when (style) {
            1 -> GradientDrawable().apply { setColor(backgroundColor) }
            // A 2-pixel outline in the current text colour.
            3 -> GradientDrawable().apply { setStroke(2, textView.currentTextColor) }
            else -> null
        }
    }
}
