/*
 * Drives a ShimmerTextView with a repeating 0 to 1 ValueAnimator, passing each frame's value to
 * setShimmer; start and cancel may be called in any order and more than once.
 */
package com.evnelio.yiyizhuan.app.widget.shimmer;

import android.animation.ValueAnimator;

/**
 * Sweeps a light band across a ShimmerTextView, over and over, until cancelled.
 */
public class Shimmer {
    private ValueAnimator animator;
    private ShimmerTextView view;

    public void start(final ShimmerTextView view) {
        // Stops any earlier run first, which also clears the band from the previous view, so one
        // animator drives one view.
        cancel();
        this.view = view;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> view.setShimmer((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
            // -1 removes the shader, so the text draws plainly again.
            view.setShimmer(-1);
        }
    }
}
