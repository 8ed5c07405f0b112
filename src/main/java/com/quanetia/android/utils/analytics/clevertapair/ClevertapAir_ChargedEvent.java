/*
 * Builds and logs the "Charged" analytics event for a completed flight booking. addChargedEvent
 * first asks HanselCrashReporter for a patch registered for itself; if one exists, the patch gets
 * the same four arguments and the body does not run. Otherwise, when the Clevertap air flag is on,
 * the method fills an ArrayMap from the booking response, the search criteria, PreferencesManager
 * and ClevertapAirUtils. It then records "Charged" as the last event and passes the map to
 * AnalyticsLogger. Exceptions raised while filling the map are reported and swallowed, so a partly
 * filled map is still logged.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.model.common.TripConfirmationModel;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.AnalyticsLogger;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;

@HanselInclude
public class ClevertapAir_ChargedEvent {

    /**
     * Event name, used both for the last-event record and as the event key given to
     * AnalyticsLogger.
     */
    private static final String EVENT_AIR_CHARGED = "Charged";

    public static void addChargedEvent(SearchCriteria searchCriteria, TripConfirmationModel response, String userType, Context applicationContext) {
        // The lookup matches the method name and its exact parameter types, so the argument array
        // built below must list the values in that same order.
        Patch patch = HanselCrashReporter.getPatch(ClevertapAir_ChargedEvent.class, "addChargedEvent", SearchCriteria.class, TripConfirmationModel.class, String.class, Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ClevertapAir_ChargedEvent.class).setArguments(new Object[]{searchCriteria, response, userType, applicationContext}).toPatchJoinPoint());
        } else {
            // Created before the flag check but used only inside it; with the flag off, nothing is
            // recorded or logged.
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();
            if (PropertyUtil.isClevertapAirEnabled(applicationContext)) {
                try {
                    // A non-null flexi-pay object marks a hold booking. For example, trip id Q123
                    // gives Charged ID "hold_Q123" here and "full_Q123" otherwise.
                    if (response.getFlexiPay() != null) {
                        eventProperties.put("Charged ID", "hold" + "_" + response.getTripId());
                        eventProperties.put("booking_type", "hold");
                    } else {
                        eventProperties.put("Charged ID", "full" + "_" + response.getTripId());
                        eventProperties.put("booking_type", "full");
                    }
                    try {
                        // The price string is parsed and then truncated to int, so "4999.75"
                        // becomes 4999. An empty string gives 0, and an unparsable one is reported
                        // and also gives 0 without leaving the outer block.
                        if (!TextUtils.isEmpty(response.getPriceWithOutCurrencySymbol()))
                            eventProperties.put("Amount", (int) Double.parseDouble(response.getPriceWithOutCurrencySymbol()));
                        else eventProperties.put("Amount", 0);
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                        eventProperties.put("Amount", 0);
                    }
                    eventProperties.put("Payment mode", response.getPaymentModeForClevertap());
                    eventProperties.put("Currency", PreferencesManager.instance().getSellCurrency());
                    eventProperties.put("product", userType);
                    eventProperties.put("trip_id", response.getTripId());

                    // The first true predicate wins. If none holds, journey_type is left out of
                    // the map; dom_intl below behaves the same way.
                    if(searchCriteria.isOneWay()) {
                        eventProperties.put("journey_type",JOURNEY_TYPE_.ONE_WAY);
                    } else if(searchCriteria.isRoundTrip()) {
                        eventProperties.put("journey_type",JOURNEY_TYPE_.ROUND_TRIP);
                    } else if(searchCriteria.isMulticity()) {
                        eventProperties.put("journey_type",JOURNEY_TYPE_.MULTICITY);
                    }

                    if(searchCriteria.isDomestic()) {
                        eventProperties.put("dom_intl","domestic");
                    } else if(searchCriteria.isInternational()) {
                        eventProperties.put("dom_intl","international");
                    }

                    eventProperties.put("origin", ClevertapAirUtils.getOriginCityCodes(searchCriteria));
                    eventProperties.put("destination", ClevertapAirUtils.getDestinationCityCodes(searchCriteria));
                    eventProperties.put("airline", ClevertapAirUtils.getAllAirlineNameForClevertap());
                    eventProperties.put("pax_count", searchCriteria.getPaxCount());
                    // dx is whatever getNumberOfNights returns between the current time and the
                    // departure date.
                    eventProperties.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));

                    eventProperties.put("domain", PreferencesManager.instance().getDomain());
                    eventProperties.put("source", "mobile");

                    // The separate try means a failing date lookup still leaves the key in the
                    // map, with the value "NA".
                    try {
                        eventProperties.put("date of journey", ClevertapAirUtils.getDateOfJourney(searchCriteria));
                    } catch (Exception ex) {
                        CleartripUtils.handleException(ex);
                        eventProperties.put("date of journey", "NA");
                    }
                } catch (Exception e) {
                    // Any other exception stops filling at that point. Keys already put stay in
                    // the map and are still logged below.
                    CleartripUtils.handleException(e);
                }
                // Records the event name before the map is handed to AnalyticsLogger. The separate
                // try keeps a preferences failure from blocking the log call.
                try {
                    PreferencesManager.instance().setLastEventForClevertap(EVENT_AIR_CHARGED);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                AnalyticsLogger.addToLogs(EVENT_AIR_CHARGED, eventProperties, applicationContext);
            }
        }
    }

    /**
     * Interface fields are implicitly public static final, so these work as the fixed values of
     * the journey_type property.
     */
    public interface JOURNEY_TYPE_{
        static String ONE_WAY = "One-Way";
        static String ROUND_TRIP = "RoundTrip";
        static  String MULTICITY = "Multi-city";
    }
}
