/*
 * Wires the views of FlightMultiCityVBFActivity's layout into its fields and clears them again, as
 * a ButterKnife ViewBinder. bind looks up seventeen fixed resource ids in source and stores each
 * view, cast to its field type, on the target. unbind nulls the same seventeen fields. Several
 * fields hold project view types, such as TravellerLayout, CheckSavingsLayout, the payment layout
 * and MultiStickyHeader, so those ids must point at views of those classes. Both methods defer to
 * a HanselCrashReporter patch when one is registered.
 */
package com.quanetia.android.activity.flights.multicity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.multistickyheader.MultiStickyHeader;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightMultiCityVBFActivity$$ViewBinder<T extends FlightMultiCityVBFActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error naming the quoted field when
   * the id is missing from the inflated layout. castView fails the same way when the view is of
   * another type. So layout edits that drop or retype an id surface here at bind time.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(FlightMultiCityVBFActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightMultiCityVBFActivity.class, Object.class);
    // When a patch exists, it takes the finder, target and source and runs in place of the
    // lookups, so this class sets no field.
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      target.txtRoute = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtRoute, "field 'txtRoute'"), R.id.txtRoute, "field 'txtRoute'");
      target.txtVia = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtVia, "field 'txtVia'"), R.id.txtVia, "field 'txtVia'");
      target.txtDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtDate, "field 'txtDate'"), R.id.txtDate, "field 'txtDate'");
      target.txtPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'"), R.id.txtPrice, "field 'txtPrice'");
      target.vbf_details_parent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vbf_details_parent, "field 'vbf_details_parent'"), R.id.vbf_details_parent, "field 'vbf_details_parent'");
      target.vbff_header = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.vbff_header, "field 'vbff_header'"), R.id.vbff_header, "field 'vbff_header'");
      target.image_view_close_trip_details = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_view_close_trip_details, "field 'image_view_close_trip_details'"), R.id.image_view_close_trip_details, "field 'image_view_close_trip_details'");
      // Field and id names differ on this line and the next: emailTxt reads travelleremail and
      // phoneTxt reads travellerMobile.
      target.emailTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.travelleremail, "field 'emailTxt'"), R.id.travelleremail, "field 'emailTxt'");
      target.phoneTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.travellerMobile, "field 'phoneTxt'"), R.id.travellerMobile, "field 'phoneTxt'");
      target.dealsTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deals_text_view, "field 'dealsTextView'"), R.id.deals_text_view, "field 'dealsTextView'");
      target.dealsHeaderTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dealsHeaderTxt, "field 'dealsHeaderTxt'"), R.id.dealsHeaderTxt, "field 'dealsHeaderTxt'");
      // dealsParent is bound from fvbf_deals_layout, so the field name does not match the id.
      target.dealsParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fvbf_deals_layout, "field 'dealsParent'"), R.id.fvbf_deals_layout, "field 'dealsParent'");
      // viewFareBreakUp is a plain View, so no castView step is needed and any view type at
      // fareBreakUp is accepted.
      target.viewFareBreakUp = (View) finder.findRequiredView(source, R.id.fareBreakUp, "field 'viewFareBreakUp'");
      target.cleartripPaymentLayout = (CleartripPaymentLayout) finder.castView((View) finder.findRequiredView(source, R.id.payment_layout, "field 'cleartripPaymentLayout'"), R.id.payment_layout, "field 'cleartripPaymentLayout'");
      target.multiStickyHeader = (MultiStickyHeader) finder.castView((View) finder.findRequiredView(source, R.id.multi_sticky_header, "field 'multiStickyHeader'"), R.id.multi_sticky_header, "field 'multiStickyHeader'");
      target.checkSavingsLayout = (CheckSavingsLayout) finder.castView((View) finder.findRequiredView(source, R.id.checkSavingLyt, "field 'checkSavingsLayout'"), R.id.checkSavingLyt, "field 'checkSavingsLayout'");
      target.travellerLayout = (TravellerLayout) finder.castView((View) finder.findRequiredView(source, R.id.travellerLyt, "field 'travellerLayout'"), R.id.travellerLyt, "field 'travellerLayout'");
    }
  }

  /**
   * Nulls every field bind sets, in the same order, so the activity keeps no view references after
   * unbinding. A field added to bind needs a matching line here. A registered patch runs instead,
   * as in bind.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(FlightMultiCityVBFActivity$$ViewBinder.class, "unbind", FlightMultiCityVBFActivity.class);
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.txtRoute = null;
      target.txtVia = null;
      target.txtDate = null;
      target.txtPrice = null;
      target.vbf_details_parent = null;
      target.vbff_header = null;
      target.image_view_close_trip_details = null;
      target.emailTxt = null;
      target.phoneTxt = null;
      target.dealsTextView = null;
      target.dealsHeaderTxt = null;
      target.dealsParent = null;
      target.viewFareBreakUp = null;
      target.cleartripPaymentLayout = null;
      target.multiStickyHeader = null;
      target.checkSavingsLayout = null;
      target.travellerLayout = null;
    }
  }
}
