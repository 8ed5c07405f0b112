/*
 * Drives the hotel quick-search form on a home tab. It loads the stored HotelSearchCriteria into
 * the place, date and room/guest views, lets the user edit them through picker screens and date
 * toggles, validates them, and then starts a list search, a single-hotel details screen or a
 * nearby search. The field hsc holds the working criteria; initActivity rebuilds it and the labels
 * from HotelsPreferenceManager on creation, on resume and before any recent or deep-linked search,
 * while picker screens report back through onActivityResult. Recent searches and recent places are
 * kept as capped, most-recent-first lists, and nearby search waits for a location broadcast
 * received between onStart and onStop. Every method first asks HanselCrashReporter for a Patch
 * and, when one is returned, hands the call to it instead of running its own body.
 */
package com.quanetia.android.hotels.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelSearchResultsNewLocationActivity;
import com.quanetia.android.activity.hotels.HotelsRoomGuestActivity;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsSelectLocationActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistEmptyActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistGroupNamesActivity;
import com.quanetia.android.adapter.HotelsRecentSearchAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.common.utils.MandatoryAppInfoUtil;
import com.quanetia.android.component.cachehelper.CacheDbController;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.handlers.HotelsContentSearchQuickSerchHandler;
import com.quanetia.android.model.common.PromoMsgParams;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.service.common.CurrentLocationService;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.hotels.HotelDeepLinkUtils;
import com.quanetia.android.widgets.calendar.HotelCalendarActivity;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every form view and as the item listener for the recent-search
 * list in the bottom sheet. onClick dispatches on the view id and onItemClick on the list
 * position. Views are bound in onCreateView, the form is built in onActivityCreated through
 * showUI, and onResume refreshes the labels from the stored criteria.
 */
@HanselInclude
public class HotelQuickSearchHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.headerTxt)
    TextView headerTxt;
    @Bind(R.id.txt_hotel_header)
    TextView txtHotelHeader;
    @Bind(R.id.rcntSearch)
    ImageView recentSearch;
    @Bind(R.id.txt_hotel_city)
    TextView txtHotelCity;
    @Bind(R.id.lyt_checkin_date)
    RelativeLayout lytCheckinDate;
    @Bind(R.id.txt_checkin_date)
    TextView txtCheckinDate;
    @Bind(R.id.lyt_checkout_date)
    RelativeLayout lytCheckoutDate;
    @Bind(R.id.txt_checkout_date)
    TextView txtCheckoutDate;
    @Bind(R.id.txtRoom)
    TextView txtRoom;
    @Bind(R.id.txt_travellers_rooms)
    TextView txtTravellersRooms;
    @Bind(R.id.hotel_shortlist_Lyt)
    RelativeLayout hotelshortListLyt;
    @Bind(R.id.btn_search_hotels)
    Button btnSearchHotels;
    @Bind(R.id.shortlistHotelsCount)
    TextView shortlistHotelsCount;
    @Bind(R.id.txtIknowMyDates)
    TextView txtIknowMyDates;
    @Bind(R.id.dateCancelImg)
    ImageView dateCancelImg;
    @Bind(R.id.dateCancelImgBorder)
    RelativeLayout dateCancelImgBorder;
    @Bind(R.id.datelessSearchLyt)
    LinearLayout datelessSearchLyt;
    @Bind(R.id.slideImage)
    ImageView slideImage;
    @Bind(R.id.dateLessLyt)
    LinearLayout dateLessLyt;
    @Bind(R.id.nearbySearchLyt)
    RelativeLayout nearbySearchLyt;
    @Bind(R.id.lyt_from)
    LinearLayout lytFrom;
    @Bind(R.id.lyt_travellers_class)
    RelativeLayout lytTravellersClass;
    @Bind(R.id.top_deals)
    View topDeals;

    @Bind(R.id.offersTxt)
    TextView offersTxt;

    /**
     * Error container handed to MandatoryAppInfoUtil at the end of showUI, which decides what it
     * shows.
     */
    @Bind(R.id.error_msg_lyt)
    ViewGroup errorMsgLyt;
    @Bind(R.id.error_img)
    ImageView errorImg;
    @Bind(R.id.error_msg)
    TextView errorMsg;

    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000 = 86,400,000). When no criteria are stored,
     * initActivity adds this to the current time to label check-out one day after check-in.
     */
    private static final long MILLIS_IN_DAY = 86400000L;

    /**
     * Check-in and check-out as strings from DateUtils.ddMMyyyySlashSeparated. They are passed to
     * the calendar screen as extras, and initActivity sets both to empty strings for a dateless
     * search.
     */
    private String checkinDate;
    private String checkoutDate;
    private View view;
    /**
     * Working criteria shared by every method here. initActivity and dateVisibiltyCheck reload it
     * from the preference manager, the date toggles and pickers change it in place, and
     * validateAndSendSearchRequest and storeRecentSearches read it.
     */
    private HotelSearchCriteria hsc;
    /**
     * Static, so all instances share whichever client the latest showUI created. List searches,
     * deep-link calls, hotel detail calls and nearby searches are all sent through it.
     */
    protected static CleartripAsyncHttpClient mHotelAsyncHttpClient;
    private CTBottomSheetDialog bottomSheetDialog;
    /**
     * Bottom-sheet content inflated in showUI. recentSearch fills its list, and the rcntSearch
     * click shows it.
     */
    private View recentSearchLyt;
    private ListView recentSearchList;
    /**
     * Recent places saved through the preference manager. showUI turns a null list into an empty
     * one, and storeRecentSearches keeps it at seven entries or fewer, newest first.
     */
    private ArrayList<LocationObject> recentLocationList;
    private HotelsRecentSearchAdapter hotelRecentSearchAdapter;
    /**
     * Static, assigned in onActivityCreated before showUI runs, because showUI and initActivity
     * read from it right away.
     */
    protected static HotelsPreferenceManager hotelPreferencesManager;
    /**
     * Place currently chosen in the form. initActivity sets it from the stored criteria and
     * lytFromResult sets it from the place picker. storeRecentSearches adds it to both
     * recent-place lists.
     */
    private LocationObject locationObject;
    /**
     * Read once per process. showUI shows the nearby option only for the GOOGLE and AMAZON values.
     */
    public static CleartripUtils.AppStore appStore = CleartripUtils.getAppStore();
    /**
     * Rebuilt on every isFormValid call. Each failed check appends its message, and
     * validateAndSendSearchRequest shows the first part as a toast.
     */
    private StringBuffer errorString;
    private double mLat, mLong;
    private NewBaseActivity cleartripActivity;
    /**
     * Place resolved from the device coordinates in nearbySearchLytResult. It must be set before
     * makeNearbySearch runs, because that method reads it for the analytics fields and the
     * criteria.
     */
    private LocationObject currentLocationObject;
    private View listlastLineView;
    private RelativeLayout lytBlankState;
    /**
     * Store-data instance chosen in onActivityCreated. It holds the recent place objects, the
     * selected hotel and the initiatedFromDeepLink flag.
     */
    public HotelStoreData hotelStoreData = null;
    /**
     * Registered in onStart and unregistered and nulled in onStop, so location broadcasts reach
     * this fragment only while it is started.
     */
    public BroadcastReceiver currentLocationReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same pattern opens every method: look up a Patch by class, method name and parameter
        // types, and when one exists, pass it this object and the arguments and return its result
        // instead of running the code below.
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onCreateView", LayoutInflater.class, ViewGroup.class, Bundle.class);

        if (patch != null) {
            return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{inflater, container, savedInstanceState}).toPatchJoinPoint());
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.htl_fragment_home, container, false);
            // Fills all @Bind fields from the inflated layout. It must run before any method that
            // touches those views.
            ButterKnife.bind(this, view);
            return view;
        }
    }

    @Override
    public void onAttach(Activity activity) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onAttach", Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{activity})
                    .toPatchJoinPoint());
        } else {
            super.onAttach(activity);
            // Cast here so later code can call base-activity methods such as addEventsToLogs,
            // startTrace and the location dialogs. A host that is not a NewBaseActivity throws
            // ClassCastException at this point.
            cleartripActivity = (NewBaseActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
            super.onCreate(savedInstanceState);
            // Declares that this fragment takes part in the options menu of its host.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onActivityCreated", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
            try {
                // Set first because showUI, called at the end of this method, reads recent places
                // and criteria through this manager.
                hotelPreferencesManager = HotelsPreferenceManager.instance(getActivity());
                if (savedInstanceState != null) {
                    // When the saved bundle carries restoreStoreData as true, the store data is
                    // loaded through getInstanceFromContext. A missing key defaults to false,
                    // which selects getInstance.
                    if (savedInstanceState.getBoolean("restoreStoreData", false)) {
                        hotelStoreData = HotelStoreData.getInstanceFromContext();
                    } else {
                        hotelStoreData = HotelStoreData.getInstance();
                    }
                } else {
                    hotelStoreData = HotelStoreData.getInstance();
                }
            } catch (Exception e) {
                // Any failure above still leaves a usable store-data instance from getInstance, so
                // later code does not find hotelStoreData null.
                hotelStoreData = HotelStoreData.getInstance();
                CleartripUtils.handleException(e);
            }
            headerTxt.setText("Search Hotels");
            super.onActivityCreated(savedInstanceState);
            // Runs after the super call, so the rest of the setup happens once the host activity
            // has finished its own onCreate.
            showUI();
        }
    }

    @Override
    public void onResume() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            super.onResume();
            // Reloads the criteria and labels on every resume. Values that other screens stored in
            // the preference manager while this fragment was paused appear without a new search.
            initActivity();
            checkShortlistCountandUpdate();
        }
    }

    @Override
    public void showUI() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "showUI", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Creates a fresh shared client each time the form is built, replacing any earlier one
            // held in the static field.
            mHotelAsyncHttpClient = new CleartripAsyncHttpClient();
            // Inflated with no parent because it becomes the content of a bottom sheet rather than
            // part of this fragment's layout.
            recentSearchLyt = LayoutInflater.from(getActivity()).inflate(R.layout.cmn_recent_search_bottom_sheet, null);
            recentSearchList = (ListView) recentSearchLyt.findViewById(R.id.list_recentSearch);
            listlastLineView = recentSearchLyt.findViewById(R.id.listlastLineView);
            lytBlankState = (RelativeLayout) recentSearchLyt.findViewById(R.id.lytBlankState);
            TextView drawerHeader = (TextView) recentSearchLyt.findViewById(R.id.crsbs_button);
            // The header button of the sheet comes back through onClick as crsbs_button, which
            // hides the sheet.
            drawerHeader.setOnClickListener(this);

            // Nearby search is hidden below API 11, and on newer systems it is shown only for the
            // GOOGLE and AMAZON app store values.
            if (Build.VERSION.SDK_INT < 11) {
                nearbySearchLyt.setVisibility(View.GONE);
            } else {

                if (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON) {
                    nearbySearchLyt.setVisibility(View.VISIBLE);
                } else {
                    nearbySearchLyt.setVisibility(View.GONE);
                }
            }

            recentLocationList = hotelPreferencesManager.getRecentLocationList();

            // A null stored list becomes an empty one, so storeRecentSearches can add to it
            // without a null check.
            if (recentLocationList == null) {
                recentLocationList = new ArrayList<>();
            }
            checkShortlistCountandUpdate();
            // Must follow the lookup of recentSearchList above, because setListeners attaches the
            // item listener to that list.
            setListeners();
            initActivity();
            CleartripUtils.tagLocalyticsNotificationEvent(getActivity().getIntent(), cleartripActivity);
            // Runs after initActivity, so a deep link starts from a loaded hsc and hotelStoreData
            // and can override them.
            initiateDeepLinkedHotelSearchRequest();

            // On large-text devices the city label gets the txt_black40 style.
            if (CleartripDeviceUtils.isLargeText(cleartripActivity))
               txtHotelCity.setTextAppearance(cleartripActivity, R.style.txt_black40);
            initActivity();
            MandatoryAppInfoUtil.updateMandatoryAppInfoLayout(cleartripActivity, errorMsgLyt);

        }
    }

    /*
     * Function responsible to update the shortlist value at the fragment load
     */
    private void checkShortlistCountandUpdate() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "checkShortlistCountandUpdate", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {

                // The result from ShortListUtils is cast to int before it is compared and shown.
                int shortlistCount = (int) ShortListUtils.getValidShortListCount(cleartripActivity, ShortListModel.ShortListModelType.HOTEL);

                // A count of zero or less shows an empty badge instead of "0"; any exception also
                // leaves the badge empty.
                if (shortlistCount > 0) {
                    shortlistHotelsCount.setText(shortlistCount + "");
                } else {
                    shortlistHotelsCount.setText("");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
                shortlistHotelsCount.setText("");
            }
        }
    }

    /**
     * Receives the location broadcast that onStart registers under the action CURRENT_LOC. On a
     * success status it passes the intent to nearbySearchLytResult, which resolves the place and
     * starts the nearby search.
     */
    @HanselInclude
    private class CurrentLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Patch patch = HanselCrashReporter.getPatch(CurrentLocationReceiver.class, "onReceive", Context.class, Intent.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{context, intent}).toPatchJoinPoint());
            } else {
                if (intent != null) {
                    // The status comparison ignores case, so "SUCCESS" and "success" both start
                    // the search; any other status is dropped without feedback.
                    if (intent.getExtras() != null && intent.getExtras().getString("status").equalsIgnoreCase("success")) {
                        String latitude = intent.getExtras().getString("latitude");
                        String longitude = intent.getExtras().getString("longitude");
                        nearbySearchLytResult(intent);
                    }
                }
            }
        }
    }

    /**
     * Handles a URL in the host intent's data. A results URL runs a search from the criteria built
     * from the URL, and a details URL opens one hotel. The data is cleared first, so the same link
     * is not processed again when the form is rebuilt.
     */
    private void initiateDeepLinkedHotelSearchRequest() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "initiateDeepLinkedHotelSearchRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Uri uri = getIntentFrmFragment().getData();
            if (uri != null) {
                String url = uri.toString();
                if (!TextUtils.isEmpty(url)) {
                    // The match is a substring test against a string resource, so any URL
                    // containing that text counts, whatever its scheme or query.
                    if (url.contains(cleartripActivity.getString(R.string.www_cleartrip_com_hotels_results))) {
                        getIntentFrmFragment().setData(null);
                        HotelSearchCriteria mHsc = null;
                        // Recent deep-linked searches go to the same list that storeRecentSearches
                        // and onItemClick keep, so all three share the order and cap rules.
                        List<HotelSearchCriteria> recentSearchList = CleartripHotelUtils.getRecentHotelSearchList();
                        if (recentSearchList == null)
                            recentSearchList = new ArrayList<HotelSearchCriteria>();
                        // A URL that yields no criteria leaves the form unchanged, because mHsc
                        // stays null and nothing below runs.
                        mHsc = CleartripHotelUtils.getDeepLinkHotelSearchCriteria(url);
                        if (mHsc != null) {
                            // A nearby deep link ignores the rest of the URL and follows the same
                            // path as the nearby button, with the same permission-free checks.
                            if (mHsc.isNearbySearch()) {
                                performNearByHotelsSearch();
                            } else {
                                // A new criteria drops the last entry when the list holds five or more.
                                // An equal existing entry is removed instead, so it moves to the
                                // front rather than appearing twice. For example, [A,B,C,D,E] plus
                                // F gives [F,A,B,C,D], and plus C gives [C,A,B,D,E]. Equality is
                                // HotelSearchCriteria.equals.
                                if (!recentSearchList.contains(mHsc)) {
                                    if (recentSearchList.size() >= 5)
                                        recentSearchList.remove(recentSearchList.size() - 1);
                                } else
                                    recentSearchList.remove(mHsc);
                                // The search starts before the list is updated. searchForHotels
                                // stores mHsc as the current criteria and reloads the form from
                                // it.
                                searchForHotels(mHsc);
                                recentSearchList.add(0, mHsc);
                                CleartripHotelUtils.setRecentHotelSearchList(recentSearchList);
                                // Reset after the search is sent, so later searches from this form
                                // are not treated as coming from a link.
                                hotelStoreData.initiatedFromDeepLink = false;
                            }
                        }
                    } else if (url.contains(cleartripActivity.getString(R.string.www_cleartrip_com_hotels_details))) {
                        // Cleared before the feature flag check, so a details link is used up even
                        // when the flag turns it off.
                        getIntentFrmFragment().setData(null);
                        if (!PropertyUtil.isHotelDetailsDeepLinkEnabled(cleartripActivity)) {
                            return;
                        }

                        try {

                            HotelSearchCriteria mHotelSearchCriteria = HotelDeepLinkUtils.getDeepLinkParamsForHotelDetails(url);
                            // Only criteria that pass HotelDeepLinkUtils.isFormValid lead to any
                            // request or screen. A failing link is ignored without a message.
                            if (HotelDeepLinkUtils.isFormValid(mHotelSearchCriteria)) {
                                String hotelID = HotelDeepLinkUtils.getDeepLinkHotelID(url);
                                HotelDeepLinkUtils.makeTripAdvisorCall(hotelID, mHotelAsyncHttpClient, cleartripActivity);
                                // Clears the selected hotel in the store data, the preference
                                // cache and the log data before the new hotel is loaded, so no
                                // earlier hotel's details carry over.
                                HotelStoreData.getInstance().selectedHotel = null;
                                HtlPrefCacheManager.instance().setSelectedHotel(null);
                                mHotelSearchCriteria.setNearbySearch(false);
                                LogUtils.setHotelData(null);
                                CleartripHotelUtils.clearHotelData(HotelsPreferenceManager.instance(cleartripActivity), true);
                                hotelID = HotelDeepLinkUtils.getDeepLinkHotelID(url);
                                // The link's criteria become the stored criteria, and the
                                // deep-link flag tells initActivity to skip its room and guest
                                // limit check on the next reload.
                                HotelsPreferenceManager.instance(cleartripActivity).setHotelSearchCriteria(mHotelSearchCriteria);
                                hotelPreferencesManager.setIsComingFromDeeplinkCall(true);
                                boolean showSinglePage = PropertyUtil.isHotelSinglePageEnabled(cleartripActivity);
                                // With the single-page flag on, the details screen receives only
                                // the hotel id and works from the stored criteria. Otherwise a
                                // progress dialog is shown while the two request builders run
                                // here.
                                if (showSinglePage) {
                                    HotelStoreData.getInstance().initiatedFromDeepLink = true;
                                    Intent intent = new Intent(cleartripActivity, HotelsSearchDetailsSinglePage.class);
                                    intent.putExtra("hotelId", hotelID);
                                    startActivity(intent);

                                } else {

                                    CleartripUtils.showProgressDialog(cleartripActivity, "Loading hotel details....");
                                    CleartripHotelUtils.makeTripAdvisorCall(hotelID, cleartripActivity, mHotelAsyncHttpClient, true);
                                    HotelDeepLinkUtils.buildHotelDetailsRequestFormDeeplink(null, mHotelAsyncHttpClient, cleartripActivity, hotelID, mHotelSearchCriteria);

                                }
                            }

                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }

                }

            }

        }
    }

    protected Intent getIntentFrmFragment() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "getIntentFrmFragment", null);
        if (patch != null) {
            return (Intent) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            // Reads the host activity's intent, so deep-link data set on that intent is seen here
            // and cleared by setData(null) on the same object.
            return getActivity().getIntent();
        }
    }


    /**
     * Loads hsc from the preference manager and makes the form match it. With no stored criteria
     * it writes one-room, two-adult, today-to-tomorrow defaults. Otherwise it adjusts stale dates,
     * fills the place, date and room/guest labels, and may reset invalid room counts.
     */
    public void initActivity() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "initActivity", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {
                hsc = hotelPreferencesManager.getHotelSearchCriteria();
                //Show the Short List at top only if the Feature Flag is enabled
                if (PropertyUtil.isHotelShortlistEnabled(cleartripActivity)) {
                    hotelshortListLyt.setVisibility(View.VISIBLE);
                } else {
                    hotelshortListLyt.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Logs the raw stored criteria string so a failing parse can be inspected. hsc is
                // then nulled so the defaults below replace it.
                Crashlytics.log(Log.ERROR, "sc", hotelPreferencesManager.getHotelSearchCriteriaFromPref());
                hsc = null;
                CleartripUtils.handleException(e);
            }
            // First run or unreadable criteria: check-in is now and check-out is now plus 24
            // hours, and the dated views are shown with the dateless views hidden.
            if (hsc == null) {
                Date currentDate = new Date();
                checkinDate = DateUtils.ddMMyyyySlashSeparated.format(currentDate.getTime());
                txtCheckinDate.setText(DateUtils.EEEddMMM.format(currentDate.getTime()));
                checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(currentDate.getTime() + MILLIS_IN_DAY);
                txtCheckoutDate.setText(DateUtils.EEEddMMM.format(currentDate.getTime() + MILLIS_IN_DAY));

                slideImage.setVisibility(View.GONE);
                txtIknowMyDates.setVisibility(View.GONE);
                lytCheckinDate.setVisibility(View.VISIBLE);
                lytCheckoutDate.setVisibility(View.VISIBLE);
                dateCancelImg.setVisibility(View.VISIBLE);

                // The defaults are written back to the preference manager, so the next
                // initActivity finds criteria and takes the else path.
                hsc = defaultSearchCriteria(new HotelSearchCriteria(), currentDate);
                hsc.setNearbySearch(false);
                hotelPreferencesManager.setHotelSearchCriteria(hsc);
            } else {
                // An expired dated search falls back to a dateless search
                if (!hsc.isDatelessSearch() && CleartripUtils.isDateExpired(hsc.getCheckinDate())) {
                    hsc.setCheckinDate(null);
                    hsc.setCheckoutDate(null);
                    hsc.setDatelessSearch(true);
                }
                // dateVisibiltyCheck reloads hsc from the preference manager, so from here on this
                // method works on whatever object that call returns.
                dateVisibiltyCheck();
                if (hsc.getLocationObject() != null) {
                    locationObject = hsc.getLocationObject();
                    // When getN() is null it is filled from getCy(), so the city label below
                    // always has a value to show.
                    if (locationObject.getN() == null)
                        locationObject.setN(locationObject.getCy());
                    // When getTy() is "c", the label shows the criteria's place and the header
                    // shows the destination text. Any other type shows getN() under a header set
                    // from getCy().
                    if (hsc.getLocationObject().getTy() != null && hsc.getLocationObject().getTy().equalsIgnoreCase("c")) {
                        txtHotelCity.setText(hsc.getPlace());
                        txtHotelHeader.setVisibility(View.VISIBLE);
                        txtHotelHeader.setText(getString(R.string.destination));

                    } else {

                        txtHotelCity.setText(locationObject.getN());
                        txtHotelHeader.setVisibility(View.VISIBLE);
                        txtHotelHeader.setText(locationObject.getCy());

                    }
                }


                if (!hsc.isDatelessSearch()) {


                    // A check-in earlier than the current moment is replaced by now. A check-in
                    // stored as today at midnight is such a case: at 10:00 it is before now, so it
                    // becomes today at 10:00.
                    if (hsc.getCheckinDate() == null || hsc.getCheckinDate().before(new Date())) {
                        txtCheckinDate.setText(DateUtils.EEEddMMM.format(Calendar.getInstance().getTime().getTime()));
                        checkinDate = DateUtils.ddMMyyyySlashSeparated.format(Calendar.getInstance().getTime().getTime());
                        Calendar cal = Calendar.getInstance();
                        hsc.setCheckinDate(cal.getTime());
                    } else {
                        checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());
                        txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
                    }

                    // A missing or past check-out becomes check-in plus one calendar day. For
                    // example, a check-in on the 10th with no check-out gets a check-out on the
                    // 11th.
                    if (hsc.getCheckoutDate() == null || hsc.getCheckoutDate().before(new Date())) {
                        if (hsc.getCheckinDate() == null) {
                            Calendar cal = Calendar.getInstance();
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            hsc.setCheckoutDate(cal.getTime());
                            txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
                            checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
                        } else {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(hsc.getCheckinDate());
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            hsc.setCheckoutDate(cal.getTime());
                            txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
                            checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
                        }
                    } else {
                        checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
                        txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
                    }
                } else {
                    // Dateless searches carry no dates, and the calendar extras become empty
                    // strings.
                    hsc.setCheckinDate(null);
                    hsc.setCheckoutDate(null);

                    checkoutDate = "";
                    checkinDate = "";

                }


                // Skipped after a deep link or a name-based hotel search, so criteria stored by
                // those flows are not reset to defaults here.
                if(!hotelPreferencesManager.isComingFromDeeplinkCall())
                    checkIfSearchCriteriaIsValid(hsc);

                // Zero rooms or zero adults leaves the matching label as it was. Exactly one room
                // uses the singular string, and any other count uses the plural string.
                if (hsc.getRoom() != 0) {
                    if (hsc.getRoom() == 1)
                        txtRoom.setText(hsc.getRoom() + getString(R.string._room_));
                    else
                        txtRoom.setText(hsc.getRoom() + getString(R.string.num_rooms));
                }
                if (hsc.getAdults() != 0) {
                    txtTravellersRooms.setText(CleartripHotelUtils.getHotelTravellerString(hsc.getAdults(), hsc.getChildren(), cleartripActivity));
                }
            }

        }
    }


    /**
     * Fills the given criteria in place and returns the same object. Check-in is currentDate,
     * check-out is one calendar day after the present moment, and the search is dated, with one
     * room, adults ["2"] and children ["0"].
     */
    private HotelSearchCriteria defaultSearchCriteria(HotelSearchCriteria hotelSearchCriteria, Date currentDate) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "defaultSearchCriteria", HotelSearchCriteria.class, Date.class);
        if (patch != null) {
            return (HotelSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{hotelSearchCriteria, currentDate}).toPatchJoinPoint());
        } else {
            hotelSearchCriteria.setCheckinDate(currentDate);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            hotelSearchCriteria.setCheckoutDate(cal.getTime());
            hotelSearchCriteria.setDatelessSearch(false);
            hotelSearchCriteria.setRoom(1);
            List<String> adult = new ArrayList<String>();
            adult.add("2");
            hotelSearchCriteria.setAdultList(adult);
            List<String> child = new ArrayList<String>();
            child.add("0");
            hotelSearchCriteria.setChildList(child);
            return hotelSearchCriteria;
        }
    }

    /**
     * Resets the criteria to the defaults when it has more than four rooms or any room with more
     * than four guests. For example, adults ["2","3"] with children ["1","2"] give 3 guests for
     * the first room and 5 for the second, so the defaults are applied.
     */
    private void checkIfSearchCriteriaIsValid(HotelSearchCriteria hotelSearchCriteria) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "checkIfSearchCriteriaIsValid", HotelSearchCriteria.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hotelSearchCriteria})
                    .toPatchJoinPoint());
        } else {
            try {
                boolean isSearchCriteriaValid = true;
                // Over four rooms also replaces the adult list with ["2"] at once; the call to
                // defaultSearchCriteria below then rewrites rooms, dates and both guest lists
                // anyway.
                if (hotelSearchCriteria.getRoom() > 4) {
                    hotelSearchCriteria.setRoom(1);
                    List<String> list = new ArrayList<String>();
                    list.add("2");
                    hotelSearchCriteria.setAdultList(list);
                    isSearchCriteriaValid = false;
                }

                if (hotelSearchCriteria.getAdultList() != null) {
                    int childCount = 0;
                    for (int i = 0; i < hotelSearchCriteria.getAdultList().size(); i++) {
                        // The list values are strings, so a non-number throws
                        // NumberFormatException. That exception is caught below and also restores
                        // the defaults.
                        int adultCount = Integer.valueOf(hotelSearchCriteria.getAdultList().get(i));
                        if (hotelSearchCriteria.getChildList() != null && hotelSearchCriteria.getChildList().size() > i) {
                            childCount = Integer.valueOf(hotelSearchCriteria.getChildList().get(i));
                        }
                        if ((adultCount + childCount) > 4) {
                            isSearchCriteriaValid = false;
                            break;
                        }
                    }
                }
                // Defaults are applied to the passed object in place, so the caller's hsc changes
                // without any return value.
                if (!isSearchCriteriaValid) {
                    defaultSearchCriteria(hotelSearchCriteria, new Date());
                }
            }catch (Exception e){
                defaultSearchCriteria(hotelSearchCriteria, new Date());
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Reloads hsc from the preference manager and shows either the dateless views or the check-in
     * and check-out rows. In the dated case it also writes the date labels from the reloaded
     * criteria.
     */
    private void dateVisibiltyCheck() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "dateVisibiltyCheck", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            hsc = hotelPreferencesManager.getHotelSearchCriteria();
            if (hsc != null) {
                if (hsc.isDatelessSearch()) {
                    slideImage.setVisibility(View.VISIBLE);
                    dateLessLyt.setVisibility(View.VISIBLE);
                    txtIknowMyDates.setVisibility(View.VISIBLE);
                    txtIknowMyDates.setClickable(true);
                    slideImage.setClickable(true);
                    dateLessLyt.setClickable(true);
                    // setAlpha exists only from API 11, so older systems skip the opacity reset.
                    if (Build.VERSION.SDK_INT >= 11) {
                        txtIknowMyDates.setAlpha(1.0f);
                    }
                    lytCheckinDate.setVisibility(View.GONE);
                    lytCheckoutDate.setVisibility(View.GONE);
                    dateCancelImg.setVisibility(View.GONE);
                    datelessSearchLyt.setVisibility(View.GONE);
                } else {
                    slideImage.setVisibility(View.GONE);
                    dateLessLyt.setVisibility(View.GONE);
                    txtIknowMyDates.setVisibility(View.GONE);
                    datelessSearchLyt.setVisibility(View.VISIBLE);
                    lytCheckinDate.setVisibility(View.VISIBLE);
                    lytCheckoutDate.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 11) {
                        lytCheckinDate.setAlpha(1.0f);
                        lytCheckoutDate.setAlpha(1.0f);
                    }
                    dateCancelImg.setVisibility(View.VISIBLE);
                    txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
                    txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
                }
            }
        }
    }
    /**
     * Routes every form control and the bottom-sheet header to onClick and the recent list to
     * onItemClick. It needs recentSearchList from showUI and the ButterKnife-bound views.
     */
    public void setListeners() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "setListeners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            lytCheckinDate.setOnClickListener(this);
            lytCheckoutDate.setOnClickListener(this);
            lytFrom.setOnClickListener(this);
            lytTravellersClass.setOnClickListener(this);
            nearbySearchLyt.setOnClickListener(this);
            hotelshortListLyt.setOnClickListener(this);
            btnSearchHotels.setOnClickListener(this);
            slideImage.setOnClickListener(this);
            dateCancelImg.setOnClickListener(this);
            datelessSearchLyt.setOnClickListener(this);
            dateLessLyt.setOnClickListener(this);
            recentSearchList.setOnItemClickListener(this);
            txtIknowMyDates.setOnClickListener(this);
            dateCancelImgBorder.setOnClickListener(this);
            offersTxt.setOnClickListener(this);
            recentSearch.setOnClickListener(this);

        }
    }

    /**
     * Runs isFormValid. On success it picks the search route, saves the recent entries, clears the
     * previous hotel selection and sends the analytics events. On failure it shows the first
     * validation message as a toast.
     */
    public void validateAndSendSearchRequest() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "validateAndSendSearchRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
            if (isFormValid()) {

                hsc.setNearbySearch(false);
                // The visible dateless panel, not the stored flag, decides that the search is sent
                // as dateless.
                if (dateLessLyt.getVisibility() == View.VISIBLE) {

                    hsc.setDatelessSearch(true);

                }


                // Records when the search started under HOTEL_SRP in the shared rendering map, so
                // the results screen can measure how long rendering took.
                UrlTraceData uiData = new UrlTraceData();
                uiData.setUrl(CleartripConstants.HOTEL_SRP);
                uiData.setStartTime(System.currentTimeMillis());
                NewBaseActivity.activityRenderingData.put(CleartripConstants.HOTEL_SRP, uiData);
                // The single-hotel route needs both the search-by-name and single-page flags. Then
                // only a location whose getTy() is "h" and whose getHid() is non-null opens the
                // details screen, while everything else runs the quick list search.
                boolean showHotelDetailsSinglePage = (PropertyUtil.isHotelSearchByNameEnabled(cleartripActivity) && PropertyUtil.isHotelSinglePageEnabled(cleartripActivity));
                if (showHotelDetailsSinglePage) {
                    if (hsc != null
                            && hsc.getLocationObject() != null
                            && "h".equalsIgnoreCase(hsc.getLocationObject().getTy())
                            && (hsc.getLocationObject().getHid() != null)) {
                        makeHotelSearchRequest();
                    } else {
                        // make regular hotel search... when hotel id is not present.
                        gotoHotelsDynamicLoadingActivity();
                        // The observer is set to false after the loading screen starts and before
                        // the request is sent.
                        CleartripApplication.getInstance().getHotelsObserver().setValue(false);
                        CleartripHotelUtils.makeSearchRequestForQuickSearch(hsc, cleartripActivity, hotelPreferencesManager, mHotelAsyncHttpClient, true);
                    }
                } else {
                    // Without the single-page route, the request is sent first, and then either
                    // the dynamic loading screen or a progress dialog is shown depending on its
                    // flag.
                    CleartripHotelUtils.makeSearchRequest(hsc, cleartripActivity, hotelPreferencesManager, mHotelAsyncHttpClient, true);
                    CleartripApplication.getInstance().getHotelsObserver().setValue(false);
                    boolean showHotelsDynamicLoading = PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity);
                    if (showHotelsDynamicLoading) {
                        gotoHotelsDynamicLoadingActivity();
                    } else {
                        CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.searching_hotels));
                    }
                }

                // Saved after the request is sent. It also writes hsc back to the preference
                // manager, so the next initActivity shows this search.
                storeRecentSearches();
                hotelStoreData.selectedHotel = null;
                HtlPrefCacheManager.instance().setSelectedHotel(null);
                LogUtils.setHotelData(null);
//                Data for Local Yatics for HOTEL_SEARCH_CLICKED event
                HashMap<String, Object> fields_HOTEL_SEARCH_CLICKED = LogUtils.getHotelData(hsc, LogUtils.HotelLevel.BEFORE_DETAILS);
                //checking for appRestoryedBySystem and then adding event
                cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_SEARCH_CLICKED, fields_HOTEL_SEARCH_CLICKED, cleartripActivity.appRestoryedBySystem);

                //Checking for HOTEL FIRST SEARCH for Localytics EVENT
                if (hotelPreferencesManager.isHotelFirstSearch()) {
                    Apsalar.event("hotel_first_search");
                    //firing event to localytics
                    cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_FIRST_SEARCH, fields_HOTEL_SEARCH_CLICKED, cleartripActivity.appRestoryedBySystem);

                    // The first-search events fire once; clearing the flag keeps later searches
                    // from firing them again.
                    hotelPreferencesManager.setHotelFirstSearch(false);
                }

                // Reset so the payment retry dialog can appear again in the booking that follows
                // this search.
                StoreData.getInstanceFromContext().isPaymentRetryDialogDisplayed = false;


                String daysToCheckIn = String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), hsc.getCheckinDate()));
                String daysToAfterCheckIn = String.valueOf(CleartripHotelUtils.getNumberOfNights(hsc.getCheckinDate(), hsc.getCheckoutDate()));
                String searchStr = "city " + hsc.getLocationObject().getCy()
                        + " &country " + hsc.getLocationObject().getC()
                        + " &num_rooms " + hsc.getRoom()
                        + "&D+X " + daysToCheckIn
                        + " &LOS " + daysToAfterCheckIn;

                String lastSearchHotelDestinationCity = "lsh";
                String lastSearchHotelDestinationCityDefaultValue = "";
                mHelper.setUserAttribute(lastSearchHotelDestinationCity, lastSearchHotelDestinationCityDefaultValue);

                // Reads the criteria just saved by storeRecentSearches, not hsc directly, to set
                // the lsh_d attribute.
                mHelper.setUserAttribute("lsh_d", hotelPreferencesManager.getHotelSearchCriteria().getCity());

                String LastSearchHotel = "lbh_ds";

                Date currentTime = new Date();
                // The lbh_ds attribute gets the time of this search as a Date.
                mHelper.setUserAttribute(LastSearchHotel, currentTime);
            }else{
                // Messages are split on periods and only the first piece is shown. If two checks
                // failed, the toast holds the first appended message up to its first period.
                if (errorString.toString().length() > 0) {
                    String s[] = errorString.toString().split("\\.");
                    CleartripUtils.showToast(cleartripActivity, s[0]);
                } else
                    CleartripUtils.showToast(cleartripActivity, getString(R.string.please_check_the_input_details));
            }

        }
    }

    /**
     * Opens the results screen that loads hotels while the request is still running. It adds no
     * extras, so that screen works from shared state.
     */
    public void gotoHotelsDynamicLoadingActivity() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "gotoHotelsDynamicLoadingActivity", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Intent intent = new Intent(cleartripActivity, HotelSearchResultsNewLocationActivity.class);
            startActivity(intent);
        }

    }

    /*
    * Opens the details of the hotel picked by name in the search criteria
     */
    private void makeHotelSearchRequest() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "makeHotelSearchRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            try {
                // Uses the hotel id of the chosen location. The callers reach this method only
                // after checking that getTy() is "h" and that the id is present.
                String hotelID = hsc.getLocationObject().getHid();
                HotelStoreData.getInstance().selectedHotel = null;
                HtlPrefCacheManager.instance().setSelectedHotel(null);
                hsc.setNearbySearch(false);
                LogUtils.setHotelData(null);
                // Clears the previous hotel's data before the new criteria are stored, so detail
                // screens do not mix two hotels.
                CleartripHotelUtils.clearHotelData(HotelsPreferenceManager.instance(cleartripActivity), true);

                HotelsPreferenceManager.instance(cleartripActivity).setHotelSearchCriteria(hsc);
                // Both flags are set before the details screen opens. The deep-link flag also
                // makes initActivity skip the room and guest limit check on the next reload.
                hotelPreferencesManager.setIsComingFromDeeplinkCall(true);
                hotelPreferencesManager.setIsHotelDirectSearch(true);

                HotelDetailsHandler hotelDetailsHandler = new HotelDetailsHandler(cleartripActivity);

                // The handler is added to the activity's handler list so the activity keeps track
                // of it while the details request runs.
                cleartripActivity.handlers.add(hotelDetailsHandler);
                HotelStoreData.getInstance().initiatedFromDeepLink = true;
                boolean showSinglePage = PropertyUtil.isHotelSinglePageEnabled(cleartripActivity);
                // Matches the details path of initiateDeepLinkedHotelSearchRequest: the
                // single-page screen gets the hotel id, and otherwise a progress dialog is shown
                // while the request runs here.
                if (showSinglePage) {
                    Intent intent = new Intent(cleartripActivity, HotelsSearchDetailsSinglePage.class);
                    intent.putExtra("hotelId", hotelID);
                    startActivity(intent);
                } else {
                    CleartripUtils.showProgressDialog(cleartripActivity, "Loading hotel details....");
                    CleartripHotelUtils.makeTripAdvisorCall(hotelID, cleartripActivity, mHotelAsyncHttpClient, true);
                }
            }catch (Exception e){
                CleartripUtils.handleException(e);
            }
        }
    }
        /**
         * Checks the place, the dates (dated searches only), the location object and the room
         * count. It collects a message for each failure in errorString and returns true only if
         * every check passes.
         */
        public boolean isFormValid(){
            boolean ret = false;
            Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "isFormValid", null);
            if(patch != null){
                ret = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[0]).toPatchJoinPoint()));
            }
            else {
                boolean ret1=true;
                errorString = new StringBuffer();
                // An empty city label or the three-dot placeholder text counts as no place chosen.
                if(TextUtils.isEmpty(txtHotelCity.getText()) ||txtHotelCity.getText().toString().equalsIgnoreCase(getString(R.string.three_dotted_line))){  errorString.append(getString(R.string.place_name_can_t_be_blank_));
                    ret1=false;}
                // Dateless searches skip every date check.
                if(!hsc.isDatelessSearch()){

                    if(hsc.getCheckinDate() == null){
                        errorString.append(getString(R.string.checkin_date_can_t_be_before_than_current_date));
                        ret1=false;
                    }
                    else if(!CleartripUtils.isToday(hsc.getCheckinDate()) && hsc.getCheckinDate().compareTo(new Date()) < 0){
                        errorString.append(getString(R.string.checkin_date_can_t_be_before_than_current_date));
                        ret1=false;
                    }

                    if (hsc.getCheckoutDate() == null) {
                        errorString.append(getString(R.string.checkout_date_can_t_be_before_than_checkin_date_));
                        ret1=false;
                    } else {
                        // Equal check-in and check-out pass, because only a check-out strictly
                        // before check-in fails.
                        if (hsc.getCheckoutDate().before(hsc.getCheckinDate())) {
                            errorString.append(getString(R.string.checkout_date_can_t_be_before_than_checkin_date_));
                            ret1=false;
                        }
                    }
                }
                // The location object is checked separately from the label, so a label with no
                // object behind it still fails.
                if (hsc.getLocationObject() == null) {
                    errorString.append(getString(R.string.place_name_can_t_be_blank_));
                    ret1=false;
                }
                // Zero rooms adds a message and leaves ret false regardless of the other checks.
                // For any other count, ret takes the combined result: one failed check out of five
                // makes it false.
                if(hsc.getRoom() == 0){
                    errorString.append(getString(R.string.number_of_rooms_can_t_be_0_));
                }
                else{
                    if(ret1){
                        ret=true;
                    }
                    else {
                        ret=false;
                    }
                }
            }

            return ret;
        }



    /**
     * Moves the chosen place to the front of the store-data list (at most 10 entries) and of the
     * saved place list (at most 7), counting one more use. It then stores hsc and puts a copy of
     * it at the front of the saved recent-search list (at most 10 entries).
     */
    private void storeRecentSearches() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "storeRecentSearches", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            int index = 0;

            // A place already in the list is taken out, its stored instance gets one more use, the
            // rest is sorted by LocationObject's natural order, and it goes back in first.
            // locationObject then refers to the stored instance.
            if (CleartripHotelUtils.isLocationObjectPresent(hotelStoreData.recentLocationObjects, locationObject)) {
                index = hotelStoreData.recentLocationObjects.indexOf(locationObject);
                locationObject = hotelStoreData.recentLocationObjects.get(index);
                hotelStoreData.recentLocationObjects.remove(index);
                locationObject.increaseFrequencyByOne();
                Collections.sort(hotelStoreData.recentLocationObjects);
                hotelStoreData.recentLocationObjects.add(0, locationObject);
            } else {
                // A new place makes room by dropping index 9 of a full list of 10. After sorting,
                // the place goes in first, so the size stays at 10.
                if (hotelStoreData.recentLocationObjects.size() == 10) {
                    hotelStoreData.recentLocationObjects.remove(9);
                }
                Collections.sort(hotelStoreData.recentLocationObjects);
                locationObject.increaseFrequencyByOne();
                hotelStoreData.recentLocationObjects.add(0, locationObject);
            }

/************************************************SHARED PREFERENCES FOR RECENT LOCATION OBJECT SEARCHES**************************************************/

            try {
                // Same steps for the saved list, capped at 7 by dropping index 6. Failures here
                // are reported but do not stop the recent-search update below.
                if (CleartripHotelUtils.isLocationObjectPresent(recentLocationList, locationObject)) {
                    index = recentLocationList.indexOf(locationObject);
                    locationObject = recentLocationList.get(index);
                    recentLocationList.remove(index);
                    locationObject.increaseFrequencyByOne();
                    Collections.sort(recentLocationList);
                    recentLocationList.add(0, locationObject);
                    hotelPreferencesManager.setRecentLocationList(recentLocationList);
                } else {
                    if (recentLocationList.size() == 7) {
                        recentLocationList.remove(6);
                    }
                    Collections.sort(recentLocationList);
                    locationObject.increaseFrequencyByOne();
                    recentLocationList.add(0, locationObject);
                    hotelPreferencesManager.setRecentLocationList(recentLocationList);
                }
            } catch (Exception e) {

                CleartripUtils.handleException(e);

            }


/************************************************SHARED PREFERENCES FOR RECENT HOTEL SEARCH**************************************************/

            hotelPreferencesManager.setHotelSearchCriteria(hsc);

            // A copy is stored, so later edits to hsc by the date toggles or pickers do not change
            // the saved entry.
            HotelSearchCriteria tempHsc = getSearchCriteriaCopy(hsc);

            List<HotelSearchCriteria> listHsc = CleartripHotelUtils.getRecentHotelSearchList();
            if (listHsc != null) {
                // Walks backward so removing an entry does not shift the ones still to be checked.
                // Every entry equal to the new one is dropped.
                for (int i = listHsc.size() - 1; i >= 0 ; i--) {
                    HotelSearchCriteria temp = listHsc.get(i);
                    if (tempHsc.equals(temp)) {
                        listHsc.remove(i);
                    }
                }
                // After duplicates are removed, a list of exactly 10 drops its last entry. For
                // example, 10 entries with no match become 9 and then 10 again with the new one
                // first.
                if (listHsc.size() == 10) {
                    listHsc.remove(9);
                }
                listHsc.add(0, tempHsc);
            } else {
                listHsc = new ArrayList<HotelSearchCriteria>();
                listHsc.add(tempHsc);
            }

            CleartripHotelUtils.setRecentHotelSearchList(listHsc);
        }
    }

    /**
     * Dispatches by view id. Pickers are opened through the parent fragment with request codes 200
     * (place), 100 (dates) and 5 (rooms and guests), which match the cases in onActivityResult.
     * The date toggles animate only from API 11.
     */
    @Override
    public void onClick(View v) {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
        } else {
            Intent calIntent;
            switch (v.getId()) {
                case R.id.lyt_from:
                    Intent locationIntent = new Intent(cleartripActivity, HotelsSelectLocationActivity.class);
                    // Started from the parent fragment, so the picker's result is delivered to the
                    // parent fragment first.
                    getParentFragment().startActivityForResult(locationIntent, 200);
                    break;
                // dateLessLyt, slideImage and txtIknowMyDates all switch from dateless to dated
                // search.
                case R.id.dateLessLyt:
                    if (Build.VERSION.SDK_INT >= 11) {
                        applyDateLessAnimation();
                    } else {
                        applyDateLessWithoutAnimation();

                    }
                    break;
                case R.id.slideImage:
                    if (Build.VERSION.SDK_INT >= 11) {
                        applyDateLessAnimation();
                    } else {
                        applyDateLessWithoutAnimation();

                    }
                    break;
                case R.id.txtIknowMyDates:
                    if (Build.VERSION.SDK_INT >= 11) {
                        applyDateLessAnimation();
                    } else {
                        applyDateLessWithoutAnimation();

                    }
                    break;
                case R.id.lyt_checkin_date:
                    calIntent = new Intent(cleartripActivity, HotelCalendarActivity.class);
                    calIntent.putExtra("isCheckAvail", false);
                    calIntent.putExtra("tripType", "CHECKIN");
                    calIntent.putExtra("checkinDate", checkinDate);
                    calIntent.putExtra("checkoutDate", checkoutDate);
                    // Saves the current criteria before the calendar opens, so edits made on this
                    // form are in the preference manager while the calendar screen runs.
                    hotelPreferencesManager.setHotelSearchCriteria(hsc);
                    getParentFragment().startActivityForResult(calIntent, 100);
                    break;
                case R.id.lyt_checkout_date:
                    calIntent = new Intent(cleartripActivity, HotelCalendarActivity.class);
                    calIntent.putExtra("isCheckAvail", false);
                    calIntent.putExtra("tripType", "CHECKOUT");
                    calIntent.putExtra("checkinDate", checkinDate);
                    calIntent.putExtra("checkoutDate", checkoutDate);
                    hotelPreferencesManager.setHotelSearchCriteria(hsc);
                    getParentFragment().startActivityForResult(calIntent, 100);
                    break;

                // The cancel image and its border both switch from dated to dateless search.
                case R.id.dateCancelImgBorder:
                    if (Build.VERSION.SDK_INT >= 11) {
                        applyDateAnimation();
                    } else {
                        applyDateWithoutAnimation();
                    }
                    break;

                case R.id.dateCancelImg:
                    if (Build.VERSION.SDK_INT >= 11) {
                        applyDateAnimation();
                    } else {
                        applyDateWithoutAnimation();
                    }
                    break;
                case R.id.lyt_travellers_class:

                // A property flag chooses between the two room and guest pickers. Both get
                // isCheckAvail false and reply under request code 5.
                if(PropertyUtil.isNewHotelPickerActive(getActivity())){
                    // Code for New hotel picker
                    Intent roomGuestIntent = new Intent(cleartripActivity, HotelsRoomGuestActivity.class);
                    roomGuestIntent.putExtra("isCheckAvail", false);
                    getParentFragment().startActivityForResult(roomGuestIntent, 5);
                }else {

                    Intent roomGuestRoomIntent = new Intent(cleartripActivity, HotelsRoomsAndGuestsActivity.class);
                    roomGuestRoomIntent.putExtra("isCheckAvail", false);
                    getParentFragment().startActivityForResult(roomGuestRoomIntent, 5);
                }

                break;
                case R.id.btn_search_hotels:
                    // Each user-started flow clears the deep-link flag first, so it is not treated
                    // as coming from a link.
                    hotelStoreData.initiatedFromDeepLink = false;
                    cleartripActivity.startTrace(LocalyticsConstants.HTL_SRP.getEventName());
                    validateAndSendSearchRequest();
                    break;
                case R.id.nearbySearchLyt:
                    hotelStoreData.initiatedFromDeepLink = false;
                    boolean permissionobtained = false;
                    // Both fine and coarse location must already be granted. Otherwise the
                    // activity asks for both under request code 1.
                    if (RuntimePermissionUtils.checkSelfPermissions(cleartripActivity, Manifest.permission.ACCESS_FINE_LOCATION) && RuntimePermissionUtils.checkSelfPermissions(cleartripActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        permissionobtained = true;
                    }
                    if (permissionobtained) {
                        performNearByHotelsSearch();
                    } else {
                        cleartripActivity.requestLocationPermissions(getString(R.string.permission_heading),getString(R.string.location_permission), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }
                    break;
                case R.id.hotel_shortlist_Lyt:
                    hotelStoreData.initiatedFromDeepLink = false;
                    // This Click is used to go to the MyShortListed Page
                    try {
                        // With at least one shortlisted hotel, the group list opens from the
                        // activity with request code 159. With none, the empty shortlist screen
                        // opens. The click event is logged in both cases.
                        if (ShortListUtils.getAllShortlistedIds(ShortListModel.ShortListModelType.HOTEL).size() > 0) {
                            Intent intent = new Intent(cleartripActivity, HotelsShortlistGroupNamesActivity.class);
                            intent.putExtra("src", "sc");
                            getActivity().startActivityForResult(intent, 159);
                        } else {
                            Intent intent = new Intent(cleartripActivity, HotelsShortlistEmptyActivity.class);
                            startActivity(intent);
                        }
                        HashMap<String, Object> fields = new HashMap<String, Object>();
                        cleartripActivity.addEventsToLogs(LocalyticsConstants.MY_SHORTLIST_CLICKED,fields,false);
                    }catch (Exception e){
                        CleartripUtils.handleException(e);

                    }
                    break;

                case R.id.crsbs_button:
                    hideBottomSheet();
                    break;
                case R.id.offersTxt:
                    // A null offers URL makes the tap do nothing.
                    String url = PropertyUtil.getOffersUrl(getActivity(), PreferencesManager.instance());

                    if (url != null) {
                        CleartripUtils.openCustomTab(url, getResources().getColor(R.color.primary_blue), "offers", getActivity(), Product.TRAVEL_HOTELS);
                    }
                    break;
                    case R.id.rcntSearch:
                        hotelStoreData.initiatedFromDeepLink = false;
                        // The list is refreshed before the sheet is shown, so expired searches are
                        // already gone when it appears.
                        recentSearch();
                    showBottomSheet(recentSearchLyt);
                    break;


            }

        }
    }

    /**
     * Checks the internet connection, Google Play services and the location service in that order,
     * showing the matching dialog or screen when one fails. When all pass it starts
     * CurrentLocationService, whose CURRENT_LOC broadcast continues the flow in
     * CurrentLocationReceiver.
     */
    public void performNearByHotelsSearch() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "performNearByHotelsSearch", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            if (CleartripUtils.CheckInternetConnection(cleartripActivity)) {
                int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(cleartripActivity);
                // Any result other than SUCCESS goes to the Play services error dialog, which is
                // given the result code.
                if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
                    try {
                        // When the location service is unavailable, the dialog text depends on
                        // whether GPS itself is on: the unable-to-locate message if it is, the
                        // settings message if it is not.
                        boolean isGPSenabled = MyLocation.isLocationServiceAvailable(cleartripActivity);
                        if (isGPSenabled) {
                            Intent gpsIntent = new Intent(cleartripActivity, CurrentLocationService.class);
                            gpsIntent.putExtra("receivingActivity", "CleartripHomeActivity");
                            cleartripActivity.startService(gpsIntent);
                        } else {
                            if (MyLocation.isGPSEnabled(cleartripActivity)) {
                                cleartripActivity.showLocationServiceAlertDialog(getString(R.string.we_are_unable_to_get_current_location_change_settings));
                            } else {
                                cleartripActivity.showLocationServiceAlertDialog(getString(R.string.location_service_disabled_change_settings));
                            }
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                } else {
                    CleartripUtils.showErrorDialogForGooglePlayServices(googlePlayServicesAvailable, cleartripActivity);
                }
            } else {
                Intent intent = new Intent(cleartripActivity, NotificationActivity.class);
                intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a fresh nearby criteria (one room, two adults, no children, check-in now, check-out
     * one day later) around currentLocationObject. It stores those criteria, sends the analytics
     * events and sends the search request.
     */
    private void makeNearbySearch() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "makeNearbySearch", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            cleartripActivity.startTrace(LocalyticsConstants.HTL_SRP.getEventName());
            // Hides any progress dialog still showing from earlier steps before the search starts.
            CleartripUtils.hideProgressDialog(cleartripActivity);
            HotelSearchCriteria hotelSearchCriteria = new HotelSearchCriteria();
            List<String> adult = new ArrayList<String>();
            adult.add("2");
            List<String> child = new ArrayList<String>();
            child.add("0");

            hotelSearchCriteria.setAdultList(adult);
            hotelSearchCriteria.setChildList(child);
            hotelSearchCriteria.setRoom(1);
            hotelSearchCriteria.setDatelessSearch(false);
            hotelSearchCriteria.setNearbySearch(true);
            hotelSearchCriteria.setCheckinDate(new Date());
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            hotelSearchCriteria.setCheckoutDate(cal.getTime());

//          Data for Local Yatics for HOTEL_NEAR_ME_SEARCHED event
            HashMap<String, Object> fields_HOTEL_NEAR_ME_SEARCHED = new HashMap<String, Object>();
            // currentLocationObject must already be set by onCityAvailableSuccess. A null value
            // throws here before any search is sent.
            fields_HOTEL_NEAR_ME_SEARCHED.put("dc", currentLocationObject.getCy());
            fields_HOTEL_NEAR_ME_SEARCHED.put("ld", "y");
            //firing event to localytics
            cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_NEAR_ME_SEARCHED, fields_HOTEL_NEAR_ME_SEARCHED, cleartripActivity.appRestoryedBySystem);

            // Shares the first-search flag with validateAndSendSearchRequest, so only the first
            // search of either kind fires this event.
            if (hotelPreferencesManager.isHotelFirstSearch()) {
                Apsalar.event("hotel_first_search");
                hotelPreferencesManager.setHotelFirstSearch(false);
            }

            hotelSearchCriteria.setLocationObject(currentLocationObject);
            hotelPreferencesManager.setHotelSearchCriteria(hotelSearchCriteria);
            StoreData.getInstanceFromContext().isPaymentRetryDialogDisplayed = false;
            boolean showHotelsDynamicLoading = PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity);
            // Unlike the form search, the loading screen opens before the request is sent. Without
            // the flag, no progress dialog is shown.
            if (showHotelsDynamicLoading) {
                gotoHotelsDynamicLoadingActivity();
            }
            CleartripHotelUtils.makeSearchRequest(hotelSearchCriteria, cleartripActivity, hotelPreferencesManager, mHotelAsyncHttpClient, true);
        }
    }

    /**
     * The pre-API-11 way to switch from dateless to dated: it swaps visibilities at once and sets
     * check-in to now and check-out to one calendar day later, updating the labels and calendar
     * strings.
     */
    private void applyDateLessWithoutAnimation() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "applyDateLessWithoutAnimation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            slideImage.setVisibility(View.GONE);
            dateLessLyt.setVisibility(View.GONE);
            txtIknowMyDates.setVisibility(View.GONE);
            lytCheckinDate.setVisibility(View.VISIBLE);
            lytCheckoutDate.setVisibility(View.VISIBLE);
            dateCancelImg.setVisibility(View.VISIBLE);
            hsc.setDatelessSearch(false);
            Calendar cal = Calendar.getInstance();
            hsc.setCheckinDate(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
            hsc.setCheckoutDate(cal.getTime());
            txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
            checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());
            txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
            checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
        }
    }

    /**
     * Switches from dateless to dated with slide animations. The date rows become visible when the
     * animations start, and the dateless views are hidden when they end. The criteria and labels
     * change at once to today and tomorrow.
     */
    private void applyDateLessAnimation() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "applyDateLessAnimation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
            Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
            animIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                    // getClass() here is the anonymous listener class, so a patch for this
                    // callback is looked up under that class rather than under the fragment.
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationStart", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        // Making the date rows visible at animation start lets them slide in
                        // instead of appearing after the slide.
                        datelessSearchLyt.setVisibility(View.VISIBLE);
                        dateCancelImg.setVisibility(View.VISIBLE);
                        lytCheckinDate.setVisibility(View.VISIBLE);
                        lytCheckoutDate.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationRepeat", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationEnd", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        // The dateless views are hidden only when the slide-in ends, and the date
                        // controls are made clickable again.
                        txtIknowMyDates.setVisibility(View.GONE);
                        slideImage.setVisibility(View.GONE);
                        dateLessLyt.setVisibility(View.GONE);
                        datelessSearchLyt.setClickable(true);
                        slideImage.setClickable(true);
                        lytCheckinDate.setClickable(true);
                        lytCheckoutDate.setClickable(true);
                        dateCancelImg.setClickable(true);
                    }

                }
            });
            animOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationStart", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        datelessSearchLyt.setVisibility(View.VISIBLE);
                        dateCancelImg.setVisibility(View.VISIBLE);
                        lytCheckinDate.setVisibility(View.VISIBLE);
                        lytCheckoutDate.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationRepeat", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationEnd", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        txtIknowMyDates.setVisibility(View.GONE);
                        slideImage.setVisibility(View.GONE);
                        dateLessLyt.setVisibility(View.GONE);

                    }

                }
            });
            // The dateless panel slides out while the date panel slides in.
            dateLessLyt.startAnimation(animOut);
            datelessSearchLyt.startAnimation(animIn);

            // slideImage stays visible during the slide and is hidden by the end listeners above.
            slideImage.setVisibility(View.VISIBLE);
            slideImage.setClickable(true);
            // The criteria change right away, not at animation end, so a search tapped
            // mid-animation already uses the new dates.
            hsc.setDatelessSearch(false);
            Calendar cal = Calendar.getInstance();
            hsc.setCheckinDate(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
            hsc.setCheckoutDate(cal.getTime());
            txtCheckinDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckinDate()));
            checkinDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckinDate());
            txtCheckoutDate.setText(DateUtils.EEEddMMM.format(hsc.getCheckoutDate()));
            checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(hsc.getCheckoutDate());
        }
    }

    /**
     * The pre-API-11 way to switch from dated to dateless: it shows the dateless views, hides the
     * date rows and clears both dates in hsc.
     */
    private void applyDateWithoutAnimation() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "applyDateWithoutAnimation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            lytCheckinDate.setVisibility(View.GONE);
            lytCheckoutDate.setVisibility(View.GONE);
            dateCancelImg.setVisibility(View.GONE);

            slideImage.setVisibility(View.VISIBLE);
            dateLessLyt.setVisibility(View.VISIBLE);
            txtIknowMyDates.setVisibility(View.VISIBLE);
            hsc.setDatelessSearch(true);
            hsc.setCheckinDate(null);
            hsc.setCheckoutDate(null);
        }
    }

    /**
     * Switches from dated to dateless with slide animations. The date controls stay unclickable
     * until the slide-in ends. The criteria are cleared of dates right away.
     */
    private void applyDateAnimation() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "applyDateAnimation", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            Animation animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left);
            Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
            animIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationStart", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        txtIknowMyDates.setVisibility(View.VISIBLE);
                        slideImage.setVisibility(View.VISIBLE);
                        dateLessLyt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationRepeat", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Patch patch = HanselCrashReporter.getPatch(getClass(), "onAnimationEnd", Animation.class);
                    if (patch != null) {
                        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                .setMethod(patch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{animation}).toPatchJoinPoint());
                    }else {
                        lytCheckinDate.setVisibility(View.GONE);
                        lytCheckoutDate.setVisibility(View.GONE);
                        txtIknowMyDates.setVisibility(View.VISIBLE);
                        slideImage.setVisibility(View.VISIBLE);
                        dateLessLyt.setVisibility(View.VISIBLE);
                        datelessSearchLyt.setClickable(true);
                        dateCancelImg.setClickable(true);
                        lytCheckinDate.setClickable(true);
                        lytCheckoutDate.setClickable(true);
                        slideImage.setClickable(true);
                    }

                }
            });

            // The date panel slides out while the dateless panel slides in; the end listener then
            // hides the date rows.
            datelessSearchLyt.startAnimation(animOut);
            dateLessLyt.startAnimation(animIn);

            slideImage.setVisibility(View.GONE);
            lytCheckoutDate.setVisibility(View.VISIBLE);
            datelessSearchLyt.setVisibility(View.GONE);
            dateCancelImg.setVisibility(View.VISIBLE);
            lytCheckinDate.setVisibility(View.VISIBLE);
            dateLessLyt.setVisibility(View.VISIBLE);
            hsc.setDatelessSearch(true);
            hsc.setCheckinDate(null);
            hsc.setCheckoutDate(null);
            // Made unclickable so the date rows cannot open the calendar while they slide away.
            // The end listener makes them clickable again.
            datelessSearchLyt.setClickable(false);
            dateCancelImg.setClickable(false);
            lytCheckinDate.setClickable(false);
            lytCheckoutDate.setClickable(false);
            slideImage.setClickable(false);

        }
    }

    /**
     * Removes dated searches whose check-in has expired from the saved recent list, saving it only
     * when something was removed. For example, [expired dated, dateless, future dated] becomes
     * [dateless, future dated], and dateless entries are never removed.
     */
    public List<HotelSearchCriteria> removePastRecentSearches() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "removePastRecentSearches", null);
        List<HotelSearchCriteria> ret;
        if (patch != null) {
            ret = (List<HotelSearchCriteria>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            ret = CleartripHotelUtils.getRecentHotelSearchList();
            if(ret!=null){
                boolean recentSearchChanged = false;
                // Walks backward so removing an entry does not skip the one after it.
                for (int i =ret.size()-1 ;i>=0;i--) {
                    HotelSearchCriteria hotelSearchCriteria = ret.get(i);
                    Date date = hotelSearchCriteria.getCheckinDate();
                    if (!hotelSearchCriteria.isDatelessSearch() && CleartripUtils.isDateExpired(date)) {
                        recentSearchChanged = true;
                        ret.remove(i);

                    }
                }
                if(recentSearchChanged){
                    CleartripHotelUtils.setRecentHotelSearchList(ret);
                }
            }
        }
        return ret;
    }

    /**
     * Picker results arrive here by request code: 100 dates, 200 place, 5 rooms and guests, 150
     * nearby location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{requestCode, resultCode, data}).toPatchJoinPoint());
        }else {
            super.onActivityResult(requestCode, resultCode, data);
            // A null result intent changes nothing, so a picker closed without data keeps the
            // current values.
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 100:
                    lytCheckInOrOutDate(data);
                    break;
                case 200:
                    lytFromResult(data);
                    break;
                case 5:
                    lytTravellersClassResult(data);
                    break;
                case 150:
                    nearbySearchLytResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the room and guest labels from hsc; the intent itself is not read. One room uses
     * the singular string, and any other count uses the _rooms string.
     */
    public void lytTravellersClassResult(Intent data){
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "lytTravellersClassResult", Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
                    .toPatchJoinPoint());
        }else {
            if (hsc.getRoom() == 1)
                txtRoom.setText(hsc.getRoom() + getString(R.string._room_));
            else
                txtRoom.setText(hsc.getRoom() + getString(R.string._rooms));
            txtTravellersRooms.setText(CleartripHotelUtils.getHotelTravellerString(hsc.getAdults(), hsc.getChildren(),cleartripActivity));
        }
    }

    /**
     * Turns the latitude and longitude extras into a place through CleartripLocationUtil. When the
     * place callback returns a non-null object, the nearby search starts; a null place, a failure
     * callback or any exception shows the location error dialog.
     */
    public void nearbySearchLytResult(Intent data){
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "nearbySearchLytResult", Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
                    .toPatchJoinPoint());
        }else {
            if (null != data) {
                try{
                    // String.valueOf turns a missing extra into the text "null" rather than
                    // throwing.
                    String latitude = String.valueOf(data.getExtras().get("latitude"));
                    String longitude = String.valueOf(data.getExtras().get("longitude"));
                    CleartripLocationUtil util = new CleartripLocationUtil(cleartripActivity, latitude, longitude);
                    // The listener must be set before FetchCityFromLatLong is called, since the
                    // result comes back through it.
                    util.setOnCityAvailableListener(new CleartripLocationUtil.OnCityAvailableListener() {

                        @Override
                        public void onCityAvailableSuccess(LocationObject response) {

                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onCityAvailableSuccess", LocationObject.class);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{response}).toPatchJoinPoint());
                            }else {
                                // The resolved place is stored before makeNearbySearch, which
                                // reads it.
                                if (response != null) {
                                    currentLocationObject = response;
                                    makeNearbySearch();
                                } else {
                                    CleartripLocationUtil.showLocationErrorDialog(cleartripActivity);
                                }
                            }

                        }

                        @Override
                        public void onCityAvailableFailure() {

                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onCityAvailableFailure", null);
                            if (patch != null) {
                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[0]).toPatchJoinPoint());
                            }else {
                                CleartripLocationUtil.showLocationErrorDialog(cleartripActivity);
                            }

                        }
                    });
                    util.FetchCityFromLatLong();
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                    CleartripLocationUtil.showLocationErrorDialog(cleartripActivity);
                }
            }
        }
    }

    /**
     * Applies the place chosen in the picker to hsc, creating default criteria first if hsc is
     * null, and updates the city labels. When getTy() is "c" it also checks the cached static data
     * for that place.
     */
    public void lytFromResult(Intent data){
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "lytFromResult", Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
                    .toPatchJoinPoint());
        }else {
            if (data != null) {
                locationObject = (LocationObject) data.getExtras().get("locationObject");
                // A place with no getN() and type "c" takes getN() from getCy(), matching the
                // fallback in initActivity.
                if (locationObject.getN() == null && locationObject.getTy().equals("c")) {
                    locationObject.setN(locationObject.getCy());
                }
                // With no criteria yet, defaultSearchCriteria supplies one room, two adults and
                // today to tomorrow around the new place.
                if (hsc != null) {
                    hsc.setLocationObject(locationObject);
                } else {
                    hsc = defaultSearchCriteria(new HotelSearchCriteria(), new Date());
                    hsc.setLocationObject(locationObject);
                }

                // Type "c" shows getCy() as the main label under the destination text. Other types
                // show getN() under a header set from getCy().
                if (locationObject.getTy().equalsIgnoreCase("c")) {
                    txtHotelCity.setText(locationObject.getCy());
                    txtHotelHeader.setVisibility(View.VISIBLE);
                    txtHotelHeader.setText(getString(R.string.destination));
                } else {
                    txtHotelHeader.setText(locationObject.getCy());
                    txtHotelHeader.setVisibility(View.VISIBLE);
                    txtHotelCity.setText(locationObject.getN());
                }
                if (locationObject != null && locationObject.getTy()!=null && locationObject.getTy().equalsIgnoreCase("c")) {
                    makeStaticDataRequest();
                }
            }
        }
    }

    /**
     * Looks up the place's static data in the local cache database and requests it from htl_search
     * only when the cached value is empty. The response goes to a
     * HotelsContentSearchQuickSerchHandler registered on the activity.
     */
    private void makeStaticDataRequest(){
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "makeStaticDataRequest", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            // The key joins getCy(), getS() and getC() with underscores. Values "A", "B" and "C"
            // give the key "A_B_C".
            String key = hsc.getLocationObject().getCy() + "_" + hsc.getLocationObject().getS() + "_" + hsc.getLocationObject().getC();
            CacheDbController dbController = new CacheDbController(cleartripActivity);

            String value = dbController.fetchValue(key);
            if (TextUtils.isEmpty(value)) {
                HotelsContentSearchQuickSerchHandler contentSearchQuickSerchHandler = new HotelsContentSearchQuickSerchHandler(cleartripActivity, true);
                // Registered on the activity before the request is sent, so the handler is tracked
                // for the whole request.
                cleartripActivity.getHandlers().add(contentSearchQuickSerchHandler);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("city", hsc.getLocationObject().getCy());
                params.put("state", hsc.getLocationObject().getS());
                params.put("country", hsc.getLocationObject().getC());
                params.put("timestamp", "");
                // The prohibited-suppliers parameter is added only when the property flag for that
                // supplier is off.
                if (!PropertyUtil.isBookingComEnabled(cleartripActivity))
                    params.put("prohibited-suppliers", "11");
                params.put("oh", "0");
                CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
                httpClient.get(cleartripActivity, "htl_search", params, contentSearchQuickSerchHandler);
            }
        }
    }

	// This routine updates the hotel fragment with date and month of checkin and
	// checkout date selected from calendar activity
	public void lytCheckInOrOutDate(Intent data) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "lytCheckInOrOutDate", Intent.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data})
                    .toPatchJoinPoint());
        }else {
            if (null != data) {
                // Missing extras read as 0. The month is zero-based as java.util.Calendar expects,
                // so 0 means January.
                int checkinyear = data.getIntExtra("checkinyear", 0);
                int checkinmonth = data.getIntExtra("checkinmonth", 0);
                int checkinday = data.getIntExtra("checkinday", 0);

                int checkoutyear = data.getIntExtra("checkoutyear", 0);
                int checkoutmonth = data.getIntExtra("checkoutmonth", 0);
                int checkoutday = data.getIntExtra("checkoutday", 0);

                // Calendar.getInstance starts from the present moment and only the date fields are
                // replaced, so a check-in picked for today keeps the current time of day.
                Calendar checkin = Calendar.getInstance();
                checkin.set(Calendar.YEAR, checkinyear);
                checkin.set(Calendar.MONTH, checkinmonth);
                checkin.set(Calendar.DAY_OF_MONTH, checkinday);

                Calendar checkout = Calendar.getInstance();
                checkout.set(Calendar.YEAR, checkoutyear);
                checkout.set(Calendar.MONTH, checkoutmonth);
                checkout.set(Calendar.DAY_OF_MONTH, checkoutday);

                String daystoCheckin = String.valueOf(CleartripHotelUtils.getNumberOfNights(new Date(), checkin.getTime()));
                String daysaftercheckin = String.valueOf(CleartripHotelUtils.getNumberOfNights(checkin.getTime(), checkout.getTime()));

                // The text labels, the calendar strings and hsc get the same two dates. The label
                // null checks let a result that arrives before the views are bound still update
                // hsc.
                checkinDate = DateUtils.ddMMyyyySlashSeparated.format(checkin.getTime());
                if (null != txtCheckinDate)
                    txtCheckinDate.setText(DateUtils.EEEddMMM.format(checkin.getTime()));
                hsc.setCheckinDate(checkin.getTime());

                checkoutDate = DateUtils.ddMMyyyySlashSeparated.format(checkout.getTime());
                if (null != txtCheckoutDate)
                    txtCheckoutDate.setText(DateUtils.EEEddMMM.format(checkout.getTime()));
                hsc.setCheckoutDate(checkout.getTime());

            }
        }
    }

	/**
	 * Fills the bottom-sheet list with the saved recent searches after removing expired dated
	 * ones. An empty or missing list is shown as two null entries, which the adapter receives and
	 * onItemClick ignores.
	 */
	public void recentSearch() {

        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "recentSearch", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            // Clears expired entries from storage first, so the list read on the next line no
            // longer contains them.
            removePastRecentSearches();
            List<HotelSearchCriteria> list = CleartripHotelUtils.getRecentHotelSearchList();
            lytBlankState.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.VISIBLE);
            listlastLineView.setVisibility(View.VISIBLE);
            if (list == null || list.size() == 0) {
                list = new ArrayList<HotelSearchCriteria>();
                list.add(null);
                list.add(null);
            }
            hotelRecentSearchAdapter = new HotelsRecentSearchAdapter(cleartripActivity, list);
            recentSearchList.setAdapter(hotelRecentSearchAdapter);
        }
	}

	/**
	 * Runs a recent search: it hides the sheet, searches a copy of the tapped criteria and moves
	 * that copy to the front of the saved list. Null placeholder rows do nothing beyond hiding the
	 * sheet.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onItemClick", AdapterView.class, View.class, Integer.TYPE, Long.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{parent, itemView, position, id}).toPatchJoinPoint());
        }else {
            hideBottomSheet();
            List<HotelSearchCriteria> listHsc = CleartripHotelUtils.getRecentHotelSearchList();

            HotelSearchCriteria tempHsc = (HotelSearchCriteria) hotelRecentSearchAdapter.getItem(position);
            if (tempHsc != null) {
                // The search runs on a copy, so the form and later edits do not change the entry
                // that stays in the saved list.
                tempHsc = getSearchCriteriaCopy(tempHsc);
                searchForHotels(tempHsc);


                try {
                    HashMap<String, Object> fields = new HashMap<String, Object>();
                    cleartripActivity.addEventsToLogs(LocalyticsConstants.HOTEL_RECENT_SEARCH, fields, true);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }


                // Every equal entry is removed, walking backward so no entry is skipped.
                for (int i = listHsc.size() - 1; i >= 0 ; i--) {
                    if (tempHsc.equals(listHsc.get(i))) {
                        listHsc.remove(i);
                    }
                }
                // Trims the list to at most 9 before adding, so it never passes 10. For example,
                // 12 entries become 9 and then 10 with the tapped search first.
                while (listHsc.size() >= 10) {
                    listHsc.remove(listHsc.size() - 1);
                }
                listHsc.add(0, tempHsc);
                CleartripHotelUtils.setRecentHotelSearchList(listHsc);
            }
        }
	}

	/**
	 * Stores the given criteria, reloads the form from them and starts the search. A location
	 * whose getTy() is "h" with a non-empty getHid() opens the details route when both flags are
	 * on, and everything else sends a list search.
	 */
	private void searchForHotels(HotelSearchCriteria recentSearchSearchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "searchForHotels", HotelSearchCriteria.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{recentSearchSearchCriteria})
                    .toPatchJoinPoint());
        }else {
            // Must come before initActivity, which rebuilds hsc and the labels from the preference
            // manager.
            hotelPreferencesManager.setHotelSearchCriteria(recentSearchSearchCriteria);
            initActivity();
            boolean showHotelDetailsSinglePage = (PropertyUtil.isHotelSearchByNameEnabled(cleartripActivity) && PropertyUtil.isHotelSinglePageEnabled(cleartripActivity));
            // The check reads the criteria back from the preference manager, so it sees any
            // adjustments initActivity wrote.
            if (showHotelDetailsSinglePage && hotelPreferencesManager.getHotelSearchCriteria() != null
                    && hotelPreferencesManager.getHotelSearchCriteria().getLocationObject() != null && "h".equalsIgnoreCase(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getTy())
                    && !TextUtils.isEmpty(hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getHid())) {
                makeHotelSearchRequest();
            } else {
                boolean showHotelsDynamicLoading = PropertyUtil.isHotelsDynamicLoadingEnabled(cleartripActivity);
                if (showHotelsDynamicLoading) {
                    gotoHotelsDynamicLoadingActivity();
                } else {
                    CleartripUtils.showProgressDialog(cleartripActivity, getString(R.string.searching_hotels));
                }
                CleartripHotelUtils.makeSearchRequest(recentSearchSearchCriteria, cleartripActivity,
                        hotelPreferencesManager, mHotelAsyncHttpClient, true);
            }

        }
	}


	/**
	 * Returns a new criteria that receives, through its setters, the guest lists, child ages,
	 * rooms, the nearby and dateless flags, the dates, the location, the place, the country and
	 * the state. Any other field keeps the value the constructor gives it.
	 */
	public HotelSearchCriteria getSearchCriteriaCopy(final HotelSearchCriteria hotelSearchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "getSearchCriteriaCopy", HotelSearchCriteria.class);
        HotelSearchCriteria ret;
        if (patch != null) {
            ret = (HotelSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{hotelSearchCriteria}).toPatchJoinPoint());
        }else {
            ret = new HotelSearchCriteria();
            ret.setAdultList(hotelSearchCriteria.getAdultList());
            ret.setChildList(hotelSearchCriteria.getChildList());
            ret.setChildAgeList(hotelSearchCriteria.getChildAgeList());
            ret.setRoom(hotelSearchCriteria.getRoom());
            ret.setNearbySearch(hotelSearchCriteria.isNearbySearch());
            ret.setCheckinDate(hotelSearchCriteria.getCheckinDate());
            ret.setCheckoutDate(hotelSearchCriteria.getCheckoutDate());
            ret.setLocationObject(hotelSearchCriteria.getLocationObject());
            ret.setPlace(hotelSearchCriteria.getPlace());
            ret.setCountry(hotelSearchCriteria.getCountry());
            ret.setState(hotelSearchCriteria.getState());
            ret.setDatelessSearch(hotelSearchCriteria.isDatelessSearch());
        }
        return ret;
	}

    /**
     * Always true when no patch applies, so onSaveInstanceState always saves the store data.
     */
    protected boolean saveInstanceState() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "saveInstanceState", null);
        boolean ret;
        if (patch != null) {
            ret = Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }else {
            ret = true;
        }
        return ret;
    }

    /**
     * Saves HotelStoreData on a new background thread each time the state is saved.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onSaveInstanceState", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{outState})
                    .toPatchJoinPoint());
        }else {
            super.onSaveInstanceState(outState);
            if (saveInstanceState()) {
                // Store data is saved on a background thread
                new Thread(new Runnable() {
                    @Override public void run() {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[0]).toPatchJoinPoint());
                        }else {
                            try {
                                HotelStoreData.saveStoreData();
                            } catch (Exception e) {
                                CleartripUtils.handleException(e);
                            }catch(OutOfMemoryError e){
                                CleartripUtils.handleException(e);
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * This routine returns the hotel promotion message from the promo message list
     */
    private PromoMsgParams getHotelPromoMsg() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "getHotelPromoMsg", null);
        PromoMsgParams ret;
        if (patch != null) {
            ret = (PromoMsgParams) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        else {
            List<PromoMsgParams> promoMsgList = PropertyUtil.getPromoMsg(getActivity());
            // The first entry whose product equals "hotels", ignoring case, is returned; when
            // there is none, the result is null.
            for (PromoMsgParams promoMsgListItem : promoMsgList) {
                if (promoMsgListItem.getProduct()!=null && promoMsgListItem.getProduct().equalsIgnoreCase("hotels")) {
                    ret= promoMsgListItem;
                    return ret;
                }
            }
            ret =null;
        }
        return ret;
    }

    @Override
    public void onStop() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onStop", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            super.onStop();
            // Hides any progress dialog so it does not remain shown over the stopped screen.
            CleartripUtils.hideProgressDialog(cleartripActivity);
            try {
                // Unregistered and nulled so a later onStop does not unregister it twice.
                // Exceptions such as unregistering a receiver that is not registered are caught.
                if (null != currentLocationReceiver) {
                    cleartripActivity.unregisterReceiver(currentLocationReceiver);
                    currentLocationReceiver = null;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    public HotelStoreData getHotelStoreData(){
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "getHotelStoreData", null);
        HotelStoreData ret;
        if (patch != null) {
            ret = (HotelStoreData) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        else {
            ret = hotelStoreData;
        }
        return ret;
    }

    @Override
    public void onStart() {
        Patch patch = HanselCrashReporter.getPatch(HotelQuickSearchHomeFragment.class, "onStart", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else {
            super.onStart();
            // A new receiver is registered on every start, matching the unregister in onStop, so
            // CURRENT_LOC broadcasts reach the fragment only between the two.
            currentLocationReceiver = new CurrentLocationReceiver();
            IntentFilter intentFilterCurrentlocation = new IntentFilter("CURRENT_LOC");
            cleartripActivity.registerReceiver(currentLocationReceiver, intentFilterCurrentlocation);
        }
    }
}
