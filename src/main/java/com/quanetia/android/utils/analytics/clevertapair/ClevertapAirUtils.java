/*
 * Builds the strings and the date that describe the current flight search and the chosen flight
 * for analytics events, mostly as comma-separated lists. Each public method first asks
 * HanselCrashReporter for a patch registered under its own name and parameter type; if one exists,
 * the patch's result is returned and the body below is skipped. The date and city methods branch
 * on the SearchCriteria they are given, but for multicity searches they read every leg from the
 * criteria stored in FlightPrefManager. The airline and stop methods read the saved search
 * criteria and the serialized clicked flights from PreferencesManager, and deserialize them on
 * each call. On any exception the methods pass it to CleartripUtils.handleException and return
 * whatever they had built up to that point.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.text.TextUtils;

import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Date;

@HanselInclude
public class ClevertapAirUtils {
    /**
     * Returns the origin of a single search, or the origins of every multicity leg in list order
     * joined by commas; for example, legs BOM to DEL and DEL to BLR give "BOM,DEL". A null
     * argument gives an empty string.
     */
    public static String getOriginCityCodes(SearchCriteria searchCriteria) {
        // The patch is looked up by the literal method name and the parameter type, so renaming
        // the method or changing its signature means updating this lookup to match.
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getOriginCityCodes", SearchCriteria.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            StringBuilder originCityCodes = new StringBuilder();
            try {
                // This check and the multicity check below exclude each other, so at most one
                // branch writes to the builder.
                if (searchCriteria != null && !searchCriteria.isMulticity()) {
                    originCityCodes.append(searchCriteria.getFrom());
                }
                if (searchCriteria != null && searchCriteria.isMulticity()) {
                    // In the multicity case, only the argument's isMulticity flag is used; the
                    // legs themselves come from the criteria FlightPrefManager holds, so that
                    // store must already hold the current multicity search.
                    MulticitySearchcriteria customMultiSearchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
                    if (customMultiSearchCriteria != null) {
                        ArrayList<SearchCriteria> list = customMultiSearchCriteria.getList();
                        // A null leg list, or a null entry in it, throws here; the exception is
                        // caught below and the codes appended so far are returned.
                        for (int i = 0; i < list.size(); i++) {
                            // A comma is added only once the builder has text.
                            // StringBuilder.append writes the text "null" for a null origin, so a
                            // null origin still counts as text and is followed by a comma.
                            if (originCityCodes.length() == 0) {
                                originCityCodes.append(list.get(i).getFrom());
                            } else {
                                originCityCodes.append("," + list.get(i).getFrom());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are only handled here and never rethrown, so callers always get a
                // string, possibly empty or partial.
                CleartripUtils.handleException(e);
            }
            return originCityCodes.toString();
        }
    }

    /**
     * Mirrors getOriginCityCodes but reads the destinations (getTo); for example, legs BOM to DEL
     * and DEL to BLR give "DEL,BLR".
     */
    public static String getDestinationCityCodes(SearchCriteria searchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getDestinationCityCodes", SearchCriteria.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            // Stays empty when the argument is null or when a multicity search has no stored
            // FlightPrefManager criteria.
            StringBuilder desCityCodes = new StringBuilder();
            try {
                if (searchCriteria != null && !searchCriteria.isMulticity()) {
                    desCityCodes.append(searchCriteria.getTo());
                }
                if (searchCriteria != null && searchCriteria.isMulticity()) {
                    // The legs come from FlightPrefManager, as in the origin method, so both lists
                    // line up index by index when they are read from the same stored search.
                    MulticitySearchcriteria customMultiSearchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
                    if (customMultiSearchCriteria != null) {
                        ArrayList<SearchCriteria> list = customMultiSearchCriteria.getList();
                        for (int i = 0; i < list.size(); i++) {
                            // The separator depends on the builder's current length, so an empty
                            // first destination puts no leading comma before the second.
                            if (desCityCodes.length() == 0) {
                                desCityCodes.append(list.get(i).getTo());
                            } else {
                                desCityCodes.append("," + list.get(i).getTo());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches null legs and lists; the destinations collected before the failure are
                // returned.
                CleartripUtils.handleException(e);
            }
            return desCityCodes.toString();
        }
    }

    /**
     * Returns the departure dates as the values DateUtils.convertDateToEpoch produces: one value
     * for a single search, or one per multicity leg joined by commas.
     */
    public static String getDepartureDates(SearchCriteria searchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getDepartureDates", SearchCriteria.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            StringBuilder departureDates = new StringBuilder();
            try {
                if (searchCriteria != null && !searchCriteria.isMulticity()) {
                    // The argument's own departure date is converted only when the search is not
                    // multicity.
                    departureDates.append(DateUtils.convertDateToEpoch(searchCriteria.getDepartDate()));
                }
                if (searchCriteria != null && searchCriteria.isMulticity()) {
                    // Multicity dates are read from the FlightPrefManager copy of the search, not
                    // from the argument.
                    MulticitySearchcriteria customMultiSearchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
                    if (customMultiSearchCriteria != null) {
                        ArrayList<SearchCriteria> list = customMultiSearchCriteria.getList();
                        for (int i = 0; i < list.size(); i++) {
                            // Unlike the city methods, the separator here depends on the loop
                            // index, so every leg after the first is preceded by a comma even when
                            // an earlier value added no text.
                            if (i == 0) {
                                departureDates.append(DateUtils.convertDateToEpoch(list.get(i).getDepartDate()));

                            } else {
                                departureDates.append("," + DateUtils.convertDateToEpoch(list.get(i).getDepartDate()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any conversion or lookup failure ends the loop, and the dates converted so far
                // are returned.
                CleartripUtils.handleException(e);
            }
            return departureDates.toString();
        }
    }

    /**
     * Returns the raw departure Date of a single search, or of the first stored multicity leg, and
     * null when neither can be read.
     */
    public static Date getDateOfJourney(SearchCriteria searchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getDateOfJourney", SearchCriteria.class);
        if (patch != null) {
            return (Date) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            try {
                if (searchCriteria != null && !searchCriteria.isMulticity()) {
                    // Single searches return straight from the try block, so the multicity branch
                    // is never evaluated for them.
                    return searchCriteria.getDepartDate();
                }
                if (searchCriteria != null && searchCriteria.isMulticity()) {
                    MulticitySearchcriteria customMultiSearchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
                    if (customMultiSearchCriteria != null) {
                        ArrayList<SearchCriteria> list = customMultiSearchCriteria.getList();
                        // get(0) on an empty list throws IndexOutOfBoundsException, which is
                        // caught below, so an empty multicity list also yields null.
                        if (list != null && list.get(0) != null) {
                            return list.get(0).getDepartDate();
                        }
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // Reached for a null argument, a missing multicity store, a null list or first leg, or
            // after an exception.
            return null;
        }
    }

    /**
     * Returns the return dates only for searches flagged as round trip that have a return date on
     * the argument; other searches give an empty string.
     */
    public static String getReturnDates(SearchCriteria searchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getReturnDates", SearchCriteria.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            StringBuilder retDates = new StringBuilder();
            try {
                // Single round trips are formatted with localyticDateSlashSeparated, while the
                // multicity branch below uses convertDateToEpoch, so the two cases produce
                // different text formats.
                if (searchCriteria != null && !searchCriteria.isMulticity() && searchCriteria.isRoundTrip() && searchCriteria.getReturnDate() != null) {
                    retDates.append(DateUtils.localyticDateSlashSeparated(searchCriteria.getReturnDate()));
                }
                // The multicity branch needs the argument itself to be round trip with a non-null
                // return date; only after that does it read each stored leg's return date.
                if (searchCriteria != null && searchCriteria.isMulticity() && searchCriteria.isRoundTrip() && searchCriteria.getReturnDate() != null) {
                    MulticitySearchcriteria customMultiSearchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
                    if (customMultiSearchCriteria != null) {
                        ArrayList<SearchCriteria> list = customMultiSearchCriteria.getList();
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                // Each leg's return date is converted as it stands, and the
                                // separator depends on the index, exactly as in getDepartureDates.
                                retDates.append(DateUtils.convertDateToEpoch(list.get(i).getReturnDate()));
                            } else {
                                retDates.append("," + DateUtils.convertDateToEpoch(list.get(i).getReturnDate()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A leg whose return date cannot be converted ends the loop, and the dates built
                // so far are returned.
                CleartripUtils.handleException(e);
            }
            return retDates.toString();
        }
    }

    /**
     * This method helps in calculating all the unique airline names which have been passed in json response
     *
     * @return a string of name separated by ,operator
     */
    public static String getAllAirlineNameForClevertap() {
        // A null parameter-type argument is used for this no-argument method, and the arguments
        // passed to the patch are an empty array.
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getAllAirlineNameForClevertap", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            // The search comes from PreferencesManager, so the result reflects the last saved
            // search and clicked flights. If the saved criteria are null, the isInternational call
            // below throws and an empty string is returned.
            PreferencesManager prefsManager = PreferencesManager.instance();
            SearchCriteria searchCriteria = prefsManager.getSearchCriteria();
            String airways = "";
            try {
                if (searchCriteria.isInternational()) {
                    // For international searches, both directions are read from a single saved
                    // clicked-flight record.
                    InternationalJsonV2Solution clickedFlightDetails = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), InternationalJsonV2Solution.class, "getAllAirlineNameForClevertap");
                    if (clickedFlightDetails != null && clickedFlightDetails.getClickedFlightDetails() != null) {
                        for (int i = 0; i < clickedFlightDetails.getClickedFlightDetails().size(); i++) {
                            Leg leg = clickedFlightDetails.getClickedFlightDetails().get(i);
                            if (!TextUtils.isEmpty(leg.getAc())) {
                                // Duplicates are found with a substring test on the joined string;
                                // for example, once airways is "6E,AI" a later leg with code "AI"
                                // is skipped, as is any code already contained in that text.
                                if (!airways.contains(leg.getAc())) {
                                    if (airways.length() == 0) {
                                        airways = leg.getAc();
                                    } else {
                                        airways = airways + "," + leg.getAc();
                                    }
                                }
                            } else {
                                // Legs with an empty or null airline code are skipped and add no
                                // separator.
                                continue;
                            }
                        }
                    }
                    // Return legs are appended to the same string as the onward legs, so a carrier
                    // flown in both directions appears once.
                    if (clickedFlightDetails != null && clickedFlightDetails.getReturnClickedFlightDetails() != null) {
                        for (int i = 0; i < clickedFlightDetails.getReturnClickedFlightDetails().size(); i++) {
                            Leg leg = clickedFlightDetails.getReturnClickedFlightDetails().get(i);
                            if (!TextUtils.isEmpty(leg.getAc())) {
                                if (!airways.contains(leg.getAc())) {
                                    if (airways.length() == 0) {
                                        airways = leg.getAc();
                                    } else {
                                        airways = airways + "," + leg.getAc();
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                } else {
                    Flight onWardFlight = null;
                    Flight returnFlight = null;
                    // Domestic round trips keep the onward and return selections as separate saved
                    // records; one-way trips use the single clicked-flight record and leave
                    // returnFlight null.
                    if (prefsManager.getSearchCriteria().isRoundTrip()) {
                        onWardFlight = CleartripSerializer.deserialize(prefsManager.getOnWardClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                        returnFlight = CleartripSerializer.deserialize(prefsManager.getReturnClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                    } else {
                        onWardFlight = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), Flight.class, "getAirlineNameForLocalytics");
                    }
                    if (onWardFlight != null) {
                        airways = "";
                        // getLegs() must be non-null; if it is null, the exception is caught and
                        // the text collected so far is returned.
                        for (int i = 0; i < onWardFlight.getLegs().size(); i++) {
                            if (!TextUtils.isEmpty(onWardFlight.getLegs().get(i).getAc())) {
                                // This if has no braces, so the whole if/else below is its body;
                                // any new statement added here must be braced to stay under the
                                // duplicate check.
                                if (!airways.contains(onWardFlight.getLegs().get(i).getAc()))
                                    if (airways.length() == 0) {
                                        airways = onWardFlight.getLegs().get(i).getAc();
                                    } else {
                                        airways = airways + "," + onWardFlight.getLegs().get(i).getAc();
                                    }
                            } else {
                                continue;
                            }
                        }
                    }
                    // Non-null only for domestic round trips, so one-way domestic results hold
                    // onward airlines only.
                    if (returnFlight != null) {
                        for (int i = 0; i < returnFlight.getLegs().size(); i++) {
                            if (!TextUtils.isEmpty(returnFlight.getLegs().get(i).getAc())) {
                                if (!airways.contains(returnFlight.getLegs().get(i).getAc()))
                                    if (airways.length() == 0) {
                                        airways = returnFlight.getLegs().get(i).getAc();
                                    } else {
                                        airways = airways + "," + returnFlight.getLegs().get(i).getAc();
                                    }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Deserialization or data errors end the scan, and the airlines gathered so far
                // are returned.
                CleartripUtils.handleException(e);
            }
            return airways;
        }
    }

    /**
     * Same collection as getAllAirlineNameForClevertap, limited to the onward direction:
     * international onward legs, or the domestic onward or one-way flight.
     */
    public static String getOnwardAirlineNameForClevertap() {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getOnwardAirlineNameForClevertap", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            PreferencesManager prefsManager = PreferencesManager.instance();
            SearchCriteria searchCriteria = prefsManager.getSearchCriteria();
            String airways = "";
            try {
                if (searchCriteria.isInternational()) {
                    // No null check is made on the result here, so a missing or unreadable clicked
                    // flight throws, is caught, and gives an empty string.
                    InternationalJsonV2Solution clickedFlightDetails = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), InternationalJsonV2Solution.class, "getAllAirlineNameForClevertap");
                    // Uses the same substring-based duplicate check as the other airline methods,
                    // keeping codes in the order they are first seen.
                    for (int i = 0; i < clickedFlightDetails.getClickedFlightDetails().size(); i++) {
                        Leg leg = clickedFlightDetails.getClickedFlightDetails().get(i);
                        if (!TextUtils.isEmpty(leg.getAc())) {
                            if (!airways.contains(leg.getAc())) {
                                if (airways.length() == 0) {
                                    airways = leg.getAc();
                                } else {
                                    airways = airways + "," + leg.getAc();
                                }
                            }
                        } else {
                            continue;
                        }
                    }
                } else {
                    Flight onWardFlight = null;
                    // Domestic round trips read the dedicated onward record; one-way trips read
                    // the generic clicked-flight record.
                    if (prefsManager.getSearchCriteria().isRoundTrip()) {
                        onWardFlight = CleartripSerializer.deserialize(prefsManager.getOnWardClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                    } else {
                        onWardFlight = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), Flight.class, "getAirlineNameForLocalytics");
                    }
                    if (onWardFlight != null) {
                        airways = "";
                        for (int i = 0; i < onWardFlight.getLegs().size(); i++) {
                            if (!TextUtils.isEmpty(onWardFlight.getLegs().get(i).getAc())) {
                                // Unbraced if: the nested if/else is its only body.
                                if (!airways.contains(onWardFlight.getLegs().get(i).getAc()))
                                    if (airways.length() == 0) {
                                        airways = onWardFlight.getLegs().get(i).getAc();
                                    } else {
                                        airways = airways + "," + onWardFlight.getLegs().get(i).getAc();
                                    }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures leave the result at whatever was collected before them, often an empty
                // string.
                CleartripUtils.handleException(e);
            }
            return airways;
        }
    }

    /**
     * Collects the distinct airline codes of the return direction only; for one-way domestic
     * searches it returns an empty string.
     */
    public static String getReturnAirlineNameForClevertap() {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getReturnAirlineNameForClevertap", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            PreferencesManager prefsManager = PreferencesManager.instance();
            SearchCriteria searchCriteria = prefsManager.getSearchCriteria();
            String airways = "";
            try {
                if (searchCriteria.isInternational()) {
                    InternationalJsonV2Solution clickedFlightDetails = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), InternationalJsonV2Solution.class, "getAllAirlineNameForClevertap");
                    // A null deserialized solution throws on this call, and the catch below turns
                    // that into an empty result.
                    if (clickedFlightDetails.getReturnClickedFlightDetails() != null) {
                        for (int i = 0; i < clickedFlightDetails.getReturnClickedFlightDetails().size(); i++) {
                            Leg leg = clickedFlightDetails.getReturnClickedFlightDetails().get(i);
                            if (!TextUtils.isEmpty(leg.getAc())) {
                                if (!airways.contains(leg.getAc())) {
                                    if (airways.length() == 0) {
                                        airways = leg.getAc();
                                    } else {
                                        airways = airways + "," + leg.getAc();
                                    }
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                } else {
                    Flight returnFlight = null;
                    // Only round trips read the saved return flight; otherwise returnFlight stays
                    // null and nothing is appended.
                    if (prefsManager.getSearchCriteria().isRoundTrip()) {
                        returnFlight = CleartripSerializer.deserialize(prefsManager.getReturnClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                    }
                    if (returnFlight != null) {
                        airways = "";
                        for (int i = 0; i < returnFlight.getLegs().size(); i++) {
                            if (!TextUtils.isEmpty(returnFlight.getLegs().get(i).getAc())) {
                                // Unbraced if, as in the other methods: the following if/else runs
                                // only when the code is not already in the string.
                                if (!airways.contains(returnFlight.getLegs().get(i).getAc()))
                                    if (airways.length() == 0) {
                                        airways = returnFlight.getLegs().get(i).getAc();
                                    } else {
                                        airways = airways + "," + returnFlight.getLegs().get(i).getAc();
                                    }
                            } else {
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Handled like the other airline methods; the partial or empty string is returned.
                CleartripUtils.handleException(e);
            }
            return airways;
        }
    }

    /**
     * The declared return type is Object, so a patch may return any type; the body below always
     * returns a String.
     */
    public static Object getStopsForFlight(SearchCriteria searchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(ClevertapAirUtils.class, "getStopsForFlight", SearchCriteria.class);
        if (patch != null) {
            return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(ClevertapAirUtils.class)
                    .setArguments(new Object[]{searchCriteria})
                    .toPatchJoinPoint());
        } else {
            PreferencesManager prefsManager = PreferencesManager.instance();
            // The body branches on the criteria saved in PreferencesManager, not on the argument.
            SearchCriteria prefSearchCriteria = prefsManager.getSearchCriteria();
            String stops = "";
            try {
                if (!prefSearchCriteria.isInternational()) {
                    Flight onwardFlight = null;
                    Flight returnFlight = null;
                    if (prefsManager.getSearchCriteria().isRoundTrip()) {
                        onwardFlight = CleartripSerializer.deserialize(prefsManager.getOnWardClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                        returnFlight = CleartripSerializer.deserialize(prefsManager.getReturnClickedFlight(), Flight.class, "getAllAirlineNameForClevertap");
                    } else {
                        onwardFlight = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), Flight.class, "getAirlineNameForLocalytics");
                    }

                    if (onwardFlight != null) {
                        // Domestic stops are taken as the flight's own getStops text.
                        stops = onwardFlight.getStops();
                    }

                    if (returnFlight != null) {
                        // The return value is appended after a comma even when no onward flight
                        // was read; for example, onward "0" and return "1" give "0,1", while a
                        // missing onward flight gives ",1".
                        stops = stops + "," + returnFlight.getStops();
                    }
                } else {
                    // International stops are not read from any stops field: each direction
                    // contributes the number of entries in its clicked-details list.
                    InternationalJsonV2Solution intOnwardFlight = CleartripSerializer.deserialize(prefsManager.getClickedFlight(), InternationalJsonV2Solution.class, "getAllAirlineNameForClevertap");
                    if (intOnwardFlight != null && intOnwardFlight.getClickedFlightDetails() != null) {
                        // For example, an onward list with 2 entries makes stops "2".
                        stops = stops + intOnwardFlight.getClickedFlightDetails().size();
                    }

                    if (intOnwardFlight != null && intOnwardFlight.getReturnClickedFlightDetails() != null && intOnwardFlight.getClickedFlightDetails() != null) {
                        // Appended only when both lists exist; for example, 2 onward and 1 return
                        // entries give "2,1".
                        stops = stops + "," + intOnwardFlight.getReturnClickedFlightDetails().size();
                    }
                }
            } catch (Exception e) {
                // A failed deserialization or a null leg list leaves stops at its value so far.
                CleartripUtils.handleException(e);
            }
            return stops;
        }
    }
}
