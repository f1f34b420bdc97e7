/*
 * A text view that swaps its typeface for the ubuntu.ttf font read from the app assets each time
 * one is built from a layout.
 */
package com.ss.aris

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class ArisTextView : AppCompatTextView {
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        val face = Typeface.createFromAsset(context.assets, "ubuntu.ttf")
        typeface = face
    }
}
