/*
 * Reports booking failures as analytics events. Each method maps the booking step where a flight
 * or hotel booking failed to a set of event constants, builds a string map of booking details from
 * the given preferences manager, and picks one event based on the error text. Events are sent only
 * through NewBaseActivity.addEventsToLogs, so nothing goes out unless the caller is such an
 * activity. An empty or null error text sends nothing.
 */
package com.quanetia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quanetia.android.activity.common.NewBaseActivity;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class CleartripLocalyticsUtils {
    /**
     * Booking step at which a failure happened. SS1, SS2 and FLIGHTS_PRE_PAYMENT select flight
     * event constants, and the three HOTELS_ values select hotel ones.
     */
    @HanselInclude
    public enum ITINERARYSTAUTS {
        SS1,
        SS2,
        FLIGHTS_PRE_PAYMENT,
        HOTELS_PRE_PAYMENT,
        HOTELS_ITINERARY,
        HOTELS_ADD_TRAVELER

    }

    public final static String ITINERARY_FAILED = "itinerary_failed";


    /**
     * Add Flight error events to local-yitics
     *
     * @see PreferencesManager
     */

    public static void addFlightFailureEventsToLocalytics(Activity baseAcitivty, PreferencesManager pManager, String errorResponse, CleartripLocalyticsUtils.ITINERARYSTAUTS itinerarystaus) {
        // The three candidates start as null, and only SS1, SS2 and FLIGHTS_PRE_PAYMENT assign
        // them. For any other status, the event handed to addEventsToLogs is null.
        LocalyticsConstants errorNotAvailable = null;
        LocalyticsConstants errorGeneric = null;
        LocalyticsConstants errorPriceChange = null;

        switch (itinerarystaus) {
            case SS1: {
                errorNotAvailable = LocalyticsConstants.FLIGHTS_SS1_FLIGHT_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.FLIGHTS_SS1_FAILED;
                errorPriceChange = LocalyticsConstants.FLIGHTS_SS1_PRICE_CHANGED;
                break;
            }
            case SS2: {
                errorNotAvailable = LocalyticsConstants.FLIGHTS_SS2_FLIGHT_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.FLIGHTS_SS2_FAILED;
                errorPriceChange = LocalyticsConstants.FLIGHTS_SS2_PRICE_CHANGED;
                break;
            }
            case FLIGHTS_PRE_PAYMENT: {
                errorNotAvailable = LocalyticsConstants.FLIGHTS_PREPAY_FLIGHT_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.FLIGHTS_PREPAY_FAILED;
                errorPriceChange = LocalyticsConstants.FLIGHTS_PREPAY_PRICE_CHANGED;
                break;
            }

        }
        // TextUtils.isEmpty is true for both null and "", so a missing error text skips all the
        // work below and logs nothing.
        if (TextUtils.isEmpty(errorResponse) == false) {
            Map<String, String> localyticsErrorMap = new HashMap<String, String>();
            // flight info append
            if (TextUtils.isEmpty(pManager.getItinerary()) == false) {
                localyticsErrorMap.put("itineraryId", pManager.getItinerary());
            }
            if (TextUtils.isEmpty(pManager.getOnwardClickedFlightInfo()) == false) {
                localyticsErrorMap.put("onward_flight", pManager.getOnwardClickedFlightInfo());
                //return flight  info append only when onward clicked info avalble
                if (TextUtils.isEmpty(pManager.getReturnClickedFlightInfo()) == false) {
                    localyticsErrorMap.put("return_flight", pManager.getReturnClickedFlightInfo());
                }
            }

            //get search criteria
            SearchCriteria criteria = pManager.getSearchCriteria();
            // Each search yields exactly one of "rt" or "ow". The "domestic" value is the inverse
            // of isInternational, so an international search logs "false".
            if (criteria.isRoundTrip()) {
                localyticsErrorMap.put("search_type", "rt");
            } else {
                localyticsErrorMap.put("search_type", "ow");
            }
            if (criteria.isInternational()) {
                localyticsErrorMap.put("domestic", "false");
            } else {
                localyticsErrorMap.put("domestic", "true");
            }

            // The map is sent only when the caller is a NewBaseActivity. For any other Activity it
            // is built and then dropped.
            if (baseAcitivty instanceof NewBaseActivity) {
                NewBaseActivity localyticsBaseActivity = (NewBaseActivity) baseAcitivty;
                localyticsErrorMap.put("errorResponse", errorResponse);
                // The order of checks sets precedence. An error equal to FLIGHT_NOT_AVAILABLE in
                // any case, e.g. "flight_not_available", logs the not-available event even if a
                // price change was accepted. Otherwise an accepted price change outranks the
                // generic failure.
                if (errorResponse.equalsIgnoreCase("FLIGHT_NOT_AVAILABLE")) {

                    // appRestoryedBySystem is read from the same activity and passed through
                    // unchanged to addEventsToLogs.
                    localyticsBaseActivity.addEventsToLogs(errorNotAvailable, localyticsErrorMap, localyticsBaseActivity.appRestoryedBySystem);

                } else if (pManager.getPriceChangeAccepted() == true) {
                    localyticsBaseActivity.addEventsToLogs(errorPriceChange, localyticsErrorMap, localyticsBaseActivity.appRestoryedBySystem);
                } else {
                    localyticsBaseActivity.addEventsToLogs(errorGeneric, localyticsErrorMap, localyticsBaseActivity.appRestoryedBySystem);
                }
            }

        }


    }

    /**
     * Add Hotel error events to localyitics
     *
     * @see HotelsPreferenceManager
     */
    public static void addHotelFailureEventsToLocalytics(Context baseAcitivty, HotelsPreferenceManager hManager, String errorResponse, CleartripLocalyticsUtils.ITINERARYSTAUTS itinerarystaus) {

        // Only HOTELS_ITINERARY, HOTELS_ADD_TRAVELER and HOTELS_PRE_PAYMENT assign these. The
        // hotel path has no price-change event, so only two candidates exist.
        LocalyticsConstants errorNotAvailable = null;
        LocalyticsConstants errorGeneric = null;
        switch (itinerarystaus) {
            case HOTELS_ITINERARY: {
                errorNotAvailable = LocalyticsConstants.HOTELS_ITINERARY_HOTEL_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.HOTELS_ITINERARY_FAILED;

                break;
            }
            case HOTELS_ADD_TRAVELER: {
                errorNotAvailable = LocalyticsConstants.HOTELS_ADD_TRAVELER_HOTEL_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.HOTELS_ADD_TRAVELER_FAILED;
                break;
            }
            case HOTELS_PRE_PAYMENT: {
                errorNotAvailable = LocalyticsConstants.HOTELS_PREPAY_HOTEL_NOT_AVAILABLE;
                errorGeneric = LocalyticsConstants.HOTELS_PREPAY_FAILED;

                break;
            }

        }
        if (TextUtils.isEmpty(errorResponse) == false) {
            Map<String, String> localyticsErrorMap = new HashMap<String, String>();
            // hotel info append
            if (TextUtils.isEmpty(hManager.getItinerary()) == false) {
                // The key casing differs from the flight path's "itineraryId", so flight and hotel
                // events carry the itinerary under different keys.
                localyticsErrorMap.put("ItineraryID", hManager.getItinerary());
            }
            // This is put without an emptiness check, so "sid" is always present in the map,
            // possibly with a null or empty value, which HashMap accepts.
            localyticsErrorMap.put("sid", hManager.getClickedHotelInfo());
            // The parameter is a Context rather than an Activity, but logging still happens only
            // when that Context is a NewBaseActivity.
            if (baseAcitivty instanceof NewBaseActivity) {
                NewBaseActivity localyticsBaseActivity = (NewBaseActivity) baseAcitivty;
                localyticsErrorMap.put("errorResponse", errorResponse);
                // A case-insensitive match on HOTEL_NOT_AVAILABLE picks the not-available event.
                // Every other non-empty error text falls to the generic failure event.
                if (errorResponse.equalsIgnoreCase("HOTEL_NOT_AVAILABLE")) {

                    localyticsBaseActivity.addEventsToLogs(errorNotAvailable, localyticsErrorMap, localyticsBaseActivity.appRestoryedBySystem);
                } else {
                    localyticsBaseActivity.addEventsToLogs(errorGeneric, localyticsErrorMap, localyticsBaseActivity.appRestoryedBySystem);
                }
            }

        }

    }
}
