package com.ss.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that counts up from 0 to the number it is given.
 */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    /**
     * A text that is not a whole number is shown as it is.
     */
    fun setNumberString(number: String) {
        animator?.cancel()
        val value = number.toIntOrNull()
        if (value == null) {
            text = number
            return
        }
        animator = ValueAnimator.ofInt(0, value).setDuration(800).apply {
            addUpdateListener { text = it.animatedValue.toString() }
            start()
        }
    }
}
