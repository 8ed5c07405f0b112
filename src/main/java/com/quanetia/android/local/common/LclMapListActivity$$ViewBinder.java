/*
 * Fills the activity's recyclerView field with the view found under the maps recycler id when
 * binding, and sets the field back to null on unbind so the activity no longer holds that view.
 */
package com.quanetia.android.local.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

public class LclMapListActivity$$ViewBinder<T extends com.quanetia.android.local.common.LclMapListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is the required lookup, and the quoted field text is the label used in its
    // error when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.lcmla_maps_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.lcmla_maps_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
