/*
 * Connects the four view fields of an EnterPNRFragment to views found by resource ID in a given
 * source, and clears them again. bind must run before the fragment uses those fields.
 */
package com.quanetia.android.activity.trains;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class EnterPNRFragment$$ViewBinder<T extends EnterPNRFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field description if the ID is absent, and castView
    // converts the view to the field's declared type.
    target.etxtPNRNumber = finder.castView((View) finder.findRequiredView(source, R.id.etxtPNRNumber, "field 'etxtPNRNumber'"), R.id.etxtPNRNumber, "field 'etxtPNRNumber'");
    target.check_pnr_status_button = finder.castView((View) finder.findRequiredView(source, R.id.check_pnr_status_button, "field 'check_pnr_status_button'"), R.id.check_pnr_status_button, "field 'check_pnr_status_button'");
    target.layoutRecentPNRList = finder.castView((View) finder.findRequiredView(source, R.id.layoutRecentPNRList, "field 'layoutRecentPNRList'"), R.id.layoutRecentPNRList, "field 'layoutRecentPNRList'");
    target.layoutRecentPNRListTitleHolder = finder.castView((View) finder.findRequiredView(source, R.id.recentPNRListTitleHolder, "field 'layoutRecentPNRListTitleHolder'"), R.id.recentPNRListTitleHolder, "field 'layoutRecentPNRListTitleHolder'");
  }

  @Override public void unbind(T target) {
    // Nulls each reference so the fragment no longer holds views after its layout is gone.
    target.etxtPNRNumber = null;
    target.check_pnr_status_button = null;
    target.layoutRecentPNRList = null;
    target.layoutRecentPNRListTitleHolder = null;
  }
}
