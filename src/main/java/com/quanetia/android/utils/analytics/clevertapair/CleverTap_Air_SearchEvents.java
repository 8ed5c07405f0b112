/*
 * Builds and logs the "Air_Search" analytics event for a flight search. One entry point handles
 * multi-city searches, and the other handles one-way, round-trip or multi-city searches and takes
 * result counts. Each method first asks the io.hansel SDK for a patch; if one is returned, the
 * method hands its arguments to that patch and skips its own body. Otherwise, if PropertyUtil
 * reports the air event enabled for the context, it fills an ArrayMap keyed by the AIR_SEARCH
 * names with values from the search criteria and from PreferencesManager. It then records
 * "Air_Search" as the last event and passes the map to AnalyticsLogger.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.AnalyticsLogger;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Date;

@HanselInclude
public class CleverTap_Air_SearchEvents {

    /**
     * Map keys for the Air_Search event; the SEARCH_TYPE, DOM_INTL and SOURCE_MOBILE interfaces
     * below hold the values put under the matching keys.
     */
    public interface AIR_SEARCH {
        String SEARCH_TYPE = "search_type";
        String DOM_INTL = "dom_intl";
        String LAST_EVENT_TYPE = "last_event_type";
        String ORIGIN = "origin";
        String DESTINATION = "destination";
        String PAX_COUNT = "pax";
        String ADULT_COUNT = "adult_count";
        String CHILD_COUNT = "child_count";
        String INFANT_COUNT = "infant_count";
        String IS_LOGGED_IN = "is_logged_in";
        String DEP_DATE = "dep_date";
        String RETURN_DATE = "return_date";
        String RESULT_COUNT = "result_count";
        String TRAVEL_CLASS = "travel_class";
        String DX = "dx";
        String SRP_ENTRY_SOURCE = "srp_entry_source";
        String ACTION_STATUS = "action_status";
        String SEARCH_ID = "search_id";
        String SOURCE = "source";
        String DOMAIN = "domain";
        String SEARCH_COUNT = "search_count";
    }

    public interface SEARCH_TYPE {
        String ROUND_TRIP = "RoundTrip";
        String ONE_WAY = "One-Way";
        String MULTICITY = "Multi-city";
    }

    public interface DOM_INTL {
        String DOM = "domestic";
        String INTL = "international";
    }

    public interface SOURCE_MOBILE {
        String MOBILE = "mobile";
    }

    /**
     * Logs Air_Search for a multi-city search; it takes no result counts, so result_count is the
     * fixed text "n/a" and no return_date is sent.
     */
    public static void sendAirSearchClevertapEventForMulticity(final MulticitySearchcriteria searchCriteria, final Context context) {
        Patch patch = HanselCrashReporter.getPatch(CleverTap_Air_SearchEvents.class, "sendAirSearchClevertapEventForMulticity", MulticitySearchcriteria.class, Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_Air_SearchEvents.class)
                    .setArguments(new Object[]{searchCriteria, context}).toPatchJoinPoint());
        } else {
            // Created before the enabled check and outside the try, so whatever was put before an
            // exception is still handed to AnalyticsLogger at the end.
            ArrayMap<String, Object> eventData = new ArrayMap<>();
            if (PropertyUtil.isClevertapAirEnabled(context)) {
                try {

                    // search_type is put only when the criteria report multi-city; otherwise the
                    // key is left out of the event.
                    if (searchCriteria.isMulticity()) {
                        eventData.put(AIR_SEARCH.SEARCH_TYPE, SEARCH_TYPE.MULTICITY);
                    }
                    if (searchCriteria.isDomestic()) {
                        eventData.put(AIR_SEARCH.DOM_INTL, DOM_INTL.DOM);
                    } else {
                        eventData.put(AIR_SEARCH.DOM_INTL, DOM_INTL.INTL);
                    }
                    eventData.put(AIR_SEARCH.LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
                    eventData.put(AIR_SEARCH.ORIGIN, searchCriteria.getFrom());
                    eventData.put(AIR_SEARCH.DESTINATION, searchCriteria.getTo());
                    ArrayList<SearchCriteria> searchList = searchCriteria.getList();
                    StringBuilder originsBuilder = new StringBuilder();
                    StringBuilder destBuilder = new StringBuilder();
                    StringBuilder departDateBuilder = new StringBuilder();
                    for (int i = 0; i < searchList.size(); i++) {
                        SearchCriteria craiteriaObj = searchList.get(i);
                        if (i != 0) {
                            originsBuilder.append(",");
                            destBuilder.append(",");
                        }

                        originsBuilder.append(craiteriaObj.getFrom());
                        destBuilder.append(craiteriaObj.getTo());
                        // Legs without a depart date add nothing, and the colon is added only once
                        // the builder already holds text; legs with epochs a, b and c give
                        // "a:b:c", and if the middle leg has no date the result is "a:c".
                        if (craiteriaObj.getDepartDate() != null) {
                            if (!TextUtils.isEmpty(departDateBuilder)) {
                                departDateBuilder.append(":" + DateUtils.convertDateToEpoch(craiteriaObj.getDepartDate()));
                            } else {

                                departDateBuilder.append(DateUtils.convertDateToEpoch(craiteriaObj.getDepartDate()));
                            }
                        }
                    }
                    // These puts replace the origin and destination set from searchCriteria above,
                    // so the values sent come from ClevertapAirUtils applied to the search
                    // criteria stored in PreferencesManager, not from this method's argument.
                    eventData.put(AIR_SEARCH.ORIGIN, ClevertapAirUtils.getOriginCityCodes(PreferencesManager.instance().getSearchCriteria()));
                    eventData.put(AIR_SEARCH.DESTINATION, ClevertapAirUtils.getDestinationCityCodes(PreferencesManager.instance().getSearchCriteria()));
                    eventData.put(AIR_SEARCH.DEP_DATE, departDateBuilder);
                    // dx comes from CleartripHotelUtils.getNumberOfNights between the current time
                    // and the overall depart date of the criteria, not the date of any single leg.
                    eventData.put(AIR_SEARCH.DX, CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));
                    eventData.put(AIR_SEARCH.PAX_COUNT, searchCriteria.getPaxCount());
                    eventData.put(AIR_SEARCH.ADULT_COUNT, searchCriteria.getAdults());
                    eventData.put(AIR_SEARCH.CHILD_COUNT, searchCriteria.getChildren());
                    eventData.put(AIR_SEARCH.INFANT_COUNT, searchCriteria.getInfants());
                    // No result count is available on this path; the other method puts "NA" for
                    // its multi-city case instead.
                    eventData.put(AIR_SEARCH.RESULT_COUNT, "n/a");
                    eventData.put(AIR_SEARCH.TRAVEL_CLASS, searchCriteria.getTravellClass());
                    eventData.put(AIR_SEARCH.SRP_ENTRY_SOURCE, PreferencesManager.instance().getFlightsSrpEntrySource());
                    if(PreferencesManager.instance().getUserLoggedStatus()){
                        eventData.put(AIR_SEARCH.IS_LOGGED_IN, "yes");
                    } else {
                        eventData.put(AIR_SEARCH.IS_LOGGED_IN, "no");
                    }
                    eventData.put(AIR_SEARCH.SEARCH_ID, PreferencesManager.instance().getSid());
                    eventData.put(AIR_SEARCH.SOURCE, SOURCE_MOBILE.MOBILE);
                    eventData.put(AIR_SEARCH.DOMAIN, PreferencesManager.instance().getDomain());
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // Runs after last_event_type was read into the map, so the event carries the value
                // stored before this search; its own try keeps a failure here from stopping the
                // log call.
                try {
                    PreferencesManager.instance().setLastEventForClevertap("Air_Search");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                AnalyticsLogger.addToLogs("Air_Search", eventData, context);
            }
        }
    }

    /**
     * Logs Air_Search for a single search; count is the result count used for one-way, and count
     * with returnCount for round trip, while multi-city uses neither.
     */
    public static void sendAirSearchClevertapEvent(final SearchCriteria searchCriteria, final Context context, final int count, final int returnCount) {
        Patch patch = HanselCrashReporter.getPatch(CleverTap_Air_SearchEvents.class, "sendAirSearchClevertapEvent", SearchCriteria.class, Context.class, int.class, int.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_Air_SearchEvents.class)
                    .setArguments(new Object[]{searchCriteria, context, new Integer(count), new Integer(returnCount)}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventData = new ArrayMap<>();
            if (PropertyUtil.isClevertapAirEnabled(context)) {
                try {
                    // The checks run in this order and the first match wins; if none holds,
                    // search_type is not put at all.
                    if (searchCriteria.isOneWay()) {
                        eventData.put(AIR_SEARCH.SEARCH_TYPE, SEARCH_TYPE.ONE_WAY);
                    } else if (searchCriteria.isRoundTrip()) {
                        eventData.put(AIR_SEARCH.SEARCH_TYPE, SEARCH_TYPE.ROUND_TRIP);
                    } else if (searchCriteria.isMulticity()) {
                        eventData.put(AIR_SEARCH.SEARCH_TYPE, SEARCH_TYPE.MULTICITY);
                    }
                    if (searchCriteria.isDomestic()) {
                        eventData.put(AIR_SEARCH.DOM_INTL, DOM_INTL.DOM);
                    } else {
                        eventData.put(AIR_SEARCH.DOM_INTL, DOM_INTL.INTL);
                    }
                    eventData.put(AIR_SEARCH.LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
                    eventData.put(AIR_SEARCH.ORIGIN, searchCriteria.getFrom());
                    eventData.put(AIR_SEARCH.DESTINATION, searchCriteria.getTo());
                    eventData.put(AIR_SEARCH.DEP_DATE, DateUtils.convertDateToEpoch(searchCriteria.getDepartDate()));
                    // return_date is sent only for round trips; other search types carry just
                    // dep_date.
                    if (searchCriteria.isRoundTrip()) {
                        eventData.put(AIR_SEARCH.RETURN_DATE, DateUtils.convertDateToEpoch(searchCriteria.getReturnDate()));
                    }
                    eventData.put(AIR_SEARCH.DX, CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));
                    eventData.put(AIR_SEARCH.PAX_COUNT, searchCriteria.getPaxCount());
                    eventData.put(AIR_SEARCH.ADULT_COUNT, searchCriteria.getAdults());
                    eventData.put(AIR_SEARCH.CHILD_COUNT, searchCriteria.getChildren());
                    eventData.put(AIR_SEARCH.INFANT_COUNT, searchCriteria.getInfants());
                    // One-way stores count as a number, round trip stores the text
                    // count:returnCount (for example 42 and 37 give "42:37"), and multi-city
                    // stores "NA"; any other case puts no result_count.
                    if (searchCriteria.isOneWay()) {
                        eventData.put(AIR_SEARCH.RESULT_COUNT, count);
                    } else if (searchCriteria.isRoundTrip()) {
                        eventData.put(AIR_SEARCH.RESULT_COUNT, count + ":" + returnCount);
                    } else if (searchCriteria.isMulticity()) {
                        eventData.put(AIR_SEARCH.RESULT_COUNT, "NA");
                    }
                    eventData.put(AIR_SEARCH.TRAVEL_CLASS, searchCriteria.getTravellClass());
                    eventData.put(AIR_SEARCH.SRP_ENTRY_SOURCE, PreferencesManager.instance().getFlightsSrpEntrySource());
                    if(PreferencesManager.instance().getUserLoggedStatus()){
                        eventData.put(AIR_SEARCH.IS_LOGGED_IN, "yes");
                    } else {
                        eventData.put(AIR_SEARCH.IS_LOGGED_IN, "no");
                    }
                    eventData.put(AIR_SEARCH.SOURCE, SOURCE_MOBILE.MOBILE);
                    eventData.put(AIR_SEARCH.DOMAIN, PreferencesManager.instance().getDomain());
                    eventData.put(AIR_SEARCH.SEARCH_ID, PreferencesManager.instance().getSid());
                } catch (Exception e) {
                    CleartripUtils.handleException(e);

                }
                try {
                    PreferencesManager.instance().setLastEventForClevertap("Air_Search");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                AnalyticsLogger.addToLogs("Air_Search", eventData, context);
            }

        }
    }
}
