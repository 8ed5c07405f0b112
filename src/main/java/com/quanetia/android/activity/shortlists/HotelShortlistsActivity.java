/*
 * Shows the hotels saved in the "my list" shortlist for one city, taken from the intent's cityName
 * extra, and lets the user open a hotel or delete the whole city shortlist. onCreate binds the
 * views, reads cityName and src, and calls setUI, which (unless src is "srp") stores the
 * shortlisted hotels as the current results. onResume then calls loadListView, which filters the
 * current results down to the saved ids and sets the adapter. Outside "srp" mode, onCreate also
 * sends a location search for the city; its response drives setDefaultHotelSearchCriteria, which
 * builds a one-night default search and saves it to the preferences manager. Each method first
 * asks HanselCrashReporter for a patch and, when one is returned, applies it and returns, or
 * returns its converted result, instead of running its own body.
 */
package com.quanetia.android.activity.shortlists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsBaseActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.model.trips.hotels.LocationResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own item-click listener for the list; the adapter is created in loadListView, not in
 * onCreate.
 */
@HanselInclude
public class HotelShortlistsActivity extends HotelsBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Assigned by HotelShortlistsActivity$$ViewBinder during ButterKnife.bind in onCreate, so it
     * is null before that call.
     */
    @Bind(R.id.shortlist_names_listview)
    ListView shortlistListview;


    /**
     * Replaced with a new adapter each time loadListView runs, which is on every resume.
     */
    private HotelsResultsAdapter mHotelsResultsAdapter;
    /**
     * City name from the cityName extra, used as the shortlist subgroup key, the header text, the
     * location search term and the d field of each logged event.
     */
    private String subGroupName;
    /**
     * Static, so every instance reads the value written by the most recently created or resumed
     * one. onCreate and onResume overwrite it from the intent.
     */
    public static String src="sc";
    /**
     * Holds the results of the last location search; a successful parse replaces the whole list.
     */
    private ArrayList<LocationObject> locationList = new ArrayList<>();
    /**
     * Starts as an empty LocationObject and is replaced by the chosen search result before
     * setDefaultHotelSearchCriteria reads it.
     */
    private LocationObject city = new LocationObject();
    /**
     * Stays null until a location search succeeds and finds a usable location, and is not built in
     * srp mode, yet both logging blocks pass it to getHotelDeepLinkAsString.
     */
    private HotelSearchCriteria hsc ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "onCreate", android.os.Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        // setContentView must run before ButterKnife.bind, because binding looks up the ListView
        // in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_shortlists);
        ButterKnife.bind(this);
        // Both extras are required: getExtras() must return non-null, and src must be non-null
        // because it is dereferenced below, in setUI and in loadListView.
        subGroupName = getIntent().getExtras().getString("cityName");
        src= getIntent().getExtras().getString("src");
        setUpActionBarHeader(subGroupName+" "+getString(R.string.hotels_no_caps), "");
        // setUI runs before the location request is sent, so the list contents do not wait on the
        // network.
        setUI();
        // In srp mode no location search is made and no default search criteria are built.
        if(!src.equalsIgnoreCase("srp")) {


            HashMap<String, String> params = new HashMap<>();

            // The s parameter carries the city name as the search text for the htl_loc_search
            // request.
            params.put("s", subGroupName);
            mHotelAsyncHttpClient.addHeader("Accept", "application/json");
            mHotelAsyncHttpClient.get(self, "htl_loc_search", params, new CleartripHttpResponseHandler() {
                @Override
                public void onSuccess(String body) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", java.lang.String.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{body}).toPatchJoinPoint());
                        return;
                    }
                    super.onSuccess(body);

                    try {
                        // The screen name becomes part of the tag passed to the deserializer; a
                        // null result leaves locationList and city unchanged.
                        LocationResponse locationsResponse = CleartripSerializer.deserialize(body, LocationResponse.class, "LocationSearch_" + HotelShortlistsActivity.this.getScreenName());
                        if (locationsResponse != null) {
                            locationList = locationsResponse.getR();
                            // The first matching location becomes the city for the default search criteria
                            loc:
                            for (LocationObject l : locationList) {
                                // The branches are tested on each element in this order, so the
                                // loop stops at the first element of type c, a, p or h; the tp "1"
                                // checks only pick the category label. For example, a first
                                // element of type a with tp "0" gets "Locations" and ends the
                                // search even if a later city has tp "1". Elements of any other
                                // type are skipped, and an empty list leaves hsc unset.
                                if (l.getTy().equalsIgnoreCase("c") && l.getTp() != null && l.getTp().equals("1")) {
                                    l.setCategory("Top hit");
                                    city = l;
                                    setDefaultHotelSearchCriteria(subGroupName);
                                    break loc;
                                }
                                else if (l.getTy().equalsIgnoreCase("a") && l.getTp() != null && l.getTp().equals("1")) {
                                    // getCy is read only to build the label text.
                                    l.setCategory("Best of " + l.getCy());
                                    city = l;
                                    setDefaultHotelSearchCriteria(subGroupName);
                                    break loc;
                                }
                                else if (l.getTy().equalsIgnoreCase("c")) {
                                    l.setCategory("Cities");
                                    city = l;

                                    setDefaultHotelSearchCriteria(subGroupName);
                                    break loc;
                                }
                                else if (l.getTy().equalsIgnoreCase("a")||l.getTy().equalsIgnoreCase("p")) {
                                    l.setCategory("Locations");
                                    city = l;
                                    setDefaultHotelSearchCriteria(subGroupName);
                                    break loc;
                                } else if (l.getTy().equalsIgnoreCase("h")) {
                                    l.setCategory("Hotels");
                                    city = l;
                                    setDefaultHotelSearchCriteria(subGroupName);
                                    break loc;
                                }

                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // deserialize throws this on a malformed body; nothing is retried and hsc
                        // stays unset.
                        CleartripUtils.handleException(e);
                    } catch (Exception e) {
                        // Catches any other failure in the loop, such as a location whose type is
                        // null, so the callback never throws back into the HTTP client.
                        CleartripUtils.handleException(e);
                    }

                }


            });


        }

    }


    /**
     * Builds a one-night, one-room, one-adult search for the chosen city, saves it in
     * hotelPreferencesManager and logs a shortlist-viewed event; it reads city, so it must run
     * after city is assigned.
     */
    private void setDefaultHotelSearchCriteria(String subGroupName) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "setDefaultHotelSearchCriteria", java.lang.String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{subGroupName}).toPatchJoinPoint());
            return;
        }
        // src is static and is checked again here, at callback time, rather than when the request
        // was sent.
        if(!src.equalsIgnoreCase("srp")) {
            hsc = new HotelSearchCriteria();
            Calendar cldr = Calendar.getInstance();
            hsc.setCheckinDate(cldr.getTime());
            try {
                Calendar cldrCheckout = Calendar.getInstance();

                // Checkout is one day after check-in; Calendar.add on DAY_OF_MONTH rolls over
                // months and years, so a check-in on a month's last day gives a checkout on the
                // first of the next month.
                cldrCheckout.setTime(hsc.getCheckinDate());
                cldrCheckout.add(Calendar.DAY_OF_MONTH, 1);
                hsc.setCheckoutDate(cldrCheckout.getTime());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                // If this fails, the criteria keep a check-in date but have no checkout.
                hsc.setCheckoutDate(null);
            }
            hsc.setDatelessSearch(false);
            // One room with a single entry in each of the adult and child lists: one adult and
            // zero children.
            hsc.setRoom(1);
            List<String> adultList = new ArrayList<String>();
            adultList.add("1");
            hsc.setAdultList(adultList);
            List<String> childList = new ArrayList<String>();
            childList.add("0");
            hsc.setChildList(childList);
            hsc.setNearbySearch(false);
            // The chosen location's type is overwritten with c, whichever of c, a, p or h it had;
            // this changes the same object that is still held in locationList.
            city.setTy("c");
            hsc.setLocationObject(city);
            hsc.setPlace(subGroupName);
            // The criteria are saved before the event is built, so they persist even if logging
            // throws.
            hotelPreferencesManager.setHotelSearchCriteria(hsc);


            try {

                List<Hotel> hotelByGroupAndSubgroup = new ArrayList<Hotel>();
                hotelByGroupAndSubgroup = ShortListUtils.getHotelByGroupAndSubgroup("my list", subGroupName);
                HashMap<String, String> hm = new HashMap<>();
                hm.put("d", subGroupName);
                hm.put("dl", LogUtils.getHotelDeepLinkAsString(hsc));
                hm.put("src", src);
                // Here n is the number of hotels saved under "my list" for this city.
                hm.put("n", hotelByGroupAndSubgroup.size() + "");
                addEventsToLogs(LocalyticsConstants.SHORTLIST_VIEWED, hm, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        }

    }

    /**
     * Loads this city's shortlist into a HotelResults with an empty sid. Outside srp mode it
     * installs that as the current results and marks the current search dateless, so loadListView
     * has hotels to match against.
     */
    private void setUI() {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "setUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        List<Hotel> hotelByGroupAndSubgroup = new ArrayList<Hotel>();
        hotelByGroupAndSubgroup = ShortListUtils.getHotelByGroupAndSubgroup("my list", subGroupName);
        HotelResults hotelResults = new HotelResults();
        hotelResults.setHotels(hotelByGroupAndSubgroup);
        hotelResults.setSid("");
        // Removes the row dividers between hotels.
        shortlistListview.setDivider(null);
        if(!src.equalsIgnoreCase("srp")){
            // This flag is set on the criteria already held; if the location search later
            // succeeds, setDefaultHotelSearchCriteria saves new criteria with dateless false.
            getHotelsSearchCriteria().setDatelessSearch(true);
            setHotelResults(hotelResults);
        }
        shortlistListview.setOnItemClickListener(this);

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {

        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        }
        // Reports the stored data as consistent whenever no patch applies.
        return true;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // The same screen name also tags the location-search deserialization in onCreate.
        return LocalyticsConstants.SHORTLISTS_ACTIVITY.getEventName();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "onItemClick", android.widget.AdapterView.class, android.view.View.class, int.class, long.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{adapterView, view, position, id}).toPatchJoinPoint());
            return;
        }

        // Items come from the adapter set in loadListView; position is zero-based.
        Hotel hotel = (Hotel) adapterView.getAdapter().getItem(position);
        // A row without a hotel id cannot be opened, so the screen closes instead.
        if (hotel == null || hotel.getStaticData() == null || hotel.getStaticData().getId() == null) {
            finish();
            return;
        }
        // Stored one-based: tapping the first row stores 1.
        hotelPreferencesManager.setClickedHotelPosition(position + 1);
        hotelPreferencesManager.setHotelSortType("");
        // The hotel is recorded in three places: serialized in hotelPreferencesManager, as
        // hotelStoreData.selectedHotel, and in the HtlPrefCacheManager instance.
        hotelPreferencesManager.setClickedHotel(CleartripSerializer.serialize(hotel,"onItemClick",getScreenName()));
        hotelStoreData.selectedHotel = hotel;
        HtlPrefCacheManager.instance().setSelectedHotel(hotel);
        // The single-page screen receives only the hotel id; otherwise this activity shows a
        // progress dialog and requests the details itself.
        if(PropertyUtil.isHotelSinglePageEnabled(self)){
            Intent hotelDetailsIntent = new Intent(this, HotelsSearchDetailsSinglePage.class);
            hotelDetailsIntent.putExtra("hotelId", hotel.getStaticData().getId());
            startActivity(hotelDetailsIntent);
        } else {
            CleartripUtils.showProgressDialog(self, "Loading hotel details....");
            HotelDetailsHandler handler = new HotelDetailsHandler(self);
            // The handler is kept in handlers, the list held by the base activity.
            handlers.add(handler);
            mHotelAsyncHttpClient.get(self, "htl_info_by_id",hotel.getStaticData().getId(), handler);
            // The review request runs alongside the details request, and its result is stored in
            // hotelStoreData.hotelReview.
            makeTripAdvisorCall(hotel.getStaticData().getId());
        }
        try {

            HashMap<String, String> hm = new HashMap<>();
            hm.put("d", subGroupName);
            // hsc may be null here if the location search has not finished or never ran; anything
            // this block throws is caught after navigation has already started.
            hm.put("dl", LogUtils.getHotelDeepLinkAsString(hsc));
            hm.put("src", src);
            // Unlike in setDefaultHotelSearchCriteria, n here is the number of rows in the list.
            hm.put("n", adapterView.getCount() + "");
            addEventsToLogs(LocalyticsConstants.SHORTLIST_VIEWED, hm, false);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Fetches review data for one hotel and stores it in hotelStoreData.hotelReview; a failure
     * opens the no-internet screen only when the device has no connection.
     */
    public void makeTripAdvisorCall(final String hotelid) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "makeTripAdvisorCall", java.lang.String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelid}).toPatchJoinPoint());
            return;
        }

        HashMap<String, String> params = new HashMap();
        // Path values are keyed by the literal "{hotel_id}", and the query map is sent empty.
        params.put("{hotel_id}", hotelid);
        HashMap<String, String> queryParams = new HashMap();


        mHotelAsyncHttpClient.get(self, "htl_trip_advisor", params, queryParams, new CleartripHttpResponseHandler() {

            @Override
            public void onSuccess(String body) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", java.lang.String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{body}).toPatchJoinPoint());
                    return;
                }
                super.onSuccess(body);
                // The hotel id is part of the tag passed to the deserializer.
                hotelStoreData.hotelReview = CleartripSerializer.deserialize(body, HotelReview.class, "TripAdvisor_" + hotelid);
            }


            @Override
            public void onFailure(Throwable error, String content) {
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", java.lang.Throwable.class, java.lang.String.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                    return;
                }
                super.onFailure(error, content);
                // Failures that happen while the device is online go only to the base handler, and
                // nothing is shown.
                if (!CleartripUtils.CheckInternetConnection(self)) {
                    Intent intent = new Intent(self, NotificationActivity.class);
                    intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                    self.startActivity(intent);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }
        // src is read again from this activity's own intent because the static field may hold
        // another instance's value. The list is rebuilt on every resume, so shortlist changes made
        // elsewhere show up on return.
        super.onResume();
        src = getIntent().getExtras().getString("src");
        loadListView();

    }

    /**
     * Sets the adapter to those hotels of getHotelResults() whose ids appear in the saved
     * shortlist. It closes the screen instead when, outside srp mode, the city's shortlist is
     * empty, or when anything throws.
     */
    public void loadListView() {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "loadListView", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
            return;
        }

        try {
            // In srp mode the adapter is built even when no ids match, which leaves an empty list
            // on screen.
            if(src.equalsIgnoreCase("srp")){
                ArrayList<String> savedShortlistedIds = ShortListUtils.getHotelIdsByGroupAndSubgroup(self, ShortListModel.ShortListModelType.HOTEL, "my list", subGroupName);
                List<Hotel> sHotels = new ArrayList<>();
                for (int i = 0; i < savedShortlistedIds.size();i++) {
                    for (int j = 0; j < getHotelResults().getHotels().size(); j++) {
                        // Matching ignores case and follows the order of the saved ids: ids [B, A]
                        // against results [A, B, C] give [B, A]. A hotel that appears twice in the
                        // results is added twice.
                        if (savedShortlistedIds.get(i).equalsIgnoreCase(getHotelResults().getHotels().get(j).getStaticData().getId())) {
                            sHotels.add(getHotelResults().getHotels().get(j));
                        }
                    }
                }

                // The adapter also receives the full saved id list alongside the matched hotels.
                mHotelsResultsAdapter = new HotelsResultsAdapter(sHotels,
                        self,
                        savedShortlistedIds,
                        false,null);
                shortlistListview.setAdapter(mHotelsResultsAdapter);

            }
            else if(ShortListUtils.getHotelByGroupAndSubgroup("my list", subGroupName).size()>0){

                ArrayList<String> savedShortlistedIds = ShortListUtils.getHotelIdsByGroupAndSubgroup(self, ShortListModel.ShortListModelType.HOTEL, "my list", subGroupName);
                List<Hotel> sHotels = new ArrayList<>();
                for (int i = 0; i < savedShortlistedIds.size();i++) {
                    for (int j = 0; j < getHotelResults().getHotels().size(); j++) {
                        // Here the results were installed by setUI from this same shortlist, so
                        // the saved ids are matched against their own hotels.
                        if (savedShortlistedIds.get(i).equalsIgnoreCase(getHotelResults().getHotels().get(j).getStaticData().getId())) {
                            sHotels.add(getHotelResults().getHotels().get(j));
                        }
                    }
                }

                mHotelsResultsAdapter = new HotelsResultsAdapter(sHotels,
                        self,
                        savedShortlistedIds,
                        false,null);
                shortlistListview.setAdapter(mHotelsResultsAdapter);
            }else
                finish();

        }catch (Exception e) {
            // Any failure, such as a null src or a hotel without static data, closes the screen
            // after the error is reported.
            CleartripUtils.handleException(e);
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "onCreateOptionsMenu", android.view.Menu.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu}).toPatchJoinPoint()));
        }
        MenuInflater menuInflater = getMenuInflater();
        // This menu holds the shortlistCityDeleteIcon item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.hotel_shortlist_city_delete, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Patch patch = HanselCrashReporter.getPatch(HotelShortlistsActivity.class, "onOptionsItemSelected", android.view.MenuItem.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
        }
        // The whole city shortlist is deleted only after the user confirms in this dialog.
        if (item.getItemId() == R.id.shortlistCityDeleteIcon) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(self).setMessage(getString(R.string.you_are_about_to_permanently_delete_this_shortlist));
            builder2.setPositiveButton("DELETE",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", android.content.DialogInterface.class, int.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, which}).toPatchJoinPoint());
                                return;
                            }
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("d", subGroupName);
                            // The deletion event is logged before the subgroup is removed, and
                            // then the screen closes.
                            addEventsToLogs(LocalyticsConstants.SHORTLIST_DELETED,hm,false);
                            ShortListUtils.removeSubGroupo(self, ShortListModel.ShortListModelType.HOTEL, "my list", subGroupName);
                            finish();
                        }
                    }
            );
            builder2.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", android.content.DialogInterface.class, int.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dialog, which}).toPatchJoinPoint());
                                return;
                            }
                            // Cancel only closes the dialog; the shortlist is left untouched.
                            dialog.dismiss();
                        }
                    });
            // The back key also dismisses the dialog without deleting anything.
            builder2.setCancelable(true);
            final AlertDialog alertDialog = builder2.create();
            alertDialog.show();
            // getButton returns the button only after show() has created it, so the color is set
            // after showing.
            Button bq = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            bq.setTextColor(getResources().getColor(R.color.shortlist_delete_text_color));

        }
        // Every item, including the delete icon, falls through to the base handler, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

}
