/*
 * Callbacks from a scrolling list: item, collection and city-picker clicks, and the embedded
 * pager's scroll-state and page-selection events.
 */
package com.quanetia.android.local.common.listener;

import android.view.View;

import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;

public interface OnLocalRecycleViewClickListener {
    void onItemClick(View view, int position);

    void onCollectionClicked(LclCollection collection, int position);

    void onCityPickerClicked();

    void viewPagerOnPageScrollStateChanged(int state);
    /**
     * Passes the selected page's editorial data along with its position.
     */
    void viewPagerOnPageSelected(int position, LclEditorialModel data);
}
