package com.quanetia.android.custom.view;

/**
 * Told which way a list is being scrolled.
 */
public interface OnDetectScrollListener {

    void onUpScrolling();

    void onDownScrolling();

    void onStopScrolling();
}
