/*
 * Builds and runs a checkout payment form inside a LinearLayout. It covers card, net banking and
 * third-party wallet tabs, stored and newly typed cards, an in-app wallet balance toggle, coupon
 * and voucher savings, an optional captcha, and pay-at-hotel and part-payment variants. A host
 * calls initialize with a PaymentRequestObject, a PaymentCallback and a PriceEntity. That call
 * builds the card list, wallet rows and bank data, then preselects a tab from the last payment
 * mode saved in PersonalizationManager. Tab clicks set the paymentMode field and call
 * setupPaymentTabs, which toggles layouts and runs addConvFeeAsPerPayment and updatePrice, so the
 * fee and amount written to priceEntity follow the chosen mode. On submit, validateCard checks the
 * inputs, getPaymentObject packs them into request parameters and PaymentCallback.makePayment
 * receives the result; many methods first forward to a HanselCrashReporter Patch when one exists.
 */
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
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import butterknife.ButterKnife;
import com.quanetia.android.utils.CleartripDeviceUtils;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.Iterator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.utils.PropertyUtil;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import java.util.Calendar;
import android.util.Log;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.LocalyticsConstants;
import com.crashlytics.android.Crashlytics;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import java.util.HashMap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.model.trains.PaymentType;
import com.quanetia.android.model.trains.TrainRateRule;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.NumberUtils;
import com.facebook.FacebookSdk;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.quanetia.android.model.users.CreditCardType;
import com.quanetia.android.activity.common.NetBankingActivity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.date.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import android.text.Html;
import android.text.SpannableStringBuilder;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import java.text.DecimalFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;

@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.partPayWalletNote)
    TextView partPayWalletNote;
    /**
     * paybleValue, walletValue and balanceToPayValue form the wallet breakdown that updatePrice
     * fills when the rounded wallet balance is positive. Example: a price of 1200 and a balance of
     * 500 show 1200, 500 and 700.
     */
    @Bind(R.id.paybleValue)
    TextView paybleValue;
    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;
    /**
     * Shows the failure message of a coupon check, set by setCouponCodeLayout. Tab switches hide
     * it, and so does a later edit to the coupon code.
     */
    @Bind(R.id.couponCode)
    TextView couponCodeTextView;
    @Bind(R.id.lyt_padding_coupon_payment_lyt)
    RelativeLayout lytPaddingCouponPaymentLyt;
    @Bind(R.id.txtTotalFare)
    TextView txtTotalFareForDiscount;
    @Bind(R.id.etxtCouponcode_wrapper)
    TextInputLayout txtCouponCode;
    /**
     * Rebuilt by setCouponCodeLayout on each successful check. It holds one row per success
     * message, plus one grey notes row when notes exist.
     */
    @Bind(R.id.couponCodeSuccessLyt)
    LinearLayout couponCodeSuccessLyt;
    /**
     * The coupon entry row. It is hidden in the "PP" modes, in retry view and when coupons are
     * disabled.
     */
    @Bind(R.id.lyt_coupon)
    RelativeLayout couponLayout;
    @Bind(R.id.walletValue)
    TextView walletValue;
    @Bind(R.id.balanceToPayValue)
    TextView balanceToPayValue;
    /**
     * The checked row holds the wallet breakdown when the balance covers only part of the price;
     * the unchecked row is shown otherwise. updatePrice, onCheckChangedOfWalletBalance and
     * setListenersAndVisiblity switch the two rows between them.
     */
    @Bind(R.id.paymentWhenCheckedWalletLyt)
    LinearLayout paymentWhenCheckedWalletLyt;
    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;
    @Bind(R.id.textViewWalletLbl)
    TextView textViewWalletLbl;
    /**
     * The wallet opt-in box. walletListener is attached in setListenersAndVisiblity, and
     * initialize checks the box when the rounded balance is above zero, so a change of state there
     * already runs onCheckChangedOfWalletBalance.
     */
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    @Bind(R.id.txtViewWalletAmt)
    TextView txtViewWalletAmt;
    @Bind(R.id.walletPayIcon)
    ImageView walletPayIcon;
    /**
     * Body text of the full-payment panel: wallet_info in "WT" mode and gift_voucher_info in "GV"
     * mode, both set by setupPaymentTabs.
     */
    @Bind(R.id.walletInfotxt)
    TextView walletInfotxt;
    /**
     * Panel for third-party wallets, shown only in "TW". Its container lytBankWalletContainer is
     * emptied and refilled by initialize and emptied again by the "PP" mode switches.
     */
    @Bind(R.id.lytBankWallet)
    LinearLayout lytBankWallet;
    @Bind(R.id.lytBankWalletContainer)
    LinearLayout lytBankWalletContainer;
    /**
     * The whole in-app wallet row. initialize shows it only when the XML flag and
     * PropertyUtil.isWalletPayment allow it and the rounded balance is positive, and a tap on the
     * row flips chkBoxWallet.
     */
    @Bind(R.id.lytWallet)
    RelativeLayout lytCleartripWallet;
    /**
     * Container that initialize refills with storedCardsLayout(): one row per stored card,
     * followed by the new-card form.
     */
    @Bind(R.id.lytStoredCard)
    LinearLayout lytListStoredCards;
    @Bind(R.id.lytNormal)
    RelativeLayout lytNormal;
    /**
     * RadioGroup of the mode tabs. Its checked radio is clicked again after showDefaulLayout to
     * rebuild the current tab, so at least one radio must stay checked.
     */
    @Bind(R.id.segmentPaymentNormal)
    RadioGroup segmentPaymentNormal;
    /**
     * The third-party wallet tab. It is visible only when the request lists wallets, and outside
     * country preference "IN" it is greyed out unless the per-country PropertyUtil flag allows it.
     */
    @Bind(R.id.bankWallet)
    RadioButton bankWallet;
    @Bind(R.id.bankWalletNotice)
    TextView bankWalletNotice;
    /**
     * Policy line shown only in the "PP" tab. Its text and trailing link come from
     * setPolicyforPAHCC or setPolicyforBookingCom, whichever ran last.
     */
    @Bind(R.id.txt_pay_at_hotel_policy)
    TextView txt_pay_at_hotel_policy;
    @Bind(R.id.payLaterAmount)
    TextView payLaterAmount;
    @Bind(R.id.payNowAmount)
    TextView payNowAmount;
    @Bind(R.id.payTotalAmount)
    TextView payTotalAmount;
    /**
     * Pay-now, pay-later and total breakdown. Only setPartPaymentMode makes it visible; the other
     * mode switches hide it.
     */
    @Bind(R.id.partPayBreakUpLayout)
    LinearLayout partPayBreakUpLayout;
    /**
     * Tapping this row, or the bank name, starts NetBankingActivity with the serialized bank map.
     */
    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;
    /**
     * Price restated in the sell currency. It is made visible only when the user's currency
     * preference differs from the sell currency.
     */
    @Bind(R.id.sellingCurrencyPrice)TextView txtSellMoney;
    /**
     * Amount due in the chosen currency, formatted by getPriceWithCurrencySymbol inside
     * updatePrice.
     */
    @Bind(R.id.txt_Money)TextView txtMoney;
    /**
     * Its label also serves as state. onCheckChangedOfWalletBalance looks for pay_with_wallet and
     * clearCoupan looks for book_now, so changing these strings or where they are set changes
     * behaviour.
     */
    @Bind(R.id.btnSubmitPayment)Button btnSubmitPayment;
    @Bind(R.id.txtTotal)TextView txtTotal;
    /**
     * Panel shown instead of lytToPayWithoutWallet when the in-app wallet or a gift voucher pays
     * the whole amount.
     */
    @Bind(R.id.lytToPayWithWallet)RelativeLayout lytToPayWithWallet;
    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;
    @Bind(R.id.normalLytShadow)View normalLytShadow;
    @Bind(R.id.btnNetbankingNormal)RadioButton btnNetbankingNormal;
    @Bind(R.id.btnCreditNormal)RadioButton btnCreditNormal;
    @Bind(R.id.txt_netBank)TextView txtSelectedBank;
    /**
     * Net banking redirect note. It appears only after a bank has been chosen.
     */
    @Bind(R.id.txt_netBank_redirect)
    TextView redirectText;
    /**
     * Captcha block, visible while isCaptchaEnabled is true. setUpCaptcha shows exactly one of the
     * three images in it.
     */
    @Bind(R.id.trains_captcha)LinearLayout captchaLayout;
    /**
     * Card-verification note shown only in the "PP" tab.
     */
    @Bind(R.id.txtPayAtHotelCardVerification)RelativeLayout txtPayAtHotelCardVerification;
    /**
     * Coupon check button; onClick handles it under R.id.check_savings.
     */
    @Bind(R.id.check_savings)Button checkSavings;
    @Bind(R.id.captchaImage1)ImageView captchaImage1;
    @Bind(R.id.captchaImage2)ImageView captchaImage2;
    @Bind(R.id.captchaImage3)ImageView captchaImage3;
    @Bind(R.id.captchaInput_wrapper)
    TextInputLayout captchaInput;
    /**
     * Terms line built by initBookingPolicy. It is hidden when there is no booking policy text and
     * in the "PP" modes.
     */
    @Bind(R.id.terms_and_condition)TextView termsAndCondtion;
    /**
     * Optional host hook. When set, each updatePrice calls updateFinalPrice on it and reads its
     * PriceEntity to refresh the hotel part-pay amounts.
     */
    private CheckSavingsListener checkSavingsListener;
    /**
     * Host contract for submitting. validateAndSendPayment hands the built PaymentObject to
     * makePayment after validation passes.
     */
    public interface PaymentCallback {
        void setInPreferenceMangaer(String address, String city, boolean otherWalletEnabled, String issuingBankId, boolean isFflexiplayEnabled);

        void makePayment(PaymentObject paymentObject);
    }

    /**
     * Country names for the billing country picker, sorted in setUpNetBankingBanksAndCountries.
     * For card type 3 with a required address, validateCard rejects a billing country missing from
     * a non-empty list.
     */
    private ArrayList<String> countries;
    /**
     * Extra billing block of card type 3 inside the newest card form. setUpAmexCard shows or hides
     * it.
     */
    LinearLayout amexLayout;
    /**
     * Stored cards after getFilteredStoredCard and reArrangeCards. Stored-card row i shows index
     * i, which the row click handler recovers as view id / 10 - 1.
     */
    protected List<CardDetails> cardDetails;
    private Activity mActivity;
    private Context mContext;
    /**
     * The stored card currently chosen. These are set from the first card in storedCardsLayout and
     * replaced on each row click; validateCard and getPaymentObject read them while isStoredCard
     * is true.
     */
    protected String userCardId = "";
    protected String userCardType = "";
    protected String userExpiryMonth = "";
    protected String userExpiryYear = "";
    /**
     * Numeric card type from CreditCardType.getCardID, taken from a stored card's first six
     * characters or from the typed digits. getServicePercentage uses it as the key into the train
     * cc rates.
     */
    int userCardTypeId;
    /**
     * Policy dialog built lazily and cached by showPahCCPolicyDialog or showBookingPolicyDialog.
     * Once built it is only shown again, never rebuilt.
     */
    Dialog dialog;
    /**
     * Request data set by initialize. Many methods read it without a null check, so initialize has
     * to run before them.
     */
    PaymentRequestObject mPaymentRequestObject;
    /**
     * Starting values for the expiry picker. initialize sets the current year and zero-based
     * month, and mDateSetListener replaces them with the last choice.
     */
    protected int mYear;
    protected int mMonth;
    InputMethodManager imm;
    CheckedTextView storeCardCheckBox;
    /**
     * Last amount due computed by updatePrice, as String.valueOf(double), e.g. "1250.0".
     * getAmountTobePaid returns it, and it is null until updatePrice first sets it.
     */
    String fullAmountToPay;
    BookingPolicy bookingPolicy = null;
    /**
     * Fields of the newest card form. getNewCard reassigns all of them every time it inflates a
     * form, so they always point at the form built last.
     */
    TextInputLayout billFN, billLN, billAdd, billCountry, billCity, billPin, storedCVV, creditCVV, expiryDate;
    private TextInputLayout cardNumber;
    TextView txtExpMonth, txtExpYear;
    PaymentCallback mPaymentCallback;
    LinearLayout lytCardDetails;
    /**
     * isCleartripWalletEnabled gates the in-app wallet row, the wallet repricing blocks and the
     * ct_user_wallet_enabled request parameter.
     */
    boolean isOtherWalletEnabled, isNetbankingEnabled, isCardPaymentEnabled, isCleartripWalletEnabled;
    ImageView amexCard, maestroCard, rupayCard, masterCard, visaCard;
    /**
     * True after a successful coupon check or applyCoupan. The next edit to the coupon text clears
     * it through CouponCodeTextWatcher, and getPaymentObject sends couponCodeAppliedAmount only
     * while it is true.
     */
    boolean isCouponCodeApplied = false;
    String couponCodeAppliedAmount = "";
    AutoCompleteTextView billCountryAutoComplete;
    /**
     * Expected answers, index-aligned with captchaImage1 to captchaImage3 as chosen in
     * setUpCaptcha. validateCaptchaInput compares the input against them ignoring case.
     */
    private static String[] captchaValues = {"gyuYx8", "jsdft9", "xikng3"};
    /**
     * Bound for Random.nextInt, so the answer index is 0, 1 or 2. It must match the number of
     * image branches in setUpCaptcha.
     */
    private static final int CAPTCHA_IMAGE_COUNT = captchaValues.length;

    /**
     * Number of stored-card rows. The loops that walk view ids 11, 22, … and 13, 26, … rely on it,
     * and getNewCard gives the new-card radio id (storedCardCount + 1) * 11.
     */
    int storedCardCount = 0;
    /**
     * Promo link from the last coupon error. multiCouponDiscount resets it at the start, and it is
     * read only when the more span is tapped.
     */
    String couponPromoLink = "";
    /**
     * Bank name shown in txtSelectedBank and sent as the PaymentObject's issuing bank. An empty
     * value makes validateCard fail in "NB" mode.
     */
    private String issuingBank;
    /**
     * Bank map from the request. It is serialized into the NetBankingActivity intent and searched
     * for the last used bank.
     */
    LinkedHashMap<String, String> strNetBankArray;
    /**
     * Bank id sent as issuing_bank, saved as the last bank code, and used as the key for train net
     * banking rates.
     */
    private String issuingBankId;

    /**
     * Error text collected by validateCard and recreated on each call. Callers show it, or its
     * first sentence, in a toast.
     */
    private StringBuffer str;
    /**
     * Expected captcha answer set by setUpCaptcha; null until the captcha is set up.
     */
    private String captchValue;

    /**
     * Shared with the host through initialize. This class writes its convFee (updatePrice,
     * checkFullWalletBalance) and its coupon discount and tax (updateCoupanAmt), and reads
     * getTotalPrice for each amount it shows.
     */
    private PriceEntity priceEntity;
    /**
     * Product taken from the request. It decides analytics events, part-pay rules, local-product
     * fee display, the terms link target and the kind of coupon request sent.
     */
    private Product product;
    /**
     * Persists the last payment mode, card, bank and third-party wallet. validateAndSendPayment
     * writes them and the next form reads them to preselect its choices.
     */
    private PersonalizationManager manager;

    /**
     * Radio of the new-card form. Its id (storedCardCount + 1) * 11 places it in the same id
     * sequence as the stored-card radios.
     */
    private RadioButton creditRadio;
    private boolean isFlexiPlayEnabled;
    private boolean isVerticalBookFlow;
    private String billName;
    /**
     * Mode saved by the previous submit. It is read once in initUI and steers the tab preselection
     * in initialize, the bank preselection and the stored-card order.
     */
    private String lastPaymentMode;
    private String url;
    private String DEBUGTAG = CleartripPaymentLayout.class.getName();
    /**
     * One-shot flag. When it is true, the next updatePrice with a positive wallet balance calls
     * onCheckChangedOfWalletBalance(…, true) and then clears it.
     */
    private boolean checkWalletBalance = false;
    private String couponCode = "";
    /**
     * True when a stored-card row is the active choice. It decides whether validateCard and
     * getPaymentObject use the stored-card fields or the typed form.
     */
    private boolean isStoredCard = false;
    private boolean isAmexCard = false;
    private String convFeeMsg = "";
    /**
     * isFullWalletPayment is set by checkFullWalletBalance when the rounded balance covers the
     * amount due. updatePrice copies it into isWalletHaveEnoughBalance, which picks the branch
     * onCheckChangedOfWalletBalance takes.
     */
    private boolean isWalletHaveEnoughBalance = false;
    private boolean isFullWalletPayment = false;
    private String tripConvFee = "";
    /**
     * When true, validateAndSendPayment and the coupon check skip their toast, because the error
     * is already shown on an input field.
     */
    private boolean isErrorCodeSet = false;
    /**
     * Feature flags read from the CleartripPaymentLayout styleable in initUI.
     * setIsTrainCaptchEnabledInPayment, setIsTrainCouponEnabledInPayment and setAmexCardSupported
     * can change them later.
     */
    private boolean isCaptchaEnabled = false;
    private boolean isCouponLayoutEnabled = false;
    private boolean isAmexCardSupported = true;
    private boolean isSaveCardEnabled = false;
    private boolean isSaveCardForFutureEnabled = true;
    /**
     * Current mode code: "C" card, "NB" net banking, "TW" third-party wallet, "WT" in-app wallet,
     * "GV" gift voucher and "PP" for the pay-at-hotel and bookingdotcom modes. It is the key for
     * getTripConvFee and is sent as payment_mode.
     */
    private String paymentMode = "C";
    /**
     * Typed card digits with spaces removed, captured in getPaymentObject. After a submit by typed
     * card it is saved as the last used card.
     */
    private String credirCardNumber = "";
    /**
     * Values filled by getPaymentObject. cardExpiryMonth and cardExpiryYear keep their previous
     * values when the expiry text cannot be split in two.
     */
    private String cardCVV = "";
    private String cardExpiryMonth = "";
    private String cardExpiryYear = "";
    /**
     * Card type id as text, set by CardNumberTextWatcher once four digits are typed. It becomes
     * "-1" when getCardID returns -1, and it stays empty before any detection.
     */
    private String cardType = "";
    /**
     * Third-party wallet chosen through the ThirdPartyWalletUtils listener. Its value is sent as
     * payment_subtype and its id keys the train tw rates.
     */
    private WalletModel selectedWalletModel = null;
    /**
     * True in the "PP" modes. It hides the tabs in showDefaulLayout, skips the fee and price block
     * in updatePrice and adds AUTH parameters in getPaymentObject.
     */
    private boolean isPahCCRequired = false;
    /**
     * Set when the voucher from applyCoupan saves exactly the total price. validateAndSendPayment
     * then skips card validation, and the wallet flag is sent as false.
     */
    private boolean fullGiftVoucherPayment = false;
    /**
     * Voucher and pin from applyCoupan. While voucher is non-empty, the coupon fields are not sent
     * and voucher1 and pin1 are.
     */
    private String voucher = "";
    private String voucherPin = "";
    /**
     * Keeps initCoupanCodeLayout from clearing a coupon applied through applyCoupan when the
     * coupon layout is disabled.
     */
    private boolean isVBFCouponApplied = false;
    /**
     * Whether the billing address fields of card type 3 are shown and validated. Only
     * makeAmexAddressFieldsVisible sets it.
     */
    private boolean isAmexAddressRequired = false;
    /**
     * Singleton holding the hotel part-pay amount, fee and selection. isPartPay and every part-pay
     * amount read it.
     */
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();

    CompoundButton.OnCheckedChangeListener walletListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // isChecked is passed as revertToOldSelection, and false as partPayWalletLocalChecked
            // lets unchecking the box click the selected tab again.
            CleartripPaymentLayout.this.onCheckChangedOfWalletBalance(isChecked, false);
        }
    };

    private boolean isResumeRequired = true;

    /**
     * Passed to CleartripUtils.showExpiryDateDialog by onClick. The chosen month and year also
     * become the picker's start the next time it opens.
     */
    private CleartripUtils.OnCustomDateSetListener mDateSetListener = new CleartripUtils.OnCustomDateSetListener() {
        @Override
        public void onDateSelected(int mMonth, int mYear, int day) {
            CleartripPaymentLayout.this.mYear = mYear;
            CleartripPaymentLayout.this.mMonth = mMonth;
            // Month is zero-based; shown as a two-digit month followed by the year
            if (CleartripPaymentLayout.this.mMonth > 8) {
                // Example: mMonth 10 gives "11 " followed by the year, and mMonth 2 gives "03 "
                // followed by the year. getPaymentObject later splits this text on whitespace into
                // the expiry month and year.
                CleartripPaymentLayout.this.expiryDate.getEditText()
                        .setText(CleartripPaymentLayout.this.mMonth + 1 + " " + CleartripPaymentLayout.this.mYear);
            } else {
                CleartripPaymentLayout.this.expiryDate.getEditText()
                        .setText("0" + (CleartripPaymentLayout.this.mMonth + 1) + " "
                        + CleartripPaymentLayout.this.mYear);
            }
        }
    };

    private boolean isCoupanCodeInitialised = false;

    /**
     * Delegates with null attributes, so initUI takes its no-attribute branch and turns wallet and
     * coupons on.
     */
    public CleartripPaymentLayout(Context context) {
        this(context, null);
    }

    /**
     * In the layout editor preview (isInEditMode) nothing is inflated or bound, so the preview
     * shows an empty LinearLayout.
     */
    public CleartripPaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initUI(context, attrs);
        }
    }

    public CleartripPaymentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initUI(context, attrs);
        }
    }

    public CheckSavingsListener getCheckSavingsListener() {
        // HanselCrashReporter.getPatch returns a Patch only when one is registered for this
        // method. The call is then forwarded to patch.apply with this target and these arguments,
        // and the local body does not run. The same guard opens many methods below.
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "getCheckSavingsListener", null);
        if (patch != null) {
            return (CheckSavingsListener) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return checkSavingsListener;
    }

    public void setCheckSavingsListener(CheckSavingsListener checkSavingsListener) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setCheckSavingsListener",
                CheckSavingsListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{checkSavingsListener}).toPatchJoinPoint());
            return;
        }
        // Set this before initialize so the first price refresh already reaches the host;
        // updatePrice checks it for null on every run.
        this.checkSavingsListener = checkSavingsListener;
    }

    /**
     * Moves the stored card that matches the last used card to the front, so storedCardsLayout
     * preselects it. A card matches when binValue starts with its first four characters and ends
     * with its last four: a 16-character stored number starting 1234 and ending 5678 matches any
     * saved value with those ends.
     */
    private static void reArrangeCards(String binValue, List<CardDetails> allcards) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "reArrangeCards", String.class,
                List.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripPaymentLayout.class)
                    .setArguments(new Object[]{binValue, allcards}).toPatchJoinPoint());
            return;
        }
        try {
            for (Iterator<CardDetails> iterator = allcards.iterator(); iterator.hasNext(); ) {
                CardDetails card = iterator.next();
                String cardstartStr = card.getNumber();
                // Stored numbers of ten characters or fewer are never matched and keep their
                // position.
                if (cardstartStr.length() <= 10) {
                    continue;
                }
                String cd1 = cardstartStr.substring(0, 4);
                String cd2 = cardstartStr.substring(cardstartStr.length() - 4, cardstartStr.length());
                // The break right after the move is required. Going on with this iterator after
                // allcards.add would throw ConcurrentModificationException on lists such as
                // ArrayList.
                if (binValue.startsWith(cd1) && binValue.endsWith(cd2)) {
                    iterator.remove();
                    allcards.add(0, card);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null card number, is logged, and the list keeps whatever
            // order it had reached.
            CleartripUtils.handleException(e);
        }
    }

    /**
     * For the four LOCAL_* products the passed policy is ignored and only the terms link is built,
     * because their link opens WebViewActivity with webType "terms" instead of the policy dialog.
     */
    public void setBookingPolicyData(BookingPolicy bookingPolicy) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setBookingPolicyData",
                BookingPolicy.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bookingPolicy})
                    .toPatchJoinPoint());
            return;
        }
        if (this.product == Product.LOCAL_TTD
                || this.product == Product.LOCAL_FNB
                || this.product == Product.LOCAL_EVENTS
                || this.product == Product.LOCAL_FITNESS) {
            initBookingPolicy();
            return;
        }

        // Stored before the emptiness check, so an empty policy still replaces the previous one;
        // the terms link is then hidden.
        this.bookingPolicy = bookingPolicy;
        if (bookingPolicy != null && !TextUtils.isEmpty(bookingPolicy.getBookingPolicy())) {
            String element = bookingPolicy.getBookingPolicy();

            // Reads mPaymentRequestObject, so initialize must have run first. An empty result
            // falls back to a fixed domain.
            String domain = CleartripUtils.getDynamicUrl(mPaymentRequestObject.getCountryPreference(), mActivity);
            if ("".equalsIgnoreCase(domain)) {
                domain = "www.quanetia.com";
            }

            // make relative links and image sources absolute
            element = element.replace("target='_blank'", "");
            element = element.replace("href='/", "href='https://" + domain + "/");
            element = element.replace(" src=\"/", " src=\"" + domain + "/");
            // Each attribute is handled in its single-quoted and its double-quoted form, so both
            // spellings in the policy HTML are rewritten.
            element = element.replace("target=\"_blank\"", "");
            element = element.replace("href=\"/", "href=\"https://" + domain + "/");
            element = element.replace(" src='/", " src='" + domain + "/");

            this.bookingPolicy.setBookingPolicy(element);
        } else {
            // With no policy text, initBookingPolicy is not reached, so the terms link stays
            // hidden.
            termsAndCondtion.setVisibility(View.GONE);
            return;
        }
        // The link is wired only after the HTML has been rewritten, so a dialog built later shows
        // the absolute links.
        initBookingPolicy();

    }

    /**
     * Inflates the new-card form and points the shared card-form fields at it. With
     * isStoredCardView false the form is open at once; with true it stays collapsed behind
     * creditRadio until the user picks it, and picking it deselects every stored card.
     */
    private View getNewCard(LinearLayout layout, boolean isStoredCardView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "getNewCard", LinearLayout.class,
                boolean.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{layout, new Boolean(isStoredCardView)}).toPatchJoinPoint());
        }

        // Inflated with layout as parent but not attached (false), so it gets the parent's layout
        // params while storedCardsLayout adds it itself.
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.creditcards_leg, layout, false);
        cardNumber = (TextInputLayout) view.findViewById(R.id.card_number_wrapper);
        lytCardDetails = (LinearLayout) view.findViewById(R.id.lytCreditCard);
        amexLayout = (LinearLayout) view.findViewById(R.id.lytAmexCard);
        billFN = (TextInputLayout) view.findViewById(R.id.billFirstName_wrapper);
        billLN = (TextInputLayout) view.findViewById(R.id.billLastName_wrapper);
        billPin = (TextInputLayout) view.findViewById(R.id.billPin_wrapper);
        billCity = (TextInputLayout) view.findViewById(R.id.billCity_wrapper);
        billCountry = (TextInputLayout) view.findViewById(R.id.billCountry_wrapper);
        billCountryAutoComplete = (AutoCompleteTextView) view.findViewById(R.id.billCountry);
        billAdd = (TextInputLayout) view.findViewById(R.id.billAddress_wrapper);
        storeCardCheckBox = (CheckedTextView) view.findViewById(R.id.storedCardCheckBox);
        txtExpMonth = (TextView) view.findViewById(R.id.txtExpMonth);
        txtExpYear = (TextView) view.findViewById(R.id.txtExpYear);
        expiryDate = (TextInputLayout) view.findViewById(R.id.expiryDate_wrapper);
        creditCVV = (TextInputLayout) view.findViewById(R.id.cvv_wrapper);
        creditRadio = (RadioButton) view.findViewById(R.id.checkStoredCard);
        // stored card radios use multiples of 11 as ids
        creditRadio.setId((storedCardCount + 1) * 11);
        masterCard = (ImageView) view.findViewById(R.id.master_image);
        amexCard = (ImageView) view.findViewById(R.id.amex_image);
        maestroCard = (ImageView) view.findViewById(R.id.maestro_image);
        visaCard = (ImageView) view.findViewById(R.id.visa_image);
        rupayCard = (ImageView) view.findViewById(R.id.rupay_image);
        if (CleartripDeviceUtils.isLargeText(mActivity)) {
            cardNumber.getEditText().setTextAppearance(mActivity, R.style.txt_black14_medium);
        }

        if (!isStoredCardView) {
            creditRadio.setVisibility(GONE);
            lytCardDetails.setVisibility(VISIBLE);
            // isSaveCardEnabled is computed in initialize from the login status and the XML flag
            // just before storedCardsLayout builds this form.
            if (isSaveCardEnabled) {
                storeCardCheckBox.setVisibility(VISIBLE);
            } else {
                storeCardCheckBox.setVisibility(GONE);
            }
            // No stored cards exist on this path, so card mode starts with the typed card.
            isStoredCard = false;
        } else {
            creditRadio.setVisibility(VISIBLE);
            lytCardDetails.setVisibility(GONE);
            storeCardCheckBox.setVisibility(GONE);
            creditRadio.setClickable(true);
            creditRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged",
                            CompoundButton.class, boolean.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{button, new Boolean(isChecked)})
                                .toPatchJoinPoint());
                        return;
                    }
                    // Checking the radio routes to cardNumber's click handler, which opens the
                    // form; unchecking does nothing here.
                    if (isChecked) {
                        cardNumber.performClick();
                    }
                }
            });
            cardNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    // Unchecks every stored-card radio (ids 11, 22, …) and hides every stored CVV
                    // row (ids 13, 26, …), using the id scheme from storedCardsLayout.
                    for (int i = 1; i <= storedCardCount; i++) {
                        View storedRadio = CleartripPaymentLayout.this.findViewById(i * 11);
                        if (storedRadio != null && storedRadio instanceof RadioButton) {
                            ((RadioButton) storedRadio).setChecked(false);
                        }
                        creditRadio.setChecked(true);
                        CleartripPaymentLayout.this.findViewById(i * 13).setVisibility(GONE);
                    }
                    lytCardDetails.setVisibility(VISIBLE);
                    // Shows the billing block again if the typed number was already detected as
                    // card type 3.
                    setUpAmexCard(isAmexCard);
                    if (isSaveCardEnabled) {
                        storeCardCheckBox.setVisibility(VISIBLE);
                    } else {
                        storeCardCheckBox.setVisibility(GONE);
                    }
                    isStoredCard = false;
                    // storedCVV still points at the last selected stored row, so that row's CVV
                    // text is emptied when switching to the new card.
                    storedCVV.getEditText().setText("");
                }
            });
            // Tapping or focusing the number field calls cardNumber.performClick, so entering the
            // field also switches from a stored card to the new card.
            cardNumber.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    cardNumber.performClick();
                }
            });
            cardNumber.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onFocusChange",
                            View.class, boolean.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v, new Boolean(hasFocus)})
                                .toPatchJoinPoint());
                        return;
                    }
                    if (hasFocus) {
                        cardNumber.performClick();
                    }
                }
            });
        }

        // Added in both views: detects the card type while typing and regroups the digits into
        // blocks.
        cardNumber.getEditText().addTextChangedListener(new CardNumberTextWatcher());
        // The expiry field cannot be edited from the keyboard. Taps on the wrapper or on its text
        // field open the month and year picker in onClick.
        expiryDate.setOnClickListener(this);
        expiryDate.setFocusableInTouchMode(false);
        expiryDate.getEditText().setFocusableInTouchMode(false);
        expiryDate.getEditText().setOnClickListener(this);
        txtExpMonth.setOnClickListener(this);
        txtExpYear.setOnClickListener(this);
        storeCardCheckBox.setOnClickListener(this);
        return view;
    }

    /**
     * Runs from the two- and three-argument constructors outside edit mode; every later step
     * relies on the views it binds and the flags it reads.
     */
    private void initUI(Context context, AttributeSet attrs) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "initUI", Context.class,
                AttributeSet.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context, attrs})
                    .toPatchJoinPoint());
            return;
        }
        // Requires an Activity context. The cast throws ClassCastException for any other Context,
        // such as an application context.
        mActivity = (Activity) context;
        mContext = context;
        manager = PersonalizationManager.getInstance();
        // Read only here. A submit from this view saves a new last mode, but this field keeps the
        // old value until a new layout is built.
        lastPaymentMode = manager.getLastPaymentMode();

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the payment layout to this view (attachToRoot true). ButterKnife.bind must
        // follow it, or every @Bind field stays null.
        inflater.inflate(R.layout.layout_cleatrip_payment, this, true);
        ButterKnife.bind(this);
        lytNormal.setBackgroundColor(mActivity.getResources().getColor(R.color.radio_bg));
        // Only attributes actually set in XML are visited (getIndexCount). Unset ones keep their
        // field initial values: wallet off, coupon off, captcha off, card type 3 support on and
        // save card on.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            int n = arr.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = arr.getIndex(i);

                switch (attr) {
                    case R.styleable.CleartripPaymentLayout_isWalletEnabled:
                        isCleartripWalletEnabled = arr.getBoolean(attr, true);
                        break;
                    case R.styleable.CleartripPaymentLayout_isCouponEnabled:
                        isCouponLayoutEnabled = arr.getBoolean(attr, true);
                        break;
                    case R.styleable.CleartripPaymentLayout_isCaptchaEnabled:
                        isCaptchaEnabled = arr.getBoolean(attr, false);
                        break;
                    case R.styleable.CleartripPaymentLayout_isAmexSupported:
                        isAmexCardSupported = arr.getBoolean(attr, true);
                        break;
                    case R.styleable.CleartripPaymentLayout_isSaveCardForFutureEnabled:
                        isSaveCardForFutureEnabled = arr.getBoolean(attr, true);
                        break;
                }
            }
            // recycle returns the TypedArray for reuse, so it must not be read after this line.
            arr.recycle();
        } else {
            // Without XML attributes (the one-argument constructor), wallet and coupons are turned
            // on. On the attribute path an unset wallet or coupon flag stays off.
            isAmexCardSupported = true;
            isCouponLayoutEnabled = true;
            isCleartripWalletEnabled = true;
            isCaptchaEnabled = false;
        }

        // Applies the XML captcha value at construction; setIsTrainCaptchEnabledInPayment can
        // change it later.
        if (isCaptchaEnabled) {
            captchaLayout.setVisibility(VISIBLE);
            setUpCaptcha();
        } else {
            captchaLayout.setVisibility(GONE);
        }

        if (isCouponLayoutEnabled) {
            txtCouponCode.setVisibility(VISIBLE);
            txtCouponCode.getEditText().addTextChangedListener(new CouponCodeTextWatcher());
            couponLayout.setVisibility(VISIBLE);
        } else {
            txtCouponCode.setVisibility(GONE);
            couponLayout.setVisibility(GONE);
        }

        // initialize decides the wallet row again, from this flag together with
        // PropertyUtil.isWalletPayment and the balance.
        if (isCleartripWalletEnabled) {
            lytCleartripWallet.setVisibility(VISIBLE);
        } else {
            lytCleartripWallet.setVisibility(GONE);
        }

        bankWalletNotice.setVisibility(GONE);
    }
    /**
     * Makes the last three characters of terms_and_condition_on_booking a blue, non-underlined
     * link. Example: for a 20-character string the span covers indices 17 to 20. The line is
     * visible unless isPahCCRequired is true.
     */
    public void initBookingPolicy() {

        SpannableString termsSpannable = new SpannableString(mActivity.getString(R.string.terms_and_condition_on_booking));

        termsSpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Local products open the static terms page. Other products open the policy
                // dialog, which needs bookingPolicy to be set.
                if (product == Product.LOCAL_TTD || product == Product.LOCAL_FNB || product == Product.LOCAL_EVENTS || product == Product.LOCAL_FITNESS) {

                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("webType", "terms");
                    mActivity.startActivity(intent);
                } else {

                    showBookingPolicyDialog();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, termsSpannable.length() - 3, termsSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // In the "PP" modes txt_pay_at_hotel_policy replaces this line, so it stays hidden there.
        if(isPahCCRequired){
            termsAndCondtion.setVisibility(GONE);
        }else{
            termsAndCondtion.setVisibility(VISIBLE);
        }
        termsAndCondtion.setText(termsSpannable);
        // LinkMovementMethod makes the ClickableSpan react to taps, and the transparent highlight
        // keeps a colour block from being drawn over the tapped span.
        termsAndCondtion.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndCondtion.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * The last six characters of the chosen string open showPahCCPolicyDialog. When PropertyUtil
     * enables the verification-charge message flag, the pay_at_hotel_policy_without_charged_text
     * variant is used instead.
     */
    private void setPolicyforPAHCC() {
        String policyText = mActivity.getString(R.string.pay_at_hotel_policy);
        if(PropertyUtil.isPahccVerificationChargeMsgEnabled(mActivity)){
            policyText=mActivity.getString(R.string.pay_at_hotel_policy_without_charged_text);
        }
        SpannableString policySpannable = new SpannableString(policyText);

        policySpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showPahCCPolicyDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, policySpannable.length() - 6, policySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Writes to the same TextView as setPolicyforBookingCom, so whichever mode switch ran
            // last decides the text.
            txt_pay_at_hotel_policy.setText(policySpannable);
            txt_pay_at_hotel_policy.setMovementMethod(LinkMovementMethod.getInstance());
            txt_pay_at_hotel_policy.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Same pattern as setPolicyforPAHCC, using booking_com_policy_text with a nine-character link
     * at the end. Both links open showPahCCPolicyDialog.
     */
    private void setPolicyforBookingCom() {

        String bookingComPolicyString = mActivity.getString(R.string.booking_com_policy_text);
        SpannableString policySpannable = new SpannableString(bookingComPolicyString);

        policySpannable.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                showPahCCPolicyDialog();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.primary_blue));
            }
        }, policySpannable.length() - 9, policySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_pay_at_hotel_policy.setText(policySpannable);
        txt_pay_at_hotel_policy.setMovementMethod(LinkMovementMethod.getInstance());
        txt_pay_at_hotel_policy.setHighlightColor(Color.TRANSPARENT);
    }
    /**
     * Shows bookingPolicy's HTML in a WebView inside an AlertDialog. It needs bookingPolicy set
     * through setBookingPolicyData before the dialog is built. The cached dialog field is the one
     * showBookingPolicyDialog also reads.
     */
    public void showPahCCPolicyDialog() {
        if(dialog==null) {

            WebView wv = new WebView(mActivity);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity, R.style.RateAppDialog);
            alertDialog.setTitle(mActivity.getString(R.string.terms_and_condition_on_booking));
            alertDialog.setView(wv);
            alertDialog.setPositiveButton(mActivity.getString(R.string.close_), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setCancelable(true);

            // JavaScript runs inside the policy HTML. The fully transparent background lets the
            // dialog's theme show behind the page.
            wv.getSettings().setJavaScriptEnabled(true);
            wv.setBackgroundColor(0x00000000);
            wv.setWebViewClient(new CustomWebViewClient());
            // With a null base URL, relative links cannot resolve; setBookingPolicyData made them
            // absolute before the HTML reaches this point.
            wv.loadDataWithBaseURL(null, bookingPolicy.getBookingPolicy(), "text/html", "UTF-8", null);
            dialog = alertDialog.create();
        }
        // isShowing prevents a second show() call on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    // Opens http(s) links from the policy page in an external viewer.
    @HanselInclude public class CustomWebViewClient extends WebViewClient {


        /**
         * Returning true for every URL keeps the WebView itself on the policy page. URLs that do
         * not start with "http" are not opened anywhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = true;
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

    /**
     * Sets up the whole form from the request. Steps: store inputs, show the sign-in row, build
     * the third-party wallet rows, allow card saving, build the card area, attach listeners, set
     * the wallet row, compute wallet cover and fees, load banks and countries, then preselect a
     * tab. setNormalPaymentMode and setPartPaymentMode call it again to rebuild the form.
     */
    public void initialize(PaymentRequestObject mPaymentRequestObject,
            PaymentCallback mPaymentCallback, PriceEntity priceEntity) {

        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "initialize", PaymentRequestObject.class, PaymentCallback.class, PriceEntity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{mPaymentRequestObject, mPaymentCallback, priceEntity})
                    .toPatchJoinPoint());
        } else {
            this.priceEntity = priceEntity;
            this.mPaymentCallback = mPaymentCallback;
            this.mPaymentRequestObject = mPaymentRequestObject;
            // The product is set before checkForSignIn and before any fee lookup, since many
            // branches below depend on it.
            this.product = mPaymentRequestObject.getProductType();

            // checkForSignIn reads isVerticalBookFlow, so setIsVerticalBookFlow has to be called
            // before initialize for the sign-in row to appear.
            checkForSignIn();

            imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // payment related functionality
            ArrayList<WalletModel> walletType = mPaymentRequestObject
                    .getWalletType();
            // Cleared first because initialize runs again on mode switches (setNormalPaymentMode,
            // setPartPaymentMode).
            lytBankWalletContainer.removeAllViews();
            if (walletType != null && walletType.size() > 0) {
                String walletName = null;

                // The last used wallet is passed only when the last mode was "TW"; otherwise
                // walletName stays null.
                if ("TW".equalsIgnoreCase(lastPaymentMode)) {
                    walletName = manager
                            .getLastUsedThirdpartywallet();
                }

                ThirdPartyWalletUtils.WalletSelectionListener listener = new ThirdPartyWalletUtils.WalletSelectionListener() {
                    @Override
                    public void onWalletSelected(WalletModel selectedWalletModel) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onWalletSelected", WalletModel.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{selectedWalletModel})
                                    .toPatchJoinPoint());
                        } else {
                            // Stores the pick, so getPaymentObject can send its value as
                            // payment_subtype and getServicePercentage can key the train fee by
                            // its id. The fee is then recomputed for the new wallet.
                            CleartripPaymentLayout.this.selectedWalletModel = selectedWalletModel;
                            addConvFeeAsPerPayment();
                        }
                    }
                };

                ThirdPartyWalletUtils.initializeWibmo(
                        (Activity) getContext(),
                        lytBankWalletContainer,
                        walletType,
                        mPaymentRequestObject.getProductType(),
                        listener, walletName);

                if (walletType.size() > 0) {
                    bankWallet.setVisibility(View.VISIBLE);
                } else {
                    bankWallet.setVisibility(View.GONE);
                }
            } else {
                bankWallet.setVisibility(View.GONE);
            }

            // Saving a new card is offered only to a logged-in user, and only when the XML flag
            // allows it.
            isSaveCardEnabled = this.mPaymentRequestObject.isUserLoggedStatus()
                    && isSaveCardForFutureEnabled;

            // The expiry picker starts at the current month of the current year.
            Calendar mycal = Calendar.getInstance();
            mYear = mycal.get(Calendar.YEAR);
            mMonth = mycal.get(Calendar.MONTH);

            // Rebuilds the card area. This reassigns the shared card-form fields, creditRadio and
            // storedCVV to the new views.
            lytListStoredCards.removeAllViews();
            lytListStoredCards.addView(storedCardsLayout());

            setListenersAndVisiblity();

            // The wallet row needs both the XML flag and PropertyUtil.isWalletPayment. A rounded
            // balance of zero hides the row and unchecks the box.
            if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {

                lytCleartripWallet.setVisibility(View.VISIBLE);
                if (getRoundedOffWalletBalance() > 0) {
                    String walletBalanceStr = CleartripUtils
                            .getFareWithCurrencySymbol(mActivity,
                                    String.valueOf(getRoundedOffWalletBalance()))
                            .toString();
                    txtViewWalletAmt.setText(walletBalanceStr);
                    txtViewWalletAmt.setTextColor(getResources().getColor(
                            R.color.grey));
                    // walletListener is attached by setListenersAndVisiblity above, so this call
                    // runs onCheckChangedOfWalletBalance whenever it changes the box state.
                    chkBoxWallet.setChecked(true);
                } else {
                    String walletBalanceStr = CleartripUtils
                            .getFareWithCurrencySymbol(mActivity, "0").toString();
                    txtViewWalletAmt.setText(walletBalanceStr);
                    lytCleartripWallet.setVisibility(View.GONE);
                    chkBoxWallet.setChecked(false);
                }

                // A tap anywhere on the row toggles the box, which in turn fires walletListener.
                lytCleartripWallet.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{v})
                                    .toPatchJoinPoint());
                        } else {
                            chkBoxWallet.setChecked(!chkBoxWallet.isChecked());
                        }
                    }
                });
            } else {
                lytCleartripWallet.setVisibility(View.GONE);
            }

            // checkFullWalletBalance resets and recomputes isFullWalletPayment. With the wallet
            // disabled it is skipped, and both wallet flags keep the values they already had.
            if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
                checkFullWalletBalance();
            }

            // Without full wallet cover: compute the price, arm the one-shot wallet check, and
            // apply the card fee. updatePriceWithConvinienceFee forces paymentMode to "C".
            if (!isFullWalletPayment) {
                updatePrice();
                checkWalletBalance = true;
                updatePriceWithConvinienceFee();
            }

            // Without enough balance, the default card layout is shown.
            if (!isWalletHaveEnoughBalance) {
                showDefaulLayout();
            }

            // Any coupon failure text from an earlier run is hidden.
            couponCodeTextView.setVisibility(View.GONE);

            // Needs the card form built by storedCardsLayout, because the country picker lives
            // inside it.
            setUpNetBankingBanksAndCountries();

            // bookingPolicy comes from setBookingPolicyData. Without it the terms link stays
            // hidden.
            if (bookingPolicy != null) {
                initBookingPolicy();
            } else {
                termsAndCondtion.setVisibility(View.GONE);
            }

            // Full wallet cover: every other payment input is hidden and the pay-with-wallet panel
            // is shown. paymentMode returns to "C", and onCheckChangedOfWalletBalance sets it back
            // to "WT" when the box is checked and the balance was found sufficient.
            if (isFullWalletPayment) {
                paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
                couponCodeSuccessLyt.setVisibility(View.GONE);
                storeCardCheckBox.setVisibility(View.GONE);
                lytCardDetails.setVisibility(View.GONE);
                lytNetBanking.setVisibility(View.GONE);
                lytListStoredCards.setVisibility(View.GONE);
                lytBankWallet.setVisibility(View.GONE);
                lytToPayWithoutWallet.setVisibility(View.GONE);
                lytToPayWithWallet.setVisibility(View.VISIBLE);
                redirectText.setVisibility(View.GONE);

                paymentMode = "C";
                onCheckChangedOfWalletBalance(chkBoxWallet.isChecked(), false);
            } else if (!isPahCCRequired) {

                // Preselects the tab used last time. With country preference "IN", the net banking
                // and wallet tabs are always taken. Elsewhere they need the per-country
                // PropertyUtil flag (and, for net banking, a non-empty bank list); otherwise that
                // tab is greyed out and the card tab is clicked. Other saved modes leave the card
                // radio checked by setListenersAndVisiblity, without a click.
                if ("NB".equalsIgnoreCase(lastPaymentMode)) {
                    // show netbanking
                    try {
                        if ("IN".equalsIgnoreCase(mPaymentRequestObject.getCountryPreference())) {
                            // performClick runs onClick, which sets paymentMode and rebuilds the
                            // tab; setChecked then marks the radio itself.
                            btnNetbankingNormal.performClick();
                            btnNetbankingNormal.setChecked(true);
                        } else if (PropertyUtil.isNetbankingEnabled(mActivity).containsKey(
                                PreferencesManager.instance().getCountryPreference())
                                && PropertyUtil.isNetbankingEnabled(mActivity).get(
                                        PreferencesManager.instance().getCountryPreference())
                                && mPaymentRequestObject.getNetBankingBanks() != null
                                && !mPaymentRequestObject.getNetBankingBanks().isEmpty()) {
                            btnNetbankingNormal.performClick();
                            btnNetbankingNormal.setChecked(true);
                        } else {
                            btnNetbankingNormal.setEnabled(false);
                            btnNetbankingNormal.setClickable(false);
                            btnNetbankingNormal.setTextColor(Color.LTGRAY);
                            btnCreditNormal.performClick();
                            btnCreditNormal.setChecked(true);
                        }
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                    }

                } else if ("TW".equalsIgnoreCase(lastPaymentMode)) {
                    // show wallet
                    if ("IN".equalsIgnoreCase(mPaymentRequestObject.getCountryPreference())) {
                        bankWallet.performClick();
                        bankWallet.setChecked(true);
                    } else if (PropertyUtil.isWalletEnabled(mActivity).containsKey(
                            PreferencesManager.instance().getCountryPreference())
                            && PropertyUtil.isWalletEnabled(mActivity).get(
                                    PreferencesManager.instance().getCountryPreference())) {
                        bankWallet.performClick();
                        bankWallet.setChecked(true);
                    } else {
                        bankWallet.setEnabled(false);
                        bankWallet.setClickable(false);
                        bankWallet.setTextColor(Color.LTGRAY);
                        btnCreditNormal.performClick();
                        btnCreditNormal.setChecked(true);
                    }
                } else if ("C".equalsIgnoreCase(lastPaymentMode)
                        || "PP".equalsIgnoreCase(lastPaymentMode)) {
                    // show credit card
                    btnCreditNormal.performClick();
                    btnCreditNormal.setChecked(true);
                }
            }
        }
    }

    // Switches the payment mode; unknown types are ignored
    public void togglePaymentType(String type) {

        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "togglePaymentType", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{type})
                    .toPatchJoinPoint());
        } else {
            // A null type throws NullPointerException in the string switch. Example: "pahcc" runs
            // setPayAtHotelCCMode, and "fullAmount" rebuilds the normal form through initialize.
            switch (type) {
                case "partPayment":
                    setPartPaymentMode();
                    break;
                case "pahcc":
                    setPayAtHotelCCMode();
                    break;
                case "bookingdotcom":
                    setPaymentModeBookingDotCom();
                    break;
                case "fullAmount":
                    setNormalPaymentMode();
                    break;
            }
        }
    }

    /**
     * Puts the form into pay-later "PP" mode with the bookingdotcom policy text. It removes the
     * third-party wallet rows and lets setupPaymentTabs hide the tabs, wallet, coupon and fee
     * line. It differs from setPayAtHotelCCMode only in the policy text.
     */
    private void setPaymentModeBookingDotCom() {

        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setPaymentModeBookingDotCom", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            partPayWalletNote.setVisibility(View.GONE);
            setPolicyforBookingCom();
            paymentMode = "PP";
            isPahCCRequired = true;
            partPayBreakUpLayout.setVisibility(View.GONE);
            try {
                // The wallet rows removed here come back only when initialize runs again, e.g.
                // through the "fullAmount" switch.
                if (lytBankWalletContainer != null) {
                    lytBankWalletContainer.removeAllViews();
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
            setupPaymentTabs(paymentMode);
        }
    }

    /**
     * Same steps as setPaymentModeBookingDotCom, using setPolicyforPAHCC's text.
     */
    private void setPayAtHotelCCMode()
    {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setPayAtHotelCCMode", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            partPayWalletNote.setVisibility(View.GONE);
            setPolicyforPAHCC();
            paymentMode = "PP";
            isPahCCRequired = true;
            partPayBreakUpLayout.setVisibility(View.GONE);
            try {
                if (lytBankWalletContainer != null) {
                    lytBankWalletContainer.removeAllViews();
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
            setupPaymentTabs(paymentMode);
        }
    }

    /**
     * Returns from a "PP" or part-pay view to full payment. It restores the tabs, wallet row, fee
     * line, terms and pay button text, hides the pay-later policy and the breakdown, then rebuilds
     * through initialize. It reuses the stored request, callback and price, so initialize must
     * have run once already.
     */
    private void setNormalPaymentMode() {

        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setNormalPaymentMode", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            partPayWalletNote.setVisibility(View.GONE);
            isPahCCRequired = false;
            convFeeTextView.setVisibility(View.VISIBLE);
            btnSubmitPayment.setText(R.string.pay_securely);
            lytCleartripWallet.setVisibility(View.VISIBLE);
            termsAndCondtion.setVisibility(View.VISIBLE);
            txt_pay_at_hotel_policy.setVisibility(View.GONE);
            txtPayAtHotelCardVerification.setVisibility(View.GONE);
            lytNormal.setVisibility(View.VISIBLE);
            normalLytShadow.setVisibility(View.VISIBLE);
            txt_pay_at_hotel_policy.setVisibility(View.GONE);
            txtPayAtHotelCardVerification.setVisibility(View.GONE);
            btnSubmitPayment.setText(R.string.pay_securely);
            partPayBreakUpLayout.setVisibility(View.GONE);
            // isPahCCRequired was cleared above, so the rebuilt form gets the tabs and fee logic
            // back.
            initialize(mPaymentRequestObject, mPaymentCallback, priceEntity);
        }
    }

    /**
     * Shows the hotel part-pay breakdown, then rebuilds through initialize. Example: a total of
     * 10000, a part-pay amount of 2000 and a fee of 100 show pay now 2000, pay later 8100 and
     * total 10100.
     */
    private void setPartPaymentMode()
    {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setPartPaymentMode", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            isPahCCRequired = false;
            convFeeTextView.setVisibility(View.VISIBLE);
            btnSubmitPayment.setText(R.string.pay_securely);
            lytCleartripWallet.setVisibility(View.VISIBLE);
            termsAndCondtion.setVisibility(View.VISIBLE);
            txt_pay_at_hotel_policy.setVisibility(View.GONE);
            txtPayAtHotelCardVerification.setVisibility(View.GONE);
            lytNormal.setVisibility(View.VISIBLE);
            normalLytShadow.setVisibility(View.VISIBLE);
            txt_pay_at_hotel_policy.setVisibility(View.GONE);
            txtPayAtHotelCardVerification.setVisibility(View.GONE);
            btnSubmitPayment.setText(R.string.pay_securely);
            partPayBreakUpLayout.setVisibility(View.VISIBLE);
            // Coupon amounts are zeroed first, so a coupon applied before the switch is not
            // carried into the part-pay figures.
            priceEntity.setCouponDiscount(0.0);
            priceEntity.setCouponServiceTax(0.0);
            payNowAmount.setText(CleartripUtils.getFareWithCurrencySymbol(
                    getContext(),
                    hotelPartPayPreference
                            .getPartPayAmount()));
            payLaterAmount
                    .setText(CleartripUtils
                            .getFareWithCurrencySymbol(
                                    getContext(),
                                    priceEntity.getTotalPrice()
                                            - hotelPartPayPreference
                                                    .getPartPayAmount()
                                            + hotelPartPayPreference
                                                    .getPartPayFee()));
            payTotalAmount
                    .setText(CleartripUtils
                            .getFareWithCurrencySymbol(
                                    getContext(),
                                    String.valueOf(priceEntity
                                            .getTotalPrice()
                                            + hotelPartPayPreference
                                                    .getPartPayFee())));
            // initialize runs after these values are set. Later price refreshes update pay later
            // and total through checkSavingsListener, when one is set.
            initialize(mPaymentRequestObject, mPaymentCallback, priceEntity);
        }
    }

    /**
     * Shows a sign-in prompt only in the vertical book flow. A tap starts the sign-in activity
     * with request code VERTICAL_BOOKFLOW_LOGIN and notifies the host if it implements
     * SignInClicked.
     */
    private void checkForSignIn() {

        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "checkForSignIn", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            View signInLyt = findViewById(R.id.sign_in_lyt);
            if (isVerticalBookFlow) {
                signInLyt.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString(
                        "Sign in to use Cleartrip wallet and Saved cards associated with your account.");
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_blue));
                // Colours the first eight characters. The click listener is on the whole TextView,
                // not on that span.
                ss.setSpan(fcs, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView signInTxtView = (TextView) signInLyt.findViewById(R.id.signInTxt);
                signInTxtView.setText(ss);
                signInTxtView.setMovementMethod(LinkMovementMethod.getInstance());
                // Highlight colour 0 is fully transparent, so a tap leaves no highlight.
                signInTxtView.setHighlightColor(0);
                signInTxtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{v})
                                    .toPatchJoinPoint());
                        } else {
                            Intent loginIntent = new Intent(getContext(),
                                    CleartripSigninOrRegisterActivity.class);
                            loginIntent.putExtra("screenStyle", "vertical_book_flow");
                            loginIntent.putExtra("goTo", "book_flow");
                            // The request code HotelsVBFActivity.VERTICAL_BOOKFLOW_LOGIN lets the
                            // host match the sign-in result in its activity result handling.
                            mActivity.startActivityForResult(loginIntent,
                                    HotelsVBFActivity.VERTICAL_BOOKFLOW_LOGIN);
                            if (mActivity instanceof SignInClicked) {
                                ((SignInClicked) mActivity).onSignInClicked();
                            }
                        }
                    }
                });
            } else {
                signInLyt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Optional interface for the hosting Activity. checkForSignIn calls it right after starting
     * the sign-in screen.
     */
    public interface SignInClicked {
        void onSignInClicked();
    }

    /**
     * Resets the coupon state each time setupPaymentTabs shows a non-wallet tab. Outside "PP" it
     * empties the code, zeroes the coupon amounts and clears both CVV fields. In "PP" it only
     * hides the coupon views. With coupons disabled it clears the coupon, unless one came from
     * applyCoupan.
     */
    private void initCoupanCodeLayout() {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "initCoupanCodeLayout", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else if (isCouponLayoutEnabled) {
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
                // Setting empty text fires CouponCodeTextWatcher, whose empty-text branch reprices
                // for the cleared coupon.
                txtCouponCode.getEditText().setText("");
                updateCoupanAmt(0, 0);
                // clearInputField empties the typed CVV and the selected stored card's CVV, so
                // every tab switch outside "PP" drops any CVV already entered.
                clearInputField();
            } else if ("PP".equalsIgnoreCase(paymentMode)) {
                txtCouponCode.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            if (!isVBFCouponApplied) {
                clearCoupan();
            }
            txtCouponCode.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only writes priceEntity. Callers must then run updatePrice, directly or through the wallet
     * checks, for the new amount to show.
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

    /**
     * Logs a TNC_CLICKED event, then shows bookingPolicy's HTML in the cached dialog. The event is
     * sent twice: once on every call before the dialog is built, and again after each show with a
     * different final argument.
     */
    public void showBookingPolicyDialog(){
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "showBookingPolicyDialog", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {
                HashMap<String, String> dataMap = new HashMap<String, String>();
                // Domain of the current country preference. If the country lookup fails, the
                // exception is caught and this first event is not sent.
                dataMap.put("d",
                        CommonStoreData.getInstanceFromContext().countryObject
                                .get(PreferencesManager.instance().getCountryPreference()).getDomain());
                // "p" is "a" for the two air products and "h" for hotels; other products send no
                // "p".
                if(product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL)
                    dataMap.put("p","a");
                else if(product == Product.TRAVEL_HOTELS)
                    dataMap.put("p","h");
                ((NewBaseActivity) mActivity).addEventsToLogs(LocalyticsConstants.TNC_CLICKED, dataMap, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Reuses any dialog already cached in the shared field, including one built by
            // showPahCCPolicyDialog.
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

                bookingPolicyWebView.setBackgroundColor(0x00000000);
                bookingPolicyWebView.setWebViewClient(new CustomWebViewClient());
                bookingPolicyWebView.loadDataWithBaseURL(null, bookingPolicy.getBookingPolicy(),
                        "text/html", "UTF-8", null);
                dialog = builder.create();
            }
            // Shown only when not already visible; the second event is logged once per actual
            // show.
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
            // Every mode starts with the tab strip visible, and only "PP" hides it again. "WT" and
            // "GV" leave fees untouched; the other modes reset the coupon box first and end with
            // addConvFeeAsPerPayment, which reprices for the new mode.
            lytNormal.setVisibility(View.VISIBLE);
            normalLytShadow.setVisibility(View.VISIBLE);
            // "WT": the in-app wallet pays in full, so every other input is hidden. The coupon
            // message stays only while a coupon is applied.
            if ("WT".equalsIgnoreCase(mode) && !"PP".equalsIgnoreCase(mode)) {
                isStoredCard = false;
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
                // The keyboard is hidden because no text input is left visible in this mode.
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
                initCoupanCodeLayout();
                // "NB": the card inputs are hidden, and the redirect note shows only once a bank
                // has been chosen.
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
                    // A stored card is in use when stored cards exist and the new-card radio is
                    // showing but unchecked. Example: two stored cards and an unchecked
                    // creditRadio give true, and the typed-card form stays hidden.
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
                    if (selectedWalletModel == null) {
                        selectDeafultWallet();
                    }
                } else if ("PP".equalsIgnoreCase(mode)) {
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
                // Runs for every mode in this branch, so the fee message and amount follow the new
                // mode.
                addConvFeeAsPerPayment();
            }
        }
    }

    /**
     * Decides whether the rounded wallet balance covers the amount due. It first writes the "WT"
     * fee into priceEntity, then compares with the total, the flight hold amount or the hotel
     * part-pay amount. Example: a balance of 1500.75 rounds down to 1500, which covers 1500 but
     * not 1500.5.
     */
    private void checkFullWalletBalance() {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "checkFullWalletBalance", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            isFullWalletPayment = false;
            isWalletHaveEnoughBalance = false;
            String fee = getTripConvFee("WT");
            if (fee == null)
                fee = "0";
            try {
                // Double.valueOf throws on non-numeric text. convFee is then left unchanged and
                // the product and mode are logged.
                priceEntity.setConvFee(Double.valueOf(fee));
            } catch (Exception exception) {
                Crashlytics.log(Log.ERROR,"product", product != null ? product.getName(): "null");
                Crashlytics.log(Log.ERROR,"payment mode", paymentMode != null ? paymentMode: "null");
                CleartripUtils.handleException(exception);
            }

            double amount = priceEntity.getTotalPrice();
            // Flights part pay compares against the hold amount and hotel part pay against the
            // part-pay amount, not against the full total.
            if (isFlightsPartPayEnabled(mActivity)) {
                amount = Double.parseDouble(FlightPrefManager.getInstance().getFlightsPartPayObject()
                        .getHold_amt());
            }
            if (isPartPay(mActivity)) {
                amount = hotelPartPayPreference.getPartPayAmount();
            }
            // Only a checked box switches paymentMode to "WT" and reprices. An unchecked box with
            // enough balance just sets the flags.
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

    /**
     * Clicks the first wallet row, but only when the request lists wallets and the container has
     * rows; exceptions from the click are logged.
     */
    private void selectDeafultWallet() {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "selectDeafultWallet", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else if (mPaymentRequestObject.getWalletType() != null
                && !mPaymentRequestObject.getWalletType().isEmpty()) {
            try {
                if (lytBankWalletContainer.getChildCount() > 0) {
                    lytBankWalletContainer.getChildAt(0).performClick();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Both insurance hooks only reprice, so the host must change priceEntity's total before
     * calling them.
     */
    public void addInsurance() {
        updatePrice();
    }

    public void removeInsuranceAmount() {
        updatePrice();
    }

    /**
     * Returns the fee for a mode key as text. A positive server fee for the key is returned
     * unchanged. Otherwise, for trains, the fee is the rule percentage of total - convFee +
     * couponDiscount. Example: a total of 1050, convFee 50, discount 100 and percentage "2" give a
     * base of 1100 and "22.0". Every other case, including exceptions, gives "0".
     */
    String getTripConvFee(String cardOrBank) {
        try {
            // NumberUtils.getDoubleValueFromString decides whether the fee is positive, so a "0"
            // server fee falls through to the train rule or to "0".
            if ((mPaymentRequestObject.getTripConvFee() != null) && (mPaymentRequestObject.getTripConvFee().get(cardOrBank) != null) && (0 < NumberUtils.getDoubleValueFromString(mPaymentRequestObject.getTripConvFee().get(cardOrBank)))) {
                return mPaymentRequestObject.getTripConvFee().get(cardOrBank);
            } else if (mPaymentRequestObject.getTrainRateRule() != null) {
                // Train fee is a percentage of the fare without convenience fee and coupon discount
                String percent = getServicePercentage(mPaymentRequestObject.getTrainRateRule(), cardOrBank);
                Double fare = (priceEntity.getTotalPrice() - priceEntity.getConvFee() +
                        priceEntity.getCouponDiscount());
                return String.valueOf((Double
                        .parseDouble(percent) * fare) / 100);
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "product", product != null ? product.getName() : "null");
            Crashlytics.log(Log.ERROR, "payment mode", cardOrBank == null ? "null" : cardOrBank);
            CleartripUtils.handleException(e);
        }
        return "0";
    }

    /**
     * Returns the server message for the key, which is null when the map lacks it. Only when no
     * message map exists do trains build a message from the percentage; a "0.0" percentage gives
     * an empty message.
     */
    String getTripConvFeeMessage(String cardOrBank) {
        try {
            if ((mPaymentRequestObject.getTripConvFeeMessage() != null)) {
                return mPaymentRequestObject.getTripConvFeeMessage().get(cardOrBank);
            } else if (mPaymentRequestObject.getTrainRateRule() != null) {
                String percent = getServicePercentage(mPaymentRequestObject.getTrainRateRule(), cardOrBank);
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


    /**
     * Fills the billing-country picker and checks the bank list. Collections.sort throws
     * NullPointerException on a null country list. billCountryAutoComplete must already exist from
     * getNewCard.
     */
    private void setUpNetBankingBanksAndCountries() {
        countries = mPaymentRequestObject.getCountries();
        Collections.sort(countries);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(mActivity, R.layout.amex_country_picker, countries);
        billCountryAutoComplete.setAdapter(countryAdapter);
        int color = getResources().getColor(android.R.color.black);
        billCountryAutoComplete.setTextColor(color);

        strNetBankArray = mPaymentRequestObject.getNetBankingBanks();
        // Without banks, the net banking tab is disabled and greyed out.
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
                        // Map values are compared with the saved bank code. The first match passes
                        // its key as the bank shown and its value as the bank id to
                        // setIssuingBank.
                        if (next.getValue().equalsIgnoreCase(lastUsedBank)) {
                            setIssuingBank(next.getKey(),next.getValue());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes the fee and the amount due for paymentMode and refreshes the price views. Outside
     * "PP", the fee goes into priceEntity and the due amount is the total, the flight hold amount
     * or the hotel part-pay amount; with a positive wallet balance the breakdown and wallet
     * layouts follow. Every run ends by notifying checkSavingsListener, if one is set.
     */
    private void updatePrice() {
        if(!isPahCCRequired) {
            // The fee for the current mode replaces priceEntity's convFee before the total is
            // read.
            double convFee = Double.parseDouble(getTripConvFee(paymentMode));
            this.priceEntity.setConvFee(convFee);
            double price = priceEntity.getTotalPrice();

            if (isFlightsPartPayEnabled(mActivity)) {
                txtTotal.setText(mActivity.getString(R.string.pay_now));
                String balance = "";
                Results result = FlightPrefManager.getInstance().getFlightsPartPayObject();
                HashMap<String, String> flightsPartPayMessages = FlightPrefManager.getInstance().getFlightsPartPayMessages();
                // For flights part pay, the due amount becomes the hold amount, and balance is
                // total minus hold. Example: a total of 8000 and a hold of 1000 give "7000.0".
                price = Double.parseDouble(result.getHold_amt());
                StringBuilder partPayNote = new StringBuilder();
                try {

                    balance = String.valueOf(priceEntity.getTotalPrice() - Double.parseDouble(result.getHold_amt()));
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                try {
                    // In the "Payment screen" template, <LOCK_FEE>, <AMOUNT> and <TIME> become the
                    // hold amount, the balance and the expiry.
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
                    // The cast applies to the parsed fee before division, so the share uses
                    // integer division. Example: fee "250.0" with 3 paying passengers gives 83.
                    if (!TextUtils.isEmpty(tripConvFee)) {
                        // Convenience fee per passenger, infants excluded
                        orginalPrice = String.valueOf((int) Double.parseDouble(tripConvFee) /
                                (PreferencesManager.instance().getSearchCriteria().getPaxCount()-PreferencesManager.instance().getSearchCriteria().getInfants()));
                    }
                    // Falls back to the total fee with the _fail message when no per-passenger
                    // share was computed.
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
                // These five formatted values are bolded inside the note. If formatting any of
                // them fails, only the expiry is bolded.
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
            // For hotel part pay, the due amount is the part-pay amount, not the total.
            if (isPartPay(mActivity)) {
                txtTotal.setText(mActivity.getString(R.string.pay_now));
                price = hotelPartPayPreference.getPartPayAmount();
            }
            // String.valueOf(double) always keeps a decimal part; e.g. 1200 becomes "1200.0",
            // which is stored as fullAmountToPay.
            String amountToBePaid = String.valueOf(price).toString();
            if (!TextUtils.isEmpty(amountToBePaid)) {
                fullAmountToPay = amountToBePaid;
                txtMoney.setText(getPriceWithCurrencySymbol(amountToBePaid));

                if (PropertyUtil.isWalletPayment(mActivity)) {

                    // Example without part pay: a price of 1200 and a rounded balance of 500 show
                    // payable 1200, wallet 500 and balance to pay 700.
                    if (getRoundedOffWalletBalance() > 0) {
                        paybleValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(price)));
                        walletValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(getRoundedOffWalletBalance())));
                        balanceToPayValue.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf((price - getRoundedOffWalletBalance()))));

                        // isWalletHaveEnoughBalance follows isFullWalletPayment here. The one-shot
                        // checkWalletBalance lets onCheckChangedOfWalletBalance run once with
                        // partPayWalletLocalChecked true.
                        if (isFullWalletPayment) {
                            if (isPartPay(mActivity)) {
                                String note = getContext().getString(R.string.wallet_one_line_note_short).replace("<AMOUNT>", CleartripUtils.getFareWithCurrencySymbol(mActivity, hotelPartPayPreference.getPartPayAmount()));
                                partPayWalletNote.setText(note);
                            }
                            isWalletHaveEnoughBalance = true;
                            paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                            paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
                            if (checkWalletBalance) {
                                onCheckChangedOfWalletBalance(chkBoxWallet.isChecked(), true);
                                checkWalletBalance = false;
                            }
                        } else {
                            isWalletHaveEnoughBalance = false;
                            // A full gift voucher keeps the plain layout, whatever the box state.
                            if (fullGiftVoucherPayment) {
                                paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
                                paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);

                            } else {
                                if (chkBoxWallet.isChecked()) {
                                    // Part pay with the box checked: both breakdown rows are
                                    // hidden, and the one-line note shows the wallet amount and
                                    // the remainder, e.g. 500 and 1500 for a part-pay price of
                                    // 2000.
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

        // Runs in every mode, "PP" included. Pay later and total are refreshed from the listener's
        // PriceEntity only for hotel part pay with a positive pay-later amount. Example: total
        // 9500, part pay 2000 and fee 100 give 7600 and 9600, both animated with the pulse
        // animation.
        if(checkSavingsListener!=null) {

            checkSavingsListener.updateFinalPrice();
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
     * Finds the train processing percentage for a mode: "NB" by issuingBankId in the nb map, "C"
     * by userCardTypeId in the cc map, "TW" by the selected wallet's id in the tw map. A missing
     * entry or an exception, such as no wallet chosen, falls back to the default for "nb", "cc" or
     * "tw". Other modes, and "NB" with no bank id, return "0.0".
     */
    String getServicePercentage(TrainRateRule trainRateRule, String cardOrBank) {
        String percentage = "0.0";
        String key = "";
        try {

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

    /**
     * Host entry point after it changes priceEntity; it reprices with the current mode.
     */
    public void onPriceChanged() {
        updatePrice();
    }

    /**
     * Last due amount from updatePrice; null before the first run.
     */
    public String getAmountTobePaid() {

        return fullAmountToPay;
    }


    /**
     * Mode code last set by a tab click, a wallet change or a mode switch.
     */
    public String getPaymentMode() {
        return paymentMode;
    }



    /**
     * Applies a wallet box state to the layout. With enough balance, a checked box switches to
     * "WT" and the full-wallet panel; an unchecked box restores the normal panel and, unless
     * partPayWalletLocalChecked is true, clicks the selected tab again. Without enough balance it
     * shows the normal panel and picks the breakdown row from the box state.
     */
    public void onCheckChangedOfWalletBalance(boolean revertToOldSelection, boolean partPayWalletLocalChecked) {

        if(isWalletHaveEnoughBalance) {
            btnSubmitPayment.setText(mActivity.getString(R.string.pay_with_wallet));
            textViewWalletLbl.setText(mActivity.getString(R.string.pay_with_wallet_bal));
            txtViewWalletAmt.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity,  String.valueOf(getRoundedOffWalletBalance())));
            txtViewWalletAmt.setTextColor(getResources().getColor(R.color.grey));
            paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
            paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);
            if(revertToOldSelection) {
                // Only an actual mode change reprices, so repeated calls while already on "WT" do
                // not recompute the fee.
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
                // When true (the calls from updatePrice), the tab is not clicked again; a click
                // would run setupPaymentTabs and, through addConvFeeAsPerPayment, updatePrice
                // again.
                if(!partPayWalletLocalChecked) {
                    int selectedId = segmentPaymentNormal.getCheckedRadioButtonId();
                    radioButton = (RadioButton) findViewById(selectedId);
                    // Load restore default state
                    showDefaulLayout();
                    radioButton.performClick();
                }
                partPayWalletNote.setVisibility(View.GONE);
            }
        } else {
            // Read before the text is overwritten. A pay_with_wallet label means the full-wallet
            // panel was showing, so the selected tab has to be rebuilt below.
            boolean performClick = btnSubmitPayment.getText().toString().equalsIgnoreCase(mActivity.getString(R.string.pay_with_wallet)) ? true : false;
            btnSubmitPayment.setText(mActivity.getString(R.string.pay_securely));
            textViewWalletLbl.setText(mActivity.getString(R.string.use_up_wallet_balance));
            txtViewWalletAmt.setText(CleartripUtils.getFareWithCurrencySymbol(mActivity,  String.valueOf(getRoundedOffWalletBalance())));
            txtViewWalletAmt.setTextColor(getResources().getColor(R.color.grey));
            isWalletHaveEnoughBalance = false;
            lytToPayWithWallet.setVisibility(View.GONE);
            lytToPayWithoutWallet.setVisibility(View.VISIBLE);
            // Box checked without full cover: part pay keeps only the one-line note, while other
            // flows show the breakdown row.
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
            if(performClick) {
                int selectedId = segmentPaymentNormal.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(selectedId);
                // Load restore default state
                showDefaulLayout();
                radioButton.performClick();
            }

        }

    }

    /**
     * Shows the fee message for paymentMode, then reprices. A fee other than "0" or "0.0" shows
     * its message. For LOCAL_TTD and LOCAL_FNB a message is shown even at zero fee when one
     * exists. Otherwise the line is hidden.
     */
    public void addConvFeeAsPerPayment()  {
        tripConvFee = getTripConvFee(paymentMode);

        if (TextUtils.isEmpty(tripConvFee)) {
            convFeeTextView.setVisibility(View.GONE);
            tripConvFee = "0.0";
        }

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

        // updatePrice runs after the message is set, so the fee and the amount rows match the mode
        // just chosen.
        updatePrice();

        String price = String.valueOf(priceEntity.getTotalPrice());

        // The sell-currency line is made visible only when the currencies differ; this method
        // never hides it.
        if(! mPaymentRequestObject.getCurrencyPreference().equalsIgnoreCase(mPaymentRequestObject.getSellCurrency())) {
            txtSellMoney.setVisibility(View.VISIBLE);
            txtSellMoney.setText(mActivity.getString(R.string.value_in_)+mPaymentRequestObject.getSellCurrency()+": "+CleartripUtils.getFareWithCurrencySymbol(mActivity, price, mPaymentRequestObject.getSellCurrency()));
        }
    }


    /**
     * Restores the card-entry default: tabs visible unless "PP", the stored card list shown, net
     * banking hidden and the CVV visible. It leaves lytCardDetails alone, so callers click a tab
     * afterwards to finish the layout.
     */
    public void showDefaulLayout() {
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

    /**
     * Starts in card mode with the card fee. Outside country preference "IN", it then disables the
     * wallet and net banking tabs whose per-country PropertyUtil flag is missing or false.
     */
    private void updatePriceWithConvinienceFee() {
        paymentMode = "C";
            checkWalletBalance = true;
           addConvFeeAsPerPayment();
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

    /**
     * Records the chosen bank. The name goes to txtSelectedBank and the id to issuing_bank and the
     * train fee lookup. It reprices only when the request enables fee updates on card change.
     */
    public void setIssuingBank(String issuingBank, String issuingBankId) {
        isResumeRequired = false;
        this.issuingBank = issuingBank;
        this.issuingBankId = issuingBankId;
        txtSelectedBank.setText(issuingBank);
        redirectText.setVisibility(View.VISIBLE);
        if (mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()) {
            addConvFeeAsPerPayment();
        }
    }

    /**
     * Builds the card area: one row per stored card for a logged-in user, then the new-card form.
     * The first card, the last used one after reArrangeCards, starts selected and fills
     * userCardId, its type, type id and expiry. Ids come from the 1-based position: the second row
     * has row and number 20, radio 22, CVV 24 and CVV row 26.
     */
    public LinearLayout storedCardsLayout() {
        boolean hasStoredCards = false;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardDetails = getFilteredStoredCard();
        if (mPaymentRequestObject.isUserLoggedStatus() && cardDetails != null && cardDetails.size() > 0) {
            if ("C".equalsIgnoreCase(lastPaymentMode)) {
                reArrangeCards(manager.getLastUsedCardDetails(), cardDetails);
            }
            isStoredCard = true;
            userCardId = cardDetails.get(0).getId();
            userCardType = cardDetails.get(0).getType();
            // getCardID receives the first six characters, so each stored number needs at least
            // six characters here.
            userCardTypeId = CreditCardType.getCardID(cardDetails.get(0).getNumber().substring(0, 6));
            userExpiryMonth = cardDetails.get(0).getExp_month();
            userExpiryYear = cardDetails.get(0).getExp_year();
            // One holder is reused for every row; it points at the current row's views only while
            // that iteration runs.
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
                if (i == 0) {
                    holder.getBtnCardCheck().setChecked(true);
                    holder.getStoredCvvLayout().setVisibility(View.VISIBLE);
                    // storedCVV starts at the first row's CVV field; row clicks move it to the
                    // clicked row.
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
                // The drawable is looked up by name. getIdentifier returns 0 for an unknown name,
                // which leaves the card image empty.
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
                        // Example: tapping row id 30 gives position 3, radio 33, CVV row 39 and
                        // CVV field 36, all found by id.
                        View radioView = findViewById(cardView.getId() / 10 * 11);
                        RelativeLayout cvvLayout = (RelativeLayout) findViewById(cardView.getId() / 10 * 13);
                        View cvvView = findViewById(cardView.getId() / 10 * 12);
                        if (cvvView != null && cvvView instanceof TextInputLayout) {
                            storedCVV = (TextInputLayout) cvvView;
                        }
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
                        // Switching cards clears both CVV fields and hides the billing block of
                        // the new-card form.
                        clearInputField();
                        setUpAmexCard(false);
                        cvvLayout.setVisibility(View.VISIBLE);
                        if (radioView != null && radioView instanceof RadioButton) {
                            ((RadioButton) radioView).setChecked(true);
                        }
                        creditRadio.setChecked(false);
                        storeCardCheckBox.setVisibility(View.GONE);
                        lytCardDetails.setVisibility(View.GONE);
                        // Card index is id / 10 - 1, e.g. 30 / 10 - 1 = 2, the third card. These
                        // four values are what getPaymentObject sends for a stored card.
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
                        if (mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()) {
                            addConvFeeAsPerPayment();
                        }
                        // Enter in the stored CVV moves focus to couponCodeTextView and consumes
                        // the key. The listener is set again on each row click.
                        storedCVV.getEditText().setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent event) {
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
        // With stored cards, the new-card form starts collapsed behind its radio; without any, it
        // starts open.
        layout.addView(getNewCard(layout, hasStoredCards));
        return layout;
    }

    /**
     * When card type 3 is supported, the request's card list is returned without filtering and may
     * be null; otherwise a new filtered list is built.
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

    /**
     * One click handler, dispatched by view id, for the mode tabs, bank picker, submit button,
     * coupon check, expiry picker and save-card box.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.storedCardCheckBox:
                // CheckedTextView does not toggle by itself, so the click flips its state here.
                storeCardCheckBox.setChecked(!storeCardCheckBox.isChecked());
                break;
            case R.id.expiryDate:
            case R.id.expiryDate_wrapper:
                // Each tap opens a new picker seeded with mYear and mMonth; mDateSetListener
                // writes the result.
                Dialog dialog = CleartripUtils.showExpiryDateDialog(mActivity, mDateSetListener, mYear, mMonth);
                dialog.setTitle("Expiry date");
                dialog.show();
                break;
            // Each tab click sets paymentMode before setupPaymentTabs, so the fee lookup there
            // uses the new mode. Air products also log the tab tap.
            case R.id.btnCreditNormal:
                paymentMode = "C";
                setupPaymentTabs(paymentMode);
                setUpAmexCard(isAmexCard);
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
                // request code NETBANK_PICK.
                mActivity.startActivityForResult(intent, NewBaseActivity.NETBANK_PICK);
                break;
            case R.id.txt_netBank:
                // Tapping the bank name behaves like tapping the net banking row.
                lytNetBanking.performClick();
                break;
            case R.id.btnSubmitPayment:
                validateAndSendPayment(v);
                break;
            case R.id.check_savings:
                if(mActivity.getCurrentFocus()!= null)
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Hotels skip card validation before a coupon check. Other products need valid
                // payment details first, because their coupon request carries getPaymentObject's
                // parameters.
                boolean isCardValid = false;
                if (product != Product.TRAVEL_HOTELS)
                    isCardValid = validateCard();
                if (!txtCouponCode.getEditText().getText().toString().equalsIgnoreCase("")
                        && (isCardValid || product == Product.TRAVEL_HOTELS)) {
                    couponCode = txtCouponCode.getEditText().getText().toString();
                    // Trains send a JSON body through sendTrainsCouponRequest; all other products
                    // use form parameters.
                    if (product == Product.TRAVEL_TRAINS) {
                        sendTrainsCouponRequest(txtCouponCode.getEditText().getText().toString());
                    } else {
                        sendCouponRequest(txtCouponCode.getEditText().getText().toString());
                    }
                    txtCouponCode.setError(null);
                } else if (!isCardValid) {
                    if (!isErrorCodeSet) {

                        if (TextUtils.isEmpty(str)) {
                            CleartripUtils.showToast(mActivity, mActivity.getString(R.string.please_check_the_payment_details));
                        } else {
                            CleartripUtils.showToast(mActivity, str.toString());
                        }
                    }
                } else {
                    // Payment details passed, but the coupon field is empty.
                    txtCouponCode.setError(mActivity.getString(R.string.please_enter_a_coupon_code_to_check_saving));
                }


                // Air products log the coupon tap with couponCode, which still holds the previous
                // code when validation stopped this request.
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

    /**
     * Shows the extra block of card type 3. When PropertyUtil's address check is on, the address
     * fields start hidden and the server check decides later; otherwise they are shown and
     * required.
     */
    public void setUpAmexCard(boolean isAmexCard) {
        if (isAmexCard) {
            amexLayout.setVisibility(VISIBLE);
            if (PropertyUtil.isAmexAddressCheckEnabled(mActivity))
                makeAmexAddressFieldsVisible(false);
            else
                makeAmexAddressFieldsVisible(true);

        } else
            amexLayout.setVisibility(GONE);
    }

    /**
     * Submit path: hide the keyboard, validate (skipped for a full gift voucher), build the
     * PaymentObject, settle the mode, call makePayment, then save the mode and the card, bank or
     * wallet as last used. On failure a toast shows the first sentence of str unless a field
     * already shows an error.
     */
    void validateAndSendPayment(View v) {
        if(mActivity.getCurrentFocus()!= null)
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Stops only when v is this layout itself; clicks from the child submit button go on.
        if (isSameView(v)) {
            return;
        }
        if (fullGiftVoucherPayment || validateCard()) {
            try {
                PaymentObject paymentObject = getPaymentObject();
                String paymentMode = "";
                // The mode is read back from the controls: a checked wallet box with full cover
                // comes first, then whichever tab radio is checked. The wallet tab maps to
                // "third_party_wallet" here, not "TW".
                if (isCleartripWalletEnabled && paymentObject.isClearTripWalletChecked() && isFullWalletPayment) {
                    paymentMode = "WT";
                } else if (btnNetbankingNormal.isChecked()) {
                    paymentMode = "NB";
                } else if (bankWallet.isChecked()) {
                    paymentMode = "third_party_wallet";
                } else if (btnCreditNormal.isChecked()) {
                    paymentMode = "C";
                }
                // The locally derived mode replaces the object's mode only when the object has
                // none or it differs from this.paymentMode. Otherwise the object keeps the mode
                // getPaymentObject copied in.
                if (TextUtils.isEmpty(paymentObject.getPaymentMode()) || !this.paymentMode.equals(paymentObject.getPaymentMode())) {
                    this.paymentMode = paymentMode;
                    paymentObject.setPaymentMode(paymentMode);
                    mPaymentCallback.makePayment(paymentObject);
                } else {
                    mPaymentCallback.makePayment(paymentObject);
                }
                // The saved last mode is the one actually sent; a "TW" submit therefore saves "TW"
                // and that wallet for the next form.
                paymentMode = paymentObject.getPaymentMode();
                manager.putLastPaymentMode(paymentMode);
                if ("C".equalsIgnoreCase(paymentMode)) {
                    if (paymentObject.isStoredCard()) {
                        // Stored cards are remembered by their displayed number and typed cards by
                        // their digits. reArrangeCards matches either one by the first and last
                        // four characters.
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
            // Example: when str holds "First error. Second error." the toast shows "First error".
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
     * Displayed number of the stored card with this id, compared ignoring case, or "" when no card
     * matches.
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

    /**
     * True only when v is this very layout; the id comparison is then always equal.
     */
    public boolean isSameView(View v) {
        return this.equals(v) ? getId() == v.getId() : false;
    }

    /**
     * Builds the submit object and its request parameters from the current view state. Card modes
     * ("C", "PP") send either the typed card or the stored card id, "NB" sends issuing_bank and
     * "TW" sends the wallet value as payment_subtype. A voucher replaces the coupon fields, "PP"
     * adds AUTH fields, and the wallet flag is sent when the wallet is enabled.
     */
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
        // A voucher takes precedence: while one is present, the coupon code and amount are left
        // out.
        if (TextUtils.isEmpty(voucher)) {
            if (!TextUtils.isEmpty(couponCode))
                paymentObj.setCouponCode(couponCode);
            if (isCouponCodeApplied)
                paymentObj.setCouponAppliedAmount(couponCodeAppliedAmount);
        }
        if ("C".equalsIgnoreCase(paymentObj.getPaymentMode())
                || "PP".equalsIgnoreCase(paymentObj.getPaymentMode())) {
            if (!isStoredCard) {
                if (storeCardCheckBox.isChecked())
                    map.put("store_card", "true");
                map.put("card_type", cardType);
                credirCardNumber = CleartripUtils.getCardNumberWithoutSpace(cardNumber
                        .getEditText().getText().toString());
                map.put("card_number", credirCardNumber);

                if (expiryDate != null && !TextUtils.isEmpty(expiryDate.getEditText().getText())) {
                    // Splits the expiry text written by mDateSetListener, e.g. "03 " plus the
                    // year, into month and year. Text without whitespace keeps the previous
                    // values.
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
                    // The four address fields are sent only when the server check or the settings
                    // made the address required.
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
        if (!TextUtils.isEmpty(voucher)) {
            map.put("voucher1", voucher);
            map.put("pin1", voucherPin);
        }
        // payment_mode carries the current field value. In "PP" it is overwritten with "PP", and
        // original_payment_mode records a stored card ("EC") or a typed card ("C").
        map.put("payment_mode", paymentMode);
        map.put("responseType", "json");
        map.put("mobileApp", "true");
        if (isPahCCRequired) {
            map.put("payment_mode", "PP");
            map.put("transactiontype", "AUTH");
            if (isStoredCard) {
                map.put("original_payment_mode", "EC");
            } else {
                map.put("original_payment_mode", "C");
            }
        }
        // Without the XML wallet flag, the key is left out entirely rather than sent as false.
        if (isCleartripWalletEnabled) {
            if (!fullGiftVoucherPayment && paymentObj.isClearTripWalletChecked())
                map.put("ct_user_wallet_enabled", "true");
            else
                map.put("ct_user_wallet_enabled", "false");
        }
        paymentObj.setRequestParams(map);
        return paymentObj;
    }

	// Validate the values filled in the edit text
	public boolean validateCard() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"validateCard", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			Object result = p.apply(pjp);
			return Conversions.booleanValue(result);
		} else {
			// Returns true when the current mode's inputs are complete. Each failure appends to
			// str, and many also set a field error and isErrorCodeSet. Order: captcha, then an
			// early return for a checked wallet with full cover, then the mode's own checks ("TW"
			// wallet, "NB" bank, otherwise a typed or stored card).
			boolean flag = true;
			str = new StringBuffer();
			String FIRST_NAME = "", LAST_NAME = "";
			String BILLING_ADRESS = "", BILLING_CITY = "";
			String BILLING_COUNTRY = "";
			String PIN = "";

			// Read before any branch, so the typed card field must exist in every mode; getNewCard
			// always builds it.
			String CARD_NUMBER = CleartripUtils
					.getCardNumberWithoutSpace(cardNumber.getEditText()
							.getText().toString());
			if (isCaptchaEnabled) {
				if (!validateCaptchaInput()) {
					captchaInput
							.setError(mActivity
									.getString(R.string.captcha_input_mismatch));
					flag = false;
					isErrorCodeSet = true;
				} else {
					captchaInput.setError(null);
				}
			}

			// The captcha result still counts: a failed captcha returns false here even with full
			// wallet cover.
			if (isWalletHaveEnoughBalance && chkBoxWallet != null) { // the
																		// wallet
																		// balance
																		// covers
																		// the
																		// amount
				if (chkBoxWallet.isChecked()) {
					return flag; // the user want to pay only using wallet
				}
			}

			// "TW" needs a wallet picked; this message sets no field error.
			if (paymentMode.equalsIgnoreCase("TW")) {
				if (selectedWalletModel == null) {
					flag = false;
					str.append("Select your wallet");
				}
			} else if (paymentMode.equalsIgnoreCase("NB")) {
				// str is recreated so only the bank message shows, and isErrorCodeSet is cleared
				// so the caller's toast appears, since no field displays this error.
				if (TextUtils.isEmpty(issuingBank)) {
					str = new StringBuffer();
					str.append(mActivity
							.getString(R.string.please_select_your_bank_));
					flag = false;
					isErrorCodeSet = false;
				}
			} else {
				// Typed-card checks. Each failed check appends to str, so several messages can
				// pile up.
				if (!isStoredCard) {
					if (CARD_NUMBER.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.credit_card_number_can_t_be_left_blank_));
						cardNumber
								.setError(mActivity
										.getString(R.string.credit_card_number_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						cardNumber.setError(null);
					}
					String CREDIT_CARD_CVV = creditCVV.getEditText().getText()
							.toString();
					// Card type "5" makes the CVV and the expiry optional, matching the optional
					// hints set by CardNumberTextWatcher.
					if (!cardType
							.equalsIgnoreCase("5")
							&& CREDIT_CARD_CVV.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank_));
						creditCVV
								.setError(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						creditCVV.setError(null);
					}
					if (!cardType
							.equalsIgnoreCase("5")) {
						// Month and year views that still hold the R.string.month and
						// R.string.year placeholders count as blank.
						String EXPIRATION_MONTH = txtExpMonth.getText()
								.toString();
						if (EXPIRATION_MONTH
								.equalsIgnoreCase(mActivity
										.getString(R.string.month))) {
							str
									.append(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank_));
							txtExpMonth
									.setError(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank));
							flag = false;
							isErrorCodeSet = true;
						}
						String EXPIRATION_YEAR = txtExpYear.getText()
								.toString();
						if (EXPIRATION_YEAR
								.equalsIgnoreCase(mActivity
										.getString(R.string.year))) {
							str
									.append(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank_));
							txtExpYear
									.setError(mActivity
											.getString(R.string.card_expiration_date_can_t_be_left_blank));
							flag = false;
							isErrorCodeSet = true;
						}
					}
					String expiryDateText = expiryDate.getEditText().getText()
							.toString();
					if (!cardType
							.equalsIgnoreCase("5")
							&& expiryDateText.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.card_expiration_date_can_t_be_left_blank_));
						expiryDate
								.setError(mActivity
										.getString(R.string.card_expiration_date_can_t_be_left_blank));
						flag = false;
						isErrorCodeSet = true;
					} else {
						// check for card expiry
						final SimpleDateFormat dateFormat = DateUtils.MMyyyySpaceSeparated;
						// Today is moved to the first of the month at midnight, so an expiry
						// parsed to the first of the current month is not before it and passes.
						final Calendar cal = Calendar.getInstance();
						cal.set(Calendar.DATE, 1);
						cal.set(Calendar.HOUR, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MILLISECOND, 0);
						final Date MyDate = cal.getTime();

						Date inputExpiryDate = null;
						try {
							inputExpiryDate = dateFormat.parse(expiryDate
									.getEditText().getText().toString());

						} catch (final ParseException e) {
							if (e != null) {
								Log.e(DEBUGTAG, e.getMessage());
							}
						}
						// An expiry that cannot be parsed is only logged and passes this check.
						if (inputExpiryDate != null
								&& inputExpiryDate.before(MyDate)) {
							str
									.append(mActivity
											.getString(R.string.card_seems_to_have_expired_));
							expiryDate
									.setError(mActivity
											.getString(R.string.card_seems_to_have_expired));
							flag = false;
							isErrorCodeSet = true;
						} else {
							expiryDate.setError(null);
						}

					}
					// Type "2" needs exactly 16 digits and a 3-digit CVV.
					if (cardType.equalsIgnoreCase("2")) {
						if (CARD_NUMBER.length() != 16) {
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							cardNumber
									.setError(mActivity
											.getString(R.string.card_number_seems_invalid_));
							cardNumber.requestFocus();
							flag = false;
							isErrorCodeSet = true;
						}else {
							cardNumber.setError(null);
						}

						if (creditCVV.getEditText().getText().toString().length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						}
					} else if (cardType.equalsIgnoreCase("1")) {
						if ((CARD_NUMBER.length() != 16)
								&& (CARD_NUMBER.length() != 13)) {
							str
									.append(mActivity.getString(R.string.card_number_seems_invalid_));
							cardNumber.setError(mActivity.getString(R.string.card_number_seems_invalid_));
							cardNumber.requestFocus();
							flag = false;
							isErrorCodeSet = true;

						}else {
							cardNumber.setError(null);
						}

						if (creditCVV.getEditText().getText().toString().length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}

					} else if (cardType.equalsIgnoreCase("3")) {
						// Type "3" checks the billing fields only when isAmexAddressRequired is
						// true, then the length and CVV below.
						if (isAmexAddressRequired) {

							FIRST_NAME = billFN.getEditText().getText()
									.toString();
							if (FIRST_NAME.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.first_name_can_t_be_left_blank_));
								billFN.setError(mActivity
										.getString(R.string.first_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billFN.setError(null);
							}
							LAST_NAME = billLN.getEditText().getText()
									.toString();
							if (LAST_NAME.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.last_name_can_t_be_left_blank_));
								billLN.setError(mActivity
										.getString(R.string.last_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billLN.setError(null);
							}
							BILLING_ADRESS = billAdd.getEditText().getText()
									.toString();
							if (BILLING_ADRESS.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.billing_address_can_t_be_left_blank_));
								billAdd.setError(mActivity
										.getString(R.string.billing_address_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billAdd.setError(null);
							}
							BILLING_CITY = billCity.getEditText().getText()
									.toString();
							if (BILLING_CITY.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.city_name_can_t_be_left_blank_));
								billCity.setError(mActivity
										.getString(R.string._city_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billCity.setError(null);
							}
							BILLING_COUNTRY = billCountry.getEditText()
									.getText().toString();
							if (BILLING_COUNTRY.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.country_name_can_t_be_left_blank_));
								billCountry
										.setError(mActivity
												.getString(R.string._country_name_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}

							// A non-empty country list must contain the typed country exactly
							// (case-sensitive List.contains); an empty list accepts any text. This
							// failure sets no field error.
							if (countries.size() != 0
									&& !countries.contains(billCountry
											.getEditText().getText().toString())) {
								str
										.append(mActivity
												.getString(R.string.please_enter_a_valid_country_));
								flag = false;
							}else {
								billCountry.setError(null);
							}

							PIN = billPin.getEditText().getText().toString();
							if (PIN.equalsIgnoreCase("")) {
								str
										.append(mActivity
												.getString(R.string.pin_code_can_t_be_left_blank_));
								billPin.setError(mActivity
										.getString(R.string.pin_code_can_t_be_left_blank));
								flag = false;
								isErrorCodeSet = true;
							}else {
								billPin.setError(null);
							}

						}

						// Type "3" needs exactly 15 digits. This check sets no field error, so it
						// reaches the user through the toast.
						if (CARD_NUMBER.length() != 15) {
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							flag = false;
						}

						// Type "3" needs a 4-digit CVV, e.g. "123" fails and "1234" passes.
						if (creditCVV.getEditText().getText().toString().length() != 4) {
							str
									.append(mActivity
											.getString(R.string.amex_card_cvv_should_be_of_4_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.amex_card_cvv_should_be_of_4_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}

					} else {

						// allowing diff length of card no
						if ((CARD_NUMBER.length() < 14)
								|| (CARD_NUMBER.length() > 19)) {
							// Other types accept 14 to 19 digits: 12 digits fail and 19 pass. This
							// check sets no field error.
							str
									.append(mActivity
											.getString(R.string.card_number_seems_invalid_));
							flag = false;
						}

						// For other types a blank CVV passes, but a non-blank one must be 3 digits
						// long.
						if (creditCVV.getEditText().getText().toString()
								.length() > 0
								&& creditCVV.getEditText().getText().toString()
										.length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							creditCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							flag = false;
							isErrorCodeSet = true;
						} else {
							creditCVV.setError(null);
						}
					}
				} else {
					// check for card expiry
					final SimpleDateFormat dateFormat = DateUtils.MMyyyySpaceSeparated;
					final Calendar cal = Calendar.getInstance();
					cal.set(Calendar.DATE, 1);
					cal.set(Calendar.HOUR, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MILLISECOND, 0);
					final Date MyDate = cal.getTime();

					Date inputExpiryDate = null;
					try {
						// Stored cards are checked only for expiry and CVV. An expired stored card
						// sets no field error, so isErrorCodeSet is cleared and the toast shows
						// the message.
						inputExpiryDate = dateFormat.parse(userExpiryMonth + " "
								+ userExpiryYear);
					} catch (final ParseException e) {
						if (e != null) {
							Log.e(DEBUGTAG, e.getMessage());
						}

					}
					if (inputExpiryDate != null) {
						if (inputExpiryDate.before(MyDate)) {
							str
									.append(mActivity
											.getString(R.string.card_seems_to_have_expired_));
							isErrorCodeSet = false;
							flag = false;
						}
					}

					String CRD_CVV = "";

					if (storedCVV.getEditText().getText() != null) {
						CRD_CVV = storedCVV.getEditText().getText().toString();
					}
					// CVV rules for stored cards, first match wins. A blank CVV is an error except
					// for the optional-CVV type, whose CVV must be blank or 3 digits. The
					// four-digit type needs 4 digits and is refused when card type 3 is
					// unsupported. All other types need exactly 3.
					if (!"Maestro".equalsIgnoreCase(userCardType)
							&& CRD_CVV.equalsIgnoreCase("")) {
						str
								.append(mActivity
										.getString(R.string.cvv_number_can_t_be_left_blank_));
						storedCVV.setError(mActivity.getString(R.string.cvv_number_can_t_be_left_blank));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;

					} else if ("Maestro".equalsIgnoreCase(userCardType)
							&& CRD_CVV.length() > 0 && CRD_CVV.length() != 3) {
						str
								.append(mActivity
										.getString(R.string.cvv_should_be_of_3_digits));
						storedCVV.setError(mActivity
								.getString(R.string.cvv_should_be_of_3_digits));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;
					} else if (userCardType.equalsIgnoreCase("Amex")
							&& CRD_CVV.length() != 4) {
						str
								.append(mActivity
										.getString(R.string.amex_card_cvv_should_be_of_4_digits_));
						storedCVV.setError(mActivity
								.getString(R.string.amex_card_cvv_should_be_of_4_digits));
						storedCVV.requestFocus();
						flag = false;
						isErrorCodeSet = true;

					} else if (userCardType.equalsIgnoreCase("Amex")
							&& !isAmexCardSupported) {
						str
								.append(mActivity
										.getString(R.string.amex_cards_are_not_supported_by_train_bookings_));
						storedCVV
								.setError(mActivity
										.getString(R.string.amex_cards_are_not_supported_by_train_bookings_));
						flag = false;
						isErrorCodeSet = true;
					} else if (!userCardType.equalsIgnoreCase("Amex")
							&& CRD_CVV.length() != 3) {
						if (!"Maestro".equalsIgnoreCase(userCardType)
								&& CRD_CVV.length() > 0
								&& CRD_CVV.length() != 3) {
							str
									.append(mActivity
											.getString(R.string.cvv_should_be_of_3_digits_));
							storedCVV
									.setError(mActivity
											.getString(R.string.cvv_should_be_of_3_digits));
							storedCVV.requestFocus();
							flag = false;
							isErrorCodeSet = true;
						}
					} else {
						storedCVV.setError(null);
					}
				}
			}
			return flag;
		}
	}

	/**
	 * On success, each Spanned message becomes a green coupon_success_layout row, and the notes
	 * are joined with spaces into one grey "Note : " row without the success icon. On failure only
	 * the first message is shown in couponCodeTextView, and hotel coupon URLs log a failed-coupon
	 * event.
	 */
	public void setCouponCodeLayout(List<Spanned> msgs, List<String> notes,
									boolean isCoupnSuccss) {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"setCouponCodeLayout", List.class, List.class, boolean.class);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{msgs, notes, isCoupnSuccss})
					.toPatchJoinPoint();
			p.apply(pjp);
		} else {
			if (isCoupnSuccss) {
				couponCodeSuccessLyt.setVisibility(View.VISIBLE);
				couponCodeSuccessLyt.removeAllViews();
				couponCodeTextView.setVisibility(View.GONE);
				// Previous rows were removed above, so repeated successful checks do not pile up
				// rows.
				for (final Spanned msg : msgs) {
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View inflatedView = inflater.inflate(
							R.layout.coupon_success_layout, null);

					TextView cpnMessage = (TextView) inflatedView
							.findViewById(R.id.cpn_message);
					cpnMessage.setText(msg);
					cpnMessage.setTextAppearance(mActivity, R.style.txt_green12);
					couponCodeSuccessLyt.addView(inflatedView);
				}

				if (notes != null && !notes.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (final String msg : notes) {
						if (!TextUtils.isEmpty(sb.toString())) {
							sb.append(" ");
						}
						sb.append(msg);
					}
					LayoutInflater inflater = (LayoutInflater) mActivity
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View inflatedView = inflater.inflate(
							R.layout.coupon_success_layout, null);
					TextView cpnMessage;
					inflatedView.findViewById(R.id.cpn_success).setVisibility(
							View.INVISIBLE);
					cpnMessage = (TextView) inflatedView
							.findViewById(R.id.cpn_message);

					if (TextUtils.isEmpty(sb.toString().trim())) {
						cpnMessage.setVisibility(View.GONE);
					} else {
						cpnMessage.setVisibility(View.VISIBLE);
						cpnMessage.setText("Note : " + sb.toString());
						cpnMessage.setTextAppearance(mActivity,
								R.style.txt_gray10);
					}
					couponCodeSuccessLyt.addView(inflatedView);
				}
			} else {
				couponCodeSuccessLyt.setVisibility(View.GONE);
				// On failure msgs must hold at least one entry; get(0) throws on an empty list.
				couponCodeTextView.setText(msgs.get(0));
				couponCodeTextView.setVisibility(View.VISIBLE);
				couponCodeTextView.setMovementMethod(LinkMovementMethod
						.getInstance());
				couponCodeTextView.setTextColor(mActivity.getResources()
						.getColor(R.color.section_header_txt));
				couponCodeTextView
						.setBackgroundResource(R.drawable.coupon_failure);
				// Only the two hotel coupon URLs log the failure, using the hotel search criteria.
				if (mPaymentRequestObject != null
						&& ("htl_coupon".equals(mPaymentRequestObject
						.getCouponUrl())
						|| "htl_coupon_sp".equals(mPaymentRequestObject
						.getCouponUrl()))) {
					HotelsPreferenceManager hPrefMgr = HotelsPreferenceManager
							.instance(getContext());
					HotelSearchCriteria criteria = hPrefMgr
							.getHotelSearchCriteria();

					logCouponFailure(
							LocalyticsConstants.HOTEL_COUPON_APPLIED,
							LogUtils.getHotelData(criteria,
									LogUtils.HotelLevel.AFTER_DETAILS));
				}
			}
		}
	}

	/**
	 * Picks one of the three answers at random and shows only its image. Each call replaces the
	 * expected answer, so a re-enabled captcha needs new input.
	 */
	private void setUpCaptcha() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"setUpCaptcha", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			p.apply(pjp);
		} else {
			Random rn = new Random();
			int answer = rn.nextInt(CAPTCHA_IMAGE_COUNT);
			captchValue = captchaValues[answer];

			if (answer == 0) {
				captchaImage1.setVisibility(View.VISIBLE);
				captchaImage2.setVisibility(View.GONE);
				captchaImage3.setVisibility(View.GONE);

			} else if (answer == 1) {
				captchaImage1.setVisibility(View.GONE);
				captchaImage2.setVisibility(View.VISIBLE);
				captchaImage3.setVisibility(View.GONE);

			} else if (answer == 2) {
				captchaImage1.setVisibility(View.GONE);
				captchaImage2.setVisibility(View.GONE);
				captchaImage3.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Compares the typed text with captchValue ignoring case. It returns false while no captcha
	 * was set up, because captchValue is then null.
	 */
	private boolean validateCaptchaInput() {
		Patch p = HanselCrashReporter.getPatch(CleartripPaymentLayout.class,
				"validateCaptchaInput", null);
		if (p != null) {
			PatchJoinPoint pjp = new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(p.getClassForPatch())
					.setMethod(p.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint();
			Object result = p.apply(pjp);
			return Conversions.booleanValue(result);
		} else {
			boolean isMatching = false;
			String captchInput = captchaInput.getEditText().getText()
					.toString();
			if (captchInput != null
					&& captchInput.equalsIgnoreCase(captchValue)) {
				isMatching = true;
			}
			return isMatching;

		}
	}

    String getPriceWithCurrencySymbol(String price) {
        String convertedPrice = price;
        // With captcha on (the train setting), the price is rounded to a whole number and shown
        // with the rupee formatter. DecimalFormat rounds half-even: "1249.6" gives 1250 and
        // "1248.5" gives 1248.
        if (isCaptchaEnabled) {
            // Falls back to 0 when the price cannot be rounded
            double roundedPrice = 0.0;
            try {
                DecimalFormat fnum = new DecimalFormat("###");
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
     * Parses a coupon check response and applies it. Cashback entries set the applied amount,
     * floored to an integer, and its message; an "error" entry sets errorMessage and the promo
     * link; other types add lines. Without an error, the amount and the service tax from
     * breakupMap go into priceEntity and prices are recomputed. With one, the amounts are zeroed
     * and the error is shown.
     */
    private void multiCouponDiscount(String res) {

        couponPromoLink = "";

        try {

            // An empty body or the text "null" counts as an invalid code.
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
                        if (jsn != null && jsn.has("coupon_type")) {

                            if (jsn.has("amount")) {
                                // Example: an "amount" of "199.75" becomes 199. amount carries
                                // over between entries, so an entry without one reuses the
                                // previous value.
                                amount = (int) Math.floor(Double.parseDouble(jsn.getString("amount")));
                            }
                            if (jsn.has("coupon_type_msg")) {
                                String str = CleartripUtils.getFareWithCurrencySymbol(mActivity, String.valueOf(amount)).toString();
                                // <amount> in coupon_type_msg is replaced by the formatted integer
                                // amount.
                                type = jsn.getString("coupon_type_msg").replace("<amount>", str);
                            }

                            if (jsn.getString("coupon_type").equalsIgnoreCase("conditional_cashback")
                                    || jsn.getString("coupon_type").equalsIgnoreCase("cashback")) {
                                if (jsn.has("amount")) {
                                    originalAmount = amount;
                                }

                                if (isPartPay(mActivity)) {
                                    // For hotel part pay, a cashback larger than the pay-later
                                    // amount becomes an error. Example: total 5000, part pay 1000
                                    // and fee 50 leave 4050, so a cashback of 5000 gives -950 and
                                    // fails.
                                    if ((priceEntity.getTotalPrice() - hotelPartPayPreference.getPartPayAmount() + hotelPartPayPreference.getPartPayFee() - originalAmount) < 0) {
                                        errorMessage = mActivity.getString(R.string.part_pay_coupon_error);
                                    }
                                }

                                // The message becomes the coupon text only when no coupon_type_msg
                                // was given; otherwise it is put first among the notes.
                                if (TextUtils.isEmpty(type) && jsn.has("message")) {
                                    couponMessage = jsn.getString("message");
                                } else {
                                    if (jsn.has("message")) {
                                        offerList.add(0, jsn.getString("message"));
                                        couponMessage = type;
                                    } else {
                                        couponMessage = type;

                                    }
                                }


                            } else if (jsn.getString("coupon_type").equalsIgnoreCase("error")) {
                                // An error entry uses its message only when no coupon_type_msg was
                                // given. It also stores promo_link and logs an air failure event.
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
                                // Other coupon types add their text as extra lines, and any
                                // message as a note.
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

                // errorMessage is empty unless an error entry or the part-pay limit set it, so a
                // response without entries applies an amount of 0.
                if (TextUtils.isEmpty(errorMessage)) {

                    SpannableStringBuilder messsage = new SpannableStringBuilder();
                    double st = 0;

                    // The coupon message is shown only for a non-zero cashback. Service tax text
                    // is appended when st is neither "0" nor "0.0".
                    if (originalAmount != 0) {
                        messsage.append(couponMessage);
                    }

                    try {
                        if (actualResponse.has("breakupMap")) {
                            String breakupResponse = actualResponse.getString("breakupMap");

                            JSONObject jsBreakupObj = new JSONObject(breakupResponse);

                            if (jsBreakupObj.has("st")) {
                                String serviceTax = jsBreakupObj.getString("st");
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
                    // updateCoupanAmt writes the amount and tax into priceEntity before the wallet
                    // check and price refresh below read it.
                    couponCodeAppliedAmount = String.valueOf(originalAmount);
                    isCouponCodeApplied = true;

                    updateCoupanAmt(originalAmount, st);

                    // The same repricing order is used in applyCoupan, clearCoupan and
                    // CouponCodeTextWatcher: the wallet check first (it reprices itself when the
                    // box is checked), then updatePrice if the box is off, then updatePrice again
                    // without full wallet cover. updatePrice can therefore run twice.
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
                    /* Analytics */
                    try {
                        // Hotel coupon URLs log a success event with the amount, the code and the
                        // user's mobile number and name.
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
                    // On error the coupon amounts are zeroed before the message is shown.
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
                            // "more" label. Text typed at either edge does not join the link.
                            span.setSpan(clickableSpan, errorMessage.length() + 1, errorMessage.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                        offerListSpanned.clear();
                        offerListSpanned.add(span);
                        setCouponCodeLayout(offerListSpanned, null, false);

                    }
                    // A failure still reprices, since the zeroed coupon amounts change the total.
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
                // The code and the raw response go to the crash log to help diagnose the parse
                // failure.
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
     * Logs a coupon failure for air products only, with the current couponCode and search
     * criteria; exceptions are logged and dropped.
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
     * Applies savings computed elsewhere. A successful voucher that saves exactly the total
     * switches to gift-voucher mode "GV". Any other result is applied as a coupon discount and
     * tax, and the prices are refreshed. Example: a total of 2000 with savings of 2000 gives "GV";
     * savings of 1999.5 take the coupon path.
     */
    public void applyCoupan(CoupanSavings coupan) {
        double totalSavings = coupan.getSavedAmount();
        isVBFCouponApplied = true;
        voucher = coupan.getVoucher();
        voucherPin = coupan.getVoucherPin();

        // Exact double equality with the total decides full voucher payment.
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
     * Undoes applyCoupan and any checked coupon. It empties the code (firing
     * CouponCodeTextWatcher), zeroes the amounts, leaves gift-voucher mode and reprices. When the
     * button still reads book_now, the "GV" state, it restores the default layout and clicks the
     * selected tab again.
     */
    public void clearCoupan() {
        isVBFCouponApplied = false;
        txtCouponCode.getEditText().setText("");
        updateCoupanAmt(0, 0);
        isCouponCodeApplied = false;
        fullGiftVoucherPayment = false;
        voucher = null;
        // Arms the one-shot wallet check, so the next updatePrice applies the box state again.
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

        // book_now is the label setupPaymentTabs sets only in "GV" mode.
        boolean isReviewBooking = btnSubmitPayment.getText().toString().equalsIgnoreCase(mActivity.getString(R.string.book_now));
        if (isReviewBooking) {
            final RadioGroup mSegment = (RadioGroup) findViewById(R.id.segmentPaymentNormal);
            RadioButton selectedRadioButton = (RadioButton) findViewById(mSegment
                    .getCheckedRadioButtonId());

            lytToPayWithWallet.setVisibility(View.GONE);
            lytToPayWithoutWallet.setVisibility(View.VISIBLE);
            showDefaulLayout();
            selectedRadioButton.performClick();
        }
    }

	/**
	 * Posts a JSON body with the coupon and payment_type to the request's coupon URL, with
	 * {itinerary_id} filled in. onSuccess passes a non-empty response to multiCouponDiscount and
	 * hides the progress dialog. onFailure defers to the base handler and, when online, logs
	 * activity coupon failures.
	 */
	public void sendTrainsCouponRequest(String couponCode) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "sendTrainsCouponRequest", String.class);
		if (patch != null) {
			Object[] arguments = {couponCode};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			CleartripUtils.showProgressDialog(mActivity, mActivity.getString(R.string.checking_your_savings_));
            final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

            final HashMap<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("{itinerary_id}", mPaymentRequestObject.getItineraryId());

            final JSONObject params = new JSONObject();
            try {
                String payment_type = paymentMode;
                params.put("coupon", couponCode);
                // Card mode "C" is sent as "CC"; other modes are sent unchanged.
                payment_type = "C".equalsIgnoreCase(paymentMode) ? "CC" : payment_type;
                params.put("payment_type", payment_type);
            }catch(Exception e){
                CleartripUtils.handleException(e);
            }
            client.post(mActivity, mPaymentRequestObject.getCouponUrl(), urlParams,
                    params.toString(), "application/json", new CleartripHttpResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                            if (patch != null) {
                                Object[] arguments = {response};
                                PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
                                patch.apply(patchJoinPoint);
                            } else {
                                try {
                                    if (!TextUtils.isEmpty(response)) {
                                        multiCouponDiscount(response);
                                    }
                                    else {
                                        Toast.makeText(mActivity, mActivity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                                    }
                                    PreferencesManager.instance().setAppliedCouponCode(couponCode);
                                    CleartripUtils.hideProgressDialog(mActivity);
                                }
                                catch (Exception e) {
                                    CleartripUtils.handleException(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String response) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                            if (patch != null) {
                                Object[] arguments = {e, response};
                                PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
                                patch.apply(patchJoinPoint);
                            } else {
                                super.onFailure(e, response);
                                if (((NewBaseActivity) mActivity).checkGlobalInternetConnection()) {
                                    if (mPaymentRequestObject != null && "act_coupon".equalsIgnoreCase(mPaymentRequestObject.getCouponUrl())) {
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("event", "activities_coupon_failed");
                                        if (e != null) {
                                            hashMap.put("cause", e.toString());
                                        }
                                        ((NewBaseActivity) mActivity)
                                                .addEventsToLogs(LocalyticsConstants.ACTIVITIES_500, hashMap,
                                                        ((NewBaseActivity) mActivity).appRestoryedBySystem);
                                    }
                                }

                            }
                        }
                    });
        }
	}

	/**
	 * Posts form parameters to the coupon URL. Non-hotel products, except the htl_coupon_sp URL,
	 * send the full payment parameters from getPaymentObject; coupon, isCheckSavings, version v2
	 * and, for selected hotel part pay, partPay are added.
	 */
	public void sendCouponRequest(String couponCode) {

		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "sendCouponRequest", String.class);
		if (patch != null) {
			Object[] arguments = {couponCode};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			HashMap<String, String> requestParams = new HashMap<String, String>();

			// Reuses the submit parameters, so card and CVV data typed so far go along with the
			// coupon check.
			if (product != Product.TRAVEL_HOTELS && !"htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))
				requestParams = getPaymentObject().getRequestParams();

			requestParams.put("coupon", couponCode);
			requestParams.put("isCheckSavings", "true");
			requestParams.put("version", "v2");
			if (HotelPartPayPreference.instance().isPartPayableSelectedForPayment()) {
				requestParams.put("partPay", "true");
			}

			CleartripUtils.showProgressDialog(mActivity, mActivity.getString(R.string.checking_your_savings_));
			final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

			final HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("{itinerary_id}", mPaymentRequestObject.getItineraryId());
			client.post(mActivity, mPaymentRequestObject.getCouponUrl(), urlParams,
					requestParams, new CleartripHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								Object[] arguments = {response};
								PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
								patch.apply(patchJoinPoint);
							} else {
								try {
									if (!TextUtils.isEmpty(response)) {
										multiCouponDiscount(response);
									} else {

										// Empty response: hotel coupon URLs log a failure, and a
										// try-again toast appears.
										if (mPaymentRequestObject != null && ("htl_coupon".equals(mPaymentRequestObject.getCouponUrl()) ||
                                                "htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))) {

                                            HotelSearchCriteria criteria = HotelsPreferenceManager.instance(CleartripPaymentLayout.this.getContext()).getHotelSearchCriteria();

                                            logCouponFailure(LocalyticsConstants.HOTEL_COUPON_APPLIED,
                                                    LogUtils.getHotelData(criteria, LogUtils.HotelLevel.AFTER_DETAILS));

                                        }

										Toast.makeText(mActivity, mActivity.getString(R.string.try_again), Toast.LENGTH_SHORT).show();

									}
									PreferencesManager.instance().setAppliedCouponCode(couponCode);
									CleartripUtils.hideProgressDialog(mActivity);

								} catch (Exception e) {
									CleartripUtils.handleException(e);
								}
							}
						}

						@Override
						public void onFailure(Throwable e, String response) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								Object[] arguments = {e, response};
								PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
								patch.apply(patchJoinPoint);
							} else {
								super.onFailure(e, response);
								// Failures are logged only when the device is online: activity
								// coupons as ACTIVITIES_500, hotel coupons as failed coupons.
								if (((NewBaseActivity) (mActivity)).checkGlobalInternetConnection()) {
									if (mPaymentRequestObject != null && "act_coupon".equalsIgnoreCase(mPaymentRequestObject.getCouponUrl())) {

										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("event", "activities_coupon_failed");
										if (e != null) {
											hashMap.put("cause", e.toString());
										}
										((NewBaseActivity) (mActivity))
                                                .addEventsToLogs(LocalyticsConstants.ACTIVITIES_500, hashMap,
                                                        ((NewBaseActivity) (mActivity)).appRestoryedBySystem);
									}
                                    else if (mPaymentRequestObject != null && ("htl_coupon".equals(mPaymentRequestObject.getCouponUrl()) ||
                                            "htl_coupon_sp".equals(mPaymentRequestObject.getCouponUrl()))) {

                                        HotelSearchCriteria criteria = HotelsPreferenceManager.instance(CleartripPaymentLayout.this.getContext()).getHotelSearchCriteria();

										logCouponFailure(LocalyticsConstants.HOTEL_COUPON_APPLIED,
												LogUtils.getHotelData(criteria, LogUtils.HotelLevel.AFTER_DETAILS));
									}

								}

							}
						}
					});

		}
	}

	/**
	 * Prepares a payment retry: coupons are turned off and hidden, and the CVV fields are cleared
	 * in every mode except card mode "C".
	 */
	public void setPaymentRetryView() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setPaymentRetryView", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			isCouponLayoutEnabled = false;
			couponLayout.setVisibility(View.GONE);
			if (!paymentMode.equals("C")) {
				clearInputField();
			}
		}
	}

	/**
	 * creditCVV always exists once getNewCard has run; storedCVV is null when there are no stored
	 * cards.
	 */
	private void clearInputField() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "clearInputField", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			creditCVV.getEditText().setText("");
			if (storedCVV != null)
				storedCVV.getEditText().setText("");
		}
	}

	/**
	 * Adds failure markers (cpns 0, ccs "f"), the code and the user's mobile number and name to
	 * the hotel event map, then logs it through NewBaseActivity. The map passed in is changed.
	 */
	private void logCouponFailure(LocalyticsConstants hotel_coupon_applied, HashMap hotelData) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "logCouponFailure", LocalyticsConstants.class, HashMap.class);
		if (patch != null) {
			Object[] arguments = {hotel_coupon_applied, hotelData};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			try {
				//Logging into localytics coupon failed event
				hotelData.put("cpns", 0);
				hotelData.put("ccs", "f");
				hotelData.put("cpna", couponCode);
				hotelData.put("cp", PreferencesManager.instance().getUserMobileNumber());
				hotelData.put("ce", PreferencesManager.instance().getUserProfileManager().getUserName());
				((NewBaseActivity) mActivity).addEventsToLogs(hotel_coupon_applied, hotelData,
						((NewBaseActivity) mActivity).isAppRestoryedBySystem());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Wallet balance converted to the sell currency and truncated to an int. Example: "1999.9"
	 * gives 1999; no wallet data, or an exception, gives 0.
	 */
	private int getRoundedOffWalletBalance() {
		double walletValue = 0.0;

		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "getRoundedOffWalletBalance", null);
		int returnInt = 0;
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			returnInt = Conversions.intValue(patch.apply(patchJoinPoint));
		} else {
			try {
				if(mPaymentRequestObject.getUserWalletData() != null) {
					String walletBalance = mPaymentRequestObject.getUserWalletData().getWalletBalance();
					walletBalance = CleartripUtils.convertFareWithoutCurrency(mActivity, walletBalance,
							mPaymentRequestObject.getUserWalletData().getWalletCurrency(),
							mPaymentRequestObject.getSellCurrency());

					if (!TextUtils.isEmpty(walletBalance)) {
						// A value with a dot goes through Double.parseDouble and one without
						// through Integer.parseInt. A non-numeric balance throws, is logged, and
						// yields 0.
						if (walletBalance.contains(".")) {
							walletValue = Double.parseDouble(walletBalance);
						} else {
							walletValue = Integer.parseInt(walletBalance);
						}
					}
				}

			} catch (Exception e) {
				Crashlytics.log(Log.ERROR, "product", product.getName());
				Crashlytics.log(Log.ERROR, "payment mode", paymentMode);
				Crashlytics.log(Log.ERROR, "mPaymentRequestObject", mPaymentRequestObject != null ? mPaymentRequestObject.toString() : "NULL");
				Crashlytics.log(Log.ERROR, "walletValue", Double.toString(walletValue));
				Crashlytics.log(Log.ERROR, "totalPrice", Double.toString(priceEntity.getTotalPrice()));

				CleartripUtils.handleException(e);
			}

			Double totalCost = new Double(walletValue);
			returnInt = totalCost.intValue();
		}

        return returnInt;
    }

	public boolean isVerticalBookFlow() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isVerticalBookFlow", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			return Conversions.booleanValue(patch.apply(patchJoinPoint));
		}
		return isVerticalBookFlow;
	}

	/**
	 * Only checkForSignIn reads this, during initialize, so it has to be set before initialize to
	 * take effect.
	 */
	public void setIsVerticalBookFlow(final boolean isVerticalBookFlow) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsVerticalBookFlow", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isVerticalBookFlow)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isVerticalBookFlow = isVerticalBookFlow;
		}
	}

	/**
	 * Overrides the XML captcha flag and, when enabling, picks a fresh captcha image and answer.
	 */
	public void setIsTrainCaptchEnabledInPayment(final boolean isCaptchaEnabled) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsTrainCaptchEnabledInPayment", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isCaptchaEnabled)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isCaptchaEnabled = isCaptchaEnabled;
			if (isCaptchaEnabled) {
				captchaLayout.setVisibility(View.VISIBLE);
				setUpCaptcha();
			} else
				captchaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only stores the flag. The coupon views follow on the next initCoupanCodeLayout, that is, the
	 * next non-wallet tab switch.
	 */
	public void setIsTrainCouponEnabledInPayment(final boolean isCouponLayoutEnabled) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setIsTrainCouponEnabledInPayment", boolean.class);
		if (patch != null) {
			Object[] arguments = {new Boolean(isCouponLayoutEnabled)};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			this.isCouponLayoutEnabled = isCouponLayoutEnabled;
		}
	}


	/**
	 * Posts amount, currency and itinerary to amex_address_check for the first six digits. It
	 * fires only when the trimmed number has exactly six characters, so typing past six sends
	 * nothing more. AmexAddressCheckHandler then shows or hides the address fields.
	 */
	private void CheckIfAddressFieldIsRequired(String cardNumber) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "CheckIfAddressFieldIsRequired", String.class);
		if (patch != null) {
			Object[] arguments = {cardNumber};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			try {
				if (!TextUtils.isEmpty(cardNumber) && cardNumber.trim().length() == 6) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("amount", String.valueOf(priceEntity.getTotalPrice()));
					params.put("currency", mPaymentRequestObject.getSellCurrency());
					params.put("itinerary", mPaymentRequestObject.getItineraryId());
					final CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
					client.post(mActivity, "amex_address_check", cardNumber, params, new AmexAddressCheckHandler());

				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Routes tab, bank, coupon-check and submit clicks to onClick and starts on the card tab with
	 * the plain wallet row. Once walletListener is attached here, later chkBoxWallet.setChecked
	 * calls reach onCheckChangedOfWalletBalance.
	 */
	private void setListenersAndVisiblity() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setListenersAndVisiblity", null);
		if (patch != null) {
			Object[] arguments = {};
			PatchJoinPoint patchJoinPoint = new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(arguments).toPatchJoinPoint();
			patch.apply(patchJoinPoint);
		} else {
			lytNetBanking.setOnClickListener(this);
			txtSelectedBank.setOnClickListener(this);
			btnNetbankingNormal.setOnClickListener(this);
			bankWallet.setOnClickListener(this);
			checkSavings.setOnClickListener(this);
			btnNetbankingNormal.setOnClickListener(this);
			bankWallet.setOnClickListener(this);
			btnCreditNormal.setOnClickListener(this);
			btnCreditNormal.setChecked(true);
			btnSubmitPayment.setOnClickListener(this);
			chkBoxWallet.setOnCheckedChangeListener(walletListener);
			paymentWhenCheckedWalletLyt.setVisibility(View.GONE);
			paymentWhenUncheckedWalletLyt.setVisibility(View.VISIBLE);

		}
	}
	
	public boolean isAmexCardSupported() {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isAmexCardSupported", null);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			return isAmexCardSupported;
		}
	}

	/**
	 * Only stores the flag. getFilteredStoredCard reads it when initialize builds the cards, so
	 * call this before initialize for stored cards to be filtered.
	 */
	public void setAmexCardSupported(boolean isAmexCardSupported) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setAmexCardSupported", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isAmexCardSupported)}).toPatchJoinPoint());
		} else {
			this.isAmexCardSupported = isAmexCardSupported;
		}
	}
	
	public void enableFlexiPay(boolean isFlexiPayEnabled){
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "enableFlexiPay", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isFlexiPayEnabled)}).toPatchJoinPoint());
		} else {
			this.isFlexiPlayEnabled = isFlexiPayEnabled;
		}
	}
	
	/**
	 * True for the hotels product, compared by name, when PropertyUtil enables part pay, the hotel
	 * is part-payable and part pay is selected for payment.
	 */
	public boolean isPartPay(Context context){
		
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isPartPay", Context.class);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context}).toPatchJoinPoint()));
		} else {
			return product !=null && Product.TRAVEL_HOTELS.getName().equals(product.getName())
					&& PropertyUtil.isPartPayEnabled(context)
					&& hotelPartPayPreference.isThisHotelPartPayable()
					&& hotelPartPayPreference.isPartPayableSelectedForPayment();
		}
	}
	
	/**
	 * True only for TRAVEL_AIR_DOMESTIC with FlightPrefManager's flag and the PropertyUtil switch
	 * both on; international air never qualifies.
	 */
	public boolean isFlightsPartPayEnabled(Activity act){
		
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "isFlightsPartPayEnabled", Activity.class);
		if(patch != null){
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{act}).toPatchJoinPoint()));
		} else {
			return product !=null && Product.TRAVEL_AIR_DOMESTIC.getName().equals(product.getName())
					&& FlightPrefManager.getInstance().isFlightPartPayEnabled()
					&& PropertyUtil.isFlightspartPayPayEnabled(act);
		}
	}

	/**
	 * Watches the typed card number. onTextChanged detects the card type from the digits and
	 * updates logos, hints, the type-3 block and fees; afterTextChanged regroups the digits into
	 * blocks of four.
	 */
	@HanselInclude
	class CardNumberTextWatcher implements TextWatcher{

		/**
		 * Built once per watcher and shown again only when not already visible, so repeated
		 * keystrokes reuse one toast.
		 */
		Toast unsupportedCardToast = null;
		
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "beforeTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if(patch != null){
				
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}).toPatchJoinPoint());
			}

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "onTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}).toPatchJoinPoint());
			} else {
				String cardString = CleartripUtils.getCardNumberWithoutSpace(s.toString());


				// Detection starts at four digits. With fewer, every logo turns grey and visible,
				// the type-3 state is cleared, and cardType keeps its last value.
				if(cardString.length()>3)
				{

					if (TextUtils.isDigitsOnly(cardString)){

						int result = CreditCardType.getCardID(cardString);
						// cardType stores the id as text, e.g. "3". validateCard branches on it
						// and getPaymentObject sends it as card_type.
						cardType = Integer.toString(result);
						// Type 3: when supported, it shows its logo and billing block, and the
						// address requirement comes from the server check or is always on.
						// Otherwise a warning toast appears.
						if(result == 3){
							if(isAmexCardSupported){
								amexCard.setBackgroundResource(R.drawable.logo_amex);
								isAmexCard = true;
								setUpAmexCard(isAmexCard);
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
								
								if(PropertyUtil.isAmexAddressCheckEnabled(mContext)){
									CheckIfAddressFieldIsRequired(cardString);
								} else {
									makeAmexAddressFieldsVisible(true);
								}
							}else{
								
								// count 0 means the edit only removed characters, so shortening an
								// unsupported number shows no toast.
								if(count==0) return;
								
								if (unsupportedCardToast==null){
									unsupportedCardToast = new Toast(mContext);
									unsupportedCardToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 170);
									LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
									View layout = inflater.inflate(R.layout.show_toast,	null);
									unsupportedCardToast.setView(layout);
									TextView textView = (TextView) layout.findViewById(R.id.text);
									textView.setText(mContext.getString(R.string.amex_card_is_not_supported_for_train_bookings_));
									unsupportedCardToast.show();
								} else {
									if(!unsupportedCardToast.getView().isShown())
										unsupportedCardToast.show();
								}
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
							}
						} else {

							// Each recognised type hides the other logos. Type 5 switches the
							// expiry and CVV hints to their optional versions, matching
							// validateCard.
							if(result == 1)
							{
								visaCard.setBackgroundResource(R.drawable.logo_visa);
								masterCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								amexCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));

							}
							if(result == 2)
							{
								masterCard.setBackgroundResource(R.drawable.logo_mastercard);
								amexCard.setVisibility(GONE);
								maestroCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));

							}
							
							if(result == 5)
							{
								maestroCard.setBackgroundResource(R.drawable.logo_maestro);
								amexCard.setVisibility(GONE);
								masterCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date_is_optional));
								creditCVV.setHint(mContext.getString(R.string.cvv_is_optional));

							}
							
							// Type 8 also makes its own logo visible, because rupayCard is hidden
							// whenever fewer than four digits are typed.
							if(result == 8)
							{
								rupayCard.setBackgroundResource(R.drawable.logo_rupay);
								rupayCard.setVisibility(VISIBLE);
								maestroCard.setVisibility(View.GONE);
								amexCard.setVisibility(GONE);
								masterCard.setVisibility(GONE);
								visaCard.setVisibility(GONE);
								expiryDate.setHint(mContext.getString(R.string.expiry_date));
								creditCVV.setHint(mContext.getString(R.string.cvv));
							}
							
							isAmexCard = false;
							setUpAmexCard(isAmexCard);
						}
						// A result of -1 leaves userCardTypeId and the fee unchanged.
						if(result!=-1){
							userCardTypeId = result;
							if(mPaymentRequestObject.isUpdateConvFeeOnCardChangeEnable()){
								addConvFeeAsPerPayment();
							}
						}
					}
					else{
						try{
							// This fires on every edit while the text has a non-digit.
							Toast.makeText(getContext(), "Invalid card", Toast.LENGTH_SHORT).show();

						}catch(Exception ex){
							CleartripUtils.handleException(ex);
						}

					}
				}else{

					// Resets to the grey logos of the four cards shown by default and the plain
					// hints.
					masterCard.setBackgroundResource(R.drawable.logo_mastercard_grey);
					maestroCard.setBackgroundResource(R.drawable.logo_maestro_grey);
					amexCard.setBackgroundResource(R.drawable.logo_amex_grey);
					visaCard.setBackgroundResource(R.drawable.logo_visa_grey);
					expiryDate.setHint(mContext.getString(R.string.expiry_date));
					creditCVV.setHint(mContext.getString(R.string.cvv));

					masterCard.setVisibility(VISIBLE);					
					maestroCard.setVisibility(VISIBLE);
					amexCard.setVisibility(VISIBLE);
					visaCard.setVisibility(VISIBLE);
					rupayCard.setVisibility(View.GONE);
					isAmexCard = false;
					setUpAmexCard(isAmexCard);
				}
			}

		}

		public void afterTextChanged(Editable s) {

			Patch patch = HanselCrashReporter.getPatch(CardNumberTextWatcher.class, "afterTextChanged", Editable.class);
			if(patch != null){
				
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
			} else {
				// Spaces survive only at indices 4, 9, 14 and 19 and never at the end; missing
				// ones are then inserted. Example: typing the fifth digit turns "41111" into "4111
				// 1", and a ninth digit turns "4111 11111" into "4111 1111 1". Each edit here
				// fires the watchers again.
				InputFilter[] filters = s.getFilters();

				// Regroup the digits into blocks of four separated by single spaces
				if (s.length() > 0) {
					for (int i=s.length()-1; i >= 0; i--) {
						if (s.charAt(i) == ' '
								&& (i+1 == s.length()
								|| (i+1)%5 != 0)) {
							s.delete(i, i+1);
						}
					}

					// Insert positions run 19, 14, 9, 4, from the end backwards, and only
					// positions inside the text that do not already hold a space get one.
					int offset = 19;
					for (int i = offset; i >= 4; i-=5) {
						if (!(i < s.length()) || 
								s.charAt(i) == ' ') 
							continue;

						// The filters are removed around each insert, so a length filter cannot
						// reject the added space; they are restored right after.
						s.setFilters(new InputFilter[]{});
						s.insert(i, String.valueOf(' '));
						s.setFilters(filters);
					}
				}
			}
		}

	}
	
	/**
	 * Handles the answer to CheckIfAddressFieldIsRequired. When cardType names the same card type
	 * as the type-3 branch, isAvsRequired shows or hides the address fields, defaulting to shown
	 * when the value is not a boolean. Other card types leave them unchanged. A failed call shows
	 * them.
	 */
	@HanselInclude
	class AmexAddressCheckHandler extends CleartripHttpResponseHandler {
		@Override
		public void onSuccess(String responseBody) {
			Patch patch = HanselCrashReporter.getPatch(AmexAddressCheckHandler.class, "onSuccess", String.class);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { responseBody }).toPatchJoinPoint());
			} else {
				super.onSuccess(responseBody);
				try {
					JSONObject response = new JSONObject(responseBody);
					if (response != null && response.has("cardType")
							&& response.has("isAvsRequired")) {
						String cardType = response.getString("cardType");
						if ("Amex".equalsIgnoreCase(cardType)) {
							// optBoolean accepts true or false and the strings "true" or "false";
							// anything else counts as true.
							boolean isAvsRequired = response.optBoolean("isAvsRequired", true);
							makeAmexAddressFieldsVisible(isAvsRequired);
						}
					}
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			Patch patch = HanselCrashReporter.getPatch(AmexAddressCheckHandler.class, "onFailure", Throwable.class, String.class);
			if(patch != null){
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
			} else {
				super.onFailure(error, content);
				// On failure the address fields are shown, so the address stays required.
				makeAmexAddressFieldsVisible(true);
			}
		}
	};

	/**
	 * visible shows or hides all five billing address fields and records whether the address is
	 * required.
	 */
	private void makeAmexAddressFieldsVisible(boolean visible) {
		Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "makeAmexAddressFieldsVisible", Boolean.TYPE);
		if(patch != null){
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(visible)}).toPatchJoinPoint());
		} else {
			try {
				if (visible) {
					billPin.setVisibility(View.VISIBLE);
					billCity.setVisibility(View.VISIBLE);
					billCountry.setVisibility(View.VISIBLE);
					billCountryAutoComplete.setVisibility(View.VISIBLE);
					billAdd.setVisibility(View.VISIBLE);
					isAmexAddressRequired = true;
				} else {
					billPin.setVisibility(View.GONE);
					billCity.setVisibility(View.GONE);
					billCountry.setVisibility(View.GONE);
					billCountryAutoComplete.setVisibility(View.GONE);
					billAdd.setVisibility(View.GONE);
					isAmexAddressRequired = false;
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
				billPin.setVisibility(View.VISIBLE);
				billCity.setVisibility(View.VISIBLE);
				billCountry.setVisibility(View.VISIBLE);
				billCountryAutoComplete.setVisibility(View.VISIBLE);
				billAdd.setVisibility(View.VISIBLE);
				isAmexAddressRequired = true;
			}
		}
	}

	// Clears an applied coupon once the coupon code text is emptied or edited again
	@HanselInclude
	class CouponCodeTextWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Patch patch3 = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "onTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if (patch3 != null) {
				patch3.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch3.getClassForPatch()).setMethod(patch3.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}).toPatchJoinPoint());
			} else {
				try {
					// Runs on every edit. An emptied field, or any edit after a coupon was
					// applied, drops the applied-coupon flag and amount, hides the coupon messages
					// and reprices.
					if (s.length() == 0 || isCouponCodeApplied) {
						couponCodeTextView.setVisibility(View.GONE);
						couponCodeSuccessLyt.setVisibility(View.GONE);
						isCouponCodeApplied = false;
						couponCodeAppliedAmount = "";

						if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {

							checkFullWalletBalance();
							if(!chkBoxWallet.isChecked())
								updatePrice();
						}

						if(!isFullWalletPayment)
							updatePrice();
					}

				} catch (Exception e) {
					Crashlytics.log(Log.ERROR, "CouponCodeTextWatcher", " coupon code " + s.toString() + " payment req object" +mPaymentRequestObject);
					CleartripUtils.handleException(e);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			Patch patch = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "afterTextChanged", Editable.class);
			if (patch != null) {
				patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			Patch patch1 = HanselCrashReporter.getPatch(CouponCodeTextWatcher.class, "beforeTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
			if (patch1 != null) {
				patch1.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch1.getClassForPatch()).setMethod(patch1.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}).toPatchJoinPoint());
			}
		}

	}

	/**
	 * Plain holder that storedCardsLayout uses to wire one stored-card row at a time.
	 */
	@HanselInclude
	public static class CardViewHolder
	{
		private RelativeLayout lytCards;
		private RadioButton btnCardCheck;
		private TextView cardNumber;
		private TextInputLayout editCVV;
		private RelativeLayout storedCvvLayout;
		private ImageView imgStoredCard;

		public RelativeLayout getStoredCvvLayout() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getStoredCvvLayout", null);
			if(patch != null) {
				return (RelativeLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return storedCvvLayout;
		}

		public void setStoredCvvLayout(RelativeLayout storedCvvLayout) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setStoredCvvLayout", RelativeLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{storedCvvLayout}).toPatchJoinPoint());
			} else {
				this.storedCvvLayout = storedCvvLayout;
			}
		}

		public TextInputLayout getEditCVV() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getEditCVV", null);
			if(patch != null) {
				return (TextInputLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return editCVV;
		}

		public void setEditCVV(TextInputLayout editCVV) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setEditCVV", TextInputLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{editCVV}).toPatchJoinPoint());
			} else {
				this.editCVV = editCVV;
			}
		}

		public TextView getCardNumber() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getCardNumber", null);
			if(patch != null) {
				return (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return cardNumber;
		}

		public void setCardNumber(TextView cardNumber) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setCardNumber", TextView.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cardNumber}).toPatchJoinPoint());
			} else {
				this.cardNumber = cardNumber;
			}
		}

		public RadioButton getBtnCardCheck() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getBtnCardCheck", null);
			if(patch != null) {
				return (RadioButton) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return btnCardCheck;
		}

		public void setBtnCardCheck(RadioButton btnCardCheck) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setBtnCardCheck", RadioButton.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{btnCardCheck}).toPatchJoinPoint());
			} else {
				this.btnCardCheck = btnCardCheck;
			}
		}

		public RelativeLayout getLytCards() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getLytCards", null);
			if(patch != null) {
				return (RelativeLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return lytCards;
		}

		public void setLytCards(RelativeLayout lytCards) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setLytCards", RelativeLayout.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lytCards}).toPatchJoinPoint());
			} else {
				this.lytCards = lytCards;
			}
		}

		public ImageView getImgStoredCard() {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "getImgStoredCard", null);
			if(patch != null) {
				return (ImageView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			}
			return imgStoredCard;
		}

		public void setImgStoredCard(ImageView imgStoredCard) {
			Patch patch = HanselCrashReporter.getPatch(CardViewHolder.class, "setImgStoredCard", ImageView.class);
			if(patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{imgStoredCard}).toPatchJoinPoint());
			} else {
				this.imgStoredCard = imgStoredCard;
			}
		}
	}
}
