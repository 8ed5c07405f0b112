/*
 * Converts parsed fare and leg maps into Flight lists, and resets traveller and meal or baggage
 * fields on a StoreData. In the domestic path, getFlightList sends each content's default fare and
 * its splrt fares through checkDfdAndAddFlightToList to addToFlightResults. That method groups
 * flights by an id built from the fare key, the leg fk values and an hbag mark, and only the first
 * flight of each group goes into the returned list. convertFkToLegVariables fills each leg from
 * its fk, and within one call the filled legs are cached so each is parsed once. The international
 * path attaches onward and return legs directly, with no grouping.
 */
package com.quanetia.android.utils;

import android.text.TextUtils;

import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.ContentWithFareMapping;
import com.quanetia.android.model.flights.jsonv2.IntlContentWithFareMapping;
import com.quanetia.android.model.flights.jsonv3.Fare;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 *  common functions used in converting json to java objects
 */
@HanselInclude
public class CleartripFlightUtilsJsonV3 {

    public static void addToFlightResults(Map<String, Map<String, Flight>> uniqueFlightList
            , String fareKey
            , Map<String, Leg> mappedLegs
            , Map<String, Leg> legList
            , List<Flight> flightList
            , Flight f
            , ContentWithFareMapping content
            , boolean isHbag) {
        List<Leg> currentLegList = new ArrayList<>();
        // The id is the fare key followed by each leg fk plus "$". Fare "F1" with legs "A" and "B"
        // gives "F1A$B$", or "F1A$B$HBAG$" for hbag, so hbag flights never join a plain group.
        StringBuilder uid = new StringBuilder(content.getFare());
        for (String c : content.getContent()) {
            Leg l ;
            // The cache holds only legs that have already been converted, so a leg shared by
            // several contents is parsed once.
            if (mappedLegs.containsKey(c)) {
                l = mappedLegs.get(c);
            } else {
                l = legList.get(c);
                l = convertFkToLegVariables(l);
                mappedLegs.put(c, l);
            }
            uid.append(l.getFk() + "$");
            currentLegList.add(l);
        }
        if (isHbag) {
            uid.append("HBAG" + "$");
        }

        f.setFlightUniqueID(uid.toString());
        f.setLegs(currentLegList);
        f.setisHbag(isHbag);
        Map<String, Flight> splrtRelationMap = null;
        // For a repeated id, f is recorded only in its group and takes op from the price of the
        // group's "dfd" flight. A new id starts a group, sets op to f's own price and adds f to
        // the list.
        if (uniqueFlightList.containsKey(uid.toString())) {
            splrtRelationMap = uniqueFlightList.get(uid.toString());
            if (splrtRelationMap.containsKey("dfd")) {
                f.setOp(splrtRelationMap.get("dfd").getPr());
            }
        } else {
            splrtRelationMap = new HashMap<>();
            f.setOp(f.getPr());
            flightList.add(f);
        }
        splrtRelationMap.put(fareKey, f);
        uniqueFlightList.put(uid.toString(), splrtRelationMap);
    }

    /**
     * Splits fk on "_" and reads the parts from the end. The fourth-from-last part is the
     * dash-joined code, the third-from-last is a ddMMyyyy date stored in dpd as dd/MM/yyyy, and
     * the second-from-last becomes dp. The fk needs at least four parts, and the leg is changed in
     * place.
     */
    public static Leg convertFkToLegVariables(Leg l) {

        String[] fks = l.getFk().split("_");
        l.setDp(fks[fks.length - 2]);
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        try {
            // If parsing fails, dpd keeps its earlier value and the remaining fields are still
            // set.
            l.setDpd(new SimpleDateFormat("dd/MM/yyyy").format(sdf.parse(fks[fks.length - 3])));
        } catch (ParseException e) {
        	CleartripUtils.handleException(e);
        }
        // Every dash piece except the last is joined back into ac, and the last piece becomes fn.
        // "AB-CD-123" gives ac "AB-CD" and fn "123"; a code with no dash gives an empty ac.
        String[] acFn = fks[fks.length - 4].split("-");
        StringBuilder ac = new StringBuilder();
        for (int i = 0; i < acFn.length - 1; i++) {
            if (!TextUtils.isEmpty(ac.toString())) {
                ac.append("-");
            }
            ac.append(acFn[i]);
        }
        l.setFn(acFn[acFn.length - 1]);
        l.setAc(ac.toString());
        return l;
    }
    /**
     * The default fare is processed first, under "dfd", so later splrt flights with the same id
     * can copy its price into op.
     */
    private static void createFlightObject(Map<String, Map<String, Flight>> flightMap, Map<String, Leg> mappedLegs, Map<String, Leg> legMap, List<Flight> flightList, ContentWithFareMapping cf, boolean isHbag, Fare f) {
        if (!TextUtils.isEmpty(f.getDfd()))
            checkDfdAndAddFlightToList(flightMap, "dfd", mappedLegs, legMap, flightList, f, cf, isHbag);
        if (f.getSplrt() != null) {
            for (String s : f.getSplrt().keySet()) {
                // A key such as "a, b" records the same fare's flight under both "a" and "b".
                String splKeys[] = s.split(",");
                for (String sk : splKeys) {
                    checkDfdAndAddFlightToList(flightMap, sk.trim(), mappedLegs, legMap, flightList, f.getSplrt().get(s), cf, isHbag);
                }
            }
        }
    }

    public static void checkDfdAndAddFlightToList(Map<String, Map<String, Flight>> flightMap
            , String fareKey
            , Map<String, Leg> mappedLegs
            , Map<String, Leg> legMap
            , List<Flight> flightList
            , Fare fare
            , ContentWithFareMapping cf
            , boolean isHbag) {
        // The codes are matched case-sensitively. Any code other than "R" or "N", or a null chosen
        // flight, adds nothing.
        if (fare.getDfd().equals("R") && fare.getR() != null) {
            Flight f = fare.getR();
            f.setDr(f.getOtd());
            f.setFt(fare.getDfd());
            addToFlightResults(flightMap, fareKey, mappedLegs, legMap, flightList, f, cf, isHbag);
        } else if (fare.getDfd().equals("N") && fare.getN() != null) {
            Flight f = fare.getN();
            f.setDr(f.getOtd());
            f.setFt(fare.getDfd());
            addToFlightResults(flightMap, fareKey, mappedLegs, legMap, flightList, f, cf, isHbag);
        }
    }

    /**
     * Returns list of flight objects to be added
     */
    public static List<Flight> getFlightList(Map<String, Map<String, Flight>> flgtMap
            , Map<String, Fare> fareList
            , Map<String, Leg> legMap
            , List<ContentWithFareMapping> cf) {
        List<Flight> flightList = new ArrayList<Flight>();
        // The leg cache lasts for this call only. flgtMap is filled for the caller, while the
        // returned list gets one flight per id.
        ConcurrentHashMap<String, Leg> mappedLegs = new ConcurrentHashMap<>();
        for (ContentWithFareMapping c : cf) {
            Fare f = fareList.get(c.getFare());
            if (f == null) {
                continue;
            }
            createFlightObject(flgtMap, mappedLegs, legMap, flightList, c, false, f);
            // Hbag fares reuse the same content and cache, with isHbag set to true.
            if (f.getHbagFares() != null) {
                createFlightObject(flgtMap, mappedLegs, legMap, flightList, c, true, f.getHbagFares());
            }
        }
        return flightList;
    }

    /**
     * Returns the list of international flights
     */
    public static List<Flight> getInternationalFlightList(Map<String, Fare> fares, Map<String, Leg> result
            , List<IntlContentWithFareMapping> cf) {
        List<Flight> flightList = new ArrayList<Flight>();
        for (IntlContentWithFareMapping c : cf) {
            Fare f = fares.get(c.getFare());
            if (f == null) {
                continue;
            }
            createInternationalFlightObject(f, result, flightList, c, false);
            if (f.getHbagFares() != null) {
                createInternationalFlightObject(f.getHbagFares(), result, flightList, c, true);
            }
        }
        return flightList;
    }

    public static void createInternationalFlightObject(Fare f, Map<String, Leg> result, List<Flight> flightList, IntlContentWithFareMapping c, boolean isHbag) {
        // The code is compared ignoring case, so "r" also selects R, and a null code matches
        // neither branch.
        if ("R".equalsIgnoreCase(f.getDfd())
                && f.getR() != null) {
            Flight fr = f.getR();
            fr.setFt(f.getDfd());
            fr.setisHbag(isHbag);
            addToInternationalFlightResults(result, flightList, fr, c.getContent());
        }
        if ("N".equalsIgnoreCase(f.getDfd())
                && f.getN() != null) {
            Flight fn = f.getN();
            fn.setFt(f.getDfd());
            fn.setisHbag(isHbag);
            addToInternationalFlightResults(result, flightList, fn, c.getContent());
        }
    }

    public static void addToInternationalFlightResults(Map<String, Leg> legList
            , List<Flight> flightList, Flight f, List<List<String>> content) {
        // Index 0 of content becomes the onward legs, and each later index overwrites rtLegs, so
        // only the last return list is kept.
        for (int j = 0; j < content.size(); j++) {
            List<String> value = content.get(j);
            List<Leg> currentLegList = new ArrayList<>();
            for (String c : value) {
                Leg l = legList.get(c);
                l = convertFkToLegVariables(l);
                currentLegList.add(l);
            }
            // dr is otd plus rtd, both parsed as longs: "120" and "95" give "215". A non-numeric
            // value throws NumberFormatException.
            f.setDr("" + (Long.valueOf(f.getOtd()) + Long.valueOf(f.getRtd())));
            if (j == 0) {
                f.setLegs(currentLegList);
            } else {
                f.setRtLegs(currentLegList);
            }
        }
        flightList.add(f);
    }

    /**
     * Clears all nine traveller collections, but builds each modified map only when it is null, so
     * existing modified maps keep their entries.
     */
    public static void clearTravellerData(StoreData store, SearchCriteria gdSearchModel) {
        store.adultTravellersMap.clear();
        store.childTravellersMap.clear();
        store.infantTravellersMap.clear();
        store.adultTravellers.clear();
        store.childTravellers.clear();
        store.infantTravellers.clear();

        store.AdultTravellers.clear();
        store.ChildTravellers.clear();
        store.InfantTravellers.clear();
        if (store.modifiedAdultTravellers == null) {
            store.modifiedAdultTravellers = new LinkedHashMap<>();
            // Keys run from 1 to the count, each with a null value: two adults give {1=null,
            // 2=null}, and zero adults give an empty map.
            for (int traveler = 1; traveler <= gdSearchModel.getAdults(); traveler++) {
                store.modifiedAdultTravellers.put(traveler, null);
            }
        }
        if (store.modifiedChildTravellers == null) {
            store.modifiedChildTravellers = new LinkedHashMap<>();
            for (int traveler = 1; traveler <= gdSearchModel.getChildren(); traveler++) {
                store.modifiedChildTravellers.put(traveler, null);
            }
        }
        if (store.modifiedInfantTravellers == null) {
            store.modifiedInfantTravellers = new LinkedHashMap<>();
            for (int traveler = 1; traveler <= gdSearchModel.getInfants(); traveler++) {
                store.modifiedInfantTravellers.put(traveler, null);
            }
        }
    }

    /**
     * Assigns fresh maps instead of clearing the old ones, so any code still holding an old map
     * keeps its contents.
     */
    public static void clearMealsAndBaggageStoreData(StoreData mStore) {
        mStore.mealPrice = null;
        mStore.baggagePrice = null;
        mStore.insuranceSelected = false;
        mStore.storeSectorBaggageDescMap = new HashMap<>();
        mStore.mealAndBaggageRequests = new LinkedHashMap<>();
        mStore.storeMealMap = new HashMap<>();
        mStore.storeBaggageMap = new HashMap<>();
        mStore.storeSectorMealMap = new HashMap<>();
        mStore.storeSectorBaggageMap = new HashMap<>();
        mStore.storeSelectionMealMap = new LinkedHashMap<>();
        mStore.storeSelectionBaggageMap = new LinkedHashMap<>();
    }

}
