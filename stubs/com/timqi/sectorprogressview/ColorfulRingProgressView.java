// Stand-in for SectorProgressView (com.timqi.sectorprogressview.ColorfulRingProgressView): a ring
// with a faint full circle and, from the top clockwise, an arc for a 0-100 percent, both drawn in
// the theme colour.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private int percent = 0;
    private int themeColor = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This view reads no XML attributes and always starts at the top with a 3dp stroke, unlike the
     * library's view, whose colours, percent, start angle and stroke width come from attributes.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void setThemeColor(int color) {
        themeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + strokeWidth / 2f;
        float top = getPaddingTop() + strokeWidth / 2f;
        float right = getWidth() - getPaddingRight() - strokeWidth / 2f;
        float bottom = getHeight() - getPaddingBottom() - strokeWidth / 2f;
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) return;
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);

        paint.setColor(themeColor);
        paint.setAlpha(Color.alpha(themeColor) / 4);
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(themeColor);
        canvas.drawArc(oval, -90, percent * 3.6f, false, paint);
    }
}
