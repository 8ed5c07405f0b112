/*
 * Binds the nine views of the pay-at-hotel reservation screen to the activity's fields, and later
 * clears them. bind looks up each view by resource id in source through the ButterKnife finder,
 * then casts it to the field's declared type. unbind sets the same nine fields back to null. The
 * activity's ButterKnife.bind(this) call in onCreate is what runs bind, so it has to come after
 * setContentView.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class PayAtHotelReservationActivity$$ViewBinder<T extends PayAtHotelReservationActivity> implements ButterKnife.ViewBinder<T> {
/**
 * findRequiredView throws an exception naming the field when an id is not in the inflated layout,
 * so every one of these views must exist. The description string only feeds that message.
 */
@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
View view;
view = finder.findRequiredView(source, R.id.payAtHotelTotalAmount, "field 'payAtHotelTotalAmount'");
target.payAtHotelTotalAmount = finder.castView(view, R.id.payAtHotelTotalAmount, "field 'payAtHotelTotalAmount'");
view = finder.findRequiredView(source, R.id.btnConfirmPayAtHotel, "field 'btnConfirmPayAtHotel'");
target.btnConfirmPayAtHotel = finder.castView(view, R.id.btnConfirmPayAtHotel, "field 'btnConfirmPayAtHotel'");
view = finder.findRequiredView(source, R.id.edt_verify_otp, "field 'enterOtpEdtTxt'");
target.enterOtpEdtTxt = finder.castView(view, R.id.edt_verify_otp, "field 'enterOtpEdtTxt'");
view = finder.findRequiredView(source, R.id.verify_otp_txt_btn, "field 'verifyOtpTxtBtn'");
target.verifyOtpTxtBtn = finder.castView(view, R.id.verify_otp_txt_btn, "field 'verifyOtpTxtBtn'");
view = finder.findRequiredView(source, R.id.error_mesg_otptxt, "field 'textViewOtpError'");
target.textViewOtpError = finder.castView(view, R.id.error_mesg_otptxt, "field 'textViewOtpError'");
view = finder.findRequiredView(source, R.id.verify_otp_image, "field 'imgSuccess'");
target.imgSuccess = finder.castView(view, R.id.verify_otp_image, "field 'imgSuccess'");
view = finder.findRequiredView(source, R.id.otp_header_txt, "field 'otpHeaderTxt'");
target.otpHeaderTxt = finder.castView(view, R.id.otp_header_txt, "field 'otpHeaderTxt'");
view = finder.findRequiredView(source, R.id.progress_bar_otp, "field 'progressBarOtp'");
target.progressBarOtp = finder.castView(view, R.id.progress_bar_otp, "field 'progressBarOtp'");
view = finder.findRequiredView(source, R.id.RelativeLayoutVerOtp, "field 'relativeLayoutOtpView'");
target.relativeLayoutOtpView = finder.castView(view, R.id.RelativeLayoutVerOtp, "field 'relativeLayoutOtpView'");
}

/**
 * Sets each field bound above back to null, so code running after unbind sees null in place of a
 * view.
 */
@Override public void unbind(T target) {
target.payAtHotelTotalAmount = null;
target.btnConfirmPayAtHotel = null;
target.enterOtpEdtTxt = null;
target.verifyOtpTxtBtn = null;
target.textViewOtpError = null;
target.imgSuccess = null;
target.otpHeaderTxt = null;
target.progressBarOtp = null;
target.relativeLayoutOtpView = null;
}
}
