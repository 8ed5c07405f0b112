/*
 * Runs the flight search form on a home tab: it restores or seeds a SearchCriteria from
 * preferences, shows it in the one-way/round-trip form or rebuilds multicity leg rows, and edits
 * it through airport, calendar, traveller and class pickers. The pickers are activities started
 * from the parent fragment, and their results come back through onActivityResult, which writes
 * them to the views and to searchCriteria or mulSearchCriteria according to tripType ("O", "R" or
 * "M"). Every click ends by saving searchCriteria to preferences. A search validates the active
 * criteria, flags earlier handlers to abort, sends the request and updates recent cities and
 * analytics. Lifecycle order matters: onAttach stores the host activity, onCreate loads store data
 * and preferences, onCreateView binds the views, and onActivityCreated builds the form.
 */
package com.quanetia.android.flights.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.FlightMulRecentSearchAdapter;
import com.quanetia.android.activity.flights.domestic.FlightRecentSearchAdapter;
import com.quanetia.android.activity.flights.domestic.SearchAirport;
import com.quanetia.android.activity.flights.multicity.FlightMulticityUtils;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.flights.multicity.FlightsMulticitySrpHandler;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.adapter.SingleChoiceItemAdapter;
import com.quanetia.android.common.RecentSearchItemClickListener;
import com.quanetia.android.common.fragments.HomeTabsBaseFragment;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.FlightsSearchResultsHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.MerchandisingConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.quanetia.android.widgets.calendar.CalendarViewActivity;
import com.quanetia.android.widgets.calendar.HotelCalendarActivity;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.widget.NumberPicker;

import unnamed.AnalyticsTracker;

/**
 * Handles clicks on every form control and leg row, selections from the recent-search sheet, and
 * value changes from the traveller dialog's pickers.
 */
public class FlightsHomeFragment extends HomeTabsBaseFragment implements View.OnClickListener, RecentSearchItemClickListener,
        NumberPicker.OnValueChangeListener {

    /**
     * Criteria for one-way and round trip. createSearchCriteria reloads it from preferences, and
     * onClick writes it back after every click, so it normally matches what preferences hold.
     */
    public SearchCriteria searchCriteria;
    /**
     * Active mode. "O" shows one-way, "R" shows round trip, and any other value is treated as
     * multicity. selectOnewayRoundtrip and selectMulticity set it, isMulticity reads it, and its
     * default seeds newly created criteria.
     */
    public String tripType = "O";
    /**
     * Root of the inflated layout, returned from onCreateView.
     */
    public View view;

    /**
     * Holds the multicity leg rows. It is emptied on every mode change, together with
     * holderArrayList, so rows and holders stay in step.
     */
    @Bind(R.id.fhf_container)
    LinearLayout container;

    @Bind(R.id.fhf_flightLytTravellerPicker)
    LinearLayout lytTravellerCount;

    @Bind(R.id.fhf_txt_travellers_count)
    TextView txtTravellersCount;

    @Bind(R.id.fhf_flight_lyt_travellers_class)
    LinearLayout lytTravellerClass;

    @Bind(R.id.fhf_txt_travellers_class)
    TextView txtTravellersClass;

    /**
     * Used only as the travel-class chooser: launchTravelerclassDialog gives it a new adapter each
     * time and opens its list with performClick.
     */
    @Bind(R.id.fhf_travelSpinner)
    Spinner spinner;

    @Bind(R.id.rcntSearch)
    ImageView recentSearch;

    @Bind(R.id.offersTxt)
    TextView offersTxt;

    @Bind(R.id.headerTxt)
    TextView headerTxt;

    @Bind(R.id.fhf_btn_search_flights)
    public Button btnSearchFlight;

    @Bind(R.id.fhf_multicity)
    public RadioButton rbtnMulticity;

    @Bind(R.id.fhf_oneway)
    public RadioButton rbtnOneway;

    @Bind(R.id.fhf_roundtrip)
    public RadioButton rbtnRoundtrip;

    /**
     * Set in onCreate. It holds the saved search criteria, the recent city codes and the
     * first-search flag.
     */
    protected PreferencesManager mPreferencesManager;

    @Bind(R.id.addMore)
    LinearLayout addMore;

    /**
     * Host activity, stored in onAttach. The cast there fails with ClassCastException for any host
     * that is not a NewBaseActivity.
     */
    public NewBaseActivity cleartripActivity;

    @Bind(R.id.txt_from_header)
    TextView txtFromHeader;
    @Bind(R.id.txt_from_city)
    TextView txtFromCity;
    @Bind(R.id.txt_to_header)
    TextView txtToHeader;
    @Bind(R.id.txt_to_city)
    TextView txtToCity;
    @Bind(R.id.flight_lyt_from)
    RelativeLayout lytFromCity;
    @Bind(R.id.flight_lyt_to)
    RelativeLayout lytToCity;
    @Bind(R.id.img_tripArrow)
    ImageView imgTripArrow;
    @Bind(R.id.flight_lyt_depart_date)
    RelativeLayout lytDepartDate;
    @Bind(R.id.flight_lyt_return_date)
    RelativeLayout lytReturnDate;
    @Bind(R.id.txt_depart_date)
    TextView txtDepartDate;
    @Bind(R.id.txt_return_date)
    TextView txtReturnDate;
    @Bind(R.id.one_way_lyt)
    LinearLayout oneWayRoundTripLyt;

    /**
     * Date row last tapped. The calendar result handlers write the chosen date into it, and
     * launchMulCalendaerActivity reads its tags.
     */
    public View selectedDateView;
    private LayoutInflater inflater;
    /**
     * Layout of the traveller dialog. initWheel looks its pickers up in it, so it must be inflated
     * before initTravellerSpinner runs.
     */
    private View travellerPickerlyt;

    private NumberPicker adultNumberPicker;
    private NumberPicker childNumberPicker;
    private NumberPicker infantNumberPicker;
    /**
     * Adult, child and infant counts as strings, in that order, parsed from the traveller text
     * currently shown.
     */
    private ArrayList<String> noOfTravellers;
    /**
     * Codes handed to the airport search screen. Each single-trip search moves the destination and
     * then the origin to the front.
     */
    private ArrayList<String> recentCityCodes;
    private ArrayList<String> recentCities;
    /**
     * Airport row last tapped. onAirportSelected passes it to updateAirportData so that the right
     * multicity leg is updated.
     */
    private View selectedView;
    private ListView recentSearchList;
    private View recentSearchLyt;
    private View listlastLineView;
    private RelativeLayout lytBlankState;
    protected StoreData storeData = null;
    /**
     * Response handlers started by this fragment. abortAllSearchRequests flags each of them before
     * a new request is sent.
     */
    protected List<CleartripHttpResponseHandler> handlers = new ArrayList<CleartripHttpResponseHandler>();
    /**
     * Multicity criteria. setMulSearchCriteria rebuilds its leg list from the rows just before
     * validation.
     */
    public MulticitySearchcriteria mulSearchCriteria;
    /**
     * Message from the last failed validation, shown as a toast by the search paths.
     */
    protected StringBuffer errorString;
    protected boolean isFlightSearchTriggered = false;
    /**
     * Created in onCreate. The search request builds a separate client of its own.
     */
    protected CleartripAsyncHttpClient asyncHttpClient;

    /**
     * One holder per multicity leg, in screen order. Each holder is tagged with its list position.
     */
    ArrayList<VieHolder> holderArrayList = new ArrayList<>();

    /**
     * Keeps the inflater because addMultiCityView inflates leg rows with it later. Binding here
     * must come before any use of the bound fields, which starts in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.flt_home_frag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The form is built here, after the host activity exists, because showUI reads the activity's
     * intent and strings.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerTxt.setText("Search Flights");
        showUI();
    }

    /**
     * Loads the saved recent codes and falls back to empty lists, so later prepends never meet
     * null.
     */
    private void initializeRecentCities(PreferencesManager mPreferencesManager) {
        recentCityCodes = mPreferencesManager.getRecentCityCodes();
        if (recentCityCodes == null) {
            recentCityCodes = new ArrayList<String>();
        }
        if (recentCities == null) {
            recentCities = new ArrayList<String>();
        }
    }

    /**
     * Order matters. Criteria must exist before the deep link is handled and before
     * setupFlightsSearchFormListeners reads its trip type. The recent-search sheet is inflated
     * last, without a parent, and showBottomSheet attaches it only when asked.
     */
    @Override
    public void showUI() {

        // Logs the search-viewed event with deep-link source attributes only when the host
        // activity has an intent.
        if (getIntentFrmFragment() != null) {

            HashMap<String, String> deepLinkLocalyticsSourceAttribute = CleartripUtils.getDeepLinkLocalyticsSourceAttribute(getIntentFrmFragment().getData(), cleartripActivity.getString(R.string.www_cleartrip_com_flights));

            cleartripActivity.addEventsToLogs(LocalyticsConstants.FLIGHT_SEARCH_VIEWED, deepLinkLocalyticsSourceAttribute, cleartripActivity.appRestoryedBySystem);

            CleartripUtils.tagLocalyticsNotificationEvent(getIntentFrmFragment(), cleartripActivity);
        }

        cleartripActivity.handleLocalytics(getActivity());
        createSearchCriteria();

        initiateDeepLinkedFlightSearchRequest();

        setupFlightsSearchFormListeners();

        recentSearchLyt = LayoutInflater.from(getActivity()).inflate(R.layout.cmn_recent_search_bottom_sheet, null);
        recentSearchList = (ListView) recentSearchLyt.findViewById(R.id.list_recentSearch);
        listlastLineView = recentSearchLyt.findViewById(R.id.listlastLineView);
        lytBlankState = (RelativeLayout) recentSearchLyt.findViewById(R.id.lytBlankState);
        TextView closeBtnTxt = (TextView) recentSearchLyt.findViewById(R.id.crsbs_button);
        closeBtnTxt.setOnClickListener(FlightsHomeFragment.this);

    }

    /**
     * Starts a search directly from a flight-results deep link in the host intent. Any failure,
     * including a missing intent, goes to the shared exception handler.
     */
    private void initiateDeepLinkedFlightSearchRequest() {

        try {
            Uri uri = getIntentFrmFragment().getData();
            if (uri != null) {
                String urlstr = uri.toString();
                // Only URLs that contain the results-path string start a search; other links leave
                // the form as it is.
                if (!TextUtils.isEmpty(urlstr) && urlstr.contains(cleartripActivity.getString(R.string.www_cleartrip_com_flights_results))) {

                    // Clear the deep link data once it has been consumed
                    getIntentFrmFragment().setData(null);

                    Map<String, String> deepLinkFlightsSearchParams = CleartripUtils.getDeepLinkFlightsSearchParams(urlstr);
                    // A null or empty parameter map starts nothing.
                    if (deepLinkFlightsSearchParams != null && deepLinkFlightsSearchParams.size() > 0) {
                        CleartripUtils.searchForFlights(cleartripActivity, deepLinkFlightsSearchParams, StoreData.getInstance().monthsMap, LocalyticsConstants.FLIGHT_SEARCH_DEEP_LINK);
                    }

                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        cleartripActivity = (NewBaseActivity) activity;
    }


    /**
     * After a restore, the saved bundle can ask for store data rebuilt from context. Otherwise,
     * and on any error, the shared instance is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (savedInstanceState != null) {
                if (savedInstanceState.getBoolean("restoreStoreData", false)) {
                    storeData = StoreData.getInstanceFromContext();
                } else {
                    storeData = StoreData.getInstance();
                }
            } else {
                storeData = StoreData.getInstance();
            }
        } catch (Exception e) {
            storeData = StoreData.getInstance();
            CleartripUtils.handleException(e);
        }

        mPreferencesManager = PreferencesManager.instance();

        asyncHttpClient = new CleartripAsyncHttpClient();
        // Must come after the preferences lookup, because the recent codes are read from it.
        initializeRecentCities(mPreferencesManager);
    }

    /**
     * Returns the host activity's intent. getActivity must be non-null here, so this only works
     * while the fragment is attached.
     */
    protected Intent getIntentFrmFragment() {
        return getActivity().getIntent();
    }

    /**
     * Registers this fragment on the fixed form controls, then selects the mode saved in
     * searchCriteria. Any trip type other than "O" or "R", including null, opens multicity. A
     * failure at any step skips the remaining steps.
     */
    public void setupFlightsSearchFormListeners() {

        try {
            lytTravellerClass.setOnClickListener(this);
            lytTravellerCount.setOnClickListener(this);
            btnSearchFlight.setOnClickListener(this);
            rbtnMulticity.setOnClickListener(this);
            rbtnOneway.setOnClickListener(this);
            rbtnRoundtrip.setOnClickListener(this);
            addMore.setOnClickListener(this);
            offersTxt.setOnClickListener(this);
            recentSearch.setOnClickListener(FlightsHomeFragment.this);

            tripType = searchCriteria.getTripType();
            if ("O".equalsIgnoreCase(tripType)) {
                selectOnewayRoundtrip(true);
            } else if ("R".equalsIgnoreCase(tripType)) {
                selectOnewayRoundtrip(false);
            } else {
                selectMulticity();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Builds the offers key from the flight link, then INTERNATIONAL or DOMESTIC, then ONEWAY for
     * "O" and ROUNDTRIP for every other trip type, all joined by underscores, and passes it to
     * checkMerchandisingData.
     */
    protected void initializeFlightMerchandising(SearchCriteria searchCriteria){

        try {
            if (searchCriteria.isInternational()) {
                if (searchCriteria.getTripType().equalsIgnoreCase("O")) {
                    checkMerchandisingData(MerchandisingConstants.FLIGHT_LINK + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString()
                            + "_" + CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY);
                } else {
                    checkMerchandisingData(MerchandisingConstants.FLIGHT_LINK + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString()
                            + "_" + CleartripMerchandisingUtils.MerchandisingUrls.ROUNDTRIP);
                }
            } else {
                if (searchCriteria.getTripType().equalsIgnoreCase("O")) {
                    checkMerchandisingData(MerchandisingConstants.FLIGHT_LINK + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.DOMESTIC.toString() + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY);
                } else {
                    checkMerchandisingData(MerchandisingConstants.FLIGHT_LINK + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.DOMESTIC.toString() + "_"
                            + CleartripMerchandisingUtils.MerchandisingUrls.ROUNDTRIP);
                }
            }

        }catch(Exception e){
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Fetches offers when nothing is stored under the key, or when the stored copy is older than
     * the configured refresh time. The time is given in hours and converted to milliseconds, so 6
     * hours gives 6*60*60*1000 = 21,600,000. On failure the key is logged to Crashlytics before
     * the exception is handled.
     */
    private void checkMerchandisingData(String url) {

        try {
            if (PreferencesManager.instance().getMerchandisingDetailsObj(url) == null) {
                CleartripMerchandisingUtils.getMerchandisingOffer(getActivity(), url);
            } else {
                // Expiry is tracked under a separate key: the offers key plus the last-refreshed
                // suffix.
                boolean isValid = UrlExpiryChecker.isValid(getActivity(), url + MerchandisingConstants.MERCHANDISING_LAST_REFERESHED_KEY, ((PropertyUtil.getMerchandisingOfferRefereshTime(getActivity())) * 60 * 60 * 1000));

                if (!isValid) { //means data in shared preferences is too old
                    CleartripMerchandisingUtils.getMerchandisingOffer(getActivity(), url);
                }
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "url", url);
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Decides whether onSaveInstanceState persists the shared store data. It returns true here; an
     * override returning false skips the save.
     */
    protected boolean saveInstanceState() {
        return true;
    }

    /**
     * Saves the store data on a background thread so the UI thread is not blocked.
     * OutOfMemoryError is caught separately because it is an Error, not an Exception.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (saveInstanceState()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StoreData.saveStoreData();
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    } catch (OutOfMemoryError e) {
                        CleartripUtils.handleException(e);
                    }
                }
            }).start();
        }
    }

    /**
     * Marks every handler this fragment has started as aborted. It does not cancel the network
     * calls itself; the client cancel in the search method does that.
     */
    public void abortAllSearchRequests() {
        for (CleartripHttpResponseHandler mHandler : handlers) {
            mHandler.setAbort(true);
        }
    }

    /**
     * Redraws the one-way/round-trip form from searchCriteria each time the fragment starts. In
     * multicity mode neither radio is checked, so the leg rows are left as they are.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            if (rbtnOneway.isChecked() || rbtnRoundtrip.isChecked()) {
                setSearchCriteriaData();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Dispatches on view id. Leg rows use the same from, to and date ids as the fixed form, so one
     * case serves both, and the tapped row arrives as the view argument.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.flight_lyt_from:
                launchAirportSelectActivity(view, "F");
                break;

            case R.id.flight_lyt_to:
                launchAirportSelectActivity(view, "T");
                break;

            // The swap needs the whole form to be valid, including dates and travellers, not only
            // the two cities.
            case R.id.img_tripArrow:
                if (isSearchFormValid()) {
                    applyFirstSwapAnimation(view);
                }
                break;

            case R.id.flight_lyt_depart_date:
                // Remembered so that the calendar result knows which row to update.
                selectedDateView = view;
                if (isMulticity()) {
                    launchMulCalendaerActivity("DEPART");
                } else {
                    launchNormalCalendaer("DEPART");
                }
                break;

            case R.id.flight_lyt_return_date:
                selectedDateView = view;
                launchNormalCalendaer("RETURN");
                break;

            case R.id.crsbs_button:
                hideBottomSheet();
                break;

            // After a removal the add button comes back once three or fewer legs remain;
            // addMultiCityView hides it again when a fourth leg is added.
            case R.id.imgRemove:
                removeMulticityView(view);
                if (holderArrayList.size() <= 3) {
                    addMore.setVisibility(View.VISIBLE);
                }
                break;

            // The other two radios are unchecked here and again inside selectOnewayRoundtrip.
            case R.id.fhf_oneway:
                rbtnRoundtrip.setChecked(false);
                rbtnMulticity.setChecked(false);
                oneWayRoundTripLyt.setVisibility(View.VISIBLE);
                selectOnewayRoundtrip(true);
                break;

            case R.id.fhf_roundtrip:
                rbtnMulticity.setChecked(false);
                rbtnOneway.setChecked(false);
                oneWayRoundTripLyt.setVisibility(View.VISIBLE);
                selectOnewayRoundtrip(false);
                break;

            case R.id.fhf_multicity:
                selectMulticity();
                break;

            case R.id.addMore:
                addMultiCityView();
                break;

            case R.id.fhf_flightLytTravellerPicker:
                showTravellerPickerWithIntent();
                break;

            case R.id.fhf_flight_lyt_travellers_class:
                launchTravelerclassDialog();
                break;

            // Validation and the request take the multicity path or the single-trip path according
            // to tripType.
            case R.id.fhf_btn_search_flights:
                if (isMulticity()) {
                    validateAndBuildMulSearchCriteria();
                } else {
                    validateAndBuildSearchCriteria();
                }
                break;

            // Opens the offers page in a custom tab only when an offers URL is configured.
            case R.id.offersTxt:
                String offersUrl = PropertyUtil.getOffersUrl(getActivity(), PreferencesManager.instance());
                if (offersUrl != null) {
                    CleartripUtils.openCustomTab(offersUrl, getResources().getColor(R.color.primary_blue), "offers", getActivity());
                }
                break;

            // The list is filled before the sheet is shown, so it opens with current data.
            case R.id.rcntSearch:
                recentSearch();
                showBottomSheet(recentSearchLyt);
                break;
            default:
                break;
        }
        // Runs after every click, whichever case matched, so preferences hold the latest criteria.
        mPreferencesManager.setSearchCriteria(searchCriteria);
    }

    /**
     * Swaps origin and destination on screen and in searchCriteria, then animates: the arrow
     * rotates and each side's texts slide toward the other side. Values are read back from the
     * views after the swap, so screen and criteria agree; for example, from A to B becomes from B
     * to A in both. Only a missing animation resource is caught here.
     */
    public void applyFirstSwapAnimation(View clickView) {

        try {
            Animation slideRightAnim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.reverse_slide_right);
            Animation slideLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_slide_left);
            Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.reverse_rotate);

            String tempc = txtFromCity.getText().toString();

            txtFromCity.setText(txtToCity.getText().toString());
            txtToCity.setText(tempc);

            searchCriteria.setTo(txtToCity.getText().toString());
            searchCriteria.setFrom(txtFromCity.getText().toString());

            tempc = txtFromHeader.getText().toString();

            txtFromHeader.setText(txtToHeader.getText().toString());
            txtToHeader.setText(tempc);

            searchCriteria.setToCityName(txtToHeader.getText().toString());
            searchCriteria.setFromCityName(txtFromHeader.getText().toString());
            clickView.startAnimation(rotate);

            txtFromCity.startAnimation(slideLeftAnim);
            txtToCity.startAnimation(slideRightAnim);

            txtFromHeader.startAnimation(slideLeftAnim);
            txtToHeader.startAnimation(slideRightAnim);

        } catch (Resources.NotFoundException e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Switches the fixed form to one-way or round trip. Leg rows are dropped, the return row is
     * shown only for round trip, tripType is set, and the criteria are reloaded from preferences,
     * stamped with the new type and drawn. The fixed rows get their click listeners here, so they
     * respond only after one of these two modes has been selected.
     */
    private void selectOnewayRoundtrip(boolean isOneway) {
        try {

            rbtnMulticity.setChecked(false);
            if (isOneway) {
                rbtnRoundtrip.setChecked(false);
                rbtnOneway.setChecked(true);
            } else {
                rbtnRoundtrip.setChecked(true);
                rbtnOneway.setChecked(false);
            }

            container.removeAllViews();
            recentSearch.setVisibility(View.VISIBLE);
            addMore.setVisibility(View.GONE);

            lytFromCity.setOnClickListener(this);
            lytToCity.setOnClickListener(this);

            imgTripArrow.setOnClickListener(this);

            lytReturnDate.setOnClickListener(this);

            lytDepartDate.setOnClickListener(this);

            if (isOneway) {
                tripType = "O";
                lytReturnDate.setVisibility(View.GONE);

            } else {
                lytReturnDate.setVisibility(View.VISIBLE);
                tripType = "R";

            }
            // createSearchCriteria reads preferences again, so anything held only in the field is
            // replaced at this point.
            createSearchCriteria();
            searchCriteria.setTripType(tripType);
            setSearchCriteriaData();

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Hides the fixed form and clears old rows and their holders together, so positions start
     * again at zero. createMulticitySearchLayout then rebuilds the legs from saved multicity
     * criteria, or creates two blank legs.
     */
    private void selectMulticity() {

        try {
            oneWayRoundTripLyt.setVisibility(View.GONE);
            rbtnRoundtrip.setChecked(false);
            rbtnOneway.setChecked(false);
            rbtnMulticity.setChecked(true);
            holderArrayList.clear();
            container.removeAllViews();
            tripType = "M";
            addMore.setVisibility(View.VISIBLE);
            createMulticitySearchLayout();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    public String getTravellClass() {
        return isMulticity() ? mulSearchCriteria.getTravellClass()
                : searchCriteria.getTravellClass();
    }

    /**
     * Rebuilds the class list for the current airports, preselects the entry that matches the
     * current class (ignoring case, or the first entry if none matches), and opens the spinner.
     * The selection listener writes each choice back. setSelection is called before the listener
     * is attached.
     */
    private void launchTravelerclassDialog() {
        try {
            int selectedItemPos = 0;
            String[] clss = getTravelclassStrings();

            final ArrayAdapter classAdapter = new SingleChoiceItemAdapter(getActivity(),
                    R.layout.list_item_single_choice, clss, spinner);

            spinner.setAdapter(classAdapter);

            String trlClass = getTravellClass();
            for (int i = 0; i < clss.length; i++) {
                if (clss[i].equalsIgnoreCase(trlClass)) {
                    selectedItemPos = i;
                    break;
                }
            }
            selectedItemPos = selectedItemPos < clss.length ? selectedItemPos : 0;
            spinner.setSelection(selectedItemPos);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                           long id) {
                    // If reading the chosen item fails, the first class in the list is used
                    // instead.
                    try {
                        String travelClass = (String) classAdapter.getItem(pos);
                        updateTravellerclass(travelClass);
                    } catch (Exception e) {
                        String travelClass = (String) classAdapter.getItem(0);
                        updateTravellerclass(travelClass);
                        CleartripUtils.handleException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            spinner.performClick();

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Shows the class and stores it in the criteria for the current mode.
     */
    protected void updateTravellerclass(String travelClass) {
        try {
            txtTravellersClass.setText(travelClass);
            if (isMulticity()) {
                mulSearchCriteria.setTravellClass(travelClass);
            } else {
                searchCriteria.setTravellClass(travelClass);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * Opens the calendar for a multicity leg. The row's plain tag holds its date and its
     * depart_date-keyed tag holds its position. The previous leg (position minus one, or leg 0 for
     * the first leg) gives the earliest allowed date, which is never before today, and the first
     * leg's minimum is always today. A leg with no date defaults to the day after the previous
     * leg, so a previous leg on the 10th gives the 11th. A leg dated before that minimum moves to
     * the minimum plus one day. Month extras are zero-based, as Calendar returns them.
     */
    public void launchMulCalendaerActivity(String pickerType) {
        try {

            Date selDate = (Date) selectedDateView.getTag();
            final int tag = (Integer) selectedDateView.getTag(R.string.depart_date);

            int positionId;
            if (tag > 0) {
                positionId = tag - 1;
            } else {
                positionId = 0;
            }
            Date prevDate = (Date) holderArrayList.get(positionId).dateLayout.getTag();
            Date today = new Date();
            Date selectedDate = selDate;
            Date minDate;

            Calendar minCal = Calendar.getInstance();
            if (selectedDate == null) {
                Calendar selDateCal = Calendar.getInstance();
                if (prevDate == null) {
                    selectedDate = today;
                    minCal.setTime(today);
                } else {
                    minDate = prevDate;
                    if (minDate.before(today)) {
                        minDate = today;
                        prevDate = today;
                    }

                    minCal.setTime(minDate);

                    selDateCal.setTime(prevDate);
                    selDateCal.add(Calendar.DATE, 1);
                    selectedDate = selDateCal.getTime();
                }
            } else {
                if (selectedDate.before(today)) {
                    selectedDate = today;
                }

                if (prevDate == null) {
                    minCal.setTime(today);
                } else {
                    minDate = prevDate;
                    if (minDate.before(today)) {
                        minDate = today;
                    }

                    if (minDate.after(selectedDate)) {
                        prevDate = minDate;
                        Calendar tempCal = Calendar.getInstance();
                        tempCal.setTime(minDate);
                        tempCal.add(Calendar.DATE, 1);
                        selectedDate = tempCal.getTime();
                    }

                    minCal.setTime(minDate);
                }
            }

            Intent intent = new Intent(getActivity(), CalendarViewActivity.class);
            intent.putExtra("source", "tngDepart");
            intent.putExtra("tripType", "DEPART");
            intent.putExtra("productCode", "multicity");

            Calendar selDateCal = Calendar.getInstance();
            selDateCal.setTime(selectedDate);

            if ((Integer) selectedDateView.getTag(R.string.depart_date) == 0) {
                minCal.setTime(today);
            }

            intent.putExtra("Date", selDateCal.get(Calendar.DAY_OF_MONTH));
            intent.putExtra("Month", selDateCal.get(Calendar.MONTH));
            intent.putExtra("Year", selDateCal.get(Calendar.YEAR));
            intent.putExtra("minDay", minCal.get(Calendar.DAY_OF_MONTH));
            intent.putExtra("minMonth", minCal.get(Calendar.MONTH));
            intent.putExtra("minYear", minCal.get(Calendar.YEAR));

            // This request code routes the result to onOnewayDateSelected.
            getParentFragment().startActivityForResult(intent, NewBaseActivity.FLIGHT_LYT_DEPT_OR_RETURN_DATE);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
    /**
     * For one-way, a depart pick opens the single-date calendar at the current depart date and
     * returns under FLIGHT_LYT_DEPT_OR_RETURN_DATE; any other pick opens the range calendar. For
     * round trip, both picks open the range calendar with both dates and return under
     * FLIGHTS_LYT_DEPT_RET_DATE, with the tripType extra marking which end is being picked.
     * Missing dates default to now.
     */
    public void launchNormalCalendaer(String pickerType) {
        Intent intent;
        try {
            Date dDate = searchCriteria.getDepartDate();
            Date rDate = searchCriteria.getReturnDate();

            dDate = dDate == null ? new Date() : dDate;
            rDate = rDate == null ? new Date() : rDate;

            if ("O".equalsIgnoreCase(
                    tripType)) {


                if ("DEPART".equalsIgnoreCase(pickerType)) {


                    Calendar dCal = Calendar.getInstance();
                    dCal.setTime(dDate);
                    intent = new Intent(getActivity(), CalendarViewActivity.class);
                    intent.putExtra("source", "tngDepart");
                    intent.putExtra("tripType", "DEPART");
                    intent.putExtra("Date", dCal.get(Calendar.DAY_OF_MONTH));
                    intent.putExtra("Month", dCal.get(Calendar.MONTH));
                    intent.putExtra("Year", dCal.get(Calendar.YEAR));

                } else {
                    intent = new Intent(cleartripActivity,
                            HotelCalendarActivity.class);
                    intent.putExtra("isCheckAvail", false);
                    intent.putExtra("flights", true);
                    intent.putExtra("tripType", "ONWARD");
                    intent.putExtra("checkinDate", DateUtils.ddMMyyyySlashSeparated.format(dDate));
                    intent.putExtra("checkoutDate", DateUtils.ddMMyyyySlashSeparated.format(rDate));
                }

                getParentFragment().startActivityForResult(intent, NewBaseActivity.FLIGHT_LYT_DEPT_OR_RETURN_DATE);
            } else {
                if ("DEPART".equalsIgnoreCase(pickerType)) {
                    intent = new Intent(cleartripActivity,
                            HotelCalendarActivity.class);
                    intent.putExtra("isCheckAvail", false);
                    intent.putExtra("flights", true);
                    intent.putExtra("tripType", "ONWARD");
                    intent.putExtra("checkinDate", DateUtils.ddMMyyyySlashSeparated.format(dDate));
                    intent.putExtra("checkoutDate", DateUtils.ddMMyyyySlashSeparated.format(rDate));

                } else {
                    intent = new Intent(cleartripActivity,
                            HotelCalendarActivity.class);
                    intent.putExtra("isCheckAvail", false);
                    intent.putExtra("flights", true);
                    intent.putExtra("checkinDate", DateUtils.ddMMyyyySlashSeparated.format(dDate));
                    intent.putExtra("checkoutDate", DateUtils.ddMMyyyySlashSeparated.format(rDate));
                    intent.putExtra("tripType", "RETURN");
                }
                getParentFragment().startActivityForResult(intent, NewBaseActivity.FLIGHTS_LYT_DEPT_RET_DATE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * @param cityHeader which sets the header of select airport
     *                   screen
     */
    private void launchAirportSelectActivity(View view, String cityHeader) {

        try {
            // Remembered so onAirportSelected can update the right leg row. The CityHeader extra
            // "F" or "T" marks which side is being picked, and the result's own CityHeader extra
            // is read back to choose the side.
            selectedView = view;
            Intent intent = new Intent(getActivity().getApplicationContext(), SearchAirport.class);
            intent.putExtra("CityHeader", cityHeader);
            intent.putStringArrayListExtra("recentCityCodes", recentCityCodes);
            getParentFragment().startActivityForResult(intent, NewBaseActivity.FLIGHT_LYT_FROM_TO);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Collects the codes shown in every multicity leg, including placeholder text. Outside
     * multicity the set stays empty.
     */
    public HashSet<String> getSelectedAirports() {
        HashSet<String> airs = new HashSet<String>();

        if (isMulticity()) {
            try {
                for (int i = 0; i < holderArrayList.size(); i++) {
                    VieHolder holder = holderArrayList.get(i);
                    String c1 = holder.txtFromCity.getText().toString();
                    String c2 = holder.txtToCity.getText().toString();

                    airs.add(c1);
                    airs.add(c2);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

        return airs;
    }

    /**
     * Returns the international class list when no airport data is loaded, when any collected leg
     * still shows the placeholder, or when any collected airport's country code is not "IN";
     * otherwise it returns the domestic list. Outside multicity no airports are collected, so
     * loaded airport data yields the domestic list.
     */
    private String[] getTravelclassStrings() {
        String[] clss = new String[]{};
        try {
            HashSet<String> airportSet = getSelectedAirports();

            if (storeData.airportMap.size() > 0) {
                String dl3 = getString(R.string.three_dotted_line);
                for (String airport : airportSet) {
                    if (dl3.equalsIgnoreCase(airport)) {
                        clss = getResources().getStringArray(R.array.intl_class_types);
                        return clss;
                    }

                    if (!"IN".equalsIgnoreCase(storeData.airportMap.get(airport).getCountry_code())) {
                        clss = getResources().getStringArray(R.array.intl_class_types);
                        return clss;
                    }
                }
                clss = getResources().getStringArray(R.array.domestic_class_types);
            } else {
                clss = getResources().getStringArray(R.array.intl_class_types);
            }
        } catch (Resources.NotFoundException e) {
            CleartripUtils.handleException(e);
        }

        return clss;
    }

    private void showTravellerPickerWithIntent() {

        try {

            // Recovers the counts by splitting the shown text on commas and taking the first
            // character of each part. One part means adults only. With two parts, the second
            // part's wording decides between children and infants. Three parts give all three
            // counts. For example, parts "2 Adults" and "1 Infant" give 2, 0, 1. Only single-digit
            // counts survive this, which the pickers' limits of at most 9 keep true.
            String[] passengers = txtTravellersCount.getText().toString().split(",");

            ArrayList<String> passengersList = new ArrayList<String>();
            if (passengers.length == 1) {
                passengersList.add(passengers[0].trim().charAt(0) + "");
                passengersList.add("0");
                passengersList.add("0");
            } else if (passengers.length == 2 && passengers[1].contains("Child")) {
                passengersList.add(passengers[0].trim().charAt(0) + "");
                passengersList.add(passengers[1].trim().charAt(0) + "");
                passengersList.add("0");
            } else if (passengers.length == 2 && passengers[1].contains("Infant")) {
                passengersList.add(passengers[0].trim().charAt(0) + "");
                passengersList.add("0");
                passengersList.add(passengers[1].trim().charAt(0) + "");
            } else {
                passengersList.add(passengers[0].trim().charAt(0) + "");
                passengersList.add(passengers[1].trim().charAt(0) + "");
                passengersList.add(passengers[2].trim().charAt(0) + "");
            }
            noOfTravellers = new ArrayList<String>();
            noOfTravellers = passengersList;


            // A fresh layout is inflated for every dialog, so the picker fields always point at
            // the dialog currently open.
            travellerPickerlyt = cleartripActivity.getLayoutInflater().inflate(R.layout.activity_travellers_pick, null);
            adultNumberPicker = (NumberPicker) travellerPickerlyt.findViewById(R.id.adults);
            childNumberPicker = (NumberPicker) travellerPickerlyt.findViewById(R.id.childs);
            infantNumberPicker = (NumberPicker)
                    travellerPickerlyt.findViewById(R.id.infants);
            initTravellerSpinner();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cleartripActivity)
                    .setTitle(getString(R.string.pick_travellers)).
                            setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // Done reads the three pickers after onValueChange has already
                                    // clamped them.
                                    updateTravellersInfo(
                                            adultNumberPicker.getValue(),
                                            childNumberPicker.getValue(),
                                            infantNumberPicker.getValue());
                                }
                            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // User cancels

                            dialog.dismiss();
                        }

                    });

            alertDialogBuilder.setView(travellerPickerlyt);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // Stretches the dialog to full width. This is applied after show().
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Receives results from pickers started through the parent fragment. A result without an
     * intent is ignored, and the request code chooses the handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {

            switch (requestCode) {

                case NewBaseActivity.FLIGHT_LYT_FROM_TO:
                    onAirportSelected(intent);
                    break;

                case NewBaseActivity.FLIGHT_LYT_DEPT_OR_RETURN_DATE:
                    onOnewayDateSelected(intent);
                    break;

                case NewBaseActivity.FLIGHTS_LYT_DEPT_RET_DATE:
                    onRoundtripDateSelected(intent);
                    break;

                default:
                    break;

            }

        }

    }


    /**
     * Reads check-in and check-out parts, with zero-based months as Calendar uses them, and
     * applies them as the depart and return dates. A missing extra reads as 0.
     */
    public void onRoundtripDateSelected(Intent result) {

        if (result != null) {

            int checkinyear;
            int checkinmonth;
            int checkinday;

            int checkoutyear;
            int checkoutmonth;
            int checkoutday;

            try {

                checkinyear = result.getIntExtra("checkinyear", 0);
                checkinmonth = result.getIntExtra("checkinmonth", 0);
                checkinday = result.getIntExtra("checkinday", 0);

                checkoutyear = result.getIntExtra("checkoutyear", 0);
                checkoutmonth = result.getIntExtra("checkoutmonth", 0);
                checkoutday = result.getIntExtra("checkoutday", 0);

                Calendar dCal = Calendar.getInstance();
                dCal.set(Calendar.YEAR, checkinyear);
                dCal.set(Calendar.MONTH, checkinmonth);
                dCal.set(Calendar.DATE, checkinday);

                Calendar rCal = Calendar.getInstance();
                rCal.set(Calendar.YEAR, checkoutyear);
                rCal.set(Calendar.MONTH, checkoutmonth);
                rCal.set(Calendar.DATE, checkoutday);

                updateDepartureOrReturn(checkinyear, checkinmonth, checkinday,
                        "DEPART", selectedDateView);
                updateDepartureOrReturn(checkoutyear, checkoutmonth,
                        checkoutday, "RETURN",
                        selectedDateView);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }

    }

    /**
     * Handles single-date and multicity picks. The tripType extra names the picker type, and in
     * multicity mode the date goes into selectedDateView instead.
     */
    public void onOnewayDateSelected(Intent result) {

        try {

            int year = result.getIntExtra("year", 0);
            int month = result.getIntExtra("month", 0);
            int day = result.getIntExtra("day", 0);

            String selectedTripType = result.getExtras().getString("tripType");
            updateDepartureOrReturn(year, month, day, selectedTripType,
                    selectedDateView);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Writes the picked airport into searchCriteria and the fixed form whatever the mode, and
     * saves it. It then passes the remembered row to updateAirportData, so multicity legs are
     * updated as well. Header "F" means origin; any other value means destination.
     */
    public void onAirportSelected(Intent result) {

        String city = null;
        String code = null;
        String cityHeader = null;

        try {
            city = (String) result.getExtras().get("city_name");
            code = (String) result.getExtras().get("city_code");
            cityHeader = result.getExtras().getString("CityHeader");
            try {
                // If the field is still null, the saved criteria are loaded instead.
                if (searchCriteria == null) {
                    searchCriteria = PreferencesManager.instance().getSearchCriteria();
                }
                if ("F".equalsIgnoreCase(cityHeader)) {
                    searchCriteria.setFrom(code);
                    searchCriteria.setFromCityName(city);
                    txtFromHeader.setText(city);
                    txtFromCity.setText(code);
                } else {
                    searchCriteria.setTo(code);
                    searchCriteria.setToCityName(city);
                    txtToHeader.setText(city);
                    txtToCity.setText(code);
                }
                mPreferencesManager.setSearchCriteria(searchCriteria);
            } catch (Exception e) {
                e.printStackTrace();
                CleartripUtils.handleException(e);
            }
            // The row update is skipped when the result has no city name or code.
            if (city != null && code != null) {
                updateAirportData(city, code, cityHeader, selectedView);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Builds a Date from year, zero-based month and day, keeping the current time of day, and
     * passes it to the Date overload.
     */
    public void updateDepartureOrReturn(int year, int month, int dayOfMonth,
                                        String pickerType, View view) {

        try {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DATE, dayOfMonth);
            updateDepartureOrReturn(c.getTime(), pickerType, view);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * @param pickerType DEPART or RETURN
     */
    protected void updateDepartureOrReturn(Date date, String pickerType, View view) {

        // In multicity mode the date goes only to the given row: its text, and its plain tag,
        // which setMulSearchCriteria and the calendar read later. Otherwise it updates the fixed
        // form and searchCriteria, and a picker type other than DEPART or RETURN changes nothing.
        try {

            if ("M".equalsIgnoreCase(tripType)) {
                TextView depTxt = (TextView)view.findViewById(R.id.txt_depart_date);
                depTxt.setText(DateUtils.EEEddMMM.format(date));
                view.setTag(date);

            } else {
                if (pickerType.equalsIgnoreCase("DEPART")) {
                    txtDepartDate.setText(DateUtils.EEEddMMM.format(date));
                    searchCriteria.setDepartDate(date);
                } else if (pickerType.equalsIgnoreCase("RETURN")) {
                    txtReturnDate.setText(DateUtils.EEEddMMM.format(date));
                    searchCriteria.setReturnDate(date);
                }
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * @param cityHeader city short name
     * @param cityCode   code of the city
     * @param SFTFlag    source or destination
     * @param view       the view whose field is to be updated Update source or
     *                   destination
     */
    public void updateAirportData(String cityHeader, String cityCode,
                                  String SFTFlag, View view) {

        // When searchCriteria is one-way or round trip, only the fixed form's texts change, and
        // callers update the criteria themselves. Otherwise the text views are looked up inside
        // the given view. Setting a leg's destination also fills the next leg's origin: a
        // destination picked for leg 0 is copied into leg 1's from row. The recursion stops at the
        // last leg, because the "F" call never recurses.
        try {
            if (searchCriteria != null && ("O".equalsIgnoreCase(searchCriteria.getTripType())
                    || "R".equalsIgnoreCase(searchCriteria.getTripType()))) {
                if ("F".equalsIgnoreCase(SFTFlag)) {
                    txtFromHeader.setText(cityHeader);
                    txtFromCity.setText(cityCode);
                } else {
                    txtToHeader.setText(cityHeader);
                    txtToCity.setText(cityCode);
                }
            } else {
                TextView txtfromHeader = (TextView) view.findViewById(R.id.txt_from_header);
                TextView txtFromCity = (TextView) view.findViewById(R.id.txt_from_city);
                TextView txtToHeader = (TextView) view.findViewById(R.id.txt_to_header);
                TextView txtToCity = (TextView) view.findViewById(R.id.txt_to_city);

                if ("F".equalsIgnoreCase(SFTFlag)) {
                    txtfromHeader.setText(cityHeader);
                    txtFromCity.setText(cityCode);
                    if (!isMulticity()) {
                        searchCriteria.setFrom(cityCode);
                        searchCriteria.setFromCityName(cityHeader);
                    }

                } else {
                    txtToHeader.setText(cityHeader);
                    txtToCity.setText(cityCode);
                    if (!isMulticity()) {
                        searchCriteria.setTo(cityCode);
                        searchCriteria.setToCityName(cityHeader);
                    } else {
                        int tag = (Integer) view.getTag();
                        if (tag < holderArrayList.size() - 1) {
                            updateAirportData(cityHeader, cityCode, "F", holderArrayList.get(tag + 1).fromLayout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Updates count of passengers.
     */
    public void updateTravellersInfo(int adults, int children, int infants) {

        try {

            // The text is built from the counts before the counts are stored in the current mode's
            // criteria; showTravellerPickerWithIntent parses this text back later.
            txtTravellersCount.setText(CleartripUtils.buildTravellerString(adults,
                    children, infants, getActivity()));
            if (isMulticity()) {
                mulSearchCriteria.setAdults(adults);
                mulSearchCriteria.setChildren(children);
                mulSearchCriteria.setInfants(infants);
            } else {
                searchCriteria.setAdults(adults);
                searchCriteria.setChildren(children);
                searchCriteria.setInfants(infants);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Initialize wheel values when dialog appear
     */
    private void initTravellerSpinner() {

        try {

            // The limits are adults 1 to 9, children 0 to 8 and infants 0 to 9. Without parsed
            // counts the pickers start at 1, 0 and 0.
            if (noOfTravellers != null && !noOfTravellers.isEmpty()) {
                int adults = Integer.parseInt(noOfTravellers.get(0));
                int child = Integer.parseInt(noOfTravellers.get(1));
                int infants = Integer.parseInt(noOfTravellers.get(2));
                initWheel(R.id.adults, 1, 9, adults);
                initWheel(R.id.childs, 0, 8, child);
                initWheel(R.id.infants, 0, 9, infants);
            } else {
                initWheel(R.id.adults, 1, 9, 1);
                initWheel(R.id.childs, 0, 8, 0);
                initWheel(R.id.infants, 0, 9, 0);
            }

        } catch (NumberFormatException e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Sets up the number picker with the given id: its min, max and current value.
     */
    private void initWheel(int id, int min, int max, int value) {

        try {
            NumberPicker numberPicker = (NumberPicker) travellerPickerlyt.findViewById(id);

            // The maximum is set before the value because NumberPicker clamps a value to its
            // current range. Blocking descendant focus keeps the picker's text field from taking
            // focus, so values change only by scrolling. Every change goes to onValueChange.
            numberPicker.setMaxValue(max);
            numberPicker.setValue(value);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setMinValue(min);
            numberPicker.setOnValueChangedListener(this);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Keeps the pickers within the booking limits as they change: infants are cut to the number of
     * adults, and children to 9 minus adults. For example, 6 adults and 5 children become 6 and 3.
     * The search validation checks the same limits again.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        try {

            // Adult
            int adultsActual = adultNumberPicker.getValue();
            // Infant
            int infantsActual = infantNumberPicker.getValue();
            // Child
            int childsActual = childNumberPicker.getValue();

            if (infantsActual > adultsActual) {
                infantNumberPicker.setValue(adultsActual);
            }

            if ((adultsActual + childsActual) > 9) {
                childNumberPicker.setValue(9 - adultsActual);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Loads the saved criteria, or creates defaults: depart tomorrow, return three days from now,
     * one adult, Economy and the current tripType. Saved dates are repaired. A missing or past
     * depart date moves to tomorrow, with return three days from now. A missing or past return
     * moves to two days from now. A return before the depart date moves to the depart date plus
     * two. For example, a depart date in 5 days with return yesterday first gets today plus 2,
     * then, because the old return is still before the depart date, the depart date plus 2.
     */
    public void createSearchCriteria() {
        try {
            searchCriteria = mPreferencesManager.getSearchCriteria();
            if (searchCriteria == null) {
                searchCriteria = new SearchCriteria();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 1);
                searchCriteria.setDepartDate(cal.getTime());
                cal.add(Calendar.DATE, 2);
                searchCriteria.setReturnDate(cal.getTime());
                searchCriteria.setAdults(1);
                searchCriteria.setTripType(tripType);
                searchCriteria.setTravellClass("Economy");
                mPreferencesManager.setSearchCriteria(searchCriteria);
            } else {
                Date departDate = searchCriteria.getDepartDate();
                Date returnDate = searchCriteria.getReturnDate();
                Calendar departCalendar = Calendar.getInstance();
                Date currDate = new Date();
                if (departDate == null || departDate.before(currDate)) {
                    departCalendar.setTime(currDate);
                    departCalendar.add(Calendar.DATE, 1);
                    searchCriteria.setDepartDate(departCalendar.getTime());
                    departCalendar.add(Calendar.DATE, 2);
                    returnDate = departCalendar.getTime();
                    searchCriteria.setReturnDate(returnDate);
                }
                if (returnDate == null || returnDate.before(currDate)) {
                    departCalendar.setTime(currDate);
                    departCalendar.add(Calendar.DATE, 2);
                    searchCriteria.setReturnDate(departCalendar.getTime());
                }

                if (returnDate != null && returnDate.before(departDate)) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(departDate);
                    cal.add(Calendar.DATE, 2);
                    searchCriteria.setReturnDate(cal.getTime());
                }
            }

            mPreferencesManager.setSearchCriteria(searchCriteria);
        } catch (Exception e) {
            e.printStackTrace();
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Draws searchCriteria into the form. Travellers are shown as 1, 0, 0 when adults is 0. The
     * class, origin and destination are shown only when set, the depart date always, and the
     * return date only for round trip. Airports go through updateAirportData with the fragment's
     * root view.
     */
    private void setSearchCriteriaData() {

        try {

            if (searchCriteria.getAdults() != 0) {
                updateTravellersInfo(searchCriteria.getAdults(),
                        searchCriteria.getChildren(),
                        searchCriteria.getInfants());
            } else {
                updateTravellersInfo(1, 0, 0);
            }

            if (searchCriteria.getTravellClass() != null) {
                updateTravellerclass(searchCriteria.getTravellClass());
            }

            View view = getView();
            if (searchCriteria.getFrom() != null) {
                updateAirportData(searchCriteria.getFromHeader(),
                        searchCriteria.getFrom(), "F", view);
            }
            if (searchCriteria.getTo() != null) {
                updateAirportData(searchCriteria.getToHeader(),
                        searchCriteria.getTo(), "T", view);
            }
            updateDepartureOrReturn(searchCriteria.getDepartDate(), "DEPART", view);

            if ("R".equalsIgnoreCase(tripType)) {
                updateDepartureOrReturn(searchCriteria.getReturnDate(), "RETURN", view);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    private boolean isMulticity() {
        return "M".equalsIgnoreCase(tripType);
    }

    /**
     * Checks each leg in list order: cities must not be blank or the placeholder, must differ, and
     * the depart date must be set and not in the past. It then checks the shared traveller limits,
     * the date order, and finally that legs on the same day connect. It stops at the first failure
     * and leaves that failure's message in errorString.
     */
    private boolean isMulSearchFormValid() {
        errorString = new StringBuffer();
        try {
            List<SearchCriteria> list = mulSearchCriteria.getList();
            for (SearchCriteria mSearchCriteria : list) {
                String departCity = mSearchCriteria.getFrom();
                String destinatCity = mSearchCriteria.getTo();

                if (TextUtils.isEmpty(departCity)
                        || departCity
                        .equalsIgnoreCase(getString(R.string.three_dotted_line))) {
                    errorString
                            .append(getString(R.string.departure_city_can_t_be_left_blank_));
                    return false;
                }
                if (TextUtils.isEmpty(destinatCity)
                        || destinatCity
                        .equalsIgnoreCase(getString(R.string.three_dotted_line))) {
                    errorString
                            .append(getString(R.string.arrival_city_can_t_be_left_blank_));
                    return false;
                }
                if (departCity.equalsIgnoreCase(destinatCity)) {
                    errorString
                            .append(getString(R.string.departure_arrival_cities_can_t_be_the_same_));
                    return false;
                }
                Date departureDate = mSearchCriteria.getDepartDate();
                if (departureDate == null) {
                    errorString.append(getString(R.string._departure_date_isn_t_valid_));
                    return false;
                }

                // A date fails only if it is before the start of today, so an earlier time today
                // passes.
                if (departureDate != null && CleartripUtils.isDateExpired(departureDate)) {
                    errorString
                            .append(getString(R.string.your_departure_date_occurs_in_the_past_));
                    return false;
                }
            }
            int adults = mulSearchCriteria.getAdults();
            int child = mulSearchCriteria.getChildren();
            int infants = mulSearchCriteria.getInfants();

            if (adults + child > 9) {
                errorString
                        .append(getString(R.string.number_of_adults_children_can_t_be_more_than_9_));
                return false;
            }
            if (adults < infants) {
                errorString
                        .append(getString(R.string.no_of_infants_can_t_be_more_than_number_of_adults_));
                return false;
            }

            // Every pair i<j is compared, not only neighbours, so a negative day count between any
            // earlier and later leg fails.
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = i + 1; j < list.size(); j++) {
                    SearchCriteria crt1 = list.get(i);
                    SearchCriteria crt2 = list.get(j);
                    long diffInDays = DateUtils.getNumberDaysBtw(crt1.getDepartDate(), crt2.getDepartDate());
                    if (diffInDays < 0) {
                        errorString.append("Dates are not in the order");
                        return false;
                    }
                }
            }

            // Only neighbouring legs on the same day must connect: A to B then B to C on one day
            // passes, while A to B then C to D fails.
            for (int i = 0; i < list.size() - 1; i++) {
                SearchCriteria crt1 = list.get(i);
                SearchCriteria crt2 = list.get(i + 1);
                long diffInDays = DateUtils.getNumberDaysBtw(crt1.getDepartDate(), crt2.getDepartDate());
                if (diffInDays == 0) {
                    if (!crt1.getTo().equalsIgnoreCase(crt2.getFrom())) {
                        errorString
                                .append("Flights are not connected to travel in the same date");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return true;
    }


    /**
     * Checks in this order: origin, destination, distinct cities, a depart date, a return date not
     * before departure (round trip only), a depart date not in the past, adults plus children at
     * most 9, and infants at most adults. For example, 2 adults with 3 infants fails the last
     * rule. The first failing rule's message is left in errorString.
     */
    private boolean isSearchFormValid() {
        try {

            errorString = new StringBuffer();
            String departCity = searchCriteria.getFrom();
            String destinatCity = searchCriteria.getTo();
            Date departureDate = searchCriteria.getDepartDate();
            Date returnDate = searchCriteria.getReturnDate();

            if (TextUtils.isEmpty(departCity) || departCity.equalsIgnoreCase(getString(R.string.three_dotted_line))) {
                errorString.append(getString(R.string.departure_city_can_t_be_left_blank_));
                return false;
            }
            if (TextUtils.isEmpty(destinatCity) || destinatCity.equalsIgnoreCase(getString(R.string.three_dotted_line))) {
                errorString.append(getString(R.string.arrival_city_can_t_be_left_blank_));
                return false;
            }

            if (departCity.equalsIgnoreCase(destinatCity)) {
                errorString.append(getString(R.string.departure_arrival_cities_can_t_be_the_same_));
                return false;
            }

            if (departureDate == null) {
                errorString.append(getString(R.string._departure_date_isn_t_valid_));
                return false;
            }

            Date date = null;
            if ("R".equalsIgnoreCase(tripType)) {
                if (returnDate == null) {
                    errorString.append(getString(R.string.return_date_isn_t_valid_));
                    return false;
                }
                // date is set only for round trip, and the next check reads it only in that case.
                date = returnDate;
            }
            if ("R".equalsIgnoreCase(tripType)) {

                if (returnDate != null && date.before(departureDate)) {
                    errorString.append(getString(R.string.return_date_can_t_be_before_the_departure_date_));
                    return false;
                }
            }

            if (departureDate != null && CleartripUtils.isDateExpired(departureDate)) {
                errorString.append(getString(R.string.your_departure_date_occurs_in_the_past_));
                return false;
            }

            int adults = searchCriteria.getAdults();
            int child = searchCriteria.getChildren();
            int infants = searchCriteria.getInfants();

            if (adults + child > 9) {
                errorString.append(getString(R.string.number_of_adults_children_can_t_be_more_than_9_));
                return false;
            }
            if (adults < infants) {
                errorString.append(getString(R.string.no_of_infants_can_t_be_more_than_number_of_adults_));
                return false;
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        return true;
    }


    /**
     * Starts a fresh search. A new client cancels requests tied to this activity, earlier handlers
     * are flagged to abort, and "flt_search" is sent with parameters built from the multicity or
     * the single criteria. The kind of search is then recorded in preferences. The
     * results-received flag is reset before each send. The multicity path reads mulSearchCriteria
     * rather than the argument. Only that path shows its own progress dialog, because the
     * single-trip caller shows one itself.
     */
    public void sendFlightsSeachRequestAndSendIntent(SearchCriteria searchCriteria) {
        try {

            CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient(1);
            asyncHttpClient.cancelRequests(getActivity(), true);
            abortAllSearchRequests();

            if (isMulticity()) {
                cleartripActivity.startTrace(LocalyticsConstants.FLT_MUL_SRP.getEventName());
                HashMap<String, String> params = FlightMulticityUtils.getFlightSearchParamForMulticity(mulSearchCriteria);
                FlightsMulticitySrpHandler mulHandler = new FlightsMulticitySrpHandler(cleartripActivity);
                handlers.add(mulHandler);
                CleartripUtils.showProgressDialog(getActivity(), getString(R.string.searching_flights_));
                CleartripApplication.getInstance().getObserver().setResultsJsonReceived(false);
                asyncHttpClient.get(cleartripActivity, "flt_search", params, mulHandler);
                mPreferencesManager.setIsMulticity(true);
            } else {

                cleartripActivity.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
                cleartripActivity.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

                HashMap<String, String> params = CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria);
                FlightsSearchResultsHandler respHandler = new FlightsSearchResultsHandler(cleartripActivity, false);
                handlers.add(respHandler);
                CleartripApplication.getInstance().getObserver().setResultsJsonReceived(false);
                asyncHttpClient.get(cleartripActivity, "flt_search", params, respHandler);
                mPreferencesManager.setIsMulticity(false);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    private void validateAndBuildMulSearchCriteria() {

        try {
            // The leg list is rebuilt from the rows before validation, so validation sees what is
            // on screen.
            setMulSearchCriteria();
            if (isMulSearchFormValid()) {
                isFlightSearchTriggered = true;
                mPreferencesManager.clearFlightsSearchData();
                // On success, earlier search data is cleared, and the trip type and international
                // flag are stored before the criteria are saved and sent. The click event is
                // logged after sending.
                mulSearchCriteria.setTripType(tripType);
                mulSearchCriteria.setInternational(FlightMulticityUtils
                        .isInternational(mulSearchCriteria));

                FlightPrefManager.getInstance().setSearchCriteria(mulSearchCriteria);
                sendFlightsSeachRequestAndSendIntent(mulSearchCriteria);
                try {

                    cleartripActivity.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
                    LogUtils.setFlightsMap(null);
                    HashMap<String, Object> mulFlightsMap = LogUtils.getMulFlightsMap();

                    cleartripActivity.addEventsToLogs(LocalyticsConstants.FLIGHT_SEARCH_CLICKED, mulFlightsMap, cleartripActivity.appRestoryedBySystem);

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            } else {
                CleartripUtils.showToast(getActivity(),
                        errorString.toString());
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    private void validateAndBuildSearchCriteria() {

        try {

            if (isSearchFormValid()) {

                // On success, earlier search data is cleared, then the trip type and international
                // flag are stored, the criteria saved and sent, and recent cities, offers,
                // analytics and first-search tracking updated afterwards.
                isFlightSearchTriggered = true;

                mPreferencesManager.clearFlightsSearchData();
                searchCriteria.setTripType(tripType);
                CleartripUtils.showProgressDialog(getActivity(), getString(R.string.searching_flights_));

                searchCriteria.setInternational(CleartripUtils.isInternational(searchCriteria));

                mPreferencesManager.setSearchCriteria(searchCriteria);
                sendFlightsSeachRequestAndSendIntent(searchCriteria);

                // Names and codes are parallel lists. Both are trimmed together to three entries,
                // so at most five entries remain after up to two additions.
                while (storeData.recentCities.size() > 3) {
                    storeData.recentCities.remove(storeData.recentCities.size() - 1);
                    storeData.recentCityCodes.remove(storeData.recentCityCodes.size() - 1);
                }
                if (!storeData.recentCities.contains(searchCriteria.getFromHeader())) {
                    storeData.recentCities.add(0, searchCriteria.getFromHeader());
                    storeData.recentCityCodes.add(0, searchCriteria.getFrom());
                }
                if (!storeData.recentCities.contains(searchCriteria.getToHeader())) {
                    storeData.recentCities.add(0, searchCriteria.getToHeader());
                    storeData.recentCityCodes.add(0, searchCriteria.getTo());
                }


                // Keeps each code once: the destination and then the origin move to the front, so
                // the origin ends up first. For example, [X, Y] with a search from Y to Z becomes
                // [Z, X, Y] and then [Y, Z, X]. Whenever the list reaches 12 entries, the last one
                // is dropped.
                if (recentCityCodes.contains(searchCriteria.getTo()))
                    recentCityCodes.remove(searchCriteria.getTo());
                recentCityCodes.add(0, searchCriteria.getTo());
                recentCities.add(0, searchCriteria.getToHeader());
                try {
                    if (recentCityCodes.size() == 12) {
                        recentCityCodes.remove(11);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                if (recentCityCodes.contains(searchCriteria.getFrom()))
                    recentCityCodes.remove(searchCriteria.getFrom());
                recentCityCodes.add(0, searchCriteria.getFrom());
                try {
                    if (recentCityCodes.size() == 12) {
                        recentCityCodes.remove(11);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                // Offers are refreshed for the searched route type.
                initializeFlightMerchandising(searchCriteria);

                LogUtils.setFlightsMap(null);
                HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
                LogUtils.setFlightsMap(flightsMap);

                cleartripActivity.addEventsToLogs(LocalyticsConstants.FLIGHT_SEARCH_CLICKED, flightsMap, cleartripActivity.appRestoryedBySystem);

                // Logged only once, because the flag is turned off after the first search.
                if (mPreferencesManager.isFlightFirstSearch()) {
                    CleartripUtils.logEventsToFacebook("FirstFlightSearch", NewBaseActivity.facebookEventslogger);
                    mPreferencesManager.setFlightFirstSearch(false);
                }

                AnalyticsTracker tracker = AnalyticsTracker.getInstance(getActivity());
                tracker.put("lsf_o", searchCriteria.getFromHeader());
                tracker.put("lsf", "");
                tracker.put("lsf_d", searchCriteria.getToHeader());
                tracker.put("lbf_ds", new Date());

            } else {
                CleartripUtils.showToast(getActivity(), errorString.toString());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Turns each leg row into a SearchCriteria with its codes, names and the date from the row's
     * plain tag, and copies travellers and class from the multicity criteria. A row without a date
     * gives a null depart date, which validation then rejects.
     */
    private void setMulSearchCriteria() {
        try {
            ArrayList<SearchCriteria> list = new ArrayList<SearchCriteria>();
            if (mulSearchCriteria != null) {
                for (int i = 0; i < holderArrayList.size(); i++) {
                    VieHolder vieHolder = holderArrayList.get(i);
                    SearchCriteria tempCri = new SearchCriteria();
                    tempCri.setFrom(vieHolder.txtFromCity.getText()
                            .toString());
                    tempCri.setTo(vieHolder.txtToCity.getText().toString());
                    tempCri.setDepartDate((Date) vieHolder.dateLayout
                            .getTag());
                    tempCri.setFromCityName(vieHolder.txtFromHeader.getText()
                            .toString());
                    tempCri.setToCityName(vieHolder.txtToHeader.getText()
                            .toString());
                    tempCri.setAdults(mulSearchCriteria.getAdults());
                    tempCri.setChildren(mulSearchCriteria.getChildren());
                    tempCri.setInfants(mulSearchCriteria.getInfants());
                    tempCri.setTravellClass(mulSearchCriteria.getTravellClass());
                    tempCri.setTripType("M");
                    list.add(tempCri);
                }
            }
            mulSearchCriteria.setList(list);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only closes the sheet.
        hideBottomSheet();
    }

    /**
     * Adopts a recent search: saves it, then clicks the matching radio. onClick then reloads the
     * criteria from preferences and redraws the form.
     */
    @Override
    public void updateSearchCriteria(SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
        mPreferencesManager.setSearchCriteria(searchCriteria);

        if (searchCriteria.isOneWay()) {
            rbtnOneway.performClick();
        } else {
            rbtnRoundtrip.performClick();
        }
    }

    @Override
    public void updateMultiSearchCriteria(
            MulticitySearchcriteria mulSearchCriteria) {
        // Rebuilds leg rows from the saved multicity criteria; the argument is not read.
        createMulticitySearchLayout();
    }

    /**
     * Appends a leg whose position equals the current leg count and hides the add button once four
     * legs exist. From the third leg on, the new origin is copied from the previous destination
     * unless that destination still shows the placeholder. The remove icon is shown only for legs
     * added while more than two exist, so the first two rows never show it.
     */
    private void addMultiCityView() {
        try {
            View layout = inflater
                    .inflate(R.layout.flight_multicity_leg, null);

            VieHolder vieHolder;
            int id = holderArrayList.size();
            vieHolder = new VieHolder(layout, id);
            // The date row's position lives under the depart_date key because its plain tag is
            // kept for the chosen date.
            vieHolder.dateLayout.setTag(R.string.depart_date, id);

            holderArrayList.add(vieHolder);
            if (holderArrayList.size() > 3) {
                addMore.setVisibility(View.GONE);
            }
            if (id > 1) {
                VieHolder holder = holderArrayList.get(id - 1);

                String toCityHeader = holder.txtToHeader.getText()
                        .toString();
                String toCity = holder.txtToCity.getText().toString();
                String threeDots = getString(R.string.three_dotted_line);
                if (!toCity.equalsIgnoreCase(threeDots)) {
                    updateAirportData(toCityHeader, toCity, "F",
                            vieHolder.fromLayout);
                }

            }

            container.addView(layout);
            if (holderArrayList.size() > 2) {
                vieHolder.removeIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Finds the holder whose remove icon carries the tapped position and drops its row and holder.
     * It then renumbers every remaining holder's tags to its new index, so later clicks and the
     * next-leg copy use current positions. For example, removing position 2 of four legs retags
     * the old leg 3 as 2.
     */
    private void removeMulticityView(View view) {

        try {
            int selPos = (Integer) view.getTag();
            VieHolder vieHolder;
            for (Iterator<VieHolder> iterator = holderArrayList.iterator(); iterator
                    .hasNext(); ) {
                vieHolder = iterator.next();
                int position = (Integer) vieHolder.removeIcon.getTag();
                if (selPos == position) {
                    container.removeView(vieHolder.parent);
                    iterator.remove();
                    break;
                }
            }
            for (int i = 0; i < holderArrayList.size(); i++) {
                VieHolder holder = holderArrayList.get(i);
                holder.removeIcon.setTag(i);
                holder.fromLayout.setTag(i);
                holder.toLayout.setTag(i);
                holder.dateLayout.setTag(R.string.depart_date, i);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * With saved multicity criteria, it adds one row per saved leg before filling any of them,
     * because setLegData looks holders up by position, and then restores travellers and class.
     * Without saved criteria, it creates defaults (depart tomorrow, one adult, Economy) and two
     * empty legs. At the end searchCriteria is stamped with the current trip type.
     */
    private void createMulticitySearchLayout() {

        try {
            mulSearchCriteria = FlightPrefManager.getInstance()
                    .getSearchCriteria();

            if (mulSearchCriteria != null) {
                ArrayList<SearchCriteria> list = mulSearchCriteria.getList();
                int count = list.size();
                for (int i = 0; i < count; i++) {
                    addMultiCityView();
                }
                for (int i = 0; i < count; i++) {
                    SearchCriteria criteria = list.get(i);
                    setLegData(criteria, i);
                }

                updateTravellersInfo(mulSearchCriteria.getAdults(),
                        mulSearchCriteria.getChildren(),
                        mulSearchCriteria.getInfants());
                updateTravellerclass(mulSearchCriteria.getTravellClass());

            } else {
                mulSearchCriteria = new MulticitySearchcriteria();
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 1);
                mulSearchCriteria.setDepartDate(cal.getTime());
                mulSearchCriteria.setAdults(1);
                mulSearchCriteria.setTripType(tripType);
                mulSearchCriteria.setTravellClass("Economy");

                addMultiCityView();
                addMultiCityView();
            }
            searchCriteria.setTripType(tripType);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Fills one leg row from saved criteria, with the origin first, because setting the
     * destination also writes the next leg's origin.
     */
    private void setLegData(SearchCriteria criteria, int i) {
        try {
            VieHolder holder = holderArrayList.get(i);
            updateAirportData(criteria.getFromHeader(), criteria.getFrom(),
                    "F", holder.fromLayout);
            updateAirportData(criteria.getToHeader(), criteria.getTo(),
                    "T", holder.toLayout);
            updateDepartureOrReturn(criteria.getDepartDate(), "DEPART",
                    holder.dateLayout);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Fills the sheet's list with recent multicity or single searches, depending on the mode. An
     * empty history becomes two null entries for the adapter. Single-trip lists are reversed in
     * place before display.
     */
    public void recentSearch() {
        try {
            lytBlankState.setVisibility(View.GONE);
            recentSearchList.setVisibility(View.VISIBLE);
            listlastLineView.setVisibility(View.VISIBLE);

            if (isMulticity()) {
                FlightPrefManager prefManager = FlightPrefManager.getInstance();
                List<MulticitySearchcriteria> list = prefManager.getRecentMulFlightSearchList();
                if (list == null || list.size() == 0) {
                    list = new ArrayList<MulticitySearchcriteria>();
                    list.add(null);
                    list.add(null);
                }
                FlightMulRecentSearchAdapter adapter = new FlightMulRecentSearchAdapter(cleartripActivity, list);
                adapter.setListener(this);
                recentSearchList.setAdapter(adapter);
            } else {
                FlightPrefManager prefManager = FlightPrefManager.getInstance();
                List<SearchCriteria> list = prefManager.getRecentFlightSearchList();
                if (list == null || list.size() == 0) {
                    list = new ArrayList<SearchCriteria>();
                    list.add(null);
                    list.add(null);
                } else {
                    try {
                        Collections.reverse(list);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }

                FlightRecentSearchAdapter adapter = new FlightRecentSearchAdapter(cleartripActivity, list);
                adapter.setListener(this);
                recentSearchList.setAdapter(adapter);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Views of one multicity leg row. The constructor registers the fragment as click listener on
     * the row's from, to, date and remove views, and tags from, to and remove with the leg
     * position that the click handlers read.
     */
    public class VieHolder {
        /**
         * Row root, removed from the container when its leg is deleted.
         */
        private View parent;
        public RelativeLayout fromLayout;
        public RelativeLayout toLayout;
        public RelativeLayout dateLayout;

        public TextView txtFromHeader;
        public TextView txtFromCity;
        public TextView txtToHeader;
        public TextView txtToCity;

        public TextView departDateView;

        private ImageView removeIcon;

        public VieHolder(View view, int id) {
            parent = view;

            fromLayout = (RelativeLayout) view
                    .findViewById(R.id.flight_lyt_from);
            toLayout = (RelativeLayout) view.findViewById(R.id.flight_lyt_to);
            dateLayout = (RelativeLayout) view
                    .findViewById(R.id.flight_lyt_depart_date);
            departDateView = (TextView) dateLayout
                    .findViewById(R.id.txt_depart_date);

            txtFromHeader = (TextView) fromLayout
                    .findViewById(R.id.txt_from_header);
            txtFromCity = (TextView) fromLayout
                    .findViewById(R.id.txt_from_city);

            txtToHeader = (TextView) toLayout.findViewById(R.id.txt_to_header);
            txtToCity = (TextView) toLayout.findViewById(R.id.txt_to_city);

            removeIcon = (ImageView) view.findViewById(R.id.imgRemove);

            fromLayout.setOnClickListener(FlightsHomeFragment.this);
            toLayout.setOnClickListener(FlightsHomeFragment.this);
            dateLayout.setOnClickListener(FlightsHomeFragment.this);

            // removeMulticityView matches on this tag, and renumbers it after every removal.
            removeIcon.setTag(id);

            removeIcon.setOnClickListener(FlightsHomeFragment.this);

            fromLayout.setTag(id);
            toLayout.setTag(id);
        }

    }

}
