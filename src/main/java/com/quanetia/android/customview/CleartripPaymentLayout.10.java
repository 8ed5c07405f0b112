package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

    private Activity mActivity;

    @Bind(R.id.etxtCouponcode_wrapper)
    TextInputLayout txtCouponCode;

    @Bind(R.id.sellingCurrencyPrice)
    TextView txtSellMoney;

    private PriceEntity priceEntity;
    String couponCodeAppliedAmount = "";
    String couponPromoLink = "";
    boolean isCouponCodeApplied = false;
    private boolean checkWalletBalance = false;
    private String couponCode = "";
    @Bind(R.id.btnSubmitPayment)
    Button btnSubmitPayment;
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    boolean isCleartripWalletEnabled;
    @Bind(R.id.lytToPayWithWallet)
    RelativeLayout lytToPayWithWallet;
    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;
    @Bind(R.id.segmentPaymentNormal)
    RadioGroup segmentPaymentNormal;
    private boolean isFullWalletPayment = false;
    private boolean isCaptchaEnabled = false;
    PaymentRequestObject mPaymentRequestObject;
    private String paymentMode = "C";
    private boolean fullGiftVoucherPayment = false;
    private String voucher = "";
    private String voucherPin = "";
    private Product product;
    private boolean isVBFCouponApplied = false;
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();

    /**
     * This method formats a price with a currency symbol. When captcha is enabled, the amount is
     * rounded to whole rupees first.
     */
    String getPriceWithCurrencySymbol(String price) {
        String convertedPrice = price;
        if (isCaptchaEnabled) {
            // Falls back to 0 when the price cannot be rounded
            double roundedPrice = 0.0;
            try {
                DecimalFormat fnum = new DecimalFormat("###");
                // Formatting with "###" rounds to a whole number using DecimalFormat's default
                // HALF_EVEN mode, and parsing the result back gives a double. For example,
                // "1499.6" becomes 1500.0 and "1234.5" becomes 1234.0.
                roundedPrice = fnum.parse(fnum.format(Double.parseDouble(convertedPrice))).doubleValue();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            convertedPrice = CleartripUtils.getFareForRupeeCurrencySymbol(mActivity, String.valueOf(roundedPrice)).toString();
        } else {
            convertedPrice = CleartripUtils.getFareWithCurrencySymbol(mActivity, convertedPrice).toString();
        }
        return convertedPrice;
    }


    /**
     * This method parses the coupon validation response and either applies the discount and
     * refreshes the price views, or shows the error text with an optional offers link.
     */
    private void multiCouponDiscount(String res) {

        // The link is cleared so that an error from an earlier attempt cannot attach its link to
        // this response.
        couponPromoLink = "";

        try {

            // An empty response or the literal text "null" is treated as an invalid code before
            // any JSON parsing.
            if (TextUtils.isEmpty(res) || res.trim().equalsIgnoreCase("null")) {
                String message = mActivity.getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                List<Spanned> errorList = new ArrayList<Spanned>();
                errorList.add(Html.fromHtml(message));
                setCouponCodeLayout(errorList, null, false);
                return;
            }

            int amount = 0;
            int originalAmount = 0;
            String type = "";
            String errorMessage = "";
            String couponMessage = "";
            List<String> errorList = new ArrayList<String>();
            List<String> offerList = new ArrayList<String>();
            List<Spanned> offerListSpanned = new ArrayList<>();

            try {
                JSONObject actualResponse = new JSONObject(res);

                if (actualResponse.has("details")) {

                    JSONArray jsnArr = actualResponse.getJSONArray("details");

                    for (int i = 0; i < jsnArr.length(); i++) {

                        JSONObject jsn = jsnArr.getJSONObject(i);
                        // Entries without coupon_type are skipped entirely.
                        if (jsn != null && jsn.has("coupon_type")) {

                            if (jsn.has("amount")) {
                                // The amount is floored, so "250.75" becomes 250. The amount and
                                // type are declared outside the loop, so an entry without these
                                // keys reuses the values from an earlier entry.
                                amount = (int) Math.floor(Double.parseDouble(jsn.getString("amount")));
                            }
                            if (jsn.has("coupon_type_msg")) {
                                String str = CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(amount)).toString();
                                type = jsn.getString("coupon_type_msg").replace("<amount>", str);
                            }

                            if (jsn.getString("coupon_type").equalsIgnoreCase("conditional_cashback")
                                    || jsn.getString("coupon_type").equalsIgnoreCase("cashback")) {
                                if (jsn.has("amount")) {
                                    originalAmount = amount;
                                }

                                if (isPartPay(mActivity)) {
                                    // A cashback that would push the part-pay balance below zero
                                    // turns the coupon into an error. For example, total 5000
                                    // minus part pay 3000 plus fee 100 minus cashback 2500 gives
                                    // -400, so the error is set.
                                    if ((priceEntity.getTotalPrice() - hotelPartPayPreference.getPartPayAmount() + hotelPartPayPreference.getPartPayFee() - originalAmount) < 0) {
                                        errorMessage = mActivity.getString(R.string.part_pay_coupon_error);
                                    }
                                }

                                if (TextUtils.isEmpty(type) && jsn.has("message")) {
                                    couponMessage = jsn.getString("message");
                                } else {
                                    if (jsn.has("message")) {
                                        // The cashback message goes to the front of the offer
                                        // list, ahead of messages from other coupon types.
                                        offerList.add(0, jsn.getString("message"));
                                        couponMessage = type;
                                    } else {
                                        couponMessage = type;

                                    }
                                }


                            } else if (jsn.getString("coupon_type").equalsIgnoreCase("error")) {
                                if (TextUtils.isEmpty(type) && jsn.has("message")) {
                                    errorMessage = jsn.getString("message");
                                } else {
                                    errorMessage = type;
                                }
                                if (jsn.has("promo_link")) {
                                    couponPromoLink = jsn.getString("promo_link");
                                }
                                sendClevertapEventForAir("error");
                            } else if (TextUtils.isEmpty(type) && jsn.has("message")) {
                                errorList.add(jsn.getString("message"));
                            } else {
                                errorList.add(type);
                                if (jsn.has("message")) {
                                    offerList.add(jsn.getString("message"));

                                }
                            }


                        }


                    }

                }

                // An empty errorMessage is the only success condition. Any "error" entry or a
                // failed part-pay check sends control to the else branch, even when cashback
                // entries were also present.
                if (TextUtils.isEmpty(errorMessage)) {

                    SpannableStringBuilder messsage = new SpannableStringBuilder();
                    double st = 0;

                    // The cashback message is shown only when a cashback entry supplied a nonzero
                    // amount.
                    if (originalAmount != 0) {
                        messsage.append(couponMessage);
                    }

                    try {
                        if (actualResponse.has("breakupMap")) {
                            String breakupResponse = actualResponse.getString("breakupMap");

                            JSONObject jsBreakupObj = new JSONObject(breakupResponse);

                            if (jsBreakupObj.has("st")) {
                                String serviceTax = jsBreakupObj.getString("st");
                                // Only the exact strings "0" and "0.0" count as no service tax.
                                // Any other value is shown and added to the coupon amount.
                                if (!serviceTax.equalsIgnoreCase("0.0") && !serviceTax.equalsIgnoreCase("0")) {

                                    String tax = CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(serviceTax)).toString();
                                    if (!TextUtils.isEmpty(tax)) {
                                        messsage.append(" " + mActivity.getString(R.string._service_tax_) + tax + mActivity.getString(R.string._has_been_included_));
                                    }

                                    st = NumberUtils.getDoubleValueFromString(serviceTax);
                                }

                            }
                        }
                    } catch (Exception ex) {
                        // The tax is reset so that a partly read breakup does not apply a tax that
                        // was never shown.
                        st = 0;
                        CleartripUtils.handleException(ex);
                    }

                    if (!TextUtils.isEmpty(messsage.toString())) {
                        offerListSpanned.add(Html.fromHtml(messsage.toString()));
                    }
                    for (String s : errorList) {
                        offerListSpanned.add(Html.fromHtml(s));
                    }
                    setCouponCodeLayout(offerListSpanned, offerList, true);
                    // The applied amount is stored as an integer string, for example "250", unlike
                    // applyCoupan, which stores a double string.
                    couponCodeAppliedAmount = String.valueOf(originalAmount);
                    isCouponCodeApplied = true;

                    // The coupon amount must be updated before the wallet check and updatePrice so
                    // that both see the reduced total.
                    updateCoupanAmt(originalAmount, st);

                    // The wallet check comes first because it decides isFullWalletPayment, which
                    // controls whether the price is recomputed below.
                    if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
                        checkFullWalletBalance();

                        if (!chkBoxWallet.isChecked()) {
                            updatePrice();
                        }
                    }

                    if (!isFullWalletPayment) {
                        updatePrice();
                    }

                    String price = String.valueOf(priceEntity.getTotalPrice());

                    // The sell-currency line is shown only when the preferred currency differs
                    // from the sell currency. This method never hides it again.
                    if (!mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(
                            mPaymentRequestObject.getSellCurrency())) {
                        txtSellMoney.setVisibility(View.VISIBLE);
                        txtSellMoney.setText(mActivity.getString(R.string.value_in_) + ""
                                + mPaymentRequestObject.getSellCurrency() + ": "
                                + CleartripUtils.getFareWithCurrencySymbol(mActivity,
                                price, mPaymentRequestObject.getSellCurrency()));
                    }
                    /* Analytics */
                    try {
                        // The analytics block is only for hotel coupon URLs. Its own try keeps a
                        // logging failure from undoing the coupon that was already applied.
                        if (mPaymentRequestObject != null && ("htl_coupon".equals(mPaymentRequestObject.getCouponUrl()) || "htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))) {


                            HashMap<String, Object> attr = LogUtils.getHotelData(HotelsPreferenceManager.instance(getContext()).getHotelSearchCriteria(), LogUtils.HotelLevel.AFTER_DETAILS);
                            attr.put("cpns", originalAmount);
                            attr.put("ccs", "s");
                            attr.put("cpna", couponCode);
                            attr.put("cp", PreferencesManager.instance().getUserMobileNumber());
                            attr.put("ce", PreferencesManager.instance().getUserProfileManager().getUserName());
                            ((NewBaseActivity) mActivity).addEventsToLogs(LocalyticsConstants.HOTEL_COUPON_APPLIED, attr, ((NewBaseActivity) mActivity).isAppRestoryedBySystem());
                        }
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                    }
                    /* Analytics */

                } else {
                    // The coupon amount and tax are zeroed so that a failed coupon leaves no
                    // discount from an earlier success.
                    updateCoupanAmt(0, 0);
                    if (TextUtils.isEmpty(errorMessage)) {
                        String message = mActivity.getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                        offerListSpanned.clear();
                        offerListSpanned.add(Html.fromHtml(message));
                        setCouponCodeLayout(offerListSpanned, null, false);
                    } else {

                        SpannableString span = null;
                        if (TextUtils.isEmpty(couponPromoLink)) {
                            span = new SpannableString(errorMessage);
                        } else {
                            span = new SpannableString(errorMessage + " " + mActivity.getString(R.string.more) + " ");
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View textView) {
                                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                                    intent.putExtra("url", couponPromoLink);
                                    intent.putExtra("webType", "offers");
                                    mActivity.startActivity(intent);
                                }
                            };
                            // The clickable range starts just after the space that follows the
                            // error text and covers four characters, which matches a four-letter
                            // "more" label. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed
                            // at either edge does not join the link.
                            span.setSpan(clickableSpan, errorMessage.length() + 1, errorMessage.length() + 5, 33);
                        }


                        offerListSpanned.clear();
                        offerListSpanned.add(span);
                        setCouponCodeLayout(offerListSpanned, null, false);

                    }
                    isCouponCodeApplied = false;

                    if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
                        checkFullWalletBalance();

                        if (!chkBoxWallet.isChecked()) {
                            updatePrice();
                        }
                    }

                    if (!isFullWalletPayment) {
                        updatePrice();
                    }

                    String price = String.valueOf(priceEntity.getTotalPrice());

                    if (!mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(
                            mPaymentRequestObject.getSellCurrency())) {
                        txtSellMoney.setVisibility(View.VISIBLE);
                        txtSellMoney.setText(mActivity.getString(R.string.value_in_) + ""
                                + mPaymentRequestObject.getSellCurrency() + ": "
                                + CleartripUtils.getFareWithCurrencySymbol(mActivity,
                                price, mPaymentRequestObject.getSellCurrency()));
                    }

                }
            } catch (JSONException je) {
                // The coupon code and raw response are logged to help diagnose responses that are
                // not valid JSON.
                Crashlytics.log(Log.ERROR, "res", couponCode + " : " + res);
                String message = mActivity.getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                List<Spanned> errorListSpanned = new ArrayList<Spanned>();
                errorListSpanned.add(Html.fromHtml(message));
                setCouponCodeLayout(errorListSpanned, null, false);
                CleartripUtils.handleException(je);
            }

        } catch (Exception ex) {

            Crashlytics.log(Log.ERROR, "res", couponCode + " : " + res);
            CleartripUtils.handleException(ex);
        }

    }

    /**
     * A failure event is sent only for domestic or international air bookings. Any exception is
     * handled so it never breaks coupon handling.
     */
    private void sendClevertapEventForAir(String message) {
        try
        {
            if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                Clevertap_AirFailuresEvents.logCouponFailure(PreferencesManager.instance().getSearchCriteria(), couponCode, message, "n/a", mActivity);
            }
        } catch(Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * This method applies a voucher or coupon saving. A voucher that covers the whole total
     * switches the payment mode to gift voucher instead of reducing the price.
     */
    public void applyCoupan(CoupanSavings coupan) {
        double totalSavings = coupan.getSavedAmount();
        isVBFCouponApplied = true;
        voucher = coupan.getVoucher();
        voucherPin = coupan.getVoucherPin();

        // The exact double comparison means a saving that differs from the total by any fraction
        // takes the partial-discount path.
        if (voucher != null && coupan.isVoucherApplied() && coupan.isVoucherSuccess()
                && coupan.getSavedAmount() == priceEntity.getTotalPrice()) {
            paymentMode = "GV";
            fullGiftVoucherPayment = true;
            updatePrice();
            setupPaymentTabs(paymentMode);
        } else {
            updateCoupanAmt(totalSavings, coupan.getTax());
            couponCodeAppliedAmount = String.valueOf(totalSavings);
            isCouponCodeApplied = true;
            if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
                checkFullWalletBalance();

                if (!chkBoxWallet.isChecked()) {
                    updatePrice();
                }
            }


            if (!isFullWalletPayment) {
                updatePrice();
            }
            String price = String.valueOf(priceEntity.getTotalPrice());
            if (!mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(
                    mPaymentRequestObject.getSellCurrency())) {
                txtSellMoney.setVisibility(View.VISIBLE);
                txtSellMoney.setText(mActivity.getString(R.string.value_in_) + ""
                        + mPaymentRequestObject.getSellCurrency() + ": "
                        + CleartripUtils.getFareWithCurrencySymbol(mActivity,
                        price, mPaymentRequestObject.getSellCurrency()));
            }

        }
    }

    /**
     * This method resets every coupon and voucher state, then recomputes the wallet state and
     * prices from the undiscounted total.
     */
    public void clearCoupan() {
        isVBFCouponApplied = false;
        txtCouponCode.getEditText().setText("");
        updateCoupanAmt(0, 0);
        isCouponCodeApplied = false;
        fullGiftVoucherPayment = false;
        voucher = null;
        // This flag is set so that the next wallet check runs again against the restored total.
        checkWalletBalance = true;
        if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
            checkFullWalletBalance();

            if (!chkBoxWallet.isChecked()) {
                updatePrice();
            }
        }
        if (!isFullWalletPayment) {
            updatePrice();
        }
        String price = String.valueOf(priceEntity.getTotalPrice());
        if (!mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(
                mPaymentRequestObject.getSellCurrency())) {
            txtSellMoney.setVisibility(View.VISIBLE);
            txtSellMoney.setText(mActivity.getString(R.string.value_in_) + ""
                    + mPaymentRequestObject.getSellCurrency() + ": "
                    + CleartripUtils.getFareWithCurrencySymbol(mActivity,
                    price, mPaymentRequestObject.getSellCurrency()));
        }

        // The review-booking state is detected only by the submit button showing the book_now
        // label.
        boolean isReviewBooking = btnSubmitPayment.getText().toString().equalsIgnoreCase(mActivity.getString(R.string.book_now));
        if (isReviewBooking) {
            final RadioGroup mSegment = (RadioGroup) findViewById(R.id.segmentPaymentNormal);
            RadioButton selectedRadioButton = (RadioButton) findViewById(mSegment
                    .getCheckedRadioButtonId());

            lytToPayWithWallet.setVisibility(View.GONE);
            lytToPayWithoutWallet.setVisibility(View.VISIBLE);
            showDefaulLayout();
            // Clicking the selected tab again reapplies its payment layout after the wallet
            // layouts are reset.
            selectedRadioButton.performClick();
        }
    }
}
