/*
 * Binds the view fields of a HotelQuickSearchHomeFragment through ButterKnife's ViewBinder
 * contract and routes every method through a HanselCrashReporter patch check first. It binds and
 * clears the same 27 resource ids and field names as the HotelHomeFragment binder in this package.
 * The untyped bind and unbind cast the target to T and hand it to typed overloads. Typed bind
 * resolves each id in source and stores the view on the target, and typed unbind nulls those
 * fields. A found patch is applied with this binder and the call's arguments, then the method
 * returns without running its own body.
 */
package com.quanetia.android.hotels.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelQuickSearchHomeFragment$$ViewBinder<T extends HotelQuickSearchHomeFragment> implements ButterKnife.ViewBinder {
  /**
   * Called by ButterKnife with untyped arguments. Hansel is queried with this class, "bind" and
   * the types Finder, Object, Object. When a patch exists it receives this binder plus finder,
   * target and source, and returning at once means the typed bind below is never reached.
   */
  @Override
  public void bind(final Finder finder, Object target, Object source) {
  Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment$$ViewBinder.class, "bind", new Class[]{Finder.class, Object.class, Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target, source}).toPatchJoinPoint());return;
  }
  // The unchecked cast becomes a check against HotelQuickSearchHomeFragment, the erasure of T, so
  // a wrongly typed target throws ClassCastException at this call rather than inside the binding
  // steps.
  this.bind(finder, (T) target, source);
  }

  /**
   * Same patch-then-forward shape as the untyped bind, looked up under "unbind" with the single
   * parameter type Object.
   */
  @Override
  public void unbind(Object target) {
  Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment$$ViewBinder.class, "unbind", new Class[]{Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());return;
  }
  this.unbind((T) target);
  }

/**
 * Performs the actual binding unless a patch registered under Finder,
 * HotelQuickSearchHomeFragment, Object is found. Each id is looked up as required and then cast to
 * its field's type. Because the assignments run in sequence, a failure partway leaves the fields
 * before it set and those after it unset.
 */
public void bind(final Finder finder, final T target, Object source) {
  Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment$$ViewBinder.class, "bind", new Class[]{Finder.class, HotelQuickSearchHomeFragment.class, Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target, source}).toPatchJoinPoint());return;
  }
    View view;
    // If source lacks this id, findRequiredView throws, with the "field 'txtHotelCity'" text
    // identifying the field in the message. The following castView fails in the same way when the
    // view's class does not fit the field.
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_hotel_city, "field 'txtHotelCity'");
    target.txtHotelCity = finder.castView(view, com.quanetia.android.R.id.txt_hotel_city, "field 'txtHotelCity'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_hotel_header, "field 'txtHotelHeader'");
    target.txtHotelHeader = finder.castView(view, com.quanetia.android.R.id.txt_hotel_header, "field 'txtHotelHeader'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_checkin_date, "field 'txtCheckinDate'");
    target.txtCheckinDate = finder.castView(view, com.quanetia.android.R.id.txt_checkin_date, "field 'txtCheckinDate'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_checkout_date, "field 'txtCheckoutDate'");
    target.txtCheckoutDate = finder.castView(view, com.quanetia.android.R.id.txt_checkout_date, "field 'txtCheckoutDate'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txtRoom, "field 'txtRoom'");
    target.txtRoom = finder.castView(view, com.quanetia.android.R.id.txtRoom, "field 'txtRoom'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_travellers_rooms, "field 'txtTravellersRooms'");
    target.txtTravellersRooms = finder.castView(view, com.quanetia.android.R.id.txt_travellers_rooms, "field 'txtTravellersRooms'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.lyt_checkin_date, "field 'lytCheckinDate'");
    target.lytCheckinDate = finder.castView(view, com.quanetia.android.R.id.lyt_checkin_date, "field 'lytCheckinDate'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.lyt_checkout_date, "field 'lytCheckoutDate'");
    target.lytCheckoutDate = finder.castView(view, com.quanetia.android.R.id.lyt_checkout_date, "field 'lytCheckoutDate'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.lyt_travellers_class, "field 'lytTravellersClass'");
    target.lytTravellersClass = finder.castView(view, com.quanetia.android.R.id.lyt_travellers_class, "field 'lytTravellersClass'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.lyt_from, "field 'lytFrom'");
    target.lytFrom = finder.castView(view, com.quanetia.android.R.id.lyt_from, "field 'lytFrom'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.btn_search_hotels, "field 'btnSearchHotels'");
    target.btnSearchHotels = finder.castView(view, com.quanetia.android.R.id.btn_search_hotels, "field 'btnSearchHotels'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.slideImage, "field 'slideImage'");
    target.slideImage = finder.castView(view, com.quanetia.android.R.id.slideImage, "field 'slideImage'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.dateLessLyt, "field 'dateLessLyt'");
    target.dateLessLyt = finder.castView(view, com.quanetia.android.R.id.dateLessLyt, "field 'dateLessLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.datelessSearchLyt, "field 'datelessSearchLyt'");
    target.datelessSearchLyt = finder.castView(view, com.quanetia.android.R.id.datelessSearchLyt, "field 'datelessSearchLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.dateCancelImg, "field 'dateCancelImg'");
    target.dateCancelImg = finder.castView(view, com.quanetia.android.R.id.dateCancelImg, "field 'dateCancelImg'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.nearbySearchLyt, "field 'nearbySearchLyt'");
    target.nearbySearchLyt = finder.castView(view, com.quanetia.android.R.id.nearbySearchLyt, "field 'nearbySearchLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.hotel_shortlist_Lyt, "field 'hotelshortListLyt'");
    target.hotelshortListLyt = finder.castView(view, com.quanetia.android.R.id.hotel_shortlist_Lyt, "field 'hotelshortListLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.shortlistHotelsCount, "field 'shortlistHotelsCount'");
    target.shortlistHotelsCount = finder.castView(view, com.quanetia.android.R.id.shortlistHotelsCount, "field 'shortlistHotelsCount'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txtIknowMyDates, "field 'txtIknowMyDates'");
    target.txtIknowMyDates = finder.castView(view, com.quanetia.android.R.id.txtIknowMyDates, "field 'txtIknowMyDates'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.dateCancelImgBorder, "field 'dateCancelImgBorder'");
    target.dateCancelImgBorder = finder.castView(view, com.quanetia.android.R.id.dateCancelImgBorder, "field 'dateCancelImgBorder'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.offersTxt, "field 'offersTxt'");
    target.offersTxt = finder.castView(view, com.quanetia.android.R.id.offersTxt, "field 'offersTxt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.rcntSearch, "field 'recentSearch'");
    target.recentSearch = finder.castView(view, com.quanetia.android.R.id.rcntSearch, "field 'recentSearch'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.headerTxt, "field 'headerTxt'");
    target.headerTxt = finder.castView(view, com.quanetia.android.R.id.headerTxt, "field 'headerTxt'");
    // top_deals is the one id whose result is stored without castView, because topDeals takes a
    // plain View.
    view = finder.findRequiredView(source, com.quanetia.android.R.id.top_deals, "field 'topDeals'");
    target.topDeals = view;
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_msg_lyt, "field 'errorMsgLyt'");
    target.errorMsgLyt = finder.castView(view, com.quanetia.android.R.id.error_msg_lyt, "field 'errorMsgLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_img, "field 'errorImg'");
    target.errorImg = finder.castView(view, com.quanetia.android.R.id.error_img, "field 'errorImg'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_msg, "field 'errorMsg'");
    target.errorMsg = finder.castView(view, com.quanetia.android.R.id.error_msg, "field 'errorMsg'");
  }

/**
 * Clears each of the 27 fields typed bind sets, in the same order, so the fragment stops
 * referencing views it no longer uses. A patch keyed by HotelQuickSearchHomeFragment.class
 * replaces all of this. Any field added to bind must also be cleared here, or it stays set after
 * unbind.
 */
public void unbind(T target) {
  Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment$$ViewBinder.class, "unbind", new Class[]{HotelQuickSearchHomeFragment.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());return;
  }
    target.txtHotelCity = null;
    target.txtHotelHeader = null;
    target.txtCheckinDate = null;
    target.txtCheckoutDate = null;
    target.txtRoom = null;
    target.txtTravellersRooms = null;
    target.lytCheckinDate = null;
    target.lytCheckoutDate = null;
    target.lytTravellersClass = null;
    target.lytFrom = null;
    target.btnSearchHotels = null;
    target.slideImage = null;
    target.dateLessLyt = null;
    target.datelessSearchLyt = null;
    target.dateCancelImg = null;
    target.nearbySearchLyt = null;
    target.hotelshortListLyt = null;
    target.shortlistHotelsCount = null;
    target.txtIknowMyDates = null;
    target.dateCancelImgBorder = null;
    target.offersTxt = null;
    target.recentSearch = null;
    target.headerTxt = null;
    target.topDeals = null;
    target.errorMsgLyt = null;
    target.errorImg = null;
    target.errorMsg = null;
  }
}
