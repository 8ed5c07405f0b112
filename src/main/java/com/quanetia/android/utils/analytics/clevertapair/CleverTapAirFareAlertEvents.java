/*
 * Builds fare-alert analytics events named "Air_Alerts" and hands each one to AnalyticsLogger. One
 * method reads a live SearchCriteria and the other a saved FareAlert whose dates are
 * slash-separated strings. Both run the same sequence. A Hansel patch, if one is registered, runs
 * instead of the body. Nothing happens unless the Clevertap air flag is on for the context. The
 * map is filled inside one try, then the last event name is stored, then the map is logged, so a
 * failure partway through still sends the keys already put.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.text.TextUtils;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.model.flights.farealerts.FareAlert;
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

import java.util.Date;

@HanselInclude
public class CleverTapAirFareAlertEvents {

    /**
     * Fixed values for the alert_type, category, journey_type and source keys, shared by both
     * senders so their events carry the same labels.
     */
    public static final String ALERT_TYPE_FARE_ALERT = "farealert";

    public static final String CATEGORY_EXPLICIT = "explicit";

    public static final String JOURNEY_TYPE_ONE_WAY = "One-Way";

    public static final String JOURNEY_TYPE_ROUND_TRIP = "RoundTrip";


    public static final String SOURCE_MOBILE = "mobile";


    /**
     * Sends an alert event described by a search; status is passed through unchanged, and
     * searchCount, unsubscribeReason and createdFrom become keys only when non-null.
     */
    public static void sendAirFareAlertClevertapEvent(SearchCriteria searchCriteria, String status,
                                                      Integer searchCount,String unsubscribeReason,String createdFrom,Context context) {

        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTapAirFareAlertEvents.class, "sendAirFareAlertClevertapEvent",
                SearchCriteria.class, String.class, Integer.class, String.class, String.class, Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTapAirFareAlertEvents.class)
                    .setArguments(new Object[]{searchCriteria, status, searchCount, unsubscribeReason, createdFrom, context})
                    .toPatchJoinPoint());
            return;
        }

        // The map is created before the flag check, but it is only filled and sent when the flag
        // is on.
        ArrayMap<String,Object> clevertapAirMap = new ArrayMap<>();

        // When the flag is off, no event is logged and the stored last-event name is left
        // unchanged.
        if(PropertyUtil.isClevertapAirEnabled(context)) {

            // A single try wraps every put: if searchCriteria is null or a getter throws, filling
            // stops there, and the keys already added are still sent below.
            try {

                clevertapAirMap.put("alert_type", ALERT_TYPE_FARE_ALERT);
                clevertapAirMap.put("category", CATEGORY_EXPLICIT);
                clevertapAirMap.put("status", status);

                clevertapAirMap.put("sector", searchCriteria.getSector());
                // dx is the result of the hotel night-count helper, with the current time as start
                // and the departure date as end, so it measures the gap from now to departure.
                clevertapAirMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));
                clevertapAirMap.put("origin", searchCriteria.getFrom());
                clevertapAirMap.put("destination",searchCriteria.getTo());

                // A search that is neither one-way nor round trip gets no journey_type key at all.
                if(searchCriteria.isOneWay()){
                    clevertapAirMap.put("journey_type", JOURNEY_TYPE_ONE_WAY);
                }else if(searchCriteria.isRoundTrip()){
                    clevertapAirMap.put("journey_type", JOURNEY_TYPE_ROUND_TRIP);
                }

                clevertapAirMap.put("departure_date", DateUtils.convertDateToEpoch(searchCriteria.getDepartDate()));
                // return_date is added only for a round trip that actually has a return date, so
                // the key is absent rather than null otherwise.
                if(searchCriteria.isRoundTrip() && searchCriteria.getReturnDate()!=null)
                    clevertapAirMap.put("return_date", DateUtils.convertDateToEpoch(searchCriteria.getReturnDate()));

                clevertapAirMap.put("pax_count",searchCriteria.getPaxCount());
                clevertapAirMap.put("source", SOURCE_MOBILE);

                clevertapAirMap.put("domain", PreferencesManager.instance().getDomain());
                // Null optional arguments leave their keys out, so one method serves callers that
                // have only some of these values.
                if(searchCount!=null){
                    clevertapAirMap.put("search_count",searchCount);
                }
                if(unsubscribeReason!=null){
                    clevertapAirMap.put("unsubscribe_reason",unsubscribeReason);
                }
                if(createdFrom!=null){
                    clevertapAirMap.put("created_from",createdFrom);
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // Kept in its own try so that a failure to record the last event name cannot stop the
            // event from being logged.
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Alerts");
            }catch(Exception e){
                CleartripUtils.handleException(e);
            }

            // Runs even if building the map failed, sending whatever keys were put before the
            // exception.
            AnalyticsLogger.addToLogs("Air_Alerts", clevertapAirMap, context);

        }
    }

    /**
     * Same event as the search-based sender, but every field is derived from a stored FareAlert,
     * and the return date decides the journey type.
     */
    public static void sendAirFareAlertUnSubscribeClevertapEvent(FareAlert fareAlert, String status,
                                                                 Integer searchCount,String unsubscribeReason,String createdFrom,Context context) {

        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTapAirFareAlertEvents.class,
                "sendAirFareAlertUnSubscribeClevertapEvent", FareAlert.class, String.class, Integer.class, String.class,
                String.class, Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTapAirFareAlertEvents.class)
                    .setArguments(new Object[]{fareAlert, status, searchCount, unsubscribeReason, createdFrom, context})
                    .toPatchJoinPoint());
            return;
        }

        ArrayMap<String,Object> clevertapAirMap = new ArrayMap<>();

        if(PropertyUtil.isClevertapAirEnabled(context)) {
            try {

                clevertapAirMap.put("alert_type", ALERT_TYPE_FARE_ALERT);
                clevertapAirMap.put("category", CATEGORY_EXPLICIT);
                clevertapAirMap.put("status", status);

                // sector is built by joining origin and destination with a hyphen, so "BOM" and
                // "DEL" give "BOM-DEL", matching the shape of the search sector.
                clevertapAirMap.put("sector", (fareAlert.getFrom() +"-"+ fareAlert.getTo()));
                clevertapAirMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), DateUtils.dateFromSlashSeparatedString(fareAlert.getDd())));

                clevertapAirMap.put("origin", fareAlert.getFrom());
                clevertapAirMap.put("destination",fareAlert.getTo());

                // The journey type depends only on whether a return date exists: null or empty
                // means one-way, anything else means round trip.
                if(TextUtils.isEmpty(fareAlert.getRd())){
                    clevertapAirMap.put("journey_type", JOURNEY_TYPE_ONE_WAY);
                }else{
                    clevertapAirMap.put("journey_type", JOURNEY_TYPE_ROUND_TRIP);
                }
                clevertapAirMap.put("departure_date", DateUtils.convertDateToEpoch(DateUtils.dateFromSlashSeparatedString(fareAlert.getDd())));
                // Uses the same emptiness test as journey_type, so return_date appears exactly
                // when the event says RoundTrip.
                if(!TextUtils.isEmpty(fareAlert.getRd()))
                    clevertapAirMap.put("return_date", DateUtils.convertDateToEpoch(DateUtils.dateFromSlashSeparatedString(fareAlert.getRd())));

                // pax_count combines getAc(), getIc() and getCc() with +, whereas the search
                // sender reads a single count.
                clevertapAirMap.put("pax_count",fareAlert.getAc()+fareAlert.getIc()+fareAlert.getCc());
                clevertapAirMap.put("source", SOURCE_MOBILE);

                clevertapAirMap.put("domain", PreferencesManager.instance().getDomain());
                if(searchCount!=null){
                    clevertapAirMap.put("search_count",searchCount);
                }
                if(unsubscribeReason!=null){
                    clevertapAirMap.put("unsubscribe_reason",unsubscribeReason);
                }
                if(createdFrom!=null){
                    clevertapAirMap.put("created_from",createdFrom);
                }

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Alerts");
            }catch(Exception e){
                CleartripUtils.handleException(e);
            }

            // As in the search sender, logging happens even after a failure while filling the map.
            AnalyticsLogger.addToLogs("Air_Alerts", clevertapAirMap, context);
        }
    }


}
