/*
 * Fills the nine view fields of a CheckSavingsLayout from its inflated children and clears them
 * again. bind looks each view up by id through the ButterKnife Finder and casts it to the field's
 * type, and unbind sets the same nine fields to null. Both methods first look for a patch and,
 * when one is found, run it instead of their body.
 */
package com.quanetia.android.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CheckSavingsLayout$$ViewBinder<T extends CheckSavingsLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // When HanselCrashReporter.getPatch returns a patch for bind, the patch receives finder,
    // target and source, and the lookups below are skipped, so this method assigns no field.
    Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout$$ViewBinder.class, "bind", ButterKnife.Finder.class, CheckSavingsLayout.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    } else {
      View view;
      // findRequiredView fails when the id is absent from source, and the quoted field name goes
      // into that failure message. Each lookup reuses the one local view, and castView then casts
      // it to the field's type.
      view = finder.findRequiredView(source, R.id.couponCode, "field 'couponCodeTextView'");
      target.couponCodeTextView = finder.castView(view, R.id.couponCode, "field 'couponCodeTextView'");
      view = finder.findRequiredView(source, R.id.couponCodeErrTxt, "field 'couponCodeErrorTextView'");
      target.couponCodeErrorTextView = finder.castView(view, R.id.couponCodeErrTxt, "field 'couponCodeErrorTextView'");
      view = finder.findRequiredView(source, R.id.couponCodeSuccessLyt, "field 'couponCodeSuccessLyt'");
      target.couponCodeSuccessLyt = finder.castView(view, R.id.couponCodeSuccessLyt, "field 'couponCodeSuccessLyt'");
      view = finder.findRequiredView(source, R.id.check_savings, "field 'checkSavingsButton'");
      target.checkSavingsButton = finder.castView(view, R.id.check_savings, "field 'checkSavingsButton'");
      view = finder.findRequiredView(source, R.id.etxtCouponcode, "field 'couponCodeEditText'");
      target.couponCodeEditText = finder.castView(view, R.id.etxtCouponcode, "field 'couponCodeEditText'");
      view = finder.findRequiredView(source, R.id.etxtGiftPin, "field 'giftVoucherPin'");
      target.giftVoucherPin = finder.castView(view, R.id.etxtGiftPin, "field 'giftVoucherPin'");
      view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
      target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
      view = finder.findRequiredView(source, R.id.coupon_layout_header, "field 'couponLayoutHeader'");
      target.couponLayoutHeader = finder.castView(view, R.id.coupon_layout_header, "field 'couponLayoutHeader'");
      view = finder.findRequiredView(source, R.id.header, "field 'headerTextView'");
      target.headerTextView = finder.castView(view, R.id.header, "field 'headerTextView'");
    }
  }

  @Override public void unbind(T target) {
    // A patch for unbind replaces the nulling below in the same way.
    Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout$$ViewBinder.class, "unbind", CheckSavingsLayout.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    } else {
      // Dropping all nine references lets the inflated views be released. The target must not use
      // these fields again until bind runs.
      target.couponCodeTextView = null;
      target.couponCodeErrorTextView = null;
      target.couponCodeSuccessLyt = null;
      target.checkSavingsButton = null;
      target.couponCodeEditText = null;
      target.giftVoucherPin = null;
      target.progressBar = null;
      target.couponLayoutHeader = null;
      target.headerTextView = null;
    }
  }
}
