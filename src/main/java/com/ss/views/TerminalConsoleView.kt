package com.ss.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import animation.listener.SimpleAnimatorListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A small terminal window: a frame with a title bar that opens and closes, printing the time
 * once a second while open.
 */
class TerminalConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.MONOSPACE
        textSize = 10 * resources.displayMetrics.scaledDensity
    }
    private val density = resources.displayMetrics.density
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val handler = Handler(Looper.getMainLooper())
    private val lines = ArrayList<String>()
    private var color = Color.parseColor("#00E676")

    /**
     * How far the window is open, from 0 (a closed line) to 1.
     */
    private var opened = 1f
    private var animator: ValueAnimator? = null

    private val tick = object : Runnable {
        override fun run() {
            lines.add("> " + timeFormat.format(Date()))
            invalidate()
            handler.postDelayed(this, 1000)
        }
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    fun clear() {
        lines.clear()
        invalidate()
    }

    /**
     * Opens the window, then calls back and prints the time every second.
     */
    fun start(animate: Boolean, onDone: () -> Unit = {}) {
        visibility = VISIBLE
        animateTo(1f, animate) {
            handler.removeCallbacks(tick)
            handler.post(tick)
            onDone()
        }
    }

    /**
     * Stops printing and folds the window shut, then calls back.
     */
    fun close(animate: Boolean, onClosed: () -> Unit) {
        handler.removeCallbacks(tick)
        animateTo(0f, animate, onClosed)
    }

    private fun animateTo(target: Float, animate: Boolean, then: () -> Unit) {
        animator?.cancel()
        if (!animate) {
            opened = target
            invalidate()
            then()
            return
        }
        animator = redrawWith<Float>(ValueAnimator.ofFloat(if (target > 0) 0f else opened, target).setDuration(400).apply {
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    then()
                }
            })
        }) { opened = it }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (opened == 0f) return
        val w = width.toFloat()
        val h = height.toFloat() * opened
        val top = (height - h) / 2
        val bar = 12 * density
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = density
        canvas.drawRect(0f, top, w, top + h, paint)
        if (h < bar) return
        paint.style = Paint.Style.FILL
        canvas.drawRect(0f, top, w, top + bar, paint)
        textPaint.color = color
        val lineHeight = textPaint.fontSpacing
        val fit = ((h - bar) / lineHeight).toInt()
        var y = top + bar + lineHeight
        for (line in lines.takeLast(fit)) {
            canvas.drawText(line, 4 * density, y, textPaint)
            y += lineHeight
        }
    }
}
