// Stand-in for QuickSideBar (com.bigkoo.quicksidebar.QuickSideBarView): a vertical bar that draws
// the given letters one under the other; touching or sliding over it reports the letter under the
// finger (onLetterChanged, once per new letter) and the start and end of the touch
// (onLetterTouching) to its OnQuickSideBarTouchListener.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {

    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int chosen = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.GRAY;
    private final int chosenColor = Color.WHITE;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The real QuickSideBarView reads its text colours, text size and item height from the XML
     * attributes, but this one ignores the attrs: letters are always 12sp, grey, and white when
     * chosen, and each one takes an equal share of the height.
     */
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        chosen = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float top() {
        return getPaddingTop();
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == chosen ? chosenColor : textColor);
            canvas.drawText(letters.get(i), x, top() + itemHeight * i + itemHeight / 2f + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onLetterTouching(true);
                // fall through
            case MotionEvent.ACTION_MOVE: {
                float itemHeight = itemHeight();
                if (itemHeight <= 0) return true;
                int index = (int) ((event.getY() - top()) / itemHeight);
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != chosen) {
                    chosen = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, top() + itemHeight * index + itemHeight / 2f);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                invalidate();
                if (listener != null) listener.onLetterTouching(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
