/*
 * LinearLayout that hides by sliding itself, or a separately set view, off its bottom edge, and
 * shows by returning the translation to zero; this can be driven by list scrolling.
 * attachToListView installs an inner detector as the list's scroll listener: scrolling up hides,
 * scrolling down shows, and each event is also passed to an optional ScrollDirection and an
 * optional OnScrollListener. mVisible records the last requested state, so repeated show or hide
 * calls do nothing. Below API 12, animation is replaced by a plain visibility change.
 */
package com.quanetia.android.component.animations.animateonscroll;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class ScrollAnimatable extends LinearLayout {

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * When set, this view receives the translation animation instead of the layout itself;
     * visibility changes still apply to the layout.
     */
    View animatableView;
    private boolean mVisible = true;

    private static final int TRANSLATE_DURATION_MILLIS = 200;

    public ScrollAnimatable(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setAnimatableView(View view){
        animatableView = view;
    }

    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    /**
     * Show the controls
     */
    public void show() {
        show(true);
    }

    /**
     * Hide the controls
     */
    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        toggle(true, animate, false);
    }

    public void hide(boolean animate) {
        toggle(false, animate, false);
    }

    private void toggle(boolean visible, boolean animate, boolean force) {
        if (mVisible != visible || force) {
            mVisible = visible;
            int height = getHeight();
            // The hidden offset is height plus bottom margin so the view fully clears the edge;
            // for example, height 56 px and margin 16 px give 72 px. Before layout, getHeight is 0
            // and only the margin is used.
            int translationY = visible ? 0 : height + getMarginBottom();
            if (animate) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    if (visible) {
                        // Made visible before animating in, because a view hidden without
                        // animation is INVISIBLE, while an animated hide leaves it VISIBLE but
                        // translated away.
                        setCustomVisibility(true);
                    }
                    animateView(animatableView == null ? this : animatableView, translationY);
                } else {
                    setCustomVisibility(visible);
                }
            } else {
                if (visible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    View target = animatableView == null ? this : animatableView;
                    // A previous animated hide leaves a translation offset; cancelling and
                    // resetting it keeps a non-animated show from leaving the view off-screen.
                    target.animate().cancel();
                    target.setTranslationY(0);
                }
                setCustomVisibility(visible);
            }

            // Clickability follows the shown state only before API 11.
            if (!hasHoneycombApi()) {
                // tell any widgets that are listening that we're hidden
                setClickable(visible);
            }
        }
    }

    private void animateView(View view, int translationY){
        view.animate()
                .setInterpolator(interpolator)
                .setDuration(TRANSLATE_DURATION_MILLIS)
                .translationY(translationY);
    }

    private void setCustomVisibility(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout space reserved while hidden.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces whatever scroll listener the list had. The given scrollListener still receives
     * events through the detector, but onScroll is passed on only when the list has items.
     */
    public void attachToListView(@NonNull AbsListView listView, ScrollDirection scrollDirection, AbsListView.OnScrollListener scrollListener){
            ScrollAnimatableDetector listViewScrollDirectionDetector = new ScrollAnimatableDetector(listView);
            listViewScrollDirectionDetector.setDirection(scrollDirection);
            listViewScrollDirectionDetector.setScrollListener(scrollListener);
            listView.setOnScrollListener(listViewScrollDirectionDetector);
    }


    /**
     * Inner non-static class, so its callbacks act on the enclosing ScrollAnimatable. It hides on
     * scroll up and shows on scroll down, both animated, before notifying the ScrollDirection.
     */
    private class ScrollAnimatableDetector extends ListViewScrollDirectionDetector{

        private ScrollDirection direction;
        private AbsListView.OnScrollListener scrollListener;

        public ScrollAnimatableDetector(AbsListView listView) {
            super(listView);
        }

        private void setDirection(ScrollDirection direction){
            this.direction = direction;
        }

        public void setScrollListener(AbsListView.OnScrollListener scrollListener){
            this.scrollListener = scrollListener;
        }

        @Override
        public void onScrollDown() {
            show();
            if (direction != null) {
                direction.onScrollDown();
            }
        }

        @Override
        public void onScrollUp() {
            hide();
            if (direction != null) {
                direction.onScrollUp();
            }
        }

        @Override
        public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
            super.onScrollStateChanged(view, scrollState);
        }
    }

    private boolean hasHoneycombApi(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
