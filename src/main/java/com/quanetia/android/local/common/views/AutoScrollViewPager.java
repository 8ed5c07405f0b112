/*
 * Drives page changes from a main-thread Handler: startAutoScroll posts scrollRunnable, which
 * moves one page and reposts itself while isAutoScroll stays true. Touch, detach and attach events
 * cancel or repost that same runnable. The animation speed comes from a DurationScroller that
 * replaces ViewPager's own Scroller. If that replacement fails, paging still works at ViewPager's
 * normal speed.
 */
package com.quanetia.android.local.common.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page by itself every interval. With cycle on, the last page is
 * followed by the first. A touch pauses the scrolling until the finger is lifted. The duration
 * factors stretch the page change animation: one for automatic moves, one for swipes.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;
    /**
     * Set only when a touch stopped a running auto scroll, so lifting the finger restarts it only
     * if it was running before.
     */
    private boolean isStoppedByTouch = false;
    private double autoScrollFactor = 1.0;
    private double swipeScrollFactor = 1.0;
    private DurationScroller scroller;

    /**
     * Bound to the main looper, so scrollOnce always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Checked after the move, so a stop that clears the flag ends the loop instead of
            // posting again.
            if (isAutoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /**
     * Starts moving one page every interval milliseconds.
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps repeated calls from queuing a second runnable; the first move comes
        // one full interval after the call.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    /**
     * Interval between two automatic moves, in milliseconds.
     */
    public void setInterval(long interval) {
        // Takes effect at the next post; a move already queued keeps the delay it was posted with.
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * Only stored here; scrollOnce applies it to the scroller just before each automatic move.
     */
    public void setAutoScrollDurationFactor(double scrollFactor) {
        this.autoScrollFactor = scrollFactor;
    }

    public void setSwipeScrollDurationFactor(double scrollFactor) {
        this.swipeScrollFactor = scrollFactor;
        // Applied at once so swipes use the new factor; scroller is null when the reflection swap
        // failed.
        if (scroller != null) {
            scroller.setFactor(scrollFactor);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count;
        // With no adapter, or with one page or fewer, there is nowhere to move; count is read only
        // once the adapter is known to be non-null.
        if (adapter == null || (count = adapter.getCount()) <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 4 pages on page 3, next is 4, which wraps to 0 when cycle is on; with
        // cycle off the pager stays put, though the runnable keeps reposting.
        if (next >= count) {
            if (!isCycle) {
                return;
            }
            next = 0;
        }
        // The factor is read when the scroll starts, so it is set just before setCurrentItem and
        // restored right after; without the restore, later swipes would keep the automatic speed.
        if (scroller != null) {
            scroller.setFactor(autoScrollFactor);
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.setFactor(swipeScrollFactor);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Acts only if auto scroll is running, so touching a paused pager does not start it on
        // release.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            isStoppedByTouch = false;
            startAutoScroll();
        }
        // The event always reaches ViewPager, so swipes keep working while scrolling is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the queued move so it cannot page a detached view; isAutoScroll is left as it is
        // so that reattaching resumes.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if auto scroll was on, and waits a full interval before the first move.
        if (isAutoScroll) {
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, interval);
        }
    }

    /**
     * ViewPager keeps its Scroller in a private field; replacing it is the only way to change the
     * page animation's duration.
     */
    private void setViewPagerScroller() {
        try {
            // sInterpolator is static, hence get(null); reusing it keeps ViewPager's own easing
            // curve.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * Scroller whose durations are multiplied by a factor.
     */
    private static class DurationScroller extends Scroller {
        private double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 400 ms scroll with factor 2.5 lasts 1000 ms; the cast truncates, so a
            // factor of 0.001 turns 400 into 0.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
