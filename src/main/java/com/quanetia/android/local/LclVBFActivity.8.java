package com.quanetia.android.local;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CheckSavingsLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.payment.CoupanListener;
import com.quanetia.android.model.payment.CoupanSavings;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@HanselInclude
public class LclVBFActivity extends NewBaseActivity implements View.OnClickListener, CleartripPaymentLayout.PaymentCallback, CleartripPaymentLayout.SignInClicked, CoupanListener {

    Context mContext = this;
    LclPriceEntity mPriceEntity;
    private Product productType;
    private CoupanSavings savings;
    public LclDetails ttdFnbDetails;

    @Bind(R.id.checkSavingLyt)
    CheckSavingsLayout checkSavingsLayout;

    @Bind(R.id.date)
    TextView date;

    private boolean isVoucherApplied = false;

    /**
     * Returns false only when gift vouchers are enabled for this product, both a code and a PIN
     * are entered, and no voucher has been applied yet. In every other case, including the feature
     * being off or either field being empty, it returns true.
     */
    private boolean isGiftVoucherValidated() {
        // When a patch is registered for this method, it runs in place of the body and its result
        // is returned. Every method below follows the same pattern.
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "isGiftVoucherValidated", null);
        if (patch != null) {
            boolean ret = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
            return ret;
        } else {
            if (LocalUtils.isGiftVoucherEnabled(productType) && checkSavingsLayout != null
                    && !TextUtils.isEmpty(checkSavingsLayout.getCouponCode()) && !TextUtils.isEmpty(checkSavingsLayout.getVoucherPin())) {
                // A null savings means nothing has been applied yet, so this counts as not
                // validated.
                if (savings == null || !savings.isVoucherApplied()) {
                    return false;
                }
            }
            return true;
        }
    }

    private void logCleverTapLocalPageViewed(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewed", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                // This edits the stored event map in place and then writes it back. The "event
                // type" and "price" keys therefore persist into later events that read this map.
                ArrayMap<String, Object> map = LclEventPreferenceManager.instance().getClevertapLogMap();
                map.put("event type", eventType);
                map.put("price", mPriceEntity.getTotalPrice());
                AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                LclEventPreferenceManager.instance().setClevertapLogMap(map);
            } catch (Exception e) {
                // Analytics errors are reported and swallowed so they do not propagate out of the
                // screen's flow.
                CleartripUtils.handleException(e);
            }
        }
    }

    private void logCleverTapEventBookClicked(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapEventBookClicked", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                if (eventType.equals("event pay now click") || eventType.equals("event coupon applied")) {
                    LclEventPreferenceManager ePrefM = LclEventPreferenceManager.instance();
                    // This works on a copy so the keys added below reach the stored map only
                    // through the explicit write-back at the end.
                    ArrayMap<String, Object> map = new ArrayMap(ePrefM.getClevertapLogMap());
                    map.put("event type", eventType);
                    map.put("price", mPriceEntity.getTotalPrice());
                    eventDetails = ePrefM.getEventDetail();
                    map.putAll((Map) ePrefM.getClevertapSearchMap());
                    map.put("trip id", "NA");
                    // The payment mode is derived from the last payment object received. It may be
                    // null before any payment callback.
                    map.put("payment mode", AnalyticsUtils.getPaymentModeForAnalytics(paymentObjectReceived));
                    // The wishlist is keyed by the callback URL built from the event's city id and
                    // id, so this must match the key used when the event was added.
                    String callbackUrl = LocalUtils.getCallbackUrl(self, Product.LOCAL_EVENTS.getName(), eventDetails.getAddress().getCityId(), eventDetails.getId());
                    if (WishListUtil.isAdded(callbackUrl))
                        map.put("in wishlist", "yes");
                    else
                        map.put("in wishlist", "no");
                    // These defaults make sure both coupon keys are always present. They are
                    // overwritten only when coupon data exists.
                    map.put("coupon applied", "NA");
                    map.put("coupon savings", -1);

                    // For this event type, savings must already be set. A null here throws, the
                    // exception is caught below, and nothing is logged.
                    if (eventType.equals("event coupon applied")) {
                        map.put("coupon applied", savings.getCoupanCode());
                        if (savings.isCoupanSuccess()) {
                            map.put("coupon savings", savings.getSavedAmount());
                            map.put("coupon status", "success");
                        } else {
                            map.put("coupon status", "failure");
                        }
                    } else if (savings != null && savings.isCoupanSuccess()) {
                        map.put("coupon applied", savings.getCoupanCode());
                        map.put("coupon savings", savings.getSavedAmount());
                    }
                    // "srp position" belongs to page-viewed events and is kept out of the booking
                    // event.
                    if (map.containsKey("srp position")) {
                        map.remove("srp position");
                    }
                    AnalyticsHelper.logCleverTapEvents(mContext, "local booking", map);
                    // This is removed before the write-back so a coupon outcome does not carry
                    // over into later events built from the stored map.
                    if (map.containsKey("coupon status")) {
                        map.remove("coupon status");
                    }
                    // The stored map keeps everything else added here, such as the wishlist flag
                    // and the payment mode, for the events that follow.
                    ePrefM.setClevertapLogMap(map);
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    private void logCleverTapEventCouponApplied(String eventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapEventCouponApplied", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType})
                    .toPatchJoinPoint());

        } else {
            try {
                // Only these two event types log anything. Any other value is ignored.
                if (eventType.equals("event pay now click") || eventType.equals("event coupon applied")) {
                    LclEventPreferenceManager ePrefM = LclEventPreferenceManager.instance();
                    ArrayMap<String, Object> map = new ArrayMap(ePrefM.getClevertapLogMap());
                    map.put("event type", eventType);
                    map.put("price", mPriceEntity.getTotalPrice());
                    eventDetails = ePrefM.getEventDetail();
                    map.putAll((Map) ePrefM.getClevertapSearchMap());
                    String callbackUrl = LocalUtils.getCallbackUrl(self, Product.LOCAL_EVENTS.getName(), eventDetails.getAddress().getCityId(), eventDetails.getId());
                    if (WishListUtil.isAdded(callbackUrl))
                        map.put("in wishlist", "yes");
                    else
                        map.put("in wishlist", "no");
                    // The defaults assume failure, and a successful coupon overwrites both keys.
                    // As with the booking event, savings must be non-null here.
                    map.put("coupon savings", -1);
                    map.put("coupon applied", savings.getCoupanCode());
                    map.put("coupon status", "failure");
                    if (savings.isCoupanSuccess()) {
                        map.put("coupon savings", savings.getSavedAmount());
                        map.put("coupon status", "success");
                    }
                    if (map.containsKey("srp position")) {
                        map.remove("srp position");
                    }
                    AnalyticsHelper.logCleverTapEvents(mContext, "local coupon applied", map);
                    // This copy is not written back, so nothing added in this method reaches the
                    // stored map.
                    map.remove("coupon status");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    private void logCleverTapLocalPageViewedWithTime(String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedWithTime", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{nextEventType})
                    .toPatchJoinPoint());

        } else {
            try {
                if (productType == Product.LOCAL_EVENTS) {
                    // The stored map is used directly. The two keys added for this event are
                    // removed after logging so they do not leak into later events.
                    ArrayMap<String, Object> map = LclEventPreferenceManager.instance().getClevertapLogMap();
                    map.put("next event type", nextEventType);
                    // Time is measured from the latest onStart. If onStart has not run,
                    // screenStartTime is still 0.
                    map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                    AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    map.remove("next event type");
                    map.remove("time spent");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    long screenStartTime = 0;
    public EventDetails eventDetails;

    PaymentObject paymentObjectReceived;
    @Override
    protected void onStart() {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());

        } else {

            super.onStart();
            // This resets on every return to the foreground, so "time spent" covers only the
            // latest visit to the screen.
            screenStartTime = System.currentTimeMillis();
        }
    }

    private void logCleverTapLocalPageViewedFnb(String eventType, boolean shouldAddTime, String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedFnb", String.class, boolean.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{eventType, new Boolean(shouldAddTime), nextEventType}).toPatchJoinPoint());

        } else {
            try {
                // Without details there is nothing to describe, and the event is skipped entirely.
                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                    // Falls back to "NA" when the selected city has no name.
                    String city = LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA";

                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("event type", eventType);
                    map.put("city", city);

                    String collectionName = "";
                    if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName()))
                        collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();

                    if (!TextUtils.isEmpty(collectionName))
                        map.put("collection name", collectionName);
                    else
                        map.put("collection name", "NA");
                    map.put("collection type", LclPrefManager.instance().getCollectionType());
                    map.put("activity name", ttdFnbDetails.getDetails().getVariationName());
                    map.put("price", ttdFnbDetails.getDetails().getMinPrice());

                    // Prefers the locality of the selected variant, then the first listed
                    // location. Otherwise it stays empty and is logged as "NA".
                    String location = "";
                    if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null && !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName()))
                        location = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();
                    else if (ttdFnbDetails.getDetails().getLocations() != null && ttdFnbDetails.getDetails().getLocations().size() > 0 && ttdFnbDetails.getDetails().getLocations().get(0) != null && ((LclDetailsLocation) ttdFnbDetails.getDetails().getLocations().get(0)).getAddress() != null && !TextUtils.isEmpty(((LclDetailsLocation) ttdFnbDetails.getDetails().getLocations().get(0)).getAddress().getLocalityName()))
                        location = ((LclDetailsLocation) ttdFnbDetails.getDetails().getLocations().get(0)).getAddress().getLocalityName();

                    if (!TextUtils.isEmpty(location))
                        map.put("activity location", location);
                    else
                        map.put("activity location", "NA");

                    // Distance is attempted only when both user coordinates are known. Otherwise
                    // it is logged as -1.
                    if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                        try {
                            // The coordinates come from the selected variant. If that variant or
                            // its address is null, this throws and the catch logs -1.
                            String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(),
                                    String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude()),
                                    String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude()), true);
                            // Text reporting less than some distance is bucketed as "1 km", and an
                            // empty result is bucketed as "99 km".
                            if (distance != null && distance.contains("Less than"))
                                distance = "1 km";
                            else if (distance != null && distance.equalsIgnoreCase(""))
                                distance = "99 km";
                            map.put("distance", distance);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                            map.put("distance", -1);
                        }
                    } else
                        map.put("distance", -1);

                    // -1 is the default when there is no search date.
                    map.put("dx", -1);

                    Date d1 = Calendar.getInstance().getTime();
                    Date d2 = LclFnbPreferenceManager.instance().getFnbSearchCriteria().getDate();

                    if (d2 != null) {
                        // This is the gap between today and the searched date, counted by the
                        // hotel nights helper.
                        map.put("dx", CleartripHotelUtils.getNumberOfNights(d1, d2));
                    } else
                        map.put("dx", -1);

                    // The timed event carries "next event type" and "time spent", while the
                    // untimed page-viewed event carries the list position instead.
                    if (shouldAddTime) {
                        if (map.containsKey("srp position")) {
                            map.remove("srp position");
                        }
                        map.put("next event type", nextEventType);
                        map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    } else {
                        // This is the position of the tapped activity in the results list.
                        map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
                        AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                    }
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    private void logCleverTapLocalPageViewedTTD(String eventType, boolean shouldAddTime, String nextEventType) {
        Patch patch = HanselCrashReporter.getPatch(LclVBFActivity.class, "logCleverTapLocalPageViewedTTD", String.class, boolean.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{eventType, new Boolean(shouldAddTime), nextEventType}).toPatchJoinPoint());

        } else {
            try {
                if (ttdFnbDetails != null && ttdFnbDetails.getDetails() != null) {
                    // The city name falls back to "NA", as in the F&B variant.
                    String city = LclPrefManager.instance().getCity().getCity() != null ? LclPrefManager.instance().getCity().getCity() : "NA";

                    // This holds values recorded earlier, before this screen. "collection type"
                    // and "srp position" are read from it.
                    ArrayMap preArrayMap = LclTtdPreferenceManager.instance().getClevertapLogMap();

                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("event type", eventType);
                    map.put("city", city);
                    // The first collection name is used, or "NA" when there is none.
                    if (ttdFnbDetails.getDetails() != null && ttdFnbDetails.getDetails().getCollections() != null && ttdFnbDetails.getDetails().getCollections().size() > 0 && ttdFnbDetails.getDetails().getCollections().get(0) != null && !TextUtils.isEmpty(((LclCollection) ttdFnbDetails.getDetails().getCollections().get(0)).getName()))
                        map.put("collection name", ((LclCollection) ttdFnbDetails.getDetails().getCollections().get(0)).getName());
                    else
                        map.put("collection name", "NA");
                    map.put("collection type", preArrayMap.get("collection type"));
                    map.put("activity name", ttdFnbDetails.getDetails().getActivityName());
                    map.put("price", ttdFnbDetails.getDetails().getMinPrice());
                    // The details address is assumed non-null. If it is null, the exception is
                    // caught by the outer handler and no event is logged.
                    map.put("activity location", ttdFnbDetails.getDetails().getAddress().getLocalityName());


                    // Any failure in the distance lookup is logged as -1 instead of dropping the
                    // whole event.
                    try {
                        map.put("distance", LclCmnUtils.getDistanceFromLatLngForAnalytics(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(),
                                String.valueOf(ttdFnbDetails.getDetails().getAddress().getLatitude()), String.valueOf(ttdFnbDetails.getDetails().getAddress().getLongitude())));
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                        map.put("distance", -1);
                    }

                    // dx is always -1 for things-to-do, because no date is read here.
                    map.put("dx", -1);

                    if (shouldAddTime) {
                        if (map.containsKey("srp position")) {
                            map.remove("srp position");
                        }
                        map.put("next event type", nextEventType);
                        map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, map);
                    } else {
                        // A missing entry in the earlier map is logged as null.
                        map.put("srp position", preArrayMap.get("srp position"));
                        AnalyticsHelper.logCleverTapLocalPageViewed(self, map);
                    }

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }
}
