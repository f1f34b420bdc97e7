package com.ss.views

import android.animation.ValueAnimator
import android.view.View

/**
 * Starts the animator, handing each value it takes to the view and redrawing the view.
 */
internal fun <T> View.redrawWith(animator: ValueAnimator, onValue: (T) -> Unit): ValueAnimator = animator.apply {
    addUpdateListener {
        @Suppress("UNCHECKED_CAST")
        onValue(it.animatedValue as T)
        invalidate()
    }
    start()
}
