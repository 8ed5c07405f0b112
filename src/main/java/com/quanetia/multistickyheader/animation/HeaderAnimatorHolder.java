package com.quanetia.multistickyheader.animation;

import android.view.ViewPropertyAnimator;

/**
 * Builds the animation that pins or unpins a sticky header, and can stop it.
 */
public interface HeaderAnimatorHolder {

    /**
     * @param duration length in milliseconds
     * @return the animation, not yet started
     */
    ViewPropertyAnimator createAnimator(int duration);

    /**
     * Stops the animation if it runs.
     */
    void cancel();
}
