/*
 * Fills thirty fields of a LclVBFActivity with views found in a source hierarchy and later nulls
 * them. Before doing any work, bind and unbind each ask HanselCrashReporter for a patch keyed by
 * this class, the method name and the erased parameter types. If one is returned, it is applied
 * with this binder as target and the original arguments, and the method body is skipped. Otherwise
 * bind resolves every id through the ButterKnife Finder, casting most results to the declared
 * field type. unbind clears the same thirty fields in the same order.
 */
package com.quanetia.android.local;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclVBFActivity$$ViewBinder<T extends LclVBFActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Assignments happen one after another, so if R.id.passName is missing, travellerLayout through
   * passType are already set, the exception stops the method, and passName onward keep their
   * previous values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      Patch patch;
      // T erases to LclVBFActivity, which is why that class, not the type variable, sits in the
      // key; a different parameter list here would no longer find a patch registered for this
      // signature.
      patch = HanselCrashReporter.getPatch(LclVBFActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclVBFActivity.class, Object.class);
      // The arguments go in declaration order as finder, target, source, and none of the view
      // lookups below run on this path.
      if(patch != null) {
          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                  .setClassOfMethod(patch.getClassForPatch())
                  .setMethod(patch.getMethodForPatch())
                  .setTarget(this)
                  .setArguments(new Object[]{finder, target, source})
                  .toPatchJoinPoint());
      } else {
          // One local is reused for every lookup and holds the raw View only until castView
          // narrows it.
          View view;
          // The description names the field, travellerLayout, not the id, travellerLyt, so
          // renaming the field or the id means editing the literal separately.
          view = finder.findRequiredView(source, R.id.travellerLyt, "field 'travellerLayout'");
          // castView takes its result type from the assignment, so a view of another class under
          // this id fails here with the description rather than at first use.
          target.travellerLayout = finder.castView(view, R.id.travellerLyt, "field 'travellerLayout'");
          view = finder.findRequiredView(source, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
          target.lcl_ftnss_pass_container = finder.castView(view, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
          view = finder.findRequiredView(source, R.id.payment_layout, "field 'cleartripPaymentLayout'");
          target.cleartripPaymentLayout = finder.castView(view, R.id.payment_layout, "field 'cleartripPaymentLayout'");
          view = finder.findRequiredView(source, R.id.paymentHeaderLyt, "field 'paymentHeaderLyt'");
          // Stored without castView, so the field's type must accept a plain View; narrowing the
          // field to a subclass needs a castView call added.
          target.paymentHeaderLyt = view;
          view = finder.findRequiredView(source, R.id.multi_sticky_header, "field 'multiStickyHeader'");
          target.multiStickyHeader = finder.castView(view, R.id.multi_sticky_header, "field 'multiStickyHeader'");
          view = finder.findRequiredView(source, R.id.passType, "field 'passType'");
          target.passType = finder.castView(view, R.id.passType, "field 'passType'");
          view = finder.findRequiredView(source, R.id.passName, "field 'passName'");
          target.passName = finder.castView(view, R.id.passName, "field 'passName'");
          view = finder.findRequiredView(source, R.id.passAccess, "field 'passAccess'");
          target.passAccess = finder.castView(view, R.id.passAccess, "field 'passAccess'");
          view = finder.findRequiredView(source, R.id.passPrice, "field 'passPrice'");
          target.passPrice = finder.castView(view, R.id.passPrice, "field 'passPrice'");
          view = finder.findRequiredView(source, R.id.passValidity, "field 'passValidity'");
          target.passValidity = finder.castView(view, R.id.passValidity, "field 'passValidity'");
          view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
          target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
          view = finder.findRequiredView(source, R.id.ftnss_pass_detail, "field 'ftnessPassDetail'");
          target.ftnessPassDetail = finder.castView(view, R.id.ftnss_pass_detail, "field 'ftnessPassDetail'");
          view = finder.findRequiredView(source, R.id.date, "field 'date'");
          target.date = finder.castView(view, R.id.date, "field 'date'");
          view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
          target.duration = finder.castView(view, R.id.duration, "field 'duration'");
          view = finder.findRequiredView(source, R.id.priceDetail, "field 'priceDetail'");
          target.priceDetail = finder.castView(view, R.id.priceDetail, "field 'priceDetail'");
          // Both policy layout and text pairs are required, so the bound hierarchy must contain
          // all four ids or bind throws at the first one missing.
          view = finder.findRequiredView(source, R.id.lcl_vbf_booking_policy_lyt, "field 'bookingPolicyLyt'");
          target.bookingPolicyLyt = finder.castView(view, R.id.lcl_vbf_booking_policy_lyt, "field 'bookingPolicyLyt'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_booking_policy, "field 'bookingPolicy'");
          target.bookingPolicy = finder.castView(view, R.id.lcl_vbf_booking_policy, "field 'bookingPolicy'");
          view = finder.findRequiredView(source, R.id.lcl_ftnss_booking_policy_lyt, "field 'ftnssBookingPolicyLyt'");
          target.ftnssBookingPolicyLyt = finder.castView(view, R.id.lcl_ftnss_booking_policy_lyt, "field 'ftnssBookingPolicyLyt'");
          view = finder.findRequiredView(source, R.id.lcl_ftnss_booking_policy, "field 'ftnssBookingPolicy'");
          target.ftnssBookingPolicy = finder.castView(view, R.id.lcl_ftnss_booking_policy, "field 'ftnssBookingPolicy'");
          // The three header fields take whatever type the target declares; castView checks the
          // view against that type at this point.
          view = finder.findRequiredView(source, R.id.lcl_details_header, "field 'lclDetailsHeaderHelper'");
          target.lclDetailsHeaderHelper = finder.castView(view, R.id.lcl_details_header, "field 'lclDetailsHeaderHelper'");
          view = finder.findRequiredView(source, R.id.lcl_pass_trvllrs_header, "field 'lclTravellerHeaderHelper'");
          target.lclTravellerHeaderHelper = finder.castView(view, R.id.lcl_pass_trvllrs_header, "field 'lclTravellerHeaderHelper'");
          view = finder.findRequiredView(source, R.id.coupon_header, "field 'couponHeaderHelper'");
          target.couponHeaderHelper = finder.castView(view, R.id.coupon_header, "field 'couponHeaderHelper'");
          view = finder.findRequiredView(source, R.id.checkSavingLyt, "field 'checkSavingsLayout'");
          target.checkSavingsLayout = finder.castView(view, R.id.checkSavingLyt, "field 'checkSavingsLayout'");
          view = finder.findRequiredView(source, R.id.event_detail, "field 'lytEventDetail'");
          target.lytEventDetail = finder.castView(view, R.id.event_detail, "field 'lytEventDetail'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_header_holder, "field 'lclHeaderLayout'");
          target.lclHeaderLayout = finder.castView(view, R.id.lcl_vbf_header_holder, "field 'lclHeaderLayout'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_header_title, "field 'headerTitle'");
          target.headerTitle = finder.castView(view, R.id.lcl_vbf_header_title, "field 'headerTitle'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_header_sub_title, "field 'headerSubTitle'");
          target.headerSubTitle = finder.castView(view, R.id.lcl_vbf_header_sub_title, "field 'headerSubTitle'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_info, "field 'headerInfo'");
          target.headerInfo = finder.castView(view, R.id.lcl_vbf_info, "field 'headerInfo'");
          view = finder.findRequiredView(source, R.id.lcl_vbf_black_gradient, "field 'blackHeaderGradient'");
          // Like paymentHeaderLyt, assigned as a plain View with no type check.
          target.blackHeaderGradient = view;
          view = finder.findRequiredView(source, R.id.btn_book, "field 'bookRSVP'");
          target.bookRSVP = finder.castView(view, R.id.btn_book, "field 'bookRSVP'");
      }
  }

  /**
   * Keyed like bind but with the literal "unbind" and a single erased parameter type.
   */
  @Override public void unbind(T target) {
      Patch patch;
      patch = HanselCrashReporter.getPatch(LclVBFActivity$$ViewBinder.class, "unbind", LclVBFActivity.class);
      if(patch != null) {
          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                  .setClassOfMethod(patch.getClassForPatch())
                  .setMethod(patch.getMethodForPatch())
                  .setTarget(this)
                  .setArguments(new Object[]{target})
                  .toPatchJoinPoint());
      } else {
          // Nulls every field bind assigns, even if bind never ran; afterwards reads of these
          // fields give null until bind runs again.
          target.travellerLayout = null;
          target.lcl_ftnss_pass_container = null;
          target.cleartripPaymentLayout = null;
          target.paymentHeaderLyt = null;
          target.multiStickyHeader = null;
          target.passType = null;
          target.passName = null;
          target.passAccess = null;
          target.passPrice = null;
          target.passValidity = null;
          target.backBtn = null;
          target.ftnessPassDetail = null;
          target.date = null;
          target.duration = null;
          target.priceDetail = null;
          target.bookingPolicyLyt = null;
          target.bookingPolicy = null;
          target.ftnssBookingPolicyLyt = null;
          target.ftnssBookingPolicy = null;
          target.lclDetailsHeaderHelper = null;
          target.lclTravellerHeaderHelper = null;
          target.couponHeaderHelper = null;
          target.checkSavingsLayout = null;
          target.lytEventDetail = null;
          target.lclHeaderLayout = null;
          target.headerTitle = null;
          target.headerSubTitle = null;
          target.headerInfo = null;
          target.blackHeaderGradient = null;
          target.bookRSVP = null;
      }
  }
}
