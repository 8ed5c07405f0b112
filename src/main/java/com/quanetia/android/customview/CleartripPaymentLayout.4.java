package com.quanetia.android.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PriceEntity;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ThirdPartyWalletUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Payment section of the booking screen, built from a PaymentRequestObject and a PriceEntity.
 * initialize() may run many times, because the full-amount and part-pay modes call it again, so
 * every list it fills is cleared first.
 */
@HanselInclude
public class CleartripPaymentLayout extends LinearLayout implements View.OnClickListener {
    PaymentCallback mPaymentCallback;
    @Bind(R.id.lytNetBanking)
    RelativeLayout lytNetBanking;
    @Bind(R.id.lytBankWallet)
    LinearLayout lytBankWallet;
    @Bind(R.id.lytWallet)
    RelativeLayout lytCleartripWallet;
    @Bind(R.id.couponCode)
    TextView couponCodeTextView;
    @Bind(R.id.couponCodeSuccessLyt)
    LinearLayout couponCodeSuccessLyt;
    @Bind(R.id.lytNormal)
    RelativeLayout lytNormal;
    LinearLayout lytCardDetails;
    @Bind(R.id.btnNetbankingNormal)
    RadioButton btnNetbankingNormal;
    @Bind(R.id.btnCreditNormal)
    RadioButton btnCreditNormal;
    @Bind(R.id.bankWallet)
    RadioButton bankWallet;
    @Bind(R.id.btnSubmitPayment)
    Button btnSubmitPayment;
    boolean isNetbankingEnabled;
    boolean isCleartripWalletEnabled;
    @Bind(R.id.chkBoxWallet)
    CheckBox chkBoxWallet;
    @Bind(R.id.txtViewWalletAmt)
    TextView txtViewWalletAmt;
    @Bind(R.id.terms_and_condition)
    TextView termsAndCondtion;
    @Bind(R.id.lytStoredCard)
    LinearLayout lytListStoredCards;
    BookingPolicy bookingPolicy = null;
    InputMethodManager imm;
    private boolean checkWalletBalance = false;
    private boolean isWalletHaveEnoughBalance = false;
    private boolean isFullWalletPayment = false;
    PaymentRequestObject mPaymentRequestObject;
    private boolean isSaveCardEnabled = false;
    /**
     * Starts true, so saving a card depends only on login status unless this flag is changed.
     */
    private boolean isSaveCardForFutureEnabled = true;
    private HotelPartPayPreference hotelPartPayPreference = HotelPartPayPreference.instance();
    protected int mMonth;
    protected int mYear;
    @Bind(R.id.txt_netBank_redirect)
    TextView redirectText;
    CheckedTextView storeCardCheckBox;
    @Bind(R.id.payNowAmount)
    TextView payNowAmount;
    @Bind(R.id.partPayWalletNote)
    TextView partPayWalletNote;
    @Bind(R.id.payTotalAmount)
    TextView payTotalAmount;
    @Bind(R.id.payLaterAmount)
    TextView payLaterAmount;
    @Bind(R.id.txt_pay_at_hotel_policy)
    TextView txt_pay_at_hotel_policy;
    @Bind(R.id.txtPayAtHotelCardVerification)
    RelativeLayout txtPayAtHotelCardVerification;
    @Bind(R.id.partPayBreakUpLayout)
    LinearLayout partPayBreakUpLayout;
    private PersonalizationManager manager;
    private String lastPaymentMode;
    private boolean isVerticalBookFlow;
    private PriceEntity priceEntity;
    @Bind(R.id.convFeeTextView)
    TextView convFeeTextView;
    @Bind(R.id.paymentWhenCheckedWalletLyt)
    LinearLayout paymentWhenCheckedWalletLyt;
    @Bind(R.id.paymentWhenUncheckedWalletLyt)
    RelativeLayout paymentWhenUncheckedWalletLyt;
    @Bind(R.id.normalLytShadow)
    View normalLytShadow;
    private Activity mActivity;
    @Bind(R.id.lytBankWalletContainer)
    LinearLayout lytBankWalletContainer;
    private Product product;
    @Bind(R.id.lytToPayWithoutWallet)
    LinearLayout lytToPayWithoutWallet;
    @Bind(R.id.lytToPayWithWallet)
    RelativeLayout lytToPayWithWallet;

    /**
     * When true, initialize() does not reselect the last used payment mode.
     */
    private boolean isPahCCRequired = false;
    /**
     * Payment mode codes seen here are "C" (the default) and "PP", which both pay-at-hotel modes
     * set.
     */
    private String paymentMode = "C";

    public void initialize(PaymentRequestObject mPaymentRequestObject,
            PaymentCallback mPaymentCallback, PriceEntity priceEntity) {

        // If Hansel returns a patch, the patch runs in place of the body. The else branch is the
        // normal path. Every method here follows the same pattern.
        Patch patch = HanselCrashReporter.getPatch(CleartripPaymentLayout.class, "initialize", PaymentRequestObject.class, PaymentCallback.class, PriceEntity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{mPaymentRequestObject, mPaymentCallback, priceEntity})
                    .toPatchJoinPoint());
        } else {
            // Fields are stored before anything else, because the steps below read them.
            // mPaymentRequestObject must not be null, since it is dereferenced right away.
            this.priceEntity = priceEntity;
            this.mPaymentCallback = mPaymentCallback;
            this.mPaymentRequestObject = mPaymentRequestObject;
            this.product = mPaymentRequestObject.getProductType();

            // Reads isVerticalBookFlow. mActivity must already be set, because the next line and
            // the sign-in click both use it.
            checkForSignIn();

            imm = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // payment related functionality
            ArrayList<WalletModel> walletType = mPaymentRequestObject
                    .getWalletType();
            // Cleared on every call so that repeated initialize() calls do not stack duplicate
            // wallet views.
            lytBankWalletContainer.removeAllViews();
            if (walletType != null && walletType.size() > 0) {
                String walletName = null;

                // A remembered third-party wallet is preselected only when the last payment mode
                // was "TW". Otherwise walletName stays null.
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
                            // The chosen wallet is stored before the convenience fee is
                            // recomputed, so the fee matches the chosen wallet.
                            mSelectedWalletModel = selectedWalletModel;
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

            // Saving a card needs both a logged-in user and the save-for-future flag.
            isSaveCardEnabled = this.mPaymentRequestObject.isUserLoggedStatus()
                    && isSaveCardForFutureEnabled;

            // Calendar.MONTH is zero-based, so January gives mMonth = 0. mYear is the full year.
            Calendar mycal = Calendar.getInstance();
            mYear = mycal.get(Calendar.YEAR);
            mMonth = mycal.get(Calendar.MONTH);

            // Rebuilt on every call for the same reason as the wallet container.
            lytListStoredCards.removeAllViews();
            lytListStoredCards.addView(storedCardsLayout());

            setListenersAndVisiblity();

            // The wallet row needs both the enabled flag and the wallet-payment property. A
            // positive rounded balance pre-checks the box. A zero or negative balance hides the
            // row and unchecks it.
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
                    chkBoxWallet.setChecked(true);
                } else {
                    String walletBalanceStr = CleartripUtils
                            .getFareWithCurrencySymbol(mActivity, "0").toString();
                    txtViewWalletAmt.setText(walletBalanceStr);
                    lytCleartripWallet.setVisibility(View.GONE);
                    chkBoxWallet.setChecked(false);
                }

                // Tapping anywhere on the wallet row toggles the checkbox.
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

            // Runs before the isFullWalletPayment and isWalletHaveEnoughBalance checks below,
            // which decide the layout.
            if (isCleartripWalletEnabled && PropertyUtil.isWalletPayment(mActivity)) {
                checkFullWalletBalance();
            }

            // checkWalletBalance is set after updatePrice() and before the convenience-fee update,
            // so only the fee update runs with it set.
            if (!isFullWalletPayment) {
                updatePrice();
                checkWalletBalance = true;
                updatePriceWithConvinienceFee();
            }

            if (!isWalletHaveEnoughBalance) {
                showDefaulLayout();
            }

            couponCodeTextView.setVisibility(View.GONE);

            setUpNetBankingBanksAndCountries();

            if (bookingPolicy != null) {
                initBookingPolicy();
            } else {
                termsAndCondtion.setVisibility(View.GONE);
            }

            // Full wallet payment hides the card, net banking, stored card and bank wallet
            // sections. It forces mode "C" and then applies the current checkbox state.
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

                if ("NB".equalsIgnoreCase(lastPaymentMode)) {
                    // show netbanking
                    try {
                        // For country preference "IN", net banking is chosen without further
                        // checks. For other countries, the lookup uses the country stored in
                        // PreferencesManager, not the one in the request. That country must be
                        // enabled and have a non-empty bank list. Otherwise net banking is greyed
                        // out and credit card is chosen instead.
                        if ("IN".equalsIgnoreCase(mPaymentRequestObject.getCountryPreference())) {
                            // performClick() runs the button's click handling, and setChecked()
                            // then makes sure the radio shows as selected.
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
     * Booking.com mode differs from pay-at-hotel card mode only in the policy text. Neither calls
     * initialize(), so the last-mode restore is skipped, and the third-party wallet views are
     * removed.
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
                if (lytBankWalletContainer != null) {
                    lytBankWalletContainer.removeAllViews();
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
            setupPaymentTabs(paymentMode);
        }
    }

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
     * Resets isPahCCRequired before re-running initialize(), so the last used mode is restored
     * again.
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
            initialize(mPaymentRequestObject, mPaymentCallback, priceEntity);
        }
    }

    /**
     * Coupon discount and coupon service tax are zeroed before the amounts are shown, so no coupon
     * applies in part payment. This mutates the shared priceEntity, which must not be null.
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
            priceEntity.setCouponDiscount(0.0);
            priceEntity.setCouponServiceTax(0.0);
            payNowAmount.setText(CleartripUtils.getFareWithCurrencySymbol(
                    getContext(),
                    hotelPartPayPreference
                            .getPartPayAmount()));
            // Pay later = total - part-pay amount + part-pay fee. Example: total 5000, part pay
            // 1000, fee 100 gives pay now 1000, pay later 4100 and total 5100.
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
            // Re-run so the wallet, fee and tab state match the new prices.
            initialize(mPaymentRequestObject, mPaymentCallback, priceEntity);
        }
    }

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
            // The layout must contain sign_in_lyt, since it is used without a null check.
            View signInLyt = findViewById(R.id.sign_in_lyt);
            if (isVerticalBookFlow) {
                signInLyt.setVisibility(View.VISIBLE);
                SpannableString ss = new SpannableString(
                        "Sign in to use Cleartrip wallet and Saved cards associated with your account.");
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(
                        R.color.primary_blue));
                // Colors characters 0 to 7, that is "Sign in " with its trailing space.
                ss.setSpan(fcs, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView signInTxtView = (TextView) signInLyt.findViewById(R.id.signInTxt);
                signInTxtView.setText(ss);
                signInTxtView.setMovementMethod(LinkMovementMethod.getInstance());
                // A highlight color of 0 is transparent, so tapping the text shows no highlight.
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
                            // The result comes back to the host activity's onActivityResult()
                            // under VERTICAL_BOOKFLOW_LOGIN, not to this view.
                            mActivity.startActivityForResult(loginIntent,
                                    HotelsVBFActivity.VERTICAL_BOOKFLOW_LOGIN);
                            // Host activities are notified only if they implement SignInClicked.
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
     * Optional hook for the host activity, called after the sign-in screen is started.
     */
    public interface SignInClicked {
        void onSignInClicked();
    }

    /**
     * Implemented by the host to store payment preferences and to start the actual payment.
     */
    public interface PaymentCallback {

        /**
         * Saves a preference value along with the payment mode used and whether the wallet paid,
         * scoped to logged-in users when the flag is set.
         */
        void setInPreferenceMangaer(String preferenceName, String value,
                boolean isForLoggedInUser, String lastPaymentMode,
                boolean isWalletPayment);

        void makePayment(PaymentObject paymentObject);

    }
}
