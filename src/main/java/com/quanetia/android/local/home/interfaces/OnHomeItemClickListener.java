/*
 * Callbacks from home-screen views: a tapped item with its template name and position, and a
 * wish-list change.
 */
package com.quanetia.android.local.home.interfaces;

import com.quanetia.android.local.common.model.WishListModel;

public interface OnHomeItemClickListener {

    public void onHomeItemClick(String templateName, WishListModel wishListModel, int position);

    public void onWishListChange();
}
