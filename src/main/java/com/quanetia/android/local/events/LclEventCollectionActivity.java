/*
 * Shows one events collection as a scrolling list, using the listing already stored in
 * LclEventPreferenceManager rather than loading it here. onCreate binds the views, reads the
 * isEditorial extra and calls buildUiLayout, which wraps a copy of the results in an
 * EventsRecyclerAdapter, reports up to five ids to Facebook and attaches the adapter only when
 * results exist. Tapping a row starts the detail request through LclEventsUtils and logs the click
 * to Localytics and CleverTap through maps shared with the preference manager. The screenStartTime
 * set in onStart feeds the time-spent value sent on each click and on back press.
 */
package com.quanetia.android.local.events;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.adapter.EventsRecyclerAdapter;
import com.quanetia.android.local.events.model.LclCollectionsEvent;
import com.quanetia.android.local.events.model.LclEventListingResponse;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

@HanselInclude
public class LclEventCollectionActivity extends NewBaseActivity implements View.OnClickListener{

    /**
     * Read from the "isEditorial" extra (default false) and used only to pick "product editorial"
     * or "carousel" as the collection type in CleverTap maps.
     */
    boolean isEditorial= false;
    LclPrefManager lclPrefManager;

    @Bind(R.id.fnb_listing_recycler_View)
    RecyclerView recyclerView;
    @Bind(R.id.ctActionBar)
    View ctActionBAr;
    @Bind(R.id.filterLayout)
    LinearLayout filterLayout;
    @Bind(R.id.sortLayout)
    LinearLayout sortLayout;
    @Bind(R.id.sortTxt)
    TextView sortTxt;


    LclEventPreferenceManager eventPreferenceManager;
    private RecyclerView.Adapter lclListingAdapter;
    private ArrayList<LclCollectionsEvent> listing;
    /**
     * Copy of listing given to the adapter, while clicks and log maps index into listing;
     * positions match because both start with the same items in the same order and neither is
     * changed here.
     */
    private ArrayList<LclCollectionsEvent> cachedListing;
    @Bind(R.id.bottom_auto_hide)
    View bottomAutoHide;
    /**
     * Wishlist ids read once in buildUiLayout and handed to the adapter; nothing in this class
     * refreshes them later.
     */
    private ArrayList<String> wishlsitId;
    private LclEventListingResponse lclCmnListingResponse;
    private CTBottomSheetDialog dialog;
    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_listing_act);
        ButterKnife.bind(LclEventCollectionActivity.this);
        PreferencesManager.instance().setItinerary("");
        eventPreferenceManager = LclEventPreferenceManager.instance();
        isEditorial = getIntent().getBooleanExtra("isEditorial", false);
        // Must run after ButterKnife.bind because it touches bound views, and before
        // getCommonLogMap so the viewed event carries the loaded collection and count instead of
        // the -1/"NA" fallbacks.
        buildUiLayout();
        filterLayout.setVisibility(View.GONE);
        sortLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Logging is wrapped so an analytics failure cannot stop the screen from finishing
        // onCreate.
        try {
            HashMap<String, Object> logMap = getCommonLogMap();
            addEventsToLogs(LocalyticsConstants.EVENT_COLLECTION_LISTING_VIEWED, logMap, appRestoryedBySystem);
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
        stopTrace(this, "events_listing");

    }

    /**
     * Starts from the log map kept by the preference manager, or a new map when none is stored.
     * cid and cn come from the response's collection, else -1 and "NA"; n is the listing size, or
     * -1 when buildUiLayout never set listing, so a 12-item collection gives n=12. pcc is copied
     * from the intent extra, defaulting to -1.
     */
    public HashMap<String, Object> getCommonLogMap() {
        HashMap<String, Object> logMap = LclEventPreferenceManager.instance().getLogMap();
        if(logMap == null){
            logMap = new HashMap<>();
        }
        if(lclCmnListingResponse != null && lclCmnListingResponse.getCollection() != null){
            logMap.put("cid", lclCmnListingResponse.getCollection().getId());
            logMap.put("cn", lclCmnListingResponse.getCollection().getName());
        } else {
            logMap.put("cid", -1);
            logMap.put("cn", "NA");
        }

        int recordCount = listing != null ? listing.size() : -1;
        logMap.put("pcc", getIntent().getIntExtra("pcc", -1));
        logMap.put("pn", "e");
        logMap.put("n", recordCount);

        return logMap;
    }

    /**
     * Copies the common values into a fresh map, then adds the row position and, when the item
     * exists, its id, name and location fields. A position outside listing throws inside the try,
     * so the map returned holds only the common values and pa.
     */
    public HashMap<String, Object> getEventLogMap(int position) {
        HashMap<String, Object> logMap = new HashMap<>();
        try {
            logMap.putAll(getCommonLogMap());
            logMap.put("pa", position);
            if (listing != null && listing.get(position) != null) {
                LclCollectionsEvent eventModel = listing.get(position);
                logMap.put("aid", eventModel.getId());
                logMap.put("an", eventModel.getName());
                if(eventModel.getLocation() != null) {
                    logMap.put("lat", eventModel.getLocation().getLat());
                    logMap.put("lng", eventModel.getLocation().getLon());
                    logMap.put("loc", eventModel.getLocation().getVenue());
                }

            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return logMap;
    }


    /**
     * Two separate try blocks: if loading fails in the first (for example a null stored response),
     * the exception is only logged and the fields stay null, so the second block then takes its
     * else branch and shows the error toast instead of attaching an adapter.
     */
    private void buildUiLayout(){

        try {
            bottomAutoHide.setVisibility(View.GONE);
            lclCmnListingResponse=LclEventPreferenceManager.instance().getEventListing();
            listing = lclCmnListingResponse.getResults();
            cachedListing = new ArrayList<>(listing);
            wishlsitId =  WishListUtil.getWishListIds();
            lclListingAdapter=new EventsRecyclerAdapter(cachedListing,lclCmnListingResponse,self,true,wishlsitId , new OnLocalRecycleViewClickListener() {
                @Override
                public void onCollectionClicked(LclCollection mCollection, int position) {
                }

                @Override
                public void onItemClick(View view, int position) {

                    // The adapter position is looked up in listing, not in the adapter's
                    // cachedListing.
                    LclCollectionsEvent eventModel = listing.get(position);

                    int aid = eventModel.getId();
                    // Collection id, name and type for the detail call come from the "eid", "en"
                    // and "et" extras, defaulting to -1 and "NA".
                    int collectionId = getIntent().getIntExtra("eid", -1);
                    String c;
                    if(getIntent().getStringExtra("en")!=null){
                        c= getIntent().getStringExtra("en");
                    }else {
                        c="NA";
                    }
                    String cn;
                    if(getIntent().getStringExtra("et")!=null){
                        cn= getIntent().getStringExtra("et");
                    }else {
                        cn="NA";
                    }
                    LclEventsUtils.makeEventDetailApiCall(LclEventCollectionActivity.this,
                            aid,collectionId,c,cn);

                    //log event click to Localytics
                    HashMap<String, Object> logMap = getEventLogMap(position);
                    // The "n" value is both logged and saved in LclPrefManager so later screens
                    // read the same flag.
                    logMap.put("pougc", "n");
                    LclPrefManager.instance().setIsPougc("n");
                    addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_CLICKED, logMap, false);

                    //logging to analytics
                    eventPreferenceManager.clearClevertapLogMapValues();
                    ArrayMap<String, Object> clevertapLogMap = new ArrayMap<>();
                    clevertapLogMap.put("srp position", position);
                    if (isEditorial==true) {
                        clevertapLogMap.put("collection type", "product editorial");
                    } else {
                        clevertapLogMap.put("collection type", "carousel");
                    }
                    clevertapLogMap.put("collection name", (lclCmnListingResponse.getCollection() != null) ? lclCmnListingResponse.getCollection().getName() : "NA");
                    eventPreferenceManager.setClevertapLogMap(clevertapLogMap);
                    logCleverTapTimeEvent();
                    logCleverTapLocalAction(eventModel);
                }

                @Override
                public void onCityPickerClicked() {
                }

                @Override
                public void viewPagerOnPageScrollStateChanged(int state) {
                }

                @Override
                public void viewPagerOnPageSelected(int position, LclEditorialModel editorialModel) {
                }
            });
            // Collects at most the first five result ids; with three results the loop stops at
            // three.
            ArrayList<String> values = new ArrayList<String>();
            int i = 0;
            while (i < 5 && lclCmnListingResponse.getResults().size() > i) {
                values.add(String.valueOf(lclCmnListingResponse.getResults().get(i).getId()));
                ++i;
            }

            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", Product.LOCAL_EVENTS.getName());
            // Exactly one id is sent as a plain string; any other count, including zero, is sent
            // as a JSON array string, so zero ids give "[]".
            if(values.size() ==1) {
                parameters.putString("fb_content_id", values.get(0));
            } else {
                JSONArray jsonvalues = new JSONArray(values);
                parameters.putString("fb_content_id", jsonvalues.toString());
            }

            CleartripUtils.logEventsToFacebookWithParam(self, "fb_mobile_content_view", parameters);
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "product e isEditorial : true", "true");
            CleartripUtils.handleException(e);
        }

        try {
            // The adapter is attached only for a non-empty listing; the action bar is hidden and
            // the page view logged only on this path, otherwise the list stays empty and a toast
            // is shown.
            if (lclCmnListingResponse != null && listing != null && listing.size() > 0) {
                recyclerView.setAdapter(lclListingAdapter);


                ctActionBAr.setVisibility(View.GONE);

                logCleverTapLocalPageViewed();
            } else {
                CleartripUtils.showToast(self, getString(R.string.oops_something_went_wrong_please));
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            CleartripUtils.showToast(self, getString(R.string.oops_something_went_wrong_please));
        }

    }

    /**
     * Adds the tapped event's city, name, address, distance and dx to the stored CleverTap map,
     * sends it and stores it again. A null location or collection throws, and the catch then skips
     * both the send and the store.
     */
    private void logCleverTapLocalAction(LclCollectionsEvent mCollection) {
        try {
            ArrayMap<String, Object> clevertapLogMap = eventPreferenceManager.getClevertapLogMap();
            clevertapLogMap.put("city", mCollection.getCityName());
            clevertapLogMap.put("collection name", (lclCmnListingResponse.getCollection().getName()!=null)?lclCmnListingResponse.getCollection().getName():"NA");
            clevertapLogMap.put("activity name", mCollection.getName());
            clevertapLogMap.put("price", -1);
            clevertapLogMap.put("activity location", mCollection.getLocation().getAddr());
            // Distance from the user's stored latitude and longitude to the event is divided by
            // 1000.0 before RoundTo1Decimals, so a result of 2345 is passed on as 2.345.
            clevertapLogMap.put("distance", CleartripUtils.RoundTo1Decimals(((LclCmnUtils.getDistanceFrom2LatLng(mPreferencesManager.getLatitude(), mPreferencesManager.getLongitude(), mCollection.getLocation().getLat(), mCollection.getLocation().getLon())) / 1000.0)));
            clevertapLogMap.put("dx", LclCmnUtils.getDxForLog(mCollection.getStart_Date()));


            AnalyticsHelper.logCleverTapLocalAction(self, "event details click", "NA", clevertapLogMap);
            eventPreferenceManager.setClevertapLogMap(clevertapLogMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Called only after buildUiLayout has checked that listing is non-empty, so listing.get(0) has
     * an item. Per-activity fields get fixed -1/"NA" values because no row is chosen yet.
     */
    public void logCleverTapLocalPageViewed(){
        try {
            ArrayMap<String, Object> user = new ArrayMap<>();
            user.put("event type", "event collection listing viewed");
            user.put("city", listing.get(0).getCityName());
            if(!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())){
                user.put("collection name", lclCmnListingResponse.getCollection().getName());
            } else {
                user.put("collection name", "NA");
            }

            if (isEditorial==true) {
                user.put("collection type", "product editorial");
            } else {
                user.put("collection type", "carousel");
            }
            user.put("activity name", "NA");
            user.put("price", -1);
            user.put("activity location", "NA");
            user.put("distance", -1);
            user.put("dx", -1);
            // The position comes from the "pc" extra, a different key from the "pcc" used in
            // getCommonLogMap.
            user.put("srp position", getIntent().getIntExtra("pc",-1));

            AnalyticsHelper.logCleverTapLocalPageViewed(self, user);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Always reports consistent, so whatever the base class does on an inconsistency never happens
     * for this screen.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent(){
        return true;
    }

    @Override
    public String getScreenName() {
        return "ec";
    }

    @Override
    public void onClick(View v) {

        // Only the back button id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;



        }
    }

    /**
     * Zero until onStart runs; it is reset on every onStart, so time spent counts from the latest
     * start rather than from creation.
     */
    private long screenStartTime=0;

    @Override
    protected void onStart() {
        super.onStart();
        screenStartTime = System.currentTimeMillis();
    }
    /**
     * Sends the page-viewed values plus time spent, the seconds between screenStartTime and now.
     * City falls back to null when the first item or its city name is missing, but a null
     * collection throws on getName and the catch then drops the whole send.
     */
    private void logCleverTapTimeEvent() {

        try {
            String cityName = null;
            if (listing != null && listing.size() > 0 && listing.get(0) != null && !TextUtils.isEmpty(listing.get(0).getCityName())) {
                cityName = listing.get(0).getCityName();
            }

            ArrayMap<String, Object> clevertapLogMap = new ArrayMap<>();
            clevertapLogMap.put("event type", "event collection listing viewed");
            clevertapLogMap.put("city", cityName);
            if(!TextUtils.isEmpty(lclCmnListingResponse.getCollection().getName())){
                clevertapLogMap.put("collection name", lclCmnListingResponse.getCollection().getName());
            } else {
                clevertapLogMap.put("collection name", "NA");
            }
            if (isEditorial==true) {
                clevertapLogMap.put("collection type", "product editorial");
            } else {
                clevertapLogMap.put("collection type", "carousel");
            }
            clevertapLogMap.put("activity name", "NA");
            clevertapLogMap.put("price", -1);
            clevertapLogMap.put("activity location", "NA");
            clevertapLogMap.put("distance", -1);
            clevertapLogMap.put("dx", -1);
            clevertapLogMap.put("srp position", getIntent().getIntExtra("pc",-1));
            clevertapLogMap.put("next event type","NA");
            clevertapLogMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(self, clevertapLogMap);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Logged before calling super so the time spent is sent while the activity is still in the
        // foreground.
        logCleverTapTimeEvent();
        super.onBackPressed();
    }
}
