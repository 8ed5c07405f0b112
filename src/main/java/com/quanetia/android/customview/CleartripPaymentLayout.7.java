package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.List;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {

    LinearLayout lytCardDetails;

    TextInputLayout creditCVV;

    protected List<CardDetails> cardDetails;

    @Bind(R.id.segmentPaymentNormal)
    RadioGroup segmentPaymentNormal;

    @Bind(R.id.lytNormal)
    RelativeLayout lytNormal;

    @Bind(R.id.txt_netBank)
    TextView txtSelectedBank;

    @Bind(R.id.normalLytShadow)
    View normalLytShadow;

    @Bind(R.id.lytToPayWithWallet)
    RelativeLayout lytToPayWithWallet;

    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;

    @Bind(R.id.btnNetbankingNormal)
    RadioButton btnNetbankingNormal;

    @Bind(R.id.bankWallet)
    RadioButton bankWallet;

    @Bind(R.id.textViewWalletLbl)
    TextView textViewWalletLbl;

    @Bind(R.id.txtViewWalletAmt)
    TextView txtViewWalletAmt;

    @Bind(R.id.couponCode)
    TextView couponCodeTextView;

    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;

    @Bind(R.id.txt_netBank_redirect)
    TextView redirectText;

    @Bind(R.id.btnSubmitPayment)
    Button btnSubmitPayment;

    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;

    @Bind(R.id.sellingCurrencyPrice)
    TextView txtSellMoney;

    @Bind(R.id.lytStoredCard)
    LinearLayout lytListStoredCards;
    @Bind(R.id.paymentWhenCheckedWalletLyt)
    LinearLayout paymentWhenCheckedWalletLyt;

    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;

    @Bind(R.id.partPayWalletNote)
    TextView partPayWalletNote;


    protected String userCardId = "", userCardType = "",
            userExpiryMonth = "",
            userExpiryYear = "";

    int userCardTypeId;

    private String issuingBankId;

    private String issuingBank;

    InputMethodManager imm;

    TextInputLayout storedCVV;

    /**
     * Set from cardDetails.size(). The row click handler uses it to bound its loop over row ids.
     */
    int storedCardCount = 0;

    CheckedTextView storeCardCheckBox;

    boolean isNetbankingEnabled;

    private Activity mActivity;

    PaymentRequestObject mPaymentRequestObject;

    private PersonalizationManager manager;

    private boolean checkWalletBalance = false;

    private boolean isStoredCard = false;

    private String convFeeMsg = "";

    private Product product;

    private String lastPaymentMode;

    private PriceEntity priceEntity;

    /**
     * Cleared in onCheckChangedOfWalletBalance when the balance branch is not taken.
     */
    private boolean isWalletHaveEnoughBalance = false;

    private String tripConvFee = "";

    /**
     * The payment mode code, "C" by default. It selects which convenience fee and fee message
     * apply.
     */
    private String paymentMode = "C";

    private boolean isPahCCRequired = false;

    private boolean isResumeRequired = true;



    public void onCheckChangedOfWalletBalance(boolean revertToOldSelection, boolean partPayWalletLocalChecked) {

        // With enough wallet balance the submit button pays with the wallet. Otherwise the wallet
        // amount is shown as a partial use and normal payment stays visible.
        if(isWalletHaveEnoughBalance) {
            btnSubmitPayment.setText(mActivity.getString(R.string.pay_with_wallet));
            textViewWalletLbl.setText(mActivity.getString(R.string.pay_with_wallet_bal));
            txtViewWalletAmt.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity,  String.valueOf(getRoundedOffWalletBalance())));
            txtViewWalletAmt.setTextColor(getResources().getColor(R.color.grey));
            paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
            paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
            if(revertToOldSelection) {
                // The mode is switched and the fee recalculated only when the mode actually
                // changes. Repeated calls with "WT" already set skip the recalculation.
                if (!paymentMode.equalsIgnoreCase("WT")) {
                    paymentMode = "WT";
                    addConvFeeAsPerPayment();
                }
                setupPaymentTabs(paymentMode);
                if(isPartPay(mActivity)){
                    partPayWalletNote.setVisibility(View.VISIBLE);
                }else{
                    partPayWalletNote.setVisibility(View.GONE);
                }
            } else {
                btnSubmitPayment.setText(mActivity.getString(R.string.pay_securely));
                lytToPayWithoutWallet.setVisibility(View.VISIBLE);
                lytToPayWithWallet.setVisibility(View.GONE);
                RadioButton radioButton;
                if(!partPayWalletLocalChecked) {
                    // Relies on a radio being checked in segmentPaymentNormal. With none checked,
                    // no button is found to click.
                    int selectedId = segmentPaymentNormal.getCheckedRadioButtonId();
                    radioButton = (RadioButton) findViewById(selectedId);
                    // Load restore default state
                    showDefaulLayout();
                    radioButton.performClick();
                }
                partPayWalletNote.setVisibility(View.GONE);
            }
        } else {
            // This is read before the button text is overwritten below. It is true only if the
            // button last showed the pay-with-wallet label.
            boolean performClick = btnSubmitPayment.getText().toString().equalsIgnoreCase(mActivity.getString(R.string.pay_with_wallet)) ? true : false;
            btnSubmitPayment.setText(mActivity.getString(R.string.pay_securely));
            textViewWalletLbl.setText(mActivity.getString(R.string.use_up_wallet_balance));
            txtViewWalletAmt.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity,  String.valueOf(getRoundedOffWalletBalance())));
            txtViewWalletAmt.setTextColor(getResources().getColor(R.color.grey));
            isWalletHaveEnoughBalance = false;
            lytToPayWithWallet.setVisibility(View.GONE);
            lytToPayWithoutWallet.setVisibility(View.VISIBLE);
            if(revertToOldSelection) {
                if((isPartPay(mActivity))){
                    paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                    paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
                }else{
                    paymentWhenCheckedWalletLyt.setVisibility(View.VISIBLE);
                    paymentWhenUncheckedWalletLyt.setVisibility(View.GONE);
                }
                if(isPartPay(mActivity)){
                    partPayWalletNote.setVisibility(View.VISIBLE);
                }else{
                    partPayWalletNote.setVisibility(View.GONE);
                }
            } else {
                paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
                partPayWalletNote.setVisibility(View.GONE);
            }
            // Leaving the pay-with-wallet state restores the default layout, then re-clicks the
            // checked payment radio so that option's own layout is applied again.
            if(performClick) {
                int selectedId = segmentPaymentNormal.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                // Load restore default state
                showDefaulLayout();
                radioButton.performClick();
            }

        }

    }

    public void addConvFeeAsPerPayment()  {
        tripConvFee = getTripConvFee(paymentMode);

        // An empty fee is treated as "0.0", so the zero checks below also cover it.
        if (TextUtils.isEmpty(tripConvFee)) {
            convFeeTextView.setVisibility(View.GONE);
            tripConvFee = "0.0";
        }

        // Only the exact strings "0.0" and "0" count as zero. A value such as "0.00" still shows
        // the fee message.
        if (!tripConvFee.equalsIgnoreCase("0.0") && !tripConvFee.equalsIgnoreCase("0")) {
            convFeeTextView.setVisibility(View.VISIBLE);
            convFeeMsg = getTripConvFeeMessage(paymentMode);
            convFeeTextView.setText(convFeeMsg);
        } else if(product == Product.LOCAL_TTD || product == Product.LOCAL_FNB) {
            convFeeTextView.setVisibility(View.GONE);
            convFeeMsg = getTripConvFeeMessage(paymentMode);
            if(!TextUtils.isEmpty(convFeeMsg)) {
                convFeeTextView.setText(convFeeMsg);
                convFeeTextView.setVisibility(View.VISIBLE);
            }
        } else {
            convFeeTextView.setVisibility(View.GONE);
        }

        // The price is updated before getTotalPrice is read, so the sell-currency line reflects
        // the current fee.
        updatePrice();

        String price = String.valueOf(priceEntity.getTotalPrice());

        // The sell-currency line is shown only when the preferred currency differs from the sell
        // currency. This method never hides it again.
        if(! mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(mPaymentRequestObject.getSellCurrency())) {
            txtSellMoney.setVisibility(View.VISIBLE);
            txtSellMoney.setText(mActivity.getString(R.string.value_in_)+mPaymentRequestObject.getSellCurrency()+": "+CleartripUtils.getFareWithCurrencySymbol(mActivity, price, mPaymentRequestObject.getSellCurrency()));
        }
    }


    public void showDefaulLayout() {
        // When isPahCCRequired is set, the normal payment segment and its shadow are hidden.
        // Stored cards and the card CVV stay visible.
        if(!isPahCCRequired) {
            lytNormal.setVisibility(View.VISIBLE);
            normalLytShadow.setVisibility(View.VISIBLE);
        } else {
            lytNormal.setVisibility(View.GONE);
            normalLytShadow.setVisibility(View.GONE);
        }
        lytListStoredCards.setVisibility(View.VISIBLE);
        lytListStoredCards.setOrientation(LinearLayout.VERTICAL);
        lytNetBanking.setVisibility(View.GONE);
        creditCVV.setVisibility(View.VISIBLE);
        redirectText.setVisibility(View.GONE);
    }

    private void updatePriceWithConvinienceFee() {
        // Resets the mode to "C" before the fee is calculated, so the fee always starts from that
        // mode.
        paymentMode = "C";
            checkWalletBalance = true;
           addConvFeeAsPerPayment();
        // Outside "IN", wallet and net banking are disabled when the country has no entry in the
        // enable map or its entry is false. Here the country comes from PreferencesManager, not
        // from the request object.
        if (!"IN".equalsIgnoreCase(mPaymentRequestObject.getCountryPreference())) {
            if (!PropertyUtil.isWalletEnabled(mActivity).containsKey(PreferencesManager.instance().getCountryPreference())
                    || !PropertyUtil.isWalletEnabled(mActivity).get(PreferencesManager.instance().getCountryPreference())) {
                bankWallet.setEnabled(false);
                bankWallet.setClickable(false);
                bankWallet.setTextColor(Color.LTGRAY);
            }

            if (!PropertyUtil.isNetbankingEnabled(mActivity).containsKey(PreferencesManager.instance().getCountryPreference())
                    || !PropertyUtil.isNetbankingEnabled(mActivity).get(PreferencesManager.instance().getCountryPreference())) {
                btnNetbankingNormal.setEnabled(false);
                btnNetbankingNormal.setClickable(false);
                btnNetbankingNormal.setTextColor(Color.LTGRAY);
            }
        }
    }

    public void setIssuingBank(String issuingBank, String issuingBankId) {
        isResumeRequired = false;
        this.issuingBank = issuingBank;
        this.issuingBankId = issuingBankId;
        txtSelectedBank.setText(issuingBank);
        redirectText.setVisibility(View.VISIBLE);
        // The fee is recalculated on a bank change only when the request enables updates on card
        // change.
        if (mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()) {
            addConvFeeAsPerPayment();
        }
    }

    public LinearLayout storedCardsLayout() {
        boolean hasStoredCards = false;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardDetails = getFilteredStoredCard();
        // Stored cards appear only for a logged-in user with at least one filtered card. Otherwise
        // only the new-card entry is added.
        if (mPaymentRequestObject.isUserLoggedStatus() && cardDetails != null && cardDetails.size() > 0) {
            // Reordering happens before index 0 is read, so whichever card ends up first becomes
            // the preselected default.
            if ("C".equalsIgnoreCase(lastPaymentMode)) {
                reArrangeCards(manager.getLastUsedCardDetails(), cardDetails);
            }
            isStoredCard = true;
            userCardId = cardDetails.get(0).getId();
            userCardType = cardDetails.get(0).getType();
            // Reads the first six digits of the stored number, so the number must have at least
            // six characters.
            userCardTypeId = CreditCardType.getCardID(cardDetails.get(0).getNumber().substring(0, 6));
            userExpiryMonth = cardDetails.get(0).getExp_month();
            userExpiryYear = cardDetails.get(0).getExp_year();
            // One holder is reused for every row, so its getters point at the current row's views
            // only during that row's pass. Afterwards they point at the last row inflated.
            final CardViewHolder holder = new CardViewHolder();
            storedCardCount = cardDetails.size();
            for (int i = 0; i < storedCardCount; i++) {
                View view = inflater.inflate(R.layout.storedcards_leg, layout, false);
                holder.setCardNumber((TextView) view.findViewById(R.id.storedcardNum));
                holder.setBtnCardCheck((RadioButton) view.findViewById(R.id.checkStoredCard));
                holder.setLytCards((RelativeLayout) view.findViewById(R.id.lytCards));
                holder.setImgStoredCard((ImageView) view.findViewById(R.id.imgStoredCard));
                holder.setEditCVV((TextInputLayout) view.findViewById(R.id.storedCardCvv_wrapper));
                holder.setStoredCvvLayout((RelativeLayout) view.findViewById(R.id.lytStoredCardCVV));
                // The first card starts checked with its CVV field shown. It also becomes the
                // default stored card.
                if (i == 0) {
                    holder.getBtnCardCheck().setChecked(true);
                    holder.getStoredCvvLayout().setVisibility(View.VISIBLE);
                    storedCVV = holder.getEditCVV();
                    if ("Maestro".equalsIgnoreCase(userCardType)) {
                        holder.getEditCVV().setHint(mActivity.getString(R.string.cvv_is_optional));
                    } else {
                        holder.getEditCVV().setHint(mActivity.getString(R.string.cvv));
                    }
                    if (mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()) {
                        addConvFeeAsPerPayment();
                    }
                }
                String cardLogo = CreditCardType.getCardLogo(cardDetails.get(i).getType());
                int identifier = getResources()
                        .getIdentifier(mActivity.getPackageName() + ":drawable/" + cardLogo, null, null);
                holder.getImgStoredCard().setImageResource(identifier);
                if (CleartripDeviceUtils.isLargeText(mActivity)) {
                    holder.getCardNumber().setTextAppearance(mActivity, R.style.txt_black14_medium);
                }
                try {
                    holder.getCardNumber()
                            .setText(CleartripUtils.getStoredCardNumberWithSpace(cardDetails.get(i).getNumber()));
                    // Ids encode the card position: card/row (x10), radio (x11), cvv (x12), cvv layout (x13)
                    holder.getCardNumber().setId((i + 1) * 10);
                    holder.getLytCards().setId((i + 1) * 10);
                    holder.getBtnCardCheck().setId((i + 1) * 11);
                    holder.getEditCVV().setId((i + 1) * 12);
                    holder.getStoredCvvLayout().setId((i + 1) * 13);
                    holder.getEditCVV().getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                holder.getLytCards().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cardView) {
                        // Rows are found again by id: the row id is (i + 1) * 10, so id / 10 is
                        // the 1-based card position. For the third card (i = 2) the row is 30, its
                        // radio 33, its CVV 36 and its CVV layout 39, and 30 / 10 - 1 = 2 indexes
                        // cardDetails.
                        View radioView = findViewById(cardView.getId() / 10 * 11);
                        RelativeLayout cvvLayout = (RelativeLayout) findViewById(cardView.getId() / 10 * 13);
                        View cvvView = findViewById(cardView.getId() / 10 * 12);
                        if (cvvView != null && cvvView instanceof TextInputLayout) {
                            // storedCVV is switched to the clicked row's field before the hint,
                            // focus and keyboard calls below act on it.
                            storedCVV = (TextInputLayout) cvvView;
                        }
                        // Walks every row by position 1..storedCardCount, unchecking the other
                        // radios and hiding the other CVV fields, so only the clicked card shows
                        // as selected.
                        for (int position = 1; position <= storedCardCount; position++) {
                            View otherRadio = findViewById(position * 11);
                            if (position * 11 != cardView.getId() / 10 * 11 && otherRadio instanceof RadioButton) {
                                ((RadioButton) otherRadio).setChecked(false);
                            }
                            RelativeLayout otherCvvLayout = (RelativeLayout) findViewById(position * 13);
                            if (position * 13 != cardView.getId() / 10 * 13) {
                                otherCvvLayout.setVisibility(View.GONE);
                            }
                        }
                        CleartripPaymentLayout.access$800(CleartripPaymentLayout.this);
                        setUpAmexCard(false);
                        cvvLayout.setVisibility(View.VISIBLE);
                        if (radioView != null && radioView instanceof RadioButton) {
                            ((RadioButton) radioView).setChecked(true);
                        }
                        CleartripPaymentLayout.access$100(CleartripPaymentLayout.this).setChecked(false);
                        storeCardCheckBox.setVisibility(View.GONE);
                        lytCardDetails.setVisibility(View.GONE);
                        // The selected card's id, type and expiry come from the list position
                        // recovered from the row id, so rows must stay in cardDetails order.
                        userCardId = cardDetails.get(cardView.getId() / 10 - 1).getId();
                        userCardType = cardDetails.get(cardView.getId() / 10 - 1).getType();
                        userExpiryMonth = cardDetails.get(cardView.getId() / 10 - 1).getExp_month();
                        userExpiryYear = cardDetails.get(cardView.getId() / 10 - 1).getExp_year();
                        if ("Maestro".equalsIgnoreCase(userCardType)) {
                            storedCVV.setHint(mActivity.getString(R.string.cvv_is_optional));
                        } else {
                            storedCVV.setHint(mActivity.getString(R.string.cvv));
                        }
                        storedCVV.requestFocus();
                        imm.showSoftInput(storedCVV, InputMethodManager.SHOW_IMPLICIT);
                        isStoredCard = true;
                        // Recalculates the fee for the newly selected card under the same flag
                        // used for bank changes.
                        if (mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()) {
                            addConvFeeAsPerPayment();
                        }
                        holder.getEditCVV().setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent event) {
                                // Enter in the CVV field moves focus to the coupon code and
                                // consumes the key.
                                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                    couponCodeTextView.requestFocus();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
                layout.addView(view);
            }
            hasStoredCards = true;
        }
        // The new-card entry is always appended after any stored cards, including when there are
        // none.
        layout.addView(getNewCard(layout, hasStoredCards));
        return layout;
    }
}
