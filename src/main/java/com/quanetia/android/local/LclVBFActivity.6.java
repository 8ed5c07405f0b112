package com.quanetia.android.local;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.travellers.HotelTraveller;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.ThirdPartyWallet;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.trips.hotels.HotelBookResponse;
import com.quanetia.android.model.trips.hotels.RedirectionParams;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.EmailValidator;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.multistickyheader.HeaderView;
import com.quanetia.multistickyheader.MultiStickyHeader;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the lead traveller's details and handles payment results for the local products
 * (events, FnB, TTD, fitness). productType chooses the log events and the booking URL.
 */
@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {

    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;
    @Bind(R.id.payment_layout)
    CleartripPaymentLayout cleartripPaymentLayout;
    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;
    @Bind(R.id.backBtn)
    ImageView backBtn;

    @Bind(R.id.multi_sticky_header)
    MultiStickyHeader multiStickyHeader;
    @Bind(R.id.coupon_header)
    HeaderView couponHeaderHelper;

    HotelTraveller hotelTraveller;

    LclPriceEntity mPriceEntity;
    LclItineraryResponse lclItineraryResponse;
    private static String itineraryId;
    private boolean isRSVP = false;
    private Product productType;
    private CoupanSavings savings;

    /**
     * This is a pixel height used by checkWhetherDeviceSupportOrNot. It is static but not final.
     */
    private static double SUPPORTED_HEIGHT_SCREEN_SIZE = 900;

    @Override
    protected void onResume() {
        // When HanselCrashReporter has a patch for this method, the patch runs in place of the
        // whole else branch, including super.onResume(). Every method in this class follows the
        // same pattern, so any change to the default body has no effect while a patch is
        // registered.
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onResume();
            try {
                // When a payment retry is pending, paymentDetails is reset even if the retry
                // dialog was already shown. The dialog itself appears only while
                // isPaymentRetryDialogDisplayed is false.
                if (mPreferencesManager.getIsPaymentRetry()) {
                    StoreData storeData = StoreData.getInstance();
                    commonStoreData.paymentDetails = new PaymentDetails();
                    if (!storeData.isPaymentRetryDialogDisplayed) {
                        try {
                            cleartripPaymentLayout.setPaymentRetryView();
                            if (TextUtils.isEmpty(mPreferencesManager.getThirdPartyWalletErrorMessage())) {
                                CleartripUtils.showPaymentRetryDialog(self, true);
                            } else {
                                CleartripUtils.showPaymentRetryDialog(self, mPreferencesManager.getThirdPartyWalletErrorMessage(), true);
                                // The stored wallet error message is cleared after it is shown, so
                                // it appears only once. If showing it throws, the catch below
                                // falls back to the generic retry dialog.
                                mPreferencesManager.setThirdPartyWalletErrorMessage("");
                            }
                        } catch (Exception e) {
                            CleartripUtils.showPaymentRetryDialog(self, true);
                            CleartripUtils.handleException(e);
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    public ArrayList<WalletModel> getWalletType(List<ThirdPartyWallet> wallets) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getWalletType", List.class);
        if (patch != null) {
            return (ArrayList<WalletModel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{wallets}).toPatchJoinPoint());
        } else {
            // The output keeps the input order. Priority and p are both set to the 0-based index,
            // so the first wallet gets 0 and "0". The wallets argument must be non-null.
            ArrayList<WalletModel> walletsList = new ArrayList<>();
            for (int i = 0; i < wallets.size(); i++) {
                WalletModel model = new WalletModel();
                ThirdPartyWallet wallet = wallets.get(i);
                model.setName(wallet.getName());
                model.setId(String.valueOf(wallet.getId()));
                model.setValue(wallet.getValue());
                model.setPriority(i);
                model.setP("" + i);
                walletsList.add(model);
            }
            return walletsList;
        }
    }

    /* Fetches the current traveller list from the layout */
    private ArrayList<HotelTraveller> getTravellerDetails() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTravellerDetails", null);
        if (patch != null) {
            return (ArrayList<HotelTraveller>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            return travellerLayout.getHotelTravellerList();
        }
    }

    private boolean setValidTraveller() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "setValidTraveller", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            ArrayList<HotelTraveller> hotelTravellers = getTravellerDetails();

            // A null or empty list returns false and leaves any previous hotelTraveller in place.
            // Only the first traveller is kept and validated.
            if (!(hotelTravellers == null || hotelTravellers.size() <= 0)) {
                hotelTraveller = hotelTravellers.get(0);
                return validateTravellerDetails();
            }

            return false;
        }
    }

    private boolean checkWhetherDeviceSupportOrNot() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkWhetherDeviceSupportOrNot", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;

            // This compares raw pixel height, not dp, and the test is strict: a height of 900
            // returns false and 901 returns true.
            if (height > SUPPORTED_HEIGHT_SCREEN_SIZE)
                return true;
        }
        return false;
    }

    public boolean validateTravellerDetails() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateTravellerDetails", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            // The checks short-circuit in this order. validateEmail runs first and records a valid
            // address as a side effect. If the email fails, phone and name are not checked. All
            // three require hotelTraveller to be non-null.
            return validateEmail() && validatePhoneNumber() && validateName();
        }
    }

    public boolean validateEmail() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateEmail", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            EmailValidator emailValidator = new EmailValidator();
            if (!TextUtils.isEmpty(hotelTraveller.getMailId())) {

                // Every successful check calls LogUtils.updateEmailAddress, including calls made
                // only to build the sub-header text.
                if (emailValidator.validate(hotelTraveller.getMailId())) {
                    LogUtils.updateEmailAddress(this, hotelTraveller.getMailId());
                    return true;
                }
            }
            return false;
        }
    }

    public boolean validatePhoneNumber() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validatePhoneNumber", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            // Any non-empty phone string passes; its format is not checked.
            if (!TextUtils.isEmpty(hotelTraveller.getPhoneNum())) {
                return true;
            }
            return false;
        }
    }

    public boolean validateName() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "validateName", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else {
            if (!TextUtils.isEmpty(hotelTraveller.getFirstName())) {
                return true;
            }
            return false;
        }
    }

    private String getTravellerSubHeader() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTravellerSubHeader", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            String subHeaderString = "";
            // A null traveller gets the full message without calling the validators, which would
            // dereference it.
            if (hotelTraveller == null) {
                subHeaderString = "Please add all the details to book";
            } else {
                subHeaderString = "Please add";
                int count = 0;
                // The missing parts are appended as Name, email address, Phone number, joined by "
                // and". For example, a missing name and phone give "Please add Name and Phone
                // number". When all three are missing (count 3), the full-details message is used
                // instead.
                if (!validateName()) {
                    subHeaderString = subHeaderString + " Name";
                    count++;
                }

                if (!validateEmail()) {
                    subHeaderString = subHeaderString + (count >= 1 ? " and" : "");
                    subHeaderString = subHeaderString + " email address";
                    count++;
                }

                if (!validatePhoneNumber()) {
                    subHeaderString = subHeaderString + (count >= 1 ? " and" : "");
                    subHeaderString = subHeaderString + " Phone number";
                    count++;
                }

                if (count > 2) {
                    subHeaderString = "Please add all the details to book";
                }
            }
            return subHeaderString;
        }
    }

    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
        } else {
            switch (v.getId()) {
                case R.id.btn_book:
                    // The book button always submits the no-payment object built by
                    // getNoPaymentObject. The page-view event is logged after makePayment returns.
                    makePayment(getNoPaymentObject());
                    logCleverTapLocalPageViewedFnb("fnb itinerary viewed", true, "fnb pay now click");
                    break;

                case R.id.backBtn:
                    onBackPressed();
                    break;
            }
        }
    }

    private PaymentObject getNoPaymentObject() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getNoPaymentObject", null);
        if (patch != null) {
            return (PaymentObject) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            PaymentObject paymentObject = new PaymentObject();
            HashMap<String, String> params = new HashMap<>();
            // "NP" is set both on the object and in the request params.
            paymentObject.setPaymentMode("NP");
            params.put("payment_mode", "NP");
            params.put("responseType", "json");
            params.put("mobileApp", "true");
            paymentObject.setRequestParams(params);
            return paymentObject;
        }
    }

    private HashMap<String, String> fillPaymentParams(PaymentObject paymentObject) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "fillPaymentParams", PaymentObject.class);
        if (patch != null) {
            return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{paymentObject}).toPatchJoinPoint());
        } else {
            // Entries are put into the map returned by getRequestParams, and that same map is
            // returned.
            HashMap paymentParams = paymentObject.getRequestParams();

            try {
                // Mode codes are compared case-insensitively. An empty ShipAddress2 is added only
                // for a card that is not stored.
                if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                    if (!paymentObject.isStoredCard()) {
                        paymentParams.put("ShipAddress2", "");
                    }
                }
                paymentParams.put("product", productType.getName());
                paymentParams.put("specialRequest", "");

                // A mode not listed here, such as "NP", leaves the payment mode in paymentDetails
                // unchanged.
                if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                    commonStoreData.paymentDetails.setPaymentMode("credit_card");

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
                    commonStoreData.paymentDetails.setPaymentMode("netbanking");
                    commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
                    commonStoreData.paymentDetails.setPaymentMode("wallet");

                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
                    commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
                    commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


            return paymentParams;
        }
    }

    public void addTravellerRequestParams(HashMap<String, String> postParams) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "addTravellerRequestParams", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{postParams}).toPatchJoinPoint());
        } else {
            postParams.put("title", hotelTraveller.getTitle());
            postParams.put("firstName", hotelTraveller.getFirstName());
            postParams.put("lastName", hotelTraveller.getLastName());
            postParams.put("username", hotelTraveller.getMailId());

            // isRegistered is sent only for users who are not logged in; for logged-in users the
            // key is left out.
            if (!mPreferencesManager.getUserLoggedStatus()) {
                postParams.put("isRegistered", "no");
            }

            postParams.put("travellerInfo", CleartripUtils.SendUserIdParametertsCtEmp(hotelTraveller.getFirstName(), hotelTraveller.getLastName(), mUserManager));
            // A null traveller id is sent as an empty string, so the "userid" key is always
            // present.
            if (hotelTraveller.getId() != null) {
                postParams.put("userid", hotelTraveller.getId());
            } else {
                postParams.put("userid", "");
            }

            postParams.put("contactType1", "mobile");
            postParams.put("contact1", hotelTraveller.getPhoneNum());
        }
    }

    private void checkSuccessAndSendResponseToWebView(String paymentsParams, String type) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkSuccessAndSendResponseToWebView", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{paymentsParams, type}).toPatchJoinPoint());
        } else {
            CleartripLocationUtil.fetchAreaFromLatLng(this);
            String msg = CleartripUtils.checkErrorMsgInFailure(self, paymentsParams);
            String couponMessage = "";
            // A non-blank message from checkErrorMsgInFailure means the payment failed. A blank
            // one, such as "" or only spaces, takes the success branch.
            if (msg.trim().length() > 0) {

                // Coupon failures are recognised only by this localized prefix. Any other
                // non-blank message takes the generic error path below.
                if (msg.startsWith(getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_))) {
                    try {
                        JSONObject response = new JSONObject(paymentsParams);
                        if (response.has("failure")) {
                            JSONObject failure = response.getJSONObject("failure");
                            if (failure.has("failureJson")) {
                                JSONObject failureJson = failure.getJSONObject("failureJson");
                                if (failureJson.has("details")) {
                                    // The "details" value is read as a string and then parsed as a
                                    // JSON array. Only the first entry's message is used. If any
                                    // level is missing or a JSONException is thrown, couponMessage
                                    // stays empty and the coupon layout is still reset.
                                    JSONArray details = new JSONArray(failureJson.getString("details"));
                                    if (details.length() >= 1) {
                                        couponMessage = details.getJSONObject(0).getString("message");
                                    }
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        CleartripUtils.handleException(exception);
                    }

                    // Savings is replaced with an empty CoupanSavings before the layout is
                    // updated. Later checks, such as the one below, then see neither a coupon nor
                    // a voucher as successful.
                    savings = new CoupanSavings();
                    checkSavingsLayout.updateCouponLayout(savings, couponMessage);

                    if (couponHeaderHelper.getHeaderVisibility()) {
                        multiStickyHeader.scrollToHeader(couponHeaderHelper);
                    } else {
                        checkSavingsLayout.getParent().requestChildFocus(checkSavingsLayout, checkSavingsLayout);
                    }
                } else {
                    // A failure with a zero total price and no coupon or voucher applied gets the
                    // header-style error. Any other case, including a null mPriceEntity, shows the
                    // message for 2000 ms.
                    if (mPriceEntity != null && (mPriceEntity.getTotalPrice() == 0 && (savings == null || (savings != null && !savings.isVoucherSuccess() && !savings.isCoupanSuccess())))) {
                        CleartripUtils.errorAnimation(self, getString(R.string.error_pre_payment_header), msg);
                    } else {
                        CleartripUtils.errorAnimation(self, msg, 2000);
                    }
                }


                if (productType.equals(Product.LOCAL_EVENTS)) {
                    // The log map is copied so that adding "pfm" does not change the map held by
                    // the preference manager. The FnB and TTD branches below copy their maps for
                    // the same reason.
                    HashMap<String, Object> logMap = new HashMap<>(LclEventPreferenceManager.instance().getLogMap());

                    if (!TextUtils.isEmpty(msg)) {
                        logMap.put("pfm", msg);
                    } else if (!TextUtils.isEmpty(couponMessage)) {
                        logMap.put("pfm", couponMessage);
                    }
                    addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_FAILED, logMap, false);

                } else if (productType.equals(Product.LOCAL_FNB)) {
                    HashMap<String, Object> paymentFnbLogMap = new HashMap<>(LclFnbPreferenceManager.instance().getFnbPaymentMap());

                    // The "ccs" entry is removed only from the copy; the shared FnB payment map
                    // keeps it.
                    if(paymentFnbLogMap.containsKey("ccs")){
                        paymentFnbLogMap.remove("ccs");
                    }

                    paymentFnbLogMap.put("pfm", "NA");
                    if (!TextUtils.isEmpty(msg)) {
                        paymentFnbLogMap.put("pfm", msg);
                    } else if(!TextUtils.isEmpty(couponMessage)){
                        paymentFnbLogMap.put("pfm", couponMessage);
                    }

                    paymentFnbLogMap.put("sv", lclItineraryResponse.getActivity().getConFee());

                    addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_FAILED, paymentFnbLogMap, appRestoryedBySystem);
                } else if (productType == Product.LOCAL_TTD) {
                    HashMap<String, Object> logMap = new HashMap<>(LclTtdPreferenceManager.instance().getTtdVbfCommonMap());

                    logMap.put("pfm", "NA");
                    if (!TextUtils.isEmpty(msg)) {
                        logMap.put("pfm", msg);
                    } else if(!TextUtils.isEmpty(couponMessage)){
                        logMap.put("pfm", couponMessage);
                    }

                    // The TTD failure log always sends -1 for pfid, and "pfm" falls back to "NA"
                    // when both messages are empty.
                    logMap.put("pfid", -1);
                    logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                    addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_FAILURE, logMap, appRestoryedBySystem);
                }
            } else {
                // The trip id is stored from the response before branching, so both success paths
                // can read it.
                CleartripUtils.setTripId(paymentsParams, mPreferencesManager);

                // These are plain substring checks on the raw response text. Only a TW payment
                // whose response contains "success" goes to the third-party wallet flow.
                // Everything else opens the interstitial.
                if (paymentsParams.contains("success") && type.equalsIgnoreCase("TW")) {
                    ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, paymentsParams, mPreferencesManager, productType);
                } else {
                    Intent paymentInterstitial = new Intent(this, PaymentInterstitial.class);
                    // A response containing "book" is rewritten before it is handed on. The form
                    // action becomes the product's URL with {itinerary_id} replaced by the static
                    // itineraryId, and the redirection params are emptied. A product not listed
                    // here leaves eventKey as "".
                    if (paymentsParams.contains("book")) {
                        HotelBookResponse paymentResponse = CleartripSerializer.deserialize(paymentsParams, HotelBookResponse.class, getScreenName());

                        String eventKey = "";
                        if (productType == Product.LOCAL_TTD) {
                            eventKey = "lcl_ttd_book";
                        } else if (productType == Product.LOCAL_FNB) {
                            eventKey = "lcl_fnb_book";
                        } else if (productType == Product.LOCAL_EVENTS) {
                            eventKey = "lcl_event_book";
                        } else if (productType == Product.LOCAL_FITNESS) {
                            eventKey = "lcl_fit_book";
                        }
                        String externalLink = CleartripUtils.buildUrl(eventKey, self).replace("{itinerary_id}",itineraryId);
                        paymentResponse.getSuccess().setFormAction(externalLink);
                        paymentResponse.getSuccess().setRedirectionParams(new RedirectionParams());
                        // The response is serialized again so that the interstitial receives the
                        // rewritten action rather than the raw response.
                        paymentsParams = CleartripSerializer.serialize(paymentResponse, new TypeToken<HotelBookResponse>() {
                        }.getType(), "checkSuccessAndSendResponseToWebView", getScreenName());
                    }
                    paymentInterstitial.putExtra("PaymentParams", paymentsParams);
                    paymentInterstitial.putExtra("product", productType);
                    paymentInterstitial.putExtra("isrsvp", isRSVP);
                    startActivity(paymentInterstitial);
                }
            }
        }

    }
}
