/*
 * Wires the three views of the map screen into their fields through ButterKnife. bind looks up
 * each required view by id in the source and casts it to the field's type. unbind clears the same
 * fields so the target stops holding them.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class LclMapActivity$$ViewBinder<T extends LclMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so each of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.address_lbl, "field 'addressLabel'");
    target.addressLabel = finder.castView(view, R.id.address_lbl, "field 'addressLabel'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.get_direction, "field 'getDirection'");
    target.getDirection = finder.castView(view, R.id.get_direction, "field 'getDirection'");
  }

  @Override
  public void unbind(T target) {
    target.addressLabel = null;
    target.address = null;
    target.getDirection = null;
  }
}
