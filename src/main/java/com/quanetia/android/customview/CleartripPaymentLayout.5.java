package com.quanetia.android.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;
import java.util.List;

/**
 * This layout holds all the payment-mode views (card, net banking, wallets, gift voucher, pay at
 * hotel) and switches between them through setupPaymentTabs.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.normalLytShadow)
    View normalLytShadow;

    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;

    @Bind(R.id.bankWallet)
    RadioButton bankWallet;

    @Bind(R.id.walletPayIcon)
    ImageView walletPayIcon;

    @Bind(R.id.walletInfotxt)
    TextView walletInfotxt;

    @Bind(R.id.lytBankWalletContainer)
    LinearLayout lytBankWalletContainer;

    @Bind(R.id.couponCode)
    TextView couponCodeTextView;

    @Bind(R.id.etxtCouponcode_wrapper)
    TextInputLayout txtCouponCode;

    @Bind(R.id.terms_and_condition)
    TextView termsAndCondtion;

    @Bind(R.id.lytWallet)
    RelativeLayout lytCleartripWallet;

    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;

    @Bind(R.id.lyt_coupon)
    RelativeLayout couponLayout;

    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;

    @Bind(R.id.txt_pay_at_hotel_policy)
    TextView txt_pay_at_hotel_policy;
    //Hotels Pay At Hotel
    @Bind(R.id.txtPayAtHotelCardVerification)
    RelativeLayout txtPayAtHotelCardVerification;

    @Bind(R.id.lytToPayWithWallet)
    RelativeLayout lytToPayWithWallet;

    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;

    @Bind(R.id.lytBankWallet)
    LinearLayout lytBankWallet;

    @Bind(R.id.lytStoredCard)
    LinearLayout lytListStoredCards;

    @Bind(R.id.txt_netBank_redirect)
    TextView redirectText;

    @Bind(R.id.lytNormal)
    RelativeLayout lytNormal;

    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;

    @Bind(R.id.btnSubmitPayment)
    Button btnSubmitPayment;

    @Bind(R.id.couponCodeSuccessLyt)
    LinearLayout couponCodeSuccessLyt;


    private RadioButton creditRadio;
    private Activity mActivity;
    LinearLayout lytCardDetails;
    CheckedTextView storeCardCheckBox;
    BookingPolicy bookingPolicy = null;

    PaymentRequestObject mPaymentRequestObject;
    boolean isCouponCodeApplied = false;
    String couponCodeAppliedAmount = "";
    private boolean checkWalletBalance = false;
    private String couponCode = "";
    private String issuingBank;

    //General helper fields
    InputMethodManager imm;
    Dialog dialog = null;
    private Product product;

    private boolean isVBFCouponApplied = false;

    //Payment Flags
    private boolean isStoredCard = false;
    private boolean isAmexCard = false;
    private boolean isWalletHaveEnoughBalance = false;
    private boolean isFullWalletPayment = false;

    private String tripConvFee = "";
    private boolean isCouponLayoutEnabled = false;
    private boolean isSaveCardEnabled = false;

    /**
     * This is the active payment mode code. The codes checked in this class are C, NB, TW, WT, GV
     * and PP, always compared case-insensitively.
     */
    private String paymentMode = "C";
    private WalletModel selectedWalletModel = null;
    private PriceEntity priceEntity;

    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();
    private boolean isCoupanCodeInitialised = false;

    /**
     * A null or empty list means no stored-card path is taken.
     */
    protected List<CardDetails> cardDetails;

    // Opens http links of the booking policy in an external browser
    @HanselInclude
    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself. So http and https
            // links open in an external activity, and every other scheme is dropped, not loaded in
            // place.
            boolean handled = true;
            // When a patch is registered for this method, it runs instead of the body below. The
            // same check opens every method in this class.
            Patch patch = HanselCrashReporter.getPatch(CustomWebViewClient.class, "shouldOverrideUrlLoading",
                    WebView.class, String.class);
            if (patch != null) {
                handled = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{view, url}).toPatchJoinPoint()));
            } else if (url.startsWith("http")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return handled;
        }
    }

    private void initCoupanCodeLayout() {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "initCoupanCodeLayout", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else if (isCouponLayoutEnabled) {
            // Every call resets the coupon state to empty. Switching into a non-PP tab therefore
            // drops any previously applied coupon.
            if (!"PP".equalsIgnoreCase(paymentMode)) {
                isCoupanCodeInitialised = true;
                txtCouponCode.setVisibility(View.VISIBLE);
                txtCouponCode.getEditText().addTextChangedListener(new CouponCodeTextWatcher());

                couponLayout.setVisibility(View.VISIBLE);
                isCouponCodeApplied = false;
                couponCode = "";
                couponCodeAppliedAmount = "";
                couponCodeTextView.setVisibility(View.GONE);
                couponCodeSuccessLyt.setVisibility(View.GONE);
                txtCouponCode.getEditText().setText("");
                // Resetting to zero clears both the coupon discount and the coupon tax held in
                // priceEntity.
                updateCoupanAmt(0, 0);
                clearInputField();
            } else if ("PP".equalsIgnoreCase(paymentMode)) {
                txtCouponCode.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            // A VBF coupon is not cleared when the coupon layout is disabled, so its discount
            // survives.
            if (!isVBFCouponApplied) {
                clearCoupan();
            }
            txtCouponCode.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This writes the coupon values straight into priceEntity, which must already be set.
     */
    private void updateCoupanAmt(double amount, double tax) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "updateCoupanAmt", double.class,
                double.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{amount, tax}).toPatchJoinPoint());
        } else {
            priceEntity.setCouponServiceTax(tax);
            priceEntity.setCouponDiscount(amount);
        }
    }

    public void showBookingPolicyDialog(){
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "showBookingPolicyDialog", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Logging failures are caught here so they cannot stop the dialog from opening.
            try {
                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("d",
                        CommonStoreData.getInstanceFromContext().countryObject
                                .get(PreferencesManager.instance().getCountryPreference()).getDomain());
                if(product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL)
                    dataMap.put("p","a");
                else if(product == Product.TRAVEL_HOTELS)
                    dataMap.put("p","h");
                ((NewBaseActivity) mActivity).addEventsToLogs(LocalyticsConstants.TNC_CLICKED, dataMap, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // The dialog is built once and reused. Later calls only show it again if it is not
            // already visible.
            if (dialog == null) {
                final WebView bookingPolicyWebView = new WebView(mActivity);
                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RateAppDialog)
                        .setTitle(mActivity.getString(R.string.terms_and_conditions))
                        .setView(bookingPolicyWebView)
                        .setPositiveButton(mActivity.getString(R.string.close_), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick",
                                        DialogInterface.class, int.class);
                                if (patch != null) {
                                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                            .setTarget(this).setArguments(new Object[]{dialog, which}).toPatchJoinPoint());
                                } else {
                                    if (dialog != null){
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }).setCancelable(true);
                bookingPolicyWebView.getSettings().setJavaScriptEnabled(true);

                // A fully transparent background lets the dialog's own background show behind the
                // policy text.
                bookingPolicyWebView.setBackgroundColor(0x00000000);
                bookingPolicyWebView.setWebViewClient(new CustomWebViewClient());
                // The policy HTML is loaded only when the dialog is first built. Because the
                // dialog is cached, later changes to bookingPolicy are not shown in this view.
                // bookingPolicy must be non-null on the first call.
                bookingPolicyWebView.loadDataWithBaseURL(null, bookingPolicy.getBookingPolicy(),
                        "text/html", "UTF-8", null);
                dialog = builder.create();
            }
            // The logging flag is true here, unlike the first event above, and this event fires
            // only when the dialog actually opens.
            if (!dialog.isShowing()) {
                dialog.show();
                HashMap<String, String> dataMap = new HashMap<String, String>();
                try {
                    if (bookingPolicy.getProduct() == Product.TRAVEL_AIR_DOMESTIC
                            || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                        dataMap.put("p", "a");
                    } else if (bookingPolicy.getProduct() == Product.TRAVEL_HOTELS) {
                        dataMap.put("p", "h");
                    }
                    dataMap.put(
                            "d",
                            CommonStoreData.getInstanceFromContext().countryObject
                                    .get(PreferencesManager.instance().getCountryPreference())
                                    .getDomain());
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                ((NewBaseActivity) mActivity).addEventsToLogs(LocalyticsConstants.TNC_CLICKED, dataMap, true);
            }
        }
    }

    // Shows the layouts belonging to the selected payment mode and hides the others
    private void setupPaymentTabs(String mode) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setupPaymentTabs", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mode})
                    .toPatchJoinPoint());
        } else {
            lytNormal.setVisibility(View.VISIBLE);
            normalLytShadow.setVisibility(View.VISIBLE);
            if ("WT".equalsIgnoreCase(mode) && !"PP".equalsIgnoreCase(mode)) {
                isStoredCard = false;
                // An applied coupon keeps its views visible when switching to WT. They are hidden
                // only when no coupon is applied.
                if (!isCouponCodeApplied) {
                    couponCodeTextView.setVisibility(View.GONE);
                    couponCodeSuccessLyt.setVisibility(View.GONE);
                }
                storeCardCheckBox.setVisibility(View.GONE);
                lytCardDetails.setVisibility(View.GONE);
                lytNetBanking.setVisibility(View.GONE);
                lytListStoredCards.setVisibility(View.GONE);
                lytBankWallet.setVisibility(View.GONE);
                lytToPayWithoutWallet.setVisibility(View.GONE);
                lytToPayWithWallet.setVisibility(View.VISIBLE);
                redirectText.setVisibility(View.GONE);
                walletInfotxt.setText(mActivity.getString(R.string.wallet_info));
                walletPayIcon.setVisibility(View.VISIBLE);
                // getCurrentFocus can return null when no view holds focus, so the keyboard is
                // hidden only if something is focused.
                if (mActivity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else if ("GV".equalsIgnoreCase(mode)) {
                isStoredCard = false;
                couponCodeSuccessLyt.setVisibility(View.GONE);
                storeCardCheckBox.setVisibility(View.GONE);
                lytCardDetails.setVisibility(View.GONE);
                lytNetBanking.setVisibility(View.GONE);
                lytListStoredCards.setVisibility(View.GONE);
                lytBankWallet.setVisibility(View.GONE);
                lytToPayWithoutWallet.setVisibility(View.GONE);
                lytToPayWithWallet.setVisibility(View.VISIBLE);
                redirectText.setVisibility(View.GONE);
                walletInfotxt.setText(mActivity.getString(R.string.gift_voucher_info));
                walletPayIcon.setVisibility(View.GONE);
                lytCleartripWallet.setVisibility(View.GONE);
                btnSubmitPayment.setText(mActivity.getString(R.string.book_now));
            } else {
                // initCoupanCodeLayout checks the paymentMode field, not the mode argument. Its PP
                // test therefore follows whatever paymentMode holds when this branch runs.
                initCoupanCodeLayout();
                if ("NB".equalsIgnoreCase(mode)) {
                    isStoredCard = false;
                    lytCardDetails.setVisibility(View.GONE);
                    lytNetBanking.setVisibility(View.VISIBLE);
                    lytListStoredCards.setVisibility(View.GONE);
                    lytBankWallet.setVisibility(View.GONE);
                    storeCardCheckBox.setVisibility(View.GONE);
                    couponCodeTextView.setVisibility(View.GONE);
                    couponCodeSuccessLyt.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(issuingBank)) {
                        redirectText.setVisibility(View.VISIBLE);
                    } else {
                        redirectText.setVisibility(View.GONE);
                    }
                    if (mActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else if ("C".equalsIgnoreCase(mode)) {
                    couponCodeTextView.setVisibility(View.GONE);
                    couponCodeSuccessLyt.setVisibility(View.GONE);
                    lytNetBanking.setVisibility(View.GONE);
                    lytBankWallet.setVisibility(View.GONE);
                    lytListStoredCards.setVisibility(View.VISIBLE);
                    redirectText.setVisibility(View.GONE);
                    // A stored card is assumed only when saved cards exist, creditRadio is shown
                    // and creditRadio is unchecked. When this is true, lytCardDetails keeps
                    // whatever visibility it already had.
                    isStoredCard = cardDetails != null && !cardDetails.isEmpty()
                            && creditRadio.getVisibility() == View.VISIBLE && !creditRadio.isChecked();
                    if (!isStoredCard) {
                        lytCardDetails.setVisibility(View.VISIBLE);
                        if (isSaveCardEnabled) {
                            storeCardCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            storeCardCheckBox.setVisibility(View.GONE);
                        }
                    }
                    setUpAmexCard(isAmexCard);
                } else if ("TW".equalsIgnoreCase(mode)) {
                    isStoredCard = false;
                    couponCodeTextView.setVisibility(View.GONE);
                    couponCodeSuccessLyt.setVisibility(View.GONE);
                    storeCardCheckBox.setVisibility(View.GONE);
                    lytCardDetails.setVisibility(View.GONE);
                    lytNetBanking.setVisibility(View.GONE);
                    lytListStoredCards.setVisibility(View.GONE);
                    lytBankWallet.setVisibility(View.VISIBLE);
                    storeCardCheckBox.setVisibility(View.GONE);
                    redirectText.setVisibility(View.GONE);
                    if (mActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // A wallet is chosen automatically only on the first entry into TW. A wallet
                    // selected earlier is kept.
                    if (selectedWalletModel == null) {
                        selectDeafultWallet();
                    }
                } else if ("PP".equalsIgnoreCase(mode)) {
                    // The wallet is unchecked before the wallet change handler runs, so the
                    // handler sees the unchecked state.
                    chkBoxWallet.setChecked(false);
                    onCheckChangedOfWalletBalance(chkBoxWallet.isChecked(), false);
                    bankWallet.setVisibility(View.GONE);
                    paymentWhenUncheckedWalletLyt.setVisibility(View.GONE);
                    convFeeTextView.setVisibility(View.GONE);
                    btnSubmitPayment.setText(R.string.confirm_booking);
                    lytCleartripWallet.setVisibility(View.GONE);
                    termsAndCondtion.setVisibility(View.GONE);
                    txt_pay_at_hotel_policy.setVisibility(View.VISIBLE);
                    txtPayAtHotelCardVerification.setVisibility(View.VISIBLE);
                    normalLytShadow.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                    couponCodeTextView.setVisibility(View.GONE);
                    couponCodeSuccessLyt.setVisibility(View.GONE);
                    lytListStoredCards.setVisibility(View.VISIBLE);
                    redirectText.setVisibility(View.GONE);
                    lytNormal.setVisibility(View.GONE);
                    bankWallet.setVisibility(View.GONE);
                    lytNetBanking.setVisibility(View.GONE);
                    termsAndCondtion.setVisibility(View.GONE);
                    // This uses the same stored-card rule as mode C, so both tabs pick the card
                    // form the same way.
                    isStoredCard = cardDetails != null && !cardDetails.isEmpty()
                            && creditRadio.getVisibility() == View.VISIBLE && !creditRadio.isChecked();
                    if (!isStoredCard) {
                        lytCardDetails.setVisibility(View.VISIBLE);
                        if (isSaveCardEnabled) {
                            storeCardCheckBox.setVisibility(View.VISIBLE);
                        } else {
                            storeCardCheckBox.setVisibility(View.GONE);
                        }
                    }
                    setUpAmexCard(isAmexCard);
                }
                // This runs for every mode except WT and GV, including modes that match no branch
                // above.
                addConvFeeAsPerPayment();
            }
        }
    }

    private void checkFullWalletBalance() {
        // This recomputes whether the rounded wallet balance covers the amount due, including the
        // WT conv fee written into priceEntity.
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "checkFullWalletBalance", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Both flags are cleared first, so they stay false unless the balance test below
            // passes.
            isFullWalletPayment = false;
            isWalletHaveEnoughBalance = false;
            String fee = getTripConvFee("WT");
            // A missing WT fee is treated as zero.
            if (fee == null)
                fee = "0";
            try {
                priceEntity.setConvFee(Double.valueOf(fee));
            } catch (Exception exception) {
                Crashlytics.log(Log.ERROR,"product", product != null ? product.getName(): "null");
                Crashlytics.log(Log.ERROR,"payment mode", paymentMode != null ? paymentMode: "null");
                CleartripUtils.handleException(exception);
            }

            double amount = priceEntity.getTotalPrice();
            if (isFlightsPartPayEnabled(mActivity)) {
                // This parse is outside any try block, so the hold amount must be a numeric string
                // whenever flights part pay is enabled.
                amount = Double.parseDouble(FlightPrefManager.getInstance().getFlightsPartPayObject()
                        .getHold_amt());
            }
            // This runs after the flights override, so when both part-pay checks pass, the hotel
            // part-pay amount is the one compared.
            if (isPartPay(mActivity)) {
                amount = hotelPartPayPreference.getPartPayAmount();
            }
            // Equality counts as enough. For example, a rounded balance of 1500 against an amount
            // of 1500 marks the payment as full wallet. The mode switches to WT only while the
            // wallet checkbox is checked.
            if (getRoundedOffWalletBalance() >= amount) {
                checkWalletBalance = true;
                isFullWalletPayment = true;
                if (chkBoxWallet.isChecked()) {
                    paymentMode = "WT";
                    updatePrice();
                }
            }
        }
    }

    private void selectDeafultWallet() {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "selectDeafultWallet", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else if (mPaymentRequestObject.getWalletType() != null
                && !mPaymentRequestObject.getWalletType().isEmpty()) {
            try {
                // Clicking the first child reuses its click handler, so the default selection goes
                // through the normal selection path. Exceptions raised by that handler are caught
                // and reported.
                if (lytBankWalletContainer.getChildCount() > 0) {
                    lytBankWalletContainer.getChildAt(0).performClick();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

}
