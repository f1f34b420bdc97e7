// Stand-in for QuickSideBar (com.bigkoo.quicksidebar.QuickSideBarTipsView): a view that shows the
// letter being touched on the QuickSideBarView in a round bubble at the height of that letter.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QuickSideBarTipsView extends View {

    private String text = "";
    private float centreY = -1;

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the letter; y is the centre of the letter in the side bar (position is its index there). */
    public void setText(String text, int position, float y) {
        this.text = text;
        this.centreY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null || text.isEmpty()) return;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float radius = Math.min(width, getHeight()) / 2f;
        if (radius <= 0) return;
        float cx = getPaddingLeft() + width / 2f;
        float cy = Math.max(radius, Math.min(getHeight() - radius, centreY < 0 ? getHeight() / 2f : centreY));
        canvas.drawCircle(cx, cy, radius, bubblePaint);
        textPaint.setTextSize(radius);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
