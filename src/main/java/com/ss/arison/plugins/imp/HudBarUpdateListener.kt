/*
 * Update listener that copies each animated Int onto a RadiusProgressLineView and writes the same
 * number to its text label, logging every frame.
 */
package com.ss.arison.plugins.imp

import android.animation.ValueAnimator
import android.widget.TextView
import com.ss.common.Logger
import com.ss.views.RadiusProgressLineView

internal class HudBarUpdateListener(
    private val progressView: RadiusProgressLineView,
    private val valueText: TextView
) :
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        Logger.d("AllPluginPass", "animate")
        val value = animation.animatedValue as Int
        progressView.progress = value
        valueText.text = value.toString()
    }

}
