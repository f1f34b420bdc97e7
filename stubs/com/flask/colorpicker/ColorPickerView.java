// Stand-in for the colour picker library com.flask.colorpicker (ColorPickerView): a colour wheel
// (hue around the circle, saturation from the centre outwards). Touching the wheel picks a colour;
// a LightnessSlider sets its brightness and an AlphaSlider its opacity. Every change is reported
// as an ARGB int to the listeners added with addOnColorChangedListener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a colour from the exact touch point in this stub: the angle from the centre gives the hue,
 * the distance over the radius gives the saturation (capped at 1), and the wheel is one continuous
 * sweep of hues fading to white at the centre. The library's picker instead draws a wheel of
 * separate colour dots and picks the dot nearest the touch.
 */
public class ColorPickerView extends View {

    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;

    // the picked colour: hue in degrees, saturation and value 0..1, alpha 0..1
    private float hue = 0f;
    private float saturation = 0f;
    private float value = 1f;
    private float alpha = 1f;

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Adds a listener for the picked colour. */
    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        if (slider != null) {
            slider.setColorPicker(this);
            slider.setColor(fullBrightness());
        }
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        if (slider != null) {
            slider.setColorPicker(this);
            slider.setColor(getColor());
        }
    }

    /** Brightness 0..1, set by the LightnessSlider. */
    public void setLightness(float lightness) {
        value = lightness;
        onColorChanged();
    }

    /** Opacity 0..1, set by the AlphaSlider. */
    public void setAlphaValue(float alphaValue) {
        alpha = alphaValue;
        onColorChanged();
    }

    private int getColor() {
        return Color.HSVToColor(Math.round(alpha * 255), new float[]{hue, saturation, value});
    }

    private int fullBrightness() {
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    private void onColorChanged() {
        int color = getColor();
        if (lightnessSlider != null) lightnessSlider.setColor(fullBrightness());
        if (alphaSlider != null) alphaSlider.setColor(color);
        invalidate();
        for (OnColorChangedListener listener : new ArrayList<>(listeners)) {
            listener.onColorChanged(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // square unless both sides are fixed
        if (heightMode == MeasureSpec.UNSPECIFIED || (heightMode == MeasureSpec.AT_MOST && width < height)) {
            height = width;
        } else if (widthMode != MeasureSpec.EXACTLY && height < width) {
            width = height;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = radius();
        if (radius <= 0) return;
        float cx = w / 2f;
        float cy = h / 2f;
        Shader hues = new SweepGradient(cx, cy, new int[]{
                Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Shader whiteCentre = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hues, whiteCentre, PorterDuff.Mode.SRC_OVER));
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        // darken the wheel to the chosen brightness
        shadePaint.setColor(Color.argb(Math.round((1 - value) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, shadePaint);

        double angle = Math.toRadians(hue);
        float mx = cx + (float) (Math.cos(angle) * saturation * radius);
        float my = cy + (float) (Math.sin(angle) * saturation * radius);
        markerPaint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, radius / 16f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                pickAt(event.getX(), event.getY());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pickAt(float x, float y) {
        float radius = radius();
        if (radius <= 0) return;
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f; // clockwise angles, as the hue sweep is drawn
        float distance = (float) Math.hypot(dx, dy);
        float h = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (h < 0) h += 360f;
        float s = Math.min(1f, distance / radius);
        if (h == hue && s == saturation) return;
        hue = h;
        saturation = s;
        onColorChanged();
    }
}
