/*
 * Records "Air_Book" booking analytics in two steps. First, saveClevertapEventToPreferences builds
 * a map of itinerary, fare, payment and session fields and stores it in the FlightPrefManager
 * singleton. Later, one of three add methods reads that stored map back, stamps booking_type,
 * price-lock fields and the trip id, records "Air_Book" as the last event, and hands the map to
 * AnalyticsLogger. The save step must therefore run before any add call for the event to carry
 * booking details. Every method lets a Hansel patch replace its body, and only the add methods
 * check the Clevertap air flag.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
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
public class CleverTap_AirBookEvents {

    /**
     * Values for the booking_type key, one for each add method.
     */
    public interface BOOKING_TYPE {
        String CONFIRMED_BOOKING = "confirmed_booking";
        String HOLD_CONFIRMATION = "hold_confirmation";
        String HOLD_BOOKING = "hold_booking";
    }

    /**
     * Written as price_lock_fee for confirmed bookings, which have no price lock.
     */
    private static final String NA = "n/a";

    /**
     * Labels for journey_type; they are the same strings the save method writes as literals.
     */
    public interface JOURNEY_TYPE_ {
        String ONE_WAY = "One-Way";
        String ROUND_TRIP = "RoundTrip";
        String MULTICITY = "Multi-city";
    }

    /**
     * Sends the stored booking map as a confirmed booking; it sets price_lock_fee to "n/a" and
     * adds no expiry date.
     */
    public static void addConfirmedBookingEventToClevertap(SearchCriteria searchCriteria, String tripId, Context context) {

        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTap_AirBookEvents.class, "addConfirmedBookingEventToClevertap",
                SearchCriteria.class, String.class, Context.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_AirBookEvents.class)
                    .setArguments(new Object[]{searchCriteria, tripId, context}).toPatchJoinPoint());
            return;
        }

        ArrayMap<String, Object> clevertapAirMap = new ArrayMap<>();

        if (PropertyUtil.isClevertapAirEnabled(context)) {
            try {
                // Replaces the empty map with the one saved earlier; if this call throws, the
                // empty map is what gets sent.
                clevertapAirMap = FlightPrefManager.getInstance().getCleverTapAirBookData();

                clevertapAirMap.put("booking_type", BOOKING_TYPE.CONFIRMED_BOOKING);
                clevertapAirMap.put("price_lock_fee", NA);

                clevertapAirMap.put("trip_id", tripId);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Book");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // Sent even when reading or filling the map failed, with whatever the map holds at
            // that point.
            AnalyticsLogger.addToLogs("Air_Book", clevertapAirMap, context);

        }
    }

    /**
     * Sends the stored booking map as a hold, with the caller's price-lock fee and expiry date
     * passed through as given.
     */
    public static void addHoldBookingEventToClevertap(SearchCriteria searchCriteria, String tripId, Context context,
                                                      String priceLockFee, String priceLockExpDate) {

        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTap_AirBookEvents.class, "addHoldBookingEventToClevertap",
                SearchCriteria.class, String.class, Context.class, String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_AirBookEvents.class)
                    .setArguments(new Object[]{searchCriteria, tripId, context, priceLockFee, priceLockExpDate})
                    .toPatchJoinPoint());
            return;
        }

        ArrayMap<String, Object> clevertapAirMap = new ArrayMap<>();

        if (PropertyUtil.isClevertapAirEnabled(context)) {

            try {
                clevertapAirMap = FlightPrefManager.getInstance().getCleverTapAirBookData();

                clevertapAirMap.put("booking_type", BOOKING_TYPE.HOLD_BOOKING);
                clevertapAirMap.put("price_lock_fee", priceLockFee);
                clevertapAirMap.put("price_lock_exp_date", priceLockExpDate);

                clevertapAirMap.put("trip_id", tripId);

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Writes the map's contents to the log under the "Air_Book" tag before the event is
            // sent.
            Logger.log("Air_Book", clevertapAirMap.toString());
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Book");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            AnalyticsLogger.addToLogs("Air_Book", clevertapAirMap, context);
        }
    }


    /**
     * Builds and sends a hold-confirmation map from the stored booking fields plus the price-lock details,
     * and records "Air_Book" as the last event.
     */
    public static void addHoldConfirmationEventToClevertap(SearchCriteria searchCriteria, String tripId, Context context,
                                                           String priceLockFee, String priceLockExpDate) {

        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTap_AirBookEvents.class, "addHoldConfirmationEventToClevertap",
                SearchCriteria.class, String.class, Context.class, String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_AirBookEvents.class)
                    .setArguments(new Object[]{searchCriteria, tripId, context, priceLockFee, priceLockExpDate})
                    .toPatchJoinPoint());
            return;
        }

        ArrayMap<String, Object> clevertapAirMap = new ArrayMap<>();

        if (PropertyUtil.isClevertapAirEnabled(context)) {
            try {
                clevertapAirMap = FlightPrefManager.getInstance().getCleverTapAirBookData();

                // Differs from the hold event only in booking_type, and in logging the map under
                // the "CHECK" tag after the last event is recorded.
                clevertapAirMap.put("booking_type", BOOKING_TYPE.HOLD_CONFIRMATION);
                clevertapAirMap.put("price_lock_fee", priceLockFee);
                clevertapAirMap.put("price_lock_exp_date", priceLockExpDate);

                clevertapAirMap.put("trip_id", tripId);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            try {
                PreferencesManager.instance().setLastEventForClevertap("Air_Book");
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            Logger.log("CHECK", clevertapAirMap.toString());
            AnalyticsLogger.addToLogs("Air_Book", clevertapAirMap, context);


        }
    }

    /**
     * Builds the booking map from the search, the payment and the price, and stores it for the add
     * methods. There is no flag check here, so the map is stored even when sending is off. Any
     * exception, including a null argument, skips the store, so later add calls read whatever was
     * stored before.
     */
    public static void saveClevertapEventToPreferences(SearchCriteria searchCriteria, PaymentObject paymentObject,
                                                       FlightPriceEntity priceEntity ,String convenienceFee) {
        // A Hansel patch, when present, replaces this method's body
        Patch patch = HanselCrashReporter.getPatch(CleverTap_AirBookEvents.class, "saveClevertapEventToPreferences",
                SearchCriteria.class, PaymentObject.class, FlightPriceEntity.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleverTap_AirBookEvents.class)
                    .setArguments(new Object[]{searchCriteria, paymentObject, priceEntity, convenienceFee})
                    .toPatchJoinPoint());
            return;
        }

        ArrayMap<String, Object> clevertapAirMap = new ArrayMap<>();

        try {

            // Checked in this order, so the first true test wins; a search matching none of the
            // three gets no journey_type key.
            if (searchCriteria.isOneWay()) {
                clevertapAirMap.put("journey_type", "One-Way");
            } else if (searchCriteria.isRoundTrip()) {
                clevertapAirMap.put("journey_type", "RoundTrip");
            } else if (searchCriteria.isMulticity()) {
                clevertapAirMap.put("journey_type", "Multi-city");
            }

            // dom_intl is omitted when the search is neither domestic nor international.
            if (searchCriteria.isDomestic()) {
                clevertapAirMap.put("dom_intl", "domestic");
            } else if (searchCriteria.isInternational()) {
                clevertapAirMap.put("dom_intl", "international");
            }

            clevertapAirMap.put("origin", ClevertapAirUtils.getOriginCityCodes(searchCriteria));
            clevertapAirMap.put("destination", ClevertapAirUtils.getDestinationCityCodes(searchCriteria));
            clevertapAirMap.put("stops", ClevertapAirUtils.getStopsForFlight(searchCriteria));
            clevertapAirMap.put("departure_date", ClevertapAirUtils.getDepartureDates(searchCriteria));
            // return_date is added only for round trips; the origin, destination, stop and date
            // values come from ClevertapAirUtils.
            if (searchCriteria.isRoundTrip()) {
                clevertapAirMap.put("return_date", ClevertapAirUtils.getReturnDates(searchCriteria));
            }

            // Same dx as in the alert events: the night-count helper from the current time to
            // departure.
            clevertapAirMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));
            clevertapAirMap.put("pax_count", searchCriteria.getPaxCount());
            clevertapAirMap.put("adult_count", searchCriteria.getAdults());
            clevertapAirMap.put("child_count", searchCriteria.getChildren());
            clevertapAirMap.put("infant_count", searchCriteria.getInfants());
            clevertapAirMap.put("travel_class", searchCriteria.getTravellClass());
            // The airline names are read from ClevertapAirUtils with no argument, not from
            // searchCriteria.
            clevertapAirMap.put("airline_onward", ClevertapAirUtils.getOnwardAirlineNameForClevertap());
            clevertapAirMap.put("airline_return", ClevertapAirUtils.getReturnAirlineNameForClevertap());

            clevertapAirMap.put("base_yq", priceEntity.getBasePrice());
            clevertapAirMap.put("convenience_fee", convenienceFee);
            clevertapAirMap.put("total_amount", priceEntity.getTotalPrice());
            clevertapAirMap.put("discount", priceEntity.getDiscount());

            // The cashback keys are always present with empty values.
            clevertapAirMap.put("cashback_instant", "");
            clevertapAirMap.put("cashback_wallet", "");

            // Maps the payment mode case-insensitively: C to CC, NB to NB, WT to CW, TW to TW. Any
            // other non-null mode gives an empty string, and a null mode leaves payment_mode out.
            if (paymentObject.getPaymentMode() != null) {
                String paymentMode = "";
                if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
                    paymentMode = "CC";
                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
                    paymentMode = "NB";
                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
                    paymentMode = "CW";
                } else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
                    paymentMode = "TW";
                }
                clevertapAirMap.put("payment_mode", paymentMode);
            }

            // The coupon code is put as returned, which may be null.
            clevertapAirMap.put("coupon_code", paymentObject.getCouponCode());

            if (PreferencesManager.instance().getUserLoggedStatus()) {
                clevertapAirMap.put("is_logged_in", "yes");
            } else {
                clevertapAirMap.put("is_logged_in", "no");
            }

            clevertapAirMap.put("flight_index", PreferencesManager.instance().getFlightUIIndex());
            clevertapAirMap.put("domain", PreferencesManager.instance().getDomain());
            // This raw isExpressway() value is overwritten below by "yes" or "no".
            clevertapAirMap.put("expressway_booking", PreferencesManager.instance().isExpressway());

            // origin, destination, pax_count, dx and domain are put again with the same calls.
            // ArrayMap.put replaces existing values, so the later values win; dx is recomputed
            // against a fresh current time.
            clevertapAirMap.put("origin", ClevertapAirUtils.getOriginCityCodes(searchCriteria));
            clevertapAirMap.put("destination", ClevertapAirUtils.getDestinationCityCodes(searchCriteria));
            clevertapAirMap.put("airline", ClevertapAirUtils.getAllAirlineNameForClevertap());

            clevertapAirMap.put("pax_count", searchCriteria.getPaxCount());

            clevertapAirMap.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), searchCriteria.getDepartDate()));

            clevertapAirMap.put("domain", PreferencesManager.instance().getDomain());

            // The final expressway_booking is the string "yes" or "no", replacing the raw value
            // put earlier.
            if (PreferencesManager.instance().isExpressway()) {
                clevertapAirMap.put("expressway_booking", "yes");
            } else {
                clevertapAirMap.put("expressway_booking", "no");
            }

            // Reached only when every step above succeeded; the add methods read this map back via
            // getCleverTapAirBookData.
            FlightPrefManager.getInstance().setCleverTapAirBookData(clevertapAirMap);
        } catch (Exception c) {
            CleartripUtils.handleException(c);
        }
    }
}
