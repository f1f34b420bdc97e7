/*
 * Copies each frame's animated value into the bar's progress. This works only with ofInt
 * animators, because the cast to Int fails for other value types.
 */
package com.ss.arison.plugins.imp

import android.animation.ValueAnimator

import com.ss.views.RadiusProgressLineView

internal class ProgressUpdateListener(private val view: RadiusProgressLineView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.setProgress(animation.animatedValue as Int)
    }
}
