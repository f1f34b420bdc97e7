package app.tutorial.highlight.target

import android.app.Activity
import android.view.View
import app.tutorial.highlight.shape.Circle

/**
 * A view to point out in a tutorial, with the shape around it and the text beside it.
 */
class HighlightTarget private constructor(val point: View, val shape: Circle, val title: String, val description: CharSequence) {

    /**
     * Unset fields keep their defaults: a 100 px circle and empty title and description.
     */
    class Builder(private val activity: Activity) {
        private var point: View? = null
        private var shape = Circle(100f)
        private var title = ""
        private var description: CharSequence = ""

        fun setPoint(view: View) = apply { point = view }
        fun setShape(circle: Circle) = apply { shape = circle }
        fun setTitle(text: String) = apply { title = text }
        fun setDescription(text: CharSequence) = apply { description = text }
        /**
         * With no view set, the target is the whole window's decor view, so the hole sits at the
         * screen centre.
         */
        fun build() = HighlightTarget(point ?: activity.window.decorView, shape, title, description)
    }
}
