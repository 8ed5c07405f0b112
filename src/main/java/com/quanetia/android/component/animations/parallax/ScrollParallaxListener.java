/*
 * Creates parallax by moving registered views a fixed fraction of a NestedScrollView's vertical
 * scroll offset on every scroll change. Each entry holds a view, a factor and an axis; doParallax
 * applies factor times scrollY as translation on that axis.
 */
package com.quanetia.android.component.animations.parallax;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import java.util.ArrayList;

public class ScrollParallaxListener extends MultiStickyScrollViewListenerBase {

    public final static int SCROLL_HORIZONTAL = -1;
    public final static int SCROLL_VERTICAL = 1;
    private ArrayList<ParallaxEntry> parallaxViews = new ArrayList<ParallaxEntry>();

    @Override
    public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
        super.onScrollChanged(scrollView, x, y, oldx, oldy);
        doParallax(scrollView.getScrollY());
    }

    /**
     * Entries are only ever appended. Adding a view twice gives it two entries, and the later
     * entry's translation wins.
     */
    public void addParallaxView(View view, float parallaxFactor, int parallaxOrientation) {
        ParallaxEntry parallaxEntry = new ParallaxEntry(view, parallaxFactor, parallaxOrientation);
        parallaxViews.add(parallaxEntry);
    }

    public void addParallaxView(View view, float parallaxFactor) {
        addParallaxView(view, parallaxFactor, SCROLL_VERTICAL);
    }


    /**
     * The same scrollY drives both axes; for example, factor 0.5 at scrollY 200 gives a
     * translation of 100 on X or Y. Any orientation other than SCROLL_HORIZONTAL is treated as
     * vertical, and a negative factor moves the view against the scroll.
     */
    private void doParallax(int value) {
        for (ParallaxEntry parallaxEntry : parallaxViews) {
            if (parallaxEntry.scrollOrientation == SCROLL_HORIZONTAL) {
                parallaxEntry.parallaxView.setTranslationX(parallaxEntry.parallaxFactor * value);
            } else {
                parallaxEntry.parallaxView.setTranslationY(parallaxEntry.parallaxFactor * value);
            }
        }
    }

    class ParallaxEntry {
        private View parallaxView;
        private float parallaxFactor;
        private int scrollOrientation;

        public ParallaxEntry(View parallaxView, float parallaxFactor, int scrollOrientation) {
            this.parallaxFactor = parallaxFactor;
            this.parallaxView = parallaxView;
            this.scrollOrientation = scrollOrientation;
        }
    }
}
