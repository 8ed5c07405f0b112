package com.quanetia.android.local.fnb.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclRatingModel;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.analytics.AnalyticsLogger;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Food-and-beverage details screen. It sets up the collapsing toolbar and sends the screen's
 * analytics events. Each non-trivial method first asks HanselCrashReporter for a patch. When one
 * exists, the patch runs instead of the body below it.
 */
@HanselInclude
public class LclFnbDetailsActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    LclDetails details;
    /**
     * Expected as day/month/year ("dd/MM/yyyy"). An empty or unparseable value makes the
     * book-click event report dx as -1.
     */
    public String selectedDate = "";
    /**
     * Set on every resume, so "time spent" counts only from the most recent return to this screen.
     */
    private long screenStartTime = 0;

    public void setupCollapsingToolbar() {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "setupCollapsingToolbar", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        setSupportActionBar(toolbar);
        // setSupportActionBar just installed the toolbar, so getSupportActionBar returns it here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout.addOnOffsetChangedListener(this);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.black_toolbar));
    }

    /**
     * Sends one "local action" CleverTap event. It does nothing while details or its inner details
     * are null. Any exception is passed to handleException and the event is dropped rather than
     * crashing the screen.
     */
    public void logCleverTapLocalActions(String eventType, String action) {
        Patch patch = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "logCleverTapLocalActions", new Class[]{String.class, String.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventType, action}).toPatchJoinPoint());
            return;
        }
        try {
            if (details != null && details.getDetails() != null) {
                // City comes from the item's own address first, then from its first location. It
                // stays "NA" when neither has one.
                String city = "NA";
                if (details.getDetails().getAddress() != null && !TextUtils.isEmpty(details.getDetails().getAddress().getCity())) {
                    city = details.getDetails().getAddress().getCity();
                } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                        !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getCity())) {
                    city = details.getDetails().getLocations().get(0).getAddress().getCity();
                }
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("event type", eventType);
                if (!TextUtils.isEmpty(city)) {
                    map.put("city", city);
                } else {
                    map.put("city", "NA");
                }
                String collectionName = "";
                if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
                    collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();
                }
                if (!TextUtils.isEmpty(collectionName)) {
                    map.put("collection name", collectionName);
                } else {
                    map.put("collection name", "NA");
                }
                map.put("collection type", LclPrefManager.instance().getCollectionType());
                if (!TextUtils.isEmpty(details.getDetails().getVariationName())) {
                    map.put("activity name", details.getDetails().getVariationName());
                } else {
                    map.put("activity name", "NA");
                }
                map.put("price", details.getDetails().getMinPrice());
                String locationName = "";
                // A selected variant wins only when its locality name is non-empty. Otherwise the
                // first location's locality is used.
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null &&
                        !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName())) {
                    locationName = LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName();
                } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                        !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getLocalityName())) {
                    locationName = details.getDetails().getLocations().get(0).getAddress().getLocalityName();
                }
                if (!TextUtils.isEmpty(locationName)) {
                    map.put("activity location", locationName);
                } else {
                    map.put("activity location", "NA");
                }

                // This inner try keeps a distance failure from losing the whole event. The key
                // falls back to -1 and logging continues.
                try {
                    if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
                        String lat = "";
                        String lng = "";
                        // Coordinates follow the same preference as the locality above. The
                        // variant is chosen by its locality name, not by its coordinates. When
                        // neither source applies, empty strings reach getDistanceFromLatLng.
                        if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null && LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null &&
                                !TextUtils.isEmpty(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName())) {
                            lat = String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude());
                            lng = String.valueOf(LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude());
                        } else if (details.getDetails() != null && details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null &&
                                details.getDetails().getLocations().get(0).getAddress() != null) {
                            lat = String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLatitude());
                            lng = String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLongitude());
                        }


                        String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), lat,
                                lng, true);

                        // Normalises the distance text. Any "Less than ..." result is reported as
                        // "1 km", and an empty result as "99 km". The "distance" value is
                        // therefore a String, or the Integer -1 when the user's position is
                        // unknown or the lookup threw.
                        if (distance != null && distance.contains("Less than")) {
                            distance = "1 km";
                        } else if (distance != null && distance.equalsIgnoreCase("")) {
                            distance = "99 km";
                        }
                        map.put("distance", distance);
                    } else {
                        map.put("distance", -1);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    map.put("distance", -1);
                }

                // dx is computed only for the bottom-sheet book click. It is the getNumberOfNights
                // count from now to the chosen date. Every other event type sends -1.
                if (eventType.equalsIgnoreCase("fnb bottom sheet book click")) {
                    Date today = Calendar.getInstance().getTime();
                    Date userSelectedDate = null;
                    try {
                        if (!TextUtils.isEmpty(selectedDate)) {
                            userSelectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(selectedDate);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    if (userSelectedDate != null) {
                        map.put("dx", CleartripHotelUtils.getNumberOfNights(today, userSelectedDate));
                    } else {
                        map.put("dx", -1);
                    }
                } else {
                    map.put("dx", -1);
                }
                map.put("action", action);
                map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
                LclRatingModel ratings = details.getDetails().getRatings();
                // Without ratings, rating is sent as 0.0f and reviews as 0.
                map.put("rating", ratings != null ? ratings.getAvg_rating() : (float) 0.0);
                map.put("reviews", ratings != null ? ratings.getReviews_count() : 0);
                // "yes" only when a ratings comment object exists and its text is non-empty.
                String summary = ratings != null && ratings.getComment() != null &&
                        !TextUtils.isEmpty(details.getDetails().getRatings().getComment().getComment()) ? "yes" : "no";
                map.put("reviews summary", summary);
                AnalyticsHelper.logCleverTapEvents(self, "local action", map);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Builds the fields shared by the page-viewed events. It dereferences details.getDetails()
     * without a check, so both must be non-null before calling. When a patch exists, its result is
     * returned directly.
     */
    private ArrayMap<String, Object> getClevertapCommonLogMap() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getClevertapCommonLogMap", null);
        if (invocation != null) {
            return (ArrayMap<String, Object>) invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        ArrayMap<String, Object> map = new ArrayMap<>();

        String city = "";
        if (details.getDetails().getAddress() != null && !TextUtils.isEmpty(details.getDetails().getAddress().getCity())) {
            city = details.getDetails().getAddress().getCity();
        } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getCity())) {
            city = details.getDetails().getLocations().get(0).getAddress().getCity();
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        } else {
            map.put("city", "NA");
        }

        map.put("user location", ClevertapPrefManager.instance().getUserLocation(this));
        String collectionName = "";
        if (LclPrefManager.instance().getCollectionClickedModel() != null && !TextUtils.isEmpty(LclPrefManager.instance().getCollectionClickedModel().getName())) {
            collectionName = LclPrefManager.instance().getCollectionClickedModel().getName();
        }
        if (!TextUtils.isEmpty(collectionName)) {
            map.put("collection name", collectionName);
        } else {
            map.put("collection name", "NA");
        }

        // Unlike logCleverTapLocalActions, an empty collection type is replaced with "NA" here.
        if (!TextUtils.isEmpty(LclPrefManager.instance().getCollectionType())) {
            map.put("collection type", LclPrefManager.instance().getCollectionType());
        } else {
            map.put("collection type", "NA");
        }
        if (!TextUtils.isEmpty(details.getDetails().getVariationName())) {
            map.put("activity name", details.getDetails().getVariationName());
        } else {
            map.put("activity name", "NA");
        }
        map.put("price", details.getDetails().getMinPrice());
        String locationName = "";
        // Only the first location is used here. The selected variant is not consulted, unlike in
        // logCleverTapLocalActions.
        if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 && details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null &&
                !TextUtils.isEmpty(details.getDetails().getLocations().get(0).getAddress().getLocalityName())) {
            locationName = details.getDetails().getLocations().get(0).getAddress().getLocalityName();
        }
        if (!TextUtils.isEmpty(locationName)) {
            map.put("activity location", locationName);
        } else {
            map.put("activity location", "NA");
        }

        if (!TextUtils.isEmpty(mPreferencesManager.getLatitude()) && !TextUtils.isEmpty(mPreferencesManager.getLongitude())) {
            // The first location is read without guards. An empty list or a null address throws
            // inside this try and yields distance -1.
            try {
                String distance = LclCmnUtils.getDistanceFromLatLng(this, mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), String.valueOf(
                        details.getDetails().getLocations().get(0).getAddress().getLatitude()), String.valueOf(details.getDetails().getLocations().get(0).getAddress().getLongitude()), true);

                if (distance != null && distance.contains("Less than")) {
                    distance = "1 km";
                } else if (distance != null && distance.equalsIgnoreCase("")) {
                    distance = "99 km";
                }
                map.put("distance", distance);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                map.put("distance", -1);
            }
        } else {
            map.put("distance", -1);
        }
        // These events never carry a date offset, so dx is always -1.
        map.put("dx", -1);
        map.put("srp position", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
        map.put("platform", "android");
        return map;
    }

    /**
     * Logs the page-viewed event. With isFinished, it adds the next event type and the seconds
     * since the last onResume. It drops "srp position" from that copy. Otherwise it stores the map
     * in LclFnbPreferenceManager and logs the plain view event.
     */
    private void logClevertapProductDetailsViewed(String type, boolean isFinished, String nextEventType) {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "logClevertapProductDetailsViewed", new Class[]{String.class, Boolean.TYPE, String.class});
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch())
                    .setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{type, new Boolean(isFinished), nextEventType}).toPatchJoinPoint());
            return;
        }
        // Copies the common map, so removing keys below leaves the freshly built common map
        // untouched.
        ArrayMap<String, Object> map = new ArrayMap<>(getClevertapCommonLogMap());
        map.put("event type", type);
        String lastPage = ClevertapPrefManager.instance().getLastEventType(this);
        map.put("last event type", lastPage);
        if (isFinished) {
            if (map.containsKey("srp position")) {
                map.remove("srp position");
            }
            map.put("next event type", nextEventType);
            // Relies on screenStartTime having been set in onResume. If it is still 0, the
            // difference is measured from the epoch.
            map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsLogger.addToLogs("local page viewed with time", map, this);
        } else {
            LclFnbPreferenceManager.instance().setClevertapLogMap(map);
            AnalyticsLogger.addToLogs("local page viewed", map, this);
        }
    }

    @Override
    protected void onResume() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onResume", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onResume();
        screenStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCrossButtonClick() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onCrossButtonClick", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onCrossButtonClick();
        // Logged after super returns, with "back" as the next event type. onBackPressed does the
        // same.
        logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
    }

    @Override
    public void onBackPressed() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "onBackPressed", null);
        if (invocation != null) {
            invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        super.onBackPressed();
        logClevertapProductDetailsViewed("fnb activity details viewed", true, "back");
    }

    /**
     * Builds the short-key analytics map. Any exception is handled and the map is returned as
     * filled so far, so callers may get only some keys.
     */
    private HashMap<String, Object> getLogMap() {
        Patch invocation = HanselCrashReporter.getPatch(LclFnbDetailsActivity.class, "getLogMap", null);
        if (invocation != null) {
            return (HashMap<String, Object>) invocation.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(invocation.getClassForPatch()).setMethod(invocation.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        HashMap<String, Object> map = new HashMap<>();
        // The editorial entries come from LclFnbPreferenceManager. A null map gives -1 for eid and
        // "NA" for en and et.
        HashMap<String, Object> eidMap = LclFnbPreferenceManager.instance().getFnbEditorialMap();
        try {
            if (eidMap != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("eid")))) {
                map.put("eid", eidMap.get("eid"));
            } else {
                map.put("eid", -1);
            }

            if (eidMap != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("en")))) {
                map.put("en", eidMap.get("en"));
            } else {
                map.put("en", "NA");
            }

            if (eidMap != null && !TextUtils.isEmpty(String.valueOf(eidMap.get("et")))) {
                map.put("et", eidMap.get("et"));
            } else {
                map.put("et", "NA");
            }

            // Collection id and name are taken only from the first collection. Both keys are
            // absent when there is none.
            if (details.getDetails().getCollections() != null && details.getDetails().getCollections().size() > 0 && details.getDetails().getCollections().get(0) != null) {
                map.put("cid", String.valueOf(details.getDetails().getCollections().get(0).getId()));
                map.put("cn", details.getDetails().getCollections().get(0).getName());
            }
            map.put("pn", "fb");

            map.put("pa", LclFnbPreferenceManager.instance().getSelectedActivityPosition());
            map.put("aid", details.getDetails().getId());
            map.put("an", details.getDetails().getVariationName());

            // A selected variant always takes priority. If that variant has no address, the 361L
            // fallback and "NA" are used even when the item's locations have an address.
            if (LclFnbPreferenceManager.instance().getFnbSelectedVariant() != null) {
                if (LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress() != null) {
                    map.put("lat", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLatitude());
                    map.put("lng", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLongitude());
                    map.put("loc", LclFnbPreferenceManager.instance().getFnbSelectedVariant().getAddress().getLocalityName());
                } else {
                    map.put("lat", 361L);
                    map.put("lng", 361L);
                    map.put("loc", "NA");
                }
            } else if (details.getDetails().getLocations() != null && details.getDetails().getLocations().size() > 0 &&
                    details.getDetails().getLocations().get(0) != null && details.getDetails().getLocations().get(0).getAddress() != null) {
                map.put("lat", details.getDetails().getLocations().get(0).getAddress().getLatitude());
                map.put("lng", details.getDetails().getLocations().get(0).getAddress().getLongitude());
                map.put("loc", details.getDetails().getLocations().get(0).getAddress().getLocalityName());
            } else {
                map.put("lat", 361L);
                map.put("lng", 361L);
                map.put("loc", "NA");
            }

            // nva is the number of locations. The key is absent when the list is null.
            if (details.getDetails().getLocations() != null) {
                map.put("nva", details.getDetails().getLocations().size());
            }

            if (details.getDetails().getSupplierDetails() != null) {
                map.put("oid", details.getDetails().getSupplierDetails().getId());
                map.put("on", details.getDetails().getSupplierDetails().getName());
            }

            map.put("p", details.getDetails().getMinPrice());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;
    }
}
