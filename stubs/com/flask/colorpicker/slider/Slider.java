// Part of the stand-in for the colour picker library com.flask.colorpicker: the horizontal bar
// shared by LightnessSlider and AlphaSlider. It draws a gradient for the picker's current colour
// with a handle at its value (0..1); dragging the handle sets the value and hands it on.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

abstract class Slider extends View {

    protected ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    private float value = 1f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setColorPicker(ColorPickerView picker) {
        colorPicker = picker;
    }

    /** The picker's current colour, which the gradient is drawn for. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Colour at the left (value 0) and right (value 1) ends of the bar. */
    protected abstract int startColor();

    protected abstract int endColor();

    /** Called when the user moves the handle. */
    protected abstract void onValueChanged(float value);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.round(32 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float barLeft() {
        return getPaddingLeft() + handleRadius();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - handleRadius();
    }

    private float handleRadius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        if (right <= left) return;
        float cy = getPaddingTop() + handleRadius();
        float half = handleRadius() / 3f;
        trackPaint.setShader(new LinearGradient(left, 0, right, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - half, right, cy + half, trackPaint);

        float x = left + value * (right - left);
        handlePaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, handleRadius() * 0.8f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = barLeft();
                float right = barRight();
                if (right > left) {
                    float v = Math.max(0f, Math.min(1f, (event.getX() - left) / (right - left)));
                    if (v != value) {
                        value = v;
                        invalidate();
                        onValueChanged(v);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
