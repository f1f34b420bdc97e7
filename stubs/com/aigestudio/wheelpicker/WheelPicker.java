// Stand-in for WheelPicker (com.aigestudio.wheelpicker.WheelPicker): a vertical wheel that shows
// its items (data) in rows around a centre row, scrolls by drag and fling, settles on the row
// nearest the centre and reports it. Its OnWheelChangeListener gets onWheelScrolled(offset) while
// scrolling, onWheelScrollStateChanged(state) on scroll-state changes (0 idle, 1 dragging,
// 2 settling) and onWheelSelected(position) when an item has been selected.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelScrollStateChanged(int state);

        void onWheelSelected(int position);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SCROLLING = 2;
    private static final int VISIBLE_ITEMS = 5;

    private List<?> mData = new ArrayList<>();
    private int mSelectedItemPosition = 0;
    private OnWheelChangeListener listener;

    // scroll offset in pixels: row i is at the centre when offset == i * itemHeight
    private int offset = 0;
    private int state = STATE_IDLE;
    private float lastY;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFling;
    private final int maxFling;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor = Color.GRAY;
    private final int selectedTextColor = Color.WHITE;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // The attribute set only reaches View here, so the visible row count, text colours and
        // text size stay fixed, unlike WheelPicker, which reads them from its XML attributes and
        // has setters for them.
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public List<?> getData() {
        return mData;
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        scroller.forceFinished(true);
        setSelectedItemPosition(Math.min(mSelectedItemPosition, Math.max(0, mData.size() - 1)));
        requestLayout();
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    /** Shows the given item at the centre, kept within the items. */
    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, mData.size() - 1));
        mSelectedItemPosition = position;
        scroller.forceFinished(true);
        offset = position * itemHeight();
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return Math.round((metrics.descent - metrics.ascent) * 1.6f);
    }

    private int maxOffset() {
        return Math.max(0, mData.size() - 1) * itemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widest = 0;
        for (Object item : mData) {
            widest = Math.max(widest, (int) paint.measureText(String.valueOf(item)));
        }
        int width = resolveSize(widest * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) return;
        int itemHeight = itemHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        int centre = Math.round(offset / (float) itemHeight);
        int half = (int) (getHeight() / (2f * itemHeight)) + 1;
        for (int i = centre - half; i <= centre + half; i++) {
            if (i < 0 || i >= mData.size()) continue;
            float y = cy + i * itemHeight - offset;
            // rows fade towards the edges
            float distance = Math.min(1f, Math.abs(y - cy) / (getHeight() / 2f));
            paint.setColor(i == centre ? selectedTextColor : textColor);
            paint.setAlpha(Math.round(255 * (1f - 0.7f * distance)));
            canvas.drawText(String.valueOf(mData.get(i)), cx, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return super.onTouchEvent(event);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                setState(STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastY;
                lastY = event.getY();
                moveTo(offset - Math.round(dy));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int itemHeight = itemHeight();
                int target = offset;
                if (Math.abs(velocity) > minFling) {
                    scroller.fling(0, offset, 0, -velocity, 0, 0, 0, maxOffset());
                    target = scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                // end on a row
                target = Math.max(0, Math.min(maxOffset(), Math.round(target / (float) itemHeight) * itemHeight));
                setState(STATE_SCROLLING);
                scroller.startScroll(0, offset, 0, target - offset, 300);
                postInvalidateOnAnimation();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (state != STATE_SCROLLING) return;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            moveTo(scroller.getFinalY());
            setState(STATE_IDLE);
            int position = Math.round(offset / (float) itemHeight());
            mSelectedItemPosition = position;
            if (listener != null) listener.onWheelSelected(position);
        }
    }

    private void moveTo(int newOffset) {
        newOffset = Math.max(0, Math.min(maxOffset(), newOffset));
        if (newOffset == offset) return;
        offset = newOffset;
        invalidate();
        if (listener != null) listener.onWheelScrolled(offset);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onWheelScrollStateChanged(newState);
    }
}
