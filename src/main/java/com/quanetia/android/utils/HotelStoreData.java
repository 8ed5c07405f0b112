/*
 * Holds hotel-related state (selected hotel, room rate, itinerary, travellers, review, recent
 * locations, sort orders and screen flags) in one process-wide instance, which can be saved as
 * JSON to a private SharedPreferences file and restored from it. getInstanceFromContext restores
 * the stored copy on first use through loadStoreData, while getInstance only creates an empty
 * object. Whichever of the two runs first fixes the instance both return afterwards. saveStoreData
 * serializes the current instance back under the same lock that loadStoreData uses. Every method
 * first asks HanselCrashReporter for a patch and, when one is returned, hands the call to it
 * instead of running its own body.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.hotels.details.HotelItinerary;
import com.quanetia.android.model.hotels.details.HotelReview;
import com.quanetia.android.model.hotels.details.HotelTravellerResponse;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelSortOrder;
import com.quanetia.android.model.trips.hotels.HotelTraveller;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class HotelStoreData implements Serializable {

    private static final String HOTEL_STORED_DATA_PREF = "hotelStoreDataPrefs";
    private static final long serialVersionUID = 1L;
    private static HotelStoreData instance = null;
    /**
     * Gson skips only static fields, so instance, lock, serialVersionUID and this serializer stay
     * out of the JSON, while every public instance field, including the flags and maps, is written
     * and read back.
     */
    private static Gson gsonSD = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.STATIC).create();
    /**
     * Both the write in saveStoreData and the read in loadStoreData hold this lock, so a save and
     * a restore never interleave.
     */
    private static Object lock = new Object();
    public HotelItinerary hotelItinerary;
    public HotelRoomRate hotelRoomRate;
    public HotelTravellerResponse hotelTravellerResponse;
    public Hotel selectedHotel;
    public ArrayList<String> hotelStaticContentKeys = new ArrayList<String>();
    public ArrayList<LocationObject> recentLocationObjects = new ArrayList<LocationObject>();
    public ArrayList<HotelTraveller> hotelPassengers = new ArrayList<HotelTraveller>();
    public HotelReview hotelReview = new HotelReview();
    public HotelTraveller hotelFinalTraveller = new HotelTraveller();
    public boolean isHotelDetails = false;
    public boolean isCheckAvail = false;
    public LinkedHashMap<Long, ArrayList<Hotel>> hotelWeekendDestinationMap = new LinkedHashMap<Long, ArrayList<Hotel>>();
    public boolean isHotelSrp = false;
    public boolean isWgSrp = false;
    public boolean hotelTravellerFirstRun = true;
    /**
     * ConcurrentHashMap rejects null keys and values, so a null HotelSortOrder can never be stored
     * here. getHotelSortOrderMap treats an empty map as not yet loaded.
     */
    public Map<Integer, HotelSortOrder> hotelSortOrderMap = new ConcurrentHashMap<Integer, HotelSortOrder>();
    public boolean initiatedFromDeepLink = false;

    /**
     * Restores the stored copy only once. If no instance exists it tries loadStoreData, and it
     * builds a fresh object only when that left instance null. Later calls return the same
     * instance without touching preferences again.
     */
    public static HotelStoreData getInstanceFromContext() {
        // Patching code for <HotelStoreData, getInstanceFromContext, []>
        Patch patch = HanselCrashReporter.getPatch(HotelStoreData.class, "getInstanceFromContext", null);
        // Patching code for <HotelStoreData, getInstanceFromContext, []>
        if(patch != null) {
        	return (HotelStoreData) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelStoreData.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                loadStoreData();
                if (instance == null) {
                    instance = new HotelStoreData();
                }
            }
            return instance;
        }
    }

    /**
     * Never reads preferences. If this runs before getInstanceFromContext, the empty object it
     * creates becomes the instance. The stored copy is then never loaded, because
     * getInstanceFromContext loads only while instance is null.
     */
    public static HotelStoreData getInstance() {
        // Patching code for <HotelStoreData, getInstance, []>
        Patch patch = HanselCrashReporter.getPatch(HotelStoreData.class, "getInstance", null);
        // Patching code for <HotelStoreData, getInstance, []>
        if(patch != null) {
        	return (HotelStoreData) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelStoreData.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                instance = new HotelStoreData();
            }
            return instance;
        }
    }

    public static void saveStoreData() {
        // Patching code for <HotelStoreData, saveStoreData, []>
        Patch patch = HanselCrashReporter.getPatch(HotelStoreData.class, "saveStoreData", null);
        // Patching code for <HotelStoreData, saveStoreData, []>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelStoreData.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
        } else {
            // Any Exception or OutOfMemoryError raised while serializing a large instance is
            // swallowed. Because apply has not run at that point, the previously stored JSON stays
            // as it was, and nothing at all happens while instance is null.
            try {
                if (instance != null) {
                    synchronized (lock) {
                        String storedata = gsonSD.toJson(instance);
                        SharedPreferences mPref = CleartripApplication
                                .getContext().getSharedPreferences(
                                        HOTEL_STORED_DATA_PREF,
                                        Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsPrivateEditor = mPref.edit();
                        // clear() removes every key in this preferences file, not just
                        // hotelStoreData, before the single key is put back. apply() then writes
                        // the change asynchronously.
                        prefsPrivateEditor.clear();
                        prefsPrivateEditor.putString("hotelStoreData",
                                storedata);
                        prefsPrivateEditor.apply();
                    }
                }

            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }
    }

    private static void loadStoreData() {
        // Patching code for <HotelStoreData, loadStoreData, []>
        Patch patch = HanselCrashReporter.getPatch(HotelStoreData.class, "loadStoreData", null);
        // Patching code for <HotelStoreData, loadStoreData, []>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HotelStoreData.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                synchronized (lock) {
                    // Checked again under the lock, so two threads that both saw null do not both
                    // read and parse the stored JSON.
                    if (instance == null) {
                        SharedPreferences mPref = CleartripApplication
                                .getContext().getSharedPreferences(
                                        HOTEL_STORED_DATA_PREF,
                                        Context.MODE_PRIVATE);
                        String storedValue = mPref.getString("hotelStoreData",
                                null);
                        // With no stored string, instance stays null and getInstanceFromContext
                        // creates an empty one. Nothing here catches a malformed string, so a
                        // parse failure reaches the caller.
                        if (storedValue != null) {
                            // Gson builds the object through the no-argument constructor, so
                            // fields missing from the stored JSON keep their initial values; for
                            // example, hotelTravellerFirstRun stays true.
                            instance = gsonSD.fromJson(storedValue,
                                    HotelStoreData.class);
                        }
                    }
                }
            }
        }
    }

    public Map<Integer, HotelSortOrder> getHotelSortOrderMap() {
        // Patching code for <HotelStoreData, getHotelSortOrderMap, []>
        Patch patch = HanselCrashReporter.getPatch(HotelStoreData.class, "getHotelSortOrderMap", null);
        // Patching code for <HotelStoreData, getHotelSortOrderMap, []>
        if(patch != null) {
        	return ( Map<Integer, HotelSortOrder> ) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
        // When the map is null or empty, loadHotelSortOrderJSON is called first. The field is then
        // returned as it stands after that call, so callers should still be ready for null or
        // empty.
        if (hotelSortOrderMap == null || hotelSortOrderMap.size() == 0) {
            CleartripHotelUtils.loadHotelSortOrderJSON();
        }
        return hotelSortOrderMap;
        }
    }

}
