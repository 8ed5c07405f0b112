package com.quanetia.android.activity.flights.domestic.jsonv3;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.farealerts.FareAlertCreateResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTapAirFareAlertEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils;
import com.quanetia.android.utils.flights.FlightFareAlertSearchCriteria;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;
import com.vendor.tracking.search.SearchParamsTracker;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, FlightResultsLoader, ResponseListener {

    @Bind(R.id.list_domestic_onward)
    ListView listOnWard;
    @Bind(R.id.list_domestic_return)
    ListView listReturn;

    private boolean onPriceAscending = false;
    private boolean retPriceAscending = false;

    private HashMap<String, String> flightSearchParams;
    PreferencesManager mPreferencesManager;

    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    FlightsSearchResultsActivity self;


    /**
     * Refereshes the Date based on the departure date
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void refereshDate(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat mFormat = DateUtils.ddMMyyyySlashSeparated;
        Calendar departCal = Calendar.getInstance();
        departCal.set(Calendar.YEAR, year);
        departCal.set(Calendar.MONTH, monthOfYear);
        departCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date today = new Date();
        if (departCal.getTime().before(today))
            return;

        // Reset price header arrows
        onPriceAscending = false;
        retPriceAscending = false;

        Date departDate = null;
        try {
            // Formatting then re-parsing drops the time of day, so the date sits at midnight and
            // the equals() checks against the stored search dates compare calendar days only.
            departDate = mFormat.parse(mFormat.format(departCal.getTime()));
        } catch (ParseException e) {
        }

        // The current trip length is kept: a stay from the 10th to the 13th gives 3 days, so
        // picking the 20th as departure moves the return to the 23rd.
        int days = CleartripFlightUtils.getDaysDifference(mPreferencesManager.getSearchCriteria().getDepartDate(),
                mPreferencesManager.getSearchCriteria().getReturnDate());

        Calendar returnDateCal = Calendar.getInstance();
        returnDateCal.setTime(departDate);
        returnDateCal.add(Calendar.DATE, days);

        Date returnDate = null;
        try {
            returnDate = mFormat.parse(mFormat.format(returnDateCal.getTime()));
        } catch (ParseException e) {
        }

        // A new search runs only when either date actually changed; otherwise the stored criteria
        // are just rewritten with the same days.
        if (!departDate.equals(mPreferencesManager.getSearchCriteria().getDepartDate())
                || !returnDate.equals(mPreferencesManager.getSearchCriteria().getReturnDate())) {
            dateSearch(mFormat.format(departCal.getTime()), departDate, mFormat.format(returnDateCal.getTime()),
                    returnDate);
        }

        mPreferencesManager.getSearchCriteria().setDepartDate(departDate);
        mPreferencesManager.getSearchCriteria().setReturnDate(returnDate);

    }


    /**
     * Dynamic departure and return date header
     *
     * @param dateHeader
     */
    private void updateHeader(String dateHeader) {
        // Date.toString() reads as "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on
        // whitespace index 2 is the day of month and index 1 is the month abbreviation, giving a
        // header like "10 May - 13 May".
        String[] initial = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
        String[] last = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");
        self.setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " ⇄ "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                initial[2] + " " + initial[1] + " - " + last[2] + " " + last[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria()
                                .getInfants(), self));
    }

    /**
     * Price handed to fare alert creation; the success dialog truncates it to an int.
     */
    public double finalPriceInDouble = 0;

    /**
     * Runs a new flight search for the given departure and return dates.
     *
     * @param depDate departure date, formatted
     * @param depDate_ departure date
     * @param retDate return date, formatted
     * @param retDate_ return date
     */
    public void dateSearch(String depDate, Date depDate_, String retDate, Date retDate_) {
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());

        // With dynamic loading the layout is rebuilt and pending requests are cancelled; otherwise
        // both lists are hidden behind a progress HUD until afterDateSearch() shows them again.
        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
        // setting dynamicLoading  date search
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            buildInitialLayout();
            BaseActivity.cancelAllContextRequets(self);
        } else {
            listOnWard.setVisibility(View.GONE);
            listReturn.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_flights_), true, true);
        }

        // These entries must be set before the request goes out, because the response handler
        // reads "depart_date" back from this same map.
        flightSearchParams.put("depart_date", depDate);
        flightSearchParams.put("return_date", retDate);

        SearchCriteria sc = mPreferencesManager.getSearchCriteria();
        sc.setDepartDate(depDate_);
        sc.setReturnDate(retDate_);
        mPreferencesManager.setSearchCriteria(sc);

        updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));

        new SearchParamsTracker(flightSearchParams);
        fare_entry_lyt.setVisibility(View.VISIBLE);
        FareAlertsAnimatoinUtils.RightSectionOnClickListner listner = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {

            @Override
            public void OnClick() {
                // The alert uses one seat class derived from both the onward and the return cabin
                // class.
                int seatClass = getCabinClass(onwardCabinClass, returnCabinClass);
                FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble, seatClass,
                        self.isAppRestoryedBySystem());
            }
        };
        FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, listner);

        SearchResponseHandler responseHandler = new SearchResponseHandler();
        ((FlightsSearchResultsActivity) self).handlers.add(responseHandler);
        new CleartripAsyncHttpClient(1).get(self, "flt_search", flightSearchParams, responseHandler);


    }

    @HanselInclude
    private class SearchResponseHandler extends CleartripHttpResponseHandler {

        public SearchResponseHandler() {
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            // The response can arrive after the fragment is detached, so all UI and state work is
            // skipped then.
            if (isAdded()) {

                if (!isAbort()) {
                    mPreferencesManager.setEvalJSONString(content);

                    String depDate = flightSearchParams.get("depart_date");

                    SimpleDateFormat format = DateUtils.ddMMyyyySlashSeparated;
                    Date searchCriteriaDepartDate = null;
                    try {
                        // On a parse failure the stored depart date becomes null.
                        searchCriteriaDepartDate = format.parse(depDate);
                    } catch (ParseException e) {

                    }
                    mPreferencesManager.getSearchCriteria().setDepartDate(searchCriteriaDepartDate);
                }
                // In dynamic mode the results layout is built even for an aborted response; in the
                // other mode afterDateSearch() always runs, so the lists reappear and the HUD is
                // dismissed even when the build is skipped.
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    buildFlightResultsLayout(true);
                } else {
                    if (!isAbort())
                        buildFlightResultsLayout(false);
                    afterDateSearch();
                }
                getFareCalenderDataNView();
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

            if (isAdded()) {

                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
                // -- dynamic layout
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    // -- api issue when connected, connection failure otherwise
                    if (CleartripUtils.CheckInternetConnection(self))
                        self.showServiceUnavailableScreen();
                    else onConnectionFailed();
                } else {
                    self.checkGlobalInternetConnection();
                }
            }
        }
    }

    public void afterDateSearch() {
        // Posted to the UI thread because it changes view visibility and dismisses the HUD.
        self.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listOnWard.setVisibility(View.VISIBLE);
                listReturn.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }

            }
        });

    }

    @Override
    public void onSuccess(String content) {
        // The progress dialog is hidden first, whatever the response holds. Empty content or a
        // body that fails to deserialize leaves nothing else to do.
        CleartripUtils.hideProgressDialog(self);
        FareAlertCreateResponse fareAlertResponse = null;
        if (!TextUtils.isEmpty(content))
            fareAlertResponse = CleartripSerializer.deserialize(content, FareAlertCreateResponse.class, "fareAlertSuccess");
        if (fareAlertResponse != null)
            if (fareAlertResponse.getStatusCode() == 200) {
                // A 200 response with a real reference number means a new alert. A missing
                // reference, or the literal text "null", is treated as an alert that already
                // exists.
                if (!TextUtils.isEmpty(fareAlertResponse.getRefNo()) && !fareAlertResponse.getRefNo().equalsIgnoreCase("null")) {
                    FlightsFareAlertUtils.addFareAlertToPreference(mPreferencesManager.getSearchCriteria(),
                            fareAlertResponse.getRefNo());
                    FlightsFareAlertUtils.showFareAlertCreateSuccessDialog(self, mPreferencesManager.getSearchCriteria(),
                            fareAlertResponse.getRefNo(), 1, (int) finalPriceInDouble, self.isAppRestoryedBySystem());
                    FareAlertsAnimatoinUtils.onSetOfFareAlert();
                    // Analytics errors are caught here so they cannot undo the alert that has
                    // already been saved.
                    try {
                        int count = FlightFareAlertSearchCriteria.instance().getSearchCount(
                                FlightFareAlertSearchCriteria.instance().getKeyForCurrentSearch());
                        CleverTapAirFareAlertEvents.sendAirFareAlertClevertapEvent(
                                mPreferencesManager.getSearchCriteria(), "created", count, null,
                                "mobile_srp", self);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                } else {
                    Toast.makeText(getActivity(), "Fare Alert Already Set", Toast.LENGTH_SHORT).show();
                    // The existing alerts are fetched again so local state matches the server.
                    FlightsFareAlertUtils.makeFareAlertFetchCall(self, new CleartripAsyncHttpClient(), null, false);
                    FareAlertsAnimatoinUtils.onSetOfFareAlert();
                }
            } else {
                // Any status other than 200 shows the failure state.
                try {
                    FareAlertsAnimatoinUtils.setFareAlertFailed(self, fare_entry_lyt);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }


    }

    @Override
    public void onFailure(String error) {
        FareAlertsAnimatoinUtils.setFareAlertFailed(self, fare_entry_lyt);

    }

    @HanselInclude
    private class FlightListUpdater implements Runnable {

        public FlightListUpdater() {
        }

        @Override
        public void run() {

            // A fresh map on every run keeps special fares from earlier results out of this one.
            onwardSpecialFare = new ConcurrentHashMap<String, String>();
            // mapping
            onflightResults = CleartripFlightUtilsJsonV3.getFlightList(onwardSpecialFare,
                    onWardJsonResponse.getFare(), onWardJsonResponse.getContent(),
                    onWardJsonResponse.getMapping().getOneWayTrip());
            // The onward special fares are merged into the return-side map so both lists can look
            // them up.
            retOptionSpecificJSON.putAll(onwardSpecialFare);
        }
    }
}
