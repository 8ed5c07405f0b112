/*
 * A NestedScrollView that forwards its scroll, over-scroll, layout and size callbacks to up to two
 * listeners, always the primary before the secondary, and skips whichever is null. It also caches
 * the bottom edge of its last child in lastChildBottom. After each addView, layout and size change
 * it posts a Runnable to refresh that cached value. Scroll and over-scroll events compare the
 * cached bottom with the visible bottom edge (height plus scroll Y), and when the gap is small
 * they also call onScrollEnded.
 */
package com.quanetia.multistickyheader;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomScrollView extends NestedScrollView {

    private ScrollViewListener scrollViewListener = null ;
    private ScrollViewListener secondaryListener = null;
    /**
     * Holds the last child's bottom as read by the most recent posted Runnable. It stays 0 until
     * the first of those runs, and it can lag one frame behind the real layout.
     */
    private int lastChildBottom ;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }


    public void setSecondaryListener( ScrollViewListener secondaryListener ) {
        this.secondaryListener = secondaryListener ;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The read is posted so that it runs after the new child has been laid out. At run time it
        // fetches whatever child is last then, which may not be the one just added.
        getChildAt(getChildCount() - 1).post(new Runnable() {
            @Override
            public void run() {
                lastChildBottom = getChildAt(getChildCount() -1).getBottom();
            }
        });
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x , y , oldx, oldy);
        dispatchScrollChanged( scrollViewListener , x , y , oldx, oldy);
        dispatchScrollChanged( secondaryListener , x , y , oldx, oldy);
    }


    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The gap is computed once and shared by both listeners. For example, a bottom of 2000
        // with height 800 and scrollY 1198 gives 2000 - 1998 = 2, which meets the over-scroll
        // threshold.
        int diff = (lastChildBottom - (getHeight() + getScrollY()));
        dispatchOverScrolled(scrollViewListener, scrollX, scrollY, clampedX, clampedY, diff);
        dispatchOverScrolled(secondaryListener, scrollX, scrollY, clampedX, clampedY, diff);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchLayout( scrollViewListener, changed, l, t, r, b);
        dispatchLayout( secondaryListener, changed, l, t, r, b);
        // With no children, getChildAt(-1) yields null, so returning here avoids calling post on
        // null.
        if(getChildCount() < 1 || getChildAt(getChildCount() - 1) == null) {
            return;
        }
        getChildAt(getChildCount() - 1).post(new Runnable() {
            @Override
            public void run() {
                lastChildBottom = getChildAt(getChildCount() -1).getBottom();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dispatchSizeChanged( scrollViewListener , w, h, oldw, oldh);
        dispatchSizeChanged( secondaryListener , w, h, oldw, oldh);
        if(getChildCount() < 1 || getChildAt(getChildCount() - 1) == null) {
            return;
        }
        getChildAt(getChildCount() - 1).post(new Runnable() {
            @Override
            public void run() {
                lastChildBottom = getChildAt(getChildCount() -1).getBottom();
            }
        });
    }

    /**
     * Returns the cached value, not a fresh getBottom(), so callers see the state from the last
     * posted update.
     */
    public int getLastChildViewBottom() {
        return lastChildBottom;
    }

    private void dispatchScrollChanged( ScrollViewListener scrollViewListener, int x , int y , int oldx, int oldy ) {
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged( this , x, y, oldx, oldy);
            // Uses getScrollY() rather than the y argument. With bottom 2000, height 800 and
            // scroll 1197 the gap is 3, which is within 4, so onScrollEnded fires. It fires again
            // on every further scroll change while the view stays near the end.
            int diff = (lastChildBottom - (getHeight() + getScrollY()));
          if( diff <= 4 ) {
              scrollViewListener.onScrollEnded( this );
          }
        }
    }

    private void dispatchOverScrolled( ScrollViewListener scrollViewListener, int scrollX, int scrollY, boolean clampedX, boolean clampedY , int diff ) {
        if( scrollViewListener != null) {
            scrollViewListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
            // clampedY is also set at the top limit, so only the bottom (diff) counts as the end.
            if(diff <=2) {
                scrollViewListener.onScrollEnded( this );
            }
        }
    }

    /**
     * Layout events are passed through unchanged, with no end-of-content check.
     */
    private void dispatchLayout( ScrollViewListener scrollViewListener, boolean changed, int l, int t, int r, int b) {
        if( scrollViewListener != null) {
            scrollViewListener.onLayout(this, changed, l, t, r, b);
        }
    }

    private void dispatchSizeChanged( ScrollViewListener scrollViewListener, int w, int h, int oldw, int oldh) {
        if( scrollViewListener != null) {
            scrollViewListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

}
