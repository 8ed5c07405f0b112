package com.quanetia.android.component.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that moves a header view (laid over the list, at its top) with the gap
 * HeaderDecorator leaves above the adapter's header row. Once that row scrolls under the top, the
 * header stays pinned there. Use it with a HeaderAdapter.
 */
public class HeaderRecyclerView extends RecyclerView {

    private View synchronizedView;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param view the header view; it must share this list's top edge
     */
    public void setSynchronizedView(View view) {
        this.synchronizedView = view;
        synchronizeView();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        synchronizeView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        synchronizeView();
    }

    private void synchronizeView() {
        if (synchronizedView == null || !(getAdapter() instanceof HeaderAdapter)) {
            return;
        }
        HeaderAdapter<?> adapter = (HeaderAdapter<?>) getAdapter();
        int headerPosition = adapter.getHeaderPosition();
        if (headerPosition < 0) {
            synchronizedView.setVisibility(View.GONE);
            return;
        }
        synchronizedView.setVisibility(View.VISIBLE);
        ViewHolder holder = findViewHolderForAdapterPosition(headerPosition);
        if (holder != null) {
            // The gap above the header row starts headerHeight above the row's top.
            int gapTop = holder.itemView.getTop() - adapter.getHeaderHeight();
            synchronizedView.setTranslationY(Math.max(0, gapTop));
        } else {
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            int firstPosition = first == null ? NO_POSITION : getChildAdapterPosition(first);
            if (firstPosition != NO_POSITION && firstPosition > headerPosition) {
                // Scrolled past the header row: keep the header pinned at the top.
                synchronizedView.setTranslationY(0);
            } else {
                // The header row is below the visible rows.
                synchronizedView.setTranslationY(getHeight());
            }
        }
    }
}
