package com.quanetia.android.local;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.headers.CoupanHeader;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.multistickyheader.HeaderView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.HashMap;

/**
 * Booking screen for the local products, holding the traveller, coupon and payment layouts. It
 * handles payment results, sign-in, back navigation and coupon callbacks, and logs analytics per
 * product type.
 */
@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener,
        CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {

    /**
     * Shares the value 111 with the issuing-bank request checked below; the two results are told
     * apart only by whether the result Intent carries data.
     */
    public static int VERTICAL_BOOKFLOW_LOGIN = 111;

    CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();


    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;

    @Bind(R.id.coupon_header)
    HeaderView couponHeaderHelper;

    @Bind(R.id.payment_layout)
    CleartripPaymentLayout cleartripPaymentLayout;


    CoupanHeader couponHeader;


    private CoupanSavings savings;

    @Bind(R.id.travellerLyt)
    TravellerLayout travellerLayout;

    /**
     * "y" after a coupon success, "n" after a failure or removal.
     */
    private String isCouponApplied = "n";
    private boolean isVoucherApplied = false;
    private HashMap<String, Object> logMap = null;

    /**
     * Static, so one value is shared by every instance of this activity in the process;
     * releaseEventCartApiCall sends it as the itinerary to release.
     */
    private static String itineraryId;

    private Product productType;


    LclItineraryResponse lclItineraryResponse;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a patch is found, it runs in place of this whole body and the method returns; the
        // same guard opens every method below.
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onActivityResult", int.class, int.class, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{requestCode, resultCode, data})
                    .toPatchJoinPoint());
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including a null Intent, before any request code is looked at.
        CleartripUtils.CommonPayMentHandlerForWallets(requestCode, resultCode, data, self, productType);
        if (data == null) {
            // With no data, request code 111 means the sign-in flow returned; the same code with
            // data means an issuing bank was picked, so only the null check tells the two apart.
            if (requestCode == VERTICAL_BOOKFLOW_LOGIN
                    && resultCode == RESULT_OK) {
                initPaymentDetails();
                travellerLayout.refreshSingleTravellerData();
            }
            return;
        }

        HashMap<String, Object> logMap = new HashMap<>();

        // Issuing bank picked by the user
        if (requestCode == 111) {
            // Bank name and id are read from the extras and given to the payment layout as the
            // issuing bank.
            String bankName = (String) data.getExtras().get("bank_name");
            String bankId = (String) data.getExtras().get("bank_id");
            cleartripPaymentLayout.setIssuingBank(bankName, bankId);
        // Result of a third-party wallet payment
        } else if (requestCode == 100) {
            String status = data.getStringExtra("status");
            // A null status or anything other than "success" (case ignored) is treated as a failed
            // wallet payment and shows the retry view and dialog.
            if (status != null && status.equalsIgnoreCase("success")) {
                PaymentResponseModel paymentResponseModel = ThirdPartyWalletUtils.getPaymentResponseModel(data);
                String serializedPaymentResponseModel = CleartripSerializer.serialize(paymentResponseModel, PaymentResponseModel.class, "onActivityResult", getScreenName());
                Intent goToPaymentInterstitial = new Intent(this, PaymentInterstitial.class);
                goToPaymentInterstitial.putExtra("PaymentParams", serializedPaymentResponseModel);
                // The product type goes along with the payment parameters so the next screen knows
                // which product is being paid for.
                goToPaymentInterstitial.putExtra("product", productType);
                startActivity(goToPaymentInterstitial);

                logMap.put("txn_ref", data.getStringExtra("paymentTxnRef"));
                logMap.put("statuscode", data.getStringExtra("responseCode"));
                logMap.put("product_type", productType.getName());
            } else {
                logMap.put("payment_retry", "true");
                cleartripPaymentLayout.setPaymentRetryView();
                CleartripUtils.showPaymentRetryDialog(self, true);
            }
            try {
                logMap.put("statusmessage", status);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }

    @Override
    public void onSignInClicked() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onSignInClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        // With no productType, nothing is logged. Events pass false for the restore flag, while
        // FNB and TTD pass appRestoryedBySystem.
        if (productType != null) {
            if (productType.equals(Product.LOCAL_EVENTS)) {
                HashMap<String, Object> logMap = this.logMap;
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_SIGN_IN_CLICKED, logMap,false);
            } else if (productType.equals(Product.LOCAL_FNB)) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_SIGNIN_CLICKED, logMap,appRestoryedBySystem);
            } else if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(false));
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_SIGN_IN_CLICKED, logMap,appRestoryedBySystem);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        try {
            // Logging is wrapped on its own, so a failure here still lets the screen finish below.
            if (productType == Product.LOCAL_TTD) {
                logCleverTapLocalPageViewedTTD("ttd itinerary viewed", true, "back");
            } else if (productType == Product.LOCAL_FNB) {
                logCleverTapLocalPageViewedFnb("fnb itinerary viewed", true, "back");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        checkPaymentRetryAndFinish();
    }

    private void checkPaymentRetryAndFinish() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "checkPaymentRetryAndFinish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        // Priority order: a pending payment retry asks for confirmation first, a price change goes
        // home without asking, and only otherwise is the screen simply closed or the event cart
        // released.
        if (mPreferencesManager.getIsPaymentRetry()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(getString(R.string.discard_itinerary_));
            builder.setMessage(
                    getString(R.string.you_will_have_to_start_over_are_you_sure_))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch())
                                                .setTarget(this)
                                                .setArguments(new Object[]{dialog, id})
                                                .toPatchJoinPoint());
                                        return;
                                    }
                                    goToHomeActivity(true);
                                    logCleverTapLocalPageViewedWithTime("back");
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", DialogInterface.class, int.class);
                                    if (patch != null) {
                                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch())
                                                .setTarget(this)
                                                .setArguments(new Object[]{dialog, id})
                                                .toPatchJoinPoint());
                                        return;
                                    }
                                    dialog.cancel();
                                }
                            });
            // The dialog is built and shown here; the flow continues only from its button
            // callbacks.
            final AlertDialog alert11 = builder.create();
            alert11.show();
        } else if (mPreferencesManager.getPriceChangeHappened()) {
            goToHomeActivity(true);
            logCleverTapLocalPageViewedWithTime("back");
        } else {
            // productType must be set by this point, since equals is called on it directly.
            if (productType.equals(Product.LOCAL_EVENTS)) {
                releaseEventCartApiCall();
                logCleverTapLocalPageViewedWithTime("back");
            } else {
                finish();
                logCleverTapLocalPageViewedWithTime("back");
            }
        }
    }

    private void releaseEventCartApiCall() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "releaseEventCartApiCall", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return;
        }
        HashMap<String, String> dictionary = new HashMap<>();
        // The key is written with its braces, as "{itinerary_id}".
        dictionary.put("{itinerary_id}", itineraryId);
        cleartripAsyncHttpClient.post(this, "lcl_event_rel_cart", dictionary,
                null, new CleartripHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{content})
                                    .toPatchJoinPoint());

                            return;
                        }
                        super.onSuccess(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch())
                                    .setTarget(this)
                                    .setArguments(new Object[]{error,content})
                                    .toPatchJoinPoint());

                            return;
                        }
                        super.onFailure(error, content);
                    }
                });
        // finish() runs right after the release request is posted, without waiting, so the screen
        // closes whether or not the cart release succeeds; the callbacks only defer to the base
        // handler.
        finish();
    }


    @Override
    public void onCoupanSuccess(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanSuccess", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;


            // The coupon UI changes only when the payment layout is showing and savings is not
            // null; the saved state and the applied flag below are set either way.
            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE && savings != null) {
                cleartripPaymentLayout.applyCoupan(savings);
                // Example: a coupon saving 250 gives "Coupon applied - You save " followed by 250
                // formatted with a currency symbol; with a saving of 0 or less, only "Coupon
                // applied" is shown. A gift card gives the gift_card string, " value ", then the
                // amount and " applied" when positive.
                StringBuilder headerText = new StringBuilder();
                if (savings.isVoucherSuccess()) {
                    isVoucherApplied = true;
                    headerText.append(getString(R.string.gift_card) + " value ");
                    if (savings.getSavedAmount() > 0) {
                        headerText.append(CleartripUtils.getFareWithCurrencySymbol(
                                getApplicationContext(), String.valueOf(savings.getSavedAmount()))
                        );
                        headerText.append(" applied");
                    }

                } else {
                    headerText.append("Coupon applied");
                    if (savings.getSavedAmount() > 0) {
                        headerText.append(" - You save "
                                + CleartripUtils.getFareWithCurrencySymbol(
                                getApplicationContext(), String.valueOf(savings.getSavedAmount()))
                        );
                    }
                }
                try {
                    if (couponHeader != null) {
                        // The header view is shown only when couponHeader exists, so the view and
                        // its header stay in step.
                        couponHeaderHelper.setVisibility(View.VISIBLE);
                        couponHeader.setHeaderText(headerText.toString());
                        couponHeader.setIsCoupon(true);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }
            // Holds "y" or "n" as a string, not a boolean. An exception from applyCoupan above
            // skips this line and all the logging.
            isCouponApplied = "y";
            if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                // lclItineraryResponse and its activity must be set here; if not, the outer catch
                // ends the method and nothing for this product is logged.
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    // The stored map is read, updated and written back, so later TTD events carry
                    // these coupon fields.
                    ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                    clevertapLogMap.put("coupon savings", String.valueOf(savings.getSavedAmount()));
                    clevertapLogMap.put("coupon applied", savings.getCoupanCode());
                    LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
                    logCleverTapTTDCouponApplied("ttd coupon applied", "success");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    logCleverTapFnbCouponApplied("fnb coupon applied", "success");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                HashMap<String, Object> logMap = getEventLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                // Events use their own CleverTap call, with no success or failure status, unlike
                // TTD and FNB.
                logCleverTapEventCouponApplied("event coupon applied");
            } else if (productType == Product.LOCAL_FITNESS) {
                HashMap<String, Object> logMap = getFitnessLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_COUPON_CODE_APPLIED,logMap,appRestoryedBySystem);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onCoupanFail(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanFail", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;
            // The coupon is cleared from the payment layout only while that layout is showing.
            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE) {
                cleartripPaymentLayout.clearCoupan();
            }
            // The error shown follows a fixed order: a gift card error first, then an invalid PIN,
            // then the generic coupon message.
            if (couponHeader != null) {

                // savings must not be null on this path, because it is read without a check;
                // otherwise the catch below skips the flag reset and the logs.
                if (savings.isVoucherApplied()) {
                    couponHeader.showCoupanError(getString(R.string.invalid_gift_card));
                } else if (savings.isPinInvalid()) {
                    couponHeader.showCoupanError(getString(R.string.invalid_pin));
                } else {
                    couponHeader.showCoupanError(getString(R.string.invalid_coupon_code));
                }
            }
            // A failed gift card still leaves isVoucherApplied true; only onCoupanRemoved sets it
            // back to false.
            if (savings.isVoucherApplied()) {
                isVoucherApplied = true;
            }
            isCouponApplied = "n";
            if (productType == Product.LOCAL_TTD) {
                HashMap<String, Object> logMap = getTtdLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                // Failures are logged under the same coupon-applied event as successes; TTD marks
                // them with "failure", a saving of -1 and a code of "NA".
                addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    ArrayMap<String, Object> clevertapLogMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                    clevertapLogMap.put("coupon savings", -1);
                    clevertapLogMap.put("coupon applied", "NA");
                    LclTtdPreferenceManager.instance().setClevertapLogMap(clevertapLogMap);
                    logCleverTapTTDCouponApplied("ttd coupon applied", "failure");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                try {
                    logCleverTapFnbCouponApplied("fnb coupon applied", "failure");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                HashMap<String, Object> logMap = getEventLogMap();
                logMap.putAll(getCheckSavingsMap(true));
                logMap.put("pougc",LclPrefManager.instance().getIsPougc());
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_COUPON_CODE_APPLIED, logMap,appRestoryedBySystem);
                logCleverTapEventCouponApplied("event coupon applied");
            } else if (productType == Product.LOCAL_FITNESS) {
                // Only fitness shows the failure inline in the savings layout, on top of the
                // header error.
                checkSavingsLayout.setErrorText(getString(R.string.fitness_coupon_failure), false);
                HashMap<String, Object> logMap = getFitnessLogMap();
                logMap.putAll(getCheckSavingsMap(true));

                addEventsToLogs(LocalyticsConstants.FITNESS_ACTIVITY_COUPON_CODE_APPLIED,logMap,appRestoryedBySystem);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onCoupanRemoved(CoupanSavings savings) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCoupanRemoved", CoupanSavings.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savings})
                    .toPatchJoinPoint());
            return;
        }
        try {
            this.savings = savings;
            if (cleartripPaymentLayout.getVisibility() == View.VISIBLE) {
                cleartripPaymentLayout.clearCoupan();
            }
            // Removal resets both flags and empties the header text, undoing what onCoupanSuccess
            // set.
            isCouponApplied = "n";
            isVoucherApplied = false;
            if (couponHeader != null) {

                couponHeader.setHeaderText("");
                couponHeader.setIsCoupon(false);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

}
