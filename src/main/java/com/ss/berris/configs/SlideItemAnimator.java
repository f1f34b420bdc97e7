package com.ss.berris.configs;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.common.anim.BaseItemAnimator;

/**
 * Item animator that slides rows in from a quarter width to the right while fading them in, and
 * reverses that on removal.
 */
public class SlideItemAnimator extends BaseItemAnimator {

    /**
     * Delay comes from an Integer tag on the item view, not the adapter position; e.g. tag 3 gives
     * 3*240/4 = 180 ms. Any untagged view gets no delay.
     */
    private long getItemDelay(RecyclerView.ViewHolder holder) {
        Object tag = holder.itemView.getTag();
        if (tag instanceof Integer) {
            Integer index = (Integer) tag;
            return Math.abs(index * 240 / 4);
        } else {
            return 0;
        }
    }

    public SlideItemAnimator() {
    }

    /**
     * Prepares a view for an "add" animation.
     * Called when a view is added to a container.
     *
     * @param holder The view to be animated.
     */
    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // The start offset must match the removal offset so add and remove move along the same
        // path.
        view.setTranslationX(view.getWidth() / 4);
        view.setAlpha(0);
    }

    /**
     * Slides and fades a view in for the "add" animation.
     * Called when a view is added to a container.
     *
     * @param holder The view to be animated.
     */
    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(holder.itemView);
        viewPropertyAnimator.setDuration(240L);
        viewPropertyAnimator.translationX(0);
        viewPropertyAnimator.alpha(1);
        // Staggers rows by adapter position, 70 ms each; a position of -1 (NO_POSITION) would give
        // a negative delay.
        viewPropertyAnimator.setStartDelay(holder.getAdapterPosition() * 70);
        viewPropertyAnimator.setInterpolator(new DecelerateInterpolator());
        viewPropertyAnimator.start();
    }

    /**
     * Slides and fades a view out for the "remove" animation.
     * Called when a view is removed from a container.
     *
     * @param holder The view to be animated.
     */
    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat viewPropertyAnimator = ViewCompat.animate(holder.itemView);
        viewPropertyAnimator.setDuration(240L);
        viewPropertyAnimator.translationX(holder.itemView.getWidth() / 4);
        viewPropertyAnimator.alpha(0);
        viewPropertyAnimator.setStartDelay(getItemDelay(holder));
        viewPropertyAnimator.setInterpolator(new DecelerateInterpolator());
        viewPropertyAnimator.start();

    }
}
