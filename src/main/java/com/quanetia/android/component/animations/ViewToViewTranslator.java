package com.quanetia.android.component.animations;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Moves one view onto another: it slides and scales the source view so that it ends over the
 * target view, with the same size. Positions are measured when translate() is called, so call it
 * after both views are laid out.
 */
public class ViewToViewTranslator {

    private final View fromView;
    private final View toView;
    private final long duration;

    /**
     * @param duration length of the animation in milliseconds
     */
    public ViewToViewTranslator(View fromView, View toView, long duration) {
        this.fromView = fromView;
        this.toView = toView;
        this.duration = duration;
    }

    public void translate() {
        if (fromView == null || toView == null || fromView.getWidth() == 0 || fromView.getHeight() == 0) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        fromView.getLocationOnScreen(from);
        toView.getLocationOnScreen(to);

        float scaleX = (float) toView.getWidth() / fromView.getWidth();
        float scaleY = (float) toView.getHeight() / fromView.getHeight();

        // Screen positions include the current translation and scaling (around the pivot, by
        // default the centre), so compare centres and add the difference to what is already set.
        float fromCenterX = from[0] + fromView.getWidth() * fromView.getScaleX() / 2f;
        float fromCenterY = from[1] + fromView.getHeight() * fromView.getScaleY() / 2f;
        float toCenterX = to[0] + toView.getWidth() * toView.getScaleX() / 2f;
        float toCenterY = to[1] + toView.getHeight() * toView.getScaleY() / 2f;

        fromView.animate()
                .translationX(fromView.getTranslationX() + toCenterX - fromCenterX)
                .translationY(fromView.getTranslationY() + toCenterY - fromCenterY)
                .scaleX(scaleX * toView.getScaleX())
                .scaleY(scaleY * toView.getScaleY())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .start();
    }
}
