package com.quanetia.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NetBankingActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements
        View.OnClickListener {

    @Bind(R.id.bankWallet)
    RadioButton bankWallet;
    @Bind(R.id.btnCreditNormal)
    RadioButton btnCreditNormal;
    @Bind(R.id.btnNetbankingNormal)
    RadioButton btnNetbankingNormal;
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    private Activity mActivity;
    PaymentRequestObject mPaymentRequestObject;
    PaymentCallback mPaymentCallback;
    Dialog dialog;
    CheckedTextView storeCardCheckBox;
    protected int mYear;
    protected int mMonth;
    protected String userCardId = "";
    protected String userCardType = "";
    protected List<CardDetails> cardDetails;
    @Bind(R.id.etxtCouponcode_wrapper)
    TextInputLayout txtCouponCode;
    LinearLayout amexLayout;
    TextInputLayout billFN;
    TextInputLayout billLN;
    TextInputLayout billAdd;
    TextInputLayout billCity;
    TextInputLayout billCountry;
    TextInputLayout billPin;
    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;
    @Bind(R.id.btnSubmitPayment)
    Button btnSubmitPayment;
    InputMethodManager imm;
    boolean isCleartripWalletEnabled;
    boolean isCouponCodeApplied = false;
    String couponCodeAppliedAmount = "";
    LinkedHashMap<String, String> strNetBankArray;
    private TextInputLayout cardNumber;
    TextInputLayout expiryDate;
    TextInputLayout creditCVV;
    TextInputLayout storedCVV;
    private String issuingBank;
    private String issuingBankId;
    private String couponCode = "";
    private boolean isStoredCard = false;
    private boolean isAmexCard = false;
    private boolean isFullWalletPayment = false;
    private boolean isErrorCodeSet = false;
    private boolean isAmexCardSupported = true;
    private String paymentMode = "C";
    private String credirCardNumber = "";
    private String cardCVV = "";
    private String cardExpiryMonth = "";
    private String cardExpiryYear = "";
    private String cardType = "";
    private WalletModel selectedWalletModel = null;
    private boolean isPahCCRequired = false;
    private boolean fullGiftVoucherPayment = false;
    private String voucher = "";
    private String voucherPin = "";
    private PersonalizationManager manager;
    private Product product;
    private boolean isAmexAddressRequired = false;
    private StringBuffer str;

    /**
     * Returns the request's card list untouched (possibly null) unless Amex is unsupported; the
     * filter reads the first four digits, so every stored number must have at least four
     * characters.
     */
    List<CardDetails> getFilteredStoredCard() {
        if (mPaymentRequestObject.getCards() != null && !isAmexCardSupported) {
            List<CardDetails> tempList = new ArrayList<>();
            for (CardDetails mCard : mPaymentRequestObject.getCards()) {
                // card id 3 is dropped while Amex cards are not supported
                if (!isAmexCardSupported && CreditCardType.getCardID(mCard.getNumber().substring(0, 4)) != 3) {
                    tempList.add(mCard);
                }
            }
            return tempList;
        }
        return mPaymentRequestObject.getCards();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.storedCardCheckBox:
                // The checked state is toggled by hand on each click rather than left to the view.
                storeCardCheckBox.setChecked(!storeCardCheckBox.isChecked());
                break;
            case R.id.expiryDate:
            case R.id.expiryDate_wrapper:
                // The picker opens at the month and year held in mYear and mMonth.
                Dialog dialog = CleartripUtils.showExpiryDateDialog(mActivity, mDateSetListener, mYear, mMonth);
                dialog.setTitle("Expiry date");
                dialog.show();
                break;
            case R.id.btnCreditNormal:
                paymentMode = "C";
                setupPaymentTabs(paymentMode);
                setUpAmexCard(isAmexCard);
                // Analytics runs only for air products, and any failure in it is swallowed so the
                // tab switch still stands.
                try {
                    if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                        Clevertap_AirUIActionEvents.addEventForUIAction("Button", "pay_cc_tab", "flights_payment",
                                null, "n/a", "n/a", null, "n/a", "n/a", mActivity);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            case R.id.btnNetbankingNormal:
                paymentMode = "NB";
                setupPaymentTabs(paymentMode);
                setUpAmexCard(isAmexCard);
                try {
                    if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                        Clevertap_AirUIActionEvents.addEventForUIAction("Button", "pay_nb_tab", "flights_payment",
                                null, "n/a", "n/a", null, "n/a", "n/a", mActivity);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            // The wallet tab leaves the Amex billing section as it was, unlike the card and net
            // banking tabs.
            case R.id.bankWallet:
                paymentMode = "TW";
                setupPaymentTabs(paymentMode);
                try {
                    if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                        Clevertap_AirUIActionEvents.addEventForUIAction("Button", "pay_wallet_tab", "flights_payment",
                                null, "n/a", "n/a", null, "n/a", "n/a", mActivity);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            case R.id.lytNetBanking:
                Intent intent = new Intent(mActivity, NetBankingActivity.class);
                intent.putExtra("bank_map", CleartripSerializer.serialize(strNetBankArray, "onclick" , "paymentLayout"));
                // The chosen bank comes back through the host activity's result handling under
                // request code 111.
                mActivity.startActivityForResult(intent, 111);
                break;
            case R.id.txt_netBank:
                // Tapping the label behaves exactly like tapping the net banking row.
                lytNetBanking.performClick();
                break;
            case R.id.btnSubmitPayment:
                validateAndSendPayment(v);
                break;
            case R.id.check_savings:
                if(mActivity.getCurrentFocus()!= null)
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                boolean isCardValid = false;
                // Hotels skip card validation, so a hotel coupon can be checked before any card is
                // entered.
                if (product != Product.TRAVEL_HOTELS)
                    isCardValid = validateCard();
                if (!txtCouponCode.getEditText().getText().toString().equalsIgnoreCase("")
                        && (isCardValid || product == Product.TRAVEL_HOTELS)) {
                    couponCode = txtCouponCode.getEditText().getText().toString();
                    // Trains use their own coupon request; every other product shares one.
                    if (product == Product.TRAVEL_TRAINS) {
                        sendTrainsCouponRequest(txtCouponCode.getEditText().getText().toString());
                    } else {
                        sendCouponRequest(txtCouponCode.getEditText().getText().toString());
                    }
                    txtCouponCode.setError(null);
                } else if (!isCardValid) {
                    // When isErrorCodeSet is true the field errors are already shown, so no toast
                    // is added.
                    if (!isErrorCodeSet) {

                        // A null or empty error buffer falls back to the generic message.
                        if (TextUtils.isEmpty(str)) {
                            CleartripUtils.showToast(mActivity, mActivity.getString(R.string.please_check_the_payment_details));
                        } else {
                            CleartripUtils.showToast(mActivity, str.toString());
                        }
                    }
                } else {
                    txtCouponCode.setError(mActivity.getString(R.string.please_enter_a_coupon_code_to_check_saving));
                }


                try {
                    if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
                        Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                                "apply_coupon",
                                "flights_payment",
                                couponCode,
                                "n/a",
                                "n/a",
                                null,
                                "n/a",
                                "n/a",
                                mActivity);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                break;
        }
    }

    public void setUpAmexCard(boolean isAmexCard) {
        if (isAmexCard) {
            amexLayout.setVisibility(VISIBLE);
            // The address fields are shown or hidden by this property, while the rest of the Amex
            // section stays visible either way.
            if (PropertyUtil.isAmexAddressCheckEnabled(mActivity))
                makeAmexAddressFieldsVisible(false);
            else
                makeAmexAddressFieldsVisible(true);

        } else
            amexLayout.setVisibility(GONE);
    }

    void validateAndSendPayment(View v) {
        if(mActivity.getCurrentFocus()!= null)
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returns early when the view passed is this layout itself and the ids match.
        if (isSameView(v)) {
            return;
        }
        // A full gift voucher payment needs no card, so card validation is skipped.
        if (fullGiftVoucherPayment || validateCard()) {
            try {
                PaymentObject paymentObject = getPaymentObject();
                String paymentMode = "";
                // A payment covered fully by the wallet is sent as "WT", whichever tab is checked.
                if (isCleartripWalletEnabled && paymentObject.isClearTripWalletChecked() && isFullWalletPayment) {
                    paymentMode = "WT";
                } else if (btnNetbankingNormal.isChecked()) {
                    paymentMode = "NB";
                } else if (bankWallet.isChecked()) {
                    paymentMode = "third_party_wallet";
                } else if (btnCreditNormal.isChecked()) {
                    paymentMode = "C";
                }
                // The object's mode was copied from the paymentMode field, so the mode taken from
                // the checked tab is applied only when that copy is empty or differs.
                if (TextUtils.isEmpty(paymentObject.getPaymentMode()) || !this.paymentMode.equals(paymentObject.getPaymentMode())) {
                    this.paymentMode = paymentMode;
                    paymentObject.setPaymentMode(paymentMode);
                    mPaymentCallback.makePayment(paymentObject);
                } else {
                    mPaymentCallback.makePayment(paymentObject);
                }
                // The last-used details are stored under the mode actually sent, not the one
                // picked above.
                paymentMode = paymentObject.getPaymentMode();
                manager.putLastPaymentMode(paymentMode);
                if ("C".equalsIgnoreCase(paymentMode)) {
                    if (paymentObject.isStoredCard()) {
                        manager.putLastUsedCardDetails(getCardNumber(userCardId));
                    } else {
                        manager.putLastUsedCardDetails(credirCardNumber);
                    }
                } else if ("NB".equalsIgnoreCase(paymentMode)) {
                    manager.putLastBankcode(issuingBankId);
                } else if ("TW".equalsIgnoreCase(paymentMode)) {
                    manager.putLastUsedThirdpartywallet(selectedWalletModel.getValue());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } else if (!isErrorCodeSet) {
            if (str.toString().length() > 0) {
                // only the first sentence of the collected errors is shown
                String[] error = str.toString().split("\\.");
                CleartripUtils.showToast(mActivity, error[0]);
            } else {
                CleartripUtils.showToast(mActivity, mActivity.getString(R.string.please_enter_valid_payment_details));
            }
        }
    }

    /**
     * Returns "" when there is no stored card list or no card id matches; ids are compared
     * ignoring case.
     */
    private String getCardNumber(String userCardId) {
        if (cardDetails != null) {
            for (CardDetails cardDetails : cardDetails) {
                if (userCardId.equalsIgnoreCase(cardDetails.getId())) {
                    return CleartripUtils.getStoredCardNumberWithSpace(cardDetails.getNumber());
                }
            }
        }
        return "";
    }

    public boolean isSameView(View v) {
        // True only for this layout itself with a matching id; any other view gives false.
        return this.equals(v) ? getId() == v.getId() : false;
    }

    private PaymentObject getPaymentObject() {
        PaymentObject paymentObj = new PaymentObject();
        HashMap<String, String> map = new HashMap<>();
        paymentObj.setStoredCardType(userCardType);
        paymentObj.setPaymentMode(paymentMode);
        paymentObj.setIsStoredCard(isStoredCard);
        paymentObj.setIsClearTripWalletChecked(chkBoxWallet.isChecked());
        paymentObj.setCouponSuccess(isCouponCodeApplied);
        String couponCode = "";
        if (txtCouponCode.getEditText().getText() != null)
            couponCode = txtCouponCode.getEditText().getText().toString();
        // A coupon is sent only when no gift voucher is entered.
        if (TextUtils.isEmpty(voucher)) {
            if (!TextUtils.isEmpty(couponCode))
                paymentObj.setCouponCode(couponCode);
            if (isCouponCodeApplied)
                paymentObj.setCouponAppliedAmount(couponCodeAppliedAmount);
        }
        // "PP" is filled with the same card fields as "C".
        if ("C".equalsIgnoreCase(paymentObj.getPaymentMode())
                || "PP".equalsIgnoreCase(paymentObj.getPaymentMode())) {
            if (!isStoredCard) {
                if (storeCardCheckBox.isChecked())
                    map.put("store_card", "true");
                map.put("card_type", cardType);
                // Kept in the field so validateAndSendPayment can record it as the last used card.
                credirCardNumber = CleartripUtils.getCardNumberWithoutSpace(cardNumber
                        .getEditText().getText().toString());
                map.put("card_number", credirCardNumber);

                if (expiryDate != null && !TextUtils.isEmpty(expiryDate.getEditText().getText())) {
                    // The expiry text is split on whitespace, e.g. "05 30" gives month "05" and
                    // year "30"; with fewer than two parts the earlier month and year stay.
                    String[] expiry = expiryDate.getEditText().getText().toString().split("\\s+");
                    if (expiry.length > 1) {
                        cardExpiryMonth = expiry[0];
                        cardExpiryYear = expiry[1];
                    }
                }
                map.put("card_expiration_month", cardExpiryMonth);
                map.put("card_expiration_year", cardExpiryYear);
                map.put("bill_name", mActivity.getString(R.string.cleartrip_name_of_the_card));
                if (isAmexCard) {
                    map.put("billLastName", billLN.getEditText().getText().toString());
                    map.put("billFirstName", billFN.getEditText().getText().toString());
                    // Amex address fields are sent only when the address is required; the names
                    // are always sent for Amex.
                    if (isAmexAddressRequired) {
                        map.put("billCountry", billCountry.getEditText().getText().toString());
                        map.put("billAddress", billAdd.getEditText().getText().toString());
                        map.put("billCity", billCity.getEditText().getText().toString());
                        map.put("billPin", billPin.getEditText().getText().toString());
                    }
                }
                cardCVV = creditCVV.getEditText().getText() != null ? creditCVV
                        .getEditText().getText().toString() : "";
            } else {
                map.put("user_card_id", userCardId);
                // known stored card types are sent as numeric type ids
                if ("Visa".equalsIgnoreCase(userCardType))
                    map.put("card_type", "1");
                else if ("MasterCard".equalsIgnoreCase(userCardType))
                    map.put("card_type", "2");
                else if ("Maestro".equalsIgnoreCase(userCardType))
                    map.put("card_type", "5");
                else if ("Rupay".equalsIgnoreCase(userCardType))
                    map.put("card_type", "8");
                else
                    map.put("card_type", userCardType);
                cardCVV = storedCVV.getEditText().getText() != null ? storedCVV
                        .getEditText().getText().toString() : "";

            }
            if (cardCVV != null)
                map.put("cvv_code", cardCVV);
            else
                map.put("cvv_code", "");
        } else if ("NB".equalsIgnoreCase(paymentObj.getPaymentMode())) {
            map.put("issuing_bank", issuingBankId);
            paymentObj.setIssuingBank(issuingBank);
        } else if ("TW".equalsIgnoreCase(paymentObj.getPaymentMode())) {
            map.put("payment_subtype", selectedWalletModel.getValue());
        }
        // Voucher and pin go out as the first voucher slot.
        if (!TextUtils.isEmpty(voucher)) {
            map.put("voucher1", voucher);
            map.put("pin1", voucherPin);
        }
        // Set before the pay-at-hotel block, which replaces it with "PP" when a card guarantee is
        // required.
        map.put("payment_mode", paymentMode);
        map.put("responseType", "json");
        map.put("mobileApp", "true");
        if (isPahCCRequired) {
            map.put("payment_mode", "PP");
            map.put("transactiontype", "AUTH");
            // The original mode tells the server whether the guarantee uses a stored card ("EC")
            // or a new card ("C").
            if (isStoredCard) {
                map.put("original_payment_mode", "EC");
            } else {
                map.put("original_payment_mode", "C");
            }
        }
        // The wallet flag is sent only when the wallet is enabled, and is "false" for a full gift
        // voucher payment even if the box is checked.
        if (isCleartripWalletEnabled) {
            if (!fullGiftVoucherPayment && paymentObj.isClearTripWalletChecked())
                map.put("ct_user_wallet_enabled", "true");
            else
                map.put("ct_user_wallet_enabled", "false");
        }
        paymentObj.setRequestParams(map);
        return paymentObj;
    }

}
