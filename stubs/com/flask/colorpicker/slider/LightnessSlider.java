// Stand-in for the colour picker library com.flask.colorpicker (slider.LightnessSlider): a bar from
// black to the picked colour at full brightness (which the picker hands it); moving it sets the
// ColorPickerView's brightness, which the picker reports as the new colour.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class LightnessSlider extends Slider {

    public LightnessSlider(Context context) {
        this(context, null);
    }

    public LightnessSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightnessSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int startColor() {
        return Color.BLACK;
    }

    @Override
    protected int endColor() {
        return color | 0xFF000000;
    }

    @Override
    protected void onValueChanged(float value) {
        if (colorPicker != null) colorPicker.setLightness(value);
    }
}
