/*
 * Narrows lists of Flight results by stop count, departure time slot, operating airline and
 * mixed-carrier itineraries. There are variants for domestic one-way, international one-way and
 * international round-trip results, and the round-trip variants read both getLegs and getRtLegs.
 * Each public method first asks the Hansel SDK for a patch matching its own name and parameter
 * types; when one exists, it returns that patch's result. Otherwise it copies the input into a new
 * ArrayList and removes rejected flights through an iterator, though some guard paths return the
 * input list itself. The time filters share getPreferredTime, which turns slot numbers into
 * "HH:mm:HH:mm" windows, and they gather survivors window by window.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@HanselInclude
public class FilterResultsImpl {
    /**
     * Counts stops as legs minus one, so a flight with one or zero legs counts as non-stop; for
     * example, three legs give two stops. With nonStopOnly false nothing is removed and a copy of
     * the input comes back. The list must not be null, because it is copied before any check runs.
     */
    public static List<Flight> applyStopFilter(List<Flight> list, boolean nonStopOnly) {
        // When the Hansel SDK holds a patch for this exact name and signature (List, boolean), the
        // patch runs with the same arguments, the boolean boxed, and its result replaces
        // everything below. Every method in the class starts the same way.
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyStopFilter", List.class, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, new Boolean(nonStopOnly)}).toPatchJoinPoint());
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (filtered.isEmpty()) {
            return filtered;
        }
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            int stops = iterator.next().getLegs().size();
            if (stops > 1) {
                stops = stops - 1;
            } else {
                stops = 0;
            }
            if (nonStopOnly && stops > 0) {
                iterator.remove();
            }
        }
        return filtered;
    }

    /**
     * Keeps flights whose onward stop count equals one of allowedStops or, when includeMoreStops
     * is set, is above the last entry. Example with allowedStops {0, 2} and includeMoreStops set:
     * 3 stops fails index 0, then at index 1 it is above 2 at the last position, so it stays;
     * without the flag it is removed. Only the last array position gets the open-ended match, so
     * the order of allowedStops matters.
     */
    public static List<Flight> applyInternationalJSONV2OneWayStopsFilter(List<Flight> list, int[] allowedStops, boolean includeMoreStops) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyInternationalJSONV2OneWayStopsFilter", List.class, int[].class, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, allowedStops, new Boolean(includeMoreStops)}).toPatchJoinPoint());
        }
        // Null or empty input, or an empty stop selection, returns the very list passed in rather
        // than a copy.
        if (list == null || list.isEmpty() || allowedStops == null || allowedStops.length == 0) {
            return list;
        }
        List<Flight> filtered = new ArrayList<>(list);
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            int stops = iterator.next().getLegs().size();
            if (stops > 1) {
                stops = stops - 1;
            } else {
                stops = 0;
            }
            // The last allowed value also covers any higher stop count when includeMoreStops is set
            boolean matched = false;
            for (int index = 0; index < allowedStops.length; index++) {
                if (stops == allowedStops[index] || includeMoreStops && index == allowedStops.length - 1 && stops > allowedStops[index]) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                iterator.remove();
            }
        }
        return filtered;
    }

    /**
     * Round-trip version: stops are counted separately for getLegs and getRtLegs, each as legs
     * minus one. A flight stays when both directions match an allowed value, or when one direction
     * matches and the other is at or below some allowed value visited by its loop.
     */
    public static List<Flight> applyInternationalJSONV2TwoWayStopsFilter(List<Flight> list, int[] allowedStops, boolean includeMoreStops) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyInternationalJSONV2TwoWayStopsFilter", List.class, int[].class, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, allowedStops, new Boolean(includeMoreStops)}).toPatchJoinPoint());
        }
        if (list == null || list.isEmpty() || allowedStops == null || allowedStops.length == 0) {
            return list;
        }
        List<Flight> filtered = new ArrayList<>(list);
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            Flight flight = iterator.next();
            int onwardStops = flight.getLegs().size();
            if (onwardStops > 1) {
                onwardStops = onwardStops - 1;
            } else {
                onwardStops = 0;
            }
            int returnStops = flight.getRtLegs().size();
            if (returnStops > 1) {
                returnStops = returnStops - 1;
            } else {
                returnStops = 0;
            }
            // onwardWithin records whether onwardStops is at or below any entry visited; the loop
            // stops at the first exact or open-ended match, so entries after that one are never
            // checked for this flag.
            boolean onwardWithin = false;
            boolean onwardMatched = false;
            for (int index = 0; index < allowedStops.length; index++) {
                if (onwardStops <= allowedStops[index]) {
                    onwardWithin = true;
                }
                if (onwardStops == allowedStops[index] || includeMoreStops && index == allowedStops.length - 1 && onwardStops > allowedStops[index]) {
                    onwardMatched = true;
                    break;
                }
            }
            boolean returnWithin = false;
            boolean returnMatched = false;
            for (int index = 0; index < allowedStops.length; index++) {
                if (returnStops <= allowedStops[index]) {
                    returnWithin = true;
                }
                if (returnStops == allowedStops[index] || includeMoreStops && index == allowedStops.length - 1 && returnStops > allowedStops[index]) {
                    returnMatched = true;
                    break;
                }
            }
            // Example with allowedStops {1} and no includeMoreStops: onward 1 stop and return 0
            // stops gives onwardMatched and returnWithin, so the flight stays. Onward 0 and return
            // 2 gives only onwardWithin, so it is removed. Both directions merely within, such as
            // 0 and 0, is removed as well.
            if (onwardMatched && returnMatched || onwardMatched && returnWithin || onwardWithin && returnMatched) {
                continue;
            }
            iterator.remove();
        }
        return filtered;
    }

    /**
     * Keeps flights whose first leg departs inside any window built from timeSlots. The windows
     * are laid on the date parsed from the first flight's first-leg getDpd. Each flight's own
     * getDpd plus its getDp time ("HH:mm") gives its departure, so a flight dated differently from
     * the first flight falls outside every window. Every flight needs at least one leg.
     */
    public static List<Flight> applyTimeFilter(List<Flight> list, List<Integer> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyTimeFilter", List.class, List.class);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, timeSlots}).toPatchJoinPoint());
        }
        List<Flight> result = new ArrayList<>();
        List<Flight> filtered = new ArrayList<>(list);
        // An empty input returns an empty copy before getPreferredTime is called, so the first
        // flight read at the reference date always exists.
        if (filtered.isEmpty()) {
            return filtered;
        }
        // As soon as a window spans the whole day, the input list itself is returned and flights
        // gathered from earlier windows are discarded. For example, slots {1, 0} give
        // ["00:00:08:00", "00:00:23:59"], so the second window ends the loop with the full list.
        for (String range : getPreferredTime(timeSlots)) {
            // Each window starts from a fresh full copy of the input, so every flight is judged
            // against every window independently, and each window's survivors are appended in
            // window order.
            List<Flight> slotFlights = new ArrayList<>(list);
            if (range.equals("00:00:23:59")) {
                return list;
            }
            // range is "startHour:startMinute:endHour:endMinute"
            String[] bounds = range.split(":");
            String departureDate = slotFlights.get(0).getLegs().get(0).getDpd();
            DateFormat dateFormat = DateUtils.ddMMyyyySlashSeparated;
            Date date = null;
            try {
                date = dateFormat.parse(departureDate);
            } catch (ParseException parseException) {
                CleartripUtils.handleException(parseException);
            }
            // Both bounds sit on the same parsed day, with only their hours and minutes
            // overwritten. The test below removes flights strictly before start or strictly after
            // end, so both bounds are inclusive: window "00:00:12:00" keeps a 12:00 departure and
            // drops one at 12:05.
            Date start = new Date(date.getTime());
            start.setHours(Integer.parseInt(bounds[0]));
            start.setMinutes(Integer.parseInt(bounds[1]));
            Date end = new Date(date.getTime());
            end.setHours(Integer.parseInt(bounds[2]));
            end.setMinutes(Integer.parseInt(bounds[3]));
            Iterator<Flight> iterator = slotFlights.iterator();
            while (iterator.hasNext()) {
                Flight flight = iterator.next();
                String flightDate = flight.getLegs().get(0).getDpd();
                String[] departureTime = flight.getLegs().get(0).getDp().split(":");
                int hours = Integer.parseInt(departureTime[0]);
                int minutes = Integer.parseInt(departureTime[1]);
                try {
                    date = dateFormat.parse(flightDate);
                    date.setHours(hours);
                    date.setMinutes(minutes);
                } catch (ParseException parseException) {
                    CleartripUtils.handleException(parseException);
                }
                if (date.before(start) || date.after(end)) {
                    iterator.remove();
                }
            }
            result.addAll(slotFlights);
        }
        return result;
    }

    /**
     * Keeps flights with at least one onward leg whose getAc is in the selection. Selected codes
     * are upper-cased, but leg codes are looked up as they come, so only the S2 check ignores
     * case. A null or empty selection returns an unfiltered copy.
     */
    public static List<Flight> applyAirlineFilter(List<Flight> list, Set<String> airlines) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyAirlineFilter", List.class, Set.class);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, airlines}).toPatchJoinPoint());
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (filtered.isEmpty() || airlines == null || airlines.size() == 0) {
            return filtered;
        }
        Set<String> upperCaseAirlines = new HashSet<>();
        for (String airline : airlines) {
            upperCaseAirlines.add(airline.toUpperCase());
        }
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            Iterator<Leg> legIterator = iterator.next().getLegs().iterator();
            boolean matched = false;
            while (legIterator.hasNext()) {
                String airlineCode = legIterator.next().getAc();
                // Selecting "9W-K" also keeps flights with S2 legs
                if (upperCaseAirlines.contains(airlineCode) || upperCaseAirlines.contains("9W-K") && airlineCode.equalsIgnoreCase("S2")) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                iterator.remove();
            }
        }
        return filtered;
    }

    /**
     * Round-trip time filter: the onward departure is the first getLegs leg's getDp placed on
     * departDate, and the return departure is the first getRtLegs leg's getDp placed on
     * returnDate. Every pair of onward and return windows is tried. A flight survives a pair only
     * if both times fall inside their windows, with bounds included.
     */
    public static List<Flight> applyInternationalTimeFilterJsonV2(List<Flight> list, Date departDate, Date returnDate, List<Integer> departTimeSlots, List<Integer> returnTimeSlots) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyInternationalTimeFilterJsonV2", List.class, Date.class, Date.class, List.class, List.class);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, departDate, returnDate, departTimeSlots, returnTimeSlots}).toPatchJoinPoint());
        }
        List<Flight> result = new ArrayList<>();
        List<Flight> filtered = new ArrayList<>(list);
        if (filtered.isEmpty()) {
            return filtered;
        }
        List<String> departRanges = getPreferredTime(departTimeSlots);
        List<String> returnRanges = getPreferredTime(returnTimeSlots);
        // The shortcut applies only when both sides select the whole day. If just one side does,
        // its full-day window still takes part in the pairing below, where it accepts any time
        // from 00:00 to 23:59.
        if (departRanges.contains("00:00:23:59") && returnRanges.contains("00:00:23:59")) {
            return list;
        }
        // Example: depart slots {1} and return slots {4, 5} give ["00:00:08:00"] and
        // ["16:00:23:59"], a single pair. A flight leaving at 07:15 and returning at 18:40 is
        // kept; one returning at 15:30 is removed. Survivors of each pair are appended in pair
        // order, each pair starting from a full copy.
        for (String departRange : departRanges) {
            for (String returnRange : returnRanges) {
                List<Flight> slotFlights = new ArrayList<>(list);
                String[] departBounds = departRange.split(":");
                String[] returnBounds = returnRange.split(":");
                // Each bound copies the search date and overwrites only hours and minutes, and
                // each flight time below is built the same way from the same Date. Any seconds
                // carried by departDate or returnDate therefore appear on both sides of the
                // comparison.
                Date departStart = new Date(departDate.getTime());
                departStart.setHours(Integer.parseInt(departBounds[0]));
                departStart.setMinutes(Integer.parseInt(departBounds[1]));
                Date departEnd = new Date(departDate.getTime());
                departEnd.setHours(Integer.parseInt(departBounds[2]));
                departEnd.setMinutes(Integer.parseInt(departBounds[3]));
                Date returnStart = new Date(returnDate.getTime());
                returnStart.setHours(Integer.parseInt(returnBounds[0]));
                returnStart.setMinutes(Integer.parseInt(returnBounds[1]));
                Date returnEnd = new Date(returnDate.getTime());
                returnEnd.setHours(Integer.parseInt(returnBounds[2]));
                returnEnd.setMinutes(Integer.parseInt(returnBounds[3]));
                Iterator<Flight> iterator = slotFlights.iterator();
                while (iterator.hasNext()) {
                    Flight flight = iterator.next();
                    String onwardDeparture = flight.getLegs().get(0).getDp();
                    String returnDeparture = flight.getRtLegs().get(0).getDp();
                    String[] onwardTime = onwardDeparture.split(":");
                    String[] returnTime = returnDeparture.split(":");
                    int onwardHours = Integer.parseInt(onwardTime[0]);
                    int onwardMinutes = Integer.parseInt(onwardTime[1]);
                    Date onwardDate = new Date(departDate.getTime());
                    onwardDate.setHours(onwardHours);
                    onwardDate.setMinutes(onwardMinutes);
                    int returnHours = Integer.parseInt(returnTime[0]);
                    int returnMinutes = Integer.parseInt(returnTime[1]);
                    Date returnFlightDate = new Date(returnDate.getTime());
                    returnFlightDate.setHours(returnHours);
                    returnFlightDate.setMinutes(returnMinutes);
                    if (!onwardDate.before(departStart) && !onwardDate.after(departEnd) && !returnFlightDate.before(returnStart) && !returnFlightDate.after(returnEnd)) {
                        continue;
                    }
                    iterator.remove();
                }
                result.addAll(slotFlights);
            }
        }
        return result;
    }

    /**
     * Removes each flight for which CleartripUtils.isMultipleAirlineDomestic returns true, passing
     * isRoundTrip through. With enabled false, a copy of the input comes back untouched.
     */
    public static List<Flight> applyMultiAirlineFilterDomestic(List<Flight> list, boolean enabled, boolean isRoundTrip) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyMultiAirlineFilterDomestic", List.class, Boolean.TYPE, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, new Boolean(enabled), new Boolean(isRoundTrip)}).toPatchJoinPoint());
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (!enabled) return filtered;
        if (filtered.isEmpty()) {
            return filtered;
        }
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            if (!CleartripUtils.isMultipleAirlineDomestic(iterator.next(), isRoundTrip)) continue;
            iterator.remove();
        }
        return filtered;
    }

    /**
     * Works like the domestic variant, but decides with
     * CleartripUtils.isMultipleAirlineInternationalJsonV2 and takes no trip-type flag.
     */
    public static List<Flight> applyMultiAirlineFilterInternationalJsonV2(List<Flight> list, boolean enabled) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyMultiAirlineFilterInternationalJsonV2", List.class, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, new Boolean(enabled)}).toPatchJoinPoint());
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (!enabled) return filtered;
        if (filtered.isEmpty()) {
            return filtered;
        }
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            if (!CleartripUtils.isMultipleAirlineInternationalJsonV2(iterator.next())) continue;
            iterator.remove();
        }
        return filtered;
    }

    /**
     * checkLegsFirst decides which legs the two passes read. When it is set, onward legs are
     * scanned first and return legs only if none matched. When it is clear, the first pass is
     * skipped and only onward legs are scanned.
     */
    public static List<Flight> applyInternationalAirlineFilterJsonV2(List<Flight> list, Set<String> airlines, boolean checkLegsFirst) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyInternationalAirlineFilterJsonV2", List.class, Set.class, Boolean.TYPE);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, airlines, new Boolean(checkLegsFirst)}).toPatchJoinPoint());
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (filtered.isEmpty()) {
            return filtered;
        }
        if (airlines == null || airlines.size() == 0) {
            return filtered;
        }
        Set<String> upperCaseAirlines = new HashSet<>();
        for (String airline : airlines) {
            upperCaseAirlines.add(airline.toUpperCase());
        }
        // A flight is kept when any onward leg's carrier is selected or, with checkLegsFirst (a
        // round trip), any return leg's, or when "9W-K" is selected and such a leg is S2. Leg
        // codes follow the same upper-case rule as applyAirlineFilter.
        Iterator<Flight> iterator = filtered.iterator();
        while (iterator.hasNext()) {
            Flight flight = iterator.next();
            // remove starts true and flips on the first matching leg. The second pass runs only
            // while it is still true, so a match on an onward leg means the return legs are never
            // read.
            boolean remove = true;
            if (checkLegsFirst) {
                List<Leg> legs = flight.getLegs();
                for (int i = 0; i < legs.size(); ++i) {
                    String airlineCode = legs.get(i).getAc();
                    if (upperCaseAirlines.contains(airlineCode)) {
                        remove = false;
                        break;
                    }
                    if (upperCaseAirlines.contains("9W-K") && airlineCode.equalsIgnoreCase("S2")) {
                        remove = false;
                        break;
                    }
                }
            }
            if (remove) {
                // Each leg's check tests the exact code first, then the "9W-K" and S2 pairing, and
                // stops at the first leg that passes either.
                List<Leg> legs = checkLegsFirst ? flight.getRtLegs() : flight.getLegs();
                for (int i = 0; i < legs.size(); ++i) {
                    String airlineCode = legs.get(i).getAc();
                    if (upperCaseAirlines.contains(airlineCode)) {
                        remove = false;
                        break;
                    }
                    if (upperCaseAirlines.contains("9W-K") && airlineCode.equalsIgnoreCase("S2")) {
                        remove = false;
                        break;
                    }
                }
            }
            if (!remove) continue;
            iterator.remove();
        }
        return filtered;
    }

    /**
     * One-way international time filter: each flight's first-leg getDp is placed on departDate, so
     * the flights' own dates are never read. A null list returns a new empty list, an empty list
     * returns an empty copy, and a full-day window returns the input list itself.
     */
    public static List<Flight> applyInternationalTimeFilterOneWayJsonV2(List<Flight> list, Date departDate, List<Integer> timeSlots) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "applyInternationalTimeFilterOneWayJsonV2", List.class, Date.class, List.class);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list, departDate, timeSlots}).toPatchJoinPoint());
        }
        List<Flight> result = new ArrayList<>();
        if (list == null) {
            return new ArrayList<>();
        }
        List<Flight> filtered = new ArrayList<>(list);
        if (filtered.isEmpty()) return filtered;
        // Example: slots {2, 3, 5} give ["08:00:16:00", "20:00:23:59"]. A 10:20 departure passes
        // the first window and is added once; a 17:00 departure passes neither window.
        for (String range : getPreferredTime(timeSlots)) {
            if (range.equals("00:00:23:59")) {
                return list;
            }
            String[] bounds = range.split(":");
            Date start = new Date(departDate.getTime());
            start.setHours(Integer.parseInt(bounds[0]));
            start.setMinutes(Integer.parseInt(bounds[1]));
            Date end = new Date(departDate.getTime());
            end.setHours(Integer.parseInt(bounds[2]));
            end.setMinutes(Integer.parseInt(bounds[3]));
            List<Flight> slotFlights = new ArrayList<>(list);
            Iterator<Flight> iterator = slotFlights.iterator();
            while (iterator.hasNext()) {
                String[] departureTime = iterator.next().getLegs().get(0).getDp().split(":");
                int hours = Integer.parseInt(departureTime[0]);
                int minutes = Integer.parseInt(departureTime[1]);
                Date departure = new Date(departDate.getTime());
                departure.setHours(hours);
                departure.setMinutes(minutes);
                if (!departure.before(start) && !departure.after(end)) continue;
                iterator.remove();
            }
            result.addAll(slotFlights);
        }
        return result;
    }

    // Maps selected time slots (0 = any, 1..5 = parts of the day) to "HH:mm:HH:mm" ranges, merging adjacent slots
    private static List<String> getPreferredTime(List<Integer> list) {
        Patch patch = HanselCrashReporter.getPatch(FilterResultsImpl.class, "getPreferredTime", List.class);
        if (patch != null) {
            return (List<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FilterResultsImpl.class).setArguments(new Object[]{list}).toPatchJoinPoint());
        }
        // Every combination check below tests remaining, so slots already covered by a wider
        // range are not used again. For example, slots {1, 2, 3} yield only "00:00:16:00".
        List<Integer> remaining = new ArrayList<>(list);
        List<String> ranges = new ArrayList<>();
        // range is the fallback string. It stays the full day unless a leftover slot below
        // reassigns it, and an empty result receives it.
        String range = "00:00:23:59";
        // All five part-of-day slots collapse into one full-day window, and clearing remaining
        // leaves nothing for the checks below, including any slot 0.
        if (list.contains(1) && list.contains(2) && list.contains(3) && list.contains(4) && list.contains(5)) {
            ranges.add("00:00:23:59");
            remaining.clear();
        }
        // Runs that start at slot 1 are tried longest first, so {1, 2, 3, 4} is caught before its
        // shorter prefixes.
        if (remaining.contains(1) && remaining.contains(2) && remaining.contains(3) && remaining.contains(4)) {
            ranges.add("00:00:20:00");
            remaining.remove(new Integer(1));
            remaining.remove(new Integer(2));
            remaining.remove(new Integer(3));
            remaining.remove(new Integer(4));
        }
        if (remaining.contains(1) && remaining.contains(2) && remaining.contains(3)) {
            ranges.add("00:00:16:00");
            remaining.remove(new Integer(1));
            remaining.remove(new Integer(2));
            remaining.remove(new Integer(3));
        }
        if (remaining.contains(1) && remaining.contains(2)) {
            ranges.add("00:00:12:00");
            remaining.remove(new Integer(1));
            remaining.remove(new Integer(2));
        }
        // After the runs from slot 1, the checks move to runs starting at slot 2, then 3, then 4,
        // each longest first. A run needs every slot in it, so {2, 4} forms no run and both stay
        // as single slots.
        if (remaining.contains(2) && remaining.contains(3) && remaining.contains(4) && remaining.contains(5)) {
            ranges.add("08:00:23:59");
            remaining.remove(new Integer(2));
            remaining.remove(new Integer(3));
            remaining.remove(new Integer(4));
            remaining.remove(new Integer(5));
        }
        if (remaining.contains(2) && remaining.contains(3) && remaining.contains(4)) {
            ranges.add("08:00:20:00");
            remaining.remove(new Integer(2));
            remaining.remove(new Integer(3));
            remaining.remove(new Integer(4));
        }
        if (remaining.contains(2) && remaining.contains(3)) {
            ranges.add("08:00:16:00");
            remaining.remove(new Integer(2));
            remaining.remove(new Integer(3));
        }
        if (remaining.contains(3) && remaining.contains(4) && remaining.contains(5)) {
            ranges.add("12:00:23:59");
            remaining.remove(new Integer(3));
            remaining.remove(new Integer(4));
            remaining.remove(new Integer(5));
        }
        if (remaining.contains(3) && remaining.contains(4)) {
            ranges.add("12:00:20:00");
            remaining.remove(new Integer(3));
            remaining.remove(new Integer(4));
        }
        // The last combination is the evening pair; slot 5 alone is never merged with anything but
        // slot 4 or the longer runs above.
        if (remaining.contains(4) && remaining.contains(5)) {
            ranges.add("16:00:23:59");
            remaining.remove(new Integer(4));
            remaining.remove(new Integer(5));
        }
        // Leftover slots map one by one to their own window, in the order they appear in the
        // input, with 0 mapping to the full day. A value outside 0 to 5 adds range unchanged.
        // Duplicates are removed one occurrence at a time, so {1, 1, 2} gives "00:00:12:00" and
        // then "00:00:08:00".
        for (Integer slot : remaining) {
            int n = slot;
            if (n == 0) {
                range = "00:00:23:59";
            } else if (n == 1) {
                range = "00:00:08:00";
            } else if (n == 2) {
                range = "08:00:12:00";
            } else if (n == 3) {
                range = "12:00:16:00";
            } else if (n == 4) {
                range = "16:00:20:00";
            } else if (n == 5) {
                range = "20:00:23:59";
            }
            ranges.add(range);
        }
        // An empty slot list leaves ranges empty, so the full-day fallback is added. The one-way
        // callers then return their input list unfiltered.
        if (ranges.isEmpty()) {
            ranges.add(range);
        }
        return ranges;
    }
}
