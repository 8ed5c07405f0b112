/*
 * Builds the fitness tab of the local home screen: a pager of purchasable passes, a list of
 * activity categories, and a floating header for a user's current fitness pass or next class.
 * onActivityCreated calls showUI, which reads deep-link extras and the selected city, then paints
 * from a cached subscription response or fetches one; responsePaint parses it, validJson either
 * accepts it or swaps in an error layout, and paintUI fills the views. setFirstSection decides
 * from the user's stored upcoming trips whether the pass pager is shown
 * (setVisibilityForPassSection, which repaints passes) or replaced by a header built from trip
 * details. The fields city, cityId, subs and subscriptionApiResponse carry state between these
 * steps, and validJson nulls the response when it rejects it.
 */
package com.quanetia.android.local.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.trips.TripService;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripImageUtils;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LocalCityObject;
import com.quanetia.android.local.LocalFragment;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclWishListCollectionActivity;
import com.quanetia.android.local.common.LclWishListEmptyActivity;
import com.quanetia.android.local.common.LclWishlistActivity;
import com.quanetia.android.local.common.model.LclErrorResponse;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.fitness.activity.LclFtnssDetailsActivity;
import com.quanetia.android.local.fitness.adapters.pageradapters.LclFtnssPassPagerAdapter;
import com.quanetia.android.local.fitness.adapters.recycleradapters.LclFtnssActivitiesAdapter;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.model.json.subscription.SubscriptionApiResponse;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

//@Hansel:Class
@HanselInclude
public class LclFtnssFragment extends HomeTabsBaseFragment implements
        View.OnClickListener {

    /**
     * View fields are filled by the generated binder when onCreateView calls ButterKnife.bind and
     * are only usable while that view exists.
     */
    @Bind(R.id.scrollContainer)
    NestedScrollView scrollContainer;
    @Bind(R.id.passViewPager)
    ViewPager passViewPager;
    @Bind(R.id.fitnessPassHeader)
    TextView fitnessPassHeader;
    @Bind(R.id.fitLandActHead)
    TextView fitLandActHead;
    @Bind(R.id.whatIsPassLink)
    TextView whatIsPassLink;
    @Bind(R.id.ftnssActivitiesRecyclerView)
    RecyclerView ftnssActivitiesRecyclerView;
    @Bind(R.id.floatingHeader)
    FrameLayout floatingHeader;
    @Bind(R.id.lcl_ftnss_pass_container)
    LinearLayout lcl_ftnss_pass_container;

    /**
     * Error layout shown in place of fitHomeUILyt when validJson rejects a response.
     */
    @Bind(R.id.noCityLyt)
    RelativeLayout noCityLyt;

    @Bind(R.id.noLctn)
    ImageView noLctnIv;
    @Bind(R.id.no_city_info_txt)
    TextView noCityInfoTxt;
    @Bind(R.id.cityPick)
    Button cityPick;

    @Bind(R.id.fit_home_ui)
    LinearLayout fitHomeUILyt;

    @Bind(R.id.city_spinner)
    TextView citySpinner;

    @Bind(R.id.searchBar)
    RelativeLayout searchBar;

    @Bind(R.id.lcl_wishlist)
    ImageView lclWishlist;

    @Bind(R.id.lcl_offers_txt)
    TextView lclOffersTxt;

    /**
     * Container shown instead of citySpinner and the wishlist icon when the shortlist feature is
     * off.
     */
    @Bind(R.id.lytleftcity)
    View lytLeft;

    @Bind(R.id.city_spinner_left)
    TextView leftCitySpinner;

    /**
     * Set in paintUI to the number of activity categories and reported as "ncp" by getLogMap,
     * which sends -1 when it is still 0.
     */
    int categoriesToBeDisplayed = 0;
    int gymsToBeDisplayed = 7;

    /**
     * Set to true in setupFloatingHeaders when an upcoming-class header is shown, and reported as
     * "uabv" (y/n) in the page-view log.
     */
    boolean isUpcomingFloatingHeaderVisible = false;
    /**
     * Lets showUI run updateUI only once per created view; onCreateView resets it to false.
     */
    private boolean isUILoaded = false;

    /**
     * Parsed subscription response; set in responsePaint and reset to null by validJson on
     * rejection, which stops onSuccess from caching a rejected response.
     */
    private SubscriptionApiResponse subscriptionApiResponse;
    private String city, cityId;
    private String bookedCatId;
    /**
     * Copy of the response's pass list, possibly minus one free pass, shared by paintPasses, the
     * page-change listener and the deep-link lookup in paintUI.
     */
    public ArrayList<Sub> subs;
    private PreferencesManager preferencesManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Assigned in onActivityCreated, so code that reads it must run after that point.
     */
    Context mContext;

    public LclFtnssPassPagerAdapter.OnPassItemClickListener onPassItemClickListener;
    /**
     * Kept so paintPasses can detach the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener passPageChangeListener;

    /**
     * The three deep-link fields are read from the host activity's intent in updateUI and consumed
     * in paintUI.
     */
    String passIdForDeeplink;
    String cityNameForDeeplink;
    boolean isPassBookFlowForDeelink;

    //@Hansel:Constructor
    public LclFtnssFragment() {
        // Required empty public constructor
    }

    //@Hansel:override
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without attaching to container; the fragment framework attaches the
        // returned view itself.
        final View mView = inflater.inflate(R.layout.lcl_fitness_home_frag,
                container, false);
        ButterKnife.bind(this, mView);
        // A new view needs painting again, so the once-only guard used by showUI is cleared here.
        isUILoaded = false;
        // Re-arms the once-only home page activity event sent by logLocalHomePageActivity.
        LocalFragment.localyticsFitFirstTimeEvent = true;
        PreferencesManager.instance().setItinerary("");
        mLayoutInflater = inflater;
        preferencesManager = PreferencesManager.instance();
        // The stored city name is shown title-cased in both spinners; which spinner is visible is
        // decided below by the shortlist flag.
        if (LclPrefManager.instance().getCity() != null) {
            citySpinner.setText(CleartripStringUtils
                    .convertToTitleCase(LclPrefManager.instance().getCity()
                            .getCity()));
            leftCitySpinner.setText(CleartripStringUtils
                    .convertToTitleCase(LclPrefManager.instance().getCity()
                            .getCity()));
        }
        // The parent must be a LocalFragment, since the click handler casts to it. The event log
        // is in its own try so a logging failure cannot undo the already launched city picker.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LocalFragment) getParentFragment()).launchCityPick(false);
                try {
                    ((LocalFragment) getParentFragment())
                            .logCleverTapCityClickEvent();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        });

        // Resets to the normal layout in case validJson had switched to the error layout on an
        // earlier view.
        fitHomeUILyt.setVisibility(View.VISIBLE);
        noCityLyt.setVisibility(View.GONE);

        // With the shortlist feature on, the right-hand city spinner and the wishlist icon replace
        // the left city container; with it off, the reverse.
        if (LocalPropertyUtil.isLocalShortlistEnabled()) {
            lytLeft.setVisibility(View.GONE);
            citySpinner.setVisibility(View.VISIBLE);
            lclWishlist.setVisibility(View.VISIBLE);
            // The ids are read once here; the icon state and the click handler both use this
            // snapshot, while the collection count is read fresh on every click.
            final List<String> wishListIds = WishListUtil.getWishListIds();
            if (wishListIds != null && wishListIds.size() > 0) {
                lclWishlist
                        .setImageResource(R.drawable.shortlist_heart_filled);
            } else {
                lclWishlist.setImageResource(
                        R.drawable.heart_white_unfilled);
            }
            lclWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The collection count decides the target screen. For example, 3 wishlisted
                    // ids in 1 collection opens that single collection; in 2 or more collections
                    // opens the collection list; no ids or no collections opens the empty-wishlist
                    // screen.
                    int shortlistSize = WishListUtil
                            .getWishlistCollection(mContext).size();

                    if (wishListIds != null && wishListIds.size() > 0 && shortlistSize > 0) {
                        if (shortlistSize > 1) {
                            // if the wishlist has more than 1 collection, send
                            // the user to
                            // multiple collection wishlists.
                            Intent intent = new Intent(mContext,
                                    LclWishListCollectionActivity.class);
                            mContext.startActivity(intent);

                        } else {
                            // if the wishlist has only one collection, send
                            // the user to
                            // that collection

                            Intent intent = new Intent(mContext,
                                    LclWishlistActivity.class);
                            // The single collection's city name is passed under the "name" extra
                            // so the wishlist screen knows which collection to show.
                            Bundle extras = new Bundle();
                            extras.putString("name", WishListUtil
                                    .getWishlistCollection(mContext).get(0)
                                    .getCityName());

                            intent.putExtras(extras);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // a simple wish list btn click.
                        Intent intent = new Intent(mContext,
                                LclWishListEmptyActivity.class);
                        mContext.startActivity(intent);
                    }
                    // The click is logged after the navigation, with "desc" set to "f", the same
                    // page tag used by the other logging calls in this class.
                    HashMap<String, Object> logMap = new HashMap<>();
                    logMap.put("desc", "f");
                    ((NewBaseActivity) mContext)
                            .addEventsToLogs(
                                    LocalyticsConstants.USER_COLLECTION_CLICKED,
                                    logMap, false);

                }
            });// end of the Wishlist OnClickListener
        } else {
            citySpinner.setVisibility(View.GONE);
            lclWishlist.setVisibility(View.GONE);
            lytLeft.setVisibility(View.VISIBLE);
        }

        return mView;
    }// end of the onCreateView

    //@Hansel:override
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // mContext is assigned before anything else here, because showUI below and all later
        // painters and click handlers read it.
        mContext = getActivity();
        super.onActivityCreated(savedInstanceState);

        // The stored fitness view count is increased by one each time the fragment's activity is
        // created.
        int fitnessViewCount = LclFtnssPrefManager.instance()
                .getFitnessViewCount();
        LclFtnssPrefManager.instance().putFitnessViewCount(
                fitnessViewCount + 1);

        CleartripLocationUtil.fetchAreaFromLatLng(getActivity());
        // The offers text uses this fragment's onClick, which routes it by view id.
        lclOffersTxt.setOnClickListener(this);
        showUI();
    }// end of the onActivityCreated

    //@Hansel:override
    @Override
    public void showUI() {
        // Because isUILoaded is set only after updateUI returns, an exception in updateUI leaves
        // the flag false, so a later showUI call tries again.
        try {
            if (!isUILoaded) {
                updateUI();
                isUILoaded = true;
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }// end of the showUI

    public void updateUI() {

        Activity activity = getActivity();

        // Stops when the fragment is detached, since getString, the progress dialog and the views
        // all need a live activity.
        if (!isAdded() || activity == null) {
            return;
        }

        // The deep-link extras are re-read on every update; paintUI uses a stored preference flag
        // so the deep link only acts once.
        if (activity.getIntent() != null) {
            passIdForDeeplink = activity.getIntent().getStringExtra(
                    "lcl_ftnss_pass_id");
            cityNameForDeeplink = activity.getIntent().getStringExtra(
                    "lcl_ftnss_city_name");
            isPassBookFlowForDeelink = activity.getIntent().getBooleanExtra(
                    "lcl_ftnss_is_passBookFlow", false);
        }

        // A progress dialog is shown only when the home activity is not animating. It is hidden
        // again in paintUI, in validJson on rejection, and in the error catches.
        if (activity instanceof CleartripHomeActivity) {
            if (!((CleartripHomeActivity) activity).isAnimationRunning) {
                CleartripUtils.showProgressDialog(mContext,
                        "Loading fitness...");
            }
        }
        // When no city is stored, this.city keeps whatever value it already had.
        LocalCityObject city = LclPrefManager.instance().getCity();
        if (city != null) {
            this.city = city.getCity();
        }

        // An empty city only produces a toast; the feed call below still runs, sending whatever
        // city value is held.
        if (TextUtils.isEmpty(this.city)) {
            Toast.makeText(mContext, "Please select your city again",
                    Toast.LENGTH_SHORT).show();
        } else {

            fitLandActHead.setText(getString(R.string.fit_land_act_head) + " "
                    + this.city);
        }

        try {
            checkToMakeFitnessFeedCall();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }// end of the updateUI

    public void checkToMakeFitnessFeedCall() {

        // A cached response under this key is painted without any network call. Only a miss, such
        // as an expired or deleted entry, triggers makeFitnessHomepageCall; validJson deletes the
        // entry when it rejects the data.
        String srpResponse = new CacheDbController(getActivity()).fetchValue("lcl_ftns_srp_res_key");

        if (srpResponse != null) {
            responsePaint(srpResponse);
        } else {
            makeFitnessHomepageCall();
        }
    }//end of checkToMake Feed call

    public void responsePaint(String response) {
        try {
            // If parsing fails, the catch below hides the progress dialog and nothing is painted.
            subscriptionApiResponse = CleartripSerializer.deserialize(response,
                    SubscriptionApiResponse.class, "makeLocalSubscriptionsCall");

            // The raw response is saved before validation; validJson overwrites it with null if it
            // rejects the data.
            LclFtnssPrefManager.instance().putFitnesHomeApiResponce(response);

            // In subscription mode, validJson rejects only a missing pass list. A null parsed
            // response throws inside validJson and is also treated as invalid there, which also
            // nulls subscriptionApiResponse.
            if (validJson(response, true)) {
                if (subscriptionApiResponse != null) {
                    LclPrefManager.instance().setSid(
                            subscriptionApiResponse.getSid());
                    // The sell currency is updated only when the response carries a non-empty
                    // value, so an empty value keeps the previous currency.
                    if (!TextUtils.isEmpty(subscriptionApiResponse.getScr())) {
                        PreferencesManager.instance().setSellCurrency(
                                subscriptionApiResponse.getScr());
                    }
                    if (subscriptionApiResponse.getCity() != null) {
                        cityId = subscriptionApiResponse.getCity().getId();
                    }
                }
                // City name and id are stored together, and only when both are known, so the
                // stored pair always belongs to the same response.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityId)) {
                    LclFtnssPrefManager.instance().putLclCityId(cityId);
                    LclFtnssPrefManager.instance().putLclCityName(city);
                }
                // validJson has already rejected a null pass list, so the copy has a source.
                // Copying lets the free-pass removal edit subs without changing the parsed
                // response.
                subs = new ArrayList<>(
                        subscriptionApiResponse.getSub());

                // once a free pass is booked, drop the first free pass from the list
                if(LclFtnssPrefManager.instance().getIsFreePassBooked()){
                    Iterator i = subs.iterator();
                    while(i.hasNext()) {
                        Sub sub = (Sub)i.next(); // must be called before you can call i.remove()
                        // Only the first zero-price pass is removed because of the break. For
                        // example, prices [0, 499, 0] become [499, 0].
                        if(sub.getPrice().intValue() == 0) {
                            i.remove();
                            break;
                        }
                    }
                }
                // Painting only happens after validation passes; a rejected response leaves the
                // error layout from validJson on screen.
                paintUI();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            CleartripUtils.hideProgressDialog(mContext);
        }
    }


    public void makeFitnessHomepageCall() {
        // Starts from the country and currency map and adds the city. The coordinates are added
        // only when both latitude and longitude are non-empty, so half a location is never sent.
        HashMap<String, String> postParams = LocalUtils.getCountryCurrencyMap();
        postParams.put("city", city);
        if (!TextUtils.isEmpty(preferencesManager.getLatitude())
                && !TextUtils.isEmpty(preferencesManager.getLongitude())) {
            postParams.put("qlat", preferencesManager.getLatitude());
            postParams.put("qlon", preferencesManager.getLongitude());
        }

        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
        client.get(mContext, "lcl_fit_srp", postParams, new CleartripHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // responsePaint leaves subscriptionApiResponse null when the response fails to
                // parse or is rejected, so only accepted responses reach the cache below.
                responsePaint(response);

                //Cache response here
                if (subscriptionApiResponse != null) {
                    // The cache lifetime setting is in minutes and is converted to milliseconds;
                    // for example, 30 becomes 1,800,000.
                    new CacheDbController(getActivity()).insertValue("lcl_ftns_srp_res_key", response, TimeUnit.MINUTES.toMillis(LocalPropertyUtil.getLclFtnsResponseLoadingTime()));
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                try {
                    // In failure mode, validJson returns true only when the error body has no
                    // error codes and the device is offline; otherwise it has already shown the
                    // error layout. So this block mainly offers the no-internet dialog, whose
                    // retry re-runs updateUI directly, bypassing the showUI guard.
                    if (validJson(response, false)) {
                        CleartripUtils.hideProgressDialog(mContext);
                        if (CleartripUtils.CheckInternetConnection(mContext)) {
                            Toast.makeText(
                                    mContext,
                                    getString(R.string.oops_something_went_wrong_please),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            CleartripDeviceUtils.showNoInternetDialogBox(mContext,
                                    false,
                                    getString(R.string.try_again),
                                    new IStatusListener() {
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
                } catch (Exception e1) {
                    CleartripUtils.handleException(e1);
                    CleartripUtils.hideProgressDialog(mContext);
                }

            }
        });
    }

    public void paintUI() {

        // setFirstSection runs first, so the pass pager or a trip header is settled before the
        // categories and the deep link are handled.
        setFirstSection();
        whatIsPassLink.setOnClickListener(this);
        // getFitCat() must be present in the response; a null or empty category list hides both
        // the heading and the list. For example, 5 categories set categoriesToBeDisplayed to 5.
        if (subscriptionApiResponse.getFitCat().getList() != null && subscriptionApiResponse.getFitCat().getList().size() > 0) {
            categoriesToBeDisplayed = subscriptionApiResponse.getFitCat().getList().size();
            ftnssActivitiesRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
            // instead of scrolling on its own.
            ftnssActivitiesRecyclerView.setNestedScrollingEnabled(false);
            LclFtnssActivitiesAdapter ftnssAdapter =
                    new LclFtnssActivitiesAdapter(
                            subscriptionApiResponse.getFitCat().getList(), mContext, cityId, city);
            ftnssActivitiesRecyclerView.setAdapter(ftnssAdapter);
        } else {
            fitLandActHead.setVisibility(View.GONE);
            ftnssActivitiesRecyclerView.setVisibility(View.GONE);
        }
        LclCmnUtils.fixAutoScrollBug(scrollContainer);

        // The deep link fires only when both a city name and a pass id arrived, it has not fired
        // before (a stored flag), and the extras do not mark the pass-booking flow.
        if (!TextUtils.isEmpty(cityNameForDeeplink) && !TextUtils.isEmpty(passIdForDeeplink) && !LclFtnssPrefManager.instance().getIsDeepLinkTriggered() && !isPassBookFlowForDeelink) {
            for (Sub sub : subs) {
                // The id extra is parsed as an int; a non-numeric id throws, and the catch in
                // responsePaint handles it. For example, id "12" matching the third pass moves the
                // pager to page 2 and opens that pass's details with the city id.
                if (sub.getId() != null && sub.getId().intValue() == Integer.parseInt(passIdForDeeplink)) {
                    int viewPagerLocation = subs.indexOf(sub);
                    passViewPager.setCurrentItem(viewPagerLocation);
                    Intent intent = new Intent(mContext, LclFtnssDetailsActivity.class);
                    intent.putExtra("sub", sub);
                    intent.putExtra("cityId", cityId);
                    startActivity(intent);
                }
            }
            // The flag is stored even when no pass matched, so later paints never act on the same
            // deep link again.
            LclFtnssPrefManager.instance().setIsDeepLinkTriggered(true);
        }

        CleartripUtils.hideProgressDialog(mContext);

        // The page-view event is sent only when the context is a NewBaseActivity, since that class
        // provides addEventsToLogs.
        if (mContext instanceof NewBaseActivity) {
            try {
                HashMap<String, Object> logMap = getLogMap();
                ((NewBaseActivity) mContext).addEventsToLogs(LocalyticsConstants.LOCAL_HOME_PAGE_VIEWED, logMap, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

    }

    /**
     * Sends fixed placeholders: -1 for the counts and "NA" for the id keys. Only "ncp" and "uabv"
     * reflect the current state, with "ncp" falling back to -1 when no categories were shown.
     */
    private HashMap<String, Object> getLogMap(){
        HashMap<String, Object> logData = new HashMap<>();
        int defaultVal =-1;
        logData.put("cpe", defaultVal);
        logData.put("cpeids", "NA" );
        logData.put("spe", defaultVal);
        logData.put("speids", "NA" );
        logData.put("mpeids", "NA" );
        logData.put("mpe", defaultVal);
        logData.put("pec", defaultVal);
        logData.put("peids", "NA" );
        logData.put("ncp", (categoriesToBeDisplayed > 0 ? categoriesToBeDisplayed : defaultVal));
        logData.put("pn", "f");
        if (isUpcomingFloatingHeaderVisible) {
            logData.put("uabv", "y");
        } else {
            logData.put("uabv", "n");

        }
        return logData;

    }
    //override
    @Override
    public void onClick(View v) {
        // Routes clicks by view id for every view that has this fragment set as its click
        // listener.
        switch (v.getId()) {
            case R.id.whatIsPassLink:
                Intent intent = new Intent(mContext,
                        LclFtnssWhatIsPassActivity.class);
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.slide_in_left, R.anim.no_anim);
                try {
                    HashMap<String, Object> logMap = new HashMap<String, Object>();
                    ((NewBaseActivity) mContext).addEventsToLogs(
                            LocalyticsConstants.FITNESS_PASS_CLICKED, logMap,
                            ((NewBaseActivity) mContext).appRestoryedBySystem);
                    // Sends the home page activity event only if it has not been sent since the
                    // view was created.
                    logLocalHomePageActivity("f");

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            case R.id.scheduleButton:
                LclFtnssUtils.launchScheduleActivity(mContext);
                break;
            case R.id.lcl_offers_txt:
                // Opens the offers URL in a custom tab tinted with the local primary color and
                // tagged with the local fitness product.
                CleartripUtils.openCustomTab(LocalPropertyUtil.getOffersUrl(getActivity(), PreferencesManager.instance()), getResources().getColor(R.color.local_primary), "offers", getActivity(), Product.LOCAL_FITNESS);
                break;
            default:
                break;
        }
    }

    private void paintPasses() {
        if (subs != null && subs.size() > 0) {
            // imgColorList index i holds the color of subs index i, so page positions map directly
            // to colors.
            List<String> imgColorList = new ArrayList<>(subs.size());
            for (Sub sub : subs) {
                imgColorList.add(sub.getVibrant_color());
            }

            onPassItemClickListener = new LclFtnssPassPagerAdapter.OnPassItemClickListener() {


                @Override
                public void onItemClick(LclFtnssPassPagerAdapter adapter, View v, int position, Sub mSub, View sharedView) {
                    Intent intent = new Intent(mContext, LclFtnssDetailsActivity.class);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(mContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.putExtra("sub", mSub);
                    intent.putExtra("cityId", cityId);
                    LclFtnssAnimationUtils.launchNextScreenWithAnimation(mContext, sharedView, intent);

                    try {
                        HashMap<String, Object> logMap = new HashMap<String, Object>();
                        // The pass type is logged as the workout count plus "w"; for example, 8
                        // workouts gives "8w".
                        logMap.put("pt", mSub.getWorkouts()+"w");
                        ((NewBaseActivity) mContext).addEventsToLogs(
                                LocalyticsConstants.FITNESS_PASS_CLICKED, logMap,
                                ((NewBaseActivity) mContext).appRestoryedBySystem);
                        logLocalHomePageActivity("f");
                    } catch (Exception e) {

                        CleartripUtils.handleException(e);
                    }
                }
            };


            LclFtnssPassPagerAdapter ftnssPassPagerAdapter = new LclFtnssPassPagerAdapter(mContext, subs, cityId, true, onPassItemClickListener);
            passViewPager.setAdapter(ftnssPassPagerAdapter);

            // The container background starts as a fade from white to the first pass's color.
            LclFtnssUtils.fadeSemiOpaqeBackgroundColor(lcl_ftnss_pass_container, "white", imgColorList.get(0));

            // paintPasses runs every time the pass section is made visible, possibly several times
            // per paint, so the old listener is removed to avoid stacking duplicates.
            if (passPageChangeListener != null) {
                passViewPager.removeOnPageChangeListener(passPageChangeListener);
            }
            passPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int newPostion) {
                    // The fade starts from the color of the page at the previous index, not from
                    // the page just left. For colors [A, B, C], selecting page 2 fades B to C even
                    // when swiping back from page 3, and page 0 fades white to A.
                    if (newPostion == 0) {
                        LclFtnssUtils.fadeSemiOpaqeBackgroundColor(lcl_ftnss_pass_container, "white", imgColorList.get(newPostion));
                    } else {
                        LclFtnssUtils.fadeSemiOpaqeBackgroundColor(lcl_ftnss_pass_container, imgColorList.get(newPostion - 1), imgColorList.get(newPostion));
                    }

                    try {
                        HashMap<String, Object> logMap = new HashMap<String, Object>();
                        logMap.put("nptt", subs.get(newPostion).getWorkouts() + "w");
                        ((NewBaseActivity) mContext).addEventsToLogs(
                                LocalyticsConstants.FITNESS_PASS_HORIZONTAL_SCROLL, logMap,
                                ((NewBaseActivity) mContext).appRestoryedBySystem);
                        logLocalHomePageActivity("f");

                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
            };
            passViewPager.addOnPageChangeListener(passPageChangeListener);

            // With padding p on both sides, a page margin of -p, and clipping to padding off,
            // neighbouring pass cards show at the edges of the current one.
            passViewPager.setClipToPadding(false);
            int padding = CleartripDeviceUtils.convertDpToPixel(45.0f, mContext);
            passViewPager.setPageMargin(-1 * padding);
            passViewPager.setPadding(padding, 0, padding, 0);


            // Requires getExtras() in the response; the vendor image URL it holds is stored in
            // preferences.
            LclFtnssPrefManager.instance().putFitternityImageUrl(
                    subscriptionApiResponse.getExtras().getVendorImg()
                            .get1());
        }

    }

    /**
     * Paints from locally stored trip details when they exist; otherwise fetches them, and on
     * failure re-reads the local copy in case it was filled in the meantime.
     */
    public void fetchTripDetailsToSetFloatingHeaders(final String trip_ref,
            final Context context) {

        final PreferencesManager preferences = PreferencesManager.instance();
        final String response = TripUtils.getLocalTripDetails(trip_ref,
                preferences);

        // if we don't have the data that we want, let's fetch it
        if (response == null) {
            LclFtnssUtils.fetchTripDetails(trip_ref, context,
                    new CleartripHttpResponseHandler() {

                        @Override
                        public void onFailure(Throwable error, String response) {
                            // attempted network call failed. let's use
                            // whatever we have,
                            // if at all.
                            String localTripDetails = TripUtils.getLocalTripDetails(
                                    trip_ref, preferences);
                            if (localTripDetails != null) {
                                setupFloatingHeaders(localTripDetails);
                                LclFtnssUtils.updateTripDetailsCache(context,
                                        trip_ref, localTripDetails);
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            TripDetails response_TripDetails = CleartripSerializer
                                    .deserialize(response, TripDetails.class,"launchCompleteTripDetails");
                            // Painting, the cache update and the stored fitness trip happen only
                            // when the body parses as TripDetails; an unparseable success leaves
                            // the view unchanged.
                            if (response_TripDetails != null) {
                                setupFloatingHeaders(response);
                                // store in preferences here
                                LclFtnssUtils.updateTripDetailsCache(context,
                                        trip_ref, response);

                                LclFtnssPrefManager.instance()
                                        .putFitnessTrip(response);
                            }
                        }
                    });

        }

        else {
            setupFloatingHeaders(response);
        }
    }

    /**
     * Only trip type "16" with a local booking of type "Fitness" can produce a header. Other trip
     * types change nothing, and a missing trip or booking, or a non-fitness booking, shows the
     * pass section. Any exception, such as a missing schedule or fitness entry, is caught, and the
     * progress dialog is hidden.
     */
    public void setupFloatingHeaders(String tripDetailsString) {

        TripDetails mTripDetails = CleartripSerializer.deserialize(
                tripDetailsString, TripDetails.class,"launchCompleteTripDetails");

        try {
            TripDetailsInfo tripDetailInfo = mTripDetails.getTrip();
            if (tripDetailInfo != null) {
                String trip_type = tripDetailInfo.getTrip_type();
                if ("16".equalsIgnoreCase(trip_type)) {

                    if (tripDetailInfo.getLocal_bookings() != null) {
                        LocalBooking localBooking = tripDetailInfo
                                .getLocal_bookings();
                        if ("Fitness".equalsIgnoreCase(localBooking
                                .getLocalType())) {
                            // Only the first booking info and the first fitness entry are read.
                            ArrayList<LocalBookingInfos.ClassSchedules> classSchedules = localBooking
                                    .getLocalBookingInfos().get(0)
                                    .getClassSchedules();
                            Date validityDate = null, tempDate = null;
                            TripFitness tripFitness = localBooking.getFitness()
                                    .get(0);
                            Date expiryDate = DateUtils.yyyyMMddTHHmmssZ
                                    .parse(tripDetailInfo.getEnd_date_time());
                            Date currentTime = new Date();
                            currentTime.setTime(System.currentTimeMillis());
                            int allowedQuantity = tripFitness
                                    .getAllowedQuantity();
                            int scheduledCount = tripFitness
                                    .getScheduledCount();

                            // pass still valid with workouts left
                            if ((currentTime.getTime() - expiryDate.getTime()) < 0
                                    && allowedQuantity > scheduledCount) {
                                // show schedule floating header
                                setVisibilityForPassSection(View.GONE);
                                showScheduleFloatingHeader(mContext, city,
                                        cityId, mTripDetails, floatingHeader);
                            }

                            // Each class's end moment is its schedule date plus the hour and
                            // minute of its end time; for example, a class on day D ending 18:30
                            // ends at D plus 18h30m.
                            for (LocalBookingInfos.ClassSchedules schedules : classSchedules) {
                                validityDate = DateUtils.yyyyMMddTHHmmssZ
                                        .parse(schedules.getSchedule_date());
                                tempDate = DateUtils.HHmmColonSeparated
                                        .parse(schedules.getEnd_time());
                                new Date().setTime(validityDate.getTime()
                                        + tempDate.getTime());
                                currentTime = new Date();
                                currentTime.setTime(System
                                        .currentTimeMillis());

                                Calendar calendar1 = new GregorianCalendar();
                                calendar1.setTime(validityDate);
                                Calendar calendar2 = new GregorianCalendar();
                                calendar2.setTime(tempDate);
                                calendar1.add(Calendar.HOUR_OF_DAY,
                                        calendar2.get(Calendar.HOUR_OF_DAY));
                                calendar1.add(Calendar.MINUTE,
                                        calendar2.get(Calendar.MINUTE));
                                // A class not yet ended and neither completed nor cancelled
                                // replaces the header content, since showUpcomingFloatingHeader
                                // clears it first. So the last qualifying class in list order is
                                // the one shown, over any schedule header.
                                if ((currentTime.getTime() - calendar1
                                        .getTime().getTime()) <= 0
                                        && !schedules.getCurr_status()
                                                .equalsIgnoreCase(
                                                        "COMPLETED")
                                        && !schedules.getCurr_status()
                                                .equalsIgnoreCase(
                                                        "CANCELLED")) {
                                    // show upcoming activity floating
                                    // header

                                    setVisibilityForPassSection(View.GONE);
                                    showUpcomingFloatingHeader(mContext,
                                            schedules, floatingHeader);
                                    isUpcomingFloatingHeaderVisible = true;
                                }
                            }
                        } else {
                            setVisibilityForPassSection(View.VISIBLE);
                        }
                    } else {
                        setVisibilityForPassSection(View.VISIBLE);
                    }
                }
            } else {
                setVisibilityForPassSection(View.VISIBLE);
            }

            // The trip string is saved whenever parsing got this far, including for trips that
            // showed no header.
            LclFtnssPrefManager.instance().putFitnessTrip(tripDetailsString);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
            CleartripUtils.hideProgressDialog(mContext);
        }

    }

    /**
     * Static, so it works only with what it is given: it inflates the upcoming-class layout and
     * replaces whatever the floating header held.
     */
    private static void showUpcomingFloatingHeader(Context context,
            LocalBookingInfos.ClassSchedules schedules, FrameLayout floatingHeader) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View currentView = inflater.inflate(
                R.layout.lcl_fitness_floating_upcmng_act, null);

        final LocalBookingInfos.fitnessActivityDetail activityDetail = schedules
                .getFitnessActivityDetail();

        TextView tv_time = (TextView) currentView.findViewById(R.id.catLoc);
        TextView tv_name = (TextView) currentView.findViewById(R.id.catName);

        ImageButton imageButton = (ImageButton) currentView
                .findViewById(R.id.locButton);
        ImageView imageView = (ImageView) currentView
                .findViewById(R.id.catImage);

        LclCmnUtils.loadImageUsingUrl(context, activityDetail.getImage_url(),
                false, R.drawable.placeholder, imageView);

        try {
            // The text is the locality, a bullet separator, then the tagged start time; if
            // formatting the time throws, the text is left as in the layout.
            String timeString = activityDetail.getLocality()
                    + " \u2022 "
                    + DateUtils.getTaggedTimeFromString(schedules
                            .getStart_time());
            tv_time.setText(timeString);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        tv_name.setText(activityDetail.getActivity_name());

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The map opens only when an address exists; latitude and longitude strings are
                // parsed to doubles at click time.
                if (activityDetail != null && activityDetail.getAddress() != null) {
                    Intent intent = new Intent(context, LclMapActivity.class);
                    intent.putExtra("address",
                            activityDetail.getAddress());
                    intent.putExtra("name",
                            activityDetail.getGym_name());
                    double latitude = Double.parseDouble(activityDetail
                            .getLatitude());
                    double longitude = Double.parseDouble(activityDetail
                            .getLongitude());
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng", longitude);
                    context.startActivity(intent);
                }

            }
        });

        floatingHeader.removeAllViews();
        floatingHeader.addView(currentView);
        floatingHeader.setVisibility(View.VISIBLE);

    }

    /**
     * Inflates the schedule header for a pass that still has workouts left, and replaces the
     * floating header's content with it.
     */
    private static void showScheduleFloatingHeader(Context context,
            String cityName, String cityId, final TripDetails mTripDetails,
            FrameLayout floatingHeader) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View currentView = inflater.inflate(
                R.layout.lcl_fitness_floating_sched_act, null);

        TextView tv_schedule = (TextView) currentView
                .findViewById(R.id.scheduleButton);
        TextView tv_desc = (TextView) currentView.findViewById(R.id.passText);
        ImageView iv_pass = (ImageView) currentView
                .findViewById(R.id.passImage);
        TextView tv_pass_name = (TextView) currentView
                .findViewById(R.id.passName);

        String subscriptionCode = mTripDetails.getTrip().getLocal_bookings()
                .getFitness().get(0).getSubscriptionCode();

        // A pass with a subscription code uses the small image for that code; for example, code
        // "X" loads ".../passes/X_small.png". Without a code, the fixed one_day_med.png is used.
        String smallPassImageBaseUrl = CleartripImageUtils
                .getImageBaseUrl(context) + "/images/local/fitness/passes/";
        String bigPassImageBaseUrl = CleartripImageUtils.getImageBaseUrl(
                context)
                + "/images/local/fitness/passes/one_day_med.png";

        CleartripImageLoader.loadImage(
                context,
                (!TextUtils.isEmpty(subscriptionCode) ? smallPassImageBaseUrl
                        + subscriptionCode + "_small.png" : bigPassImageBaseUrl),
                iv_pass);

        tv_schedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The logging is wrapped in its own try, so launchScheduleActivity below runs even
                // when building the event fails.
                try {
                    HashMap<String, Object> metaData = new HashMap<>();
                    try {
                        if (LclFtnssPrefManager.instance()
                                .getLastBookedSub() != null) {
                            metaData.put("pt", LclFtnssPrefManager.instance()
                                    .getLastBookedSub().getWorkouts() + "w");
                        } else {
                            metaData.put("pt", "NA");
                        }

                        if (mTripDetails.getTrip() != null
                                && mTripDetails.getTrip().getLocal_bookings() != null
                                && mTripDetails.getTrip().getLocal_bookings()
                                        .getFitness() != null
                                && mTripDetails.getTrip().getLocal_bookings()
                                        .getFitness().size() > 0) {
                            metaData.put("nab", mTripDetails.getTrip()
                                    .getLocal_bookings().getFitness().get(0)
                                    .getScheduledCount());
                        } else {
                            metaData.put("nab", "NA");
                        }
                    } catch (Exception e) {
                        // A failure while reading the pass type or the scheduled count sends "NA"
                        // for both.
                        metaData.put("pt", "NA");
                        metaData.put("nab", "NA");
                        CleartripUtils.handleException(e);
                    }
                    metaData.put("dp", mTripDetails.getTrip().getCreated_at());
                    metaData.put("ds", new Date());
                    metaData.put("tibs", DateUtils
                            .getNumberOfDaysBtwByIgnoringHours(
                                    DateUtils.yyyyMMddTHHmm
                                            .parse(mTripDetails.getTrip()
                                                    .getCreated_at()),
                                    new Date()));

                    ArrayList<LocalBookingInfos.ClassSchedules> classSchedules = new ArrayList<>();
                    if (mTripDetails.getTrip().getLocal_bookings()
                            .getLocalBookingInfos().get(0).getClassSchedules() != null
                            && mTripDetails.getTrip().getLocal_bookings()
                                    .getLocalBookingInfos().get(0)
                                    .getClassSchedules().size() > 0) {
                        classSchedules = mTripDetails.getTrip()
                                .getLocal_bookings().getLocalBookingInfos()
                                .get(0).getClassSchedules();
                        // Each iteration overwrites "dls" and "tibssa", so only the last class in
                        // the list is logged.
                        for (int i = 0; i < classSchedules.size(); i++) {
                            metaData.put("dls",
                                    classSchedules.get(i).getSchedule_date());
                            metaData.put("tibssa",
                                    DateUtils.getNumberOfDaysBtwByIgnoringHours(
                                            DateUtils.yyyyMMddTHHmm
                                                    .parse(classSchedules
                                                            .get(i)
                                                            .getSchedule_date()),
                                            new Date()));
                        }
                    }
                    metaData.put("pid", mTripDetails.getTrip().getTrip_ref());
                    metaData.put("sn", "hp");
                    LogUtils.addEventsToLogs(
                            LocalyticsConstants.SCHEDULE_YOUR_ACTIVITY_CLICKED,
                            metaData, LclFtnssFragment.class.getSimpleName(),
                            false);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                LclFtnssUtils.launchScheduleActivity(context);

            }
        });

        TripFitness tripFitness = mTripDetails.getTrip().getLocal_bookings()
                .getFitness().get(0);
        int allowedQuantity = tripFitness.getAllowedQuantity();
        int scheduledCount = tripFitness.getScheduledCount();
        // Shows the remaining workouts as allowed minus scheduled; for example, 10 and 4 give
        // "Schedule your 6 workouts".
        tv_desc.setText("Schedule your "
                + (allowedQuantity - scheduledCount)
                + " workouts soon before it expires");

        // The pass name is set first and replaced below by the time left. It stays if date parsing
        // throws, or if the day difference is 0 and the hour difference is negative.
        tv_pass_name.setText(mTripDetails.getTrip().getLocal_bookings()
                .getFitness().get(0).getInfo2());

        try {
            Date currentDate = new Date();
            Date expiryDate = DateUtils.yyyyMMddTHHmmss.parse(mTripDetails
                    .getTrip().getEnd_date_time());
            int differnceInDays = DateUtils
                    .getNumberOfDaysBtwByIgnoringHours(currentDate, expiryDate);
            // Time left is shown in whole days, then hours on the last day, then minutes in the
            // last hour. A negative day count shows "Pass expired" and stores that the user has no
            // valid pass.
            if (differnceInDays > 0) {

                tv_pass_name.setText(new StringBuilder(differnceInDays
                        + " days left").toString());
            } else if (differnceInDays == 0){
                int differenceInHours = DateUtils.getNumberHoursBtw(currentDate, expiryDate);
                if(differenceInHours > 0) {
                    tv_pass_name.setText(new StringBuilder(differenceInHours
                            + " hours left").toString());
                } else if (differenceInHours == 0) {
                    int differenceInMinutes = DateUtils.getNumberMinutesBtw(currentDate, expiryDate);
                    tv_pass_name.setText(new StringBuilder(differenceInMinutes
                            + " minutes left").toString());
                }
            } else {

                tv_pass_name.setText(new StringBuilder("Pass expired")
                        .toString());
                LclFtnssPrefManager.instance().setDoesUserHasAValidPass(false);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        floatingHeader.removeAllViews();
        floatingHeader.addView(currentView);
        floatingHeader.setVisibility(View.VISIBLE);

    }

    /**
     * Returns whether the response can be painted. In subscription mode, it rejects only a missing
     * pass list, using the city name in the message when known. In failure mode, it rejects a body
     * with error codes and any failure while online, and accepts an offline failure so the caller
     * can offer a retry.
     */
    public boolean validJson(String response, boolean subScriptionResponse) {
        boolean isVaild = true;
        try {
            if (subScriptionResponse) {
                if (subscriptionApiResponse.getSub() == null) {
                    if (subscriptionApiResponse.getCity() != null
                            && !TextUtils.isEmpty(subscriptionApiResponse
                                    .getCity().getName())) {
                        noCityInfoTxt
                                .setText(getString(R.string.we_dont_have_any_activity_in)
                                        + subscriptionApiResponse.getCity()
                                                .getName());
                    } else {
                        noCityInfoTxt
                                .setText(getString(R.string.we_dont_have_any_activity_in_your_city));
                    }
                    isVaild = false;
                }
            } else {
                LclErrorResponse lclErrorResponse = CleartripSerializer
                        .deserialize(response, LclErrorResponse.class,
                                "validJson");
                if (lclErrorResponse != null
                        && lclErrorResponse.getLclErrorCodes() != null
                        && !lclErrorResponse.getLclErrorCodes().isEmpty()) {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isVaild = false;

                } else if (CleartripUtils.CheckInternetConnection(mContext)) {
                    noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
                    isVaild = false;
                }
                // The app error is logged for every failure-mode check, even when no error object
                // could be parsed.
                LclCmnUtils.logLocalAppError(lclErrorResponse, "f",
                        getString(R.string.error_msg_home_screen));
            }
        } catch (Exception e) {
            // Any exception, including a null parsed subscription response, counts as invalid and
            // shows the generic error text.
            noCityInfoTxt.setText(getString(R.string.error_msg_home_screen));
            CleartripUtils.handleException(e);
            isVaild = false;
        }
        // On rejection, it shows the error layout, clears both the stored response and the cache
        // entry so the next load refetches, and makes the pick-city button ask the parent to
        // choose another city.
        if (!isVaild) {

            fitHomeUILyt.setVisibility(View.GONE);
            noCityLyt.setVisibility(View.VISIBLE);
            LclFtnssPrefManager.instance().putFitnesHomeApiResponce(null);

            new CacheDbController(getActivity()).deleteValue("lcl_ftns_srp_res_key");

            noLctnIv.setImageResource(R.drawable.lcl_exclamation);
            cityPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LocalFragment) getParentFragment()).pickAnotherCity();
                }
            });

            // Clearing the response stops onSuccess from caching it.
            subscriptionApiResponse = null;

            CleartripUtils.hideProgressDialog(mContext);
        }
        return isVaild;
    }

    /**
     * Only for a logged-in user with stored upcoming trips does a trip affect this screen; the
     * first fitness trip hides the passes and builds a header from its details. Earlier
     * non-fitness trips show and repaint the passes on each pass through the loop; for example,
     * [hotel, fitness] paints the passes once, then hides them.
     */
    public void setFirstSection() {
        try {
            if (preferencesManager.getUserLoggedStatus()) {
                TripList mTripList = CleartripSerializer.deserialize(
                        preferencesManager.getUserTripsData(),
                        TripList.class, "TripListMapper");
                if (mTripList != null && mTripList.getUpcoming_trips().size() != 0) {
                    for (Trip trip : mTripList.getUpcoming_trips()) {
                        if ("fitness"
                                .equalsIgnoreCase(trip.getLocal_type())) {
                            setVisibilityForPassSection(View.GONE);
                            // show the trip details popup if either popup
                            // hasn't been shown yet
                            if (LclFtnssPrefManager.instance()
                                    .getShouldPopUpBeShown()) {
                                boolean isScheduledActivitiesPopupShown = LclFtnssPrefManager
                                        .instance()
                                        .getIsScheduledPopupShown();
                                boolean isUpcomingActivitiesPopupShown = LclFtnssPrefManager
                                        .instance()
                                        .getIsUpcomingPopupShown();
                                if (!isScheduledActivitiesPopupShown
                                        || !isUpcomingActivitiesPopupShown) {
                                    LclFtnssUtils.fetchTripDetailsInModal(
                                            trip.getTrip_ref(), mContext,
                                            cityId, city);
                                }
                            }
                            fetchTripDetailsToSetFloatingHeaders(
                                    trip.getTrip_ref(), mContext);
                            // Returns after the first fitness trip, so later trips are never
                            // examined.
                            return;
                        } else {
                            setVisibilityForPassSection(View.VISIBLE);
                        }
                    }
                } else {
                    // No stored upcoming trips starts TripService (for example, to load trip data
                    // for a later visit), and the passes are shown meanwhile.
                    try {
                        Intent tripServiceIntent = new Intent(mContext,
                                TripService.class);
                        mContext.startService(tripServiceIntent);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                    setVisibilityForPassSection(View.VISIBLE);
                }
            } else {
                setVisibilityForPassSection(View.VISIBLE);
            }
        } catch (Exception e) {

            CleartripUtils.handleException(e);
            CleartripUtils.hideProgressDialog(mContext);
        }
    }

    /**
     * Making the section visible always repaints the passes; hiding it only changes visibility.
     */
    public void setVisibilityForPassSection(int visibility) {
        lcl_ftnss_pass_container.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            paintPasses();
        }
    }

    /**
     * Sends the home page activity event at most once per armed flag. onCreateView arms it, and
     * the first call clears it before sending the page tag and city, with "NA" when the city name
     * is null. Later calls only write the debug log line.
     */
    public void logLocalHomePageActivity(String ss) {

        try {
            Logger.log("CHECK", "logLocalHomePageActivity " + ss);
            if (LocalFragment.localyticsFitFirstTimeEvent) {
                LocalFragment.localyticsFitFirstTimeEvent = false;

                HashMap<String, Object> logMap = new HashMap<String, Object>();
                logMap.put("pn", ss);

                if (LclPrefManager.instance().getCity().getCity() != null) {
                    logMap.put("cty", LclPrefManager.instance().getCity()
                            .getCity());
                } else {
                    logMap.put("cty", "NA");
                }
                ((NewBaseActivity) mContext).addEventsToLogs(
                        LocalyticsConstants.LOCAL_HOME_PAGE_ACTIVITY, logMap,
                        ((NewBaseActivity) mContext).appRestoryedBySystem);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}// end of the class
