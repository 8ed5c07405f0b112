package com.quanetia.android.component.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the header's height above the adapter's header row, for the header view that
 * HeaderRecyclerView lays over the list.
 */
public class HeaderDecorator extends RecyclerView.ItemDecoration {

    private final HeaderAdapter<?> adapter;
    private final int extraOffset;

    /**
     * @param extraOffset pixels added to the gap on top of the header height
     */
    public HeaderDecorator(HeaderAdapter<?> adapter, int extraOffset) {
        this.adapter = adapter;
        this.extraOffset = extraOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position == adapter.getHeaderPosition()) {
            outRect.top += adapter.getHeaderHeight() + extraOffset;
        }
    }
}
