package com.quanetia.android.custom.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Hides a floating button while the end of a list is on screen, so the button does not cover the
 * last rows, and shows it again when the user scrolls back.
 */
public class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final FloatingActionButton floatingButton;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, FloatingActionButton floatingButton) {
        this.layoutManager = layoutManager;
        this.floatingButton = floatingButton;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager == null || floatingButton == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        boolean atEnd = itemCount > 0 && layoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1;
        if (atEnd && dy > 0) {
            floatingButton.hide();
        } else if (dy < 0 && floatingButton.getVisibility() != View.VISIBLE) {
            floatingButton.show();
        }
    }
}
