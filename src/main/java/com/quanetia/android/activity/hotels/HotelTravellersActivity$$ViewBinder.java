/*
 * Connects the traveller screen's view fields to views in its layout and lets them go again. bind
 * looks up each view by resource id in source and casts it into the matching field of the
 * activity. unbind nulls the same nine fields, so after it the activity no longer holds those
 * views. Both methods depend on the activity keeping these fields package-visible, as ButterKnife
 * binding requires.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelTravellersActivity$$ViewBinder<T extends com.quanetia.android.activity.hotels.HotelTravellersActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each resource id and field pair must match an @Bind on the activity; a missing view fails in
    // findRequiredView with the quoted field name, and a view of the wrong class fails in
    // castView.
    view = finder.findRequiredView(source, R.id.hotelBtnTravellerBooking, "field 'btnAddTravellers'");
    target.btnAddTravellers = finder.castView(view, R.id.hotelBtnTravellerBooking, "field 'btnAddTravellers'");
    view = finder.findRequiredView(source,R.id.hotelEdtTravellerEmail, "field 'emailId'");
    target.emailId = finder.castView(view, R.id.hotelEdtTravellerEmail, "field 'emailId'");
    view = finder.findRequiredView(source, R.id.hotelEdtTravellerMobile, "field 'mobileNo'");
    target.mobileNo = finder.castView(view, R.id.hotelEdtTravellerMobile, "field 'mobileNo'");
    view = finder.findRequiredView(source, R.id.magicTravellertLayout, "field 'hotelLytTravellerFRE'");
    target.hotelLytTravellerFRE = finder.castView(view, R.id.magicTravellertLayout, "field 'hotelLytTravellerFRE'");
    view = finder.findRequiredView(source, R.id.hotel_adult_edit_Spinner, "field 'hotelAdultEditSpinner'");
    target.hotelAdultEditSpinner = finder.castView(view, R.id.hotel_adult_edit_Spinner, "field 'hotelAdultEditSpinner'");
    view = finder.findRequiredView(source, R.id.hotel_edt_first_name, "field 'hotelEdtFirstName'");
    target.hotelEdtFirstName = finder.castView(view, R.id.hotel_edt_first_name, "field 'hotelEdtFirstName'");
    view = finder.findRequiredView(source, R.id.hotel_edt_last_name, "field 'hotelEdtLastName'");
    target.hotelEdtLastName = finder.castView(view, R.id.hotel_edt_last_name, "field 'hotelEdtLastName'");
    view = finder.findRequiredView(source, R.id.otpMesgTextTravellers, "field 'txtTravellersOtp'");
    target.txtTravellersOtp = finder.castView(view, R.id.otpMesgTextTravellers, "field 'txtTravellersOtp'");
    view = finder.findRequiredView(source, R.id.voucherTxt2, "field 'voucherTxt2'");
   target.voucherTxt2 = finder.castView(view, R.id.voucherTxt2, "field 'voucherTxt2'");
  }

  @Override
  public void unbind(final T target) {
    // Clears exactly the fields bind assigned, keeping the two methods symmetric; a field added to
    // bind needs a matching line here.
    target.btnAddTravellers = null;
    target.emailId = null;
    target.mobileNo = null;
    target.hotelLytTravellerFRE = null;
    target.hotelAdultEditSpinner = null;
    target.hotelEdtFirstName = null;
    target.hotelEdtLastName = null;
    target.txtTravellersOtp = null;
    target.voucherTxt2 = null;
  }
}
