// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.listener.SimpleClickListener):
// a RecyclerView.OnItemTouchListener that watches the touches of a list fed by a BaseQuickAdapter
// and reports taps and long presses on its rows, and taps on the child views that the row's
// BaseViewHolder registered with addOnClickListener(id), as item / child callbacks with the
// row's adapter position. It never takes the touches away from the list or its rows.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    /** A long press on a row, with the touch that started it; by default the three-argument form. */
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position, MotionEvent e) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new Gestures());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row == null) return false;
            int position = recyclerView.getChildAdapterPosition(row);
            BaseQuickAdapter adapter = adapterOf(recyclerView);
            if (position == RecyclerView.NO_POSITION || adapter == null) return false;

            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
            if (holder instanceof BaseViewHolder) {
                for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                    View child = row.findViewById(id);
                    if (child != null && child.isShown() && child.isEnabled() && isUnder(child, e)) {
                        onItemChildClick(adapter, child, position);
                        return true;
                    }
                }
            }
            onItemClick(adapter, row, position);
            return true;
        }

        /**
         * Reports only row long presses: onItemChildLongClick is never called here, unlike the
         * library, which reports long presses on registered child views.
         */
        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row == null) return;
            int position = recyclerView.getChildAdapterPosition(row);
            BaseQuickAdapter adapter = adapterOf(recyclerView);
            if (position == RecyclerView.NO_POSITION || adapter == null) return;
            onItemLongClick(adapter, row, position, e);
        }
    }

    private static BaseQuickAdapter adapterOf(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        return adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
    }

    /** Whether the touch (in the list's coordinates) falls on the given view of a row. */
    private boolean isUnder(View view, MotionEvent e) {
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(view, bounds);
        return bounds.contains((int) e.getX(), (int) e.getY());
    }
}
