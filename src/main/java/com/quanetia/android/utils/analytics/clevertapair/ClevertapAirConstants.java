/*
 * Holds string keys and fixed values for air analytics event data, and picks the booking type
 * reported for a flight booking from the part-pay setting in FlightPrefManager.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ClevertapAirConstants {

    /**
     * Event data keys followed by fixed values; BOOKING_TYPE_FULL and BOOKING_TYPE_HOLD are the
     * only results getBookingTypeForClevertap returns when no patch is applied.
     */
    public static final String SECTOR = "sector";
    public static final String CATEGORY = "category";
    public static final String ORIGIN = "origin";
    public static final String DESTINATION = "destination";
    public static final String PAX_COUNT = "pax_count";
    public static final String DEP_DATE = "departure_date";
    public static final String RETURN_DATE = "return_date";
    public static final String DX = "dx";
    public static final String JOURNEY_TYPE = "journey_type";
    public static final String STATUS = "status";
    public static final String STATUS_CREATED = "created";
    public static final String CREATED_FROM = "created_from";
    public static final String CREATED_FROM_MOBILE_SRP = "mobile_srp";
    public static final String SOURCE = "source";
    public static final String DOMAIN = "domain";
    public static final String ALERT_TYPE = "alert_type";
    public static final String SEARCH_COUNT = "search_count";
    public static final String UNSUBSCRIBE_REASON = "unsubscribe_reason";
    public static final String UNSUBSCRIBE_REASON_USER_UNSUBSCIRBED = "user_unsubcribed";
    public static final String STATUS_UNSUBSCRIBED = "unsubscribed";
    public static final String BOOKING_TYPE_FULL = "full";
    public static final String BOOKING_TYPE_HOLD = "hold";
    public static final String STATUS_SEARCH = "search";


    /**
     * Returns "hold" when FlightPrefManager reports part pay enabled and "full" otherwise; when
     * the io.hansel SDK returns a patch, the patch's result is cast to String and returned
     * instead.
     */
    public static String getBookingTypeForClevertap() {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirConstants.class, "getBookingTypeForClevertap", null);
        String clevertapBookingType = null;
        if (patch != null) {
            clevertapBookingType = (java.lang.String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(ClevertapAirConstants.class)
                    .setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            try {
                // Assigned before the lookup, so if FlightPrefManager throws, the exception is
                // handled and "full" is still returned rather than null.
                clevertapBookingType = BOOKING_TYPE_FULL;
                if (FlightPrefManager.getInstance().isFlightPartPayEnabled()) {
                    clevertapBookingType = BOOKING_TYPE_HOLD;
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
        return clevertapBookingType;
    }

}
