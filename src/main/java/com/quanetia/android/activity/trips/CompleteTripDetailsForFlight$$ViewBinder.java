/*
 * Connects the views of CompleteTripDetailsForFlight to its fields through ButterKnife and clears
 * them again. ButterKnife calls the Object-typed bind and unbind, which cast the target to T and
 * hand off to the typed versions. Those resolve each view by id from source via the Finder and
 * write it into the field, or write null back. Each of the four methods begins with a
 * HanselCrashReporter patch lookup for its own signature; when a patch exists, it runs the patch
 * against this binder and returns early. Several ids here, such as first_run_tutorial, fr_cancel,
 * appbar and trip_txtStatus_payment, are also bound by CompleteTripDetailsActivity$$ViewBinder.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CompleteTripDetailsForFlight$$ViewBinder<T extends CompleteTripDetailsForFlight> implements ButterKnife.ViewBinder {
  /**
   * The (T) cast resolves to the erased bound CompleteTripDetailsForFlight, so an object of
   * another type fails here with ClassCastException before any view is looked up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    // The key is the name plus Finder, Object, Object. The typed bind is looked up separately, so
    // a patch on one signature leaves the other running normally.
    Patch __hselPatch = HanselCrashReporter.getPatch(CompleteTripDetailsForFlight$$ViewBinder.class,"bind",ButterKnife.Finder.class ,Object.class,Object.class);
      if(__hselPatch != null ) {
                    // On a hit, the patch gets this binder and the three arguments unchanged, and
                    // the return means the typed bind is never reached from this path.
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
                    return;
                }this.bind(finder, (T)target, source);
  }

  /**
   * Same cast-and-forward shape as bind, for the release step.
   */
  @Override public void unbind(Object target) {
    Patch __hselPatch = HanselCrashReporter.getPatch(CompleteTripDetailsForFlight$$ViewBinder.class,"unbind",Object.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
                    return;
                }this.unbind((T)target);
  }

  /**
   * Each line fetches the view with findRequiredView, which fails with IllegalStateException
   * quoting the given field description if the id is absent. It then calls castView, which fails
   * if the view cannot be cast to the field's type. A failure leaves earlier fields assigned and
   * later ones unset.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch __hselPatch = HanselCrashReporter.getPatch(CompleteTripDetailsForFlight$$ViewBinder.class,"bind",ButterKnife.Finder.class ,CompleteTripDetailsForFlight.class,Object.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
                    return;
                }target.moreTripTools = finder.castView((android.view.View) finder.findRequiredView(source, R.id.more_trip_tools, "field 'moreTripTools'"), R.id.more_trip_tools, "field 'moreTripTools'");
    // Here and below, a field name can differ from the id it reads: amendTripInfoRow reads
    // amend_trip_info_ll, and uber_bt_container, flexiPayPriceInfo and tripStatusPayment likewise
    // read ids with other names.
    target.amendTripInfoRow = finder.castView((android.view.View) finder.findRequiredView(source, R.id.amend_trip_info_ll, "field 'amendTripInfoRow'"), R.id.amend_trip_info_ll, "field 'amendTripInfoRow'");
    target.showOldTripBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.showOldTripBtn, "field 'showOldTripBtn'"), R.id.showOldTripBtn, "field 'showOldTripBtn'");
    target.moreLink = finder.castView((android.view.View) finder.findRequiredView(source, R.id.moreLink, "field 'moreLink'"), R.id.moreLink, "field 'moreLink'");
    // Assigned as a plain View without castView, as are priceWatchDummyBtmView and
    // priceWatchDummyView further down, so no narrower type is checked for these three.
    target.firstRunTutorial = (android.view.View) finder.findRequiredView(source, R.id.first_run_tutorial, "field 'firstRunTutorial'");
    target.lytPaymentDetails = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytPaymentDetails, "field 'lytPaymentDetails'"), R.id.lytPaymentDetails, "field 'lytPaymentDetails'");
    target.tripTravellerDetails = finder.castView((android.view.View) finder.findRequiredView(source, R.id.tripTravellerDetails, "field 'tripTravellerDetails'"), R.id.tripTravellerDetails, "field 'tripTravellerDetails'");
    target.fr_reschedule = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_reschedule, "field 'fr_reschedule'"), R.id.fr_reschedule, "field 'fr_reschedule'");
    target.fr_cancel = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_cancel, "field 'fr_cancel'"), R.id.fr_cancel, "field 'fr_cancel'");
    target.fr_ta = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_ta, "field 'fr_ta'"), R.id.fr_ta, "field 'fr_ta'");
    target.fr_cin = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_cin, "field 'fr_cin'"), R.id.fr_cin, "field 'fr_cin'");
    target.mAppBarLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'"), R.id.appbar, "field 'mAppBarLayout'");
    target.uber_bt_container = finder.castView((android.view.View) finder.findRequiredView(source, R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'"), R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'");
    target.uber_text = finder.castView((android.view.View) finder.findRequiredView(source, R.id.uber_text, "field 'uber_text'"), R.id.uber_text, "field 'uber_text'");
    // The price watch and flexi pay groups each bind a container plus its inner views. All of them
    // must exist in the layout, since every lookup here uses findRequiredView.
    target.priceWatchLyt = finder.castView((android.view.View) finder.findRequiredView(source, R.id.price_watch_lyt, "field 'priceWatchLyt'"), R.id.price_watch_lyt, "field 'priceWatchLyt'");
    target.priceWatchHeading = finder.castView((android.view.View) finder.findRequiredView(source, R.id.price_watch_heading, "field 'priceWatchHeading'"), R.id.price_watch_heading, "field 'priceWatchHeading'");
    target.priceWatchSubHeading = finder.castView((android.view.View) finder.findRequiredView(source, R.id.price_watch_subheading, "field 'priceWatchSubHeading'"), R.id.price_watch_subheading, "field 'priceWatchSubHeading'");
    target.priceWatchSeal = finder.castView((android.view.View) finder.findRequiredView(source, R.id.price_watch_seal, "field 'priceWatchSeal'"), R.id.price_watch_seal, "field 'priceWatchSeal'");
    target.priceWatchDummyBtmView = (android.view.View) finder.findRequiredView(source, R.id.price_watch_dummy_btm_view, "field 'priceWatchDummyBtmView'");
    target.priceWatchDummyView = (android.view.View) finder.findRequiredView(source, R.id.price_watch_dummy_view, "field 'priceWatchDummyView'");
    target.flexiPayLyt = finder.castView((android.view.View) finder.findRequiredView(source, R.id.flexi_pay_td_lyt, "field 'flexiPayLyt'"), R.id.flexi_pay_td_lyt, "field 'flexiPayLyt'");
    target.flexiPayHeading = finder.castView((android.view.View) finder.findRequiredView(source, R.id.td_flexi_pay_heading, "field 'flexiPayHeading'"), R.id.td_flexi_pay_heading, "field 'flexiPayHeading'");
    target.flexiPayPriceInfo = finder.castView((android.view.View) finder.findRequiredView(source, R.id.flexi_pay_td_price, "field 'flexiPayPriceInfo'"), R.id.flexi_pay_td_price, "field 'flexiPayPriceInfo'");
    target.flexiPayButtonLyt = finder.castView((android.view.View) finder.findRequiredView(source, R.id.flexi_pay_button_lyt, "field 'flexiPayButtonLyt'"), R.id.flexi_pay_button_lyt, "field 'flexiPayButtonLyt'");
    target.flexiPayButton = finder.castView((android.view.View) finder.findRequiredView(source, R.id.flexi_pay_button, "field 'flexiPayButton'"), R.id.flexi_pay_button, "field 'flexiPayButton'");
    target.tripStatusPayment = finder.castView((android.view.View) finder.findRequiredView(source, R.id.trip_txtStatus_payment, "field 'tripStatusPayment'"), R.id.trip_txtStatus_payment, "field 'tripStatusPayment'");
  }

  /**
   * Nulls the same fields bind assigns, in the same order; a field added to the typed bind needs
   * its null here too, or the flight screen keeps holding that view after unbind.
   */
  public void unbind(T target) {
    // Keyed with CompleteTripDetailsForFlight as the parameter type, distinct from the
    // Object-typed unbind, so each can be patched alone.
    Patch __hselPatch = HanselCrashReporter.getPatch(CompleteTripDetailsForFlight$$ViewBinder.class,"unbind",CompleteTripDetailsForFlight.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
                    return;
                }target.moreTripTools = null;
    target.amendTripInfoRow = null;
    target.showOldTripBtn = null;
    target.moreLink = null;
    target.firstRunTutorial = null;
    target.lytPaymentDetails = null;
    target.tripTravellerDetails = null;
    target.fr_reschedule = null;
    target.fr_cancel = null;
    target.fr_ta = null;
    target.fr_cin = null;
    target.mAppBarLayout = null;
    target.uber_bt_container = null;
    target.uber_text = null;
    target.priceWatchLyt = null;
    target.priceWatchHeading = null;
    target.priceWatchSubHeading = null;
    target.priceWatchSeal = null;
    target.priceWatchDummyBtmView = null;
    target.priceWatchDummyView = null;
    target.flexiPayLyt = null;
    target.flexiPayHeading = null;
    target.flexiPayPriceInfo = null;
    target.flexiPayButtonLyt = null;
    target.flexiPayButton = null;
    target.tripStatusPayment = null;
  }
}
