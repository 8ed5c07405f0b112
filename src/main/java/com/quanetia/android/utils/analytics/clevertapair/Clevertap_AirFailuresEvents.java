/*
 * Logs "Air_Failures" analytics events for several kinds of flight booking failure: the ss1, ss2
 * and ss3 steps, payment, search, coupon and other errors. Each public method has the same shape.
 * If HanselCrashReporter has a patch registered for the method, the patch gets the same arguments
 * and the body is skipped. Otherwise the method starts from getCommonValues, adds the same nine
 * failure, payment, fare and error_code keys (null where a value does not apply), records
 * "Air_Failures" as the last event and hands the map to AnalyticsLogger. The enabled check sits
 * inside the try, so a disabled flag or an exception still leads to the last-event record and a
 * log call, with an empty or partial map.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.AnalyticsLogger;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class Clevertap_AirFailuresEvents {

    /**
     * Values for journey_type. getCommonValues reads this class's own copy, not the one in
     * ClevertapAir_ChargedEvent.
     */
    public interface JOURNEY_TYPE_{
        static String ONE_WAY = "One-Way";
        static String ROUND_TRIP = "RoundTrip";
        static  String MULTICITY = "Multi-city";
    }
    /**
     * Logs a fare-related failure at step ss1 or ss2, with both fares and their difference.
     */
    public static void addSS1SS2Events(boolean isSS1,SearchCriteria searchCriteria,boolean isHighPrice,int currentFare,int newFare,String error_code,Context context){
        // Primitive parameters are listed as boolean.class and int.class. On the patch path they
        // are boxed with valueOf, in the same order as the signature.
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "addSS1SS2Events", new Class[]{boolean.class, SearchCriteria.class, boolean.class, int.class, int.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{Boolean.valueOf(isSS1), searchCriteria, Boolean.valueOf(isHighPrice), Integer.valueOf(currentFare), Integer.valueOf(newFare), error_code, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();
            try {
                // The common keys go in first. The cast to SimpleArrayMap selects that class's
                // putAll overload for the ArrayMap that getCommonValues returns.
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    // isSS1 chooses between the ss1 and ss2 labels, and isHighPrice changes only
                    // failure_reason. For example, isSS1=false with isHighPrice=true gives "ss2 -
                    // highprice".
                    if(isSS1){
                            eventProperties.put("failure_type","ss1");
                        eventProperties.put("failure_value","ss1");

                        if (isHighPrice)
                            eventProperties.put("failure_reason","ss1 - highprice");
                        else
                            eventProperties.put("failure_reason",", ss1 - low price");


                    }else{//ss2 failure instance
                        eventProperties.put("failure_type","ss2");
                        eventProperties.put("failure_value","ss2");
                        if (isHighPrice)
                            eventProperties.put("failure_reason","ss2 - highprice");
                        else
                            eventProperties.put("failure_reason",", ss2 - low price");
                    }

                    // This event has no payment details, so both keys are stored as null. The
                    // event still carries the same keys as the ss3 and payment events.
                    eventProperties.put("payment_gateway",null);
                    eventProperties.put("payment_method",null);

                    eventProperties.put("current_fare",currentFare);
                    eventProperties.put("new_fare",newFare);
                    // fare_diff is current minus new, stored as a String; 5000 and 5400 give
                    // "-400". current_fare and new_fare stay Integer values, and the int
                    // subtraction wraps around for extreme inputs.
                    eventProperties.put("fare_diff",""+(currentFare-newFare));

                    eventProperties.put("error_code",error_code);
                }
            }catch (Exception ex){
                // Catches failures from the flag check, from getCommonValues or from the puts.
                // Whatever is already in the map is still logged below.
                CleartripUtils.handleException(ex);
            }
            try {
                // Runs even when the flag is off, so every call that gets this far updates the
                // last-event record.
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            // Called unconditionally, including with an empty map when the flag is off or the
            // first step threw.
            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);
        }
    }

    /**
     * Logs an ss3 failure. Unlike ss1 and ss2, it also records the payment gateway and payment
     * method.
     */
    public static void addSS3Events(SearchCriteria searchCriteria,boolean isHighPrice,String payment_gateway,String payment_method,int currentFare,int newFare,String error_code,Context context){
        // The looked-up types must match the signature exactly: SearchCriteria, boolean, two
        // Strings, two ints, String, Context.
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "addSS3Events", new Class[]{SearchCriteria.class, boolean.class, String.class, String.class, int.class, int.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria, Boolean.valueOf(isHighPrice), payment_gateway, payment_method, Integer.valueOf(currentFare), Integer.valueOf(newFare), error_code, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();
            try {
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    // ss3 events carry the gateway and method strings the caller passed in,
                    // whereas ss1/ss2 events store null for both.
                    eventProperties.put("failure_type","ss3");
                    eventProperties.put("failure_value","ss3");
                    if (isHighPrice)
                        eventProperties.put("failure_reason","ss3 - highprice");
                    else
                        eventProperties.put("failure_reason",", ss3 - low price");

                    if (isHighPrice)
                        eventProperties.put("failure_reason","ss3 - highprice");
                    else
                        eventProperties.put("failure_reason",", ss3 - low price");

                    eventProperties.put("payment_gateway",payment_gateway);
                    eventProperties.put("payment_method",payment_method);

                    eventProperties.put("current_fare",currentFare);
                    eventProperties.put("new_fare",newFare);
                    // Same String-valued difference as in addSS1SS2Events; 3000 and 2800 give
                    // "200".
                    eventProperties.put("fare_diff",""+(currentFare-newFare));

                    eventProperties.put("error_code",error_code);

                }

            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }

            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);
        }
    }

    /**
     * Logs a payment failure. failure_value is fixed to "payment failure", the caller supplies the
     * reason, and only current_fare carries a fare.
     */
    public static void logPaymentFailure(SearchCriteria searchCriteria, String failureReason, String payment_gateway, String payment_method, int currentFare, String error_code, Context context){
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "logPaymentFailure", new Class[]{SearchCriteria.class, String.class, String.class, String.class, int.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria, failureReason, payment_gateway, payment_method, Integer.valueOf(currentFare), error_code, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();

            try {
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    eventProperties.put("failure_type","payment");
                    eventProperties.put("failure_value","payment failure");
                    eventProperties.put("failure_reason",failureReason);
                    eventProperties.put("payment_gateway",payment_gateway);
                    eventProperties.put("payment_method",payment_method);



                    eventProperties.put("current_fare",currentFare);
                    // new_fare and fare_diff are null because only one fare is passed in.
                    eventProperties.put("new_fare",null);
                    eventProperties.put("fare_diff",null);

                    eventProperties.put("error_code",error_code);

                }
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }

            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);
        }
    }

    /**
     * Logs a search failure, with failure_value "sector" and no payment or fare data.
     */
    public static void logAirSearchFailure(SearchCriteria searchCriteria, String failureReason, String errorCode, Context context) {
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "logAirSearchFailure", new Class[]{SearchCriteria.class, String.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria, failureReason, errorCode, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();

            try {
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    eventProperties.put("failure_type","search");
                    eventProperties.put("failure_value","sector");
                    eventProperties.put("failure_reason",failureReason);
                    eventProperties.put("payment_gateway",null);
                    eventProperties.put("payment_method",null);

                    // The three fare keys are present but hold null, so the event keeps the same
                    // key set as the other failure events.
                    eventProperties.put("current_fare",null);
                    eventProperties.put("new_fare",null);
                    eventProperties.put("fare_diff",null);

                    eventProperties.put("error_code",errorCode);

                }
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }

            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);
        }
    }

    /**
     * Logs a coupon failure, using the coupon code as failure_value.
     */
    public static void logCouponFailure(SearchCriteria searchCriteria,String couponCode,String failureReason,String errorCode,Context context) {
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "logCouponFailure", new Class[]{SearchCriteria.class, String.class, String.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria, couponCode, failureReason, errorCode, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();

            try {
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    eventProperties.put("failure_type","coupon_failure");
                    // couponCode is stored as given, so a null or empty code is logged as it is.
                    eventProperties.put("failure_value",couponCode);
                    eventProperties.put("failure_reason",failureReason);
                    eventProperties.put("payment_gateway",null);
                    eventProperties.put("payment_method",null);

                    eventProperties.put("current_fare",null);
                    eventProperties.put("new_fare",null);
                    eventProperties.put("fare_diff",null);

                    eventProperties.put("error_code",errorCode);

                }
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }

            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);        }
    }

    /**
     * Logs a generic error for a page. currentFare arrives as a String, so current_fare here is a
     * String rather than the Integer the ss and payment methods store.
     */
    public static void logOtherFailure(SearchCriteria searchCriteria,String pageName,String failureReason,String currentFare,String errorCode,Context context) {
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "logOtherFailure", new Class[]{SearchCriteria.class, String.class, String.class, String.class, String.class, Context.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria, pageName, failureReason, currentFare, errorCode, context}).toPatchJoinPoint());
        } else {
            ArrayMap<String, Object> eventProperties = new ArrayMap<>();

            try {
                if(PropertyUtil.isClevertapAirEnabled(context)) {
                    //Getting common values
                    eventProperties.putAll((SimpleArrayMap<String, Object>) getCommonValues(searchCriteria));

                    eventProperties.put("failure_type","error" );
                    // pageName fills failure_value, the slot that names the failing step in the
                    // other methods.
                    eventProperties.put("failure_value",pageName);
                    eventProperties.put("failure_reason",failureReason);
                    eventProperties.put("payment_gateway",null);
                    eventProperties.put("payment_method",null);

                    eventProperties.put("current_fare",currentFare);
                    eventProperties.put("new_fare",null);
                    eventProperties.put("fare_diff",null);

                    eventProperties.put("error_code",errorCode);

                }
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Failures");
            }catch (Exception ex){
                CleartripUtils.handleException(ex);
            }

            AnalyticsLogger.addToLogs("Air_Failures", eventProperties, context);
        }
    }

    /**
     * Builds the keys shared by every failure event from the stored search id, the search criteria
     * and the login state. A registered patch can replace this too, and the patch's result is cast
     * to ArrayMap.
     */
    private static ArrayMap<String,Object> getCommonValues(SearchCriteria searchCriteria){
        Patch patch = HanselCrashReporter.getPatch(Clevertap_AirFailuresEvents.class, "getCommonValues", new Class[]{SearchCriteria.class});
        if (patch != null) {
            return (ArrayMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(Clevertap_AirFailuresEvents.class).setArguments(new Object[]{searchCriteria}).toPatchJoinPoint());
        }
        ArrayMap<String, Object> eventProperties = new ArrayMap<>();

        try {
            // search_id comes from PreferencesManager, not from searchCriteria, so it holds
            // whatever id is stored there at call time.
            eventProperties.put("search_id", PreferencesManager.instance().getSid());
            // origin and destination are the raw getFrom/getTo values, and the passenger count
            // uses the key "pax". ClevertapAir_ChargedEvent instead uses ClevertapAirUtils city
            // codes and the key pax_count.
            eventProperties.put("origin",searchCriteria.getFrom());
            eventProperties.put("destination",searchCriteria.getTo());
            eventProperties.put("pax",searchCriteria.getPaxCount());

            // The first true predicate wins. If none is true, journey_type is absent, and dom_intl
            // below follows the same rule.
            if(searchCriteria.isOneWay()){
                eventProperties.put("journey_type",JOURNEY_TYPE_.ONE_WAY);
            }else if(searchCriteria.isRoundTrip()){
                eventProperties.put("journey_type",JOURNEY_TYPE_.ROUND_TRIP);
            }else if(searchCriteria.isMulticity()){
                eventProperties.put("journey_type",JOURNEY_TYPE_.MULTICITY);
            }

            if (searchCriteria.isDomestic()) {
                eventProperties.put("dom_intl", "domestic");
            } else if (searchCriteria.isInternational()) {
                eventProperties.put("dom_intl", "international");
            }

            // Login state is stored as the string "yes" or "no", not as a boolean.
            if(PreferencesManager.instance().getUserLoggedStatus() )
                eventProperties.put("is_logged_in", "yes");
            else
                eventProperties.put("is_logged_in", "no");

            eventProperties.put("source","mobile");


        } catch (Exception ex) {
            // An exception, for example from a null searchCriteria, is reported here and the
            // partly filled map is still returned. On this path callers therefore always get a
            // non-null map.
            CleartripUtils.handleException(ex);
        }
        return eventProperties;
    }
}
