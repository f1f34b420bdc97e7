package app.tutorial.highlight.shape

/** A round hole in the tutorial overlay. */
class Circle(val radius: Float)
