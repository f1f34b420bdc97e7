// Stand-in for the colour picker library com.flask.colorpicker (slider.AlphaSlider): a bar from
// transparent to the opaque picked colour; moving it sets the ColorPickerView's opacity, which the
// picker reports as the new colour.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.util.AttributeSet;

public class AlphaSlider extends Slider {

    public AlphaSlider(Context context) {
        this(context, null);
    }

    public AlphaSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int startColor() {
        return color & 0x00FFFFFF;
    }

    @Override
    protected int endColor() {
        return color | 0xFF000000;
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) colorPicker.setAlphaValue(value);
    }
}
