package com.quanetia.android.local;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.travellers.HotelTraveller;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.headers.TwoLineHeader;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.NetBankingBank;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.multistickyheader.HeaderView;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.HttpResponseException;

@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {
    private String prePaymentUrl;
    /**
     * Static, so one value is shared by every instance. It must be set before the fitness payment
     * failure path runs.
     */
    public static Sub sub; //fitness
    public LclPrefManager lclPrefManager;
    private boolean isRSVP = false;
    private Product productType;
    private TwoLineHeader lclTravellerHeader;

    @Bind(R.id.lcl_pass_trvllrs_header)
    HeaderView lclTravellerHeaderHelper;
    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;
    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;

    CTBottomSheetDialog ctBottomSheetDialog;

    HotelTraveller hotelTraveller;
    CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
    HashMap<String, String> urlParamsItineraryId;
    PaymentObject paymentObjectReceived;
    LclItineraryResponse lclItineraryResponse;
    LclPriceEntity mPriceEntity;


    

    /**
     * Starts the pre-payment request. It needs a network connection, a valid traveller and a
     * validated gift voucher. Otherwise it prompts the user, and the retry paths call this method
     * again.
     */
    private void triggerPrePayment() {

        if (CleartripUtils.CheckInternetConnection(self)) {

            // setValidTraveller() runs first, and && skips the gift voucher check when it fails.
            // The else branch checks the voucher again to pick which prompt to show.
            if (setValidTraveller() && isGiftVoucherValidated()) {

                if (null != hotelTraveller) {
                    mPreferencesManager.setUserNameLogin(hotelTraveller.getMailId());
                    mPreferencesManager.setUserMobileNumber(hotelTraveller.getPhoneNum());
                    try {
                        AnalyticsUtils.updateEmailToCleverTapUnsigned(this);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }

                if (isRSVP) {
                    CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_booking_));
                } else {
                    CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
                }

                final HashMap<String, String> params = fillPaymentParams(paymentObjectReceived);

                // Captured as final for the response handler. paymentObjectReceived must be
                // non-null by this point.
                final String paymentMode = paymentObjectReceived.getPaymentMode();

                // Analytics errors are caught here so that a logging failure never stops the
                // payment request from being sent.
                try {
                    if (productType != null) {
                        HashMap<String, Object> logMap = getPaymentLog(paymentObjectReceived);
                        if (logMap != null) {
                            if (productType.equals(Product.LOCAL_FNB)) {
                                // The map is handed to the preference manager before pougc and sv
                                // are added. The failure handler later reads it back from there as
                                // its base.
                                LclFnbPreferenceManager.instance().setFnbPaymentMap(logMap);
                                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_TTD) {
                                LclTtdPreferenceManager.instance().setTtdVbfCommonMap(logMap);
                                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType!=null && productType.equals(Product.LOCAL_EVENTS)) {
                                LclEventPreferenceManager.instance().setLogMap(logMap);
                                logMap.put("pougc", lclPrefManager.getIsPougc());
                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            } else if (productType!=null && productType.equals(Product.LOCAL_FITNESS)) {
                                LclFtnssPrefManager.instance().setLogMap(logMap);
                                addEventsToLogs(LocalyticsConstants.FITNESS_PASS_PAYMENT_CLICKED, logMap, appRestoryedBySystem);
                            }
                        }
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                String couponCode = checkSavingsLayout.getCouponCode();

                // A coupon goes out only when it is not a gift voucher and the code is non-empty.
                // Otherwise any coupon left by fillPaymentParams is removed.
                if (!checkSavingsLayout.isGiftVoucher() && !TextUtils.isEmpty(couponCode)) {
                    params.put("coupon", couponCode);
                } else {
                    params.remove("coupon");
                }

                mPreferencesManager.setIsPaymentRetry(false);

                // The payment mode match is case-insensitive, so "nb" also marks the payment as
                // netbanking.
                if (paymentMode.equalsIgnoreCase("NB")) {
                    mPreferencesManager.setIsPaymentNetbanking(true);
                } else {
                    mPreferencesManager.setIsPaymentNetbanking(false);
                }

                // Only a positive discount is sent as cash back. Zero, negative or any exception
                // leaves the key out.
                try {
                    if (mPriceEntity.getCouponDiscount() > 0) {
                        params.put("coupon_cash_back", String.valueOf(mPriceEntity.getCouponDiscount()));
                    } else {
                        params.remove("coupon_cash_back");
                    }
                } catch (Exception e) {
                    params.remove("coupon_cash_back");
                    CleartripUtils.handleException(e);
                }

                boolean isStoreCard = false;
                // Only the exact string "true" counts. "TRUE" or a missing key gives false.
                if (params.get("store_card") != null && params.get("store_card").equals("true")) {
                    isStoreCard = true;
                }

                addTravellerRequestParams(params);

                setInPreferenceMangaer(paymentObjectReceived.getItineraryTotalPrice(), String.valueOf(mPriceEntity.getTotalPrice()), true, String.valueOf(mPriceEntity.getTotalPrice()), isStoreCard);

                // Apache HttpClient would otherwise throw on a redirect chain that revisits a URL.
                // Allowing circular redirects lets the payment post follow such chains.
                cleartripAsyncHttpClient.setParameter("http.protocol.allow-circular-redirects", true);

                if (productType != null) {
                    LogUtils.triggerStartCheckoutEvent("local", productType.getName());
                }

                cleartripAsyncHttpClient.post(self, prePaymentUrl, urlParamsItineraryId, params, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        // Hides the dialog before handling, so a handler that opens a new screen
                        // does not leave it showing.
                        CleartripUtils.hideProgressDialog(self);
                        handlePaymentResponse(result, paymentMode);
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);

                        // Stays "NA" unless the failure is an HttpResponseException carrying an
                        // HTTP status.
                        String statusCode = "NA";
                        try {
                            if (arg0 instanceof HttpResponseException)
                                statusCode = String.valueOf(((HttpResponseException) arg0).getStatusCode());
                        } catch (Exception e) {
                        }

                        if (productType != null) {
                            if (productType.equals(Product.LOCAL_EVENTS)) {
                                // Works on a copy of the stored payment-click map, so the
                                // failure-only keys (pfm, scode) never land in the map the
                                // preference manager holds.
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclEventPreferenceManager.instance().getLogMap());

                                // The failure message falls back in order: the throwable's
                                // message, then the response text, then "NA".
                                if (arg0 != null && !TextUtils.isEmpty(arg0.getMessage())) {
                                    logMap.put("pfm", arg0.getMessage());
                                } else if (!TextUtils.isEmpty(arg1)) {
                                    logMap.put("pfm", arg1);
                                } else {
                                    logMap.put("pfm", "NA");
                                }

                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_FAILED, logMap, false);
                            } else if (productType.equals(Product.LOCAL_FNB)) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclFnbPreferenceManager.instance().getFnbPaymentMap());

                                if (arg0 != null && !TextUtils.isEmpty(arg0.getMessage())) {
                                    logMap.put("pfm", arg0.getMessage());
                                } else if (!TextUtils.isEmpty(arg1)) {
                                    logMap.put("pfm", arg1);
                                } else {
                                    logMap.put("pfm", "NA");
                                }

                                logMap.put("scode", statusCode);
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_PAYMENT_FAILED, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_TTD) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclTtdPreferenceManager.instance().getTtdVbfCommonMap());
                                if (arg0 != null && !TextUtils.isEmpty(arg0.getMessage())) {
                                    logMap.put("pfm", arg0.getMessage());
                                } else if (!TextUtils.isEmpty(arg1)) {
                                    logMap.put("pfm", arg1);
                                } else {
                                    logMap.put("pfm", "NA");
                                }
                                logMap.put("pfid", -1);
                                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_PAYMENTS_FAILURE, logMap, appRestoryedBySystem);
                            } else if (productType == Product.LOCAL_FITNESS) {
                                HashMap<String, Object> logMap = new HashMap<String, Object>(LclFtnssPrefManager.instance().getLogMap());
                                // Depends on the static sub being set for fitness. A count of 8
                                // workouts is logged as "8w".
                                logMap.put("pt", sub.getWorkouts() + "w");
                                logMap.put("e", sub.getWorkouts() + "w");
                                if (arg0 != null && !TextUtils.isEmpty(arg0.getMessage())) {
                                    logMap.put("pfm", arg0.getMessage());
                                } else if (!TextUtils.isEmpty(arg1)) {
                                    logMap.put("pfm", arg1);
                                } else {
                                    logMap.put("pfm", "NA");
                                }
                                logMap.put("pfid", -1);
                                logMap.put("scode", statusCode);
                                addEventsToLogs(LocalyticsConstants.FITNESS_PASS_PAYMENT_FAILED, logMap, appRestoryedBySystem);
                            }
                        }

                        CleartripUtils.hideProgressDialog(self);

                        // The error dialog is skipped when the request was aborted. The progress
                        // dialog is hidden in both cases.
                        if (!isAbort()) {
                            handleErrorCases(self, arg1);
                        }
                    }
                });
            } else {
                try {
                    if (!isGiftVoucherValidated()) {
                        // OK re-runs the savings check. Cancel drops the coupon and retries
                        // payment without it.
                        CleartripDeviceUtils.showErrorDialogBox(self, true, getString(R.string.validate), getString(R.string.continue_), getString(R.string.gift_card_not_applied), getString(R.string.gift_card_not_applied_error), new IStatusListener() {

                            @Override
                            public void okListener() {
                                checkSavingsLayout.sendCheckSavingsCall();
                            }

                            @Override
                            public void cancelListener() {
                                checkSavingsLayout.clearCoupon();
                                CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));
                                triggerPrePayment();
                            }
                        });
                    } else if (lclTravellerHeaderHelper.getHeaderVisibility()) {
                        lclTravellerHeader.vibrate();
                    } else {
                        travellerLayout.getParent().requestChildFocus(travellerLayout, travellerLayout);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        } else {
            // Retry calls this method again from the top. Cancel leaves the screen as it is.
            CleartripDeviceUtils.showNoInternetDialog(self, true, getString(R.string.try_again), new IStatusListener() {

                @Override
                public void okListener() {
                    triggerPrePayment();
                }

                @Override
                public void cancelListener() {
                }
            });
        }
    }

    private void gotoNotification() {
        Intent intent = new Intent(self, NotificationActivity.class);
        intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
        // isHotel is passed as the string "false", not a boolean, so the receiver must read it as
        // a String.
        intent.putExtra("isHotel", "false");
        self.startActivity(intent);
    }

    @Override
    public void setInPreferenceMangaer(String findAmmount, String totalamount, boolean checkIndicator,
            String totalBlockAmount, boolean isStoreCard) {
    }

    private void initSavingDetails() {
        // The stored itinerary id is written only when empty. LclPrefManager must already hold an
        // itinerary response, or this line fails.
        if (TextUtils.isEmpty(mPreferencesManager.getItinerary())) {
            mPreferencesManager.setItinerary(LclPrefManager.instance().getLclItineraryResponse().getItineraryId());
        }

        checkSavingsLayout.initialize(productType, this);
    }

    private void initTravellerDetails() {
        travellerLayout.initialize(ctBottomSheetDialog, 1, 0, 0, TravellerLayout.PRODUCT_LOCAL);
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        // Any product outside the four local ones, including null, falls back to the class's
        // simple name.
        return productType == Product.LOCAL_EVENTS ? "espbs" : productType == Product.LOCAL_TTD ? "ti" : productType == Product.LOCAL_FNB ? "fbi" : productType == Product.LOCAL_FITNESS ? "fpi" : getClass().getSimpleName();
    }

    /**
     * Maps bank name to id as a string. A null list gives an empty map. A bank whose entry throws
     * is skipped and the rest are kept. LinkedHashMap keeps list order, and for a duplicate name
     * the later id replaces the earlier one in the first position.
     */
    public LinkedHashMap<String, String> getNetBankingBanks(List<NetBankingBank> banks) {
        LinkedHashMap<String, String> netbankingOptionList = new LinkedHashMap<>();
        if (banks != null) {
            try {
                for (int i = 0; i < banks.size(); i++) {

                    try {
                        netbankingOptionList.put(banks.get(i).getName(), String.valueOf(banks.get(i).getId()));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return netbankingOptionList;
    }


}
