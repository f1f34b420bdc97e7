/*
 * Builds a tutorial overlay through chained setters; start then adds one full-window view to the
 * activity's decor view and fades it in over duration. The overlay keeps the current target index
 * and the hole's centre, and show updates both. onDraw and the touch handler read them, so show
 * must run before the first draw. Each released touch either moves to the next target or fades the
 * overlay out and removes it.
 */
package app.tutorial.highlight

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.tutorial.highlight.target.HighlightTarget

/**
 * A tutorial overlay over the whole window: it dims the screen in the overlay colour, leaves a
 * hole around each target and shows the target's title and description. A touch shows the next
 * target; after the last one the overlay closes (a touch outside the hole closes it when allowed).
 */
class Highlighter private constructor(private val activity: Activity) {

    /**
     * A colour resource id, resolved in start.
     */
    private var overlayColorRes = 0
    private var duration = 300L
    private var interpolator: TimeInterpolator? = null
    private var targets: List<HighlightTarget> = emptyList()
    private var closedOnTouchedOutside = false

    fun setOverlayColor(colorRes: Int) = apply { overlayColorRes = colorRes }
    fun setDuration(millis: Long) = apply { duration = millis }
    fun setInterpolator(interpolator: TimeInterpolator) = apply { this.interpolator = interpolator }
    fun setTargets(vararg targets: HighlightTarget) = apply { this.targets = targets.toList() }
    fun setClosedOnTouchedOutside(closed: Boolean) = apply { closedOnTouchedOutside = closed }

    fun start() {
        // With no targets nothing is added, since the overlay reads targets[0] from its first
        // draw.
        if (targets.isEmpty()) return
        val root = activity.window.decorView as ViewGroup
        val overlay = Overlay(activity, ContextCompat.getColor(activity, overlayColorRes))
        root.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay.show(0)
        // show runs first, so the hole and the text are in place before the fade-in starts.
        overlay.alpha = 0f
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
    }

    @SuppressLint("ViewConstructor", "ClickableViewAccessibility")
    private inner class Overlay(context: Context, private val color: Int) : FrameLayout(context) {
        /**
         * CLEAR erases the dimmed pixels under the circle, which leaves the hole transparent.
         */
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
        private val title = TextView(context).apply { textSize = 20f; setTextColor(Color.WHITE) }
        private val description = TextView(context).apply { setTextColor(Color.WHITE) }
        private var index = 0
        private var cx = 0f
        private var cy = 0f

        init {
            // A FrameLayout skips onDraw unless this is turned off. The software layer gives the
            // CLEAR paint a buffer of the overlay's own to erase in.
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            val text = LinearLayout(context)
            text.orientation = LinearLayout.VERTICAL
            text.setPadding(48, 48, 48, 48)
            text.addView(title)
            text.addView(description)
            addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val r = targets[index].shape.radius
                    // Compares squared distances, so no square root is needed. With radius 100, a
                    // touch 60 right of and 80 below the centre gives 3600 + 6400 = 10000, which
                    // counts as inside.
                    val inside = (event.x - cx) * (event.x - cx) + (event.y - cy) * (event.y - cy) <= r * r
                    // A touch on the last target always closes. Otherwise a touch outside the hole
                    // moves to the next target only when closedOnTouchedOutside is false.
                    if (index + 1 < targets.size && (inside || !closedOnTouchedOutside)) show(index + 1) else close()
                }
                // Consuming every event keeps touches from reaching the views under the overlay.
                true
            }
        }

        fun show(i: Int) {
            index = i
            val target = targets[i]
            val location = IntArray(2)
            target.point.getLocationInWindow(location)
            // The centre in window coordinates. These match the overlay's own coordinates because
            // the overlay fills the decor view.
            cx = location[0] + target.point.width / 2f
            cy = location[1] + target.point.height / 2f
            title.text = target.title
            description.text = target.description
            invalidate()
        }

        private fun close() {
            // The view stays attached, and keeps taking touches, until the fade-out ends.
            animate().alpha(0f).setDuration(duration).withEndAction { (parent as? ViewGroup)?.removeView(this) }.start()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(color)
            canvas.drawCircle(cx, cy, targets[index].shape.radius, clear)
        }
    }

    companion object {
        fun with(activity: Activity) = Highlighter(activity)
    }
}
