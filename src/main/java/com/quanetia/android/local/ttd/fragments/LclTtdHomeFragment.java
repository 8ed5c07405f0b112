/*
 * Displays a city's things-to-do collections as a list with optional category tabs, loading the
 * collections response from a local cache or, on a cache miss, from the network. onCreateView
 * binds the views and shows a loading view, then onActivityCreated stores the host activity as
 * mContext and calls showUI, which runs updateUI once per created view. Cached or fetched text
 * goes to responsePaint, which deserializes it, stores the model in the shared preference manager,
 * checks it with validJson and then builds the tabs, the adapter and the analytics. When the data
 * is unusable, validJson swaps in an error layout and discards the cache. Tab, click and pager
 * callbacks later read the category map and the stored model, and log analytics events.
 */
package com.quanetia.android.local.ttd.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import androidx.fragment.app.FragmentActivity;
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
import com.quanetia.android.local.common.adapters.CollectionsGridRecyclerAdapter;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.model.srp.LclCollectionCategories;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.common.utils.LclLocalyticsConstants;
import com.quanetia.android.local.common.utils.LclCollectionUtils;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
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
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Shows the things-to-do collections of the selected city, grouped into category tabs.
 */
@HanselInclude
public class LclTtdHomeFragment extends HomeTabsBaseFragment implements
        TabLayout.OnTabSelectedListener, View.OnClickListener,
        OnLocalRecycleViewClickListener {

    /**
     * Filled by the generated view binder from the inflated layout. None of these fields can be
     * used before onCreateView has bound them.
     */
    @Bind(R.id.lthf_recycler_View)
    HeaderRecyclerView recyclerView;
    @Bind(R.id.lthf_tab_layout)
    CTTabLayout collectionTabLayout;
    @Bind(R.id.lthf_tab_layout_parent)
    LinearLayout tabLayoutParent;

    @Bind(R.id.searchFab)
    FloatingActionButton searchFab;

    /**
     * Loading placeholder. It stays visible until responsePaint or the error path in validJson
     * hides it.
     */
    @Bind(R.id.dynamic)
    View dynamicView;

    /**
     * Error layout. It is hidden at creation and shown only by validJson when the data is
     * rejected.
     */
    @Bind(R.id.noCityLyt)
    RelativeLayout noCityLyt;

    @Bind(R.id.noLctn)
    ImageView noLctnIv;

    @Bind(R.id.no_city_info_txt)
    TextView noCityInfoTxt;

    @Bind(R.id.cityPick)
    Button cityPick;

    /**
     * Tab labels in tab order, so a tab's position indexes straight into this list in
     * onTabSelected. The list is rebuilt on each painted response.
     */
    ArrayList<String> categoryList;
    /**
     * Collections keyed by category label. The key "All" holds the unfiltered list that is shown
     * first.
     */
    private HashMap<String, ArrayList<LclCollection>> collectionsMap;

    /**
     * Label of the tab currently shown. responsePaint sets it to "All", and it is read back when a
     * collection is clicked.
     */
    private String selectedCategory;
    /**
     * Last pager scroll state. A drag followed by settling sets userScrollChange, which
     * viewPagerOnPageSelected consumes so that each user swipe logs one event.
     */
    private int previousState;
    private boolean userScrollChange;

    private Context mContext;
    private CollectionsGridRecyclerAdapter adapter;
    /**
     * Guards showUI so the load runs once per created view. onCreateView resets it because the
     * fragment instance can outlive its view, and the new views must be loaded again.
     */
    boolean isUILoaded = false;
    /**
     * Set on every resume and used to compute the time spent when the user leaves through a
     * collection click or a back press.
     */
    private long screenStartTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lcl_ttd_home_frag, container, false);
        ButterKnife.bind(this, rootView);

        isUILoaded = false;
        LocalFragment.localyticsActFirstTimeEvent = true;
        PreferencesManager.instance().setItinerary("");

        // Starts on the loading view. The list stays hidden until a response is painted.
        dynamicView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        noCityLyt.setVisibility(View.GONE);
        // The search button is wired up only when universal search is enabled, so onClick receives
        // search taps only in that case.
        if (LocalPropertyUtil.isUniversalSearchEnabled()){
            searchFab.setVisibility(View.VISIBLE);
            searchFab.setOnClickListener(this);
        }else{
            searchFab.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Only the search button is handled. It logs the tap with the product tag "ttd" and opens
     * universal search for the same product, expecting a result back.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.searchFab:
                HashMap<String,Object> eventsMap = new HashMap<>();
                eventsMap.put("product", "ttd");
                ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.SEARCH_ICON_TAPPED, eventsMap, ((NewBaseActivity)mContext).appRestoryedBySystem);
                final Intent searchIntent = new Intent(getActivity(),  LclUniversalSearchResultsActivity.class);
                searchIntent.putExtra("product", "ttd");
                startActivityForResult(searchIntent, 8892);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // Captured first, because updateUI, the response handler and every analytics call use
        // mContext. The casts to NewBaseActivity elsewhere rely on the host being that type.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);
        CleartripLocationUtil.fetchAreaFromLatLng(getActivity());

        showUI();
    }

    @Override
    public void showUI() {
        // Shows the loading view again before updateUI, which may paint at once from the cache or
        // later from the network.
        if (!isUILoaded) {
            dynamicView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            updateUI();
            isUILoaded = true;
        }
    }

    protected Intent getIntentFrmFragment() {
        return getActivity().getIntent();
    }

    /**
     * Loads the collections from the cache or the api and populates them into the recyclerview
     */
    public void updateUI() {

        // A cached response under this key skips the network and is painted at once. The success
        // handler writes the entry with a limited lifetime, and validJson deletes it when the data
        // is rejected.
        CacheDbController cacheDbController = new CacheDbController(mContext);
        String response = cacheDbController.fetchValue("lcl_ttd_srp_res_key");

        if (response != null) {
            responsePaint(response);
        } else {

            final CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();

            FragmentActivity activity = getActivity();
            // The progress dialog is shown only when the host is the home activity and its
            // animation is not running. Any other host loads with just the placeholder view.
            if (activity instanceof CleartripHomeActivity) {
                if (!((CleartripHomeActivity) activity).isAnimationRunning) {
                    CleartripUtils.showProgressDialog(mContext, getString(R.string.progress_bar_srp));
                }


            }

            // Query parameters are the country and currency map plus the selected city name and
            // editorial=true. responsePaint later passes the response's editorial entries to the
            // adapter.
            HashMap<String, String> params = LocalUtils.getCountryCurrencyMap();
            params.put("city", LclPrefManager.instance().getCity().getCity());
            params.put("editorial", "true");

            // The handler is an inner class, so its callbacks run against this fragment's fields
            // and methods.
            httpClient.get(getContext(), "lcl_ttd_srp", params,
                    new TtdSrpResponseHandler());
        }

    }

    @HanselInclude
    class TtdSrpResponseHandler extends CleartripHttpResponseHandler {

        @Override
        public void onSuccess(String response) {
            CacheDbController cacheDbController = new CacheDbController(
                    getActivity());
            // The lifetime is a minutes property converted to milliseconds: 30 gives 1,800,000 ms.
            // Cached before painting, so validJson can drop a response that it rejects.
            cacheDbController.insertValue("lcl_ttd_srp_res_key",
                    response,
                    (TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclTtdResponseLoadingTime())));

            responsePaint(response);

            CleartripUtils.hideProgressDialog(mContext);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            try {
                boolean res = validJson(content, false);
                if (res) {

                    // Connectivity is checked again here, so a connection restored since validJson
                    // ran gets a toast instead of the retry dialog.
                    if (CleartripUtils.CheckInternetConnection(mContext)) {
                        Toast.makeText(mContext, getString(R.string.oops_something_went_wrong_please),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        CleartripDeviceUtils.showNoInternetDialogBox(
                                mContext, false,
                                getString(R.string.try_again), new IStatusListener() {

                                    @Override
                                    public void okListener() {
                                        updateUI();
                                    }

                                    @Override
                                    public void cancelListener() {
                                    }
                                });
                    }
                }

                CleartripUtils.hideProgressDialog(mContext);
            } catch (Exception e) {
                // Writes the raw failure body to the crash log before handing the exception to the
                // common handler.
                Crashlytics.log(Log.ERROR, "res", content);
                CleartripUtils.handleException(e);
            }

        }

    }

    public void responsePaint(String collectionsResponse) {
        // Returns at once when the fragment is detached, since the steps below touch views,
        // resources and the host activity.
        if (!isAdded()) {
            return;
        }
        dynamicView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        LclCollectionsApiModel collectionsApiModel = CleartripSerializer.deserialize(collectionsResponse, LclCollectionsApiModel.class, "deserialize TTD collections => showUI => LclTtdHomeFragment ");
        // Stored before validJson because validJson reads the model back from the preference
        // manager. If the data is rejected, validJson sets it back to null.
        LclPrefManager.instance().setLclTTDCollectionsApiModel(collectionsApiModel);

        boolean isValid = validJson(collectionsResponse, true);

        if (isValid) {

            if (collectionsApiModel != null) {
                LclPrefManager.instance().setSid(collectionsApiModel.getSid());
                if (!TextUtils.isEmpty(collectionsApiModel.getScr())) {
                    PreferencesManager.instance().setSellCurrency(collectionsApiModel.getScr());
                }
                // The home-page event is logged only when the helper builds a non-empty map.
                HashMap<String, Object> eventsMap = LclCmnUtils.getHomePageEvent(collectionsApiModel, Product.LOCAL_TTD);
                if (!eventsMap.isEmpty()){
                    ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_VIEWED, eventsMap, ((NewBaseActivity)mContext).appRestoryedBySystem);
                }
            }

            categoryList = new ArrayList<String>();
            // A fresh list goes to the grouping utility together with the model, and the tab
            // labels are read from that list afterwards.
            collectionsMap = LclCollectionUtils.getGridCollectionList(collectionsApiModel, categoryList);

            ArrayList<LclCollection> collectionList = null;

            if (collectionsMap != null) {
                collectionList = collectionsMap.get("All");
                selectedCategory = "All";
            }

            // Tabs appear only with at least two labels. With one label or none, the whole tab bar
            // is hidden and the list shows just the "All" collections. For example, the labels
            // All, Tours and Food give three tabs with All selected.
            if (categoryList != null && categoryList.size() > 1) {
                collectionTabLayout.removeAllTabs();
                collectionTabLayout.setUpLocalDefaultCustomTabs(categoryList, false);

                collectionTabLayout.selectTabAt(categoryList.indexOf(selectedCategory));
                collectionTabLayout.setOnTabSelectedListener(this);
            } else {
                tabLayoutParent.setVisibility(View.GONE);
            }

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            try {
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(final RecyclerView view, final int scrollState) {
                        super.onScrollStateChanged(view, scrollState);
                    }
                });
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // The adapter starts with the "All" list. Editorial entries come from the model just
            // stored in the preference manager, so they are skipped when that model is null.
            adapter = new CollectionsGridRecyclerAdapter(getActivity(), collectionList, Product.LOCAL_TTD);
            adapter.setCollectionsAdapterListener(this);
            LclCollectionsApiModel ttdApiModel = LclPrefManager.instance().getLclTTDCollectionsApiModel();
            if (ttdApiModel != null) {
                adapter.setUpEditorial(ttdApiModel.getEditorial());
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new HeaderDecorator(adapter, 0));
            recyclerView.setSynchronizedView(tabLayoutParent);

            // Baseline wishlist count. onResume compares against it so the favourite icons are
            // refreshed only when the count has changed.
            wishlistcount = WishListUtil.getWishListCount();

            try {
                String city = "NA";
                // The city name defaults to "NA" when the stored model has no city name. A failure
                // here is passed to the handler without stopping the rest of the paint.
                if (ttdApiModel != null && ttdApiModel.getCity().getName() != null) {
                    city = ttdApiModel.getCity().getName();
                }
                AnalyticsHelper.logCleverTapLocalPageViewed(mContext, AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", city));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // Content-view event with the product name as the content type and a fixed content id
            // of 1.
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", Product.LOCAL_TTD.getName());
            parameters.putString("fb_content_id", "1");
            CleartripUtils.logEventsToFacebookWithParam(mContext, "fb_mobile_content_view", parameters);
        }
    }

    @Override
    public void onItemClick(View view, int viewType) {
    }

    @Override
    public void onCollectionClicked(LclCollection mCollection, final int position) {
        LclCollectionsApiModel collectionsApiModel = LclPrefManager.instance().getLclTTDCollectionsApiModel();
        LclTtdPreferenceManager lclTtdPreferenceManager = LclTtdPreferenceManager.instance();

        lclTtdPreferenceManager.setTtdSelectedCollectionPosition(position);
        lclTtdPreferenceManager.setTtdSelectedCategory("");
        try {
            // With the all tab selected, the category name comes from the model's category whose
            // id equals the collection's first category id. If several categories match, the last
            // one wins; if none match, the name stays empty. With any other tab, the selected tab
            // label is used directly.
            if (getSelectedCategory().equalsIgnoreCase(getString(R.string.all))) {
                if ( collectionsApiModel!= null  && collectionsApiModel.getCategories() !=null
                        && mCollection != null  && mCollection.getCategories() != null
                        && mCollection.getCategories().size()>0) {

                    for (LclCollectionCategories category : collectionsApiModel.getCategories()) {
                        if (category.getId() == mCollection.getCategories().get(0))
                            lclTtdPreferenceManager.setTtdSelectedCategory(category.getName());
                    }
                }
            } else {
                lclTtdPreferenceManager.setTtdSelectedCategory(getSelectedCategory());
            }
        } catch (Exception e){
            // Any failure in the lookup falls back to the selected tab label.
            lclTtdPreferenceManager.setTtdSelectedCategory(getSelectedCategory());
            CleartripUtils.handleException(e);
        }

        try {
            // The listing call and the home-page activity log need an attached fragment. The
            // analytics below run either way.
            if (isAdded()) {
                try {

                    CollectionClickedModel model = new CollectionClickedModel();
                    model.setId(String.valueOf(mCollection.getId()));
                    model.setName(mCollection.getName());
                    model.setSource("collection");
                    model.setProduct(Product.LOCAL_TTD.getName());
                    LclPrefManager.instance().setCollectionClickedModel(model);
                }catch (Exception e){
                    // An empty model replaces the stored one if building this one fails, so no
                    // earlier click's model is left in place.
                    LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                    CleartripUtils.handleException(e);
                }

                LclCmnUtils.makeTtdorFnBListingCall(getActivity(), String.valueOf(mCollection.getId()), LclPrefManager.instance().getLclTTDCollectionsApiModel().getCity().getId(), Product.LOCAL_TTD.getName(), false);
                logLocalHomePageActivity(Product.LOCAL_TTD.getName());
            }

            try {
                String city = "NA";
                if (LclPrefManager.instance().getCity() != null && LclPrefManager.instance().getCity().getCity() != null) {
                    city = LclPrefManager.instance().getCity().getCity();
                }
                // The map is cleared first, so if building the new one throws, no earlier map is
                // left behind.
                LclTtdPreferenceManager.instance().setClevertapLogMap(null);
                ArrayMap<String, Object> eventsMap = new ArrayMap<>();
                eventsMap.put("collection name", mCollection.getName());
                eventsMap.put("collection type", "collection");
                // This map uses a one-based position, while pcc below uses the zero-based one: the
                // third tile gives srp position 3 and pcc 2.
                eventsMap.put("srp position", position + 1);
                LclTtdPreferenceManager.instance().setClevertapLogMap(eventsMap);
                ArrayMap<String, Object> map = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", city);
                map.put("next event type", "ttd search");
                // Seconds from the last onResume to this click.
                map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
                map.remove("srp position");
                AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, map);
                AnalyticsHelper.logCleverTapLocalSearch(mContext, "ttd search", "collection", mCollection.getName(), city);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            HashMap<String, Object> eventsMap = new HashMap<>();
            eventsMap.put("cid", mCollection.getId());
            eventsMap.put("cn", mCollection.getName());
            eventsMap.put("pn", "ttd");
            eventsMap.put("pcc", position);
            String selctdTtdCtgry = lclTtdPreferenceManager.getTtdSelectedCategory();
            // An empty or missing category is logged as "NA".
            if (TextUtils.isEmpty(selctdTtdCtgry))
                eventsMap.put("ctt", "NA");
            else
                eventsMap.put("ctt", selctdTtdCtgry);

            // A collection holding exactly one item also logs an activity-details event with
            // placeholder values (-1, "NA" and the no-location constant) and clears the editorial
            // map. The collection-clicked event below is logged in both cases, with n set to the
            // item count.
            if (mCollection.getCount() == 1) {
                lclTtdPreferenceManager.setTtdEditorialMap(null);
                eventsMap.put("eid", -1);
                eventsMap.put("en", "NA");
                eventsMap.put("et", "NA");
                eventsMap.put("n",1);

                eventsMap.put("pa", -1);
                eventsMap.put("aid", "NA");
                eventsMap.put("an", "NA");

                eventsMap.put("lat", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                eventsMap.put("lng", LclLocalyticsConstants.NO_LAT_LONG_CONSTANT);
                eventsMap.put("loc", "NA");
                eventsMap.put("p", -1);
                eventsMap.put("pougc", LclPrefManager.instance().getIsPougc());

                ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_DETAILS_CLICKED, eventsMap, ((NewBaseActivity)mContext).appRestoryedBySystem);
            } else {
                eventsMap.put("n", mCollection.getCount());
            }
            ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.TTD_COLLECTION_CLICKED, eventsMap, ((NewBaseActivity)mContext).appRestoryedBySystem);
        } catch (Exception e) {
            // Any failure hides the progress dialog and shows a generic error toast. When a model
            // is stored, it is also written, serialized, to the crash log.
            CleartripUtils.hideProgressDialog(getContext());
            Toast.makeText(getActivity(), getString(R.string.oops_something_went_wrong_please), Toast.LENGTH_SHORT).show();
            if (collectionsApiModel != null) {
                Crashlytics.log(Log.ERROR, "sc", CleartripSerializer.serialize(collectionsApiModel, LclCollectionsApiModel.class, "onCollectionClicked"));
            }
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void viewPagerOnPageSelected(int position, LclEditorialModel editorial) {
        if (userScrollChange) {
            String productName = null;
            if (editorial != null) {
                if (!TextUtils.isEmpty(editorial.getOfferDetails())) {
                    productName = "m";
                } else if (!TextUtils.isEmpty(editorial.getProduct()) && editorial.getProduct().equalsIgnoreCase("TTD")) {
                    productName = "s";
                } else {
                    productName = "c";
                }
            } else {
                productName = "NA";
            }

            ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.TTD_CAROUSAL_EDITORIAL_HORIZONTAL_SCROLL, LclCmnUtils.getEditorialLogMap(editorial, productName), ((NewBaseActivity)mContext).appRestoryedBySystem);
            userScrollChange = false;
        }
    }

    @Override
    public void viewPagerOnPageScrollStateChanged(int state) {
        // A drag followed by settling marks a user swipe. A page change that settles without a
        // drag just before it leaves the flag unset.
        if (previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userScrollChange = true;
        }
        previousState = state;
    }

    @Override
    public void onCityPickerClicked() {
        ((LocalFragment) getParentFragment()).launchCityPick(false);
        try {
            ((LocalFragment) getParentFragment()).logCleverTapCityClickEvent();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Wishlist count seen at the last paint or at the last refresh in onResume.
     */
    long wishlistcount = 0;

    /**
     * Returns whether the response is usable and, when it is not, switches the screen to the error
     * state. With isFromOnSuccess true it checks the stored model and rejects one without
     * collections; a null model throws inside the try and is rejected by the catch. With false it
     * parses the text as an error response: any error codes reject it, and without codes it is
     * rejected only when a connection is reported. An offline failure therefore returns true for
     * the caller's retry dialog.
     */
    public boolean validJson(String response, boolean isFromOnSuccess) {
        boolean isValid = true;

        try {
            if (isFromOnSuccess) {
                LclCollectionsApiModel model = LclPrefManager.instance().getLclTTDCollectionsApiModel();
                if (model.getCollections() == null) {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isValid = false;
                }

            } else {
                LclErrorResponse errorResponse = CleartripSerializer.deserialize(response, LclErrorResponse.class, "validJson");
                if (errorResponse == null
                        || (errorResponse.getLclErrorCodes() == null)
                        || errorResponse.getLclErrorCodes().isEmpty()) {
                    if (CleartripUtils.CheckInternetConnection(mContext)) {
                        noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                        isValid = false;
                    }
                } else {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isValid = false;
                }
                // The app error is logged for every failure response, including a null parse
                // result.
                LclCmnUtils.logLocalAppError(errorResponse, "ttd", getString(R.string.error_msg_home_screen));
            }
        } catch (Exception e) {
            noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
            Crashlytics.log(Log.ERROR, "res", response);
            CleartripUtils.handleException(e);
            isValid = false;
        }

        // Rejection drops the cache entry and the stored model, so the next updateUI fetches again
        // instead of repainting the same data. The error layout then replaces both the loading
        // view and the list.
        if (!isValid) {
            CacheDbController cacheDbController = new CacheDbController(getActivity());
            cacheDbController.deleteValue("lcl_ttd_srp_res_key");
            LclPrefManager.instance().setLclTTDCollectionsApiModel(null);

            dynamicView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            noLctnIv.setImageResource(R.drawable.lcl_exclamation);

            // The error layout's button asks the parent fragment to pick another city.
            cityPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ((LocalFragment) getParentFragment()).pickAnotherCity();
                }
            });
            noCityLyt.setVisibility(View.VISIBLE);
            // Search is hidden while the error layout is shown.
            searchFab.setVisibility(View.GONE);

        }

        return isValid;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedCategory = categoryList.get(tab.getPosition());
        ArrayList<LclCollection> collectionList = collectionsMap.get(selectedCategory);
        adapter.resetCollections(collectionList);

        HashMap<String, Object> eventsMap = new HashMap<String, Object>();
        eventsMap.put("fn", selectedCategory);
        ArrayList<LclCollection> collectionListAll = null;
        if (collectionsMap.containsKey("All"))
            collectionListAll = collectionsMap.get("All");

        if (collectionListAll != null)
            eventsMap.put("oncp", collectionListAll.size());
        else
            eventsMap.put("oncp", -1);
        if (collectionList != null)
            eventsMap.put("ncpaf", collectionList.size());
        else
            eventsMap.put("ncpaf", -1);
        ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.TTD_CATEGORY_FILTER_APPLIED, eventsMap, false);

        try {
            String city = "NA";
            if (LclPrefManager.instance().getCity() != null && LclPrefManager.instance().getCity().getCity() != null) {
                city = LclPrefManager.instance().getCity().getCity();
            }
            AnalyticsHelper.logCleverTapLocalSearch(mContext, "ttd search", "category filter", "category filter", city);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Logs a home-page activity event with the product name and the city, using "NA" when the city
     * name is null. Failures go to the common handler and never reach the caller.
     */
    public void logLocalHomePageActivity(String tabName) {
        try {
            final HashMap<String, Object> eventsMap = new HashMap<String, Object>();
            eventsMap.put("pn", tabName);
            if (LclPrefManager.instance().getCity().getCity() != null) {
                eventsMap.put("cty", LclPrefManager.instance().getCity().getCity());
            } else {
                eventsMap.put("cty", "NA");
            }
            eventsMap.put("search_type", "collections");
            ((NewBaseActivity)mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, eventsMap, ((NewBaseActivity)mContext).appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarts the time-spent clock on every resume.
            screenStartTime = System.currentTimeMillis();
            long count = WishListUtil.getWishListCount();
            // Icons are refreshed only when a painted adapter exists and the count has changed.
            // For example, a screen painted with 2 items that returns after one was added
            // elsewhere sees 3, so the adapter is updated and 3 becomes the new baseline.
            if (adapter != null && count != wishlistcount) {
                adapter.changeFavIcon(count);
                adapter.notifyDataSetChanged();
                wishlistcount = count;
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onBackPressed() {
        // Logs the page view with back as the next event and the seconds since the last resume.
        super.onBackPressed();
        try {
            String city = "NA";
            if (LclPrefManager.instance().getCity().getCity() != null) {
                city = LclPrefManager.instance().getCity().getCity();
            }
            ArrayMap<String, Object> map = AnalyticsHelper.getDefaultLocalPageViewedMap("ttd home viewed", city);
            map.put("next event type", "back");
            map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
            AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, map);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


}
