/*
 * Caches the currently selected hotel and room rate at two levels: an in-memory map and a private
 * SharedPreferences file of serialized strings. Setters put the object in the map and write its
 * serialized form. Getters return the map entry when present; otherwise they deserialize the
 * stored string and place the result in the map. The map is static and is created by the
 * constructor, which instance() runs while sInstance is null, so prefObject is usable only after
 * instance() has been called. Every public method first looks up a HanselCrashReporter patch and
 * runs it instead of its own body when one exists.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelRoomRate;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class HtlPrefCacheManager {

    private static final String USER_PREF_FILE_NAME = "HtlPrefCacheManager";
    private static HtlPrefCacheManager sInstance;
    /**
     * Its keys are the same strings used for the preference entries, "selected_hotel" and
     * "selected_hotel_room_rate", so each in-memory entry mirrors one stored string.
     */
    public static Map<String, Object> prefObject;
    private static Context ctx;
    private final SharedPreferences mPreferences;
    /**
     * One editor is taken at construction and reused by both setters. Each putString is followed
     * by apply, which commits asynchronously.
     */
    private final SharedPreferences.Editor mEditor;

    private HtlPrefCacheManager(Context context) {
        mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Re-created on every construction, so constructing again would drop all cached objects.
        // instance() constructs only while sInstance is null.
        prefObject = new HashMap<String, Object>();
        ctx = context;
    }

    public static HtlPrefCacheManager instance() {
        // Patching code for <HtlPrefCacheManager, instance, []>
        Patch patch = HanselCrashReporter.getPatch(HtlPrefCacheManager.class, "instance", null);
        // Patching code for <HtlPrefCacheManager, instance, []>
        if(patch != null) {
        	return (HtlPrefCacheManager) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(HtlPrefCacheManager.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (sInstance == null) {
                sInstance = new HtlPrefCacheManager(CleartripApplication.getContext());
            }
            return sInstance;
        }
    }

    public void setSelectedHotelRoomRate(HotelRoomRate roomRate) {
        // Patching code for <HtlPrefCacheManager, setSelectedHotelRoomRate, [HotelRoomRate]>
        Patch patch = HanselCrashReporter.getPatch(HtlPrefCacheManager.class, "setSelectedHotelRoomRate", new Class[] {HotelRoomRate.class});
        // Patching code for <HtlPrefCacheManager, setSelectedHotelRoomRate, [HotelRoomRate]>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { roomRate }).toPatchJoinPoint() ) );
        } else {
            // Cached before the write, so a getSelectedHotelRoomRate call right after returns this
            // same object without deserializing.
            prefObject.put("selected_hotel_room_rate", roomRate);
            mEditor.putString(
                    "selected_hotel_room_rate",
                    CleartripSerializer.serialize(roomRate, HotelRoomRate.class,
                            "setSelectedHotelRoomRate")).apply();
        }
    }

    public HotelRoomRate getSelectedHotelRoomRate() {
        // Patching code for <HtlPrefCacheManager, getSelectedHotelRoomRate, []>
        Patch patch = HanselCrashReporter.getPatch(HtlPrefCacheManager.class, "getSelectedHotelRoomRate", null);
        // Patching code for <HtlPrefCacheManager, getSelectedHotelRoomRate, []>
        if(patch != null) {
        	return ( HotelRoomRate ) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
        // A null entry counts as a miss. If the stored string also yields null, null is cached,
        // and the next call reads preferences and deserializes again rather than remembering that
        // nothing is stored.
        if (prefObject.get("selected_hotel_room_rate") == null) {
            HotelRoomRate hotelRoomRate = CleartripSerializer
                    .deserialize(mPreferences.getString(
                            "selected_hotel_room_rate", null),
                            HotelRoomRate.class, "getSelectedHotelRoomRate");
            // Only the first read pays for deserializing. Later reads return the same cached
            // reference, so changes made to that object are seen by every caller until
            // setSelectedHotelRoomRate replaces it.
            prefObject.put("selected_hotel_room_rate", hotelRoomRate);
            return hotelRoomRate;
        } else {
            return (HotelRoomRate) prefObject.get("selected_hotel_room_rate");
        }}
    }

    public void setSelectedHotel(Hotel hotel) {
        // Patching code for <HtlPrefCacheManager, setSelectedHotel, [Hotel]>
        Patch patch = HanselCrashReporter.getPatch(HtlPrefCacheManager.class, "setSelectedHotel", new Class[] {Hotel.class});
        // Patching code for <HtlPrefCacheManager, setSelectedHotel, [Hotel]>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { hotel }).toPatchJoinPoint() ) );
        } else {
            // Same order as the room-rate setter: the object goes into memory first, then its
            // serialized string is written under "selected_hotel".
            prefObject.put("selected_hotel", hotel);
            mEditor.putString(
                    "selected_hotel",
                    CleartripSerializer.serialize(hotel, Hotel.class,
                            "setSelectedHotel")).apply();

        }
    }

    public Hotel getSelectedHotel() {
        // Patching code for <HtlPrefCacheManager, getSelectedHotel, []>
        Patch patch = HanselCrashReporter.getPatch(HtlPrefCacheManager.class, "getSelectedHotel", null);
        // Patching code for <HtlPrefCacheManager, getSelectedHotel, []>
        if(patch != null) {
        	return ( Hotel ) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
        // Same miss rule as getSelectedHotelRoomRate: a null map entry triggers a read of
        // "selected_hotel", and a null result is cached but still read again on the next call.
        if (prefObject.get("selected_hotel") == null) {
            Hotel parseObject = CleartripSerializer.deserialize(
                    mPreferences.getString("selected_hotel", null),
                    Hotel.class, "getSelectedHotel");
            prefObject.put("selected_hotel", parseObject);
            return parseObject;
        } else {
            return (Hotel) prefObject.get("selected_hotel");
        }}
    }

}
