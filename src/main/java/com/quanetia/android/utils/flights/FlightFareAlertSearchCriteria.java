/*
 * Counts how often each flight route has been searched and uses that count to choose which fare
 * panel to expand. expandFareAlertBasedOnCondition builds a key from the saved search criteria and
 * increments its count through setSearchCount. It then reads the count back: an even count expands
 * the fare alert and an odd one the fare calendar. Counts live in a static in-memory map backed by
 * a private SharedPreferences file, so they persist across launches. instance() creates the single
 * instance lazily with the application context.
 */
package com.quanetia.android.utils.flights;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

/**
 * Saves the number of search for a specific search citerea inorder to expand the fare alert on every even iteration.
 */

@HanselInclude
public class FlightFareAlertSearchCriteria {

    private Context mContext;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;
    private static FlightFareAlertSearchCriteria sInstance;
    /**
     * In-memory cache of counts read from or written to preferences. It is static but is
     * re-created by the constructor, which instance() runs only once.
     */
    private static HashMap<String,Integer> prefObject;

    private FlightFareAlertSearchCriteria(Context pContext) {
        mContext = pContext;
        mPreferences = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        prefObject=new HashMap<>();

    }

    private static final String PREF_NAME = "flightFareAlertSearchCriteria";

    /**
     * Synchronized so that concurrent first calls cannot create two instances; every call after
     * the first returns the same object.
     */
    public static synchronized FlightFareAlertSearchCriteria instance() {
        Patch patch = HanselCrashReporter.getPatch(FlightFareAlertSearchCriteria.class, "instance", null);
        if (patch != null) {
            return (FlightFareAlertSearchCriteria) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(FlightFareAlertSearchCriteria.class).setArguments(new Object[0]).toPatchJoinPoint());
        }

        if (sInstance == null) {
            sInstance = new FlightFareAlertSearchCriteria(CleartripApplication.getInstance());
        }

        return sInstance;
    }

    public int getSearchCount(String flightKey) {
        Patch patch = HanselCrashReporter.getPatch(FlightFareAlertSearchCriteria.class, "getSearchCount", String.class);
        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flightKey}).toPatchJoinPoint()));
        }

        int searchCount=0;

        // A cache miss reads the stored value, which defaults to 0 for a route never searched, and
        // caches it so later reads skip SharedPreferences.
        if(prefObject.get(flightKey)==null){
            searchCount = mPreferences.getInt(flightKey, 0);
            prefObject.put(flightKey, searchCount);
        }else{
            searchCount=prefObject.get(flightKey);
        }
        return searchCount;
    }

    public void setSearchCount(String flightKey){
        Patch patch = HanselCrashReporter.getPatch(FlightFareAlertSearchCriteria.class, "setSearchCount", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightKey})
                    .toPatchJoinPoint());
            return;
        }
        // Example: a stored count of 3 becomes 4 in both the cache and the preferences. apply()
        // writes to disk asynchronously, while the cache is updated at once.
        int currentCount = getSearchCount(flightKey);
        prefObject.put(flightKey,currentCount + 1);
        mEditor.putInt(flightKey, currentCount + 1).apply();
    }

    public void expandFareAlertBasedOnCondition() {
        Patch patch = HanselCrashReporter.getPatch(FlightFareAlertSearchCriteria.class,
                "expandFareAlertBasedOnCondition", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        setSearchCount(getKeyForCurrentSearch());

        // Reads the count that was just incremented. A route's first search gives 1, which is odd,
        // so the fare calendar expands; the second gives 2 and expands the fare alert, and the two
        // alternate after that.
        if (instance().getSearchCount(getKeyForCurrentSearch())%2 ==0) {

            FareAlertsAnimatoinUtils.expandFareAlert();
        } else {
            FareAlertsAnimatoinUtils.expandFareCalender();
        }
    }

    public String getKeyForCurrentSearch() {
        Patch patch = HanselCrashReporter.getPatch(FlightFareAlertSearchCriteria.class, "getKeyForCurrentSearch", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        PreferencesManager preferencesManager = PreferencesManager.instance();
        // With from header A and to header B, a one-way search gives A_B_OW and a round trip gives
        // A_B_TW. If neither flag is set, the key stays A_B.
        String flightKey = preferencesManager.getSearchCriteria().getFromHeader() + "_" + preferencesManager.getSearchCriteria().getToHeader();
        if(preferencesManager.getSearchCriteria().isOneWay())
            flightKey += "_OW";
        else if(preferencesManager.getSearchCriteria().isRoundTrip())
            flightKey += "_TW";

        return flightKey;
    }

}
