/*
 * Text view that loads Roboto-Light.ttf from the app assets each time it is constructed and uses
 * it as its typeface.
 */
package com.ss.berris.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RobotoTextView constructor(context: Context, attributes: AttributeSet) : AppCompatTextView(context, attributes) {
    init {
        this.typeface = Typeface.createFromAsset(context.assets, "Roboto-Light.ttf")
    }
}
