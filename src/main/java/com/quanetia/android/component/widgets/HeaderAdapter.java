package com.quanetia.android.component.widgets;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter of a HeaderRecyclerView: names the row above which the list leaves room for a header
 * view that scrolls with the list and then sticks at the top.
 */
public abstract class HeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * @return adapter position of the row the header sits on; -1 (the default) for no header
     */
    public int getHeaderPosition() {
        return -1;
    }

    /**
     * @return height in pixels of the header view; 0 by default
     */
    public int getHeaderHeight() {
        return 0;
    }
}
