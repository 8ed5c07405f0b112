package com.quanetia.multistickyheader;

import android.support.v4.widget.NestedScrollView;

/**
 * Callbacks of the sticky-header scroll view.
 */
public interface ScrollViewListener {

    void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);

    void onSizeChanged(NestedScrollView scrollView, int w, int h, int oldw, int oldh);

    /**
     * Called while the view is scrolled to (or within a few pixels of) its bottom end.
     */
    void onScrollEnded(NestedScrollView scrollView);

    void onOverScrolled(NestedScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);

    void onLayout(NestedScrollView scrollView, boolean changed, int l, int t, int r, int b);
}
