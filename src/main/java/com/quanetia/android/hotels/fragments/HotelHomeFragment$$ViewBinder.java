/*
 * Connects the widgets of a HotelHomeFragment to their layout views using ButterKnife's ViewBinder
 * contract, and lets a HanselCrashReporter patch replace any of its four methods. ButterKnife
 * calls the untyped bind and unbind, which cast the target to T and forward to the typed
 * overloads. Typed bind looks up 27 views by resource id in source and stores each in a field of
 * the target. Typed unbind sets the same 27 fields back to null. Each method first asks Hansel for
 * a patch; if one is found, the patch runs instead and the method returns without doing its own
 * work.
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
public class HotelHomeFragment$$ViewBinder<T extends HotelHomeFragment> implements ButterKnife.ViewBinder {
  /**
   * Untyped entry point reached through the ViewBinder interface. The patch lookup is keyed by
   * this class, the name "bind" and the parameter types Finder, Object, Object. A non-null patch
   * gets a join point carrying this binder and all three arguments, and the early return skips
   * both this forwarding call and the typed overload.
   */
  @Override
  public void bind(final Finder finder, Object target, Object source) {
  Patch patch = HanselCrashReporter.getPatch(HotelHomeFragment$$ViewBinder.class, "bind", new Class[]{Finder.class, Object.class, Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target, source}).toPatchJoinPoint());return;
  }
  // T erases to HotelHomeFragment, so a target of any other type fails here with
  // ClassCastException. The typed overload then makes its own patch check, keyed by
  // HotelHomeFragment.class instead of Object.class, so the two overloads can be patched
  // separately.
  this.bind(finder, (T) target, source);
  }

  /**
   * Untyped unbind with the same patch-then-forward shape as bind above. Its lookup uses the
   * single parameter type Object, which keeps it apart from the typed unbind's HotelHomeFragment
   * key.
   */
  @Override
  public void unbind(Object target) {
  Patch patch = HanselCrashReporter.getPatch(HotelHomeFragment$$ViewBinder.class, "unbind", new Class[]{Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());return;
  }
  this.unbind((T) target);
  }

/**
 * Fills the target's view fields one at a time from source through the Finder. Each step is a
 * required lookup followed by a cast to the field's type. The steps run strictly in order, so an
 * exception at any id leaves the earlier fields assigned and the later ones untouched. One local,
 * view, is reused for every lookup.
 */
public void bind(final Finder finder, final T target, Object source) {
  Patch patch = HanselCrashReporter.getPatch(HotelHomeFragment$$ViewBinder.class, "bind", new Class[]{Finder.class, HotelHomeFragment.class, Object.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target, source}).toPatchJoinPoint());return;
  }
    View view;
    // findRequiredView throws when source holds no view with this id. The "field '...'" text names
    // the field in that error, so a missing id points straight at the field that could not be
    // filled.
    view = finder.findRequiredView(source, com.quanetia.android.R.id.txt_hotel_city, "field 'txtHotelCity'");
    // castView converts the found View to the declared type of txtHotelCity and uses the same
    // description if the types do not match. Every pair below follows this lookup-then-cast
    // pattern except topDeals.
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
    view = finder.findRequiredView(source, com.quanetia.android.R.id.top_deals, "field 'topDeals'");
    // topDeals skips castView and takes the raw View, since its field accepts a plain View.
    target.topDeals = view;
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_msg_lyt, "field 'errorMsgLyt'");
    target.errorMsgLyt = finder.castView(view, com.quanetia.android.R.id.error_msg_lyt, "field 'errorMsgLyt'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_img, "field 'errorImg'");
    target.errorImg = finder.castView(view, com.quanetia.android.R.id.error_img, "field 'errorImg'");
    view = finder.findRequiredView(source, com.quanetia.android.R.id.error_msg, "field 'errorMsg'");
    target.errorMsg = finder.castView(view, com.quanetia.android.R.id.error_msg, "field 'errorMsg'");
  }

/**
 * Undoes typed bind by clearing every field bind assigned (all 27, in the same order), so the
 * fragment no longer holds its views. When a patch is found for the HotelHomeFragment.class key,
 * none of these fields are cleared. Adding a field to bind needs a matching null assignment here.
 */
public void unbind(T target) {
  Patch patch = HanselCrashReporter.getPatch(HotelHomeFragment$$ViewBinder.class, "unbind", new Class[]{HotelHomeFragment.class });if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());return;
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
