package com.quanetia.android.customview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.trains.PaymentType;
import com.quanetia.android.model.trains.TrainRateRule;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A payment section that shows the amount due, the convenience fee for the chosen payment mode,
 * and the wallet and part-pay splits. Prices are recomputed through updatePrice.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

    private String tripConvFee = "";


    String fullAmountToPay;
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();

    private Product product;

    /**
     * Both insurance hooks only rerun updatePrice.
     */
    public void addInsurance() {
        updatePrice();
    }

    public void removeInsuranceAmount() {
        updatePrice();
    }

    String getTripConvFee(String cardOrBank) {
        try {
            // A server fee of zero or less for this mode falls through to the train rule, if there
            // is one.
            if ((mPaymentRequestObject.getTripConvFee() != null) && (mPaymentRequestObject.getTripConvFee().get(cardOrBank) != null) && (0 < NumberUtils.getDoubleValueFromString(mPaymentRequestObject.getTripConvFee().get(cardOrBank)))) {
                return mPaymentRequestObject.getTripConvFee().get(cardOrBank);
            } else if (mPaymentRequestObject.getTrainRateRule() != null) {
                // Train fee is a percentage of the fare without convenience fee and coupon discount
                String percent = getServicePercentage(mPaymentRequestObject.getTrainRateRule(), cardOrBank);
                // The fare adds the coupon discount back and takes the convenience fee out before
                // the percentage is applied. With a total of 1050, a fee of 50, a discount of 100
                // and a percentage of "1.8", the fare is 1100 and the fee is 19.8.
                Double fare = (priceEntity.getTotalPrice() - priceEntity.getConvFee() +
                        priceEntity.getCouponDiscount());
                return String.valueOf((Double
                        .parseDouble(percent) * fare) / 100);
            }
        } catch (Exception e) {
            // The product and payment mode are logged before the exception is handled, so the
            // report shows which combination failed.
            Crashlytics.log(Log.ERROR, "product", product != null ? product.getName() : "null");
            Crashlytics.log(Log.ERROR, "payment mode", cardOrBank == null ? "null" : cardOrBank);
            CleartripUtils.handleException(e);
        }
        // Returns "0" rather than null or empty, so the Double.parseDouble call in updatePrice
        // always gets a number.
        return "0";
    }

    String getTripConvFeeMessage(String cardOrBank) {
        try {
            // When a message map exists, it wins even if it has no entry for this mode; the result
            // is then null, not the train message.
            if ((mPaymentRequestObject.getTripConvFeeMessage() != null)) {
                return mPaymentRequestObject.getTripConvFeeMessage().get(cardOrBank);
            } else if (mPaymentRequestObject.getTrainRateRule() != null) {
                String percent = getServicePercentage(mPaymentRequestObject.getTrainRateRule(), cardOrBank);
                // Only the exact string "0.0", which is the default from getServicePercentage,
                // suppresses the fee message.
                if (!percent.equals("0.0"))
                    return CleartripTrainUtils.getTrainsFeeeMsg(mActivity, percent);
                else
                    return "";
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return "";
    }

    private ArrayList<String> countries;


    int userCardTypeId;
    AutoCompleteTextView billCountryAutoComplete;


    private boolean fullGiftVoucherPayment = false;

    PaymentRequestObject mPaymentRequestObject;
    private PriceEntity priceEntity;
    private PersonalizationManager manager;
    private CheckSavingsListener checkSavingsListener;


    /**
     * Card mode is the default until another mode is chosen.
     */
    private String paymentMode = "C";

    private WalletModel selectedWalletModel = null;

    private Activity mActivity;
    @Bind(R.id.txt_Money)
    TextView txtMoney;
    @Bind(R.id.txtTotal)
    TextView txtTotal;
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;
    /**
     * When set, the next updatePrice replays the wallet checkbox state once.
     */
    private boolean checkWalletBalance = false;
    private String issuingBankId;
    LinkedHashMap<String, String> strNetBankArray;
    @Bind(R.id.paymentWhenCheckedWalletLyt)
    LinearLayout paymentWhenCheckedWalletLyt;
    private boolean isWalletHaveEnoughBalance = false;
    private boolean isFullWalletPayment = false;
    private String lastPaymentMode;
    @Bind(R.id.partPayWalletNote)
    TextView partPayWalletNote;
    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;
    @Bind(R.id.balanceToPayValue)
    TextView balanceToPayValue;
    @Bind(R.id.paybleValue)
    TextView paybleValue;
    @Bind(R.id.walletValue)
    TextView walletValue;
    @Bind(R.id.payTotalAmount)
    TextView payTotalAmount;
    @Bind(R.id.payLaterAmount)
    TextView payLaterAmount;
    @Bind(R.id.btnNetbankingNormal)
    RadioButton btnNetbankingNormal;


    /**
     * When true, updatePrice leaves the fee and amount views untouched.
     */
    private boolean isPahCCRequired = false;


    private void setUpNetBankingBanksAndCountries() {
        countries = mPaymentRequestObject.getCountries();
        // The country list is sorted in place before it is handed to the adapter.
        Collections.sort(countries);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(mActivity, R.layout.amex_country_picker, countries);
        billCountryAutoComplete.setAdapter(countryAdapter);
        int color = getResources().getColor(android.R.color.black);
        billCountryAutoComplete.setTextColor(color);

        strNetBankArray = mPaymentRequestObject.getNetBankingBanks();
        // With no banks, the net-banking option is disabled and greyed out.
        if (strNetBankArray == null || strNetBankArray.size() == 0) {
            btnNetbankingNormal.setEnabled(false);
            btnNetbankingNormal.setClickable(false);
            btnNetbankingNormal.setTextColor(Color.LTGRAY);
        } else {
            if ("NB".equalsIgnoreCase(lastPaymentMode)) {
                // Preselect the bank last used for net banking
                String lastUsedBank = manager.getLastUsedBank();
                Set<Map.Entry<String, String>> entrySet = strNetBankArray.entrySet();
                if (entrySet != null) {
                    Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        // The last-used bank is matched by name, ignoring case. The first match is
                        // selected and the method ends.
                        if (next.getValue().equalsIgnoreCase(lastUsedBank)) {
                            setIssuingBank(next.getKey(),next.getValue());
                            return;
                        }
                    }
                }
            }
        }
    }

    private void updatePrice() {
        if(!isPahCCRequired) {
            // The fee for the current mode is stored on priceEntity before any total is read
            // below.
            double convFee = Double.parseDouble(getTripConvFee(paymentMode));
            this.priceEntity.setConvFee(convFee);
            double price = priceEntity.getTotalPrice();

            // For flight part-pay, the amount due now is the hold amount, and the balance is the
            // total minus the hold. A total of 10000 with a hold of 2000 gives "8000.0".
            if (isFlightsPartPayEnabled(mActivity)) {
                txtTotal.setText(mActivity.getString(R.string.pay_now));
                String balance = "";
                Results result = FlightPrefManager.getInstance().getFlightsPartPayObject();
                HashMap<String, String> flightsPartPayMessages = FlightPrefManager.getInstance().getFlightsPartPayMessages();
                price = Double.parseDouble(result.getHold_amt());
                StringBuilder partPayNote = new StringBuilder();
                try {

                    balance = String.valueOf(priceEntity.getTotalPrice() - Double.parseDouble(result.getHold_amt()));
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                try {
                    if (flightsPartPayMessages != null && null != flightsPartPayMessages.get("Payment screen")) {
                        partPayNote.append(flightsPartPayMessages.get("Payment screen")
                                .replace("<LOCK_FEE>", CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(result.getHold_amt())))
                                .replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(mActivity, balance))
                                .replace("<TIME>", result.getExpiry_date()));
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                try {
                    partPayNote.append("\n");
                    String tripConvFee = getTripConvFee(paymentMode);
                    String orginalPrice = null;
                    // The cast truncates the fee before an integer division, so "451.0" for 3
                    // passengers and 1 infant gives 451 / 2 = 225.
                    if (!TextUtils.isEmpty(tripConvFee)) {
                        // Convenience fee per passenger, infants excluded
                        orginalPrice = String.valueOf((int) Double.parseDouble(tripConvFee) /
                                (PreferencesManager.instance().getSearchCriteria().getPaxCount()-PreferencesManager.instance().getSearchCriteria().getInfants()));
                    }
                    if (orginalPrice == null) {
                        partPayNote.append(CleartripUtils.getFareWithCurrencySymbol(mActivity, priceEntity.getConvFee()));
                        partPayNote.append(mActivity.getString(R.string.flexi_pay_conv_fee_msg_fail));
                    } else {
                        partPayNote.append(CleartripUtils.getFareWithCurrencySymbol(mActivity, orginalPrice));
                        partPayNote.append(mActivity.getString(R.string.flexi_pay_conv_fee_msg));
                    }
                } catch (NumberFormatException e) {
                    partPayNote.append(CleartripUtils.getFareWithCurrencySymbol(mActivity, priceEntity.getConvFee()));
                    partPayNote.append(mActivity.getString(R.string.flexi_pay_conv_fee_msg_fail));
                    Crashlytics.log(Log.ERROR, "sc", PreferencesManager.instance().getSearchCriteria().toString());
                    CleartripUtils.handleException(e);
                }
                // These are the substrings to bold. If any of them cannot be formatted, only the
                // expiry date is bolded.
                String text[] = null;
                try {
                    text = new String[]{
                            CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(priceEntity.getTotalPrice())).toString(),
                            CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(result.getHold_amt())).toString(),
                            CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(result.getBalance_amt())).toString(),
                            result.getExpiry_date(),
                            CleartripUtils.getFareWithCurrencySymbol(mActivity, balance).toString()};
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (text != null) {
                    convFeeTextView.setText(CleartripStringUtils.makeSectionOfTextBold(partPayNote.toString(), text));
                } else {
                    convFeeTextView.setText(CleartripStringUtils.makeSectionOfTextBold(partPayNote.toString(), result.getExpiry_date()));
                }
            }
            // Hotel part-pay is checked after flight part-pay, so its amount wins if both apply.
            if (isPartPay(mActivity)) {
                txtTotal.setText(mActivity.getString(R.string.pay_now));
                price = hotelPartPayPreference.getPartPayAmount();
            }
            String amountToBePaid = String.valueOf(price).toString();
            if (!TextUtils.isEmpty(amountToBePaid)) {
                // This is kept for getAmountTobePaid, which returns null until this branch has
                // run.
                fullAmountToPay = amountToBePaid;
                txtMoney.setText(getPriceWithCurrencySymbol(amountToBePaid));

                if (PropertyUtil.isWalletPayment(mActivity)) {

                    // The wallet rows are filled only when the rounded balance is positive. The
                    // balance to pay is the price minus the wallet amount.
                    if (getRoundedOffWalletBalance() > 0) {
                        paybleValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(price)));
                        walletValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(getRoundedOffWalletBalance())));
                        balanceToPayValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf((price - getRoundedOffWalletBalance()))));

                        if (isFullWalletPayment) {
                            if (isPartPay(mActivity)) {
                                String note = getContext().getString(R.string.wallet_one_line_note_short).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(mActivity, hotelPartPayPreference.getPartPayAmount()));
                                partPayWalletNote.setText(note);
                            }
                            isWalletHaveEnoughBalance = true;
                            paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                            paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
                            // checkWalletBalance is a one-shot flag: the checkbox state is
                            // replayed once and then cleared.
                            if (checkWalletBalance) {
                                onCheckChangedOfWalletBalance(chkBoxWallet.isChecked(), true);
                                checkWalletBalance = false;
                            }
                        } else {
                            isWalletHaveEnoughBalance = false;
                            // A gift voucher that covers everything uses the unchecked-wallet
                            // layout.
                            if (fullGiftVoucherPayment) {
                                paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                                paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);

                            } else {
                                if (chkBoxWallet.isChecked()) {
                                    // For hotel part-pay with the wallet ticked, both layouts are
                                    // hidden and the one-line note carries the wallet and
                                    // remaining amounts.
                                    if (isPartPay(mActivity)) {
                                        paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                                        String note = getContext().getString(R.string.wallet_one_line_note).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(mActivity, getRoundedOffWalletBalance())).replace("<REMAININGAMOUNT>", CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf((price - getRoundedOffWalletBalance()))));
                                        partPayWalletNote.setText(note);
                                        paymentWhenUncheckedWalletLyt.setVisibility(View.GONE);

                                    } else {
                                        paymentWhenCheckedWalletLyt.setVisibility(View.VISIBLE);
                                        paymentWhenUncheckedWalletLyt.setVisibility(View.GONE);
                                    }
                                }

                                if (checkWalletBalance) {
                                    onCheckChangedOfWalletBalance(chkBoxWallet.isChecked(), true);
                                    checkWalletBalance = false;

                                }
                            }
                        }
                    }
                }
            }
        }

        if(checkSavingsListener!=null) {

            checkSavingsListener.updateFinalPrice();
            // The pay-later amount is the total minus the part-pay amount plus the part-pay fee.
            // With 5000, 1000 and 100, it shows 4100 now and 5100 in total. This block runs even
            // when isPahCCRequired skips the pricing above, and updateFinalPrice is called first
            // so the listener's price entity is current.
            if(isPartPay(mActivity)&&checkSavingsListener.getPriceEntity().getTotalPrice()-hotelPartPayPreference.getPartPayAmount()+hotelPartPayPreference.getPartPayFee()>0){
                Animation pulseAnimation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.pulse);
                payLaterAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getContext(),checkSavingsListener.getPriceEntity().getTotalPrice()-hotelPartPayPreference.getPartPayAmount()+hotelPartPayPreference.getPartPayFee()));
                payLaterAmount.setAnimation(pulseAnimation);

                payTotalAmount.setText(CleartripUtils.getFareWithCurrencySymbol(getContext(),String.valueOf(checkSavingsListener.getPriceEntity().getTotalPrice()+hotelPartPayPreference.getPartPayFee())));
                payTotalAmount.setAnimation(pulseAnimation);

            }
        }

    }

    /**
     * Looks up the processing-fee percentage for the payment mode: by issuingBankId for NB, by
     * userCardTypeId for C, and by the selected wallet id for TW. A missing entry takes the
     * configured default for that mode. Any other mode, or NB with no bank chosen, returns "0.0".
     */
    String getServicePercentage(TrainRateRule trainRateRule, String cardOrBank) {
        String percentage = "0.0";
        String key = "";
        try {

            // Each branch sets key before any lookup, so the catch falls back to the default for
            // the mode being priced. With no wallet selected, the tw lookup throws and the tw
            // default is returned.
            if ("NB".equalsIgnoreCase(cardOrBank)) {
                key = "nb";
                if (issuingBankId != null) {
                    if (trainRateRule.getNb().get(issuingBankId) != null) {
                        PaymentType paymentType = trainRateRule.getNb().get(issuingBankId);
                        percentage = paymentType.getP();
                    } else {
                        percentage = PropertyUtil.getTrainsDefaultProcessingFee(mActivity).get(key);
                    }

                }
            } else if ("C".equalsIgnoreCase(cardOrBank)) {
                key = "cc";
                if (String.valueOf(userCardTypeId) != null) {
                    if (trainRateRule.getCc().get(String.valueOf(userCardTypeId)) != null) {
                        PaymentType paymentType = trainRateRule.getCc().get(String.valueOf(userCardTypeId));
                        percentage = paymentType.getP();
                    } else {
                        percentage = PropertyUtil.getTrainsDefaultProcessingFee(mActivity).get(key);
                    }
                }
            } else if ("TW".equalsIgnoreCase(cardOrBank)) {
                key = "tw";
                if (trainRateRule.getTw().get(selectedWalletModel.getId()) != null) {
                    WalletModel walletModel = trainRateRule.getTw().get(selectedWalletModel.getId());
                    percentage = walletModel.getP();
                } else {
                    percentage = PropertyUtil.getTrainsDefaultProcessingFee(mActivity).get(key);
                }

            }
        } catch (Exception e) {
            // Fall back to the default processing fee of the payment type
            percentage = PropertyUtil.getTrainsDefaultProcessingFee(mActivity).get(key);
        }

        return percentage;
    }

    public void onPriceChanged() {
        updatePrice();
    }

    public String getAmountTobePaid() {

        return fullAmountToPay;
    }


    public String getPaymentMode() {
        return paymentMode;
    }



}
