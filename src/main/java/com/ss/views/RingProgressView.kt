package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

/**
 * A round gauge: a faint full ring with an arc from the top, clockwise, over the given percent,
 * in the theme colour.
 */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()
    private var color = Color.parseColor("#00E676")
    private var percent = 0f

    /**
     * Share of the ring drawn so far by the entrance sweep, 1 when no sweep runs.
     */
    private var shown = 1f
    private var animator: ValueAnimator? = null

    fun setPercent(percent: Float) {
        this.percent = percent
        invalidate()
    }

    fun setPercent(percent: Int) = setPercent(percent.toFloat())

    fun setThemeColor(color: Int) {
        this.color = color
        invalidate()
    }

    /**
     * Hides the ring, then sweeps it in after the given delay.
     */
    fun startAnimation(delayMs: Int) {
        animator?.cancel()
        shown = 0f
        invalidate()
        animator = redrawWith<Float>(ValueAnimator.ofFloat(0f, 1f).setDuration(800).apply {
            startDelay = delayMs.toLong()
            interpolator = DecelerateInterpolator()
        }) { shown = it }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width, height).toFloat()
        val stroke = Math.max(2f, size * 0.08f)
        paint.strokeWidth = stroke
        val left = (width - size) / 2 + stroke / 2
        val top = (height - size) / 2 + stroke / 2
        bounds.set(left, top, left + size - stroke, top + size - stroke)
        paint.color = color
        paint.alpha = 0x40
        canvas.drawArc(bounds, -90f, 360f * shown, false, paint)
        paint.alpha = Color.alpha(color)
        canvas.drawArc(bounds, -90f, 3.6f * percent.coerceIn(0f, 100f) * shown, false, paint)
    }
}
