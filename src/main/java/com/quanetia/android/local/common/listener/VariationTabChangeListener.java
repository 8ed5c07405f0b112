/*
 * One callback carrying the position of the newly selected tab.
 */
package com.quanetia.android.local.common.listener;

public interface VariationTabChangeListener {
    void onTabChanged(int position);
}
