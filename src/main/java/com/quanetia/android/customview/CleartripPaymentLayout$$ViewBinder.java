/*
 * Connects the views of a CleartripPaymentLayout to its fields and releases them again, following
 * ButterKnife's ViewBinder contract. bind looks up each id in the source through the finder,
 * requires it to exist, casts it to the field's declared type and stores it on the target; unbind
 * sets those same fields back to null. Both methods first ask HanselCrashReporter for a patch
 * registered under their name and parameter types, and when one is found they hand their arguments
 * to it and return without doing their own work. bind has to run before the target reads any of
 * these fields, and after unbind the fields stay null until bind runs again.
 */
package com.quanetia.android.customview;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Use:  Binder to bind views used in CleartripPaymentLayout
 */
@HanselInclude
public class CleartripPaymentLayout$$ViewBinder<T extends CleartripPaymentLayout> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds in source order and stops at the first failure: findRequiredView throws when an id is
     * missing from source, so fields assigned before that point keep their views while the later
     * ones are left untouched. The finder decides how ids are looked up in source, so the same
     * binder serves whatever kind of source the finder understands.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Looks up a runtime patch keyed by this class, the method name and the erased parameter
        // types; the target type is given as CleartripPaymentLayout because T erases to that
        // bound.
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout$$ViewBinder.class, "bind", ButterKnife.Finder.class, CleartripPaymentLayout.class, Object.class);
        // A found patch replaces the whole method, so no field is bound in that case.
        if (patch != null) {
            // Arguments are packed in parameter order, finder, target, source, and passed as an
            // Object array.
            Object[] args = new Object[3];
            args[0] = finder;
            args[1] = target;
            args[2] = source;
            // The join point carries the class and method the patch names, this binder as the call
            // target and the packed arguments; once apply returns, the method ends.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
            return;
        }
        // Each binding pairs findRequiredView, which fails with the description if the id is
        // absent, with castView, which converts the view to the field's declared type and fails
        // with the same description on a type mismatch. The description names the field rather
        // than the id, so errors point at the field; here the id lytWallet feeds the field
        // lytCleartripWallet.
        target.lytCleartripWallet = finder.castView(finder.findRequiredView(source,
                R.id.lytWallet, "field 'lytCleartripWallet'"),
                R.id.lytWallet, "field 'lytCleartripWallet'");

        target.txtViewWalletAmt = finder.castView(finder.findRequiredView(source,
                R.id.txtViewWalletAmt, "field 'txtViewWalletAmt'"),
                R.id.txtViewWalletAmt, "field 'txtViewWalletAmt'");

        target.chkBoxWallet = finder.castView(finder.findRequiredView(source,
                R.id.chkBoxWallet, "field 'chkBoxWallet'"),
                R.id.chkBoxWallet, "field 'chkBoxWallet'");
        // The id and the field name differ here and in several bindings below, such as
        // lytStoredCard, sellingCurrencyPrice, check_savings, couponCode and txt_netBank; renaming
        // a field means updating both description strings, and renaming an id means updating both
        // id references.
        target.redirectText = finder.castView(finder.findRequiredView(source,
                R.id.txt_netBank_redirect, "field 'redirectText'"),
                R.id.txt_netBank_redirect, "field 'redirectText'");

        target.paymentWhenUncheckedWalletLyt = finder.castView(finder.findRequiredView(source,
                R.id.paymentWhenUncheckedWalletLyt, "field 'paymentWhenUncheckedWalletLyt'"),
                R.id.paymentWhenUncheckedWalletLyt, "field 'paymentWhenUncheckedWalletLyt'");

        target.paymentWhenCheckedWalletLyt = finder.castView(finder.findRequiredView(source,
                R.id.paymentWhenCheckedWalletLyt, "field 'paymentWhenCheckedWalletLyt'"),
                R.id.paymentWhenCheckedWalletLyt, "field 'paymentWhenCheckedWalletLyt'");

        // Only field references are set for these buttons; this binder attaches no click
        // listeners.
        target.btnCreditNormal = finder.castView(finder.findRequiredView(source,
                R.id.btnCreditNormal, "field 'btnCreditNormal'"),
                R.id.btnCreditNormal, "field 'btnCreditNormal'");

        target.btnNetbankingNormal =finder.castView(finder.findRequiredView(source,
                R.id.btnNetbankingNormal, "field 'btnNetbankingNormal'"),
                R.id.btnNetbankingNormal, "field 'btnNetbankingNormal'");

        target.bankWallet = finder.castView(finder.findRequiredView(source,
                R.id.bankWallet, "field 'bankWallet'"),
                R.id.bankWallet, "field 'bankWallet'");

        target.lytListStoredCards =  finder.castView(finder.findRequiredView(source,
                R.id.lytStoredCard, "field 'lytListStoredCards'"),
                R.id.lytStoredCard, "field 'lytListStoredCards'");

        target.lytNetBanking =  finder.castView(finder.findRequiredView(source,
                R.id.lytNetBanking, "field 'lytNetBanking'"),
                R.id.lytNetBanking, "field 'lytNetBanking'");

        target.lytBankWalletContainer =  finder.castView(finder.findRequiredView(source,
                R.id.lytBankWalletContainer, "field 'lytBankWalletContainer'"),
                R.id.lytBankWalletContainer, "field 'lytBankWalletContainer'");

        target.lytBankWallet =  finder.castView(finder.findRequiredView(source,
                R.id.lytBankWallet, "field 'lytBankWallet'"),
                R.id.lytBankWallet, "field 'lytBankWallet'");

        target.bankWalletNotice =  finder.castView(finder.findRequiredView(source,
                R.id.bankWalletNotice, "field 'bankWalletNotice'"),
                R.id.bankWalletNotice, "field 'bankWalletNotice'");

        target.txtSellMoney =  finder.castView(finder.findRequiredView(source,
                R.id.sellingCurrencyPrice, "field 'txtSellMoney'"),
                R.id.sellingCurrencyPrice, "field 'txtSellMoney'");

        target.checkSavings =  finder.castView(finder.findRequiredView(source,
                R.id.check_savings, "field 'checkSavings'"),
                R.id.check_savings, "field 'checkSavings'");

        target.couponCodeTextView =  finder.castView(finder.findRequiredView(source,
                R.id.couponCode, "field 'couponCodeTextView'"),
                R.id.couponCode, "field 'couponCodeTextView'");

        target.lytNormal =  finder.castView(finder.findRequiredView(source,
                R.id.lytNormal, "field 'lytNormal'"),
                R.id.lytNormal, "field 'lytNormal'");

        // Stored as the plain View returned by findRequiredView with no castView step, so no type
        // check is made on this field.
        target.normalLytShadow =  finder.findRequiredView(source,
                R.id.normalLytShadow, "field 'normalLytShadow'");

        target.lytPaddingCouponPaymentLyt =  finder.castView(finder.findRequiredView(source,
                R.id.lyt_padding_coupon_payment_lyt, "field 'lytPaddingCouponPaymentLyt'"),
                R.id.lyt_padding_coupon_payment_lyt, "field 'lytPaddingCouponPaymentLyt'");

        // This id and captchaInput_wrapper below name wrapper views; the cast succeeds only if the
        // field is declared with that view's type or one of its supertypes.
        target.txtCouponCode =  finder.castView(finder.findRequiredView(source,
                R.id.etxtCouponcode_wrapper, "field 'txtCouponCode'"),
                R.id.etxtCouponcode_wrapper, "field 'txtCouponCode'");

        target.couponLayout =  finder.castView(finder.findRequiredView(source,
                R.id.lyt_coupon, "field 'couponLayout'"),
                R.id.lyt_coupon, "field 'couponLayout'");

        target.couponCodeSuccessLyt =  finder.castView(finder.findRequiredView(source,
                R.id.couponCodeSuccessLyt, "field 'couponCodeSuccessLyt'"),
                R.id.couponCodeSuccessLyt, "field 'couponCodeSuccessLyt'");

        target.textViewWalletLbl =  finder.castView(finder.findRequiredView(source,
                R.id.textViewWalletLbl, "field 'textViewWalletLbl'"),
                R.id.textViewWalletLbl, "field 'textViewWalletLbl'");

        target.lytToPayWithoutWallet =  finder.castView(finder.findRequiredView(source,
                R.id.lytToPayWithoutWallet, "field 'lytToPayWithoutWallet'"),
                R.id.lytToPayWithoutWallet, "field 'lytToPayWithoutWallet'");

        target.lytToPayWithWallet =  finder.castView(finder.findRequiredView(source,
                R.id.lytToPayWithWallet, "field 'lytToPayWithWallet'"),
                R.id.lytToPayWithWallet, "field 'lytToPayWithWallet'");

        target.walletPayIcon =  finder.castView(finder.findRequiredView(source,
                R.id.walletPayIcon, "field 'walletPayIcon'"),
                R.id.walletPayIcon, "field 'walletPayIcon'");

        target.walletInfotxt =  finder.castView(finder.findRequiredView(source,
                R.id.walletInfotxt, "field 'walletInfotxt'"),
                R.id.walletInfotxt, "field 'walletInfotxt'");

        target.paybleValue =  finder.castView(finder.findRequiredView(source,
                R.id.paybleValue, "field 'paybleValue'"),
                R.id.paybleValue, "field 'paybleValue'");

        target.walletValue =  finder.castView(finder.findRequiredView(source,
                R.id.walletValue, "field 'walletValue'"),
                R.id.walletValue, "field 'walletValue'");

        target.balanceToPayValue =  finder.castView(finder.findRequiredView(source,
                R.id.balanceToPayValue, "field 'balanceToPayValue'"),
                R.id.balanceToPayValue, "field 'balanceToPayValue'");

        target.txtTotal =  finder.castView(finder.findRequiredView(source,
                R.id.txtTotal, "field 'txtTotal'"),
                R.id.txtTotal, "field 'txtTotal'");

        // txtTotalFareForDiscount reads the id txtTotalFare while txtTotal reads txtTotal, so the
        // two totals are separate views.
        target.txtTotalFareForDiscount =  finder.castView(finder.findRequiredView(source,
                R.id.txtTotalFare, "field 'txtTotalFareForDiscount'"),
                R.id.txtTotalFare, "field 'txtTotalFareForDiscount'");

        target.txtMoney =  finder.castView(finder.findRequiredView(source,
                R.id.txt_Money, "field 'txtMoney'"),
                R.id.txt_Money, "field 'txtMoney'");

        target.convFeeTextView =  finder.castView(finder.findRequiredView(source,
                R.id.convFeeTextView, "field 'convFeeTextView'"),
                R.id.convFeeTextView, "field 'convFeeTextView'");

        target.btnSubmitPayment =  finder.castView(finder.findRequiredView(source,
                R.id.btnSubmitPayment, "field 'btnSubmitPayment'"),
                R.id.btnSubmitPayment, "field 'btnSubmitPayment'");

        target.txtSelectedBank =  finder.castView(finder.findRequiredView(source,
                R.id.txt_netBank, "field 'txtSelectedBank'"),
                R.id.txt_netBank, "field 'txtSelectedBank'");

        // The captcha layout, its three images and its input are required like every other view,
        // so the layout must contain them whatever their visibility, since lookup by id does not
        // depend on it.
        target.captchaLayout =  finder.castView(finder.findRequiredView(source,
                R.id.trains_captcha, "field 'captchaLayout'"),
                R.id.trains_captcha, "field 'captchaLayout'");

        target.termsAndCondtion =  finder.castView(finder.findRequiredView(source,
                R.id.terms_and_condition, "field 'termsAndCondtion'"),
                R.id.terms_and_condition, "field 'termsAndCondtion'");

        target.txt_pay_at_hotel_policy =  finder.castView(finder.findRequiredView(source,
                R.id.txt_pay_at_hotel_policy, "field 'txt_pay_at_hotel_policy'"),
                R.id.txt_pay_at_hotel_policy, "field 'txt_pay_at_hotel_policy'");

        target.captchaImage1 =  finder.castView(finder.findRequiredView(source,
                R.id.captchaImage1, "field 'captchaImage1'"),
                R.id.captchaImage1, "field 'captchaImage1'");

        target.captchaImage2 =  finder.castView(finder.findRequiredView(source,
                R.id.captchaImage2, "field 'captchaImage2'"),
                R.id.captchaImage2, "field 'captchaImage2'");

        target.captchaImage3 =  finder.castView(finder.findRequiredView(source,
                R.id.captchaImage3, "field 'captchaImage3'"),
                R.id.captchaImage3, "field 'captchaImage3'");

        target.captchaInput =  finder.castView(finder.findRequiredView(source,
                R.id.captchaInput_wrapper, "field 'captchaInput'"),
                R.id.captchaInput_wrapper, "field 'captchaInput'");

        target.txtPayAtHotelCardVerification =  finder.castView(finder.findRequiredView(source,
                R.id.txtPayAtHotelCardVerification, "field 'txtPayAtHotelCardVerification'"),
                R.id.txtPayAtHotelCardVerification, "field 'txtPayAtHotelCardVerification'");

        target.segmentPaymentNormal =  finder.castView(finder.findRequiredView(source,
                R.id.segmentPaymentNormal, "field 'segmentPaymentNormal'"),
                R.id.segmentPaymentNormal, "field 'segmentPaymentNormal'");

        target.partPayBreakUpLayout =  finder.castView(finder.findRequiredView(source,
                R.id.partPayBreakUpLayout, "field 'partPayBreakUpLayout'"),
                R.id.partPayBreakUpLayout, "field 'partPayBreakUpLayout'");

        target.payNowAmount =  finder.castView(finder.findRequiredView(source,
                R.id.payNowAmount, "field 'payNowAmount'"),
                R.id.payNowAmount, "field 'payNowAmount'");

        target.payLaterAmount =  finder.castView(finder.findRequiredView(source,
                R.id.payLaterAmount, "field 'payLaterAmount'"),
                R.id.payLaterAmount, "field 'payLaterAmount'");

        target.payTotalAmount =  finder.castView(finder.findRequiredView(source,
                R.id.payTotalAmount, "field 'payTotalAmount'"),
                R.id.payTotalAmount, "field 'payTotalAmount'");

        // The last binding, reached only if every earlier id was found and cast.
        target.partPayWalletNote =  finder.castView(finder.findRequiredView(source,
                R.id.partPayWalletNote, "field 'partPayWalletNote'"),
                R.id.partPayWalletNote, "field 'partPayWalletNote'");

    }

    /**
     * Nulls exactly the fields bind assigns, so the target stops holding view references; adding a
     * binding above calls for a matching line here.
     */
    @Override
    public void unbind(T target) {
        // Same patch lookup as in bind, keyed on the single target parameter; a found patch
        // receives the target and replaces the clearing below.
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout$$ViewBinder.class, "unbind", CleartripPaymentLayout.class);
        if (patch != null) {
            Object[] args = new Object[1];
            args[0] = target;
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
            return;
        }
        // Only the fields are cleared and the views themselves are not touched; reading any of
        // these fields afterwards yields null until bind runs again.
        target.lytCleartripWallet = null;

        target.txtViewWalletAmt =null;

        target.chkBoxWallet = null;

        target.redirectText = null;

        target.paymentWhenUncheckedWalletLyt = null;

        target.paymentWhenCheckedWalletLyt = null;

        target.btnCreditNormal= null;

        target.btnNetbankingNormal= null;

        target.bankWallet = null;

        target.lytListStoredCards = null;

        target.lytNetBanking = null;

        target.lytBankWalletContainer = null;

        target.lytBankWallet = null;

        target.bankWalletNotice = null;

        target.txtSellMoney = null;

        target.checkSavings = null;

        target.couponCodeTextView = null;

        target.lytNormal = null;

        target.normalLytShadow = null;

        target.lytPaddingCouponPaymentLyt = null;

        target.txtCouponCode = null;

        target.couponLayout = null;

        target.couponCodeSuccessLyt = null;

        target.textViewWalletLbl = null;

        target.lytToPayWithoutWallet = null;

        target.lytToPayWithWallet = null;

        target.walletPayIcon = null;

        target.walletInfotxt =null;

        target.paybleValue = null;

        target.walletValue = null;

        target.balanceToPayValue = null;

        target.txtTotal = null;

        target.txtTotalFareForDiscount = null;

        target.txtMoney = null;

        target.convFeeTextView = null;

        target.btnSubmitPayment = null;

        target.txtSelectedBank = null;

        target.captchaLayout = null;

        target.termsAndCondtion = null;

        target.txt_pay_at_hotel_policy = null;

        target.captchaImage1 = null;

        target.captchaImage2= null;

        target.captchaImage3 = null;

        target.captchaInput = null;

        target.txtPayAtHotelCardVerification = null;

        target.segmentPaymentNormal = null;

        target.partPayBreakUpLayout = null;

        target.payNowAmount = null;

        target.payLaterAmount = null;

        target.payTotalAmount = null;

        target.partPayWalletNote = null;

    }
}
