/*
 * Lets the user enter a coupon code, or a gift voucher number with a 6-character pin, sends a
 * check-savings request for the product's itinerary, and shows the reply as success rows or an
 * error while updating one shared CoupanSavings that is passed to a CoupanListener. initUi runs
 * from every constructor and binds the views; initialize must come before any typing or click,
 * since it creates coupanSavings and sets product. The button label holds the state: a send label
 * leads to sendCheckSavingsCall, whose handlers feed multiCouponDiscount or giftVoucherApplied,
 * and a success there turns the label into remove.
 */
package com.quanetia.android.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.model.common.VoucherApiResponse;
import com.quanetia.android.model.common.VoucherDetails;
import com.quanetia.android.model.hotels.HotelPartPayPreference;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the watcher of couponCodeEditText and as the button's click listener, so
 * typing and clicks both arrive in the methods below.
 */
@HanselInclude public class CheckSavingsLayout extends FrameLayout implements TextWatcher, View.OnClickListener {
    /**
     * The typed code. afterTextChanged groups a digits-only code with spaces, and the value
     * returned by getCouponCode is what reaches requests and the gift voucher test.
     */
    @Bind(R.id.etxtCouponcode)
    EditText couponCodeEditText;
    /**
     * Shown only while isGiftVoucher holds. Its text must be exactly 6 characters before the gift
     * voucher request is sent, and hideViews both empties and hides it.
     */
    @Bind(R.id.etxtGiftPin)
    EditText giftVoucherPin;
    /**
     * During initialize we have to pass Product and CoupanListener
     CoupanListener=It have callback methods like onCoupanSuccess,onCoupanFail,onCoupanRemoved
     onCoupanSuccess=When coupon applied and success
     onCoupanFail=When coupon applied and failed
     onCoupanRemoved=When coupon removed
     **/
    private Context context;
    /**
     * Also used by setCouponCodeLayout to inflate one coupon_success_layout row per message.
     */
    private LayoutInflater inflater;

    /**
     * Emptied and refilled with message rows each time a success is drawn; hidden on errors.
     */
    @Bind(R.id.couponCodeSuccessLyt)
    LinearLayout couponCodeSuccessLyt;
    /**
     * On the error path it holds the first message with link handling, so a promo ClickableSpan
     * can be tapped. setErrorText with isGeneral true also writes here.
     */
    @Bind(R.id.couponCode)
    TextView couponCodeTextView;
    /**
     * Shows the short invalid title on the error path, and the messages of setErrorText when
     * isGeneral is false.
     */
    @Bind(R.id.couponCodeErrTxt)
    TextView couponCodeErrorTextView;
    /**
     * Its text acts as state. onClick sends a request while the label reads the check savings or
     * apply string, and clears the coupon otherwise. afterTextChanged resets a remove label.
     */
    @Bind(R.id.check_savings)
    Button checkSavingsButton;
    /**
     * The single savings object that every result path changes and every listener callback
     * receives. It is null until initialize runs, and onTextChanged uses it without a null check.
     */
    private CoupanSavings coupanSavings;
    /**
     * Shown, with the button made invisible, while a request is in flight; the response handlers
     * hide it again.
     */
    @Bind(R.id.progress)
    ProgressBar progressBar;
    /**
     * initialize makes it visible only for the four local products and flights; for other products
     * the layout's own visibility stands.
     */
    @Bind(R.id.coupon_layout_header)
    RelativeLayout couponLayoutHeader;
    /**
     * Its text is chosen in initialize by whether gift vouchers are enabled for the product.
     */
    @Bind(R.id.header)
    TextView headerTextView;
    /**
     * May be null; every callback below checks it first.
     */
    private CoupanListener coupanListener;
    /**
     * Set only through setIsPah. While true, a hotel check shows the pay-at-hotel error instead of
     * sending a request.
     */
    private boolean isPah;
    /**
     * Chooses the endpoint in sendCheckSavingsCall and decides whether gift voucher rules apply;
     * null until initialize.
     */
    private Product product;
    /**
     * The promo_link read from an error entry of the latest coupon response; the more link in the
     * error text opens it.
     */
    private String couponPromoLink;

    /**
     * All three constructors end in initUi, so the views are bound whichever constructor the
     * inflater or a caller uses.
     */
    public CheckSavingsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi(context);
    }

    public CheckSavingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUi(context);
    }

    public CheckSavingsLayout(Context context){
        super(context);
        initUi(context);
    }

    /**
     * Stores the context that getString uses, inflates coupon_layout_vbf into this frame and binds
     * the annotated fields.
     */
    private void initUi(Context context) {
        // When HanselCrashReporter.getPatch returns a patch, the patch is applied with this
        // method's arguments and the body is skipped. Every method except the constructors opens
        // with this same check, and methods that return a value return the patch's result.
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "initUi", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context}).toPatchJoinPoint());
        } else {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // With attachToRoot true, inflate returns this layout itself, so ButterKnife binds the
            // fields from the children just added. The click listener below needs
            // checkSavingsButton bound first.
            ButterKnife.bind(inflater.inflate(R.layout.coupon_layout_vbf, this, true));
            checkSavingsButton.setOnClickListener(this);
        }
    }

    /**
     * Must run once after construction. It sets product and the listener, creates coupanSavings
     * and attaches the text watcher, and the click and watcher methods all rely on these.
     */
    public void initialize(Product product, CoupanListener coupanListener) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "initialize", Product.class, CoupanListener.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{product, coupanListener}).toPatchJoinPoint());
        } else {
            this.product = product;
            // Whether the product supports gift vouchers picks both the hint and the header text.
            if (LocalUtils.isGiftVoucherEnabled(product)) {
                couponCodeEditText.setHint(getString(R.string.coupon_code_or_gift_card));
                headerTextView.setText(getString(R.string.coupon_gift_txt));
            } else {
                couponCodeEditText.setHint(getString(R.string.coupon_code));
                headerTextView.setText(getString(R.string.coupon_header_txt));
            }
            this.coupanListener = coupanListener;
            // From here on, each edit of the code runs onTextChanged and afterTextChanged.
            couponCodeEditText.addTextChangedListener(this);
            // Each call starts a new savings object, which discards any earlier applied state.
            coupanSavings = new CoupanSavings();
            // Only these five products get the header shown here.
            if (product == Product.LOCAL_EVENTS
                    || product == Product.LOCAL_TTD
                    || product == Product.LOCAL_FNB || product==Product.LOCAL_FITNESS || product == Product.TRAVEL_FLIGHTS) {
                couponLayoutHeader.setVisibility(VISIBLE);
            }
            // Tints the indeterminate spinner primary_blue with SRC_IN, which keeps the drawable's
            // shape and replaces its colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(
                    R.color.primary_blue), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Handles only clicks on check_savings; the button's label decides between sending and
     * removing.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
        } else {
            switch (v.getId()) {
                case R.id.check_savings:
                    // The comparison ignores case, so either send label starts a request. Any
                    // other label, such as remove after a success, falls to the removal branch.
                    if (checkSavingsButton.getText().toString().equalsIgnoreCase(getString(R.string.check_savings)) || checkSavingsButton.getText().toString().equalsIgnoreCase(getString(R.string.apply))) {
                        sendCheckSavingsCall();
                    } else {
                        // Emptying the code runs this layout's watcher. The watcher can reset an
                        // applied state and notify onCoupanRemoved, and it sets a remove label
                        // back to check savings. The lines below then zero coupanSavings and
                        // notify the listener as well.
                        clearCoupon();
                        coupanSavings.setIsCoupanApplied(false);
                        coupanSavings.setIsCoupanSuccess(false);
                        coupanSavings.setSavedAmount(0);
                        if (coupanListener != null) coupanListener.onCoupanRemoved(coupanSavings);
                    }
                    break;
            }
        }
    }

    /**
     * Empties the code and the pin, which runs the watcher, then hides every result view. The
     * button label is left to the watcher.
     */
    public void clearCoupon() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "clearCoupon", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            couponCodeEditText.setText("");
            giftVoucherPin.setText("");
            hideViews();
        }
    }

    /**
     * Sends the check for the current code and chooses endpoint, parameters and response handler
     * by product. No request goes out for an empty code, for pay-at-hotel, for a bad voucher pin,
     * or for a product other than hotels, flights and the four local ones. Before a request it
     * hides the button and shows progress, and the handler later reverses that.
     */
    public void sendCheckSavingsCall() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "sendCheckSavingsCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Without a connection a dialog opens whose retry calls this method again, so the
            // retry repeats the connectivity test.
            if (CleartripUtils.CheckInternetConnection(context)) {
                String coupanCode = getCouponCode();
                if (!TextUtils.isEmpty(coupanCode)) {
                    CleartripDeviceUtils.hideKeyBoard(couponCodeEditText);
                    CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

                    // Form fields shared by every coupon endpoint: the code plus flags marking a
                    // mobile check-savings call. The product branches add version and part-pay.
                    HashMap<String, String> couponMap = new HashMap<String, String>();
                    couponMap.put("mobileApp", "true");
                    CleartripDeviceUtils.hideKeyBoard(couponCodeEditText);
                    couponMap.put("coupon", coupanCode);
                    couponMap.put("isCheckSavings", "true");
                    // Hotels are blocked entirely while pay-at-hotel is set; otherwise they send a
                    // v2 request to htl_coupon_sp.
                    if (product == Product.TRAVEL_HOTELS) {
                        if (!isPah()) {
                            couponMap.put("version", "v2");
                            // partPay is added only when part payment is selected for this
                            // payment.
                            if (HotelPartPayPreference.instance().isPartPayableSelectedForPayment()) {
                                couponMap.put("partPay", "true");
                            }
                            // The {itinerary_id} key goes into params, kept apart from the form
                            // map couponMap.
                            HashMap<String, String> params = new HashMap<>();
                            HotelStoreData hotelStoreData = HotelStoreData.getInstance();
                            // Prefers the itinerary held in HotelStoreData. It falls back to the
                            // one saved in HotelsPreferenceManager when the store, its itinerary
                            // or the id is null.
                            if (hotelStoreData != null && hotelStoreData.hotelItinerary != null && hotelStoreData.hotelItinerary.getItineraryId() != null) {
                                params.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
                            } else {
                                params.put("{itinerary_id}", HotelsPreferenceManager.instance(context).getItinerary());
                            }
                            checkSavingsButton.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);

                            client.post(context, "htl_coupon_sp", params, couponMap, new CouponResponseHandler());
                        } else {
                            // Only the error text changes here; the button stays visible and the
                            // listener is not called.
                            setErrorText("Deals not applicable in Pay@hotel", false);
                        }
                    } else if (product == Product.TRAVEL_FLIGHTS) {
                        // Flights use their own handler, which deals with an empty reply itself
                        // instead of passing it to multiCouponDiscount.
                        couponMap.put("version", "v2");
                        HashMap<String, String> params = new HashMap<>();
                        // The flight itinerary comes from PreferencesManager, with no fallback.
                        params.put("{itinerary_id}", PreferencesManager.instance().getItinerary());
                        checkSavingsButton.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        client.post(context, "flt_check_savings", params, couponMap, new FlightCouponResponseHandler());
                    } else if (product == Product.LOCAL_EVENTS || product == Product.LOCAL_TTD
                            || product == Product.LOCAL_FNB || product == Product.LOCAL_FITNESS) {
                        // Local products take the itinerary from PreferencesManager and fall back
                        // to the local itinerary response when that is empty.
                        PreferencesManager instance = PreferencesManager.instance();
                        String itineraryId;
                        if (TextUtils.isEmpty(instance.getItinerary())) {
                            itineraryId = LclPrefManager.instance().getLclItineraryResponse().getItineraryId();
                        } else {
                            itineraryId = instance.getItinerary();
                        }
                        // A long all-digit code under gift voucher support is sent to lcl_gv as a
                        // voucher rather than as a coupon.
                        if (isGiftVoucher()) {
                            // The pin must be exactly 6 characters. For example, a 5-character pin
                            // skips the request and reports a failure with pinInvalid set.
                            if (!TextUtils.isEmpty(giftVoucherPin.getText()) && giftVoucherPin.getText().length() == 6) {
                                checkSavingsButton.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                                HashMap<String, String> params = new HashMap<>();
                                // The voucher request sends the code, the pin, a plain
                                // itinerary_id key and the country and currency entries in one
                                // map, without couponMap.
                                params.put("voucher1", coupanCode);
                                params.put("pin1", giftVoucherPin.getText().toString());
                                params.put("itinerary_id", itineraryId);
                                params.putAll(LocalUtils.getCountryCurrencyMap());
                                client.post(context, "lcl_gv", params, new LocalGiftVoucherHandler());
                            } else {
                                // Every applied and success flag is cleared and pinInvalid is set,
                                // so the listener can tell a bad pin from a refusal by the server.
                                setErrorText(getString(R.string.invalid_pin), false);
                                coupanSavings.setSavedAmount(0);
                                coupanSavings.setVoucherApplied(false);
                                coupanSavings.setIsCoupanApplied(false);
                                coupanSavings.setVoucherSuccess(false);
                                coupanSavings.setIsCoupanSuccess(false);
                                coupanSavings.setPinInvalid(true);
                                if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
                            }
                        } else {
                            // Ordinary coupons for local products post couponMap to an endpoint
                            // key chosen per product.
                            checkSavingsButton.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("{itinerary_id}", itineraryId);
                            couponMap.put("version", "v2");
                            // url stays empty only for a product outside the four local ones, and
                            // this branch never receives one.
                            String url = "";
                            if (product == Product.LOCAL_EVENTS) {
                                url = "lcl_event_coupon";
                            } else if (product == Product.LOCAL_TTD) {
                                url = "lcl_ttd_coupon";
                            } else if (product == Product.LOCAL_FNB) {
                                url = "lcl_fnb_coupon";
                            } else if(product == Product.LOCAL_FITNESS) {
                                url = "lcl_fit_coupon";
                            }
                            client.post(context, url, params, couponMap, new CouponResponseHandler());
                        }
                    }
                }
            } else {
                // showNoInternetDialogBox gets a listener whose ok action retries the check.
                CleartripDeviceUtils.showNoInternetDialogBox(context, true, getString(R.string.try_again), new IStatusListener() {
                    @Override
                    public void okListener() {
                        // getClass() here is the anonymous listener's class, so patches for these
                        // dialog callbacks are looked up under that class, with the listener as
                        // target.
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "okListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        } else {
                            // Retries the whole method, including the connectivity test.
                            sendCheckSavingsCall();
                        }
                    }

                    @Override
                    public void cancelListener() {
                        // Cancel only applies a patch when one exists; otherwise it does nothing.
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "cancelListener", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
                        }
                    }
                });
            }
        }
    }

    /**
     * True only when the product allows gift vouchers and getCouponCode returns more than 10
     * characters, all of them digits. For example, a 12-digit code qualifies, while a 10-digit
     * code or one containing a letter does not.
     */
    public boolean isGiftVoucher() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "isGiftVoucher", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            boolean isGiftVoucher = false;
            String couponCode = getCouponCode();
            // isDigitsOnly is true for an empty string, so the length test is what rules out an
            // empty code.
            if (LocalUtils.isGiftVoucherEnabled(product) && couponCode.length() > 10 && TextUtils.isDigitsOnly(couponCode)) {
                isGiftVoucher = true;
            }
            return isGiftVoucher;
        }
    }

    /**
     * Does nothing beyond the patch check; the TextWatcher interface requires the method.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "beforeTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)}).toPatchJoinPoint());
        }
    }

    /**
     * Runs on every edit of the code, including the setText calls made by clearCoupon.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "onTextChanged", CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}).toPatchJoinPoint());
        } else {
            // Any edit after a coupon or voucher was applied drops the whole result. The flags and
            // amount are reset, pinInvalid is cleared, the listener is told of removal and the
            // result views are hidden, so a saving never outlives the text it was computed for.
            if (coupanSavings.isCoupanApplied() || coupanSavings.isVoucherApplied()) {
                coupanSavings.setVoucherSuccess(false);
                coupanSavings.setVoucherApplied(false);
                coupanSavings.setIsCoupanApplied(false);
                coupanSavings.setIsCoupanSuccess(false);
                coupanSavings.setSavedAmount(0);
                coupanSavings.setPinInvalid(false);
                if (coupanListener != null) coupanListener.onCoupanRemoved(coupanSavings);
                hideViews();
            }
            // Typing a code of voucher shape shows the pin and turns a check savings label into
            // apply. Leaving that shape while the pin is showing restores check savings and hides
            // the pin through hideViews, which also clears it.
            if (isGiftVoucher()) {
                giftVoucherPin.setVisibility(View.VISIBLE);
                // Only a check savings label is changed, so a remove label is kept here.
                if (checkSavingsButton.getText().equals(getString(R.string.check_savings))) {
                    checkSavingsButton.setText(getString(R.string.apply));
                }
            } else if (giftVoucherPin.getVisibility() == View.VISIBLE) {
                checkSavingsButton.setText(getString(R.string.check_savings));
                hideViews();
            }
        }
    }

    /**
     * Runs after each edit. It resets a remove label and, for digits-only codes under gift voucher
     * support, regroups the text into blocks of four separated by spaces.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "afterTextChanged", Editable.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{s}).toPatchJoinPoint());
        } else {
            // After an edit the earlier result no longer applies, so the button becomes visible
            // again with the check savings label.
            if (getString(R.string.remove).equalsIgnoreCase(checkSavingsButton.getText().toString())) {
                checkSavingsButton.setVisibility(View.VISIBLE);
                checkSavingsButton.setText(getString(R.string.check_savings));
            }
            // The spacing rules apply only when gift vouchers are enabled and the code passes the
            // digits-only test.
            if (LocalUtils.isGiftVoucherEnabled(product) && TextUtils.isDigitsOnly(getCouponCode())) {
                // The filters are saved so they can be lifted during each space insert and
                // restored afterwards; otherwise a filter on the field could reject the inserted
                // space.
                InputFilter[] filters = s.getFilters();
                if (s.length() > 0) {
                    // Scans from the end down to index 1 and deletes each space that is last or
                    // not at index 4, 9, 14 or 19, since (i + 1) % 5 is 0 only at those positions.
                    // For example, "1234 " loses its trailing space and "12 34" loses the space at
                    // index 2.
                    for (int i = s.length() - 1; i > 0; i--) {
                        if ((s.charAt(i) == ' ')) {
                            if ((i + 1) == s.length() || ((i + 1) % 5) != 0) {
                                s.delete(i, i + 1);
                            }
                        }
                    }
                    // Inserts a space at index 19, 14, 9 and 4 wherever the text reaches past that
                    // index without one. For example, "12345" becomes "1234 5". Each insert runs
                    // the watcher callbacks again on the changed text.
                    for (int index = 19; index >= 4; index -= 5) {
                        if (index < s.length() && s.charAt(index) != ' ') {
                            s.setFilters(new InputFilter[0]);
                            s.insert(index, String.valueOf(' '));
                            s.setFilters(filters);
                        }
                    }
                } else {
                    // Reached when the field is empty and the digits-only test passes. The applied
                    // state is cleared and the listener is told of removal.
                    coupanSavings.setIsCoupanApplied(false);
                    coupanSavings.setIsCoupanSuccess(false);
                    coupanSavings.setVoucherApplied(false);
                    coupanSavings.setVoucherSuccess(false);
                    coupanSavings.setSavedAmount(0);
                    if (coupanListener != null) coupanListener.onCoupanRemoved(coupanSavings);
                }
            }
        }
    }

    /**
     * Clears the pin text and hides the success rows, both message views and the pin field; the
     * button is left as it is.
     */
    public void hideViews() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "hideViews", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            giftVoucherPin.setText("");
            couponCodeSuccessLyt.setVisibility(View.GONE);
            couponCodeTextView.setVisibility(View.GONE);
            couponCodeErrorTextView.setVisibility(View.GONE);
            giftVoucherPin.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideViews, it leaves the pin untouched and brings the button back with the check
     * savings label.
     */
    public void hideViewsPayAtHotel() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "hideViewsPayAtHotel", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            couponCodeSuccessLyt.setVisibility(View.GONE);
            couponCodeTextView.setVisibility(View.GONE);
            couponCodeErrorTextView.setVisibility(View.GONE);
            checkSavingsButton.setVisibility(View.VISIBLE);
            checkSavingsButton.setText(getString(R.string.check_savings));
        }
    }

    /**
     * Draws a gift voucher reply. The voucher flag and code are recorded first, and an empty or
     * "null" reply shows the invalid coupon message and fails. Otherwise the first voucher_details
     * entry decides: status null or F is a failure showing the server msg or a default text, and
     * any other status is a success whose applied amount is the saving.
     */
    public void giftVoucherApplied(String response) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "giftVoucherApplied", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
        } else {
            int savedAmt = 0;
            coupanSavings.setVoucherApplied(true);
            String couponCode = getCouponCode();
            coupanSavings.setCoupanCode(couponCode);
            // The literal text null, in any case and with surrounding spaces, counts as no reply.
            if (!TextUtils.isEmpty(response) && !response.trim().equalsIgnoreCase("null")) {
                String additionalText = "";
                String msg = "";
                boolean voucherFailed = false;
                try {
                    VoucherApiResponse voucherApiResponse = CleartripSerializer.deserialize(response, VoucherApiResponse.class, "giftVoucherApplied");
                    // With no parsed response or no voucher_details, this method draws nothing and
                    // calls no listener.
                    if (voucherApiResponse != null && voucherApiResponse.getVoucher_details() != null) {
                        // Only the first entry is read. An empty list throws and lands in the
                        // catch below, which logs and tells the listener nothing.
                        VoucherDetails voucherDetails = voucherApiResponse.getVoucher_details().get(0);
                        String status = voucherDetails.getStatus();
                        if (status == null || status.equals("F")) {
                            additionalText = voucherDetails.getMsg();
                            voucherFailed = true;
                            coupanSavings.setVoucherSuccess(false);
                            coupanSavings.setSavedAmount(0);
                        } else {
                            // Amounts are cut to int before use. For example, applied_amount 750.6
                            // and voucher_amount 1000.0 give a savedAmt of 750 and a balance of
                            // 250.
                            savedAmt = (int) voucherDetails.getApplied_amount();
                            int balance = (int) voucherDetails.getVoucher_amount() - savedAmt;
                            msg = voucherDetails.getMsg();
                            // Fills the <actual_amount> and <balance_amount> placeholders in the
                            // server msg with currency-formatted values.
                            msg = msg.replace("<actual_amount>", CleartripUtils.getFareWithCurrencySymbol(getContext(), savedAmt)).replace("<balance_amount>", CleartripUtils.getFareWithCurrencySymbol(getContext(), balance));
                            String voucherNumber = voucherDetails.getVoucher_number();
                            coupanSavings.setVoucher(voucherNumber);
                            coupanSavings.setSavedAmount(savedAmt);
                            coupanSavings.setVoucherSuccess(true);
                            coupanSavings.setVoucherPin(giftVoucherPin.getText().toString());
                            // The listener hears of the success before the rows below are drawn.
                            if (coupanListener != null) coupanListener.onCoupanSuccess(coupanSavings);
                        }
                        List<Spanned> data = new ArrayList<Spanned>();
                        if (!voucherFailed) {
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                            // The message is shown only for a non-zero saving; with a saving of
                            // zero, the success row is drawn empty.
                            if (savedAmt != 0) {
                                spanBuilder.append(msg);
                            }
                            data.add(Html.fromHtml(spanBuilder.toString()));
                            setCouponCodeLayout(true, data, null, true, null);
                        } else {
                            // Without a server msg, the default invalid gift voucher text is shown
                            // instead.
                            if (TextUtils.isEmpty(additionalText)) {
                                msg = getString(R.string._strong_sorry_the_gift_voucher_is_invalid_strong_br_please_check_the_voucher_and_try_again);
                                data.clear();
                                data.add(Html.fromHtml(msg));
                                setCouponCodeLayout(true, data, null, false, null);
                                coupanSavings.setIsCoupanSuccess(false);
                                coupanSavings.setSavedAmount(0);
                            } else {
                                SpannableString spannableString = new SpannableString(additionalText);
                                data.clear();
                                data.add(spannableString);
                                setCouponCodeLayout(true, data, null, false, null);
                            }
                            coupanSavings.setIsCoupanSuccess(false);
                            coupanSavings.setSavedAmount(0);
                            if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
                        }
                    }
                } catch (Exception e) {
                    // The raw reply goes to the Crashlytics log at priority 6, Android's error
                    // level, before the exception is handled.
                    String crashLog = response + ", additionalErrorMsg :";
                    Crashlytics.log(6, "res", crashLog);
                    CleartripUtils.handleException(e);
                }
            } else {
                // An empty reply is shown with the coupon wording, but the gift flag passed below
                // still makes the title the invalid gift card text.
                String errorMsg = getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                List<Spanned> data = new ArrayList<Spanned>();
                data.add(Html.fromHtml(errorMsg));
                setCouponCodeLayout(true, data, null, false, null);
                coupanSavings.setVoucherSuccess(false);
                coupanSavings.setSavedAmount(0);
                if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
            }
        }
    }

    /**
     * Parses a coupon reply and draws it. Each details entry with a coupon_type is sorted:
     * cashback and conditional_cashback set the saving and its message, error sets the failure
     * text and possibly a promo link, and any other type adds a line. With no error, the lines and
     * any service tax note are shown as a success, with the last cashback amount as the saving.
     * With an error, the failure text is shown. additionalErrorMsg passes through to
     * setCouponCodeLayout.
     */
    private void multiCouponDiscount(String couponResponse, String additionalErrorMsg) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "multiCouponDiscount", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{couponResponse, additionalErrorMsg}).toPatchJoinPoint());
        } else {
            // The coupon is marked applied and the raw reply kept before parsing, so setIsPah and
            // updateCouponLayout can draw it again later.
            coupanSavings.setIsCoupanApplied(true);
            coupanSavings.setCouponResponse(couponResponse);
            String couponCode = getCouponCode();
            coupanSavings.setCoupanCode(couponCode);
            // An empty or "null" reply shows the default invalid coupon message and fails without
            // parsing.
            if (!TextUtils.isEmpty(couponResponse) && !couponResponse.trim().equalsIgnoreCase("null")) {
                int amount = 0;
                String msg = "", additionalText = "", errorMsg = "";
                int savedAmt = 0;
                List<String> data = new ArrayList<>();
                List<String> additionalInfo = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(couponResponse);
                    // Cleared before each parse, so a link from an earlier reply is never attached
                    // to this reply's error.
                    couponPromoLink = null;
                    if (jsonObject.has("details")) {
                        JSONArray jArray = jsonObject.getJSONArray("details");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject couponObject = jArray.getJSONObject(i);
                            // Entries without a coupon_type are skipped.
                            if (couponObject != null && couponObject.has("coupon_type")) {
                                // amount and additionalText are reset for each entry, so one
                                // entry's values do not carry into the next. savedAmt and msg are
                                // not reset, so the last cashback entry wins.
                                amount = 0;
                                additionalText = "";
                                if (couponObject.has("amount"))
                                    amount = (int) Math.floor(Double.parseDouble(couponObject.getString("amount")));
                                if (couponObject.has("coupon_type_msg"))
                                    additionalText = couponObject.getString("coupon_type_msg").replace("<amount>", CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(amount)));
                                if (couponObject.getString("coupon_type").equalsIgnoreCase(
                                        "conditional_cashback") || couponObject.getString("coupon_type").equalsIgnoreCase(
                                        "cashback")) {
                                    // savedAmt changes only when this entry has an amount.
                                    if (couponObject.has("amount"))
                                        savedAmt = amount;
                                    if (TextUtils.isEmpty(additionalText) && couponObject.has("message"))
                                        msg = couponObject.getString("message");
                                    else if (couponObject.has("message")) {
                                        // When both texts exist, the type message is shown, and
                                        // message becomes a note placed first in additionalInfo.
                                        additionalInfo.add(0, couponObject.getString("message"));
                                        msg = additionalText;
                                    } else {
                                        msg = additionalText;
                                    }
                                } else if (couponObject.getString("coupon_type").equalsIgnoreCase(("error"))) {
                                    // The error text is the type message when there is one, else
                                    // message. A later error entry overwrites an earlier one.
                                    errorMsg = TextUtils.isEmpty(additionalText) && couponObject.has("message") ? couponObject.getString("message") : additionalText;
                                    if (couponObject.has("promo_link")) {
                                        couponPromoLink = couponObject.getString("promo_link");
                                    }
                                } else {
                                    // Each entry of another type adds one line. Its message joins
                                    // additionalInfo when a type message was shown in its place.
                                    if (TextUtils.isEmpty(additionalText) && couponObject.has("message"))
                                        data.add(couponObject.getString("message"));
                                    else {
                                        data.add(additionalText);
                                        if (couponObject.has("message")) {
                                            additionalInfo.add(couponObject.getString("message"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    List<Spanned> couponData = new ArrayList<Spanned>();
                    // Success is decided only by the absence of an error entry, so a reply with no
                    // details at all is drawn as a success with a saving of 0.
                    if (TextUtils.isEmpty(errorMsg)) {
                        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                        // The cashback message leads the rows, but only for a non-zero saving.
                        if (savedAmt != 0) spanBuilder.append(msg);

                        try {
                            if (jsonObject.has("breakupMap")) {
                                // breakupMap is read with getString and parsed again, so on
                                // Android both a nested object and a JSON text value work here.
                                JSONObject breakupObject = new JSONObject(jsonObject.getString("breakupMap"));
                                if (breakupObject.has("st")) {
                                    String sTax = breakupObject.getString("st");
                                    // A tax of 0 or 0.0 adds nothing. Any other st value adds a
                                    // service-tax sentence and is stored on coupanSavings as an
                                    // int.
                                    if (!sTax.equalsIgnoreCase("0.0") && !sTax.equalsIgnoreCase("0")) {
                                        String sTaxTxt = CleartripUtils.getFareWithCurrencySymbol(context, String.valueOf(sTax)).toString();
                                        if (!TextUtils.isEmpty(sTaxTxt)) {
                                            spanBuilder.append(" " + context.getString(R.string._service_tax_) + sTaxTxt + getString(R.string._has_been_included_));
                                            int taxAmt = NumberUtils.getIntValueFromString(sTax);
                                            int totalamount = amount + taxAmt;
                                            coupanSavings.setTax(taxAmt);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A tax parsing error is handled here alone: the button is restored,
                            // and the success drawing below still runs.
                            CleartripUtils.handleException(e);
                            checkSavingsButton.setVisibility(View.VISIBLE);
                            checkSavingsButton.setText(getString(R.string.check_savings));
                        }
                        // Each line is parsed as HTML. The cashback line comes first, then the
                        // lines of the other types in reply order.
                        if (!TextUtils.isEmpty(spanBuilder.toString()))
                            couponData.add(Html.fromHtml(spanBuilder.toString()));
                        for (String str : data) {
                            couponData.add(Html.fromHtml(str));
                        }
                        // The success layout switches the label to remove, and then the listener
                        // receives the saved amount.
                        setCouponCodeLayout(false, couponData, additionalInfo, true, additionalErrorMsg);
                        coupanSavings.setIsCoupanSuccess(true);
                        coupanSavings.setSavedAmount(savedAmt);
                        if (coupanListener != null) coupanListener.onCoupanSuccess(coupanSavings);
                    } else {
                        if (TextUtils.isEmpty(errorMsg)) {
                            msg = getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                            couponData.clear();
                            couponData.add(Html.fromHtml(msg));
                            setCouponCodeLayout(false, couponData, null, false, additionalErrorMsg);
                            coupanSavings.setIsCoupanSuccess(false);
                            coupanSavings.setSavedAmount(0);
                            if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
                        } else {
                            // With a promo link, the error gets a trailing more word whose span
                            // opens the link. The span covers the four characters after the first
                            // added space, for example offsets 8 to 12 for a 7-character errorMsg.
                            SpannableString spannableString;
                            if (TextUtils.isEmpty(couponPromoLink)) {
                                spannableString = new SpannableString(errorMsg);
                            } else {
                                spannableString = new SpannableString(errorMsg + " " + getString(R.string.more) + " ");
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                                        if (patch != null) {
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{widget}).toPatchJoinPoint());
                                        } else {
                                            Logger.log("click", "working");
                                            // couponPromoLink is read at tap time, so the link
                                            // that opens is the one from the most recent parse.
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("url", couponPromoLink);
                                            intent.putExtra("webType", "offers");
                                            context.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        Patch patch = HanselCrashReporter.getPatch(getClass(), "updateDrawState", TextPaint.class);
                                        if (patch != null) {
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ds}).toPatchJoinPoint());
                                        } else {
                                            // Keeps the default link styling but removes the
                                            // underline and uses primary_blue.
                                            super.updateDrawState(ds);
                                            ds.setUnderlineText(false);
                                            ds.setColor(getResources().getColor(R.color.primary_blue));
                                        }
                                    }
                                }, errorMsg.length()+1, errorMsg.length()+5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                            // The error path of setCouponCodeLayout reads only the first entry, so
                            // exactly one entry is supplied.
                            couponData.clear();
                            couponData.add(spannableString);
                            setCouponCodeLayout(false, couponData, null, false, additionalErrorMsg);
                        }
                        // The error outcome ends with success cleared, the saving zeroed and the
                        // listener told of the failure.
                        coupanSavings.setIsCoupanSuccess(false);
                        coupanSavings.setSavedAmount(0);
                        if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
                    }
                } catch (Exception e) {
                    // Any JSON error is logged with the response and additionalErrorMsg and is not
                    // rethrown; the button returns and the listener is told of the failure.
                    String crashLog = couponResponse + ", additionalErrorMsg :" + additionalErrorMsg;
                    Crashlytics.log(6, "res", crashLog);
                    CleartripUtils.handleException(e);
                    checkSavingsButton.setVisibility(View.VISIBLE);
                    coupanSavings.setIsCoupanSuccess(false);
                    coupanSavings.setSavedAmount(0);
                    if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
                }
            } else {
                String errorMsg = getString(R.string._strong_sorry_the_coupon_code_is_invalid_strong_br_please_check_the_code_and_try_again);
                List<Spanned> data = new ArrayList<Spanned>();
                data.add(Html.fromHtml(errorMsg));
                setCouponCodeLayout(false, data, null, false, additionalErrorMsg);
                coupanSavings.setIsCoupanSuccess(false);
                coupanSavings.setSavedAmount(0);
                if (coupanListener != null) coupanListener.onCoupanFail(coupanSavings);
            }
        }
    }

    /**
     * Gets a string resource through the stored context.
     */
    private String getString(int resId) {
        // Resolves through the context stored by initUi, so it already works before initialize.
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "getString", Integer.TYPE);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(resId)}).toPatchJoinPoint());
        } else {
            return context.getString(resId);
        }
    }

    /**
     * Draws a result. It always empties the rows and shows the button, and isSuccess picks the
     * branch: success sets the label to remove and rebuilds the rows, while error hides the rows
     * and shows msg.get(0) with a title. isGiftVoucher changes only that title. additionalErrorMsg
     * grays the success rows, adds a red row when there are notes, or is appended to the error
     * title.
     */
    public void setCouponCodeLayout(boolean isGiftVoucher, List<Spanned> msg,
                                    List<String> additionalInfo, boolean isSuccess, String additionalErrorMsg) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "setCouponCodeLayout", Boolean.TYPE, List.class, List.class, Boolean.TYPE, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isGiftVoucher), msg, additionalInfo, Boolean.valueOf(isSuccess), additionalErrorMsg}).toPatchJoinPoint());
        } else {
            couponCodeSuccessLyt.removeAllViews();
            checkSavingsButton.setVisibility(VISIBLE);
            if (isSuccess) {  // Sucess Block

                // The remove label is what makes the next click clear the coupon instead of
                // sending a request.
                checkSavingsButton.setText(getString(R.string.remove));
                couponCodeSuccessLyt.setVisibility(View.VISIBLE);
                couponCodeSuccessLyt.removeAllViews();
                couponCodeTextView.setVisibility(View.GONE);
                couponCodeErrorTextView.setVisibility(View.GONE);
                // One row is inflated per message, without a parent, and then added to the
                // container.
                for (Spanned txt : msg) {
                    View v = inflater.inflate(R.layout.coupon_success_layout, null);
                    TextView msgTxt = (TextView) v.findViewById(R.id.cpn_message);
                    msgTxt.setText(txt);
                    // Any non-null additionalErrorMsg switches every message row to the txt_gray12
                    // style.
                    if (additionalErrorMsg != null)
                        msgTxt.setTextAppearance(context, R.style.txt_gray12);
                    couponCodeSuccessLyt.addView(v);
                }

                // Notes are joined with single spaces into one row prefixed "Note :". The success
                // icon is made INVISIBLE, which keeps its space, so the text stays aligned with
                // the rows above.
                if (additionalInfo != null && !additionalInfo.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String str : additionalInfo) {
                        if (!TextUtils.isEmpty(sb.toString()))
                            sb.append(" ");
                        sb.append(str);
                    }
                    View v = inflater.inflate(R.layout.coupon_success_layout, null);
                    View success_img = v.findViewById(R.id.cpn_success);
                    success_img.setVisibility(View.INVISIBLE);
                    TextView msgTxt = (TextView) v.findViewById(R.id.cpn_message);
                    // A notes list holding only blank strings still adds the row, with its text
                    // hidden.
                    if (TextUtils.isEmpty(sb.toString().trim()))
                        msgTxt.setVisibility(View.GONE);
                    else {
                        msgTxt.setVisibility(View.VISIBLE);
                        msgTxt.setText("Note : " + sb.toString());
                        msgTxt.setTextAppearance(context, R.style.txt_gray10);
                    }
                    couponCodeSuccessLyt.addView(v);
                    // The red additionalErrorMsg row is added only inside this block, so it
                    // appears only when there are notes.
                    if (additionalErrorMsg != null) {
                        View view = inflater.inflate(R.layout.coupon_success_layout, null);
                        View success = view.findViewById(R.id.cpn_success);
                        success.setVisibility(View.INVISIBLE);
                        TextView message = (TextView) view.findViewById(R.id.cpn_message);
                        message.setVisibility(View.VISIBLE);
                        message.setText(additionalErrorMsg);
                        message.setTextColor(getResources().getColor(R.color.ta_red));
                        couponCodeSuccessLyt.addView(view);
                    }
                }
            } else {
                //Error block
                couponCodeSuccessLyt.setVisibility(View.GONE);
                couponCodeTextView.setText(msg.get(0));
                // LinkMovementMethod lets a ClickableSpan in the message, such as the promo more
                // link, receive taps.
                couponCodeTextView.setMovementMethod(LinkMovementMethod.getInstance());
                couponCodeTextView.setVisibility(View.VISIBLE);
                couponCodeErrorTextView.setVisibility(View.VISIBLE);
                // On the error path the label is not changed. additionalErrorMsg is appended
                // directly after the title, with no separator added.
                String errorTxt = isGiftVoucher ? getString(R.string.invalid_gift_card)
                        : "Invalid coupon code";
                if (additionalErrorMsg != null) {
                    couponCodeErrorTextView.setText(errorTxt + additionalErrorMsg);
                } else {
                    couponCodeErrorTextView.setText(errorTxt);
                }

            }
        }
    }

    /**
     * Draws again from a saved reply through multiCouponDiscount, which rewrites this layout's own
     * coupanSavings and calls the listener again. The parameter shadows the field, so replacing a
     * null argument only affects which reply is read.
     */
    public void updateCouponLayout(CoupanSavings coupanSavings, String additionalErrorMsg) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "updateCouponLayout", CoupanSavings.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{coupanSavings, additionalErrorMsg}).toPatchJoinPoint());
        } else {
            if (coupanSavings == null) {
                coupanSavings = new CoupanSavings();
            }
            multiCouponDiscount(coupanSavings.getCouponResponse(), additionalErrorMsg);
        }
    }

    /**
     * Shows one message without touching the button or the listener. isGeneral selects the plain
     * message view; otherwise the error title view is used.
     */
    public void setErrorText(String str, boolean isGeneral) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "setErrorText", String.class, Boolean.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{str, Boolean.valueOf(isGeneral)}).toPatchJoinPoint());
        } else {
            if (isGeneral) {
                couponCodeSuccessLyt.setVisibility(View.GONE);
                couponCodeTextView.setVisibility(View.VISIBLE);
                couponCodeErrorTextView.setVisibility(View.GONE);
                couponCodeTextView.setText(str);
            } else {
                couponCodeSuccessLyt.setVisibility(View.GONE);
                couponCodeTextView.setVisibility(View.GONE);
                couponCodeErrorTextView.setVisibility(View.VISIBLE);
                couponCodeErrorTextView.setText(str);
            }
        }
    }

    /**
     * The code as sent in requests and as tested by isGiftVoucher: the field text passed through
     * getCardNumberWithoutSpace.
     */
    public String getCouponCode() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "getCouponCode", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            return CleartripUtils.getCardNumberWithoutSpace(couponCodeEditText.getText().toString());
        }
    }

    /**
     * Returns null only when the pin field reports no text.
     */
    public String getVoucherPin() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "getVoucherPin", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            String pin = null;
            if (giftVoucherPin.getText() != null) pin = giftVoucherPin.getText().toString();
            return pin;
        }
    }

    public boolean isPah() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "isPah", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            return isPah;
        }
    }

    /**
     * Switching pay-at-hotel off clears the result views and, if the last reply was a success,
     * draws it again, which notifies onCoupanSuccess again. Switching it on only stores the flag.
     */
    public void setIsPah(boolean isPah) {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "setIsPah", Boolean.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Boolean.valueOf(isPah)}).toPatchJoinPoint());
        } else {
            this.isPah = isPah;
            if (!isPah) {
                hideViews();
                if (coupanSavings != null && coupanSavings.isCoupanSuccess()) {
                    multiCouponDiscount(coupanSavings.getCouponResponse(), null);
                }
            }
        }
    }

    /**
     * Handles hotel and local coupon replies, and both outcomes hide progress. Failure restores
     * the button and shows a general error. Success hands the reply to multiCouponDiscount, each
     * of whose paths makes the button visible again.
     */
    @HanselInclude private class CouponResponseHandler extends CleartripHttpResponseHandler {
        @Override public void onFailure(Throwable error, String content) {
            Patch patch = HanselCrashReporter.getPatch(CouponResponseHandler.class, "onFailure", Throwable.class, String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                checkSavingsButton.setVisibility(View.VISIBLE);
                setErrorText(getString(R.string.not_able_to_apply_coupon), true);
                super.onFailure(error, content);
            }
        }

        @Override public void onSuccess(String response) {
            Patch patch = HanselCrashReporter.getPatch(CouponResponseHandler.class, "onSuccess", String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
            } else {
                super.onSuccess(response);
                progressBar.setVisibility(View.INVISIBLE);
                multiCouponDiscount(response, null);
            }
        }
    }

    /**
     * Handles flight replies. An empty reply is caught here with a general error instead of
     * reaching multiCouponDiscount, and exceptions from parsing are handled without being
     * rethrown. Unlike the other handlers, its failure path runs the superclass handler before
     * updating the views.
     */
    @HanselInclude private class FlightCouponResponseHandler extends CleartripHttpResponseHandler {
        @Override public void onSuccess(String response) {
            Patch patch = HanselCrashReporter.getPatch(FlightCouponResponseHandler.class, "onSuccess", String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
            } else {
                super.onSuccess(response);
                try {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(response)) {
                        multiCouponDiscount(response, null);
                    } else {
                        checkSavingsButton.setVisibility(View.VISIBLE);
                        setErrorText(getString(R.string.not_able_to_apply_coupon), true);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        }

        @Override public void onFailure(Throwable error, String content) {
            Patch patch = HanselCrashReporter.getPatch(FlightCouponResponseHandler.class, "onFailure", Throwable.class, String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
            } else {
                super.onFailure(error, content);
                progressBar.setVisibility(View.INVISIBLE);
                checkSavingsButton.setVisibility(View.VISIBLE);
                setErrorText(getString(R.string.not_able_to_apply_coupon), true);
            }
        }
    }

    /**
     * Apply gift voucher code
     */
    @HanselInclude public class LocalGiftVoucherHandler extends CleartripHttpResponseHandler {

        /**
         * A gift voucher failure restores the button and shows the gift voucher error text as a
         * general message.
         */
        @Override public void onFailure(Throwable error, String content) {
            Patch patch = HanselCrashReporter.getPatch(LocalGiftVoucherHandler.class, "onFailure", Throwable.class, String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                checkSavingsButton.setVisibility(View.VISIBLE);
                setErrorText(getString(R.string.not_able_to_apply_gift_voucher), true);
                super.onFailure(error, content);
            }
        }

        /**
         * Success only hides progress; the button comes back when giftVoucherApplied reaches
         * setCouponCodeLayout.
         */
        @Override public void onSuccess(String response) {
            Patch patch = HanselCrashReporter.getPatch(LocalGiftVoucherHandler.class, "onSuccess", String.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
            } else {
                super.onSuccess(response);
                progressBar.setVisibility(View.INVISIBLE);
                giftVoucherApplied(response);
            }
        }
    }

    /**
     * Triggers the check savings button as if it was clicked
     */
    public void validateCoupan() {
        Patch patch = HanselCrashReporter.getPatch(CheckSavingsLayout.class, "validateCoupan", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Goes through onClick, so with a remove label this clears the coupon instead of
            // checking it.
            checkSavingsButton.performClick();
        }
    }
}
