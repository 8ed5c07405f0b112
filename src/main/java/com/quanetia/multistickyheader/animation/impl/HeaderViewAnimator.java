package com.quanetia.multistickyheader.animation.impl;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.quanetia.multistickyheader.animation.HeaderAnimatorHolder;

/**
 * Slides a sticky header in from above its place (mode PUSH) or out upwards (mode PULL).
 */
public class HeaderViewAnimator implements HeaderAnimatorHolder {

    /** The header slides down into place. */
    private static final int PUSH = 0;
    /** The header slides up out of view. */
    private static final int PULL = 1;

    private final View view;
    private final int mode;
    private ViewPropertyAnimator animator;

    /**
     * @param mode PUSH (0) or PULL (1)
     */
    public HeaderViewAnimator(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public ViewPropertyAnimator createAnimator(int duration) {
        view.animate().cancel();
        if (mode == PUSH) {
            view.setTranslationY(-view.getHeight());
            animator = view.animate().translationY(0);
        } else {
            animator = view.animate().translationY(-view.getHeight());
        }
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
