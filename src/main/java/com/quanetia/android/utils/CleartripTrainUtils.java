/*
 * Static helpers for the train booking flow. They turn search criteria into request parameters,
 * pick a fare and a class from a train's fare list, and map class, berth, meal and ID names to
 * codes through maps loaded once from resources. They also build the itinerary row and the error
 * dialog, and send itinerary, search, availability and PNR requests through the async HTTP client.
 * State is shared through PreferencesManager (the clicked train as JSON and the search criteria)
 * and StoreData (the itinerary and the traveller lists), so searchForTrains and train selection
 * must have stored these before createItinerary, the itinerary layout or sendAvailablityRequest
 * read them. Every method except sendAvailablityRequest first asks HanselCrashReporter for a patch
 * keyed by its own name and parameter types, and runs that instead of its body when one is
 * returned.
 */
package com.quanetia.android.utils;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.IRCTCSyncActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TrainsAvailabilityHandler;
import com.quanetia.android.handlers.TrainsItineraryHandler;
import com.quanetia.android.handlers.TrainsSearchResultsHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.trains.FareClass;
import com.quanetia.android.model.trains.ItineraryTrainObj;
import com.quanetia.android.model.trains.PNRDetails;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainItineraryRequest;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripBookingInfo;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.users.ContactData;
import com.quanetia.android.model.users.OtherDetail;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.trains.TrainPrefCacheManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. The four maps are built when the class is first initialised, in field
 * order, from resources read through the application context, so that context must exist before
 * anything here is touched.
 */
@HanselInclude
public class CleartripTrainUtils {

    /**
     * Maps a class code to its display name, as given by PropertyUtil. getClassNameFromCode reads
     * it forward, and getClassCodeFromName searches its values to go back.
     */
    public static final Map<String, String> classMap = loadClassMap();
    /**
     * Holds the last dialog built by trainsErrorDialog, shared by all callers and never reset to
     * null here.
     */
    public static Dialog dialog;
    /**
     * Keyed by berth code with the display name as value, which is the reverse of the meal and ID
     * maps. See loadBerthPrefMap.
     */
    public static final Map<String, String> berthPrefMap = loadBerthPrefMap();
    /**
     * Maps an ID type display name to its code, built by pairing two string arrays by index.
     */
    public static final Map<String, String> idMap = loadIdMap();
    /**
     * Maps a meal display name to its code, built the same way as idMap.
     */
    public static final Map<String, String> mealMap = loadMealMap();

    /**
     * Runs during static initialisation to fill classMap. A patch, if one is found, replaces the
     * property lookup entirely.
     */
    public static Map<String, String> loadClassMap() {
        // Looks up a patch for this method by class, name and parameter types (none here). When
        // one exists, its result is cast and returned and the body never runs; the same guard
        // opens the other methods below.
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "loadClassMap", null);
        if (patch != null) {
            return (Map<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        Map<String, String> mapClasses = new LinkedHashMap<String, String>();
        // The map created on the line above is replaced here, so both the entries and the order of
        // classMap come only from PropertyUtil.
        mapClasses = PropertyUtil.gettrainClasses(CleartripApplication.getContext());
        return mapClasses;
    }

    public static Map<String, String> loadMealMap() {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "loadMealMap", null);
        if (patch != null) {
            return (Map<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        Map<String, String> mapMeals = new HashMap<String, String>();
        int i;
        String[] mealsKeys = CleartripApplication.getContext().getResources().getStringArray(R.array.meal_types);
        String[] mealsValues = CleartripApplication.getContext().getResources().getStringArray(R.array.meal_code_types);
        // Pairs the two arrays by index, so meal_types and meal_code_types must be in the same
        // order. The loop runs over the values array: extra values throw
        // ArrayIndexOutOfBoundsException, and extra names are left out. A repeated name keeps its
        // last code.
        for (i = 0; i < mealsValues.length; i++) {
            mapMeals.put(mealsKeys[i], mealsValues[i]);
        }

        return mapMeals;
    }

    public static Map<String, String> loadIdMap() {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "loadIdMap", null);
        if (patch != null) {
            return (Map<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        Map<String, String> mapIds = new HashMap<String, String>();
        int i;
        String[] idKeys = CleartripApplication.getContext().getResources().getStringArray(R.array.id_types);
        String[] idValues = CleartripApplication.getContext().getResources().getStringArray(R.array.id_code_types);
        // Same index pairing as the meal map. id_types and id_code_types must line up, and the
        // loop length comes from the codes array.
        for (i = 0; i < idValues.length; i++) {
            mapIds.put(idKeys[i], idValues[i]);
        }

        return mapIds;
    }

    public static Map<String, String> loadBerthPrefMap() {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "loadBerthPrefMap", null);
        if (patch != null) {
            return (Map<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        Map<String, String> mapBerthPrefPerClass = new HashMap<String, String>();
        int i;
        String[] berthKeys = CleartripApplication.getContext().getResources().getStringArray(R.array.berth_types_GN);
        String[] berthValues = CleartripApplication.getContext().getResources().getStringArray(R.array.berth_code_types_GN);
        // The code becomes the key and the display name the value. getBerthPrefernce looks names
        // up directly by code, while getBerthPrefernceCode has to scan the values to go from a
        // name back to a code.
        for (i = 0; i < berthValues.length; i++) {
            mapBerthPrefPerClass.put(berthValues[i], berthKeys[i]);
        }
        return mapBerthPrefPerClass;
    }

    /**
     * Picks the passenger type label from age and title. For example, 65 with "Ms" gives srwoman
     * and 65 with "Mr" gives srman; 59 with "Mrs" gives srwoman but 59 with "Mr" stays adult. Age
     * 8 gives child, and 0 gives child only for "Mstr" or "Miss". Ages 12 to 57, and negative
     * ages, keep the adult default.
     */
    public static String getPaxType(int age, String title, Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getPaxType", Integer.TYPE, String.class, Activity.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{age, title, activity})
                    .toPatchJoinPoint());
        }

        // Returns localised resource strings rather than the codes in the trailing comments. The
        // two-argument getPaxType maps these labels back to ADT, CHD, SCM or SCF.
        String paxType = activity.getString(R.string.adult); // "ADT";

        int SRAge_Malew = 60;
        int SRAge_Femalew = 58;

        // The higher threshold is tested first, so an age of 60 or more never reaches the 58
        // branch.
        if (age >= SRAge_Malew) {

            if (title != null && (title.equalsIgnoreCase("Mrs") || title.equalsIgnoreCase("Ms"))) {
                paxType = activity.getString(R.string.srwoman); // "SCF";
            } else {
                paxType = activity.getString(R.string.srman); // "SCM";
            }

        } else if (age >= SRAge_Femalew) {

            // At 58 and 59, only a Mrs or Ms title, matched ignoring case, makes a senior. A null
            // title counts as neither.
            if (title != null && (title.equalsIgnoreCase("Mrs") || title.equalsIgnoreCase("Ms"))) {
                paxType = activity.getString(R.string.srwoman); // "SCF";
            } else {
                paxType = activity.getString(R.string.adult); // "ADT";
            }

        } else if ((age < 12) && (age > 0)) {
            paxType = activity.getString(R.string.child); // "CHD";

        } else if (age == 0) {
            // An age of 0 is treated as unknown, so the title alone decides between child and
            // adult.
            if (title != null && (title.equalsIgnoreCase("Mstr") || title.equalsIgnoreCase("Miss"))) {
                paxType = activity.getString(R.string.child); // "CHD";
            } else {
                paxType = activity.getString(R.string.adult); // "ADT";
            }
        }

        return paxType;
    }

    /**
     * True only when exactly one of the four counts is 1 and the other three are 0. Adults 1 with
     * everything else 0 gives true. Adults 1 with children 1, adults 2 alone, or all counts 0 each
     * give false.
     */
    public static boolean isSingleTravellerForTrain(TrainsSearchCriteria trainsSearchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "isSingleTravellerForTrain", TrainsSearchCriteria.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{trainsSearchCriteria})
                    .toPatchJoinPoint()));
        }

        return (((trainsSearchCriteria.getAdults() == 1) && (trainsSearchCriteria.getChildren() == 0) 
	        		&& (trainsSearchCriteria.getSrmen() == 0) && (trainsSearchCriteria.getSrwomen() == 0))
                    || ((trainsSearchCriteria.getAdults() == 0) && (trainsSearchCriteria.getChildren() == 1) 
	                    && (trainsSearchCriteria.getSrmen() == 0) && (trainsSearchCriteria.getSrwomen() == 0))
                    || ((trainsSearchCriteria.getAdults() == 0) && (trainsSearchCriteria.getChildren() == 0) 
	                    && (trainsSearchCriteria.getSrmen() == 1) && (trainsSearchCriteria.getSrwomen() == 0))
                    || ((trainsSearchCriteria.getAdults() == 0) && (trainsSearchCriteria.getChildren() == 0) 
	                    && (trainsSearchCriteria.getSrmen() == 0) && (trainsSearchCriteria.getSrwomen() == 1)));

    }

    /**
     * Builds a party summary from the counts, merging male and female seniors into one figure. For
     * adults 2, children 0, srmen 1 and srwomen 1 the text is "2" plus _adults, then ",  2" plus
     * _sr_adults. All counts 0 give an empty string.
     */
    public static String getTrainTravellerString(int adults, int children, int srmen, int srwomen, Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getTrainTravellerString"
		                    , Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Activity.class);

        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{adults, children, srmen, srwomen, activity}).toPatchJoinPoint());
        }

        StringBuilder builder = new StringBuilder();

        if (adults > 0) {
            builder.append(String.valueOf(adults));
            // Uses the plural resource only for counts above 1. The number and the label are
            // joined with nothing between them, so any space must be inside the resource string.
            if (adults > 1) {
                builder.append(activity.getString(R.string._adults));
            } else {
                builder.append(activity.getString(R.string._adult));
            }
        }

        if (children > 0) {
            // The separator goes in only when something already precedes this part, so the text
            // never starts with a comma.
            if (adults > 0) { // At least Adult displayed
                builder.append(",  ");
            }
            builder.append(String.valueOf(children));
            if (children > 1) {
                builder.append(activity.getString(R.string._children));
            } else {
                builder.append(activity.getString(R.string._child));
            }
        }

        // Seniors of both sexes are written as one combined total with a single label.
        if ((srmen > 0) || (srwomen > 0)) {
            if ((adults > 0) || (children > 0)) {// Adult or Child displayed
                builder.append(",  ");
            }
            builder.append(String.valueOf(srmen + srwomen));
            if ((srmen + srwomen) > 1) {
                builder.append(activity.getString(R.string._sr_adults));
            } else {
                builder.append(activity.getString(R.string._sr_adult));
            }
        }

        return builder.toString();
    }

    /**
     * Returns a new map of query parameters for a train search. searchForTrains sends it as is,
     * and sendAvailablityRequest adds train_number to its own copy.
     */
    public static HashMap<String, String> getTrainsSearchParams(TrainsSearchCriteria trainsSearchCriteria) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getTrainsSearchParams", TrainsSearchCriteria.class);
        if (patch != null) {
            return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{trainsSearchCriteria})
                    .toPatchJoinPoint());
        }

        SimpleDateFormat format = DateUtils.ddMMyyyySlashSeparated;
        HashMap<String, String> trainsSearchParmas = new HashMap<String, String>();
        trainsSearchParmas.put("origin_city", trainsSearchCriteria.getFromHeader());
        // A code of "ALL", in any case, means no particular station: the station code parameter is
        // left out and only the city header is sent. getDeepLinkTrainSearchCriteria produces "ALL"
        // when a link gives no station. getFrom and getTo must not be null here.
        if (!trainsSearchCriteria.getFrom().equalsIgnoreCase("ALL")) {
            trainsSearchParmas.put("origin_station_code", trainsSearchCriteria.getFrom());
        }
        if (!trainsSearchCriteria.getTo().equalsIgnoreCase("ALL")) {
            trainsSearchParmas.put("destination_station_code", trainsSearchCriteria.getTo());
        }
        trainsSearchParmas.put("destination_city", trainsSearchCriteria.getToHeader());
        trainsSearchParmas.put("class", trainsSearchCriteria.getTravellClass());
        // Formats the depart date with DateUtils.ddMMyyyySlashSeparated, the same formatter
        // isDepartureDateAfterTimeTableChangeDate uses to parse the timetable date.
        trainsSearchParmas.put("date", format.format(trainsSearchCriteria.getDepartDate()));
        trainsSearchParmas.put("adults", Integer.toString(trainsSearchCriteria.getAdults()));
        trainsSearchParmas.put("children", Integer.toString(trainsSearchCriteria.getChildren()));
        trainsSearchParmas.put("male_seniors", Integer.toString(trainsSearchCriteria.getSrmen()));
        trainsSearchParmas.put("female_seniors", Integer.toString(trainsSearchCriteria.getSrwomen()));
        // A fixed value sent with every search and availability request.
        trainsSearchParmas.put("nbs", "1");
        return trainsSearchParmas;
    }

    /**
     * Falls back to the code itself when classMap has no entry, so an unknown code such as "XY" is
     * shown as "XY" rather than as null.
     */
    public static String getClassNameFromCode(String classCode) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getClassNameFromCode", String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{classCode}).toPatchJoinPoint());
        }

        if (classMap.containsKey(classCode)) {
            return classMap.get(classCode);
        }

        return classCode;
    }

    /**
     * Reverse lookup that scans every classMap entry and compares display names exactly, with case
     * mattering. If several codes share a name, the last one in the map's iteration order wins. A
     * null, empty or unknown name is returned unchanged.
     */
    public static String getClassCodeFromName(String className) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getClassCodeFromName", String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{className}).toPatchJoinPoint());
        }

        String classCode = "";
        if (className != null && !className.isEmpty()) {
            for (String key : classMap.keySet()) {
                if (classMap.get(key).equals(className)) {
                    classCode = key;
                }
            }
        }

        if (!TextUtils.isEmpty(classCode)) {
            return classCode;
        } else {
            return className;
        }

    }

    /**
     * Looks trainClass up as a berth code in berthPrefMap and returns its display name, but only
     * if that name appears in the berth option list chosen from the itinerary's berthpref value.
     * Otherwise it returns "". For example, a code K whose name N is listed in the chosen array
     * gives N, while a name missing from that array gives "".
     */
    public static String getBerthPrefernce(Context context, String trainClass, TrainBookflowItinerary trainsItinerary) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getBerthPrefernce", Context.class, String.class, TrainBookflowItinerary.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{context, trainClass, trainsItinerary})
                    .toPatchJoinPoint());
        }

        // Guards each link of the nested trs, tr, ts, t chain in order, so the getter calls below
        // cannot hit a null. An empty berthpref also ends the method with "".
        if ((trainsItinerary.getTrs() == null) || (trainsItinerary.getTrs().getTr() == null) || (trainsItinerary.getTrs().getTr().getTs() == null)
                || (trainsItinerary.getTrs().getTr().getTs().getT() == null) || (trainsItinerary.getTrs().getTr().getTs().getT().getBerthpref() == null)
                || (trainsItinerary.getTrs().getTr().getTs().getT().getBerthpref().equalsIgnoreCase(""))) {
            return "";
        }

        // The local variable holding the result is named String. It starts empty and changes only
        // when both checks below pass.
        String String = "";
        String berthPref = trainsItinerary.getTrs().getTr().getTs().getT().getBerthpref();
        String[] berthArray = null;
        // Chooses the option list by berthpref, ignoring case: SL and 3A share one list, 2A has
        // its own, CC and 2S share one, and any other value gets the FC list.
        if (berthPref.equalsIgnoreCase("SL") || berthPref.equalsIgnoreCase("3A")) {
            berthArray = context.getResources().getStringArray(R.array.berth_types_SL);
        } else if (berthPref.equalsIgnoreCase("2A")) {
            berthArray = context.getResources().getStringArray(R.array.berth_types_2A);
        } else if (berthPref.equalsIgnoreCase("CC") || berthPref.equalsIgnoreCase("2S")) {
            berthArray = context.getResources().getStringArray(R.array.berth_types_CC);
        } else {
            berthArray = context.getResources().getStringArray(R.array.berth_types_FC);
        }

        // The code is trimmed before lookup, so surrounding spaces in trainClass do not matter. A
        // null trainClass, or a code not in the map, leaves the result "".
        if (trainClass != null) {
            if (berthPrefMap.containsKey(trainClass.trim())) {
                String berthString = berthPrefMap.get(trainClass.trim());
                // Arrays.asList(...).contains compares with equals, so the name from berthPrefMap
                // must match the resource entry exactly, case included.
                if ((Arrays.asList(berthArray).contains(berthString))) {
                    String = berthPrefMap.get(trainClass.trim());
                }
            }
        } else {
            String = "";
        }
        return String;
    }

    /**
     * Inverse of the berthPrefMap lookup: scans the values for the trimmed display name and
     * returns its code, with the last match winning. Null, empty or unknown input gives "", unlike
     * getClassCodeFromName, which echoes its input.
     */
    public static String getBerthPrefernceCode(String berthPreference) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getBerthPrefernceCode", String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{berthPreference}).toPatchJoinPoint());
        }

        String berthPrefernceCode = "";
        if (berthPreference != null && !berthPreference.isEmpty()) {
            for (String key : berthPrefMap.keySet()) {
                if (berthPrefMap.get(key).equals(berthPreference.trim())) {
                    berthPrefernceCode = key;
                }
            }
        }
        return berthPrefernceCode;

    }

    /**
     * Returns the fare string of the entry whose class code equals travellClass, ignoring case and
     * taken as given, without parsing. If several entries match, the last wins. If none matches,
     * the lowest parsed fare of all entries is returned. For example, entries SL "450" and 3A
     * "1200" with travellClass "3a" give "1200".
     */
    public static String getFareBasedOnSearchCriteria(List<FareClass> fcList, String travellClass) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getFareBasedOnSearchCriteria", List.class, String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{fcList, travellClass})
                    .toPatchJoinPoint());
        }

        boolean exists = false;
        String availFare = "0.0";
        // The running minimum starts above any fare, so a first fare that does not parse is left
        // out like any other.
        Double selectedFare = Double.MAX_VALUE;
        for (FareClass fc : fcList) {
            try {
                // Parses the fare in the comparison and again when storing it. A fare that does
                // not parse, such as "false", is logged to Crashlytics together with the whole
                // list and is left out of the minimum, and the loop still goes on to check its
                // class code.
                if ((selectedFare) >= (Double.parseDouble(fc.getF()))) {
                    selectedFare = Double.parseDouble(fc.getF());
                }
            } catch (NumberFormatException e) {
                Crashlytics.log(Log.ERROR, "res", CleartripSerializer.serialize(fcList, "getFareBasedOnSearchCriteria", "CleartripTrainUtils"));
                CleartripUtils.handleException(e);
            }

            // The class match is checked even when the fare failed to parse, so a non-numeric fare
            // string can be returned for the searched class.
            if (fc.getCc().equalsIgnoreCase(travellClass)) {
                availFare = fc.getF();
                exists = true;
            }
        }

        if (exists) {
            return availFare;
        } else {
            // String.valueOf on the Double always adds a decimal part. For example, fares "450"
            // and "1200" with no matching class give "450.0". With no fare that parses, the
            // answer is "false", as for a class that has no fare.
            return selectedFare == Double.MAX_VALUE ? "false" : String.valueOf(selectedFare);
        }
    }

    /**
     * Returns travellClass itself, in the caller's own casing, when any entry has that class,
     * ignoring case. Otherwise it returns the class code of the cheapest entry: with no 1A entry,
     * SL "450" and 3A "1200" give "SL". Because the comparison uses >=, the later of two equal
     * lowest fares wins. An empty list, or one with only "false" fares, gives travellClass back.
     */
    public static String getClassBasedOnSearchCriteria(List<FareClass> fcList, String travellClass) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getClassBasedOnSearchCriteria", List.class, String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{fcList, travellClass})
                    .toPatchJoinPoint());
        }

        Double selectedFare = Double.MAX_VALUE;
        String selectedFareClassCode = travellClass;
        boolean isTravellClassExists = false;
        for (FareClass fc : fcList) {
            // Only the exact string "false" is skipped. Any other non-numeric fare throws
            // NumberFormatException out of this method, whereas getFareBasedOnSearchCriteria
            // catches it.
            if (!fc.getF().equals("false")) {
                if ((selectedFare) >= (Double.parseDouble(fc.getF()))) {
                    selectedFare = Double.parseDouble(fc.getF());
                    selectedFareClassCode = fc.getCc();
                }
            }

            if (fc.getCc().equalsIgnoreCase(travellClass)) {
                isTravellClassExists = true;
            }
        }

        if (isTravellClassExists) {
            return travellClass;
        } else {
            return selectedFareClassCode;
        }

    }

    /**
     * Turns each fare class code of the train into its display name through getClassNameFromCode,
     * keeping the order of the fare list. Unknown codes appear as the code itself.
     */
    public static ArrayList<String> getClassesFromTrain(final Train train) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getClassesFromTrain", Train.class);
        if (patch != null) {
            return (ArrayList<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{train}).toPatchJoinPoint());
        }

        ArrayList<String> trainClasses = new ArrayList<String>();
        for (FareClass fc : train.getT().getFcls().getFc()) {
            trainClasses.add(getClassNameFromCode(fc.getCc()));
        }
        return trainClasses;
    }

    /**
     * True only for a logged-in user whose contact data holds an other-detail with category
     * "irctc" and name "b2cenduser", both compared ignoring case, and a non-null value. The
     * value's content is not checked, so an empty string still counts.
     */
    public static boolean isUserIrctcAccountSynched(UserProfileManager userManager) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "isUserIrctcAccountSynched", UserProfileManager.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{userManager}).toPatchJoinPoint()));
        }

        boolean isSync = false;
        if (userManager != null && userManager.isUserLoggedIn()) {
            ContactData contact = userManager.getUser().getContact_data();
            if (contact != null) {
                // Stops at the first matching entry. Null entries and null fields are passed over,
                // but the other-details list itself must not be null.
                for (OtherDetail other_detail : contact.getOther_details()) {
                    if (other_detail != null && other_detail.getCategory() != null
                            && other_detail.getCategory().equalsIgnoreCase("irctc")) {
                        if (other_detail.getName() != null
                                && other_detail.getName().equalsIgnoreCase("b2cenduser")) {
                            if (other_detail.getValue() != null) {
                                isSync = true;
                                break;
                            }

                        }
                    }
                }
            }
        }

        return isSync;
    }

    /**
     * Capitalises the first letter of each space-separated word and lowercases the rest. For
     * example, "new  DELHI jn" becomes "New  Delhi Jn". Runs of spaces between words are kept,
     * while leading and trailing spaces are dropped. Null or empty input comes back as given, and
     * only the space character separates words.
     */
    public static String capWords(String fromHeader) {

        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "capWords", String.class);

        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{fromHeader}).toPatchJoinPoint());
        }

        if (fromHeader != null && !fromHeader.isEmpty()) {
            StringBuilder result = new StringBuilder();

            for (String word : fromHeader.split(" ")) {
                // An empty piece comes from two spaces in a row, and adding a space for it keeps
                // the interior run. Leading pieces add nothing because result is still empty, and
                // trailing empty pieces never arrive because split discards them.
                if (word.isEmpty()) {
                    if (result.length() > 0) {
                        result.append(" ");
                    }
                    continue;
                } else {
                    if (result.length() > 0) {
                        result.append(" ");
                    }
                    result.append(Character.toUpperCase(word.charAt(0)));
                    if (word.length() > 1) {
                        result.append(word.substring(1).toLowerCase());
                    }
                }
            }
            return result.toString();
        }
        return fromHeader;
    }

    /**
     * Maps a localised type label, as returned by the age-based getPaxType, back to its code ADT,
     * CHD, SCM or SCF. Any other title, including null, gives null. The lookup map is rebuilt on
     * every call from the activity's strings.
     */
    public static String getPaxType(String title, Activity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getPaxType", String.class, Activity.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{title, activity}).toPatchJoinPoint());
        }

        HashMap<String, String> paxTypes = new HashMap<String, String>();
        paxTypes.put(activity.getString(R.string.adult), "ADT");
        paxTypes.put(activity.getString(R.string.child), "CHD");
        paxTypes.put(activity.getString(R.string.srman), "SCM");
        paxTypes.put(activity.getString(R.string.srwoman), "SCF");

        return paxTypes.get(title);
    }

    /**
     * Method to create itinerary.
     *
     * @param httpClient
     * @param activity
     */
    public static void createItinerary(CleartripAsyncHttpClient httpClient, final Activity activity) {
        // Posts the itinerary for the clicked train using the request kept in StoreData, with the
        // response going to a TrainsItineraryHandler registered on the activity.
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "createItinerary", CleartripAsyncHttpClient.class, Activity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{httpClient, activity}).toPatchJoinPoint());
            return;
        }

        // Create the itinearary for the train.
        TrainItineraryRequest mItinearyParams = StoreData.getInstance().getTrainItinearyRequest();

        // Without an itinerary request in StoreData, the user is sent to the
        // services-not-available notification and nothing is posted. No progress dialog has been
        // shown yet at this point.
        if (mItinearyParams == null) {
            Intent notification = new Intent(activity, NotificationActivity.class);
            notification.putExtra("notifications",
                    NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
            activity.startActivity(notification);
            return;
        }

        PreferencesManager mPrefs = PreferencesManager.instance();

        String mealPreference;
        // Shown before the body is built; this method never hides it, so the handler or error path
        // that follows has to.
        CleartripUtils.showProgressDialog(activity, activity.getString(R.string.creating_itinerary_));

        mealPreference = mItinearyParams.getMealPref();

        // The JSON body is built from the clicked train and the search criteria held in
        // PreferencesManager, plus the affiliate data from BranchUtils, so both must have been
        // stored before this call.
        String requestJson = createRequestJson(mPrefs, mealPreference,
                mItinearyParams.getQuota(), BranchUtils.getAffiliateData(activity));

        try {
            new StringEntity(requestJson);
        } catch (UnsupportedEncodingException e) {
            CleartripUtils.handleException(e);
        }

        httpClient.addHeader("Accept", "text/json");
        httpClient.addHeader("content-type", "application/json");

        // Clears the stored itinerary response before the post, so a response kept from an earlier
        // itinerary is gone by the time this request's handler runs.
        mPrefs.setTrainsItineraryResponse("");
        // The handler gets the request's status and tatkal flag. The cast on the next line
        // requires the activity to be a NewBaseActivity; any other Activity fails here with
        // ClassCastException.
        TrainsItineraryHandler trainsItineraryHandler = new TrainsItineraryHandler(activity,
                mItinearyParams.getStatus(), mItinearyParams.isTatkal());
        ((NewBaseActivity) activity).getHandlers().add(trainsItineraryHandler);
        // Posts the JSON body to the "trn_itinerary" endpoint key, and the response reaches the
        // handler asynchronously.
        httpClient.post(activity, "trn_itinerary", requestJson, "application/json",
                trainsItineraryHandler);
    }

    /**
     * Builds the itinerary request JSON. The fare class is the searched class if the clicked train
     * offers it, otherwise the train's cheapest class, as chosen by getClassBasedOnSearchCriteria.
     * Passenger counts become decimal strings, the depart date is formatted with
     * DateUtils.ddMMyyyyHiphenSeparated, and the stations come from the search criteria.
     */
    private static String createRequestJson(PreferencesManager mPrefs,
                                            String mealPreference, String quota, HashMap<String, String> params) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "createRequestJson", PreferencesManager.class, String.class, String.class, HashMap.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{mPrefs, mealPreference, quota, params})
                    .toPatchJoinPoint());
        }

        // A clicked train must be stored: if deserialize returns null, train.getT() on the next
        // statement throws NullPointerException.
        Train train = CleartripSerializer.deserialize(mPrefs.getClickedTrain(), Train.class, "createRequestJson");
        TrainsSearchCriteria searchCriteria = mPrefs.getTrainsSearchCriteria();
        String fareClass = getClassBasedOnSearchCriteria(
                train.getT().getFcls().getFc(),
                searchCriteria.getTravellClass());

        SimpleDateFormat dateFormat = DateUtils.ddMMyyyyHiphenSeparated;
        TrainsSearchCriteria mTrainsSearchCriteria = searchCriteria;
        ItineraryTrainObj itineraryTrainObj = new ItineraryTrainObj();
        // Counts are turned into strings by concatenation with "", so 2 adults becomes "2". The
        // arguments follow setItineraryValues' parameter order, with quota before fare class.
        itineraryTrainObj.setItineraryValues(mTrainsSearchCriteria.getAdults() + "",
                mTrainsSearchCriteria.getChildren() + "", mTrainsSearchCriteria.getSrmen() + "",
                mTrainsSearchCriteria.getSrwomen() + "", dateFormat.format(mTrainsSearchCriteria
                        .getDepartDate()), quota, fareClass, "",
                train.getT().getTno(), mTrainsSearchCriteria.getFrom(),
                mTrainsSearchCriteria.getTo(), mealPreference, params);
        return itineraryTrainObj.getJSONString();
    }

    /**
     * Hides any progress dialog, then shows the error in a dialog without a title, near the top of
     * the window. The text comes from the shared getErrorMessage lookup for the error key. Tapping
     * outside, pressing back or the cancel button closes it.
     */
    public static void trainsErrorDialog(Activity activity, String error, int errorStatus) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "trainsErrorDialog", Activity.class, String.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{activity, error, errorStatus}).toPatchJoinPoint());
            return;
        }

        CleartripUtils.hideProgressDialog(activity);
        String errorMsg = CleartripUtils.getErrorMessage(activity, error);
        // A lookup result that is empty or only spaces falls back to the raw error string.
        if (errorMsg.trim().length() == 0) {
            errorMsg = error;
        }

        // The dialog is kept in a static field, and a later call replaces that reference. The
        // click listener dismisses its own dialog.
        final Dialog errorDialog = new Dialog(activity);
        dialog = errorDialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dailog_error);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        // Html.fromHtml interprets markup, so tags in the error text are rendered rather than
        // shown literally.
        text.setText(Html.fromHtml(errorMsg));

        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, the lookup uses getClass(), the anonymous class,
                // and passes the listener itself as the target.
                Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                if (patch != null) {
                    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                    return;
                }

                errorDialog.dismiss();
            }
        });

        // Edits the window's attribute object in place before show. With gravity TOP, y is an
        // offset down from the top edge.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        lp.y = 90;
        dialog.show();
    }

    /**
     * Builds a vertical LinearLayout holding one inflated itinerary row for the clicked train. The
     * row shows the route, train name and number, station codes and names, departure and arrival
     * times, the departure date and, when the itinerary has a duration, the duration and arrival
     * date. The train JSON and criteria come from prefs, and the itinerary from StoreData or else
     * the cached copy. context must be a NewBaseActivity.
     */
    public static LinearLayout getTrainsItinraryLayoutBasedOnClikedTrain(PreferencesManager mPrefs,
                                                                         StoreData storeData, final Context context) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getTrainsItinraryLayoutBasedOnClikedTrain", PreferencesManager.class, StoreData.class, Context.class);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{mPrefs, storeData, context})
                    .toPatchJoinPoint());
        }

        String trainJson = mPrefs.getClickedTrain();
        final Train selectedTrain = CleartripSerializer.deserialize(trainJson, Train.class, "getTrainsItinraryLayoutBasedOnClikedTrain");
        TrainsSearchCriteria trainsSearchCriteria = mPrefs.getTrainsSearchCriteria();
        TrainBookflowItinerary trainsItinerary = storeData.trainsItinerary;

        // Falls back to the cached itinerary and writes it back into StoreData so later reads find
        // it there. The non-fatal report carries the duration and the train JSON. If the cache is
        // empty too, getDrn throws here.
        if (trainsItinerary == null) {
            trainsItinerary = TrainPrefCacheManager.instance().getSelectedTrainsItinerary();
            storeData.trainsItinerary = trainsItinerary;
            CleartripUtils.trackNonFatalIssues(trainsItinerary.getDrn() + " : " + trainJson);
        }

        SimpleDateFormat ddMMMyyyyFormat = DateUtils.yyyyMMddHiphenSeparated;
        SimpleDateFormat MMMdd = DateUtils.EEEddMMM;
        LinearLayout fragView = new LinearLayout(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // 1 is LinearLayout.VERTICAL.
        fragView.setOrientation(1);
        View trainItineraryItemView;
        // Inflated against fragView so it gets layout params, but not attached; it is added at the
        // end, once filled.
        trainItineraryItemView = inflater.inflate(R.layout.train_itinerary_lyt, fragView, false);

        TextView mTrainsFromToTxt, mTrainNameTxt, mTxtLegFrom, mTxtLegTo, mLegFromTimeTxt, mLegToTimeTxt, mTxtTerminal1, mTxtTerminal2, mLegFromDateTxt, mLegToDateTxt, mLegDurationTxt;

        mTrainsFromToTxt = (TextView) trainItineraryItemView.findViewById(R.id.trains_from_to);
        mTrainNameTxt = (TextView) trainItineraryItemView.findViewById(R.id.trainName);
        mTxtLegFrom = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_from_header);
        mTxtLegTo = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_to_header);
        mLegFromTimeTxt = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_from_time);
        mLegToTimeTxt = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_to_time);
        mTxtTerminal1 = (TextView) trainItineraryItemView.findViewById(R.id.train_txtTerminal1);
        mTxtTerminal2 = (TextView) trainItineraryItemView.findViewById(R.id.train_txtTerminal2);
        mLegFromDateTxt = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_from_date);
        mLegToDateTxt = (TextView) trainItineraryItemView.findViewById(R.id.train_leg_to_date);
        mLegDurationTxt = (TextView) trainItineraryItemView.findViewById(R.id.train_itleg_duration);

        String strFromHeader = trainsSearchCriteria.getFrom();
        String strToHeader = trainsSearchCriteria.getTo();

        // Station names replace the codes in the header when stationMap knows them. If anything
        // here fails, it is reported and the codes stay.
        try {
            strFromHeader = storeData.stationMap.containsKey(trainsSearchCriteria.getFrom()) ? storeData.stationMap.get(trainsSearchCriteria.getFrom()).getName() : strFromHeader;
            strToHeader = storeData.stationMap.containsKey(trainsSearchCriteria.getTo()) ? storeData.stationMap.get(trainsSearchCriteria.getTo()).getName() : strToHeader;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        mTrainsFromToTxt.setText(strFromHeader + " " + "\u2192" + " " + strToHeader);

        String departTimeArray[];
        String arrivalTimeArray[];
        // Without a clicked train, no name, duration or times are set. Both arrays stay null,
        // which the try block below turns into a logged event.
        if (selectedTrain != null) {
            mTrainNameTxt.setText(selectedTrain.getT().getTn() + " "
                    + "(" + selectedTrain.getT().getTno() + ")");

            if (!TextUtils.isEmpty(trainsItinerary.getDrn())) {
                mLegDurationTxt.setText(DateUtils.getDurationFromString(trainsItinerary.getDrn()));
            }

            Station stationFrom = null, stationTo = null;
            // Picks the source station whose code matches the searched From code, ignoring case.
            // If several match, the last one wins.
            for (Station st : selectedTrain.getT().getTfs().getStation()) {
                if (st.getC().equalsIgnoreCase(trainsSearchCriteria.getFrom())) {
                    stationFrom = st;
                }

            }

            for (Station st : selectedTrain.getT().getTts().getStation()) {
                if (st.getC().equalsIgnoreCase(trainsSearchCriteria.getTo())) {
                    stationTo = st;
                }
            }

            // Prefers the station's own departure time and falls back to the train-level time.
            // Times are split on colons, so "06:45:00" gives ["06","45","00"] and the row shows
            // "06:45".
            if (stationFrom != null && stationFrom.getDt() != null) {
                departTimeArray = stationFrom.getDt().split(":");
            } else {
                departTimeArray = selectedTrain.getT().getTdt().split(":");
            }

            if (stationTo != null && stationTo.getAt() != null) {
                arrivalTimeArray = stationTo.getAt().split(":");
            } else {
                arrivalTimeArray = selectedTrain.getT().getTat().split(":");
            }
        } else {
            departTimeArray = null;
            arrivalTimeArray = null;
        }
        // Needed for the event logging below; a context that is not a NewBaseActivity throws
        // ClassCastException.
        NewBaseActivity newBaseActivity = (NewBaseActivity) context;
        try {
            // Shows only hours and minutes. A time without a colon is logged as an error event and
            // then shown whole. A null array throws in the length check, and the catch logs the
            // event.
            if (departTimeArray != null && departTimeArray.length >= 2) {
                mLegFromTimeTxt.setText(departTimeArray[0] + ":" + departTimeArray[1]);
            } else {
                CleartripTrainUtils.localyticEventForTrainItineraryError(trainsSearchCriteria, Arrays.toString(departTimeArray), Arrays.toString(arrivalTimeArray), newBaseActivity);
                
                if (departTimeArray.length == 1) {
                    mLegFromTimeTxt.setText(departTimeArray[0]);
                } 
            }
            // Arrival follows the same rules as departure, and each branch logs the same event
            // with both arrays.
            if (arrivalTimeArray != null && arrivalTimeArray.length >= 2) {
                mLegToTimeTxt.setText(arrivalTimeArray[0] + ":" + arrivalTimeArray[1]);
            } else {
            	CleartripTrainUtils.localyticEventForTrainItineraryError(trainsSearchCriteria, Arrays.toString(departTimeArray), Arrays.toString(arrivalTimeArray), newBaseActivity);
                
            	if (arrivalTimeArray.length == 1) {
                    mLegToTimeTxt.setText(arrivalTimeArray[0]);
                } 
            }
        } catch (Exception e) {
        	// Any failure in either branch logs one more event with both arrays as text, leaving
        	// the time views as they were.
        	CleartripTrainUtils.localyticEventForTrainItineraryError(trainsSearchCriteria, Arrays.toString(departTimeArray), Arrays.toString(arrivalTimeArray), newBaseActivity);
        }

        // The leg headers always show the searched codes, whatever the station lookup below finds.
        mTxtLegFrom.setText(trainsSearchCriteria.getFrom());
        mTxtLegTo.setText(trainsSearchCriteria.getTo());
        // Station names go through capWords. If either code is missing from stationMap, get
        // returns null and the call throws, and both name views are hidden even if the first one
        // had been set.
        try {
            mTxtTerminal1.setText(capWords(storeData.stationMap.get(trainsSearchCriteria
                    .getFrom()).getName()));
            mTxtTerminal1.setVisibility(View.VISIBLE);
            mTxtTerminal2.setText(capWords(storeData.stationMap.get(trainsSearchCriteria
                    .getTo()).getName()));
            mTxtTerminal2.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mTxtTerminal1.setVisibility(View.GONE);
            mTxtTerminal2.setVisibility(View.GONE);
            Crashlytics.log(Log.ERROR, "sc",
                    trainsSearchCriteria.getFrom() + " " + trainsSearchCriteria.getTo());
            CleartripUtils.handleException(e);
        }
        Date fromDate = trainsSearchCriteria.getDepartDate();
        // The date text is set before the hour and minute are applied, so it shows the searched
        // day whatever the time.
        mLegFromDateTxt.setText(MMMdd.format(fromDate));
        try {
            // Sets the departure hour and minute so the duration is added from the real departure
            // time. For example, day D with "22:30" plus a duration of 28800 seconds gives 06:30
            // on the next day. If parsing fails, the date keeps its time.
            fromDate.setHours(Integer.parseInt(departTimeArray[0]));
            fromDate.setMinutes(Integer.parseInt(departTimeArray[1]));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        // The arrival date is the departure date and time plus the itinerary duration in seconds.
        // Without a duration it is left empty, as the duration itself is.
        if (!TextUtils.isEmpty(trainsItinerary.getDrn())) {
            mLegToDateTxt.setText(MMMdd.format(getArrDateBasedOnDuration(fromDate, trainsItinerary.getDrn())));
        }
        fragView.addView(trainItineraryItemView);

        return fragView;
    }

    /**
     * Adds drn, read as a number of seconds, to fromDate. For example, drn "5400" adds 5,400,000
     * ms, which is 90 minutes. A non-numeric drn throws NumberFormatException to the caller.
     */
    public static Date getArrDateBasedOnDuration(Date fromDate, String drn) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getArrDateBasedOnDuration", Date.class, String.class);
        if (patch != null) {
            return (Date) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{fromDate, drn}).toPatchJoinPoint());
        }

        Calendar c = Calendar.getInstance();
        c.setTime(fromDate);
        long durInMillis = (Long.parseLong(drn)) * 1000L;
        c.setTimeInMillis(c.getTimeInMillis() + durInMillis);
        return c.getTime();
    }

    /**
     * Returns d1 minus d2 in milliseconds, positive when d1 is later. For example, d1 one hour
     * after d2 gives 3600000.
     */
    public static long getOffsetBetweenDates(Date d1, Date d2) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getOffsetBetweenDates", Date.class, Date.class);
        if (patch != null) {
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{d1, d2}).toPatchJoinPoint()));
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        long timeOffset = (c1.getTimeInMillis()) - (c2.getTimeInMillis());
        return timeOffset;
    }

    /**
     * Styles a status badge from words in the status text, checked in order: RAC, then Waitlist,
     * then Available, so text holding both RAC and Waitlist gets the RAC style. A null or empty
     * status leaves both layouts untouched. No branch makes the divider visible again, so a reused
     * view that once hid it stays hidden.
     */
    public static void setBackgroundForStatus(RelativeLayout backgroundLayout, RelativeLayout dividerBackgroundLayout, String status) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "setBackgroundForStatus", RelativeLayout.class, RelativeLayout.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{backgroundLayout, dividerBackgroundLayout, status}).toPatchJoinPoint());
            return;
        }

        if (!TextUtils.isEmpty(status)) {
            if (status.contains("RAC") || status.contains("rac") || status.contains("R.A.C.")) {
                backgroundLayout.setBackgroundResource(R.drawable.racstatus_cornerradius_left);
                dividerBackgroundLayout.setBackgroundResource(R.drawable.racstatus_cornerradius_right);
            } else if (status.contains("Waitlist") || status.contains("WAITLIST")) {
                backgroundLayout.setBackgroundResource(R.drawable.waitstatus_cornerradius_left);
                dividerBackgroundLayout.setBackgroundResource(R.drawable.waitstatus_cornerradius_right);
            } else if (status.contains("Available") || status.contains("AVAILABLE")) {
                // Contains "Available" also matches "Not Available", and "AVAILABLE" matches "NOT
                // AVAILABLE", so those are sent to the default style here. A lowercase "available"
                // matches neither and also gets the default style.
                if (!status.contains("Not Available") && !status.contains("NOT AVAILABLE")) {
                    backgroundLayout.setBackgroundResource(R.drawable.confirmstatus_cornerradius_left);
                    dividerBackgroundLayout.setBackgroundResource(R.drawable.confirmstatus_cornerradius_right);
                } else {
                    backgroundLayout.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
                    dividerBackgroundLayout.setVisibility(View.GONE);
                }
            } else if (status.contains("Closed")) {
                // "Closed" gets the same default style and hidden divider as any unmatched status.
                backgroundLayout.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
                dividerBackgroundLayout.setVisibility(View.GONE);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
                dividerBackgroundLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Unlike setBackgroundForStatus, status must not be null, waitlist codes are matched as
     * substrings, and the confirmed style needs a whole-text match, ignoring case. For example,
     * "RAC60" gives the RAC style, "WL2" the waitlist style, "CNF" the confirmed style and
     * "CNF/B2" the default style. Text holding both RAC and WL gets the RAC style.
     */
    public static void setBackgroundForConfirmatonStatus(RelativeLayout backgroundLayout, RelativeLayout dividerBackgroundLayout, String status) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "setBackgroundForConfirmatonStatus", RelativeLayout.class, RelativeLayout.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{backgroundLayout, dividerBackgroundLayout, status}).toPatchJoinPoint());
            return;
        }

        // Status Starts with RAC | WL | CNF | Available -- Correct format
        // RAC60, WL2, CNF, Available
        if (status.contains("RAC") || status.contains("rac") || status.contains("R.A.C.")) {
            backgroundLayout.setBackgroundResource(R.drawable.racstatus_cornerradius);
            dividerBackgroundLayout.setBackgroundResource(R.drawable.racstatus_cornerradius_right);
        } else if (status.contains("WL") || status.contains("PQWL") || status.contains("RQWL")
                || status.contains("RLWL") || status.contains("CKWL")
                || status.contains("Waitlist") || status.contains("WAITLIST")) {
            backgroundLayout.setBackgroundResource(R.drawable.waitstatus_cornerradius);
            dividerBackgroundLayout.setBackgroundResource(R.drawable.waitstatus_cornerradius_right);
        } else if (status.equalsIgnoreCase("Available") || status.equalsIgnoreCase("CNF")
                || status.equalsIgnoreCase("CONFI") || status.equalsIgnoreCase("confirm")
                || status.equalsIgnoreCase("AVAILABLE")) {
            backgroundLayout.setBackgroundResource(R.drawable.confirmstatus_cornerradius);
            dividerBackgroundLayout.setVisibility(View.GONE);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.defaultstatus_cornerradius);
            dividerBackgroundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pulls the message out of a response shaped like {"failure": {...}}: ErrMsg01 when it is
     * present and not blank, otherwise the status field, otherwise "". Text that is not JSON, or
     * has no failure object, gives "". Bad JSON is also logged to Crashlytics with the raw
     * response.
     */
    public static String trainsCheckStatusInFailure(Context context, String responseString) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "trainsCheckStatusInFailure", Context.class, String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{context, responseString})
                    .toPatchJoinPoint());
        }

        JSONObject failureObject;
        String status = "";
        String ErrMsg01 = "";
        try {
            JSONObject itineraryObject = new JSONObject(responseString);
            if (itineraryObject.has("failure")) {
                failureObject = itineraryObject.getJSONObject("failure");
                if (failureObject.has("status")) {
                    status = failureObject.getString("status");
                }
                if (failureObject.has("ErrMsg01")
                        && (failureObject.getString("ErrMsg01").trim().length() > 0)) {
                    ErrMsg01 = failureObject.getString("ErrMsg01");
                } else {
                    ErrMsg01 = status;
                }
                if (ErrMsg01 == null) {
                    ErrMsg01 = "";
                }
            }
        } catch (JSONException e1) {
            Crashlytics.log(Log.ERROR, "response", responseString);
            CleartripUtils.handleException(e1);
        }

        return ErrMsg01;
    }

    /**
     * The extra is stored under "redirectActivity", with a capital A unlike the parameter name, so
     * the receiving screen must read that exact key.
     */
    public static void gotoIRCTCSyncFlow(Activity activity, String redirectactivity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "gotoIRCTCSyncFlow", Activity.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{activity, redirectactivity}).toPatchJoinPoint());
            return;
        }

        Intent intent = new Intent(activity, IRCTCSyncActivity.class);
        intent.putExtra("redirectActivity", redirectactivity);
        activity.startActivity(intent);
    }

    /**
     * Joins the two resource strings around gatewayCharge and returns plain text, so any spans are
     * dropped by toString. Spaces around the amount must come from the resources.
     */
    public static String getTrainsFeeeMsg(Context context, String gatewayCharge) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getTrainsFeeeMsg", Context.class, String.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{context, gatewayCharge})
                    .toPatchJoinPoint());
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.a_processing_fee_of_));
        builder.append(gatewayCharge);
        builder.append(context.getString(R.string._is_included_));

        String msg = null;
        msg = builder.toString();
        return msg;
    }

    /**
     * Refreshes the PNR in two steps. First it posts "trn_pnr_status" for the trip. If the reply's
     * status is not UNAVAILABLE or FAILED, it fetches the trip details with "lcl_trp_details" and
     * compares the booking status with what the screen already holds. The activity must be a
     * CompleteTripDetailsActivity for the second step to finish; otherwise the cast fails and the
     * retry toast is shown.
     */
    public static void updatePNR(final Activity activity,
                                 final CleartripAsyncHttpClient httpClient, final String tripId, final PreferencesManager userPreferencesManager) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "updatePNR", Activity.class, CleartripAsyncHttpClient.class, String.class, PreferencesManager.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{activity, httpClient, tripId, userPreferencesManager})
                    .toPatchJoinPoint());
            return;
        }

        // The progress dialog cannot be cancelled by the user, and every response path below hides
        // it.
        CleartripUtils.showProgressDialogWithoutCancel(activity,
                activity.getString(R.string.updating_your_pnr_status));

        httpClient.addHeader("Accept", "text/json");
        httpClient.addHeader("content-type", "application/json");

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("{trip_id}", tripId);

        httpClient.post(activity, "trn_pnr_status", params, new HashMap(),
                new CleartripHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // The handler methods look up patches by their anonymous class and pass
                        // the handler itself as the target.
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
                            return;
                        }

                        super.onFailure(error, content);
                        CleartripUtils.hideProgressDialog(activity);
                        Toast.makeText(activity,
                                R.string.unable_to_get_pnr_status_please_try_again,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", Integer.TYPE, String.class);

                        if (patch != null) {
                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                                    .setTarget(this).setArguments(new Object[]{statusCode, content}).toPatchJoinPoint());
                            return;
                        }

                        super.onSuccess(statusCode, content);
                        // Defaults to FAILED, so a body that is not JSON or has no "status" is
                        // treated as a failure. A status that is not a string makes the cast
                        // throw, which is caught the same way.
                        String val = "FAILED";
                        try {
                            JSONObject jObj = new JSONObject(content);
                            val = (String) jObj.get("status");

                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }

                        // Any other status, including ones not listed here, goes on to re-read the
                        // trip details.
                        if (val == null || (val.equalsIgnoreCase("UNAVAILABLE"))
                                || (val.equalsIgnoreCase("FAILED"))) {
                            CleartripUtils.hideProgressDialog(activity);
                            Toast.makeText(activity,
                                    R.string.unable_to_get_pnr_status_please_try_again,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            String url = tripId;
                            // The trip id becomes the request path with a query appended: trip id
                            // T gives "T?mhash=1&extended_info=Y".
                            url = url + "?mhash=1&extended_info=Y";
                            httpClient.get(activity, "lcl_trp_details", url,
                                    new CleartripHttpResponseHandler() {
                                        @Override
                                        public void onFailure(Throwable error, String content) {
                                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
                                            if (patch != null) {
                                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                        .setClassOfMethod(patch.getClassForPatch())
                                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                        .setArguments(new Object[]{error, content}).toPatchJoinPoint());
                                                return;
                                            }

                                            super.onFailure(error, content);
                                            CleartripUtils.hideProgressDialog(activity);
                                            // The toast appears only when the failure carries body
                                            // content; the dialog is hidden either way.
                                            if (content != null) {
                                                Toast.makeText(activity,
                                                        R.string.unable_to_get_pnr_status_please_try_again,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String content) {
                                            Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
                                            if (patch != null) {
                                                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                        .setClassOfMethod(patch.getClassForPatch())
                                                        .setMethod(patch.getMethodForPatch()).setTarget(this)
                                                        .setArguments(new Object[]{content}).toPatchJoinPoint());
                                                return;
                                            }

                                            super.onSuccess(content);
                                            CleartripUtils.hideProgressDialog(activity);
                                            try {
                                                // Compares the JSON the screen already holds with
                                                // the freshly fetched trip details. Only a change in
                                                // the per-passenger status summary counts as an
                                                // update.
                                                boolean isUpdated = isPNRStatusChanged(((CompleteTripDetailsActivity) activity)
                                                                .getTripDetailsContent(), content);
                                                if (isUpdated) {
                                                    Toast.makeText(activity,
                                                            R.string.your_pnr_status_is_updated,
                                                            Toast.LENGTH_LONG).show();
                                                    // On a change, the trip cache is updated first, and
                                                    // then the screen re-reads its data and redraws the
                                                    // traveller section.
                                                    TripUtils.updateCacheTripsDetails(tripId, content, activity);

                                                    ((CompleteTripDetailsActivity) activity).setTripDetailsData();
                                                    ((CompleteTripDetailsActivity) activity).setupTripTravellers();
                                                    activity.getWindow().getDecorView()
                                                            .findViewById(
                                                                    R.id.tripTravellerDetails)
                                                            .invalidate();
                                                } else {
                                                    Toast.makeText(activity,
                                                            R.string.your_pnr_status_has_not_changed,
                                                            Toast.LENGTH_LONG).show();
                                                }

                                            } catch (Exception e) {
                                                // Any exception in the comparison or the screen
                                                // update ends here with the retry toast. If the
                                                // failure came after the cache update, the cache
                                                // already holds the new details.
                                                Toast.makeText(
                                                        activity,
                                                        R.string.unable_to_get_pnr_status_please_try_again,
                                                        Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    });
                        }
                    }

                });
    }

    /**
     * Texts that are identical after trimming, ignoring case, or a null on either side, mean no
     * change. Otherwise both are parsed as TripDetails and their getPNRStatusString summaries are
     * compared ignoring case, so texts that differ only outside those fields still give false.
     * Both must contain a train booking with a booking info list, or a NullPointerException is
     * thrown.
     */
    protected static boolean isPNRStatusChanged(String pnrStatusOld, String content) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "isPNRStatusChanged", String.class, String.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{pnrStatusOld, content})
                    .toPatchJoinPoint()));
        }

        if (content != null && pnrStatusOld != null
                && !(content.trim().equalsIgnoreCase(pnrStatusOld.trim()))) {
            TripDetails oldTrip = CleartripSerializer.deserialize(pnrStatusOld, TripDetails.class, "isPNRStatusChanged");
            TripDetails newTrip = CleartripSerializer.deserialize(content, TripDetails.class, "isPNRStatusChanged");
            String strOld = getPNRStatusString(oldTrip.getTrip().getTrain_bookings().getTrain_booking().getBooking_info_list());
            String strNew = getPNRStatusString(newTrip.getTrip().getTrain_bookings().getTrain_booking().getBooking_info_list());
            if (!strOld.equalsIgnoreCase(strNew)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Concatenates every passenger's status with no separator. A confirmed passenger gives
     * coach-seat(berth), for example "S4-23(LB)"; any other passenger gives the status and
     * waitlist number, for example "RAC - 12". A null status gives "null - " followed by the
     * number, and an empty list gives "".
     */
    private static String getPNRStatusString(List<TripBookingInfo> bookingInfo) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getPNRStatusString", List.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{bookingInfo}).toPatchJoinPoint());
        }

        StringBuilder builder = new StringBuilder();
        for (TripBookingInfo bookInfo : bookingInfo) {
            String cnmStatus = bookInfo.getConfirmation_status();
            if (cnmStatus != null && cnmStatus.equalsIgnoreCase("CNF")) {
                if (bookInfo.getCoach_number() != null) {
                    builder.append(bookInfo.getCoach_number());
                }
                if (bookInfo.getSeat_number() != null) {
                    builder.append("-").append(bookInfo.getSeat_number());
                }
                if (bookInfo.getBerth_type() != null) {
                    builder.append("(").append(bookInfo.getBerth_type())
                            .append(")");
                }

            } else if (cnmStatus != null && cnmStatus.contains("RAC")) {
                builder.append(cnmStatus).append(" - ")
                        .append(bookInfo.getWait_list_number());
            } else {
                builder.append(cnmStatus).append(" - ")
                        .append(bookInfo.getWait_list_number());
            }
        }
        return builder.toString();
    }

    /**
     * Reads the saved PNR history JSON from preferences as a list of PNRDetails. Unlike
     * getRecentTrainSearchList, it has no try/catch of its own.
     */
    public static List<PNRDetails> getRecentPNRSearchList() {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getRecentPNRSearchList", null);
        if (patch != null) {
            return (List<PNRDetails>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        List<PNRDetails> pnrDetails = null;
        pnrDetails = (List<PNRDetails>) CleartripSerializer.deserialize(PreferencesManager.instance().getRecentPNRSearchList(),
                new TypeToken<List<PNRDetails>>() {}.getType(),
                "getRecentPNRSearchList");
        return pnrDetails;
    }

    public static void setRecentPNRSearchList(List<PNRDetails> mPNRHistoryList) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "setRecentPNRSearchList", List.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{mPNRHistoryList}).toPatchJoinPoint());
            return;
        }

        // Saves only non-empty lists, so passing null or an empty list leaves the previous history
        // in place rather than clearing it.
        if (mPNRHistoryList != null && mPNRHistoryList.size() > 0) {
            PreferencesManager.instance().setRecentPNRSearchList(CleartripSerializer.serialize(mPNRHistoryList, "setRecentPNRSearchList", "TrainUtils"));
        }
    }

    /**
     * Dates in the saved JSON use the "MMM dd, yyyy" pattern, the same one
     * setRecentTrainSearchList writes. Any failure is reported and null is returned.
     */
    public static List<TrainsSearchCriteria> getRecentTrainSearchList() {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getRecentTrainSearchList", null);
        if (patch != null) {
            return (List<TrainsSearchCriteria>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        List<TrainsSearchCriteria> trainSearchCriteriaList = null;
        String recentSearchesJson = PreferencesManager.instance()
                .getRecentTrainSearchList();

        try {
            trainSearchCriteriaList = (List<TrainsSearchCriteria>) CleartripSerializer.deserializeWithDateFormat(recentSearchesJson,
                    new TypeToken<List<TrainsSearchCriteria>>() {}.getType(), "MMM dd, yyyy",
                    "getRecentTrainSearchList");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return trainSearchCriteriaList;
    }

    public static void setRecentTrainSearchList(List<TrainsSearchCriteria> trainsSearchCriteriaList) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "setRecentTrainSearchList", List.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{trainsSearchCriteriaList}).toPatchJoinPoint());
            return;
        }

        // As with the PNR history, null or an empty list leaves the saved searches unchanged.
        if (trainsSearchCriteriaList != null && trainsSearchCriteriaList.size() > 0) {
            PreferencesManager.instance()
                    .setRecentTrainSearchList(
                            CleartripSerializer.serializeWithDateFormat(trainsSearchCriteriaList,
                                "MMM dd, yyyy",
                                    "setRecentTrainSearchList", "TrainUtils"));
        }
    }

    /**
     * Builds search criteria from a link's query parameters. Missing or bad fields get defaults:
     * stations "ALL", headers fall back to the station code, class "SL", 1 adult and 0 of each
     * other type, and the current date and time. For example, from_station=A&to_station=B&adults=x
     * gives 1 adult, class SL and header A.
     */
    public static final TrainsSearchCriteria getDeepLinkTrainSearchCriteria(String uri) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "getDeepLinkTrainSearchCriteria", String.class);
        if (patch != null) {
            return (TrainsSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{uri}).toPatchJoinPoint());
        }

        TrainsSearchCriteria mTrainsSearchCriteria = null;
        try {
            Map<String, String> queryParams = CleartripUtils.getDeepLinkParams(uri);

            // The empty branch leaves the result null. Since && binds tighter than ||, the test
            // reads: no parameters, or neither a station pair nor a city pair.
            if ((queryParams == null) || (queryParams.size() <= 0)
                    || (!(queryParams.containsKey("from_station") && queryParams.containsKey("to_station")))
                    && (!(queryParams.containsKey("from_city") && queryParams.containsKey("to_city")))) {
            } else {
                mTrainsSearchCriteria = new TrainsSearchCriteria();

                String from = queryParams.get("from_station");
                // When only cities are given, both stations become "ALL", which
                // getTrainsSearchParams then leaves out of the request.
                if (TextUtils.isEmpty(from)) {
                    from = "ALL";
                }
                mTrainsSearchCriteria.setFrom(from);
                mTrainsSearchCriteria.setSearchFrom(from);

                String to = queryParams.get("to_station");
                if (TextUtils.isEmpty(to)) {
                    to = "ALL";
                }
                mTrainsSearchCriteria.setTo(to);
                mTrainsSearchCriteria.setSearchTo(to);

                String fromCity = queryParams.get("from_city");
                if (TextUtils.isEmpty(fromCity)) {
                    // A missing city name falls back to the station value, which may itself be
                    // "ALL".
                    fromCity = from;
                }
                mTrainsSearchCriteria.setFromHeader(fromCity);

                String toCity = queryParams.get("to_city");
                if (TextUtils.isEmpty(toCity)) {
                    toCity = to;
                }
                mTrainsSearchCriteria.setToHeader(toCity);

                String travellClass = queryParams.get("class");
                if (TextUtils.isEmpty(travellClass)) {
                    travellClass = "SL";
                }
                mTrainsSearchCriteria.setTravellClass(travellClass);

                String adultsString = queryParams.get("adults");
                if (TextUtils.isEmpty(adultsString)) {
                    mTrainsSearchCriteria.setAdults(1);
                } else {
                    // A non-numeric count falls back to the default instead of failing the whole
                    // link. Negative numbers are accepted as given.
                    try {
                        mTrainsSearchCriteria.setAdults(Integer.parseInt(adultsString));
                    } catch (Exception e) {
                        mTrainsSearchCriteria.setAdults(1);
                    }
                }

                String childrenString = queryParams.get("children");
                if (TextUtils.isEmpty(childrenString)) {
                    mTrainsSearchCriteria.setChildren(0);
                } else {
                    try {
                        mTrainsSearchCriteria.setChildren(Integer.parseInt(childrenString));
                    } catch (Exception e) {
                        mTrainsSearchCriteria.setChildren(0);
                    }
                }

                String maleSeniorsString = queryParams.get("male_seniors");
                if (TextUtils.isEmpty(maleSeniorsString)) {
                    mTrainsSearchCriteria.setSrmen(0);
                } else {
                    try {
                        mTrainsSearchCriteria.setSrmen(Integer.parseInt(maleSeniorsString));
                    } catch (Exception e) {
                        mTrainsSearchCriteria.setSrmen(0);
                    }
                }

                String femaleSeniorsString = queryParams.get("female_seniors");
                if (TextUtils.isEmpty(femaleSeniorsString)) {
                    mTrainsSearchCriteria.setSrwomen(0);
                } else {
                    try {
                        mTrainsSearchCriteria.setSrwomen(Integer.parseInt(femaleSeniorsString));
                    } catch (Exception e) {
                        mTrainsSearchCriteria.setSrwomen(0);
                    }
                }

                String fromDate = queryParams.get("date");
                if (TextUtils.isEmpty(fromDate)) {
                    mTrainsSearchCriteria.setDepartDate(new Date());
                } else {
                    // Parses the date with DateUtils.ddMMyyyyHiphenSeparated, the same formatter
                    // createRequestJson uses for the itinerary. A date that fails to parse becomes
                    // the current date and time.
                    SimpleDateFormat format = DateUtils.ddMMyyyyHiphenSeparated;
                    try {
                        mTrainsSearchCriteria.setDepartDate(format.parse(fromDate));
                    } catch (Exception e) {
                        mTrainsSearchCriteria.setDepartDate(new Date());
                    }
                }

            }
        } catch (Exception e) {
            // Any other failure, for example in getDeepLinkParams, is reported. If the criteria
            // object was already created, it is returned with the fields set so far.
            CleartripUtils.handleException(e);
        }

        return mTrainsSearchCriteria;
    }

    public static void searchForTrains(final NewBaseActivity activity, TrainsSearchCriteria criteria) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "searchForTrains", NewBaseActivity.class, TrainsSearchCriteria.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{activity, criteria}).toPatchJoinPoint());
            return;
        }

        CleartripUtils.showProgressDialogWithContext(activity,
                activity.getString(R.string.searching_trains_));

        new RequestParams(CleartripTrainUtils.getTrainsSearchParams(criteria));
        TrainsSearchResultsHandler handler = new TrainsSearchResultsHandler(activity);

        // Stores the criteria before the request goes out, so later steps such as
        // createRequestJson and sendAvailablityRequest read these same criteria.
        PreferencesManager.instance().setTrainsSearchCriteria(criteria);
        CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
        httpClient.addHeader("Accept", "text/json");
        // Sends a GET to "trn_search" with a new client and freshly built parameters; the results
        // reach TrainsSearchResultsHandler.
        httpClient.get(activity, "trn_search", CleartripTrainUtils.getTrainsSearchParams(criteria), handler);
    }

    /**
     * Method to clear trains data in store data
     * 
     * @param store
     */
    public static void clearTrainItineraryData(StoreData store) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "clearTrainItineraryData", StoreData.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{store}).toPatchJoinPoint());
            return;
        }

        // Clears both the StoreData copy and the cached copy of the itinerary, so
        // getTrainsItinraryLayoutBasedOnClikedTrain has nothing to fall back to until a new
        // itinerary is stored.
        store.trainsItinerary = null;
        TrainPrefCacheManager.instance().setSelectedTrainsItinerary(null);
        store.trainTravellers.clear();
        // The master and selected passenger lists are emptied through the two helpers below. clear
        // is called on each list, so all of them must already exist.
        clearTrainTravellerMasterData(store);
        clearTrainTravellerSelectedData(store);
    }

    /**
     * Method to clear trains passenger master data
     * 
     * @param store
     */
    public static void clearTrainTravellerMasterData(StoreData store) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "clearTrainTravellerMasterData", StoreData.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{store}).toPatchJoinPoint());
            return;
        }

        // Empties the four master passenger lists, one per passenger type, leaving the list
        // objects in place.
        store.trainAdultPassengers.clear();
        store.trainChildPassengers.clear();
        store.trainSrmenPassengers.clear();
        store.trainSrwomenPassengers.clear();
    }

    /**
     * Method to clear trains passenger selected data
     * 
     * @param store
     */
    public static void clearTrainTravellerSelectedData(StoreData store) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "clearTrainTravellerSelectedData", StoreData.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{store}).toPatchJoinPoint());
            return;
        }

        // Empties the four selected-traveller lists, one per passenger type.
        store.trainsAdultTraveller.clear();
        store.trainsChildTraveller.clear();
        store.trainsSrmanTraveller.clear();
        store.trainsSrwomanTraveller.clear();
    }

    /*
     * Checks whether the depart date is on or after the timetable change
     * date
     */
    public static boolean isDepartureDateAfterTimeTableChangeDate(final Context context, final Date departDate) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "isDepartureDateAfterTimeTableChangeDate", Context.class, Date.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{context, departDate})
                    .toPatchJoinPoint()));
        }

        boolean isTimeTableChanged = false;
        SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
        String timeTableVersionDate = PropertyUtil.getTrainTimetableDate(context);
        Date timeTableDate = null;
        if (timeTableVersionDate != null && !timeTableVersionDate.isEmpty()) {
            try {
                timeTableDate = sdf.parse(timeTableVersionDate);
            } catch (ParseException e) {
                CleartripUtils.handleException(e);
            }
            // True when the timetable date from properties parses and is not after departDate, so
            // a departure at that very instant counts. The parsed date is the start of its day, so
            // any departure later that day also counts. A missing, empty or unparsable timetable
            // date, or a null departDate, gives false.
            if (departDate == null || timeTableDate == null || timeTableDate.after(departDate)) {
                isTimeTableChanged = false;
            } else {
                isTimeTableChanged = true;
            }
        }
        return isTimeTableChanged;
    }

    public static boolean isNewTraintrip(final Context mContext, final Trip trip) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "isNewTraintrip", Context.class, Trip.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(CleartripTrainUtils.class).setArguments(new Object[]{mContext, trip})
                    .toPatchJoinPoint()));
        }

        boolean isUpdateTrainTrip = false;
        // Only trips whose train flag is the string "1" are checked. The travel date is parsed
        // with DateUtils.ddMMyyyyHHmmHiphenSeparated and passed to the timetable check, and a
        // parse failure leaves the result false.
        if (trip != null && trip.getTrain() != null && trip.getTrain().equals("1")) {
            try {
                String string_date = trip.getTravel_date();
                SimpleDateFormat sdf = DateUtils.ddMMyyyyHHmmHiphenSeparated;
                Date departDate = sdf.parse(string_date);
                isUpdateTrainTrip = isDepartureDateAfterTimeTableChangeDate(mContext, departDate);
            } catch (ParseException e) {
                CleartripUtils.handleException(e);
            }
        }
        return isUpdateTrainTrip;
    }

    public static void localyticEventForTrainItineraryError(TrainsSearchCriteria trainsSearchCriteria, String depTime, String arrTime, NewBaseActivity activity) {
        Patch patch = HanselCrashReporter.getPatch(CleartripTrainUtils.class, "localyticEventForTrainItineraryError", TrainsSearchCriteria.class, String.class, String.class, NewBaseActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(CleartripTrainUtils.class)
                    .setArguments(new Object[]{trainsSearchCriteria, depTime, arrTime, activity}).toPatchJoinPoint());
            return;
        }

        // Logs the route, the depart date as Date.toString and the two time texts. deptime is left
        // out when empty, but arrtime is always included. Callers pass Arrays.toString of the
        // split arrays, so a null array arrives as the text "null".
        HashMap<String, String> localyticEventMap = new HashMap<String, String>();
        localyticEventMap.put("from", trainsSearchCriteria.getFrom());
        localyticEventMap.put("to", trainsSearchCriteria.getTo());
        localyticEventMap.put("date", trainsSearchCriteria.getDepartDate().toString());
        if (!TextUtils.isEmpty(depTime)) {
            localyticEventMap.put("deptime", depTime);
        }
        localyticEventMap.put("arrtime", arrTime);
        activity.addEventsToLogs(LocalyticsConstants.EXCEPTION_TRAINS_ITINERARY_TIME, localyticEventMap,
                activity.appRestoryedBySystem);
    }

    /**
     * Asks for the seat availability of the clicked train (prefs getClickedTrain) for the stored
     * search criteria: GET "trn_availability" with the search parameters plus the train number.
     * TrainsAvailabilityHandler opens TrainsAvailabilityActivity, or refreshes it when it is the
     * caller. Without a clicked train or criteria nothing is sent.
     */
    public static void sendAvailablityRequest(Activity activity) {
        PreferencesManager mPrefs = PreferencesManager.instance();
        Train train = CleartripSerializer.deserialize(mPrefs.getClickedTrain(), Train.class, "sendAvailablityRequest");
        TrainsSearchCriteria criteria = mPrefs.getTrainsSearchCriteria();
        if (train == null || train.getT() == null || criteria == null) {
            return;
        }
        // The progress dialog appears only after the guard, so the early return above leaves no
        // dialog open.
        CleartripUtils.showProgressDialog(activity, activity.getString(R.string.trn_checking_availability_));
        HashMap<String, String> params = getTrainsSearchParams(criteria);
        // getTrainsSearchParams builds a new map on each call, so adding train_number changes no
        // shared state.
        params.put("train_number", train.getT().getTno());
        TrainsAvailabilityHandler handler = new TrainsAvailabilityHandler(activity);
        // Only a NewBaseActivity keeps the handler in its list. Other activities still send the
        // request.
        if (activity instanceof NewBaseActivity) {
            ((NewBaseActivity) activity).getHandlers().add(handler);
        }
        CleartripAsyncHttpClient httpClient = new CleartripAsyncHttpClient();
        httpClient.addHeader("Accept", "text/json");
        httpClient.get(activity, "trn_availability", params, handler);
    }
}
