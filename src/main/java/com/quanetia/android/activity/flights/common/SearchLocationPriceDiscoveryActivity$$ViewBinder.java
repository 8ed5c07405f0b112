/*
 * Binds and releases the activity's two annotated views: bind finds each required view by id in
 * the given source and casts it into the target's field, and unbind nulls those same fields.
 */
package com.quanetia.android.activity.flights.common;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class SearchLocationPriceDiscoveryActivity$$ViewBinder<T extends SearchLocationPriceDiscoveryActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field for the finder, which uses it to describe the view when the
    // id is not found.
    view = finder.findRequiredView(source, R.id.selectLocation, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.selectLocation, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
    target.cancelEditText = finder.castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.cancelEditText = null;
  }
}
