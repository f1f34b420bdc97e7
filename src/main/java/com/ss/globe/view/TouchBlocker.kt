/*
 * Consumes every touch event, so the attached view's own touch handling never runs.
 */
package com.ss.globe.view

import android.view.MotionEvent
import android.view.View

internal object TouchBlocker : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true // consume it here
    }
}
