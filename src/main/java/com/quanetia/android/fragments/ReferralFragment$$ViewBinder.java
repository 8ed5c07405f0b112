/*
 * Binds the views of a referral layout to fields of a ReferralFragment and later clears them. bind
 * looks up each view by its resource id inside source through the ButterKnife Finder and stores it
 * in the matching field of target. unbind sets the same 24 fields back to null, so the fragment
 * keeps no views once it is unbound. bind must run before those fields are read. Each method first
 * asks HanselCrashReporter for a patch and, if one is registered, runs it in place of its own
 * body.
 */
package com.quanetia.android.fragments;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ReferralFragment$$ViewBinder<T extends ReferralFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The key uses ReferralFragment.class for the second parameter because T erases to its
		// bound, so the key matches the method's runtime signature.
		Patch patch = HanselCrashReporter.getPatch(ReferralFragment$$ViewBinder.class, "bind",
				ButterKnife.Finder.class, ReferralFragment.class, Object.class);

		// 0 - butterknife.ButterKnife$Finder
		// 1 - com.quanetia.android.fragments.ReferralFragment
		// 2 - java.lang.Object

		if (patch == null) {

			// findRequiredView fails when the id is absent from source, so every id listed here
			// must exist in the layout; the quoted text names the field in that error.
			target.lytReferralCoupon = finder.findRequiredView(source,
					R.id.lyt_referral_coupon, "field 'lytReferralCoupon'");

			target.lytReferralCouponNotAvailable = finder.findRequiredView(
					source, R.id.lyt_referral_coupon_not_available,
					"field 'lytReferralCouponNotAvailable'");

			// castView converts the found view to the field's declared type and takes the id and
			// field name again, so a type mismatch is reported against the same field; the lyt
			// fields skip this step and are stored exactly as they were found.
			target.faultMessage = finder.castView(finder.findRequiredView(
					source, R.id.referral_fault_msg, "field 'faultMessage'"),
					R.id.referral_fault_msg, "field 'faultMessage'");

			target.lytReferralMessage = finder.findRequiredView(source,
					R.id.lyt_referral_msg, "field 'lytReferralMessage'");

			target.referralTitle = finder
					.castView(finder.findRequiredView(source,
							R.id.referral_title, "field 'referralTitle'"),
							R.id.referral_title, "field 'referralTitle'");

			target.lytReferralShare = finder.findRequiredView(source,
					R.id.lyt_referral_share, "field 'lytReferralShare'");

			target.lytShare = finder.findRequiredView(source, R.id.lyt_share,
					"field 'lytShare'");

			target.lytReferralVerify = finder.findRequiredView(source,
					R.id.lyt_referral_verify, "field 'lytReferralVerify'");

			target.btnSignin = finder.castView(finder.findRequiredView(source,
					R.id.btn_signin, "field 'btnSignin'"), R.id.btn_signin,
					"field 'btnSignin'");

			target.btnOtpVerify = finder.castView(finder.findRequiredView(
					source, R.id.btn_otp_verify, "field 'btnOtpVerify'"),
					R.id.btn_otp_verify, "field 'btnOtpVerify'");

			target.mobileNo = finder.castView(finder.findRequiredView(source,
					R.id.referral_otp_phone, "field 'mobileNo'"),
					R.id.referral_otp_phone, "field 'mobileNo'");

			target.mobileNoWrapper = finder.castView(finder.findRequiredView(
					source, R.id.referral_otp_phone_wrapper,
					"field 'mobileNoWrapper'"), R.id.referral_otp_phone_wrapper,
					"field 'mobileNoWrapper'");

			target.otp = finder.castView(finder.findRequiredView(source,
					R.id.referral_otp, "field 'otp'"), R.id.referral_otp,
					"field 'otp'");

			target.otpWrapper = finder.castView(finder.findRequiredView(source,
					R.id.referral_otp_wrapper, "field 'otpWrapper'"),
					R.id.referral_otp_wrapper, "field 'otpWrapper'");

			target.sendOtp = finder.castView(finder.findRequiredView(source,
					R.id.btn_send_otp, "field 'sendOtp'"), R.id.btn_send_otp,
					"field 'sendOtp'");

			target.viewDetail = finder.castView(finder.findRequiredView(source,
					R.id.referral_view_detail, "field 'viewDetail'"),
					R.id.referral_view_detail, "field 'viewDetail'");

			target.txtReferralLink = finder.castView(finder.findRequiredView(
					source, R.id.referral_link, "field 'txtReferralLink'"),
					R.id.referral_link, "field 'txtReferralLink'");

			target.twitterShare = finder.castView(finder.findRequiredView(
					source, R.id.twitterShare, "field 'twitterShare'"),
					R.id.twitterShare, "field 'twitterShare'");

			target.facebookShare = finder.castView(finder.findRequiredView(
					source, R.id.fbshare, "field 'facebookShare'"),
					R.id.fbshare, "field 'facebookShare'");

			target.whatsappShare = finder.castView(finder.findRequiredView(
					source, R.id.whatsappShare, "field 'whatsappShare'"),
					R.id.whatsappShare, "field 'whatsappShare'");

			// The field moreShare is bound to the id share, and its name differs from the id, so
			// renaming either side must keep this pairing intact.
			target.moreShare = finder.castView(finder.findRequiredView(source,
					R.id.share, "field 'moreShare'"), R.id.share,
					"field 'moreShare'");

			target.referralCoupoMessage = finder.castView(finder
					.findRequiredView(source, R.id.referral_coupon,
							"field 'referralCoupoMessage'"),
					R.id.referral_coupon, "field 'referralCoupoMessage'");

			target.referrelDetail = finder.castView(finder.findRequiredView(
					source, R.id.referral_detail, "field 'referrelDetail'"),
					R.id.referral_detail, "field 'referrelDetail'");

			target.referralBg = finder.castView(finder.findRequiredView(source,
					R.id.referral_background, "field 'referralBg'"),
					R.id.referral_background, "field 'referralBg'");
		} else {
			// With a patch, no field is set here; the binder itself is the target, and the three
			// arguments are passed in declaration order.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { finder, target, source })
					.toPatchJoinPoint());
		}
	}

	@Override
	public void unbind(T target) {
		// The single parameter is keyed as ReferralFragment.class for the same erasure reason as
		// in bind.
		Patch patch = HanselCrashReporter.getPatch(ReferralFragment$$ViewBinder.class, "unbind",
				ReferralFragment.class);

		// 0 - com.quanetia.android.fragments.ReferralFragment

		if (patch == null) {
			// Fields are cleared in the same order they were bound; any access to them before the
			// next bind sees null.
			target.lytReferralCoupon = null;
			target.lytReferralCouponNotAvailable = null;
			target.faultMessage = null;
			target.lytReferralMessage = null;
			target.referralTitle = null;
			target.lytReferralShare = null;
			target.lytShare = null;
			target.lytReferralVerify = null;
			target.btnSignin = null;
			target.btnOtpVerify = null;
			target.mobileNo = null;
			target.mobileNoWrapper = null;
			target.otp = null;
			target.otpWrapper = null;
			target.sendOtp = null;
			target.viewDetail = null;
			target.txtReferralLink = null;
			target.twitterShare = null;
			target.facebookShare = null;
			target.whatsappShare = null;
			target.moreShare = null;
			target.referralCoupoMessage = null;
			target.referrelDetail = null;
			target.referralBg = null;
		} else {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[] { target }).toPatchJoinPoint());
		}
	}
}
