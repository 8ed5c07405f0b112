/*
 * Copies 33 views found in a source layout into fields of a HotelsVBFActivity, and later sets
 * those same fields back to null, following the ButterKnife ViewBinder contract. Each of the four
 * methods first asks HanselCrashReporter for a patch registered under its own name and parameter
 * classes; when one exists, the patch runs with the original arguments and the local body is
 * skipped entirely. The interface methods take untyped targets and, when unpatched, cast to T and
 * hand off to the typed overloads, which hold the real lookups. Bind needs a source that already
 * holds the inflated layout, and unbind clears exactly the fields that bind assigns.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.custom.layout.OtpLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.multistickyheader.MultiStickyHeader;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by HotelsVBFActivity so the typed overloads can write that activity's view fields
 * directly; the binder keeps no state of its own, so one instance can serve any number of targets.
 */
@HanselInclude
public class HotelsVBFActivity$$ViewBinder<T extends HotelsVBFActivity> implements ButterKnife.ViewBinder {
  /**
   * Entry point called through the ButterKnife.ViewBinder interface with an untyped target.
   */
  @Override public void bind(final ButterKnife.Finder finder, Object target, Object source) {
    // The lookup key is the method name plus its exact parameter classes, which is what keeps this
    // Object-typed entry point apart from the typed overload that is also named bind.
    Patch patch = HanselCrashReporter.getPatch(HotelsVBFActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      // A patch replaces the whole call: the target receives no views unless the patch assigns
      // them itself, and the binder, not the activity, is given as the join point's target, with
      // the arguments in their declared order.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // The cast to T erases to HotelsVBFActivity, so a target of any other class fails here with
      // ClassCastException; the static type T then selects the typed overload rather than
      // recursing into this method.
      bind(finder, (T) target, source);
    }
  }

  /**
   * Interface entry point for releasing views; like bind, it only routes to a patch or to the
   * typed overload.
   */
  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsVBFActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Same routing as bind: the erased cast checks the target against HotelsVBFActivity before
      // the typed unbind runs.
      unbind((T) target);
    }
  }

  /**
   * Performs the actual binding, in a fixed order, unless a patch registered for the typed
   * signature takes over.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsVBFActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsVBFActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      // Each field takes two calls: findRequiredView locates the id in source and throws if it is
      // missing, using the quoted description in its message, then castView converts to the
      // field's declared type and throws on a class mismatch. A failure stops binding partway,
      // leaving earlier fields set and later ones untouched.
      view = finder.findRequiredView(source, R.id.itineraryLayout, "field 'itineraryLayout'");
      target.itineraryLayout = finder.castView(view, R.id.itineraryLayout, "field 'itineraryLayout'");
      // Where the layout id and the field name differ, the quoted text names the field, so an
      // error message points to the Java field rather than to the id.
      view = finder.findRequiredView(source, R.id.payment_layout, "field 'cleartripPaymentLayout'");
      target.cleartripPaymentLayout = finder.castView(view, R.id.payment_layout, "field 'cleartripPaymentLayout'");
      view = finder.findRequiredView(source, R.id.hvb_booking_details, "field 'hvb_booking_details'");
      target.hvb_booking_details = finder.castView(view, R.id.hvb_booking_details, "field 'hvb_booking_details'");
      view = finder.findRequiredView(source, R.id.hotelName, "field 'hotelName'");
      target.hotelName = finder.castView(view, R.id.hotelName, "field 'hotelName'");
      view = finder.findRequiredView(source, R.id.hotelArea, "field 'hotelArea'");
      target.hotelArea = finder.castView(view, R.id.hotelArea, "field 'hotelArea'");
      view = finder.findRequiredView(source, R.id.roomType, "field 'roomType'");
      target.roomType = finder.castView(view, R.id.roomType, "field 'roomType'");
      view = finder.findRequiredView(source, R.id.total_amount_for_total_rooms, "field 'total_amount_for_total_rooms'");
      target.total_amount_for_total_rooms = finder.castView(view, R.id.total_amount_for_total_rooms, "field 'total_amount_for_total_rooms'");
      view = finder.findRequiredView(source, R.id.startImage, "field 'startImage'");
      target.startImage = finder.castView(view, R.id.startImage, "field 'startImage'");
      view = finder.findRequiredView(source, R.id.sbfh_header, "field 'sbfh_header'");
      target.sbfh_header = finder.castView(view, R.id.sbfh_header, "field 'sbfh_header'");
      view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
      target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
      // No castView step is used for this one, so the field must be assignable from a plain View
      // and any view class found under this id is accepted.
      view = finder.findRequiredView(source, R.id.fareBreakUp, "field 'fareBreakUp'");
      target.fareBreakUp = view;
      view = finder.findRequiredView(source, R.id.hotelPaymentOptionsRadioGroup, "field 'hotelPaymentOptionsRadioGroup'");
      target.hotelPaymentOptionsRadioGroup = finder.castView(view, R.id.hotelPaymentOptionsRadioGroup, "field 'hotelPaymentOptionsRadioGroup'");
      view = finder.findRequiredView(source, R.id.partPayRadioSection, "field 'partPayRadioSection'");
      target.partPayRadioSection = finder.castView(view, R.id.partPayRadioSection, "field 'partPayRadioSection'");
      view = finder.findRequiredView(source, R.id.partPayItineraryDisclaimer, "field 'partPayItineraryDisclaimer'");
      target.partPayItineraryDisclaimer = finder.castView(view, R.id.partPayItineraryDisclaimer, "field 'partPayItineraryDisclaimer'");
      view = finder.findRequiredView(source, R.id.payAtHotelRadioSection, "field 'payAtHotelRadioSection'");
      target.payAtHotelRadioSection = finder.castView(view, R.id.payAtHotelRadioSection, "field 'payAtHotelRadioSection'");
      view = finder.findRequiredView(source, R.id.payFullRadioSection, "field 'payFullRadioSection'");
      target.payFullRadioSection = finder.castView(view, R.id.payFullRadioSection, "field 'payFullRadioSection'");
      view = finder.findRequiredView(source, R.id.part_pay_radio, "field 'part_pay_radio'");
      target.part_pay_radio = finder.castView(view, R.id.part_pay_radio, "field 'part_pay_radio'");
      view = finder.findRequiredView(source, R.id.partPayAmount, "field 'partPayAmount'");
      target.partPayAmount = finder.castView(view, R.id.partPayAmount, "field 'partPayAmount'");
      view = finder.findRequiredView(source, R.id.partPayDisclaimer_1, "field 'partPayDisclaimer_1'");
      target.partPayDisclaimer_1 = finder.castView(view, R.id.partPayDisclaimer_1, "field 'partPayDisclaimer_1'");
      view = finder.findRequiredView(source, R.id.partPayDisclaimer_2, "field 'partPayDisclaimer_2'");
      target.partPayDisclaimer_2 = finder.castView(view, R.id.partPayDisclaimer_2, "field 'partPayDisclaimer_2'");
      view = finder.findRequiredView(source, R.id.partPayDisclaimer_3, "field 'partPayDisclaimer_3'");
      target.partPayDisclaimer_3 = finder.castView(view, R.id.partPayDisclaimer_3, "field 'partPayDisclaimer_3'");
      view = finder.findRequiredView(source, R.id.pay_at_hotel_radio, "field 'pay_at_hotel_radio'");
      target.pay_at_hotel_radio = finder.castView(view, R.id.pay_at_hotel_radio, "field 'pay_at_hotel_radio'");
      view = finder.findRequiredView(source, R.id.payAtHotelAmount, "field 'payAtHotelAmount'");
      target.payAtHotelAmount = finder.castView(view, R.id.payAtHotelAmount, "field 'payAtHotelAmount'");
      view = finder.findRequiredView(source, R.id.pay_full_amount_radio, "field 'pay_full_amount_radio'");
      target.pay_full_amount_radio = finder.castView(view, R.id.pay_full_amount_radio, "field 'pay_full_amount_radio'");
      view = finder.findRequiredView(source, R.id.payFullAmount, "field 'payFullAmount'");
      target.payFullAmount = finder.castView(view, R.id.payFullAmount, "field 'payFullAmount'");
      view = finder.findRequiredView(source, R.id.deals_text_view, "field 'dealsTextView'");
      target.dealsTextView = finder.castView(view, R.id.deals_text_view, "field 'dealsTextView'");
      view = finder.findRequiredView(source, R.id.hvbf_deals_layout, "field 'dealsParent'");
      target.dealsParent = finder.castView(view, R.id.hvbf_deals_layout, "field 'dealsParent'");
      // The id travellerLyt feeds a field of a different name; a view under this id that is not
      // castable to the field's type makes castView throw here.
      view = finder.findRequiredView(source, R.id.travellerLyt, "field 'travellerLayout'");
      target.travellerLayout = finder.castView(view, R.id.travellerLyt, "field 'travellerLayout'");
      view = finder.findRequiredView(source, R.id.otpLyt, "field 'otpLayout'");
      target.otpLayout = finder.castView(view, R.id.otpLyt, "field 'otpLayout'");
      view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
      target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
      view = finder.findRequiredView(source, R.id.appbar_text, "field 'appbar_text'");
      target.appbar_text = finder.castView(view, R.id.appbar_text, "field 'appbar_text'");
      view = finder.findRequiredView(source, R.id.multi_sticky_header, "field 'multiStickyHeader'");
      target.multiStickyHeader = finder.castView(view, R.id.multi_sticky_header, "field 'multiStickyHeader'");
      // Last lookup; reaching the end means all 33 views were found and cast, so the target is
      // fully bound only once this assignment completes.
      view = finder.findRequiredView(source, R.id.imgDod, "field 'imgDod'");
      target.imgDod = finder.castView(view, R.id.imgDod, "field 'imgDod'");
    }
  }

  /**
   * Typed release step, reached from the interface unbind or called directly with a
   * HotelsVBFActivity.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsVBFActivity$$ViewBinder.class, "unbind", HotelsVBFActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Nulling each field drops the activity's references to the views; the views themselves are
      // not changed, and any code that reads these fields after unbind will see null. The list
      // mirrors bind field for field, so a field added to bind also needs a line here.
      target.itineraryLayout = null;
      target.cleartripPaymentLayout = null;
      target.hvb_booking_details = null;
      target.hotelName = null;
      target.hotelArea = null;
      target.roomType = null;
      target.total_amount_for_total_rooms = null;
      target.startImage = null;
      target.sbfh_header = null;
      target.backBtn = null;
      target.fareBreakUp = null;
      target.hotelPaymentOptionsRadioGroup = null;
      target.partPayRadioSection = null;
      target.partPayItineraryDisclaimer = null;
      target.payAtHotelRadioSection = null;
      target.payFullRadioSection = null;
      target.part_pay_radio = null;
      target.partPayAmount = null;
      target.partPayDisclaimer_1 = null;
      target.partPayDisclaimer_2 = null;
      target.partPayDisclaimer_3 = null;
      target.pay_at_hotel_radio = null;
      target.payAtHotelAmount = null;
      target.pay_full_amount_radio = null;
      target.payFullAmount = null;
      target.dealsTextView = null;
      target.dealsParent = null;
      target.travellerLayout = null;
      target.otpLayout = null;
      target.appbar = null;
      target.appbar_text = null;
      target.multiStickyHeader = null;
      target.imgDod = null;
    }
  }
}
