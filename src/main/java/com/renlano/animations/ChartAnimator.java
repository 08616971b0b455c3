package com.renlano.animations;

import android.animation.ValueAnimator;

/**
 * Runs a float animation from 0 to 1 over the given time and hands every frame to the listener
 * given at construction. The listener decides what the fraction moves: LineGraphView scrolls
 * along x with it, BarChart grows its bars along y.
 */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateX(int durationMs) {
        start(durationMs);
    }

    public void animateY(int durationMs) {
        start(durationMs);
    }

    /**
     * durationMs is in milliseconds. The listener gets fractions from 0 at the start up to 1 on
     * the last frame. Each call starts its own animator.
     */
    private void start(int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(listener);
        animator.start();
    }
}
