/*
 * Shows the local events listing: it loads an events response from a local cache or from the
 * network, parses it, and fills a recycler list with tabs for filtering by category. onCreateView
 * binds the views, and onActivityCreated runs showUI. showUI runs updateUI, which either hands a
 * cached response straight to dataReceived or starts a request whose EventsResponseHandler caches
 * the reply and then calls dataReceived. dataReceived checks the reply with validJson, builds the
 * category map and the adapter, and logs analytics. The fields eventList, currentList,
 * collectionsMap and categoryList are set there and read later by tab selection, item clicks and
 * the logging helpers, so those callbacks rely on data having arrived first. Empty or failed
 * responses show the no-city layout instead of the list.
 */
package com.quanetia.android.local.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.component.widgets.HeaderDecorator;
import com.quanetia.android.component.widgets.HeaderRecyclerView;
import com.quanetia.android.custom.view.CTTabLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.model.srp.LclCollectionCategories;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.model.srp.LclTrendingCollection;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.adapter.EventsRecyclerAdapter;
import com.quanetia.android.local.events.model.LclCollectionsEvent;
import com.quanetia.android.local.events.model.LclEventsApiModel;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@HanselInclude
public class LclEventsFragment extends HomeTabsBaseFragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, OnLocalRecycleViewClickListener, DataReceiver {

    @Bind(R.id.lthf_recycler_View)
    HeaderRecyclerView recyclerView;
    @Bind(R.id.lthf_tab_layout_parent)
    LinearLayout tabLayoutParent;
    @Bind(R.id.searchFab)
    FloatingActionButton searchFab;
    @Bind(R.id.lthf_tab_layout)
    CTTabLayout collectionTabLayout;
    @Bind(R.id.dynamic)
    View dynamicView;
    @Bind(R.id.noCityLyt)
    RelativeLayout noCityLyt;
    @Bind(R.id.noLctn)
    ImageView noLctnIv;
    @Bind(R.id.no_city_info_txt)
    TextView noCityInfoTxt;
    @Bind(R.id.cityPick)
    Button cityPick;
    private EventsRecyclerAdapter adapter;
    /**
     * Maps a category name to its events, filled by LclEventsUtils.getGridEventList. The "All"
     * entry seeds the list shown on first load.
     */
    private HashMap<String, ArrayList<LclCollectionsEvent>> collectionsMap;
    private LclCollectionCategories selectedCollection;
    /**
     * Guards showUI so that updateUI runs only once for each view creation. onCreateView resets it
     * to false.
     */
    private boolean isUILoaded = false;
    private String selectedCategory;
    private Activity mContext;
    ArrayList<LclCollectionCategories> categoryList;
    ArrayList<String> wishlistIds;
    private boolean userScrollChange;
    /**
     * Last raw response passed to dataReceived, kept so that failures can log it.
     */
    String response = null;
    /**
     * Last carousel scroll state. It starts at -1 so the first state change can never count as a
     * user swipe.
     */
    int previousState = -1;
    /**
     * Set in onResume and used to report the time spent on this screen.
     */
    long screenStartTime = 0;
    LclEventPreferenceManager eventPreferenceManager;
    /**
     * List instance that the adapter displays. Tab selection replaces its contents in place, so it
     * must not be reassigned after the adapter is built.
     */
    ArrayList<LclCollectionsEvent> currentList = null;
    LclEventsApiModel eventList = null;

    /**
     * Inflates the layout and shows the dynamic view while hiding the list and the no-city layout
     * until dataReceived switches them. The search button is shown, and listened to, only when
     * universal search is enabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View genView = inflater.inflate(R.layout.lcl_evnts_fragment, container, false);
        ButterKnife.bind(this, genView);
        PreferencesManager.instance().setItinerary("");
        isUILoaded = false;
        dynamicView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noCityLyt.setVisibility(View.GONE);
        if (LocalPropertyUtil.isUniversalSearchEnabled()) {
            searchFab.setVisibility(View.VISIBLE);
            searchFab.setOnClickListener(this);
        } else {
            searchFab.setVisibility(View.GONE);
        }
        PreferencesManager.instance().setItinerary("");
        // Wishlist ids are read once here and passed to the adapter. onResume refreshes this same
        // list when the count changes.
        wishlistIds = WishListUtil.getWishListIds();
        return genView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // mContext must be set before showUI runs, because updateUI and dataReceived use it for
        // dialogs, requests and casts.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);
        eventPreferenceManager = LclEventPreferenceManager.instance();
        CleartripLocationUtil.fetchAreaFromLatLng(this.getActivity());
        showUI();

    }

    @Override
    public void showUI() {
        if (!isUILoaded) {
            dynamicView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateUI();
            isUILoaded = true;
        }
    }

    /**
     * The cache key used here matches the key that EventsResponseHandler writes and that validJson
     * deletes on bad data. That makes the cache hit path skip both the progress dialog and the
     * request.
     */
    public void updateUI() {
        String response = new CacheDbController(getActivity()).fetchValue("lcl_evnts_srp_res_key");
        if (response != null) {
            dataReceived(response);
        } else {
            CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
            Activity activity = this.getActivity();
            // The progress dialog is shown only when the host is the home activity and its
            // animation is not running. With any other host the request proceeds without a dialog.
            if ((activity instanceof CleartripHomeActivity && !((CleartripHomeActivity) activity).isAnimationRunning)) {
                CleartripUtils.showProgressDialog(mContext, getString(R.string.progress_bar_srp_events));
            }


            // Request parameters combine the country and currency map with the selected city and
            // editorial=true.
            HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
            params.put("city", LclPrefManager.instance().getCity().getCity());
            params.put("editorial", "true");

            client.get(mContext, "lcl_event_srp", params, new EventsResponseHandler(getActivity(), this));
        }
    }


    /**
     * Renders a response on both the cache path and the network path, and always hides the
     * progress dialog at the end, even on failure.
     */
    @Override
    public void dataReceived(String response) {

        this.response = response;

        dynamicView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        try {

            // validJson also deserializes into eventList and shows the no-city layout when the
            // response has neither categories nor events. Nothing below runs in that case.
            if (!TextUtils.isEmpty(response) && validJson(response, true)) {
                eventList =
                        CleartripSerializer.deserialize(
                                response
                                , LclEventsApiModel.class, "deserialize TTD collections => showUI => LclTtdHomeFragment ");
                LclPrefManager.instance().setLclEventCollectionsApiModel(eventList);

                if (validJson(response, true)) {

                    if (eventList != null) {
                        LclPrefManager.instance().setSid(eventList.getSid());
                        if (!TextUtils.isEmpty(eventList.getScr())) {
                            PreferencesManager.instance().setSellCurrency(eventList.getScr());
                        }
                        HashMap<String, Object> homeDetailsLog = getHomeLogMap();
                        // The cast assumes the host is a NewBaseActivity. Otherwise the exception
                        // is caught by the outer catch, which skips the rest of the setup.
                        NewBaseActivity baseActivity = (NewBaseActivity) mContext;
                        baseActivity.addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_VIEWED, homeDetailsLog, false);

                    }

                    categoryList = new ArrayList<>();
                    collectionsMap = LclEventsUtils.getGridEventList(eventList, categoryList);
                    if (collectionsMap != null) {
                        // Copies the "All" entry so that later tab switches clear and refill
                        // currentList without changing the lists held in collectionsMap.
                        currentList = new ArrayList<>(collectionsMap.get("All"));
                        selectedCategory = "All";
                    }


                    // Tabs are built only when there are at least two categories. With one
                    // category or none, the whole tab strip is hidden.
                    if (categoryList != null && categoryList.size() > 1) {
                        collectionTabLayout.removeAllTabs();
                        ArrayList<String> titleList = new ArrayList<>(categoryList.size());
                        for (LclCollectionCategories data : categoryList) {
                            titleList.add(data.getName());
                        }
                        collectionTabLayout.setUpLocalDefaultCustomTabs(titleList, false);
                        collectionTabLayout.selectTabAt(titleList.indexOf(selectedCategory));
                        // The listener is attached after the initial selection, so on the first
                        // load that selection does not go through onTabSelected.
                        collectionTabLayout.setOnTabSelectedListener(this);

                    } else {
                        tabLayoutParent.setVisibility(View.GONE);

                    }

                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(
                            new LinearLayoutManager(
                                    getContext(),
                                    LinearLayoutManager.VERTICAL, false));

                    try {

                        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                                // Logs a page activity entry with page code "e" on every scroll
                                // state change, not only when scrolling stops.
                                logLocalHomePageActivity("e");


                            }


                        });

                    } catch (Exception e) {
                        CleartripUtils.handleException(e);


                    }

                    // The adapter holds currentList itself, which is why onTabSelected can update
                    // it with notifyDataSetChanged alone.
                    adapter = new EventsRecyclerAdapter(currentList, null, mContext, false, wishlistIds, this);
                    if(null != eventList.getEditorial())
                        adapter.setUpEditorial(eventList.getEditorial());


                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new HeaderDecorator(adapter, 0));
                    // Links the tab strip to the list's scrolling, together with the header
                    // decoration added just above.
                    recyclerView.setSynchronizedView(tabLayoutParent);
                    // City for analytics comes from the first event when it has a non-empty city
                    // name; otherwise "NA" is sent.
                    String cityName = "NA";
                    if (eventList != null && eventList.getEvents() != null && !eventList.getEvents().isEmpty() && eventList.getEvents().get(0) != null && !TextUtils.isEmpty(eventList.getEvents().get(0).getCityName())) {
                        cityName = eventList.getEvents().get(0).getCityName();
                    }


                    AnalyticsHelper.logCleverTapLocalPageViewed(mContext, AnalyticsHelper.getDefaultLocalPageViewedMap("event home viewed", cityName));

                    Bundle parameters = new Bundle();
                    parameters.putString("fb_content_type", Product.LOCAL_EVENTS.getName());
                    parameters.putString("fb_content_id", "3");
                    CleartripUtils.logEventsToFacebookWithParam(mContext, "fb_mobile_content_view", parameters);

                }
            }

        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "res", response);
            CleartripUtils.handleException(e);

        }

        CleartripUtils.hideProgressDialog(mContext);

    }

    @Override
    public void onCollectionClicked(@Nullable LclCollection lclCollection, int position) {

    }

    /**
     * position indexes currentList, so it refers to the event in the currently selected tab.
     */
    @Override
    public void onItemClick(View view, int position) {


        try {
            LclPrefManager.instance().setIsPougc("n");
            LclCollectionsEvent eventData = currentList.get(position);
            AnalyticsHelper.logCleverTapLocalSearch(mContext, "event search", "event", eventData.getName(), eventData.getCityName());

            int eventId = eventData.getId();
            try {
                // Records the clicked category for later screens. If building it fails, an empty
                // model is stored so that no stale value remains.
                CollectionClickedModel collectionClickedModel = new CollectionClickedModel();
                collectionClickedModel.setId("");
                collectionClickedModel.setName(selectedCategory);
                collectionClickedModel.setSource("category");
                collectionClickedModel.setProduct(Product.LOCAL_EVENTS.getName());
                LclPrefManager.instance().setCollectionClickedModel(collectionClickedModel);
            } catch (Exception e) {
                LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                CleartripUtils.handleException(e);
            }


            // Starts loading the event's details by its id; the rest of this method only logs
            // analytics.
            LclEventsUtils.makeEventDetailApiCall(mContext, eventId);
            ArrayMap<String, Object> clevertapLogMap = AnalyticsHelper.getDefaultLocalPageViewedMap("event home viewed", (eventList != null && eventList.getEvents() != null && eventList.getEvents().get(0) != null && !TextUtils.isEmpty(eventList.getEvents().get(0).getCityName())) ? eventList.getEvents().get(0).getCityName() : "NA");

            clevertapLogMap.put("next event type", "event search");
            // Time spent is measured from screenStartTime, which onResume sets.
            clevertapLogMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, clevertapLogMap);

            if (mContext instanceof NewBaseActivity) {
                NewBaseActivity baseActivity = (NewBaseActivity) mContext;
                HashMap<String, Object> logMap = getLogMap(position);
                logMap.put("pougc", LclPrefManager.instance().getIsPougc());

                baseActivity.addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_DETAILS_CLICKED, logMap, false);
            }
        } catch (Exception e) {

            CleartripUtils.handleException(e);
            Crashlytics.log(Log.ERROR, "position :: onitemclick ", position + " :: " + response);

        }


        // Runs even when the block above failed, so the click position and collection type are
        // always stored for later logging.
        eventPreferenceManager.clearClevertapLogMapValues();
        ArrayMap<String, Object> logMap = new ArrayMap<>();
        logMap.put("srp position", position);
        logMap.put("collection type", "collection");

        eventPreferenceManager.setClevertapLogMap(logMap);

        logLocalHomePageActivity("e");
    }

    /**
     * Assumes the parent fragment is a LocalFragment. Only the click event log call is guarded by
     * a try.
     */
    @Override
    public void onCityPickerClicked() {
        ((LocalFragment) this.getParentFragment()).launchCityPick(false);

        try {
            ((LocalFragment) this.getParentFragment()).logCleverTapCityClickEvent();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        AnalyticsHelper.logCleverTapCityPickerClickedAction(mContext);

    }

    /**
     * Logs a carousel page change only when viewPagerOnPageScrollStateChanged flagged a user
     * swipe. Resetting the flag keeps pages changed in code from being logged.
     */
    @Override
    public void viewPagerOnPageSelected(int position, LclEditorialModel editorialModel) {

       if (userScrollChange) {

           // Source code: "m" when the item has offer details, "s" for an EVENTS product item, "c"
           // for any other item, and an empty string when the model is null.
           String sourcePageName = "";
           if (editorialModel != null) {
               if (!TextUtils.isEmpty(editorialModel.getOfferDetails())) {
                   sourcePageName = "m";
               } else if (!TextUtils.isEmpty(editorialModel.getProduct()) && editorialModel.getProduct().equalsIgnoreCase("EVENTS")) {
                   sourcePageName = "s";
               } else {
                   sourcePageName = "c";
               }
           }
           NewBaseActivity baseActivity = (NewBaseActivity) mContext;

           baseActivity.addEventsToLogs(LocalyticsConstants.EVENT_CAROUSAL_EDITORIAL_HORIZONTAL_SCROLL, LclCmnUtils.getEditorialLogMap(editorialModel,sourcePageName), baseActivity.appRestoryedBySystem);

           userScrollChange = false;
           logLocalHomePageActivity("e");
       }


    }

    @Override
    public void viewPagerOnPageScrollStateChanged(int state) {
        // a drag followed by settling means the user swiped the carousel
        if (previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userScrollChange = true;

        }
        // Recorded after the check so that the next call compares against this state.
        previousState = state;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the home page log map. eventList must be non-null, which dataReceived checks before
     * calling. Editorial items whose ids appear in the cp list are counted as offers (type
     * "offer", mpe), events (product "EVENTS", spe) or other items (cpe). Ids are joined with a
     * trailing comma, so ids 4 and 9 give "4,9,". A count of zero is logged as -1 with ids "NA".
     */
    private HashMap<String, Object> getHomeLogMap() {
        HashMap<String, Object> logMap = new HashMap<>();
        int cpeCount = 0, speCount = 0, mpeCount = 0, trendingCoCnt;
        StringBuffer cpeBuffer = new StringBuffer(), mpeBuffer = new StringBuffer(), speBuffer = new StringBuffer(), trendingCoIdsBuffer = new StringBuffer();

        if (eventList.getEditorial() != null && eventList.getEditorial().getEdi() != null) {
            if (eventList.getEditorial().getEvnts() != null && eventList.getEditorial().getEvnts().getCp() != null) {
                ArrayList<Integer> cpIds = eventList.getEditorial().getEvnts().getCp();
                for (LclEditorialModel editorialModel : eventList.getEditorial().getEdi()) {
                    if (cpIds.contains(editorialModel.getId())) {
                        if ("offer".equals(editorialModel.getType())) {
                            ++mpeCount;
                            mpeBuffer.append(editorialModel.getId()).append(",");
                        } else if ("EVENTS".equals(editorialModel.getProduct())) {
                            ++speCount;
                            speBuffer.append(editorialModel.getId()).append(",");
                        } else {
                            ++cpeCount;
                            cpeBuffer.append(editorialModel.getId()).append(",");
                        }
                    }
                }
            }
        }

        if (cpeCount > 0) {
            logMap.put("cpe", cpeCount);
            logMap.put("cpeids", cpeBuffer.toString());
        } else {
            logMap.put("cpe", -1);
            logMap.put("cpeids", "NA");
        }

        if (speCount > 0) {
            logMap.put("spe", speCount);
            logMap.put("speids", speBuffer.toString());
        } else {
            logMap.put("spe", -1);
            logMap.put("speids", "NA");
        }

        if (mpeCount > 0) {
            logMap.put("mpeids", mpeBuffer.toString());
            logMap.put("mpe", mpeCount);
        } else {
            logMap.put("mpeids", "NA");
            logMap.put("mpe", -1);
        }

        // Trending collections are counted from the editorial p list. If the list is absent or
        // empty, -1 and "NA" are logged.
        if (eventList.getEditorial() != null && eventList.getEditorial().getEvnts() != null
        && eventList.getEditorial().getEvnts().getP() != null && eventList.getEditorial().getEvnts().getP().getColns() != null) {
            trendingCoCnt = eventList.getEditorial().getEvnts().getP().getColns().size();
            for (LclTrendingCollection trendingCol : eventList.getEditorial().getEvnts().getP().getColns()) {
                trendingCoIdsBuffer.append(String.valueOf(trendingCol.getId())).append(",");
            }
            if (trendingCoCnt > 0) {
                logMap.put("pec", trendingCoCnt);
                logMap.put("peids", trendingCoIdsBuffer.toString());
            } else {
                logMap.put("pec", -1);
                logMap.put("peids", "NA");
            }
        } else {
            logMap.put("pec", -1);
            logMap.put("peids", "NA");
        }

        // ncp is the number of events, or -1 when the events list is null.
        logMap.put("ncp", eventList.getEvents() != null ? eventList.getEvents().size() : -1);
        logMap.put("pn", "e");
        return logMap;
    }

    /**
     * With isSuccess true, the response is deserialized into the eventList field as a side effect.
     * It is invalid when both categories and events are null. With isSuccess false, the response
     * is read as an error body. It is invalid when it has error codes, or when
     * CheckInternetConnection returns true. Any parse exception also makes it invalid.
     */
    public boolean validJson(String response, boolean isSuccess) {
        boolean isValid = true;
        try {

            if (isSuccess) {
                eventList =
                        CleartripSerializer.deserialize(
                                response
                                , LclEventsApiModel.class, "deserialize TTD collections => showUI => LclTtdHomeFragment ");


                if (eventList.getCategories() == null && eventList.getEvents() == null) {
                    noCityInfoTxt.setText(getString(R.string.we_dont_have_any_activity_in) + LclPrefManager.instance().getCity().getCity());
                    isValid = false;
                }


            } else {
                LclErrorResponse errorResponse = CleartripSerializer.deserialize(response, LclErrorResponse.class, "validJson");
                if (null != errorResponse && errorResponse.getLclErrorCodes() != null && !errorResponse.getLclErrorCodes().isEmpty()) {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isValid = false;
                } else if (CleartripUtils.CheckInternetConnection(mContext)) {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isValid = false;
                }
                // The error is logged whichever branch decided validity, including when the
                // response stays valid.
                LclCmnUtils.logLocalAppError(errorResponse, "e", getString(R.string.error_msg_home_screen));
            }
        } catch (Exception e) {

            noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
            Crashlytics.log(Log.ERROR, "res", response);
            CleartripUtils.handleException(e);
            isValid = false;
        }

        // On invalid data, the cached response is deleted so the next updateUI asks the server
        // again. The stored response is cleared, and the no-city layout is shown with a button
        // that asks the parent LocalFragment to pick another city.
        if (!isValid) {
            new CacheDbController(getActivity()).deleteValue("lcl_evnts_srp_res_key");
            eventPreferenceManager.setLclEventsApiResponse(null);

            noLctnIv.setImageResource(R.drawable.lcl_exclamation);
            cityPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LocalFragment) LclEventsFragment.this.getParentFragment()).pickAnotherCity();
                }
            });
            noCityLyt.setVisibility(View.VISIBLE);
            searchFab.setVisibility(View.GONE);

        }
        return isValid;
    }

    /**
     * Clears the stored log map first, so that a failed build leaves nothing from an earlier
     * click. The map is stored again only after every field has been filled. If an exception
     * occurs, the partly filled map is returned but not stored.
     */
    private HashMap<String, Object> getLogMap(int pos) {
        eventPreferenceManager.clearLogMapValues();

        HashMap<String, Object> logMap = new HashMap<>();


        try {
            // With no list, or a position beyond its size, an empty map is returned.
            if (currentList == null || currentList.size() < pos) {
                return logMap;
            }
            LclCollectionsEvent eventData = currentList.get(pos);


            // Defaults for the fields that describe a collection, which this screen has none of.
            logMap.put("eid", -1);
            logMap.put("en", "NA");
            logMap.put("et", "NA");
            logMap.put("cid", -1);
            logMap.put("cn", "NA");
            logMap.put("pn", "e");

            logMap.put("pa", String.valueOf(pos));
            logMap.put("aid", String.valueOf(eventData.getId()));
            logMap.put("an", eventData.getName());
            logMap.put("lat", eventData.getLocation().getLat());
            logMap.put("lng", eventData.getLocation().getLon());
            logMap.put("loc", eventData.getVenue());
            logMap.put("strt", eventData.getStart_Date());
            logMap.put("end", eventData.getEnd_Date());
            logMap.put("dx", LclCmnUtils.getDxForLog(eventData.getStart_Date()));
            logMap.put("stym", DateUtils.getTimeFromYyyyMMddHHmmss(eventData.getStart_Date()));
            eventPreferenceManager.setLogMap(logMap);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return logMap;
    }

    /**
     * Only the search button is given this listener. It logs the tap and opens universal search
     * for events with request code 8892.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchFab:
                HashMap<String, Object> launchEventParams = new HashMap<>();
                launchEventParams.put("product", "events");
                NewBaseActivity baseActivity = (NewBaseActivity) mContext;
                baseActivity.addEventsToLogs(LocalyticsConstants.SEARCH_ICON_TAPPED, launchEventParams, baseActivity.appRestoryedBySystem);
                Intent localSearchResult = new Intent(getActivity(), LclUniversalSearchResultsActivity.class);
                localSearchResult.putExtra("product", "events");
                startActivityForResult(localSearchResult, 8892);
                break;
        }
    }

    //region Tab call backs
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match categoryList order because the tabs were built from that list. The
        // chosen category's events replace the contents of the shared currentList.
        selectedCollection = categoryList.get(tab.getPosition());
        currentList.clear();
        currentList.addAll(collectionsMap.get(selectedCollection.getName()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    //endregion

    public void logLocalHomePageActivity(String pg) {

        try {
            HashMap<String, Object> logMapLocalPage = new HashMap<>();
            logMapLocalPage.put("pn", pg);
            String city = LclPrefManager.instance().getCity().getCity();
            if (city != null)
                logMapLocalPage.put("cty", city);
            else
                logMapLocalPage.put("cty", "NA");
            logMapLocalPage.put("search_type", "event");
            NewBaseActivity baseActivity = (NewBaseActivity) mContext;

            baseActivity.addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, logMapLocalPage, baseActivity.appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The wishlist is reloaded only when the stored count differs from the local id list size,
        // and the adapter then updates its favourite icons.
        long wishCount = WishListUtil.getWishListCount();

        if (wishlistIds == null) {
            wishlistIds = new ArrayList<>();
        }

        if (wishCount != wishlistIds.size()) {
            wishlistIds.clear();
            wishlistIds.addAll(WishListUtil.getWishListIds());
            if (adapter != null) {
                adapter.changeFavIcon(wishCount);
                adapter.notifyDataSetChanged();
            }
        }

        // Resetting this on each resume means time spent covers only the current visit.
        screenStartTime = System.currentTimeMillis();

    }

    @Override
    public void onBackPressed() {

        try {

            // Logs leaving the page, with "NA" as the next event type and the time spent since the
            // last resume.
            ArrayMap<String, Object> clevertapLogMap = AnalyticsHelper.getDefaultLocalPageViewedMap("event home viewed", (eventList != null && eventList.getEvents() != null && eventList.getEvents().get(0) != null && !TextUtils.isEmpty(eventList.getEvents().get(0).getCityName())) ? eventList.getEvents().get(0).getCityName() : "NA");

            clevertapLogMap.put("next event type", "NA");
            clevertapLogMap.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, clevertapLogMap);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Handles the events request. Success caches the body and passes it to the DataReceiver, while
     * failure decides between a toast and a retry dialog.
     */
    @HanselInclude
    class EventsResponseHandler extends CleartripHttpResponseHandler {
        Context context;
        DataReceiver receiver;

        public EventsResponseHandler(Context context, DataReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
        }

        @Override
        public void onSuccess(String response) {
            // The reply is cached before dataReceived runs, so validJson can delete the entry
            // again if the data turns out to be invalid. The expiry is the configured minute count
            // in milliseconds: for example, 15 minutes gives 900000.
            eventPreferenceManager.setLclEventsApiResponse(response);
            CacheDbController dbController = new CacheDbController(context);
            dbController.insertValue("lcl_evnts_srp_res_key", response, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclEvntsResponseLoadingTime()));
            receiver.dataReceived(response);
        }

        @Override
        public void onFailure(Throwable error, String response) {
            try {
                // A message is shown only when validJson did not already show the error layout.
                // The toast appears when CheckInternetConnection returns true, and the retry
                // dialog otherwise.
                if (validJson(response, false)) {
                    if (CleartripUtils.CheckInternetConnection(context)) {
                        Toast.makeText(context, getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
                    } else {
                        CleartripDeviceUtils.showNoInternetDialogBox(context, false, getString(R.string.try_again), new IStatusListener() {
                            @Override
                            public void okListener() {
                                // Retry calls updateUI directly, bypassing the isUILoaded guard in
                                // showUI.
                                updateUI();
                            }

                            @Override
                            public void cancelListener() {

                            }
                        });
                    }
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, "res", response);
                CleartripUtils.handleException(e);
            } finally {
                // The dialog is hidden in every case, because failures do not reach the hide call
                // in dataReceived.
                CleartripUtils.hideProgressDialog(context);
            }
        }
    }
    /**
     * Adapter with a fixed number of empty rows; onBindViewHolder puts no data into them. Every
     * row shares one view type, chosen by isHorizontal: the landscape layout when horizontal, the
     * list item layout otherwise.
     */
    @HanselInclude
    public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;
        Context mContext;
        boolean isHorizontal = false;
        int LANDSCAPE = 0;
        int PORTRAIT = 1;

        public EmptyAdapter(Context context, int itemCount, boolean isHorizontal) {
            this.mContext = context;
            this.count = itemCount;
            this.isHorizontal = isHorizontal;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView;
            if (viewType == LANDSCAPE) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.lcl_empty_landscape, parent, false);
            } else {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.lcl_empty_list_item, parent, false);
            }

            return new EmptyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return isHorizontal ? LANDSCAPE : PORTRAIT;
        }


        class EmptyViewHolder extends RecyclerView.ViewHolder {
            View view;

            public EmptyViewHolder(View itemView) {
                super(itemView);
                this.view = itemView;
            }
        }

    }
}
