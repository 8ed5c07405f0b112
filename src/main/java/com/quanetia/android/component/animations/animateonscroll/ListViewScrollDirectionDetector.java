/*
 * Turns AbsListView scroll callbacks into onScrollUp and onScrollDown calls for a subclass. While
 * the first visible item stays the same, the direction comes from how far that child's top edge
 * moved, gated by a pixel threshold read from resources. When the first visible item changes, the
 * index alone decides. Each call is then passed on to onListScroll.
 */
package com.quanetia.android.component.animations.animateonscroll;

import android.widget.AbsListView;

import com.quanetia.android.R;

public abstract class ListViewScrollDirectionDetector implements AbsListView.OnScrollListener {

    public ListViewScrollDirectionDetector(AbsListView listView) {
        this.listView = listView;
        scrollThreshold = listView.getResources()
                .getDimensionPixelOffset(R.dimen.scroll_animatable_threshold);
    }

    private AbsListView listView;
    private int scrollThreshold;

    private int previousFirstVisibleItem;
    private int previousScrollY;


    protected abstract void onScrollUp();

    protected abstract void onScrollDown();


    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }

        // The top offset is compared only with the previous call and is stored every time, so many
        // small moves below the threshold never add up. For example, a top going from -10 to -40
        // moves 30 px; if that is past the threshold it counts as up, because the content moved
        // toward later items.
        if (firstVisibleItem == previousFirstVisibleItem) {
            int currentScrollY = getTopItemScrollY();
            if (Math.abs(previousScrollY - currentScrollY) > scrollThreshold) {
                if (previousScrollY > currentScrollY) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }
            previousScrollY = currentScrollY;
        } else {
            if (firstVisibleItem > previousFirstVisibleItem) {
                onScrollUp();
            } else {
                onScrollDown();
            }
            // A new first item resets the baseline offset, so the next comparison is against the
            // new child.
            previousScrollY = getTopItemScrollY();
            previousFirstVisibleItem = firstVisibleItem;
        }

        onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private int getTopItemScrollY() {
        if (listView == null || listView.getChildAt(0) == null) return 0;
        return listView.getChildAt(0).getTop();
    }
}
