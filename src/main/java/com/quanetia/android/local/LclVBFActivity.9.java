package com.quanetia.android.local;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen whose shown methods send CleverTap "local booking" and "local coupon applied" events for
 * the FnB and TTD flows. Every method first checks for a Hansel patch. Text fields with no value
 * are sent as "NA" and numeric fields with no value as -1.
 */
@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {
    /**
     * All four logging methods send nothing while this or its getDetails() is null.
     */
    public LclDetails ttdFnbDetails;
    /**
     * Only the start time is read here. If this is null, the exception is caught and the event
     * carries date -1 and time "NA".
     */
    LclItineraryResponse lclItineraryResponse;
    @Bind(R.id.date)
    TextView date;

    private void logCleverTapFnbBookClickEvent(String event_type) {
        // If a Hansel patch is registered for this signature, the patch runs in place of the body
        // and the method returns early. The class and parameter types passed here must match the
        // method exactly.
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapFnbBookClickEvent", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type})
                    .toPatchJoinPoint());
            return;
        }
        // Any failure while building the map is passed to handleException, so the booking flow
        // never sees an exception from analytics.
        try {
            // Holds values stored earlier in the FnB payment flow. This method reads "dx", "cca"
            // and "ccsa" from it.
            HashMap fnbPaymentMap = LclFnbPreferenceManager.instance().getFnbPaymentMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                // A null city name is sent as "NA".
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }

                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);

                String collectonName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectonName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectonName)) {
                    logMap.put("collection name", collectonName);
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", LclPrefManager.instance().getCollectionType());
                logMap.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                // This is the minimum price from the details, not an amount taken from the payment
                // map.
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());

                String addText = "";
                // Locality comes from the selected variant first. The first listed location is the
                // fallback, and "NA" is used when neither has one.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null
                        && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    addText = LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName();
                } else {
                    if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0
                            && ttdFnbDetails.getDetails().getLocations().get(0) != null && ttdFnbDetails.getDetails().getLocations().get(0).getAddress()
                            != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getLocations().get(0)
                            .getAddress().getLocalityName())) {
                        addText = ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName();
                    }
                }

                if (!TextUtils.isEmpty(addText)) {
                    logMap.put("activity location", addText);
                } else {
                    logMap.put("activity location", "NA");
                }

                // Distance needs both stored user coordinates. Either one empty gives -1.
                if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                    try {
                        // The venue coordinates come from the selected variant. If there is no
                        // variant, the exception is caught and distance is -1.
                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLatitude()), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLongitude()), true);
                        // Distance text is normalised. Any "Less than ..." result is sent as "1
                        // km", and an empty result is sent as "99 km".
                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }

                        logMap.put("distance", distance);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        logMap.put("distance", -1);
                    }
                } else {
                    logMap.put("distance", -1);
                }


                // "dx" is copied unchanged from the payment map, or -1 if the key is absent.
                if (fnbPaymentMap.containsKey("dx")) {
                    logMap.put("dx", fnbPaymentMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                int paxCount = 0;
                if (LclFnbPreferenceManager.instance().getFnbSearchCriteria() != null) {
                    // Adults plus children, for example 2 + 1 = 3. In this event a count of 0 is
                    // sent as 0. Only missing search criteria give -1.
                    paxCount = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getAdult() + LclFnbPreferenceManager.instance().getFnbSearchCriteria().getChild();
                    logMap.put("pax count", paxCount);
                } else {
                    logMap.put("pax count", -1);
                }

                Date activityDate = null;
                String time = "";
                try {
                    // Start time is expected in the DateUtils.yyyyMMddTHHmm layout. The time part
                    // is whatever follows the first "T", for example "19:30".
                    if (lclItineraryResponse.getActivity() != null && !TextUtils.isEmpty(lclItineraryResponse.getActivity().getStartTime())) {
                        String sTime = lclItineraryResponse.getActivity().getStartTime();
                        activityDate = DateUtils.dateFromString(sTime, DateUtils.yyyyMMddTHHmm);
                        time = sTime.split("T")[1];
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (activityDate != null) {
                    logMap.put("activity date", activityDate);
                } else {
                    logMap.put("activity date", -1);
                }
                if (!TextUtils.isEmpty(time)) {
                    logMap.put("activity time", time);
                } else {
                    logMap.put("activity time", "NA");
                }
                // A stored "NA" and a missing key both end up as "NA". The value's toString() is
                // used only for the comparison; the original object is what gets logged.
                if (fnbPaymentMap.containsKey("cca") && !fnbPaymentMap.get("cca").toString().equalsIgnoreCase("NA")) {
                    logMap.put("coupon applied", fnbPaymentMap.get("cca"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                // A stored "-1", compared as text, is treated the same as a missing key.
                if (fnbPaymentMap.containsKey("ccsa") && !fnbPaymentMap.get("ccsa").toString().equalsIgnoreCase("-1")) {
                    logMap.put("coupon savings", fnbPaymentMap.get("ccsa"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                String paymentMode = LclFnbPreferenceManager.instance().getPaymentMode();
                if (!TextUtils.isEmpty(paymentMode)) {
                    logMap.put("payment mode", paymentMode);
                } else {
                    logMap.put("payment mode", "NA");
                }
                // Trip id is always -1 and wishlist is always "no" in this event.
                logMap.put("trip id", -1);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local booking", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * TTD version. Most fields come from the shared CleverTap map kept by LclTtdPreferenceManager,
     * not from local lookups.
     */
    private void logCleverTapTTDBookClickEvent(String event_type) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapTTDBookClickEvent", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type})
                    .toPatchJoinPoint());
            return;
        }
        try {
            // Only "dx" is read from this map.
            HashMap ttdVbfCommonMap = LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                // Shared map filled earlier in the TTD flow. This method also writes to it, and
                // saves it back at the end.
                ArrayMap commonMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);
                // Collection name is taken from the first collection in the details, not from the
                // clicked collection used in the FnB events.
                if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0
                        && ttdFnbDetails.getDetails().getCollections().get(0) != null && ttdFnbDetails.getDetails().getCollections().get(0).getName() != null
                        && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getCollections().get(0).getName())) {
                    logMap.put("collection name", ttdFnbDetails.getDetails().getCollections().get(0).getName());
                } else {
                    logMap.put("collection name", "NA");
                }
                // Values read with get() and no containsKey check are sent as null if they are
                // missing from the shared map.
                logMap.put("collection type", commonMap.get("collection type"));
                logMap.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                // Price and city are written into the shared map so they are stored with it below.
                // They are also put into this event.
                commonMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                commonMap.put("city", city);
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                // The address is dereferenced without a check. A null address ends in the outer
                // catch, and no event is sent.
                logMap.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());
                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }
                if (ttdVbfCommonMap.containsKey("dx")) {
                    logMap.put("dx", ttdVbfCommonMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                if (commonMap.containsKey("pax count")) {
                    logMap.put("pax count", commonMap.get("pax count"));
                } else {
                    logMap.put("pax count", -1);
                }
                logMap.put("activity date", commonMap.get("activity date"));
                logMap.put("activity time", commonMap.get("activity time"));
                if (commonMap.containsKey("coupon applied")) {
                    logMap.put("coupon applied", commonMap.get("coupon applied"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (commonMap.containsKey("coupon savings")) {
                    logMap.put("coupon savings", commonMap.get("coupon savings"));
                } else {
                    logMap.put("coupon savings", -1);
                }
                logMap.put("payment mode", commonMap.get("payment mode"));
                logMap.put("trip id", -1);
                logMap.put("in wishlist", "no");
                // Saves the shared map with the price and city added above. Remove this and those
                // two values are not persisted.
                LclTtdPreferenceManager.instance().setClevertapLogMap(commonMap);
                AnalyticsHelper.logCleverTapEvents(self, "local booking", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Coupon event for FnB. Unlike the booking event, it takes its coupon values from
     * getCheckSavingsMap(true) and computes "dx" itself.
     */
    private void logCleverTapFnbCouponApplied(String event_type, String couponStatus) {

        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapFnbCouponApplied", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type, couponStatus})
                    .toPatchJoinPoint());
            return;
        }
        try {
            // Supplies "cca" and "ccsa" below, in place of the stored FnB payment map.
            HashMap<String, Object> payment_details = getCheckSavingsMap(true);

            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);

                String collectonName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectonName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectonName)) {
                    logMap.put("collection name", collectonName);
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", LclPrefManager.instance().getCollectionType());
                logMap.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());

                String addText = "";
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null
                        && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null
                        && !TextUtils.isEmpty(LclFnbPreferenceManager.instance()
                        .getFnbSelectedVariant().getAddress().getLocalityName())) {
                    addText = LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                            .getAddress().getLocalityName();
                } else {
                    if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0
                            && ttdFnbDetails.getDetails().getLocations().get(0) != null && ttdFnbDetails.getDetails().getLocations().get(0).getAddress()
                            != null && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getLocations().get(0)
                            .getAddress().getLocalityName())) {
                        addText = ttdFnbDetails.getDetails().getLocations().get(0).getAddress().getLocalityName();
                    }
                }

                if (!TextUtils.isEmpty(addText)) {
                    logMap.put("activity location", addText);
                } else {
                    logMap.put("activity location", "NA");
                }

                if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                    try {
                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLatitude()), String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant()
                                .getAddress().getLongitude()), true);

                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }

                        logMap.put("distance", distance);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        logMap.put("distance", -1);
                    }
                } else {
                    logMap.put("distance", -1);
                }

                // "dx" is the gap from now to the search date, as computed by getNumberOfNights.
                // It is -1 when the search has no date.
                Date today = Calendar.getInstance().getTime();
                // The search criteria are dereferenced here, before the null check further down.
                // If they are null, the outer catch ends the method and no event is sent.
                Date checkInDate = LclFnbPreferenceManager.instance().getFnbSearchCriteria()
                        .getDate();
                if (checkInDate != null) {
                    logMap.put("dx", CleartripHotelUtils.getNumberOfNights(today,
                            checkInDate));
                } else {
                    logMap.put("dx", -1);
                }

                int paxCount = 0;
                if (LclFnbPreferenceManager.instance().getFnbSearchCriteria() != null) {
                    paxCount = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getAdult() + LclFnbPreferenceManager.instance().getFnbSearchCriteria().getChild();
                }
                // Here a total of 0 is also sent as -1, unlike in the booking event.
                if (paxCount != 0) {
                    logMap.put("pax count", paxCount);
                } else {
                    logMap.put("pax count", -1);
                }

                Date activityDate = null;
                String time = "";
                try {
                    if (lclItineraryResponse.getActivity() != null && !TextUtils.isEmpty(lclItineraryResponse.getActivity().getStartTime())) {
                        String sTime = lclItineraryResponse.getActivity().getStartTime();
                        activityDate = DateUtils.dateFromString(sTime, DateUtils.yyyyMMddTHHmm);
                        time = sTime.split("T")[1];
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (activityDate != null) {
                    logMap.put("activity date", activityDate);
                } else {
                    logMap.put("activity date", -1);
                }
                if (!TextUtils.isEmpty(time)) {
                    logMap.put("activity time", time);
                } else {
                    logMap.put("activity time", "NA");
                }
                if (payment_details.containsKey("cca") && !payment_details.get("cca").toString().equalsIgnoreCase("NA")) {
                    logMap.put("coupon applied", payment_details.get("cca"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (payment_details.containsKey("ccsa") && !payment_details.get("ccsa").toString().equalsIgnoreCase("-1")) {
                    logMap.put("coupon savings", payment_details.get("ccsa"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                // The status is passed in by the caller and logged as given.
                logMap.put("coupon status", couponStatus);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local coupon applied", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Coupon event for TTD. It reads the shared CleverTap map but, unlike the booking event, never
     * writes to it or saves it.
     */
    private void logCleverTapTTDCouponApplied(String event_type, String couponStatus) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapTTDCouponApplied", String.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event_type, couponStatus})
                    .toPatchJoinPoint());
            return;
        }
        try {
            HashMap ttdVbfCommonMap = LclTtdPreferenceManager.instance().getTtdVbfCommonMap();
            if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                String city = "";
                if (LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                } else {
                    city = "NA";
                }
                ArrayMap commonMap = LclTtdPreferenceManager.instance().getClevertapLogMap();
                ArrayMap<String, Object> logMap = new ArrayMap<>();
                logMap.put("event type", event_type);
                logMap.put("city", city);
                if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0
                        && ttdFnbDetails.getDetails().getCollections().get(0) != null && ttdFnbDetails.getDetails().getCollections().get(0).getName() != null
                        && !TextUtils.isEmpty(ttdFnbDetails.getDetails().getCollections().get(0).getName())) {
                    logMap.put("collection name", ttdFnbDetails.getDetails().getCollections().get(0).getName());
                } else {
                    logMap.put("collection name", "NA");
                }
                logMap.put("collection type", commonMap.get("collection type"));
                logMap.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                logMap.put("price", ttdFnbDetails.getDetails().getMinPrice());
                logMap.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());

                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }

                // Repeats the lookup above with the same key and value, so the logged distance is
                // unchanged.
                if (commonMap.containsKey("distance")) {
                    logMap.put("distance", commonMap.get("distance"));
                } else {
                    logMap.put("distance", -1);
                }
                // "dx" comes from the stored TTD common map. It is not recomputed as in the FnB
                // coupon event.
                if (ttdVbfCommonMap.containsKey("dx")) {
                    logMap.put("dx", ttdVbfCommonMap.get("dx"));
                } else {
                    logMap.put("dx", -1);
                }

                if (commonMap.containsKey("pax count")) {
                    logMap.put("pax count", commonMap.get("pax count"));
                } else {
                    logMap.put("pax count", -1);
                }
                logMap.put("activity date", commonMap.get("activity date"));
                logMap.put("activity time", commonMap.get("activity time"));
                if (commonMap.containsKey("coupon applied")) {
                    logMap.put("coupon applied", commonMap.get("coupon applied"));
                } else {
                    logMap.put("coupon applied", "NA");
                }

                if (commonMap.containsKey("coupon savings")) {
                    logMap.put("coupon savings", commonMap.get("coupon savings"));
                } else {
                    logMap.put("coupon savings", -1);
                }

                logMap.put("coupon status", couponStatus);
                logMap.put("in wishlist", "no");

                AnalyticsHelper.logCleverTapEvents(self, "local coupon applied", logMap);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
