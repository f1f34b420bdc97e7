package com.ss.arison.pipes.coding

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale
import java.util.Random

/**
 * A code panel. start() runs an endless hex dump of "encrypted" data, keeping the latest lines
 * that fit; startTyping(text, step) types a given text, step characters at a time.
 */
class CodingView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private val random = Random()
    private val lines = ArrayList<String>()
    private var offset = 0

    private val streaming = object : Runnable {
        override fun run() {
            addLine()
            showLines()
            handler.postDelayed(this, 80)
        }
    }

    private var typing: Runnable? = null

    /**
     * Lines that fit the view's height, and at least 12, so that a view sized by its text grows
     * to 12 lines.
     */
    private val visibleLines: Int
        get() = if (lineHeight > 0) Math.max(12, height / lineHeight) else 12

    private fun addLine() {
        val bytes = (0 until 8).joinToString(" ") { String.format(Locale.ENGLISH, "%02X", random.nextInt(256)) }
        lines.add(String.format(Locale.ENGLISH, "%08X  %s", offset, bytes))
        offset += 8
        while (lines.size > visibleLines) lines.removeAt(0)
    }

    private fun showLines() {
        text = lines.joinToString("\n")
    }

    fun start() {
        stop()
        handler.post(streaming)
    }

    fun stop() {
        handler.removeCallbacks(streaming)
        typing?.let { handler.removeCallbacks(it) }
        typing = null
    }

    fun reset() {
        stop()
        lines.clear()
        offset = 0
        text = ""
    }

    /**
     * Fills the panel with a fresh screen of lines at once.
     */
    fun refresh() {
        lines.clear()
        repeat(visibleLines) { addLine() }
        showLines()
    }

    fun startTyping(content: String, step: Int) {
        reset()
        typing = object : Runnable {
            private var typed = 0

            override fun run() {
                typed = Math.min(content.length, typed + step)
                text = content.substring(0, typed)
                if (typed < content.length) handler.postDelayed(this, 40) else typing = null
            }
        }.also { handler.post(it) }
    }
}
