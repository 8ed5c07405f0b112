/*
 * Contract for a view that renders itself from a single WishListModel.
 */
package com.quanetia.android.local.home.interfaces;

import com.quanetia.android.local.common.model.WishListModel;

public interface ModelViewInterface {
    public void drawUI(WishListModel model);
}
