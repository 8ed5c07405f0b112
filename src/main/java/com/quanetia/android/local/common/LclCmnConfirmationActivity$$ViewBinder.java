/*
 * Binds ten view fields of LclCmnConfirmationActivity to views looked up by resource id, and
 * clears them again on unbind. ButterKnife calls the untyped bind and unbind overloads required by
 * ButterKnife.ViewBinder. These cast the target to the activity and hand off to the typed
 * overloads, which do the work. Each method first asks HanselCrashReporter for a patch registered
 * for its exact signature. When one is found, that patch runs with the same arguments in place of
 * the method body.
 */
package com.quanetia.android.local.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by the activity so the typed overloads can assign its package-visible view fields
 * directly.
 */
@HanselInclude
public class LclCmnConfirmationActivity$$ViewBinder<T extends LclCmnConfirmationActivity> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // When a patch is found it receives finder, target and source unchanged, and the typed
    // overload is not reached at all.
    Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // The cast to the activity class throws ClassCastException for any other target; the further
      // cast to T is unchecked and only selects the typed overload.
      bind(finder, (T) (LclCmnConfirmationActivity) target, source);
    }
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Same delegation as bind: a non-activity target fails at the cast before any field is
      // cleared.
      unbind((T) (LclCmnConfirmationActivity) target);
    }
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclCmnConfirmationActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      // Each pair looks the id up under source and then casts it to the field's declared type; the
      // finder reports a missing view or wrong type using the quoted field name, so a layout
      // lacking any of these ids fails here during binding.
      view = finder.findRequiredView(source, R.id.image_view_banner_trip_confirmation, "field 'bannerImage'");
      target.bannerImage = finder.castView(view, R.id.image_view_banner_trip_confirmation, "field 'bannerImage'");
      view = finder.findRequiredView(source, R.id.booking_content_trip_confirmation, "field 'bookingContent'");
      target.bookingContent = finder.castView(view, R.id.booking_content_trip_confirmation, "field 'bookingContent'");
      view = finder.findRequiredView(source, R.id.booking_price_trip_confirmation, "field 'bookingPrice'");
      target.bookingPrice = finder.castView(view, R.id.booking_price_trip_confirmation, "field 'bookingPrice'");
      view = finder.findRequiredView(source, R.id.booking_payment_mode_trip_confirmation, "field 'paymentMode'");
      target.paymentMode = finder.castView(view, R.id.booking_payment_mode_trip_confirmation, "field 'paymentMode'");
      view = finder.findRequiredView(source, R.id.booking_trip_id_content_trip_confirmation, "field 'bookingTripId'");
      target.bookingTripId = finder.castView(view, R.id.booking_trip_id_content_trip_confirmation, "field 'bookingTripId'");
      view = finder.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
      target.shareBtn = finder.castView(view, R.id.shareBtn, "field 'shareBtn'");
      view = finder.findRequiredView(source, R.id.shareLyt, "field 'shareLyt'");
      target.shareLyt = finder.castView(view, R.id.shareLyt, "field 'shareLyt'");
      view = finder.findRequiredView(source, R.id.view_trip_details_trip_confirmation, "field 'viewTripDetails'");
      target.viewTripDetails = finder.castView(view, R.id.view_trip_details_trip_confirmation, "field 'viewTripDetails'");
      // The two separators are declared as plain View, so they are assigned without castView.
      view = finder.findRequiredView(source, R.id.top_separator, "field 'topLine'");
      target.topLine = view;
      view = finder.findRequiredView(source, R.id.bottom_separator, "field 'bottomLine'");
      target.bottomLine = view;
    }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclCmnConfirmationActivity$$ViewBinder.class, "unbind", LclCmnConfirmationActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Nulls exactly the ten fields that bind assigns, so the activity stops referring to its
      // views; any field added to bind needs a matching line here.
      target.bannerImage = null;
      target.bookingContent = null;
      target.bookingPrice = null;
      target.paymentMode = null;
      target.bookingTripId = null;
      target.shareBtn = null;
      target.shareLyt = null;
      target.viewTripDetails = null;
      target.topLine = null;
      target.bottomLine = null;
    }
  }
}
