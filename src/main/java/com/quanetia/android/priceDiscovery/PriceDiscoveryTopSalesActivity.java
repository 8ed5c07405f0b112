/*
 * Shows discounted one-way fares from a chosen origin city, grouped into month tabs, and lets the
 * user open a fare calendar and start a flight search from a picked deal. onCreate binds the views
 * and starts a progress animation; a price-discovery request is sent when a city comes back from
 * the picker, or again from the retry dialog. The application-wide price-discovery notifier calls
 * update, which shows a no-internet dialog when the notifier's value is true and otherwise calls
 * setUI. setUI reads the stored response from FlightPrefManager, builds the month tabs and fills
 * currentContent for selectedPosition. Tab clicks refill currentContent; deal clicks fill
 * searchCriteria, load fares and open the calendar, whose date click sends the flight search.
 */
package com.quanetia.android.priceDiscovery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.common.SearchLocationPriceDiscoveryActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.FlightsSearchResultsHandler;
import com.quanetia.android.handlers.flights.PriceDiscoverySearchResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.priceDiscovery.model.Content;
import com.quanetia.android.priceDiscovery.model.Month;
import com.quanetia.android.priceDiscovery.model.PriceDiscoveryConfigResponse;
import com.quanetia.android.priceDiscovery.model.PriceDiscoverySearchResponse;
import com.quanetia.android.priceDiscovery.model.Sector;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ResourceUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

@HanselInclude
public class PriceDiscoveryTopSalesActivity extends NewBaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, Observer {
    /**
     * Index of the chosen month tab. It is used directly as an index into the response's
     * getMonths() list, is reset to 0 by setUI, and tab 0 is logged as "anytime".
     */
    private int selectedPosition = 0;
    /**
     * Backing list for the deal list. It is cleared and refilled in place and never reassigned, so
     * the same object handed to the deal adapter in setUI stays the one being changed.
     */
    private List<Content> currentContent = new ArrayList<Content>();
    private PriceDiscoverySearchResponse priceDiscoverySearchResponse;
    private String fromCityName;
    private String fromCityCode;
    private PriceDiscoveryConfigResponse configResponse;
    private ValueAnimator valueAnimator;
    private CTBottomSheetDialog ctBottomSheetDialog;
    /**
     * A single instance reused across deal clicks; each click overwrites its fields, and the fare
     * calendar callback and the flight search then read the same object.
     */
    private SearchCriteria searchCriteria = new SearchCriteria();

    @Bind(R.id.sourceCity)
    TextView sourceCity;

    @Bind(R.id.priceDiscoveryTopSalesTabRecycler)
    RecyclerView priceDiscoveryTopSalesTabRecycler;

    @Bind(R.id.priceDiscoveryTopSalesRecycler)
    RecyclerView priceDiscoveryTopSalesRecycler;

    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;

    @Bind(R.id.flashSale_banner)
    ImageView flashSale_banner;

    @Bind(R.id.price_discovery_empty_layout)
    View price_discovery_empty_layout;

    Context mContext = this;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;

    @Bind(R.id.no_results)
    LinearLayout price_discovery_no_results;

    @Bind(R.id.lineView)
    View lineView;


    @Bind(R.id.btn_select_another_city)
    TextView selectAnotherCity;

    /**
     * Always reports the stored data and preferences as consistent, whatever they hold.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {

        return true;
    }

    @Override
    public String getScreenName() {
        // Lower-cased simple class name, "pricediscoverytopsalesactivity".
        return getClass().getSimpleName().toLowerCase().toString();
    }

    @Override
    public void update(Observable observable, Object data) {

        CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().deleteObserver(this);
        if (CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().getValue()) {
            onConnectionFailed();
        } else {
            setUI();
        }
        CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().setValue(false);
        CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().addObserver(this);

    }

    /**
     * Collects each flight search handler created by sendFlightsSeachRequestAndSendIntent, so an
     * older search can be marked aborted before a new one is sent.
     */
    protected List<CleartripHttpResponseHandler> handlers = new ArrayList<>();

    @Override
    public void abortAllSearchRequests() {

        // Only sets the abort flag on each handler; entries stay in the list.
        Iterator<CleartripHttpResponseHandler> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            iterator.next().setAbort(true);
        }
    }

    /**
     * Repeats the price-discovery request sent from onActivityResult. The origin code comes from
     * FlightPrefManager, which holds the last city stored by onAirportSelected or setUI. Failures
     * while building or sending are passed to handleException.
     */
    private void retrySearch() {
        try {
            String url = "flt_price_discovery_search";
            PriceDiscoverySearchResponseHandler priceDiscoverySearchResponseHandler = new PriceDiscoverySearchResponseHandler(self);
            HashMap<String, String> priceDiscoveryURLParams = new HashMap<>();
            priceDiscoveryURLParams.put("from", FlightPrefManager.getInstance().getPriceDiscoveryCityCode());
            priceDiscoveryURLParams.put("ct", PreferencesManager.instance().getDomain());
            priceDiscoveryURLParams.put("source_type", "MOBILE");
            cleartripAsyncHttpClient.get(self, url, priceDiscoveryURLParams, priceDiscoverySearchResponseHandler);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Returns the airport's city name when the code is in StoreData's airport map and the city is
     * non-empty. Otherwise it returns the code itself, so a code missing from the map, say "XYZ",
     * is shown as "XYZ".
     */
    private String getCityName(String fromCityCode) {

        try {
            Airport airport = StoreData.getInstance().airportMap.get(fromCityCode);
            if (airport != null && !TextUtils.isEmpty(airport.getCity())) {
                return airport.getCity() + "";
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return fromCityCode;
    }


    /**
     * valueAnimator has been set by buildInitialLayout during onCreate, so it can be cancelled
     * here. The dialog's OK action retries the search; cancel leaves the screen through
     * onBackPressed.
     */
    private void onConnectionFailed() {
        valueAnimator.cancel();
        CleartripDeviceUtils.showNoInternetDialog(this, false, getString(R.string.retry_search), new IStatusListener() {
            @Override
            public void okListener() {

                try {
                    retrySearch();

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }

            @Override
            public void cancelListener() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        // Registers before super.onStart so the activity hears notifier changes only while
        // started; onStop removes it.
        CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().addObserver(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().deleteObserver(this);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound field is used; the click listener, layout
        // managers and buildInitialLayout below all depend on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_discovery_top_sales_layout);
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(self);
        sourceCity.setOnClickListener(this);
        priceDiscoveryTopSalesTabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        priceDiscoveryTopSalesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Starts the loading animation and gives the deal list an empty adapter before any
        // response exists.
        buildInitialLayout();
        appBarLayout.addOnOffsetChangedListener(this);
        setSupportActionBar(toolbar);
        // The collapsing title is turned off and the action bar title is cleared; onOffsetChanged
        // sets the toolbar title instead.
        collapsingToolbar.setTitleEnabled(false);
        getSupportActionBar().setTitle(null);

    }

    /**
     * Refills currentContent from the tapped month, sorted by price, and refreshes the deal list's
     * current adapter. It then logs a results-viewed event.
     */
    PriceDiscoveryTopSalesTabRecyclerAdapter.OnItemClickListener priceDiscoveryTopSalesTabOnItemClickListener = new PriceDiscoveryTopSalesTabRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            selectedPosition = position;
            if (currentContent != null) {
                currentContent.clear();
            }
            addNonZeroContentToCurrentContent();
            priceDiscoveryTopSalesRecycler.getAdapter().notifyDataSetChanged();

            // Analytics event
            try {
                // The analytics fields are taken from a copy of currentContent, sorted twice, so
                // the displayed order is untouched. If currentContent is empty, get(0) throws and
                // the outer catch swallows it, so no event is logged.
                if (priceDiscoverySearchResponse != null && currentContent != null) {
                    HashMap<String, Object> eventParams = new HashMap<>();
                    if (position == 0) eventParams.put("tm", "anytime");
                    else {
                        try {
                            // getAllValidMonths returns the response's own month list, so the tab
                            // position picks the same month as getMonths().get(position).
                            eventParams.put("tm", getAllValidMonths(priceDiscoverySearchResponse).get(position).getMonth());
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                    eventParams.put("o", fromCityCode);
                    eventParams.put("rct", currentContent.size());
                    List<Content> tempList = new ArrayList<>();
                    tempList.addAll(currentContent);
                    Collections.sort(tempList, Content.PRICE_COMPARATOR);
                    // After the price sort, the first entry is the cheapest and the last the
                    // dearest. For example, prices 2100, 3400 and 5200 give mnp "2100" and mxp
                    // 5200, each paired with that entry's destination.
                    eventParams.put("mnp", "" + tempList.get(0).getPr());
                    eventParams.put("mxp", tempList.get(tempList.size() - 1).getPr());
                    eventParams.put("mnpd", "" + tempList.get(0).getTo());
                    eventParams.put("mxpd", tempList.get(tempList.size() - 1).getTo());
                    // After re-sorting with DISCOUNT_COMPARATOR, mnd and mxd are read from the
                    // first and last entries as the original price minus the current price.
                    Collections.sort(tempList, Content.DISCOUNT_COMPARATOR);
                    eventParams.put("mnd", tempList.get(0).getOpr() - tempList.get(0).getPr());
                    eventParams.put("mxd", tempList.get(tempList.size() - 1).getOpr() - tempList.get(tempList.size() - 1).getPr());
                    eventParams.put("mxdd", tempList.get(tempList.size() - 1).getTo());
                    eventParams.put("mndd", tempList.get(0).getTo());
                    addEventsToLogs(LocalyticsConstants.FLIGHT_FLASH_SALE_RESULT_VIEWED, eventParams, isAppRestoryedBySystem());

                }

            } catch (Exception e) {

                CleartripUtils.handleException(e);
            }

        }
    };
    /**
     * Turns the tapped deal into a one-adult, economy, one-way search from the current origin. It
     * loads fares for the calendar under a progress dialog and logs a click event.
     */
    PriceDiscoveryTopSalesRecyclerAdapter.OnItemClickListener priceDiscoveryTopSalesOnItemClickListener = new PriceDiscoveryTopSalesRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final int position) {
            String toAirportCode = "";
            String toAirportName = "";
            String departDate = "";
            Date departDateObject = null;
            // If any lookup here fails, the remaining values keep their defaults: empty codes and
            // a null departure date are written into searchCriteria below.
            try {
                toAirportCode = currentContent.get(position).getTo();
                toAirportName = priceDiscoverySearchResponse.getSectors().get(toAirportCode);
                departDate = currentContent.get(position).getDt();
                departDateObject = DateUtils.dateFromSlashSeparatedString(departDate);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            searchCriteria.setTravellClass("Economy");
            searchCriteria.setFromCityName(fromCityName);
            searchCriteria.setAdults(1);
            searchCriteria.setTo(toAirportCode);
            searchCriteria.setToCityName(toAirportName);
            searchCriteria.setFrom(fromCityCode);
            searchCriteria.setTripType("O");
            searchCriteria.setDepartDate(departDateObject);

            // The calendar is shown only from the success callback, after the fare list has been
            // updated; on failure the dialog is just hidden.
            CleartripUtils.showProgressDialog(self, getString(R.string.loading));
            CleartripFlightUtils.updateFareListForCalendar(self, searchCriteria, new CleartripFlightUtils.OnFareCalanderUpdateReq() {
                @Override
                public void onfareUpdated() {
                    setFareCalendarEntryPointLayout(position);
                    CleartripUtils.hideProgressDialog(self);


                }

                @Override
                public void onfareUpdatedFailure() {
                    CleartripUtils.hideProgressDialog(self);

                }
            });
            // Analytics event
            try {
                HashMap<String, Object> eventParams = new HashMap<>();
                if (selectedPosition == 0) eventParams.put("tm", "anytime");
                else {
                    try {
                        eventParams.put("tm", getAllValidMonths(priceDiscoverySearchResponse).get(selectedPosition).getMonth());
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }

                eventParams.put("o", fromCityCode);
                eventParams.put("d", toAirportCode);
                eventParams.put("dd", departDate);
                eventParams.put("cp", currentContent.get(position).getPr() + "");
                eventParams.put("lp", currentContent.get(position).getOpr() + "");
                // The day gap from now to departure, as computed by getNumberOfNights.
                eventParams.put("dx", CleartripHotelUtils.getNumberOfNights( new  Date(), searchCriteria.getDepartDate()));
                eventParams.put("a", currentContent.get(position).getAl());
                eventParams.put("sp", selectedPosition);
                addEventsToLogs(LocalyticsConstants.FLIGHT_FLASH_SALE_TOP_DEALS_ITEM_CLICKED, eventParams, isAppRestoryedBySystem());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    };

    /**
     * Cancels any running animation before starting a new one, so two animators never drive the
     * bar at once. The duration comes from the hotels dynamic loading time property.
     */
    private void setUpProgressbar() {
        if(valueAnimator!=null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getHotelsDynamicLoadingProgressTime(this),progressBar);

    }

    /**
     * Fills the bar to 100, then hides it 200 ms later. The TimerTask runs on the timer's thread,
     * so the visibility change is posted back with runOnUiThread.
     */
    private void cancelProgressBar() {
        try{
            if(valueAnimator!=null && valueAnimator.isRunning()){
                valueAnimator.cancel();
            }
            progressBar.setProgress(100);
            Timer timer = new Timer(false);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);

                        }
                    });
                }
            };
            timer.schedule(timerTask, 200);
        }
        catch (Exception e){
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Same start-up as setUpProgressbar, but timed by the flights dynamic loading time. It also
     * installs the placeholder adapter.
     */
    private void buildInitialLayout() {
        if(valueAnimator!=null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }

        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self),progressBar);

        // Placeholder adapter with null list and listener and position -1; setUI later replaces it
        // with one holding currentContent.
        priceListAdapter = new PriceDiscoveryTopSalesRecyclerAdapter(self, null, null, -1, priceDiscoverySearchResponse);
        priceDiscoveryTopSalesRecycler.setAdapter(priceListAdapter);
    }

    private PriceDiscoveryTopSalesRecyclerAdapter priceListAdapter;

    /**
     * Logs a calendar-viewed event for the deal at position, builds a fare calendar from the
     * stored lowest fares for searchCriteria, and shows it in the bottom sheet. The same
     * eventParams map is later sent again when a calendar date is clicked.
     */
    private void setFareCalendarEntryPointLayout(int position) {
        final HashMap<String, Object> eventParams = new HashMap<>();
        try {
            // Unlike the click handlers, the month is read straight from getMonths() with no
            // "anytime" case for tab 0. Any failure leaves eventParams partly filled, and it is
            // still logged below.
            eventParams.put("tm", priceDiscoverySearchResponse.getMonths().get(selectedPosition).getMonth());
            eventParams.put("o", fromCityCode);
            eventParams.put("d", currentContent.get(position).getTo());
            eventParams.put("dd", currentContent.get(position).getDt());
            eventParams.put("cp", (int)currentContent.get(position).getPr() );
            eventParams.put("lp", (int)currentContent.get(position).getOpr() );
            eventParams.put("dx", CleartripHotelUtils.getNumberOfNights( new  Date(), searchCriteria.getDepartDate()));
            eventParams.put("a", currentContent.get(position).getAl());
            eventParams.put("sp", selectedPosition);
        }catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        addEventsToLogs(LocalyticsConstants.FLIGHT_FLASH_SALE_CALENDER_VIEWED, eventParams, isAppRestoryedBySystem());

        final HashMap<String, String> lowestFareTimeLastUpdateTime = CleartripFlightUtils.getLowestFareTimeLastUpdateTimeForTopSales(mPreferencesManager, searchCriteria);
        HashMap<String, Object> savedSearches = new HashMap<String, Object>();
        CleartripFareCalender cleartripFareCalender = new CleartripFareCalender(self, mPreferencesManager, savedSearches,
                lowestFareTimeLastUpdateTime, lowestFareTimeLastUpdateTime.get("lowest_fare0"), lowestFareTimeLastUpdateTime.get("lowest_fare1"),
                lowestFareTimeLastUpdateTime.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {
            @Override
            public void onItemClicked(int year, int month, int day) {
                Calendar cal = Calendar.getInstance();
                // month is set unchanged, so the calendar's month value must follow Calendar's
                // zero-based months. The time of day stays at the current time.
                cal.set(Calendar.MONTH, month - 0);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.YEAR, year);
                Date departDateObject = cal.getTime();
                searchCriteria.setDepartDate(departDateObject);
                // The departure date is set before the search is sent and before the criteria are
                // saved, so both use the picked date.
                sendFlightsSeachRequestAndSendIntent(searchCriteria);
                PreferencesManager.instance().setSearchCriteria(searchCriteria);
                addEventsToLogs(LocalyticsConstants.FLIGHT_FLASH_SALE_CALENDER_DATE_CLICKED, eventParams, isAppRestoryedBySystem());
                try {
                    PreferencesManager.instance().setFlightsSrpEntrySource("top_deals");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        }, true, searchCriteria);

        // The sheet opens only when lowest-fare data exists; its peek height is two thirds of the
        // screen height.
        if (!lowestFareTimeLastUpdateTime.isEmpty()){
            ctBottomSheetDialog.setContentView(cleartripFareCalender);
            ctBottomSheetDialog.setPeekHeight((int)CleartripUtils.getScreenHeightTwoThird(self.getWindowManager().getDefaultDisplay())); ctBottomSheetDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent carries no picked city, so nothing changes.
        if (intent == null) return;
        switch (requestCode) {
            case PRICE_DISCOVERY:
                setUpProgressbar();
                // Reads the picked Sector from the "extraModel" extra. A request is sent only when
                // the sector and its code are non-null.
                Sector city = (Sector) intent.getExtras().get("extraModel");
                if (city != null && city.getCode() != null) {
                    PriceDiscoverySearchResponseHandler priceDiscoverySearchResponseHandler = new PriceDiscoverySearchResponseHandler(self);
                    HashMap<String, String> priceDiscoveryURLParams = new HashMap<>();
                    priceDiscoveryURLParams.put("from", city.getCode());
                    priceDiscoveryURLParams.put("ct", PreferencesManager.instance().getDomain());
                    priceDiscoveryURLParams.put("source_type", "MOBILE");
                    cleartripAsyncHttpClient.get(self, "flt_price_discovery_search", priceDiscoveryURLParams, priceDiscoverySearchResponseHandler);
                    // Shows the loading state and hides the tabs, deals and no-results view until
                    // update calls setUI for the new response.
                    price_discovery_empty_layout.setVisibility(View.VISIBLE);
                    // Stores the new origin in the fields and FlightPrefManager, so a later
                    // retrySearch uses this city.
                    onAirportSelected(city);
                    progressBar.setVisibility(View.VISIBLE);
                    priceDiscoveryTopSalesRecycler.setVisibility(View.GONE);
                    priceDiscoveryTopSalesTabRecycler.setVisibility(View.GONE);
                    price_discovery_no_results.setVisibility(View.GONE);



                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        collapsingToolbar.setTitle(" ");
        // The sum is zero only when fully collapsed. For example, with a scroll range of 300, an
        // offset of -300 gives 0, so the title, the "from" subtitle and a hidden banner are shown.
        if (appBarLayout.getTotalScrollRange() + verticalOffset == 0) {
            toolbar.setTitle(R.string.top_deals_camel_case);
            if (!TextUtils.isEmpty(fromCityName)) {
                toolbar.setSubtitle("from " + fromCityName);
            }
            isShow = true;
            flashSale_banner.setVisibility(View.GONE);
        } else if (isShow) {
            toolbar.setSubtitle(" ");
            toolbar.setTitle(" ");
            collapsingToolbar.setTitle(" ");
            isShow = false;
            if (priceDiscoverySearchResponse != null && priceDiscoverySearchResponse.getConfig() != null && priceDiscoverySearchResponse.getConfig().getShowLiveBanner() != null && priceDiscoverySearchResponse.getConfig().getShowLiveBanner().equalsIgnoreCase("true")) {
                flashSale_banner.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True while the toolbar shows the collapsed title; set and cleared by onOffsetChanged.
     */
    boolean isShow = false;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back and reports the event as handled; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Both the origin label and the "select another city" button open the same airport picker.
        switch (v.getId()) {
            case R.id.sourceCity:
                launchAirportSelectActivity();
                break;
            case R.id.btn_select_another_city:
                launchAirportSelectActivity();
                break;
        }
    }

    /**
     * Updates the origin code and name, the label, and the stored price-discovery city in
     * FlightPrefManager. Any exception, such as from a null city, goes to handleException.
     */
    public void onAirportSelected(Sector city) {
        try{
            fromCityName = city.getDisplay();
            fromCityCode = city.getCode();
            sourceCity.setText("From " + fromCityName);
            FlightPrefManager.getInstance().setPriceDiscoveryCity(city.getDisplay());
            FlightPrefManager.getInstance().setPriceDiscoveryCityCode(city.getCode());

        }
        catch (Exception e){
            CleartripUtils.handleException(e);
        }

    }

    private void launchAirportSelectActivity() {
        try {
            Intent intent = new Intent(self, SearchLocationPriceDiscoveryActivity.class);
            // The result comes back through onActivityResult under PRICE_DISCOVERY.
            startActivityForResult(intent, PRICE_DISCOVERY);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Rebuilds the screen from the response stored in FlightPrefManager. It stops the loading bar,
     * sets the origin from the response, builds the month tabs and the sorted deal list for tab 0,
     * or shows the no-results view when there are no months. Last, it reads the bundled
     * price-discovery config.
     */
    public void setUI() {
        if(valueAnimator!=null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }
        price_discovery_empty_layout.setVisibility(View.GONE);
        progressBar.setProgress(100);
        Timer timer = new Timer(false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                    }
                });
            }
        };
        // The bar stays visible at 100 for 500 ms before being hidden on the UI thread.
        timer.schedule(timerTask, 500);

        lineView.setVisibility(View.VISIBLE);
        price_discovery_no_results.setVisibility(View.GONE);
        priceDiscoveryTopSalesRecycler.setVisibility(View.VISIBLE);
        priceDiscoveryTopSalesTabRecycler.setVisibility(View.VISIBLE);
        // The response is read from FlightPrefManager rather than passed in, so the notifier's
        // update only signals that it is ready.
        priceDiscoverySearchResponse = FlightPrefManager.getInstance().getPriceDiscovery();
        selectAnotherCity.setOnClickListener(this);
        if (priceDiscoverySearchResponse != null && priceDiscoverySearchResponse.getFrom() != null) {
            fromCityCode = priceDiscoverySearchResponse.getFrom();
            fromCityName = getCityName(fromCityCode);//pricediscovery city name
            FlightPrefManager.getInstance().setPriceDiscoveryCity(fromCityName);
            FlightPrefManager.getInstance().setPriceDiscoveryCityCode(fromCityCode);

        }

        // The name is read back from FlightPrefManager. When the response had an origin, this is
        // the name just stored; otherwise it is the last city saved earlier.
        fromCityName = FlightPrefManager.getInstance().getPriceDiscoveryCity();
        if (!TextUtils.isEmpty(fromCityCode)) {
            sourceCity.setText("From " + fromCityName);
        }
        showLiveBanner(priceDiscoverySearchResponse);


        // getAllValidMonths removes zero-price entries from the response's own month lists in
        // place, before the tab adapter receives them.
        List<Month> allValidMonths = getAllValidMonths(priceDiscoverySearchResponse);

        if (allValidMonths != null && allValidMonths.size() > 0) {
            priceDiscoveryTopSalesTabRecycler.setAdapter(new PriceDiscoveryTopSalesTabRecyclerAdapter(self, allValidMonths, priceDiscoveryTopSalesTabOnItemClickListener));
            // A new response always opens on the first tab, and currentContent is cleared before
            // it is refilled for that tab.
            selectedPosition = 0;
            currentContent.clear();

            addNonZeroContentToCurrentContent();
            try {

                if (currentContent != null && currentContent.size() > 0) {
                    Collections.sort(currentContent, Content.PRICE_COMPARATOR);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // A new deal adapter is created holding currentContent, which replaces the placeholder
            // from buildInitialLayout.
            priceDiscoveryTopSalesRecycler.setAdapter(new PriceDiscoveryTopSalesRecyclerAdapter(self, currentContent, priceDiscoveryTopSalesOnItemClickListener, selectedPosition, priceDiscoverySearchResponse));
            // Months may exist while tab 0 has no priced deals. In that case both lists become
            // invisible and the no-results view is shown.
            if (currentContent != null && currentContent.size() > 0) {
                priceDiscoveryTopSalesTabRecycler.setVisibility(View.VISIBLE);
                priceDiscoveryTopSalesRecycler.setVisibility(View.VISIBLE);
                price_discovery_no_results.setVisibility(View.GONE);

            } else {
                priceDiscoveryTopSalesTabRecycler.setVisibility(View.INVISIBLE);
                priceDiscoveryTopSalesRecycler.setVisibility(View.INVISIBLE);
                price_discovery_no_results.setVisibility(View.VISIBLE);

            }

        } else {
            // With no months, the line, banner and loading layout are hidden and the no-results
            // view is shown. clearAllLists then drops the response.
            lineView.setVisibility(View.GONE);
            price_discovery_no_results.setVisibility(View.VISIBLE);
            flashSale_banner.setVisibility(View.INVISIBLE);
            price_discovery_empty_layout.setVisibility(View.INVISIBLE);

            clearAllLists();
        }
        try {
            // Deserializes the bundled flight price-discovery config resource into configResponse;
            // a failure is passed to handleException.
            configResponse = CleartripSerializer.deserialize(ResourceUtils.getAppResourceFlightPriceDiscoveryConfig(), PriceDiscoveryConfigResponse.class, "Oncreate");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Drops the response, empties currentContent, refreshes both adapters and hides both lists. If
     * the tab list has no adapter yet, getAdapter() is null and the exception is handled, which
     * leaves the lists visible.
     */
    private void clearAllLists() {
        try {
            priceDiscoverySearchResponse = null;
            if (currentContent != null) {
                currentContent.clear();
            }
            priceDiscoveryTopSalesTabRecycler.getAdapter().notifyDataSetChanged();
            priceDiscoveryTopSalesRecycler.getAdapter().notifyDataSetChanged();
            priceDiscoveryTopSalesTabRecycler.setVisibility(View.INVISIBLE);
            priceDiscoveryTopSalesRecycler.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void addNonZeroContentToCurrentContent() {
        try {
            // Each level is null-checked, but get(selectedPosition) still throws for a position
            // past the end of the list; the outer catch handles that, leaving currentContent
            // empty.
            if (priceDiscoverySearchResponse != null && priceDiscoverySearchResponse.getMonths() != null && priceDiscoverySearchResponse.getMonths().get(selectedPosition) != null && priceDiscoverySearchResponse.getMonths().get(selectedPosition).getContent() != null) {
                for (Content content : priceDiscoverySearchResponse.getMonths().get(selectedPosition).getContent()) {
                    // Only deals with a non-zero price are added; the caller must have cleared
                    // currentContent first, or entries are duplicated.
                    if (content.getPr() != 0.0) {
                        currentContent.add(content);
                    }
                }
            }
            try {
                // Deals are kept in ascending price order, so index 0 is the cheapest.
                Collections.sort(currentContent, Content.PRICE_COMPARATOR);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Returns the response's month list itself, or an empty list when the response is null. Before
     * returning it, it deletes every content entry priced 0.0 from each month, so the change is
     * visible to all later readers of the response.
     */
    private List<Month> getAllValidMonths(PriceDiscoverySearchResponse priceDiscoverySearchResponse) {
        List<Month> list = new ArrayList<>();
        if (priceDiscoverySearchResponse != null) {
            list = priceDiscoverySearchResponse.getMonths();
            List<Month> monthList = priceDiscoverySearchResponse.getMonths();
            if (list != null) {
                for (int i = 0; i < monthList.size(); i++) {

                    if (monthList.get(i).getContent() != null) {
                        for (int j = 0; j < monthList.get(i).getContent().size(); j++) {
                            // For example, content priced [0, 0, 1500] loses index 0, then the
                            // next 0 shifts into index 0 and is removed too, leaving [1500].
                            if (monthList.get(i).getContent().get(j).getPr() == 0.0) {
                                list.get(i).getContent().remove(j);
                                // stay on this index, the next entry has shifted into it
                                j--;
                            }
                        }
                    }
                }
            }
        }
        return list;

    }

    /**
     * The banner is visible only when the config's show-live-banner value equals "true" ignoring
     * case; every other case, including a null response, makes it invisible.
     */
    private void showLiveBanner(PriceDiscoverySearchResponse priceDiscoverySearchResponse) {
        if (priceDiscoverySearchResponse != null && priceDiscoverySearchResponse.getConfig() != null && priceDiscoverySearchResponse.getConfig().getShowLiveBanner() != null && "true".equalsIgnoreCase(priceDiscoverySearchResponse.getConfig().getShowLiveBanner())) {

            flashSale_banner.setVisibility(View.VISIBLE);
        } else {
            flashSale_banner.setVisibility(View.INVISIBLE);


        }
    }

    /**
     * Starts a one-way flight search for the given criteria after cancelling this activity's
     * pending requests and marking older search handlers aborted. It adds a fare alert reference
     * when one is set, and registers the new handler in handlers.
     */
    public void sendFlightsSeachRequestAndSendIntent(SearchCriteria searchCriteria) {
        try {
            // A new client is created here rather than using the shared one that sends
            // price-discovery requests.
            CleartripAsyncHttpClient cleartripAsyncHttpClient = new CleartripAsyncHttpClient(1);
            cleartripAsyncHttpClient.cancelRequests(self, true);
            abortAllSearchRequests();
            self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
            self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

            HashMap<String, String> flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria);
            // The fare-alert check reads the searchCriteria field; when called from the calendar,
            // that is the same object passed in.
            if (PropertyUtil.isFareAlertEnabled(self) && FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(this.searchCriteria)) {
                String refId = FlightsFareAlertUtils.getRefIdUsingSearchCriteria(this.searchCriteria);
                if (!TextUtils.isEmpty(refId)) {
                    flightSearchParams.put("faRefId", refId);
                }
            }
            FlightsSearchResultsHandler flightsSearchResultHandler = new FlightsSearchResultsHandler(self, false);
            // Registered before sending, so a later call to abortAllSearchRequests can flag it.
            handlers.add(flightsSearchResultHandler);

            // The results-received flag is reset before the request is sent.
            CleartripApplication.getInstance().getObserver().setResultsJsonReceived(false);
            cleartripAsyncHttpClient.get(self, "flt_search", flightSearchParams, flightsSearchResultHandler);
            mPreferencesManager.setIsMulticity(false);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }
}
