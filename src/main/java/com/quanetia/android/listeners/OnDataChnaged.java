/*
 * Single-method callback that passes the new size when a data set changes.
 */
package com.quanetia.android.listeners;

public interface OnDataChnaged {
    void onDataSetChanged(int size);
}
