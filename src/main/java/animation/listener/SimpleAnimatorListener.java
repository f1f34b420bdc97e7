package animation.listener;

import android.animation.Animator;

/**
 * An Animator listener whose callbacks do nothing; subclasses override the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    /**
     * These callbacks are empty, so a subclass overrides only the events it needs.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Android calls this after onAnimationCancel as well, so an override here also runs for a
     * cancelled animation.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
