/*
 * Keeps the selected train booking itinerary in two places: an in-memory map, and a string
 * serialized into a private SharedPreferences file. Reads after the first come from memory, and
 * the value outlives the process. instance() builds the one shared object from the application
 * context on first call. The setter writes to both stores, and the getter fills the map from
 * preferences only when the map has no entry. Each public method first asks the Hansel crash
 * reporter for a runtime patch; when one is returned, the patch runs in place of the method body.
 */
package com.quanetia.android.utils.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class TrainPrefCacheManager {

    private static final String USER_PREF_FILE_NAME = "TrainPrefCacheManager";
    private static TrainPrefCacheManager sInstance;
    /**
     * Public and static, and replaced by a new empty map whenever the constructor runs; instance()
     * builds only one object, so in practice it is created once and then shared.
     */
    public static Map<String, Object> prefObject;
    private static Context ctx;
    private final SharedPreferences mPreferences;
    /**
     * A single editor is taken once and reused for every write, each write ending in apply().
     */
    private final SharedPreferences.Editor mEditor;

    private TrainPrefCacheManager(final Context ctx) {
        mPreferences = ctx.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        prefObject = new HashMap<>();
        TrainPrefCacheManager.ctx = ctx;
    }

    public static TrainPrefCacheManager instance() {
        Patch patch = HanselCrashReporter.getPatch(TrainPrefCacheManager.class, "instance", null);
        if (patch != null) {
            return (TrainPrefCacheManager) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
                    .setTarget(TrainPrefCacheManager.class).setArguments(new Object[0]).toPatchJoinPoint());
        }
        // The object is created lazily on the first call with the application context, and the
        // same object is returned on every later call.
        if (sInstance == null) {
            sInstance = new TrainPrefCacheManager(CleartripApplication.getContext());
        }
        return sInstance;
    }

    public void setSelectedTrainsItinerary(TrainBookflowItinerary trainBookflowItinerary) {
        Patch patch = HanselCrashReporter.getPatch(TrainPrefCacheManager.class, "setSelectedTrainsItinerary",
                TrainBookflowItinerary.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{trainBookflowItinerary}).toPatchJoinPoint());
        } else {
            // The map is updated before the preferences write, so a following get returns this
            // same object without deserializing the stored string.
            prefObject.put("train_itinerary", trainBookflowItinerary);
            // apply() writes to disk asynchronously, while the in-memory copy above is already
            // current.
            mEditor.putString("train_itinerary", CleartripSerializer.serialize(trainBookflowItinerary, TrainBookflowItinerary.class, "setSelectedTrainsItinerary")).apply();
        }

    }

    public TrainBookflowItinerary getSelectedTrainsItinerary() {
        Patch patch = HanselCrashReporter.getPatch(TrainPrefCacheManager.class, "getSelectedTrainsItinerary", null);
        if (patch != null) {
            return (TrainBookflowItinerary) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        // A null entry, whether never loaded or explicitly stored as null, makes every call reread
        // and deserialize the stored string; when the key was never written, data is null and the
        // cached result depends on how the serializer treats null.
        if (prefObject.get("train_itinerary") == null) {
            String data = mPreferences.getString("train_itinerary", null);
            TrainBookflowItinerary train_itinerary = CleartripSerializer.deserialize(data, TrainBookflowItinerary.class, "getSelectedHotelRoomRate");
            prefObject.put("train_itinerary", train_itinerary);
        }
        return (TrainBookflowItinerary) prefObject.get("train_itinerary");
    }

}
