/*
 * Shows the local home page as a vertical list of template rows and logs analytics for page views
 * and item clicks. Once the activity is created, showUI runs updateUI once per created view.
 * updateUI uses a cached response or starts a network request, and dataReceived builds the adapter
 * from the stored home page model. It drops rows with no data for the user or city, filters
 * templates against a fixed list and appends a blank row. onResume records the screen start time
 * and refreshes the wishlist and recently viewed rows, while item clicks log an action event, a
 * search event and a timed view event.
 */
package com.quanetia.android.local.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.common.CollectionClickedModel;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.listener.OnLocalRecycleViewClickListener;
import com.quanetia.android.local.common.model.LclCollection;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.local.common.model.srp.LclEditorialModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.events.DataReceiver;
import com.quanetia.android.local.home.interfaces.OnHomeItemClickListener;
import com.quanetia.android.local.recentsearch.RecentSearchDataSource;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.AnalyticsHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own list, data and home item callback; dataReceived hands this fragment to the
 * adapter as both click listeners.
 */
@HanselInclude
public class LclHomeFragment extends HomeTabsBaseFragment implements OnLocalRecycleViewClickListener, DataReceiver, OnHomeItemClickListener {

    /**
     * Filled by the generated view binder when ButterKnife.bind runs in onCreateView; it stays
     * null before that.
     */
    @Bind(R.id.home_list)
    RecyclerView parentLyt;
    /**
     * Created anew on every dataReceived call and null until the first one, so the resume and
     * wishlist handlers check it before use.
     */
    private HomePageAdapter adapter;
    /**
     * Taken from the stored home page in dataReceived; its template list is filtered in place and
     * gets a trailing "empty" row.
     */
    LclHomePageModel model;
    /**
     * Set in onAttach and used for the adapter, the layout manager, the progress dialog and the
     * analytics calls.
     */
    Context mContext;
    /**
     * wishlistCount holds the last seen overall wishlist count. onCreateView seeds it and
     * onWishListChange updates it, and onResume compares it with a fresh count to decide whether
     * the adapter must refresh.
     */
    private long wishlistCount, recentCount;
    /**
     * Guards showUI so the page loads only once per created view; onCreateView resets it to false.
     */
    private boolean isUILoaded = false;
    /**
     * Template names kept by removeInvalidTemplate; any other template in the model is dropped
     * before the list is shown.
     */
    String[] validTemplateListVersion1 = new String[]{"t_al","t_c","t_cf","t_cc","t_dv1","t_dv2","t_ec","t_eg","t_gw","t_rv","t_sa","t_ut","t_wu","t_w"};
    /**
     * Selected city name, refreshed in dataReceived when a city is set. Until then it is empty,
     * and it feeds the wishlist and recent lookups and every analytics map.
     */
    String city = "";
    /**
     * Filled in removeInvalidTemplate before the validity filter, so it also holds names outside
     * validTemplateListVersion1. It is cleared at the start of each run, so it holds only the
     * templates of the current model.
     */
    ArrayList<String> availableTemplates = new ArrayList<>();

    /**
     * Set on each onResume and read by logClevertapWithTime to report the seconds spent on the
     * screen; it is 0 before the first resume.
     */
    long screenStartTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A non-null patch supplies the returned view, and inflation and binding are skipped.
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);
        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        }
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.lcl_home_page, container, false);
        ButterKnife.bind(this, view);
        // Clears the stored itinerary each time the view is created.
        PreferencesManager.instance().setItinerary("");
        // Resetting the flag lets showUI load the page again for the new view.
        isUILoaded = false;
        // Seeds the overall wishlist count that onResume and onWishListChange compare against.
        wishlistCount = WishListUtil.getWishListCount();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onAttach", Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{context}).toPatchJoinPoint());
            return;
        }
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The view is bound and the host activity exists by now, so the list can be filled.
        showUI();
    }

    /**
     * Loads the UI once, if it is not already loaded.
     */
    @Override
    public void showUI() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // The flag is set only after updateUI returns, so if updateUI throws it stays false and a
        // later call tries again.
        if (!isUILoaded) {
            updateUI();
            isUILoaded = true;
        }
    }

    public void updateUI() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "updateUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        //Use the cached response if present, otherwise fetch it from the network.
        String cachedString = ((new CacheDbController(getActivity())).fetchValue("lcl_home_srp_res_key"));

        if(null != cachedString){
            // The cached string is passed on, but dataReceived reads the model from the home
            // preference store and not from this argument.
            dataReceived(cachedString);
        }else{
            CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient();

            // The progress dialog appears only when the host is the home activity and its
            // animation is not running; any other host gets no dialog.
            if(getActivity() instanceof CleartripHomeActivity) {
                CleartripHomeActivity homeActivity = (CleartripHomeActivity) getActivity();
                if(!homeActivity.isAnimationRunning)
                    CleartripUtils.showProgressDialog(mContext, getString(R.string.progress_bar_srp_events));

            }


            // Request parameters are the country and currency map plus the selected city name.
            HashMap<String, String> finalParams = LocalUtils.getCountryCurrencyMap();
            finalParams.put("city", LclPrefManager.instance().getCity().getCity());

            // The response handler is given the activity and this fragment as its receiver.
            cleartripAsyncHttpClient.get(mContext, "lcl_home_page", finalParams, new LclHomePageHandler(getActivity(), this));
        }
    }


    /** Called when the home page data is available. It is the data that will be displayed on the home page. */
    @Override
    public void dataReceived(String data) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "dataReceived", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint());
            return;
        }
        // The model comes from the stored home page, not from the data argument.
        model = LclHomePreferenceManager.instance().getLocalHomePage();

        // A fresh adapter on each call means removals made on an earlier adapter do not carry
        // over.
        adapter = new HomePageAdapter(mContext, model);
        adapter.setOnItemClickListener(this);
        adapter.setOnHomeItemClickListener(this);
        if (adapter != null) {
            // The activity rows template is always removed here, and "t_ar" is also missing from
            // validTemplateListVersion1.
            adapter.removeTemplate("t_ar");
        }
        // The upcoming booking row stays only for a logged-in user with at least one upcoming trip
        // that has a non-empty local type. A null or empty trip list, or trips that all lack a
        // local type, removes it.
        if (!PreferencesManager.instance().getUserLoggedStatus()) {
            //not logged in hence, remove upcoming booking
            adapter.removeTemplate("t_ut");
        } else {
            // Saved trips data is deserialized with the named mapper; a null result falls through
            // to removing the row.
            TripList tripList = CleartripSerializer.deserialize(PreferencesManager.instance().getUserTripsData(), TripList.class, "TripListMapper");
            if (null != tripList && null != tripList.getUpcoming_trips() && !tripList.getUpcoming_trips().isEmpty()) {
                boolean localBookingExist = false;
                for (Trip trip : tripList.getUpcoming_trips()) {
                    if (!TextUtils.isEmpty(trip.getLocal_type())) {
                        localBookingExist = true;
                        break;
                    }
                }
                if (!localBookingExist) {
                    adapter.removeTemplate("t_ut");
                } else {
                    adapter.checkUpcomingExistOrNot();
                }
            } else {
                adapter.removeTemplate("t_ut");//  remove upcoming booking  : no bookings
            }
        }

        // city changes only when a city is set; otherwise the earlier value, at first "", stays.
        if (LclPrefManager.instance().getCity() != null) {
            city = LclPrefManager.instance().getCity().getCity();
        }
        // The wishlist row needs at least one saved item for this city.
        if (WishListUtil.getWishListCount(city) == 0 && adapter != null) {
            adapter.removeTemplate("t_w");
        }

        RecentSearchDataSource dataSource = new RecentSearchDataSource();
        ArrayList<WishListModel> recentlyViewedList = dataSource.getRecentSearchesByCity(city, "5");
        // A null or empty list of recently viewed items for the city removes the recently viewed
        // row.
        if (adapter != null && (null == recentlyViewedList || recentlyViewedList.size() == 0)) {
            adapter.removeTemplate("t_rv");
        }

        // This must run before the size check and before the blank row is added. "empty" is not in
        // the valid list and would be stripped, and its presence would keep the size from ever
        // reaching zero.
        removeInvalidTemplate();

        // When no valid template is left, the home activity host is asked to remove its featured
        // tab. The list is still set up, holding only the blank row.
        if(model.getTemplates().size() == 0) {
            if (mContext instanceof CleartripHomeActivity) {
                ((CleartripHomeActivity) mContext).removeFeaturedTab();
            }
        }

        //adding blank template at the end of the list
        Template template = new Template();
        template.setTemplate("empty");
        // Added after filtering, so the shown list always ends with exactly one blank row.
        model.getTemplates().add(template);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        parentLyt.setLayoutManager(layoutManager);
        parentLyt.setAdapter(adapter);
        // Logged after removeInvalidTemplate, so availableTemplates reflects the current model.
        logCleverTap();
    }

    /**
     * Logs the timed view event for leaving the page toward nextEventType. With an item, the map
     * describes that item; without one, it starts from the default page-viewed map. In both cases
     * the time spent is added last.
     */
    private void logClevertapWithTime(String nextEventType, WishListModel model) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "logClevertapWithTime", String.class, WishListModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{nextEventType, model}).toPatchJoinPoint());
            return;
        }
        ArrayMap<String, Object> map = new ArrayMap();
        map.put("event type", "app local home page viewed");
        map.put("city", city);
        map.put("next event type", nextEventType);

        if (model != null) {
            // A null type is reported as an activity, with the collection fields set to "NA". Type
            // "activities" fills the activity name, and any other type fills the collection name
            // while collection type carries the type.
            if (model.getType() == null) {
                map.put("collection name", "NA");
                map.put("collection type", "NA");
                map.put("activity name", model.getTitle());
            } else {
                map.put("collection type", model.getType());
                if (model.getType().equals("activities"))
                    map.put("activity name", model.getTitle());
                else
                    map.put("collection name", model.getTitle());
            }
            // Price is always sent as -1.
            map.put("price", -1);
            map.put("activity location", model.getAddress() != null ? model.getAddress().getLocalityName() : "NA");
            PreferencesManager temp = PreferencesManager.instance();
            // Distance from the stored user location to the item, divided by 1000 and rounded.
            // With no address the value is -1, so the string becomes "-1.0 km".
            double distanceRounded = model.getAddress() != null ? CleartripUtils.RoundTo1Decimals(LclCmnUtils.getDistanceFrom2LatLng(temp.getLatitude(), temp.getLongitude(), model.getAddress().getLatitude(), model.getAddress().getLongitude()) / 1000) : -1;
            String distance = distanceRounded + " km";
            map.put("distance", distance);
            // dx is -1 when the item has no start date.
            map.put("dx", model.getStartDate() != null ? LclCmnUtils.getDxForLog(model.getStartDate()) : -1);
        } else {
            // The default map replaces the empty one, so only the time spent is added to it.
            map = AnalyticsHelper.getDefaultLocalPageViewedMap("app local home page viewed", city);
        }
        // Seconds between screenStartTime, set in onResume, and now.
        map.put("time spent", CleartripUtils.getTimeDiffInSec(screenStartTime, System.currentTimeMillis()));
        AnalyticsHelper.logCleverTapLocalPageViewedWithTime(mContext, map);
    }

    /**
     * Logs the page-viewed event with a yes or no flag for each row type, taken from the templates
     * recorded in availableTemplates.
     */
    private void logCleverTap() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "logCleverTap", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        try {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("event type", "app local home page viewed");
            map.put("city", city);
            // The flags come from availableTemplates, which also holds the templates the validity
            // filter dropped.
            map.put("carousal editorial", availableTemplates.contains("t_c") ? "yes" : "no");
            map.put("product editorial", availableTemplates.contains("t_cc") ? "yes" : "no");
            map.put("activity rows", availableTemplates.contains("t_ar") ? "yes" : "no");
            map.put("event carousal", availableTemplates.contains("t_ec") ? "yes" : "no");
            map.put("wishlists", availableTemplates.contains("t_w") ? "yes" : "no");
            map.put("recently viewed", availableTemplates.contains("t_rv") ? "yes" : "no");
            map.put("explore grid", availableTemplates.contains("t_eg") ? "yes" : "no");
            map.put("special promotion", availableTemplates.contains("t_sa") ? "yes" : "no");
            map.put("upcoming booking", availableTemplates.contains("t_ut") ? "yes" : "no");
            map.put("story web view", availableTemplates.contains("t_gw") ? "yes" : "no");
            // Both deal templates give "banner+image", only t_dv1 gives "banner", only t_dv2 gives
            // "image", and neither gives "no".
            if (availableTemplates.contains("t_dv1") && availableTemplates.contains("t_dv2"))
                map.put("deal card", "banner+image");
            else if (availableTemplates.contains("t_dv1"))
                map.put("deal card", "banner");
            else if (availableTemplates.contains("t_dv2"))
                map.put("deal card", "image");
            else
                map.put("deal card", "no");
            AnalyticsHelper.logCleverTapEvents(getContext(), "app local home page viewed", map);

        } catch (Exception e) {
            // Any failure while building or sending the event is handed to the shared handler, so
            // the list setup in dataReceived has already finished.
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Opens the city picker through the parent fragment, which must be a LocalFragment. Only the
     * parent's click-event log sits in a try, so a failure there still lets the picker-clicked
     * analytics call run.
     */
    @Override
    public void onCityPickerClicked() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onCityPickerClicked", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        ((LocalFragment) getParentFragment()).launchCityPick(false);
        try {
            ((LocalFragment) getParentFragment()).logCleverTapCityClickEvent();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        AnalyticsHelper.logCleverTapCityPickerClickedAction(mContext);

    }


    /**
     * The body is only the patch check, so a plain item click does nothing unless a patch is
     * registered.
     */
    @Override
    public void onItemClick(View v, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onItemClick", View.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v, position}).toPatchJoinPoint());
        }
    }


    /**
     * Likewise a collection click has no effect without a registered patch.
     */
    @Override
    public void onCollectionClicked(LclCollection model, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onCollectionClicked", LclCollection.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{model, position}).toPatchJoinPoint());
        }
    }



    /**
     * Scroll state changes of the pager are ignored unless a patch handles them.
     */
    @Override
    public void viewPagerOnPageScrollStateChanged(int state) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "viewPagerOnPageScrollStateChanged", int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{state}).toPatchJoinPoint());
        }
    }

    /**
     * Page selection in the pager is also left to a patch; without one nothing happens.
     */
    @Override
    public void viewPagerOnPageSelected(int position, LclEditorialModel model) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "viewPagerOnPageSelected", int.class, LclEditorialModel.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{position, model}).toPatchJoinPoint());
        }
    }

    /**
     * Records every template name in availableTemplates, then drops each one not in
     * validTemplateListVersion1. For example, templates t_c, t_ar and t_w leave availableTemplates
     * holding all three and the model holding t_c and t_w.
     */
    private void removeInvalidTemplate() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "removeInvalidTemplate", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            List<String> validTemplatesList = Arrays.asList(validTemplateListVersion1);
            // Cleared first, so the names come only from the current model.
            availableTemplates.clear();
            Iterator<Template> itr = model.getTemplates().iterator();
            while (itr.hasNext()) {
                Template s = itr.next();
                availableTemplates.add(s.getTemplate());
                // Removal goes through the iterator, since removing from the list during a
                // for-each loop would throw ConcurrentModificationException.
                if (!validTemplatesList.contains(s.getTemplate()))
                    itr.remove();
            }
        } catch (Exception e) {
            // An exception ends the pass early, leaving the rest of the templates unfiltered and
            // unrecorded.
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.onResume();
        // Restarts the time-spent clock on every resume.
        screenStartTime = System.currentTimeMillis();
        long wishListCount = WishListUtil.getWishListCount();
        RecentSearchDataSource recentSearchDataSource = new RecentSearchDataSource();
        // The count is for the city currently in the preferences, read directly rather than from
        // the city field.
        long recentCount = recentSearchDataSource.getRecentSearchCountForCity(LclPrefManager.instance().getCity().getCity());
        // A change in either count against the stored values refreshes all rows, provided an
        // adapter exists.
        if ((wishListCount != wishlistCount || recentCount != this.recentCount) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The wishlist row and the recently viewed row are then updated one after the other.
        onWishListChange();
        updateRecentSearches();
    }

    private void updateRecentSearches() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "updateRecentSearches", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            if (adapter != null) {
                RecentSearchDataSource recentSearchDataSource = new RecentSearchDataSource();
                long recentCount = recentSearchDataSource.getRecentSearchCountForCity(LclPrefManager.instance().getCity().getCity());
                // Zero recent searches for the city removes the row; otherwise the adapter's own
                // recent-row check runs.
                if (recentCount == 0)
                    adapter.removeTemplate("t_rv");
                else
                    adapter.checkRecentExistOrNot();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onWishListChange() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onWishListChange", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        try {
            // The overall count across cities drives the favourite icon. The stored count is
            // updated only when an adapter exists, so a change seen before that is detected again
            // later.
            long wishListCount = WishListUtil.getWishListCount();
            if (wishListCount != wishlistCount) {
                if (adapter != null) {
                    adapter.changeFavIcon(wishListCount);
                    wishlistCount = wishListCount;
                }
            }
            // The count for the city field decides whether the wishlist row stays.
            long wishListCountCity = WishListUtil.getWishListCount(city);
            if (adapter != null) {
                if (wishListCountCity == 0)
                    adapter.removeTemplate("t_w");
                else
                    adapter.checkWishlistExistOrNot();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // A back press logs the timed view event with "back" and no item, so it uses the default
        // map.
        logClevertapWithTime("back", null);
    }

    /**
     * Handles a tap on an item in a template row. It stores the clicked-collection details and
     * opens the item, except for upcoming bookings. It then logs an action event and, for most
     * rows, a search event, stores the action name and position, and logs the timed view event.
     */
    @Override
    public void onHomeItemClick(String templateName, WishListModel model, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "onHomeItemClick", String.class, WishListModel.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{templateName, model, position}).toPatchJoinPoint());
            return;
        }
        try {
            // Cleared first, so if anything later throws, the stored action stays null.
            LclPrefManager.instance().setLocalHomeSearchPageAction(null);
            // If building the clicked model fails, for example on a null item, an empty
            // CollectionClickedModel is stored, so the previous click's details are not left
            // behind.
            try {
                CollectionClickedModel clickedModel = new CollectionClickedModel();
                clickedModel.setId(String.valueOf(model.getId()));
                clickedModel.setName(model.getTitle());
                clickedModel.setSource(model.getType());
                clickedModel.setProduct(Product.LOCAL_FEATURED.getName());
                LclPrefManager.instance().setCollectionClickedModel(clickedModel);
            } catch (Exception e) {
                LclPrefManager.instance().setCollectionClickedModel(new CollectionClickedModel());
                CleartripUtils.handleException(e);
            }
            // Upcoming booking taps do not navigate from here.
            if (!templateName.equals("t_ut"))
                LclCmnUtils.onClickLclHome(getActivity(), model);
            String actionName, searchType, nextEventType;
            // Built before the branching; a null item yields the default page-viewed map.
            ArrayMap<String, Object> map = getDefaultModelClevertapMap(model, position);

            // Maps each template to an action name and a search type. For example, "t_cf" or "t_c"
            // gives "carousal editorial" and "carousel", while an unlisted name such as "t_dv1"
            // gives "NA" for both.
            if (templateName.equals("t_w")) {
                actionName = "wishlist clicked";
                searchType = "wishlists";
            } else if (templateName.equals("t_rv")) {
                actionName = "recently viewed";
                searchType = "recently viewed";
            } else if (templateName.equals("t_al") || templateName.equals("t_sa")) {
                actionName = "special promotion";
                searchType = "special promotion";
            } else if (templateName.equals("t_cf") || templateName.equals("t_c")) {
                actionName = "carousal editorial";
                searchType = "carousel";
            } else if (templateName.equals("t_cc")) {
                actionName = "product editorial";
                searchType = "product editorial";
            } else if (templateName.equals("t_ec")) {
                actionName = "event carousal";
                searchType = "event carousal";
            } else if (templateName.equals("t_eg")) {
                actionName = "explore grid";
                searchType = "explore grid";
            } else if (templateName.equals("t_gw")) {
                actionName = "story web view";
                searchType = "story web view";
            } else if (templateName.equals("t_dv2")) {
                actionName = "deal card";
                searchType = "NA";
            } else if (templateName.equals("t_ut")) {
                actionName = "upcoming booking";//  event type: app local home page action, action : upcoming booking ( only )
                searchType = "NA";
            } else {
                actionName = "NA";
                searchType = "NA";
            }

            AnalyticsHelper.logCleverTapLocalAction(mContext, "app local home page action", actionName, map);
            // Deal card and upcoming booking taps skip the search event. Every other template,
            // unknown ones included, logs a local search with the item title.
            if (templateName.equals("t_dv2")) {
                nextEventType = "deal card";
            } else if (templateName.equals("t_ut")) {
                nextEventType = "upcoming";
            } else {
                nextEventType = "local search";
                AnalyticsHelper.logCleverTapLocalSearch(getActivity(), "app local home page search", searchType, model.getTitle(), city);
            }
            // The action name and position are stored only after the events are logged.
            LclPrefManager.instance().setLocalHomeSearchPageAction(actionName);
            LclPrefManager.instance().setLocalHomeSearchPageActionPosition(position);
            logClevertapWithTime(nextEventType, model);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Builds the base analytics map for an item at a list position. A null item returns the
     * default page-viewed map with no position. Otherwise collection name, collection type and
     * activity name start as "NA". A null or "activities" type puts the title in activity name,
     * "collection" puts it in collection name, and other types leave all three as "NA".
     */
    ArrayMap<String, Object> getDefaultModelClevertapMap(WishListModel model, int position) {
        Patch patch = HanselCrashReporter.getPatch(LclHomeFragment.class, "getDefaultModelClevertapMap", WishListModel.class, int.class);
        if (patch != null) {
            // A patch's result is returned as is.
            return (ArrayMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{model, position}).toPatchJoinPoint());
        }
        ArrayMap<String, Object> map = new ArrayMap<>();
        try {
            if (model == null)
                return AnalyticsHelper.getDefaultLocalPageViewedMap("app local home page viewed", city);

            map.put("event type", "app local home page viewed");
            map.put("city", city);

            if (model != null) {
                map.put("collection name", "NA");
                map.put("collection type", "NA");
                map.put("activity name", "NA");
                if (model.getType() != null && !model.getType().equals("activities")) {
                    if (model.getType().equals("collection"))
                        map.put("collection name", model.getTitle());
                } else {
                    map.put("activity name", model.getTitle());
                }

                map.put("price", -1);
                // The location is "NA" when the address or its locality name is null.
                map.put("activity location", model.getAddress() != null && model.getAddress().getLocalityName() != null ? model.getAddress().getLocalityName() : "NA");


                PreferencesManager temp = PreferencesManager.instance();
                double distanceRounded = model.getAddress() != null ? CleartripUtils.RoundTo1Decimals(LclCmnUtils.getDistanceFrom2LatLng(temp.getLatitude(), temp.getLongitude(), model.getAddress().getLatitude(), model.getAddress().getLongitude()) / 1000) : -1;
                String distance = distanceRounded + " km";
                // With an address the distance string is stored; without one the integer -1 is
                // stored.
                map.put("distance", model.getAddress() != null ? distance : -1);
                map.put("dx", model.getStartDate() != null ? LclCmnUtils.getDxForLog(model.getStartDate()) : -1);
                // The list position is recorded only in this map.
                map.put("srp position", position);
            }
        } catch (Exception e) {
            // On an exception, the partly filled map is returned.
            CleartripUtils.handleException(e);
        }
        return map;
    }
}
