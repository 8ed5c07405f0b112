/*
 * Copies views out of an inflated train search layout into the matching fields of a
 * TrainsSearchFragment, and clears them again later. The fragment reaches bind through
 * ButterKnife.bind(this, v) in its onCreateView, with a Finder and the inflated view as source,
 * and unbind runs when that binding is released. Both methods first ask HanselCrashReporter for a
 * patch of themselves. When one is returned, it is applied with the same arguments and the body is
 * skipped. bind and unbind cover the same eighteen fields, so a field added to one must be added
 * to the other.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type parameter T lets one binder serve TrainsSearchFragment and its subclasses, because
 * every write goes through the target reference.
 */
@HanselInclude
public class TrainsSearchFragment$$ViewBinder<T extends TrainsSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key is this class, the name "bind" and the declared parameter types. A non-null
    // patch replaces the whole binding, so in that case this method sets no field.
    Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, TrainsSearchFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    // Each view is found with findRequiredView, which throws when the id is absent from the
    // layout, and is then cast to the field's type by castView. The quoted string names the field
    // in that error message.
    View view;
    view = finder.findRequiredView(source, R.id.trains_lyt_from, "field 'trainLytFrom'");
    target.trainLytFrom = finder.castView(view, R.id.trains_lyt_from, "field 'trainLytFrom'");
    view = finder.findRequiredView(source, R.id.trains_lyt_to, "field 'trainLytTo'");
    target.trainLytTo = finder.castView(view, R.id.trains_lyt_to, "field 'trainLytTo'");
    view = finder.findRequiredView(source, R.id.train_txt_from_header, "field 'txtFromHeader'");
    target.txtFromHeader = finder.castView(view, R.id.train_txt_from_header, "field 'txtFromHeader'");
    view = finder.findRequiredView(source, R.id.trains_txt_to_header, "field 'txtToHeader'");
    target.txtToHeader = finder.castView(view, R.id.trains_txt_to_header, "field 'txtToHeader'");
    view = finder.findRequiredView(source, R.id.train_txt_from_city, "field 'txtFromCity'");
    target.txtFromCity = finder.castView(view, R.id.train_txt_from_city, "field 'txtFromCity'");
    view = finder.findRequiredView(source, R.id.trains_txt_to_city, "field 'txtToCity'");
    target.txtToCity = finder.castView(view, R.id.trains_txt_to_city, "field 'txtToCity'");
    view = finder.findRequiredView(source, R.id.train_img_tripArrow, "field 'imgTripArrow'");
    target.imgTripArrow = finder.castView(view, R.id.train_img_tripArrow, "field 'imgTripArrow'");
    view = finder.findRequiredView(source, R.id.trains_lyt_depart_date, "field 'lytDepartDate'");
    target.lytDepartDate = finder.castView(view, R.id.trains_lyt_depart_date, "field 'lytDepartDate'");
    view = finder.findRequiredView(source, R.id.trains_txt_depart_date, "field 'txtDepartDate'");
    target.txtDepartDate = finder.castView(view, R.id.trains_txt_depart_date, "field 'txtDepartDate'");
    view = finder.findRequiredView(source, R.id.trains_lyt_travellers_class, "field 'lytTravellersClass'");
    target.lytTravellersClass = finder.castView(view, R.id.trains_lyt_travellers_class, "field 'lytTravellersClass'");
    view = finder.findRequiredView(source, R.id.trains_txt_travellers_class, "field 'txtTravellersClass'");
    target.txtTravellersClass = finder.castView(view, R.id.trains_txt_travellers_class, "field 'txtTravellersClass'");
    view = finder.findRequiredView(source, R.id.trains_travelSpinner, "field 'travelSpinner'");
    target.travelSpinner = finder.castView(view, R.id.trains_travelSpinner, "field 'travelSpinner'");
    view = finder.findRequiredView(source, R.id.trainsLytTravellerPicker, "field 'lytTravellersCount'");
    target.lytTravellersCount = finder.castView(view, R.id.trainsLytTravellerPicker, "field 'lytTravellersCount'");
    view = finder.findRequiredView(source, R.id.trains_txt_travellers_count, "field 'txtTravellersCount'");
    target.txtTravellersCount = finder.castView(view, R.id.trains_txt_travellers_count, "field 'txtTravellersCount'");
    view = finder.findRequiredView(source, R.id.btn_search_trains, "field 'btnSearchTrains'");
    target.btnSearchTrains = finder.castView(view, R.id.btn_search_trains, "field 'btnSearchTrains'");
    // The ids trains_lytSegment and trains_lytSegment_click go to fields named lytIrctcSync and
    // lytIrctcSyncMessage; the names differ from the ids, so trace them by field name.
    view = finder.findRequiredView(source, R.id.trains_lytSegment, "field 'lytIrctcSync'");
    target.lytIrctcSync = finder.castView(view, R.id.trains_lytSegment, "field 'lytIrctcSync'");
    view = finder.findRequiredView(source, R.id.trains_lytSegment_click, "field 'lytIrctcSyncMessage'");
    target.lytIrctcSyncMessage = finder.castView(view, R.id.trains_lytSegment_click, "field 'lytIrctcSyncMessage'");
    view = finder.findRequiredView(source, R.id.trustImage, "field 'trustImage'");
    target.trustImage = finder.castView(view, R.id.trustImage, "field 'trustImage'");
  }

  /**
   * Sets each of the bound fields back to null so the fragment keeps no view references after the
   * binding ends. Fragment code that reads these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(TrainsSearchFragment$$ViewBinder.class, "unbind",
            TrainsSearchFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
              .toPatchJoinPoint());
      return;
    }
    target.trainLytFrom = null;
    target.trainLytTo = null;
    target.txtFromHeader = null;
    target.txtToHeader = null;
    target.txtFromCity = null;
    target.txtToCity = null;
    target.imgTripArrow = null;
    target.lytDepartDate = null;
    target.txtDepartDate = null;
    target.lytTravellersClass = null;
    target.txtTravellersClass = null;
    target.travelSpinner = null;
    target.lytTravellersCount = null;
    target.txtTravellersCount = null;
    target.btnSearchTrains = null;
    target.lytIrctcSync = null;
    target.lytIrctcSyncMessage = null;
    target.trustImage = null;
  }
}
