package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A round battery gauge: a thin outer circle and a ring of 20 segments, lit up to the percent.
 */
class BatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private var color = Color.parseColor("#00E676")
    private var percent = 0

    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width, height).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        paint.color = color
        paint.strokeWidth = Math.max(1f, size * 0.01f)
        canvas.drawCircle(cx, cy, size / 2 - paint.strokeWidth, paint)
        val stroke = size * 0.1f
        paint.strokeWidth = stroke
        val r = size / 2 - size * 0.06f - stroke / 2
        bounds.set(cx - r, cy - r, cx + r, cy + r)
        val lit = Math.round(percent.coerceIn(0, 100) / 5f)
        for (i in 0 until 20) {
            paint.alpha = if (i < lit) 0xFF else 0x40
            canvas.drawArc(bounds, -90f + i * 18f + 2f, 14f, false, paint)
        }
    }
}
