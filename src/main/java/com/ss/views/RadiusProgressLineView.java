package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar with rounded ends, filled from the bottom to its progress (0 to 100) over a
 * faint track.
 */
public class RadiusProgressLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int barColor = Color.parseColor("#00E676");
    private int progress = 0;

    public RadiusProgressLineView(Context context) {
        this(context, null);
    }

    public RadiusProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBarColor(int color) {
        this.barColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = w / 2;
        paint.setColor(barColor);
        paint.setAlpha(0x40);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setAlpha(0xFF);
        float filled = h * Math.max(0, Math.min(100, progress)) / 100f;
        rect.set(0, h - filled, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
