package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.users.CardDetails;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PersonalizationManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.Iterator;
import java.util.List;

/**
 * Payment section of a booking screen with coupon, captcha, wallet and card entry. Each method
 * first asks HanselCrashReporter for a patch registered under its name; when one exists, the patch
 * runs in place of the body and the body is skipped.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener{

    @Bind(R.id.lyt_coupon) RelativeLayout couponLayout;
    @Bind(R.id.trains_captcha) LinearLayout captchaLayout;
	@Bind(R.id.etxtCouponcode_wrapper) TextInputLayout txtCouponCode;
    @Bind(R.id.lytWallet) RelativeLayout lytCleartripWallet;
    @Bind(R.id.lytNormal) RelativeLayout lytNormal;
    @Bind(R.id.terms_and_condition) TextView termsAndCondtion;
    @Bind(R.id.bankWalletNotice) TextView bankWalletNotice;

    // add or edit credit cards
    private TextInputLayout cardNumber;
    TextInputLayout billFN;
    TextInputLayout billLN;
    TextInputLayout billPin;
    TextInputLayout billCity;
    TextInputLayout billCountry;
    AutoCompleteTextView billCountryAutoComplete;
    TextInputLayout billAdd;
    CheckedTextView storeCardCheckBox;
    TextView txtExpMonth;
    TextView txtExpYear;
    TextInputLayout expiryDate;
    TextInputLayout creditCVV;
    LinearLayout amexLayout;
    private String lastPaymentMode;
    boolean isCleartripWalletEnabled;
    // end add or edit credit cards

    BookingPolicy bookingPolicy = null;
    ImageView amexCard;
    ImageView masterCard;
    ImageView visaCard;
    ImageView maestroCard;
    ImageView rupayCard;
    PaymentRequestObject mPaymentRequestObject;
    LinearLayout lytCardDetails;
    TextInputLayout storedCVV;
    int storedCardCount = 0;
    private boolean isStoredCard = false;
    private boolean isCaptchaEnabled = false;
    private boolean isCouponLayoutEnabled = false;
    private boolean isAmexCardSupported = true;
    private boolean isSaveCardEnabled = false;
    private boolean isSaveCardForFutureEnabled = true;
    private RadioButton creditRadio;
    private WalletModel selectedWalletModel = null;
    private PersonalizationManager manager;
    private Activity mActivity;
    private CheckSavingsListener checkSavingsListener;
    private Product product;

    public CleartripPaymentLayout(Context context) {
        this(context, null);
    }

    public CleartripPaymentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in layout previews, where the bound views and the activity are never set up.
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
        this.checkSavingsListener = checkSavingsListener;
    }

    /**
     * Moves the first saved card whose number matches binValue to the front of allcards. Only the
     * first 4 and last 4 characters are compared, so a masked number like "4111XXXXXXXX1111"
     * matches a binValue starting with "4111" and ending with "1111".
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
                // Numbers of 10 characters or fewer are skipped, so substring never goes out of
                // range on them.
                if (cardstartStr.length() <= 10) {
                    continue;
                }
                String cd1 = cardstartStr.substring(0, 4);
                String cd2 = cardstartStr.substring(cardstartStr.length() - 4, cardstartStr.length());
                if (binValue.startsWith(cd1) && binValue.endsWith(cd2)) {
                    iterator.remove();
                    allcards.add(0, card);
                    // The loop must stop here: add(0, ...) changes the list outside the iterator,
                    // so another next() would throw ConcurrentModificationException.
                    break;
                }
            }
        } catch (Exception e) {
            // A null binValue or card number ends the search here and leaves the list order as it
            // was.
            CleartripUtils.handleException(e);
        }
    }

    public void setBookingPolicyData(BookingPolicy bookingPolicy) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "setBookingPolicyData",
                BookingPolicy.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{bookingPolicy})
                    .toPatchJoinPoint());
            return;
        }
        // Local products skip the passed policy entirely and reuse whatever bookingPolicy this
        // view already holds.
        if (this.product == Product.LOCAL_TTD
                || this.product == Product.LOCAL_FNB
                || this.product == Product.LOCAL_EVENTS
                || this.product == Product.LOCAL_FITNESS) {
            initBookingPolicy();
            return;
        }

        // The field is overwritten even when the new policy is null or empty, so an earlier policy
        // is dropped.
        this.bookingPolicy = bookingPolicy;
        if (bookingPolicy != null && !TextUtils.isEmpty(bookingPolicy.getBookingPolicy())) {
            String element = bookingPolicy.getBookingPolicy();

            // This needs mPaymentRequestObject and mActivity to be set already.
            String domain = CleartripUtils.getDynamicUrl(mPaymentRequestObject.getCountryPreference(), mActivity);
            // An empty domain falls back to the default host.
            if ("".equalsIgnoreCase(domain)) {
                domain = "www.quanetia.com";
            }

            // make relative links and image sources absolute
            element = element.replace("target='_blank'", "");
            element = element.replace("href='/", "href='https://" + domain + "/");
            element = element.replace(" src=\"/", " src=\"" + domain + "/");
            element = element.replace("target=\"_blank\"", "");
            element = element.replace("href=\"/", "href=\"https://" + domain + "/");
            element = element.replace(" src='/", " src='" + domain + "/");

            this.bookingPolicy.setBookingPolicy(element);
        } else {
            // With no policy text the terms view is hidden and initBookingPolicy is not called.
            termsAndCondtion.setVisibility(View.GONE);
            return;
        }
        initBookingPolicy();

    }

    /**
     * Builds one card row, either a stored card (radio shown, details hidden) or a new card entry.
     * It reassigns the shared fields, so afterwards they point at the views of the most recently
     * built row.
     */
    private View getNewCard(LinearLayout layout, boolean isStoredCardView) {
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "getNewCard", LinearLayout.class,
                boolean.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{layout, new Boolean(isStoredCardView)}).toPatchJoinPoint());
        }

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is not attached to layout; the caller adds the returned view.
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
            if (isSaveCardEnabled) {
                storeCardCheckBox.setVisibility(VISIBLE);
            } else {
                storeCardCheckBox.setVisibility(GONE);
            }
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
                    if (isChecked) {
                        CleartripPaymentLayout.access$000(CleartripPaymentLayout.this).performClick();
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
                    // storedCardCount is read when the tap happens, not when the row was built.
                    for (int i = 1; i <= storedCardCount; i++) {
                        View storedRadio = CleartripPaymentLayout.this.findViewById(i * 11);
                        if (storedRadio != null && storedRadio instanceof RadioButton) {
                            ((RadioButton) storedRadio).setChecked(false);
                        }
                        CleartripPaymentLayout.access$100(CleartripPaymentLayout.this).setChecked(true);
                        CleartripPaymentLayout.this.findViewById(i * 13).setVisibility(GONE);
                    }
                    // Choosing a new card clears any CVV typed for a stored card.
                    lytCardDetails.setVisibility(VISIBLE);
                    setUpAmexCard(CleartripPaymentLayout.access$200(CleartripPaymentLayout.this));
                    if (CleartripPaymentLayout.access$300(CleartripPaymentLayout.this)) {
                        storeCardCheckBox.setVisibility(VISIBLE);
                    } else {
                        storeCardCheckBox.setVisibility(GONE);
                    }
                    CleartripPaymentLayout.access$402(CleartripPaymentLayout.this, false);
                    storedCVV.getEditText().setText("");
                }
            });
            // In a stored-card row, tapping the card-number text performs a click instead of only
            // editing.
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
                    CleartripPaymentLayout.access$000(CleartripPaymentLayout.this).performClick();
                }
            });
            // Gaining focus performs the same click as a tap, so focus reached without touch
            // follows the same path.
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
                        CleartripPaymentLayout.access$000(CleartripPaymentLayout.this).performClick();
                    }
                }
            });
        }

        cardNumber.getEditText().addTextChangedListener(new CardNumberTextWatcher());
        expiryDate.setOnClickListener(this);
        // The expiry views cannot take focus from a touch, so a tap reaches this view's onClick
        // instead of opening the keyboard.
        expiryDate.setFocusableInTouchMode(false);
        expiryDate.getEditText().setFocusableInTouchMode(false);
        expiryDate.getEditText().setOnClickListener(this);
        txtExpMonth.setOnClickListener(this);
        txtExpYear.setOnClickListener(this);
        storeCardCheckBox.setOnClickListener(this);
        return view;
    }

    /**
     * The context must be an Activity; any other context makes the cast throw ClassCastException.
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
        mActivity = (Activity) context;
        manager = PersonalizationManager.getInstance();
        lastPaymentMode = manager.getLastPaymentMode();

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, and ButterKnife.bind has to follow it so the
        // @Bind fields find their views.
        inflater.inflate(R.layout.layout_cleatrip_payment, this, true);
        ButterKnife.bind(this);
        lytNormal.setBackgroundColor(mActivity.getResources().getColor(R.color.radio_bg));
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CleartripPaymentLayout);
            // getIndexCount covers only the attributes actually set in XML. An attribute that is
            // left out keeps the field's initial value, so the wallet and coupon stay off, captcha
            // stays off, and Amex and save-for-future stay on. This differs from the attrs == null
            // branch, which turns the wallet and coupon on.
            int n = arr.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = arr.getIndex(i);

                // The case values are raw attribute indices and must follow the declaration order
                // of the CleartripPaymentLayout styleable.
                switch (attr) {
                    case 0:
                        isCleartripWalletEnabled = arr.getBoolean(attr, true);
                        break;
                    case 1:
                        isCouponLayoutEnabled = arr.getBoolean(attr, true);
                        break;
                    case 2:
                        isCaptchaEnabled = arr.getBoolean(attr, false);
                        break;
                    case 3:
                        isAmexCardSupported = arr.getBoolean(attr, true);
                        break;
                    case 4:
                        isSaveCardForFutureEnabled = arr.getBoolean(attr, true);
                        break;
                }
            }
            // Returns the TypedArray to the shared pool; it must not be used after this.
            arr.recycle();
        } else {
            // isSaveCardForFutureEnabled is not set here and keeps its initial true.
            isAmexCardSupported = true;
            isCouponLayoutEnabled = true;
            isCleartripWalletEnabled = true;
            isCaptchaEnabled = false;
        }

        if (isCaptchaEnabled) {
            captchaLayout.setVisibility(VISIBLE);
            setUpCaptcha();
        } else {
            captchaLayout.setVisibility(GONE);
        }

        if (isCouponLayoutEnabled) {
            txtCouponCode.setVisibility(VISIBLE);
            // The coupon watcher is attached only when the coupon field is shown.
            txtCouponCode.getEditText().addTextChangedListener(new CouponCodeTextWatcher());
            couponLayout.setVisibility(VISIBLE);
        } else {
            txtCouponCode.setVisibility(GONE);
            couponLayout.setVisibility(GONE);
        }

        if (isCleartripWalletEnabled) {
            lytCleartripWallet.setVisibility(VISIBLE);
        } else {
            lytCleartripWallet.setVisibility(GONE);
        }

        // The bank wallet notice always starts hidden.
        bankWalletNotice.setVisibility(GONE);
    }

}
