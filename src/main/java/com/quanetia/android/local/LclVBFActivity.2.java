package com.quanetia.android.local;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.LclEventItineraryItems;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.model.LclFnbSearchCriteria;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Review-and-pay screen for four local products (fitness pass, events, things to do, food and
 * drink), chosen by the "product_type" intent extra. Every non-trivial method first asks
 * HanselCrashReporter for a patch. If one is returned, it runs in place of the whole else block,
 * so none of the original steps run, super calls included.
 */
@HanselInclude
public class LclVBFActivity extends NewBaseActivity
        implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback,
        CleartripPaymentLayout.SignInClicked, CoupanListener {

    /**
     * Static, so it outlives this activity instance. It is filled only in the fitness branch of
     * onCreate and read again by getFitnessLogMap.
     */
    public static Sub sub;
    public LclPrefManager lclPrefManager;
    public EventDetails eventDetails;
    public LclDetails ttdFnbDetails;
    HashMap<String, String> urlParamsItineraryId;
    LclPriceEntity mPriceEntity;
    String imgUrl = "https://www.travelco.example/images/local/fitness/pass/one_day_large.png";
    /**
     * Refers to this activity itself. The NewBaseActivity casts in the fitness logging depend on
     * that.
     */
    Context mContext = LclVBFActivity.this;
    int totalPrice, totalPriceWithoutCallback;
    LclItineraryResponse lclItineraryResponse;
    @Bind(R.id.lcl_ftnss_pass_container)
    ImageView lcl_ftnss_pass_container;
    @Bind(R.id.date)
    TextView date;
    CTBottomSheetDialog ctBottomSheetDialog;
    /**
     * Payment Params
     */
    private String prePaymentUrl;
    private Product productType;
    /**
     * Set only for events, and kept without the "pougc" entry. It stays null for every other
     * product.
     */
    private HashMap<String, Object> logMap = null;

    /**
     * Static, so the id from the most recently created instance replaces any earlier one.
     */
    private static String itineraryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.lcl_vbf_act);
            ButterKnife.bind(this);
            ctBottomSheetDialog = new CTBottomSheetDialog(this);

            // Lay the content out behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // If the extra is missing or matches none of the branches below, prePaymentUrl stays
            // null and imgUrl keeps its default.
            productType = (Product) getIntent().getSerializableExtra("product_type");

            mPriceEntity = LclPriceEntity.getInstance();
            lclPrefManager = LclPrefManager.instance();

            lclItineraryResponse = lclPrefManager.getLclItineraryResponse();

            // Only a successful wallet response repaints the screen. Error, failure and retry do
            // nothing unless a patch is present.
            CleartripUtils.makeUserWalletDataCall(
                    PreferencesManager.instance(), LclVBFActivity.this,
                    new IResponseListener() {

                        @Override
                        public void successListener(String responseObj) {
                            // getClass() and this here refer to the anonymous listener, not the
                            // activity, so patches for these callbacks are looked up under the
                            // listener's class.
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "successListener", String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{responseObj}).toPatchJoinPoint());
                            } else {

                                // Second paint, now with wallet data. The first paint happens
                                // synchronously near the end of onCreate.
                                paintInitialUI();
                            }

                        }

                        @Override
                        public void errorCaseListener(String errorObj) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "errorCaseListener", String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{errorObj}).toPatchJoinPoint());
                            }

                        }

                        @Override
                        public void failureListener(int statusCode, String errorResponse) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "failureListener", int.class, String.class);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{statusCode,
                                                        errorResponse}).toPatchJoinPoint());
                            }

                        }

                        @Override
                        public void retryListener() {
                            Patch patch = HanselCrashReporter.getPatch(getClass(),
                                    "retryListener", null);
                            if (patch != null) {
                                patch.apply(
                                        new PatchJoinPoint.PatchJoinPointBuilder()
                                                .setClassOfMethod(patch.getClassForPatch())
                                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                .setArguments(new Object[]{}).toPatchJoinPoint());
                            }

                        }
                    });

            // Each branch sets its own prePaymentUrl and may replace imgUrl with the product's
            // first image.
            if (productType == Product.LOCAL_FITNESS) {
                try {
                    CleartripUtils.hideProgressDialog(mContext);
                    String sub_url =
                            CleartripHotelUtils.getBaseUrl() + "/images/local/fitness/passes/";
                    sub = LclFtnssPrefManager.instance().getFitnessSub();


                    // If sub is null, the exception is handled below. prePaymentUrl is then never
                    // set for fitness.
                    if (sub.getCode() != null && !sub.getCode().isEmpty()) {
                        // For example, code "x1" gives
                        // ".../images/local/fitness/passes/x1_med.jpg".
                        imgUrl = sub_url + sub.getCode() + "_med.jpg";
                    }
                    prePaymentUrl = "lcl_fit_payment";
                    // Color.parseColor throws IllegalArgumentException on an unparseable value.
                    // The catch below absorbs it, and the container keeps its layout background.
                    if (!TextUtils.isEmpty(sub.getVibrant_color()))
                        lcl_ftnss_pass_container.setBackgroundColor(
                                Color.parseColor(sub.getVibrant_color()));
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                try {
                    // Local map that hides the logMap field. This branch never sets the field.
                    HashMap<String, Object> logMap = new HashMap<String, Object>();
                    // For example, 8 workouts are logged as "8w".
                    logMap.put("pt", sub.getWorkouts() + "w");
                    ((NewBaseActivity) mContext).addEventsToLogs(
                            LocalyticsConstants.FITNESS_PASS_ITINERARY_VIEWED,
                            logMap, ((NewBaseActivity) mContext).appRestoryedBySystem);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_EVENTS) {
                // The same map is first sent with "pougc" and then kept in the field without it.
                logMap = getEventLogMap();
                prePaymentUrl = "lcl_event_payment";
                eventDetails =
                        LclEventPreferenceManager.instance().getEventDetail();
                if (eventDetails.getImg() != null && eventDetails.getImg()
                        .size() > 0) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            eventDetails.getImg().get(0), false);
                }
                logMap.put("pougc", lclPrefManager.getIsPougc());
                String shareLink =
                        LclCmnUtils.getShareLink(Product.LOCAL_EVENTS.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(
                        LocalyticsConstants.EVENT_ACTIVITY_SINGLE_PAGE_BOOK_SCREEN_VIEWED,
                        logMap, false);
                // Keeps "pougc" out of the map held in the field after this one event has been
                // sent.
                logMap.remove("pougc");
                logCleverTapLocalPageViewed("event itinerary viewed");
            } else if (productType == Product.LOCAL_TTD) {
                prePaymentUrl = "lcl_ttd_payment";
                ttdFnbDetails = LclTtdPreferenceManager.instance().getTtdDetails();

                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null
                        && ttdFnbDetails.getDetails().getImages() != null && !ttdFnbDetails
                        .getDetails().getImages().isEmpty()) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            ttdFnbDetails.getDetails().getImages().get(0)
                                    .getImageUrl(), false);
                }
                // This is the common map without the savings entries that getTtdLogMap would add.
                HashMap<String, Object> logMap =
                        LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                String shareLink = LclCmnUtils.getShareLink(Product.LOCAL_TTD.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(
                        LocalyticsConstants.TTD_ACTIVITY_ITINERARY_SCREEN_VIEWED, logMap,
                        appRestoryedBySystem);
                try {
                    // Only this CleverTap call is guarded, so a failure here cannot stop the rest
                    // of onCreate.
                    logCleverTapLocalPageViewedTTD("ttd itinerary viewed", false, "NA");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } else if (productType == Product.LOCAL_FNB) {
                prePaymentUrl = "lcl_fnb_payment";
                ttdFnbDetails = LclFnbPreferenceManager.instance().getFnbDetails();

                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null
                        && ttdFnbDetails.getDetails().getImages() != null && !ttdFnbDetails
                        .getDetails().getImages().isEmpty()) {
                    imgUrl = LclCmnUtils.getImageUrl(this,
                            ttdFnbDetails.getDetails().getImages().get(0).getImageUrl(),
                            false);

                }
                logCleverTapLocalPageViewedFnb("fnb itinerary viewed", false, null);
                HashMap<String, Object> logMap = getFnbLogMap();
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());
                logMap.put("sv", lclItineraryResponse.getActivity().getConFee());
                String shareLink = LclCmnUtils.getShareLink(Product.LOCAL_FNB.getName());
                if (!TextUtils.isEmpty(shareLink)) {
                    logMap.put("dl", shareLink);
                } else {
                    logMap.put("dl", "NOT_AVAILABLE");
                }
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_ITINERARY_SCREEN_VIEWED,
                        logMap, appRestoryedBySystem);
            }
            // imgUrl is whatever the matching branch left, or the default pass image. The same URL
            // is saved for the confirmation screen.
            CleartripImageLoader.loadImageToFitWithoutPlaceHolder(self, imgUrl,
                    lcl_ftnss_pass_container);

            lclPrefManager.setConfirmationImage(imgUrl);
            // This runs before itineraryId, urlParamsItineraryId and totalPrice are assigned below
            // in this call.
            paintInitialUI();

            itineraryId =
                    lclItineraryResponse.getItineraryId();
            urlParamsItineraryId = new HashMap<String, String>();
            // The key keeps its braces and must match that placeholder token exactly.
            urlParamsItineraryId.put("{itinerary_id}", itineraryId);

            // The (int) cast drops any fraction, so 499.75 becomes 499. Both fields start at the
            // same value.
            totalPrice = (int)mPriceEntity.getTotalPrice();
            totalPriceWithoutCallback = (int)mPriceEntity.getTotalPrice();

            // These steps follow the price fields so they can read them.
            setCollapsingHeaders();

            initTravellerDetails();
            initSavingDetails();
            initPaymentDetails();

            logFacebookEvent();
        }
    }

    private void logFacebookEvent() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logFacebookEvent", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            //Log event on facebook for initiated_checkout
            try {
                // Only these three products log the checkout event. Fitness sends nothing.
                if (productType == Product.LOCAL_EVENTS) {
                    String contentId = eventDetails.getId();
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                } else if (productType == Product.LOCAL_TTD) {
                    // For example, activity id 12 and id 34 give "12-34".
                    String contentId =
                            ttdFnbDetails.getDetails().getActivityId() + "-" + ttdFnbDetails
                                    .getDetails().getId();
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                } else if (productType == Product.LOCAL_FNB) {
                    String contentId = null;
                    // -1 marks "no selected variant". A real activity id of -1 would be treated
                    // the same way.
                    long varientId =
                            (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null ?
                                    LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                            .getActivityId() :
                                    -1);
                    if (varientId != -1) {
                        // For example, id "55" and variant activity id 7 give "55-7". Without a
                        // variant, the id is used alone.
                        contentId = ttdFnbDetails.getDetails().getId() + "-" + varientId;
                    } else {
                        contentId = ttdFnbDetails.getDetails().getId();
                    }
                    // The id is stored even though it is built here for logging, so later screens
                    // can reuse the same value.
                    LclFnbPreferenceManager.instance()
                            .setFnbSelectedActivityIdVariantId(contentId);
                    Bundle params = new Bundle();
                    params.putString("fb_content_type", productType.getName());
                    params.putString("fb_content_id", contentId);
                    CleartripUtils.logEventsToFacebookWithParam(self,
                            "fb_mobile_initiated_checkout", params);
                }
            } catch (Exception e) {
                // Any failure skips the analytics event without interrupting the screen.
                CleartripUtils.handleException(e);
            }
        }
    }

    private HashMap<String, Object> getTtdLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getTtdLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap =
                    LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            // Savings entries overwrite any common-map entries with the same key.
            logMap.putAll(getCheckSavingsMap(false));
            return logMap;
        }
    }

    private HashMap<String, Object> getFnbLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getFnbLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // The selected variant position is passed as text, and the total price is truncated to
            // int.
            HashMap<String, Object> logMap = LocalUtils.getLogMapForFnb(
                    String.valueOf(LclFnbPreferenceManager.instance().getSelectedVariantPosition()),
                    (int)mPriceEntity.getTotalPrice());
            try {
                // "sv" is the selected variant's locality name, or "NA" when the variant, its
                // address or the name is missing.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress()
                        != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    logMap.put("sv", LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName());
                } else {
                    logMap.put("sv", "NA");
                }

                LclFnbSearchCriteria criteria =
                        LclFnbPreferenceManager.instance().getFnbSearchCriteria();
                // Without search criteria, only "sv" and the entries from getLogMapForFnb are
                // present.
                if (criteria != null) {
                    // Uses the pattern dd/MM/yyyy, so day 5 of month 3 is written as "05/03/"
                    // followed by the four-digit year.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String date = sdf.format(criteria.getDate());
                    if (!TextUtils.isEmpty(date)) {
                        logMap.put("sd", date);
                    } else {
                        logMap.put("sd", "NA");
                    }
                    if (!TextUtils.isEmpty(criteria.getTime())) {
                        logMap.put("st", criteria.getTime());
                    } else {
                        logMap.put("st", "NA");
                    }
                    logMap.put("ac", criteria.getAdult());
                    logMap.put("cc", criteria.getChild());
                    Date currentDate = Calendar.getInstance().getTime();
                    Date selectedDate = criteria.getDate();
                    if (selectedDate != null) {
                        // Counts from now to the selected date. -1 marks a missing date.
                        logMap.put("dx", CleartripHotelUtils
                                .getNumberOfNights(currentDate, selectedDate));
                    } else {
                        logMap.put("dx", -1);
                    }
                }
            } catch (Exception e) {
                // On failure, the map is returned with whatever keys were added before the
                // exception.
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

    private HashMap<String, Object> getEventLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getEventLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // This empty map is replaced by the preference manager's map on the next line.
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            try {
                logMap = LclEventPreferenceManager.instance().getLogMap();
                if (lclItineraryResponse.getEvent() != null) {
                    StringBuffer sb = new StringBuffer();
                    int totalQty = 0;
                    // For items "Gold" x2 and "Silver" x1, "sv" is "Gold,Silver," (with the
                    // trailing comma) and "ac" is "3".
                    for (LclEventItineraryItems items : lclItineraryResponse.getEvent().getItems()) {
                        sb.append(items.getNm()).append(",");
                        totalQty = totalQty + items.getQty();
                    }
                    logMap.put("sv", sb.toString());
                    logMap.put("ac", String.valueOf(totalQty));
                    // -1 marks that events carry no separate child count.
                    logMap.put("cc", -1);
                }
                // The price is added even when the itinerary has no event part.
                logMap.put("p", mPriceEntity.getTotalPrice());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

    private HashMap<String, Object> getFitnessLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "getFitnessLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            try {
                logMap = LclFtnssPrefManager.instance().getLogMap();
                // Falls back to an empty map so the puts below never run on null.
                if (logMap == null) {
                    logMap = new HashMap<String, Object>();
                }
                if (lclItineraryResponse.getFitness() != null) {
                    // sub is the static value set in onCreate's fitness branch. It must already be
                    // set before this runs.
                    logMap.put("pt", sub.getWorkouts() + "w");
                    logMap.put("prc", sub.getPrice());
                    logMap.put("v", sub.getDur_days());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            return logMap;
        }
    }

}
