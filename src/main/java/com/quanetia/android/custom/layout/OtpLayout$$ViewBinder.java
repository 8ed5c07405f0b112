/*
 * Connects an OtpLayout's annotated view fields to the views in its inflated hierarchy through
 * ButterKnife, and releases them again. bind resolves each field by its resource id through the
 * supplied Finder and assigns the result straight into the target's package-visible fields. unbind
 * sets the same eighteen fields back to null. Both methods have to stay in step with the fields
 * declared in OtpLayout: a field bound here but not cleared in unbind keeps its view referenced
 * after unbinding.
 */
package com.quanetia.android.custom.layout;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class OtpLayout$$ViewBinder<T extends OtpLayout> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so binding stops with an exception naming the field
   * whenever its id is absent from source. castView then checks the found view against the field's
   * declared type and reports the same field description if it does not match. The order of
   * assignments carries no meaning, but a failure part-way leaves the earlier fields set and the
   * later ones untouched.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tapToVerify = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hotels_send_otp, "field 'tapToVerify'"), R.id.hotels_send_otp, "field 'tapToVerify'");
    target.resendOtp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.resend_otp_button, "field 'resendOtp'"), R.id.resend_otp_button, "field 'resendOtp'");
    target.otpVerifyEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.otp_verify_editText, "field 'otpVerifyEditText'"), R.id.otp_verify_editText, "field 'otpVerifyEditText'");
    target.confirmBookingButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirm_booking, "field 'confirmBookingButton'"), R.id.confirm_booking, "field 'confirmBookingButton'");
    // Fields typed as plain View need no castView step, because every found view already satisfies
    // that type; the same holds for otpConfirmationLLyt and pahTrustMarkers.
    target.verifyOtpParent = (View) finder.findRequiredView(source, R.id.verify_otp_parent, "field 'verifyOtpParent'");
    target.otpConfirmationLLyt = (View) finder.findRequiredView(source, R.id.otp_confirm_lyt, "field 'otpConfirmationLLyt'");
    target.phnNumText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pay_at_hotel_secondary_message, "field 'phnNumText'"), R.id.pay_at_hotel_secondary_message, "field 'phnNumText'");
    target.otpErrorTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.otpErrorTxt, "field 'otpErrorTxt'"), R.id.otpErrorTxt, "field 'otpErrorTxt'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    target.inputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.passwordWrapper, "field 'inputLayout'"), R.id.passwordWrapper, "field 'inputLayout'");
    target.otpHeaderTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.otpHeaderTxt, "field 'otpHeaderTxt'"), R.id.otpHeaderTxt, "field 'otpHeaderTxt'");
    target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.pay_at_hotel_layout, "field 'scrollView'"), R.id.pay_at_hotel_layout, "field 'scrollView'");
    target.payAtHotelSendOtpParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_at_hotel_send_otp_parent, "field 'payAtHotelSendOtpParent'"), R.id.pay_at_hotel_send_otp_parent, "field 'payAtHotelSendOtpParent'");
    target.pahTrustMarkers = (View) finder.findRequiredView(source, R.id.pah_trust_markers, "field 'pahTrustMarkers'");
    target.img_confirmation_mode = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_confirmation_mode, "field 'img_confirmation_mode'"), R.id.img_confirmation_mode, "field 'img_confirmation_mode'");
    target.txt_confirmation_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_confirmation_date, "field 'txt_confirmation_date'"), R.id.txt_confirmation_date, "field 'txt_confirmation_date'");
    target.txt_total_ammount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_total_ammount, "field 'txt_total_ammount'"), R.id.txt_total_ammount, "field 'txt_total_ammount'");
    target.txt_mode_of_confirmatioin = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_mode_of_confirmatioin, "field 'txt_mode_of_confirmatioin'"), R.id.txt_mode_of_confirmatioin, "field 'txt_mode_of_confirmatioin'");
  }

  /**
   * Clearing every bound field drops the target's references to its views. Any OtpLayout method
   * that touches one of these fields afterwards meets null, so unbinding belongs only after the
   * layout is done with its views.
   */
  @Override public void unbind(T target) {
    target.tapToVerify = null;
    target.resendOtp = null;
    target.otpVerifyEditText = null;
    target.confirmBookingButton = null;
    target.verifyOtpParent = null;
    target.otpConfirmationLLyt = null;
    target.phnNumText = null;
    target.otpErrorTxt = null;
    target.progressBar = null;
    target.inputLayout = null;
    target.otpHeaderTxt = null;
    target.scrollView = null;
    target.payAtHotelSendOtpParent = null;
    target.pahTrustMarkers = null;
    target.img_confirmation_mode = null;
    target.txt_confirmation_date = null;
    target.txt_total_ammount = null;
    target.txt_mode_of_confirmatioin = null;
  }
}
