package com.quanetia.android.customview;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PersonalizationManager;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.partPayWalletNote)
    TextView partPayWalletNote;
    @Bind(R.id.paybleValue)
    TextView paybleValue;
    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;
    @Bind(R.id.couponCode)
    TextView couponCodeTextView;
    @Bind(R.id.lyt_padding_coupon_payment_lyt)
    RelativeLayout lytPaddingCouponPaymentLyt;
    @Bind(R.id.txtTotalFare)
    TextView txtTotalFareForDiscount;
    @Bind(R.id.etxtCouponcode_wrapper)
    TextInputLayout txtCouponCode;
    @Bind(R.id.couponCodeSuccessLyt)
    LinearLayout couponCodeSuccessLyt;
    @Bind(R.id.lyt_coupon)
    RelativeLayout couponLayout;
    @Bind(R.id.walletValue)
    TextView walletValue;
    @Bind(R.id.balanceToPayValue)
    TextView balanceToPayValue;
    @Bind(R.id.paymentWhenCheckedWalletLyt)
    LinearLayout paymentWhenCheckedWalletLyt;
    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;
    @Bind(R.id.textViewWalletLbl)
    TextView textViewWalletLbl;
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    @Bind(R.id.txtViewWalletAmt)
    TextView txtViewWalletAmt;
    @Bind(R.id.walletPayIcon)
    ImageView walletPayIcon;
    @Bind(R.id.walletInfotxt)
    TextView walletInfotxt;
    @Bind(R.id.lytBankWallet)
    LinearLayout lytBankWallet;
    @Bind(R.id.lytBankWalletContainer)
    LinearLayout lytBankWalletContainer;
    @Bind(R.id.lytWallet)
    RelativeLayout lytCleartripWallet;
    @Bind(R.id.lytStoredCard)
    LinearLayout lytListStoredCards;
    @Bind(R.id.lytNormal)
    RelativeLayout lytNormal;
    @Bind(R.id.segmentPaymentNormal)
    RadioGroup segmentPaymentNormal;
    @Bind(R.id.bankWallet)
    RadioButton bankWallet;
    @Bind(R.id.bankWalletNotice)
    TextView bankWalletNotice;
    @Bind(R.id.txt_pay_at_hotel_policy)
    TextView txt_pay_at_hotel_policy;
    @Bind(R.id.payLaterAmount)
    TextView payLaterAmount;
    @Bind(R.id.payNowAmount)
    TextView payNowAmount;
    @Bind(R.id.payTotalAmount)
    TextView payTotalAmount;
    @Bind(R.id.partPayBreakUpLayout)
    LinearLayout partPayBreakUpLayout;
    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;
    @Bind(R.id.sellingCurrencyPrice)TextView txtSellMoney;
    @Bind(R.id.txt_Money)TextView txtMoney;
    @Bind(R.id.btnSubmitPayment)Button btnSubmitPayment;
    @Bind(R.id.txtTotal)TextView txtTotal;
    @Bind(R.id.lytToPayWithWallet)RelativeLayout lytToPayWithWallet;
    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;
    @Bind(R.id.normalLytShadow)View normalLytShadow;
    @Bind(R.id.btnNetbankingNormal)RadioButton btnNetbankingNormal;
    @Bind(R.id.btnCreditNormal)RadioButton btnCreditNormal;
    @Bind(R.id.txt_netBank)TextView txtSelectedBank;
    @Bind(R.id.txt_netBank_redirect)
    TextView redirectText;
    @Bind(R.id.trains_captcha)LinearLayout captchaLayout;
    @Bind(R.id.txtPayAtHotelCardVerification)RelativeLayout txtPayAtHotelCardVerification;
    @Bind(R.id.check_savings)Button checkSavings;
    @Bind(R.id.captchaImage1)ImageView captchaImage1;
    @Bind(R.id.captchaImage2)ImageView captchaImage2;
    @Bind(R.id.captchaImage3)ImageView captchaImage3;
    @Bind(R.id.captchaInput_wrapper)
    TextInputLayout captchaInput;
    @Bind(R.id.terms_and_condition)TextView termsAndCondtion;
    private CheckSavingsListener checkSavingsListener;
    /**
     * Implemented by the host screen; it receives the values to store as preferences and the
     * finished PaymentObject to submit.
     */
    public interface PaymentCallback {
        void setInPreferenceMangaer(String address, String city, boolean otherWalletEnabled, String issuingBankId, boolean isFflexiplayEnabled);

        void makePayment(PaymentObject paymentObject);
    }

    private ArrayList<String> countries;
    LinearLayout amexLayout;
    protected List<CardDetails> cardDetails;
    private Activity mActivity;
    protected String userCardId = "";
    protected String userCardType = "";
    protected String userExpiryMonth = "";
    protected String userExpiryYear = "";
    int userCardTypeId;
    Dialog dialog;
    PaymentRequestObject mPaymentRequestObject;
    protected int mYear;
    protected int mMonth;
    InputMethodManager imm;
    CheckedTextView storeCardCheckBox;
    String fullAmountToPay;
    BookingPolicy bookingPolicy = null;
    TextInputLayout billFN, billLN, billAdd, billCountry, billCity, billPin, storedCVV, creditCVV, expiryDate;
    private TextInputLayout cardNumber;
    TextView txtExpMonth, txtExpYear;
    PaymentCallback mPaymentCallback;
    LinearLayout lytCardDetails;
    boolean isOtherWalletEnabled, isNetbankingEnabled, isCardPaymentEnabled, isCleartripWalletEnabled;
    ImageView amexCard, maestroCard, rupayCard, masterCard, visaCard;
    boolean isCouponCodeApplied = false;
    String couponCodeAppliedAmount = "";
    AutoCompleteTextView billCountryAutoComplete;
    private static String[] captchaValues = {"gyuYx8", "jsdft9", "xikng3"};
    /**
     * Derived from the array length, so it stays three while the array holds three entries. The
     * array must be declared above this line, because Java rejects a forward reference to a static
     * field in an initializer.
     */
    private static final int CAPTCHA_IMAGE_COUNT = captchaValues.length;

    int storedCardCount = 0;
    String couponPromoLink = "";
    private String issuingBank;
    LinkedHashMap<String, String> strNetBankArray;
    private String issuingBankId;

    private StringBuffer str;
    private String captchValue;

    private PriceEntity priceEntity;
    private Product product;
    private PersonalizationManager manager;

    private RadioButton creditRadio;
    private boolean isFlexiPlayEnabled;
    private boolean isVerticalBookFlow;
    private String billName;
    private String lastPaymentMode;
    private String url;
    /**
     * Holds the fully qualified class name, for use as a log tag.
     */
    private String DEBUGTAG = CleartripPaymentLayout.class.getName();
    private boolean checkWalletBalance = false;
    private String couponCode = "";
    private boolean isStoredCard = false;
    private boolean isAmexCard = false;
    private String convFeeMsg = "";
    private boolean isWalletHaveEnoughBalance = false;
    private boolean isFullWalletPayment = false;
    private String tripConvFee = "";
    private boolean isErrorCodeSet = false;
    private boolean isCaptchaEnabled = false;
    private boolean isCouponLayoutEnabled = false;
    private boolean isAmexCardSupported = true;
    private boolean isSaveCardEnabled = false;
    private boolean isSaveCardForFutureEnabled = true;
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
    private boolean isVBFCouponApplied = false;
    private boolean isAmexAddressRequired = false;
    /**
     * Taken from HotelPartPayPreference.instance() when each layout is constructed.
     */
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();

    /**
     * Kept in a field so the same listener instance can be attached to the wallet check box
     * wherever it is needed.
     */
    CompoundButton.OnCheckedChangeListener walletListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Every checked-state change of the wallet box goes through
            // onCheckChangedOfWalletBalance, always with false as the second argument.
            CleartripPaymentLayout.this.onCheckChangedOfWalletBalance(isChecked, false);
        }
    };

    private boolean isResumeRequired = true;

    /**
     * Receives month, year and day in that order; the day is ignored because only month and year
     * are kept and written into the expiry field.
     */
    private CleartripUtils.OnCustomDateSetListener mDateSetListener = new CleartripUtils.OnCustomDateSetListener() {
        @Override
        public void onDateSelected(int mMonth, int mYear, int day) {
            // The parameters mMonth and mYear shadow the fields of the same names, so the
            // outer-class qualifier is required here; without it each parameter would be assigned
            // to itself and the fields would never change.
            CleartripPaymentLayout.this.mYear = mYear;
            CleartripPaymentLayout.this.mMonth = mMonth;
            // Month is zero-based; shown as a two-digit month followed by the year
            if (CleartripPaymentLayout.this.mMonth > 8) {
                // Left-to-right evaluation adds the ints before joining the string, so month index
                // 9 gives "10 " followed by the year rather than "91".
                CleartripPaymentLayout.this.expiryDate.getEditText()
                        .setText(CleartripPaymentLayout.this.mMonth + 1 + " " + CleartripPaymentLayout.this.mYear);
            } else {
                // The parentheses make the month addition happen before string concatenation;
                // without them month index 8 would render as "081" instead of "09".
                CleartripPaymentLayout.this.expiryDate.getEditText()
                        .setText("0" + (CleartripPaymentLayout.this.mMonth + 1) + " "
                        + CleartripPaymentLayout.this.mYear);
            }
        }
    };

    private boolean isCoupanCodeInitialised = false;
}
