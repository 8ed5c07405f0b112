package com.quanetia.android.component.animations.animateonscroll;

/**
 * Notified after ScrollAnimatable has shown or hidden itself for each detected direction.
 */
public interface ScrollDirection {

    /**
     * Callback to be invoked when the view is scrolling up.
     */
    void onScrollUp();

    /**
     * Callback to be invoked when the view is scrolling down.
     */
    void onScrollDown();
}
