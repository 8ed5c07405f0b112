/*
 * Binds one map-list row by looking up the address label and its header label in the row view,
 * casting each to the holder's field type and storing it. Unbind clears both fields.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

public class LclMapListActivity$MapsAdapter$MapsHolder$$ViewBinder<T extends com.quanetia.android.local.common.LclMapListActivity.MapsAdapter.MapsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_label, "field 'addressLabel'");
    target.addressLabel = finder.castView(view, R.id.address_label, "field 'addressLabel'");
    view = finder.findRequiredView(source, R.id.address_label_header, "field 'addressLabelHeader'");
    target.addressLabelHeader = finder.castView(view, R.id.address_label_header, "field 'addressLabelHeader'");
  }

  /**
   * After this the holder keeps no references to the row's labels, so they must be bound again
   * before any code writes text to them.
   */
  @Override public void unbind(T target) {
    target.addressLabel = null;
    target.addressLabelHeader = null;
  }
}
