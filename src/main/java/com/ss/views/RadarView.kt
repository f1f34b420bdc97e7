package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A radar screen: rings and a cross, with a beam that sweeps round while scanning.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.parseColor("#00E676")
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    /**
     * One turn of the beam every 3 seconds, until stopScanning.
     */
    fun startScanning() {
        animator?.cancel()
        animator = redrawWith<Float>(ValueAnimator.ofFloat(0f, 360f).setDuration(3000).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }) { angle = it }
    }

    fun stopScanning() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val r = Math.min(cx, cy) - 1
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.5f
        paint.alpha = 0x80
        for (i in 1..3) canvas.drawCircle(cx, cy, r * i / 3, paint)
        canvas.drawLine(cx - r, cy, cx + r, cy, paint)
        canvas.drawLine(cx, cy - r, cx, cy + r, paint)
        paint.style = Paint.Style.FILL
        paint.alpha = 0x50
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle - 30, 30f, true, paint)
        paint.alpha = 0xFF
        paint.strokeWidth = 2f
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawLine(cx, cy, cx + r * Math.cos(rad).toFloat(), cy + r * Math.sin(rad).toFloat(), paint)
    }
}
