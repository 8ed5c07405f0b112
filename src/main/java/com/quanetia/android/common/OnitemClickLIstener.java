/*
 * Callback for a RecyclerView item click, receiving the adapter, the clicked view and its
 * position.
 */
package com.quanetia.android.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnitemClickLIstener {
	public void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);

}
