/*
 * Shows one full-screen error chosen by a Notification value passed in the launching intent, and
 * decides where the user goes on leaving it. onCreate binds the views, reads that value and calls
 * callErrorNotification, which sets the icon, texts, buttons and action bar header for it. For one
 * train case it also builds a tappable row per train class from StoreData. Back, the home arrow,
 * the cross button and the main button all end in finishNotification, which maps the same value to
 * finish(), goToHomeActivity(true) or another activity. A train-class row instead returns result
 * code 101 with the chosen class code.
 */
package com.quanetia.android.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsPaymentActivity;
import com.quanetia.android.activity.trains.TrainsSearchResultsActivity;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.StoreData;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude

public class NotificationActivity extends NewBaseActivity implements View.OnClickListener {

    @Bind(R.id.notificationIcon)
    ImageView iconImage;
    @Bind(R.id.txtMainNotification)
    TextView mainText;
    @Bind(R.id.btnSubNotification)
    Button subText;

    @Bind(R.id.btnCallUs)
    Button btnCallUs;
    @Bind(R.id.btnStartOver)
    Button btnStartOver;
    @Bind(R.id.tip_text)
    TextView tipText;
    @Bind(R.id.spinner_train_class_error)
    Spinner spinnerTrainClassError;
    @Bind(R.id.sepLineForTrainError)
    View sepLineForTrainError;
    private LinearLayout lytTrainClasses;

    /**
     * Holds the error this screen shows. It is read once in onCreate and switched on by both
     * callErrorNotification and finishNotification, so it must be non-null before either switch
     * runs.
     */
    private Notification notification;
    /**
     * Used by the hotel-results header in callErrorNotification and by the calls that clear hotel
     * data when the screen is left.
     */
    private HotelsPreferenceManager hotelPreferencesManager;
    /**
     * Holds the raw "isHotel" extra. Only a case-insensitive "true" makes SERVICES_NOT_AVAILABLE
     * clear hotel data on leaving; null or any other text leaves that data alone.
     */
    private String isHotel;


    /**
     * The order of steps matters. The content view must exist before any lookup, and notification
     * and hotelPreferencesManager must both be set before callErrorNotification reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        // These assignments look up the same ids the binder used, so the fields hold the views of
        // this content view either way.
        setIconImage((ImageView) findViewById(R.id.notificationIcon));
        setMainText((TextView) findViewById(R.id.txtMainNotification));
        setSubText((Button) findViewById(R.id.btnSubNotification));
        // The train-class container can only be reached this way, because it is not bound.
        setLytTrainClasses((LinearLayout) findViewById(R.id.lytErrorClassesForTrain));
        // The launching intent must carry extras holding a Notification under the key
        // "notifications". The value comes back through the generic get and is cast straight to
        // the enum.
        notification = (Notification) getIntent().getExtras().get("notifications");
        setSpinnerTrainClassError((Spinner) findViewById(R.id.spinner_train_class_error));
        hotelPreferencesManager = HotelsPreferenceManager.instance(self);
        // The call-us and start-over listeners are registered inside this call. The main button's
        // listener is set on the next line.
        callErrorNotification();
        getSubText().setOnClickListener(this);

        // Only finishNotification reads this value, on leaving, so reading it after the screen is
        // set up is early enough.
        isHotel=getIntent().getExtras().getString("isHotel");


    }

    /**
     * Adds one row per key of StoreData's trainsMap to the train-class container. Each row shows
     * the class name and the number of trains in that key's list. Rows are numbered from 1 in key
     * iteration order, and that number becomes the row's view id. With no keys, no rows are added.
     * This is called only for NO_TRAINS_SELECTED_CLASS_AVAILABLE.
     */
    private void createLytTrainClass() {
        TrainClassRowHolder trainClassRowHolder;
        StoreData storeData = StoreData.getInstance();
        LayoutInflater inflater;
        int i = 1;
        for (String classKey : storeData.trainsMap.keySet()) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the container as parent but attachToRoot false applies the
            // container's layout params to the row. The row is then added explicitly at the end of
            // the loop body.
            View v = inflater.inflate(R.layout.error_train_classes_leg, getLytTrainClasses(), false);
            v.setId(i);
            trainClassRowHolder = new TrainClassRowHolder();
            trainClassRowHolder.setClassNameText((TextView) v.findViewById(R.id.txtTrainClassName));
            trainClassRowHolder.setAvailabilityText((TextView) v.findViewById(R.id.txtNumberOfTrainAvailable));
            // the class name view gets the row id + 10 so the click handler can look it up
            trainClassRowHolder.getClassNameText().setId(i + 10);
            trainClassRowHolder.getClassNameText().setText(CleartripTrainUtils.getClassNameFromCode(classKey));
            // The label is chosen by count. A list of 1 gives "1 train available", and a list of 3
            // gives "3 trains available".
            if (storeData.trainsMap.get(classKey).size() == 1)
                trainClassRowHolder.getAvailabilityText().setText(storeData.trainsMap.get(classKey).size() + " train available");
            else
                trainClassRowHolder.getAvailabilityText().setText(storeData.trainsMap.get(classKey).size() + " trains available");
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up, across the whole activity, the text view whose id is the tapped
                    // row's id plus 10 (for example, row 2's name view has id 12), and reads the
                    // displayed class name from it.
                    TextView txtTrainClassName = (TextView) findViewById(v.getId() + 10);
                    Intent intent = new Intent(NotificationActivity.this, TrainsSearchResultsActivity.class);
                    // Converts the shown name back into a class code. The name written through
                    // getClassNameFromCode must therefore map back through getClassCodeFromName.
                    intent.putExtra("class", CleartripTrainUtils.getClassCodeFromName(txtTrainClassName.getText().toString()));
                    // Result code 101 with the "class" extra hands the chosen class to the caller.
                    // finish() then returns there directly instead of going through
                    // finishNotification.
                    setResult(101, intent);
                    finish();
                }
            });
            // Rows are added in keySet iteration order, so their order on screen follows the map's
            // own ordering.
            getLytTrainClasses().addView(v);
            i++;
        }
    }

    /**
     * Back is routed through the per-notification exit instead of the default behaviour, so where
     * the user lands depends on the notification.
     */
    @Override
    public void onBackPressed() {
        finishNotification();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishNotification();
        }
        // The base handling still runs for every item, including the home item after
        // finishNotification has already run.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaves the screen according to the notification. finish() closes this activity for the
     * filter, flight-results, PNR, trip-details, train-class, berth and selected-train cases.
     * goToHomeActivity(true) is used for booking, payment, service and most availability failures.
     * Two cases open a specific activity instead, and some cases also clear hotel data or log a
     * flight event.
     */
    private void finishNotification() {
        switch (notification) {
            case NO_BERTH_AVAILABLE:
                finish();
                break;
            // The flight error event is logged here on leaving, in addition to the one
            // callErrorNotification logs when the screen is shown. GENERIC_FLIGHT_NOT_FOUND does
            // the same.
            case FLIGHT_NOT_AVAILABLE:
                goToHomeActivity(true);
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "FLIGHT_NOT_AVAILABLE");
                break;
            case ZERO_BUS_RESULTS:
                goToHomeActivity(true);
                break;
            case SERVICES_NOT_AVAILABLE:
                goToHomeActivity(true);
                if(isHotel!=null && isHotel.equalsIgnoreCase("true"))
                    CleartripHotelUtils.clearHotelData(hotelPreferencesManager, true);
                break;
            case TRAIN_SERVICE_NOT_AVAILABLE:
                goToHomeActivity(true);
                break;
            case BOOK_PENDING:
                goToHomeActivity(true);
                break;
            case PRICE_CHANGED:
                goToHomeActivity(true);
                break;
            case NO_TRAIN_CLASS_AVAILABLE:
                finish();
                break;
            case LOCAL_BOOK_FAILED:
            case BOOK_FAILED:
                goToHomeActivity(true);
                break;
            case NO_TRAINS_AVAILABLE:
                goToHomeActivity(true);
                break;
            case TRAIN_BERTH_AVAILABLE:
                // Opens the train search results instead of going home or finishing, passing true
                // to goToActivity as the home cases do.
                goToActivity(TrainsSearchResultsActivity.class, true);
                break;
            case TRAIN_BOOK_FAILED:
                goToHomeActivity(true);
                break;
            case INVALID_PNR:
            case COULD_NOT_RETRIEVE_PNR:
            case PNR_SERVICE_NOT_AVAILABLE:
                finish();
                break;
            case NOT_CLEARTRIP_PNR:
                finish();
                break;
            case ZERO_FILTER_RESULTS:
                finish();
                break;
            case ZERO_FLIGHT_RESULTS:
                finish();
                break;
            case ZERO_HOTEL_RESULTS:
                goToHomeActivity(true);
                break;
            case SELECTED_TRAIN_NOT_AVAILABLE:
                finish();
                break;
            case TRAIN_BOOK_DECLINED:
                goToHomeActivity(true);
                break;
            case HOTEL_BOOK_FAILED:
                goToHomeActivity(true);
                CleartripHotelUtils.clearHotelData(hotelPreferencesManager, true);
                break;
            case HOTEL_NOT_AVAILABLE:
                goToHomeActivity(true);
                break;
            case HOTEL_PREPAYMENT_FAILED:
                // Sends the user to the hotel payment screen, so a failed prepayment leads back to
                // paying rather than to home.
                goToActivity(HotelsPaymentActivity.class, true);
                break;
            case NO_TRAINS_SELECTED_CLASS_AVAILABLE:
                goToHomeActivity(true);
                break;
            case HOTEL_PAYMENT_GIVEN_UP:
                goToHomeActivity(true);
                CleartripHotelUtils.clearHotelData(hotelPreferencesManager, true);
                break;
            case PAYMENT_GIVEN_UP:
                goToHomeActivity(true);
                break;
            case GENERIC_FLIGHT_NOT_FOUND:
                goToHomeActivity(true);
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "GENERIC_FLIGHT_NOT_FOUND");
                break;
            case NO_TRIP_DETAILS:
            case TRIP_AUTHENTICATION_FAILED:
                finish();
                break;
            case NO_INTERNET:
                // Each part of the check guards the next. Without an intent, or without extras,
                // the screen just finishes. getBoolean yields false when the flag is absent, so
                // only an explicit true goes home.
                if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isWeekendGetawaySearch")) {
                    goToHomeActivity(true);
                } else {
                    finish();
                }
                break;
            // Covers any value without its own case, so a Notification constant that is not listed
            // here simply closes the screen.
            default:
                finish();
        }
    }

    /**
     * Sets up the screen for the current notification. Each case sets some of the icon background,
     * main text, main-button label, tip text and visibility, and the action bar header, and may
     * show the call-us button. Whatever a case does not set keeps the layout's state.
     * ZERO_BUS_RESULTS, and any value without a case, set nothing at all.
     */
    private void callErrorNotification() {
        // These are the same views as btnCallUs and btnStartOver. This activity is registered as
        // their listener for every notification, whether or not the case below shows them.
        Button btnNoTrainClassAvail = (Button) findViewById(R.id.btnCallUs);
        Button btnReviewFlightDetail = (Button) findViewById(R.id.btnStartOver);
        btnNoTrainClassAvail.setOnClickListener(this);
        btnReviewFlightDetail.setOnClickListener(this);
        switch (notification) {
            case ZERO_FILTER_RESULTS:
                getIconImage().setBackgroundResource(R.drawable.icon_error_filter_144);
                getTipText().setVisibility(View.VISIBLE);
                getMainText().setText(getString(R.string.oops_looks_like_you_applied_too_many_filters));
                getSubText().setText(getString(R.string.back_to_filters));
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.ease_up_your_preferences_and_try_again));
                // The header and subheader come from the caller's extras when a header is given.
                // The subheader is passed on as is, so it is null when that extra is absent.
                String header = getIntent().getStringExtra("header");
                String subHeader = getIntent().getStringExtra("subheader");
                if (header != null) {
                    setUpActionBarHeader(header, subHeader);
                } else {
                    setUpActionBarHeader(getString(R.string.search_results), "");
                }
                break;
            case ZERO_FLIGHT_RESULTS:
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "ZERO_FLIGHT_RESULTS");
                // mPreferencesManager is inherited, and its search criteria supply the travel
                // class the flight search used.
                String mTravelClass = mPreferencesManager.getSearchCriteria().getTravellClass();
                getTipText().setVisibility(View.VISIBLE);
                // An empty class, or anything other than Economy ignoring case, suggests trying
                // another class. For example, "Business" gets "try another class", while "economy"
                // falls to the else branch and suggests other dates.
                if (TextUtils.isEmpty(mTravelClass) || !mTravelClass.equalsIgnoreCase("Economy")) {
                    getMainText().setText(getString(R.string.sorry_we_couldn_t_find_any_flights_that_match_your_travel_class));
                    getSubText().setText(getString(R.string.try_another_class));
                    getTipText().setVisibility(View.VISIBLE);
                    getTipText().setText(getString(R.string.there_might_be_flights_available_in_economy_class));
                } else {
                    getMainText().setText(getString(R.string.sorry_we_couldn_t_find_any_flights_that_match_your_search_criteria));
                    getTipText().setVisibility(View.VISIBLE);
                    getTipText().setText(getString(R.string.try_searching_on_alternate_dates));
                    getSubText().setText(getString(R.string.modify_search));
                }
                setUpActionBarHeader(getString(R.string.search_results), "");
                break;
            case NO_INTERNET:
                getIconImage().setBackgroundResource(R.drawable.icon_error_internet_144);
                getTipText().setVisibility(View.VISIBLE);
                getMainText().setText(getString(R.string.seems_you_are_no_longer_connected_to_the_internet));
                getSubText().setText(getString(R.string.try_again));
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.tip_you_can_access_your_trip_info_even_when_you_are_offline));
                setUpActionBarHeader(getString(R.string.connection_failed), "");

                break;
            case GENERIC_FLIGHT_NOT_FOUND:
                getIconImage().setBackgroundResource(R.drawable.icon_error_filter_144);
                getMainText().setText(getString(R.string.no_trips_booked_));
                getSubText().setText(getString(R.string.get_going_somewhere));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.trips), "");
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "GENERIC_FLIGHT_NOT_FOUND");
                break;
            case FLIGHT_NOT_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getMainText().setText(getString(R.string.we_re_really_sorry_but_the_flight_you_selected_is_no_longer_available));
                getSubText().setText(getString(R.string.pick_another_flight));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.flight_unavailable), "");
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "FLIGHT_NOT_AVAILABLE");
                break;
            case SERVICES_NOT_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getTipText().setVisibility(View.VISIBLE);
                getMainText().setText(getString(R.string.sorry_we_re_unable_to_complete_this_request_));
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.this_could_be_a_temporary_issue_that_usually_lasts_for_few_seconds_));
                getSubText().setText(getString(R.string.start_over));

                setUpActionBarHeader(getString(R.string.service_unavailable), "");
                // This case logs through the flight utilities whichever flow sent it. The hotel
                // flag matters only on leaving.
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "SERVICES_NOT_AVAILABLE");
                break;
            // The train and PNR service errors share one screen but leave differently: the
            // train-service case goes home, while the PNR-service case finishes.
            case TRAIN_SERVICE_NOT_AVAILABLE:
            case PNR_SERVICE_NOT_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getTipText().setVisibility(View.VISIBLE);
                getMainText().setText(getString(R.string.sorry_we_re_unable_to_complete_this_request_));
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.this_could_be_a_temporary_issue_that_usually_lasts_for_few_seconds_));
                getSubText().setText(getString(R.string.please_try_later));
                setUpActionBarHeader(getString(R.string.service_unavailable), "");
                break;
            case NO_TRIP_DETAILS:
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_pull_up_your_trip_details_at_this_moment));
                getSubText().setText(getString(R.string.please_try_again));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.trip_details), "");
                break;

            case TRIP_AUTHENTICATION_FAILED:
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getMainText().setText(getString(R.string.trip_authentication_failed));
                getSubText().setText(getString(R.string.please_try_again));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.trip_details), "");
                break;

            case BOOK_PENDING:
                // This case, the other booking-failure and given-up-payment cases, and
                // NO_BERTH_AVAILABLE make the call-us button visible. Every other case leaves it
                // as the layout has it.
                getBtnCallUs().setVisibility(View.VISIBLE);
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.please_call_customer_care_to_confirm_the_status_of_your_trip));
                getMainText().setText(getString(R.string.oops_we_seem_to_have_a_issue_with_your_booking_));
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.booking_incomplete), "");
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "BOOK_PENDING");
                break;
            case TRAIN_BOOK_FAILED:
                getBtnCallUs().setVisibility(View.VISIBLE);
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.please_call_customer_care_to_confirm_the_status_of_your_trip));
                getMainText().setText(getString(R.string.we_are_trying_to_confirm_your_booking_we_will_refund_the_amount_if_we_are_unable_to_do_so_));
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.booking_incomplete), "");
                break;
            case LOCAL_BOOK_FAILED:
                getBtnCallUs().setVisibility(View.VISIBLE);
                getIconImage().setBackgroundResource(R.drawable.lcl_exclamation);
                // INVISIBLE, unlike the GONE used elsewhere, hides the tip while keeping its space
                // in the layout.
                getTipText().setVisibility(View.INVISIBLE);
                getMainText().setText(getString(R.string.booking_failed));
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.book_failed), "");
                break;
            case BOOK_FAILED:
                getBtnCallUs().setVisibility(View.VISIBLE);
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.please_call_customer_care_to_confirm_the_status_of_your_trip));
                getMainText().setText(getString(R.string.oops_we_seem_to_have_a_issue_with_your_booking_));
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.booking_incomplete), "");
                break;
            case TRAIN_BOOK_DECLINED:
                getBtnCallUs().setVisibility(View.VISIBLE);
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getTipText().setVisibility(View.VISIBLE);
                getTipText().setText(getString(R.string.this_booking_couldn_t_be_confirmed_as_you_have_exceeded_irctc_permissible_booking_limit_for_this_account_please_contact_our_customer_care_));
                getMainText().setText(getString(R.string.booking_declined_by_irctc_));
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.booking_incomplete), "");
                break;
            case PRICE_CHANGED:
                getIconImage().setBackgroundResource(R.drawable.icon_error_flight_144);
                getMainText().setText(getString(R.string.we_re_really_sorry_but_the_price_of_your_flight_has_changed));
                getSubText().setText(getString(R.string.start_over));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.flight_unavailable), "");
                CleartripFlightUtils.logErrorEventFlight(self, NotificationActivity.class.getName(), "PRICE_CHANGED");
                break;
            case INVALID_PNR:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                setUpActionBarHeader(getString(R.string.invalid_pnr), "");
                getMainText().setText(getString(R.string.looks_like_you_have_entered_an_invalid_pnr));
                getSubText().setText(getString(R.string.try_again));
                getTipText().setVisibility(View.GONE);
                break;
            case COULD_NOT_RETRIEVE_PNR:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                setUpActionBarHeader(getString(R.string.couldn_t_retrieve_pnr), "");
                getMainText().setText(getString(R.string.unable_to_retrieve_the_pnr_at_this_moment));
                getSubText().setText(getString(R.string.try_again));
                getTipText().setVisibility(View.GONE);
                break;
            case NOT_CLEARTRIP_PNR:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                setUpActionBarHeader(getString(R.string.invalid_pnr), "");
                getMainText().setText(getString(R.string.you_can_only_check_pnr_status_for_bookings_made_on_cleartrip_at_this_time_));
                getSubText().setText(getString(R.string.go_back));
                getTipText().setVisibility(View.GONE);
                break;
            case PAYMENT_GIVEN_UP:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getTipText().setVisibility(View.GONE);
                getMainText().setText(getString(R.string.sorry_but_the_payment_still_didn_t_go_through));
                getBtnCallUs().setVisibility(View.VISIBLE);
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.payment_failed), "");
                break;
            case HOTEL_NOT_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getMainText().setText(getString(R.string.oops_the_room_that_you_picked_is_no_longer_available_));
                getTipText().setVisibility(View.GONE);
                getSubText().setText(getString(R.string.try_again));
                setUpActionBarHeader(getString(R.string.hotel_not_available), "");
                break;
            case ZERO_BUS_RESULTS:
                break;
            case ZERO_HOTEL_RESULTS:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getMainText().setText(getString(R.string.sorry_we_could_not_find_any_hotels_that_match_your_search_criteria));
                getSubText().setText(getString(R.string.try_some_other_date));
                getTipText().setVisibility(View.GONE);
                // The city becomes the title only when both the criteria and their city are
                // present. Otherwise the title is empty, and the subtitle is the search header, or
                // empty when there are no criteria.
                if (hotelPreferencesManager.getHotelSearchCriteria() != null && hotelPreferencesManager.getHotelSearchCriteria().getCity() != null)
                    setUpActionBarHeader(hotelPreferencesManager.getHotelSearchCriteria().getCity(), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
                else
                    setUpActionBarHeader("", hotelPreferencesManager.getHotelSearchCriteria() != null ? hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader() : "");
                break;
            case HOTEL_BOOK_FAILED:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_confirm_your_booking));
                getTipText().setVisibility(View.GONE);
                getSubText().setText(getString(R.string.try_again));
                setUpActionBarHeader(getString(R.string.book_failed), "");
                break;
            case HOTEL_PAYMENT_GIVEN_UP:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getMainText().setText(getString(R.string.oops_we_ve_given_up_on_your_payment));
                getTipText().setVisibility(View.GONE);
                getBtnCallUs().setVisibility(View.VISIBLE);
                getSubText().setText(getString(R.string.start_over));
                setUpActionBarHeader(getString(R.string.payment_failed), "");
                break;
            case HOTEL_PREPAYMENT_FAILED:
                getIconImage().setBackgroundResource(R.drawable.icon_error_144);
                getMainText().setText(getString(R.string.sorry_there_is_some_issue_with_the_payment));
                getTipText().setVisibility(View.GONE);
                getSubText().setText(getString(R.string.try_again));
                setUpActionBarHeader(getString(R.string.payment_failed), "");
                break;
            case TRAIN_BERTH_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_get_an_availability_for_the_selected_train));
                getSubText().setText(getString(R.string.try_again));
                getTipText().setVisibility(View.GONE);
                setUpActionBarHeader(getString(R.string.train_unavailable), "");
                break;
            case NO_TRAINS_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_find_any_trains));
                getSubText().setText(getString(R.string.modify_your_search));
                // Sets the tip text without touching its visibility, so whether it shows depends
                // on the layout. The selected-class, train-class and no-berth cases below do the
                // same.
                getTipText().setText(getString(R.string.try_changing_date_of_travel_station_or_class));
                setUpActionBarHeader(getString(R.string.train_unavailable), "");
                break;
            case NO_TRAINS_SELECTED_CLASS_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                // The class name comes from the class code stored in the train search criteria and
                // is placed between two string resources, so those criteria must be set when this
                // screen opens.
                getMainText().setText(getString(R.string.sorry_we_couldn_t_find_trains_for_the_) + CleartripTrainUtils.getClassNameFromCode(mPreferencesManager.getTrainsSearchCriteria().getTravellClass()) + getString(R.string._class));
                getSubText().setText(getString(R.string.modify_your_search));
                getTipText().setText(getString(R.string.you_might_want_to_try_trains_on_other_classes));
                setUpActionBarHeader(getString(R.string.train_unavailable), "");
                // Swaps the spinner for the train-class container and separator, then fills the
                // container with one row per class. Tapping a row returns that class to the
                // caller.
                getSpinnerTrainClassError().setVisibility(View.GONE);
                getLytTrainClasses().setVisibility(View.VISIBLE);
                getSepLineForTrainError().setVisibility(View.VISIBLE);
                createLytTrainClass();
                break;
            case NO_TRAIN_CLASS_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getMainText().setText(getString(R.string.sorry_) + CleartripTrainUtils.getClassNameFromCode(mPreferencesManager.getTrainsSearchCriteria().getTravellClass()) + getString(R.string._is_no_longer_available));
                // With the main button gone, back, home and the cross button still exit through
                // finishNotification, which calls finish() for this case. No rows are added to the
                // container here.
                getSubText().setVisibility(View.GONE);
                getTipText().setText(getString(R.string.change_the_class_and_try_again));
                setUpActionBarHeader(getString(R.string.train_unavailable), "");
                getSpinnerTrainClassError().setVisibility(View.GONE);
                getLytTrainClasses().setVisibility(View.VISIBLE);
                getSepLineForTrainError().setVisibility(View.VISIBLE);
                break;
            case NO_BERTH_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_find_trains_for_the_) + CleartripTrainUtils.getClassNameFromCode(mPreferencesManager.getTrainsSearchCriteria().getTravellClass()) + getString(R.string._class));
                getTipText().setText(getString(R.string.you_might_want_to_try_trains_on_other_classes));
                setUpActionBarHeader(getString(R.string.train_unavailable), "");
                // The main button is hidden and both extra buttons are shown with new labels.
                // Continue booking leaves as the main button does; go back is routed by view id
                // in onClick.
                getSubText().setVisibility(View.GONE);
                btnNoTrainClassAvail.setVisibility(View.VISIBLE);
                btnReviewFlightDetail.setVisibility(View.VISIBLE);
                btnNoTrainClassAvail.setText(getString(R.string.continue_booking));
                btnReviewFlightDetail.setText(getString(R.string.go_back));
                break;
            // No action bar header is set for this case.
            case SELECTED_TRAIN_NOT_AVAILABLE:
                getIconImage().setBackgroundResource(R.drawable.icon_error_train_144);
                getMainText().setText(getString(R.string.sorry_we_couldn_t_get_an_availability_for_the_selected_train_));
                getTipText().setVisibility(View.GONE);
                getSubText().setText(getString(R.string.try_again));
                break;
            default:
                break;
        }
    }

    /**
     * Routes the three buttons by view id. The train-class rows have their own listener, so their
     * taps never reach this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCallUs:
                // On the no-berth page this button reads "Continue booking".
                if (notification == Notification.NO_BERTH_AVAILABLE) {
                    // For this case finishNotification calls finish(), so the screen closes
                    // instead of dialling.
                    finishNotification();
                    break;
                }
                // The support number is found by the user's country preference in
                // commonStoreData's country map, so that preference must have an entry there.
                String customerCarePhoneNumber = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getCustomerSupportPhoneNo();
                // ACTION_DIAL only opens a dialer with the number filled in; the user still places
                // the call. The chooser lets them pick which app handles it.
                Intent phoneCare = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerCarePhoneNumber));
                startActivity(Intent.createChooser(phoneCare, getString(R.string.choose_the_app)));
                break;
            // Always goes home, including on the no-berth page, where this button reads go back.
            case R.id.btnStartOver:
                goToHomeActivity(true);
                break;
            // The main button follows the same per-notification exit as back.
            case R.id.btnSubNotification:
                finishNotification();
                break;
        }
    }

    /**
     * Returns true for every notification, whatever StoreData and the preferences hold.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    /**
     * One fixed screen name is used for every notification type, so the type is not part of this
     * name.
     */
    @Override
    public String getScreenName() {
        return "error_msg";
    }

    /**
     * These package-private accessors wrap the view fields. The methods above read the views
     * through them, while the binder writes the fields directly.
     */
    ImageView getIconImage() {
        return iconImage;
    }

    void setIconImage(ImageView iconImage) {
        this.iconImage = iconImage;
    }

    TextView getMainText() {
        return mainText;
    }

    void setMainText(TextView mainText) {
        this.mainText = mainText;
    }

    Button getSubText() {
        return subText;
    }

    void setSubText(Button subText) {
        this.subText = subText;
    }

    Button getBtnCallUs() {
        return btnCallUs;
    }

    void setBtnCallUs(Button btnCallUs) {
        this.btnCallUs = btnCallUs;
    }

    Button getBtnStartOver() {
        return btnStartOver;
    }

    void setBtnStartOver(Button btnStartOver) {
        this.btnStartOver = btnStartOver;
    }

    TextView getTipText() {
        return tipText;
    }

    void setTipText(TextView tipText) {
        this.tipText = tipText;
    }

    Spinner getSpinnerTrainClassError() {
        return spinnerTrainClassError;
    }

    void setSpinnerTrainClassError(Spinner spinnerTrainClassError) {
        this.spinnerTrainClassError = spinnerTrainClassError;
    }

    View getSepLineForTrainError() {
        return sepLineForTrainError;
    }

    void setSepLineForTrainError(View sepLineForTrainError) {
        this.sepLineForTrainError = sepLineForTrainError;
    }

    LinearLayout getLytTrainClasses() {
        return lytTrainClasses;
    }

    void setLytTrainClasses(LinearLayout lytTrainClasses) {
        this.lytTrainClasses = lytTrainClasses;
    }

    /**
     * Holds the two text views of one row only while createLytTrainClass fills it. A new holder is
     * made per row, and none is kept afterwards.
     */
    @HanselInclude
    private static class TrainClassRowHolder {
        private TextView classNameText;
        private TextView availabilityText;

        public TextView getClassNameText() {
            return classNameText;
        }

        public void setClassNameText(TextView classNameText) {
            this.classNameText = classNameText;
        }

        public TextView getAvailabilityText() {
            return availabilityText;
        }

        public void setAvailabilityText(TextView availabilityText) {
            this.availabilityText = availabilityText;
        }
    }

    /**
     * The cross button reuses the back route, so it also leaves through finishNotification.
     */
    @Override
    public void onCrossButtonClick() {
        onBackPressed();
    }

    /**
     * Passed to this activity as a Serializable intent extra, which every Java enum is. Each
     * constant selects a case in callErrorNotification and another in finishNotification. A
     * constant missing from either switch falls to that switch's default.
     */
    @HanselInclude
    public enum Notification {
        NO_INTERNET, ZERO_FILTER_RESULTS, ZERO_FLIGHT_RESULTS, GENERIC_FLIGHT_NOT_FOUND, FLIGHT_NOT_AVAILABLE, SERVICES_NOT_AVAILABLE, NO_TRIP_DETAILS, TRIP_AUTHENTICATION_FAILED, PAYMENT_GIVEN_UP, BOOK_PENDING, LOCAL_BOOK_FAILED, BOOK_FAILED, PRICE_CHANGED, NO_TRAINS_AVAILABLE, TRAIN_BERTH_AVAILABLE, NO_TRAIN_CLASS_AVAILABLE, NO_TRAINS_SELECTED_CLASS_AVAILABLE, NO_BERTH_AVAILABLE, INVALID_PNR, COULD_NOT_RETRIEVE_PNR, NOT_CLEARTRIP_PNR, PNR_SERVICE_NOT_AVAILABLE, TRAIN_SERVICE_NOT_AVAILABLE, TRAIN_BOOK_DECLINED, SELECTED_TRAIN_NOT_AVAILABLE, TRAIN_BOOK_FAILED, HOTEL_PAYMENT_GIVEN_UP, HOTEL_PREPAYMENT_FAILED, HOTEL_BOOK_FAILED, HOTEL_NOT_AVAILABLE, ZERO_HOTEL_RESULTS, ZERO_BUS_RESULTS
    }
}
