/*
 * Keeps fitness-feature state in the private "fitnessPref" SharedPreferences file and mirrors it
 * in the static prefObject map, so repeat reads skip disk lookups and JSON parsing. One lazily
 * built instance owns that file and one shared Editor. Most setters cache the value, or the object
 * parsed from JSON text, and then write the raw value, usually with commit(). Getters return a
 * non-null cached entry, or else read disk with a per-key default and cache the result. Every
 * method except the constructor first asks getPatch for a replacement matching its name and
 * parameter types, and if one exists it hands the call to that replacement instead.
 */
package com.quanetia.android.local.fitness.prefManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.fitness.model.json.schedulePreConfirmation.SchedulePreConfirmationResponse;
import com.quanetia.android.local.fitness.model.json.subscription.Sub;
import com.quanetia.android.local.fitness.model.json.subscription.SubscriptionApiResponse;
import com.quanetia.android.local.fitness.model.payment.LclFtnssConfirmationModel;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Callers cannot construct this class and must go through instance(). The static prefObject map is
 * the read cache for every accessor, so a value written here is seen by later reads in the same
 * process without touching disk. The SharedPreferences file keeps the value across restarts. The
 * nested Keys class decides the on-disk name of each entry, and each accessor pair must agree on
 * both the key and the Java type stored under it.
 */
@HanselInclude
public class LclFtnssPrefManager {

    /**
     * This is the name of the preferences file. Changing it points every getter at a new, empty
     * file, so every earlier stored value would read back as its default: false or true for the
     * flags, 0 for the counts, and null or "{}" for the strings.
     */
    private static final String PREF_NAME = "fitnessPref";
    /**
     * Created on the first instance() call and kept for the life of the process. No method shown
     * here sets it back to null.
     */
    private static LclFtnssPrefManager sInstance;
    /**
     * This is the shared cache, keyed by the Keys strings. Its values have mixed types: parsed
     * models, String, Boolean, Integer, lists and maps. Each getter casts to the type its setter
     * stored, so putting another type under a key makes that getter throw ClassCastException. A
     * null value counts as not cached. The field is public, static and non-final, so clear() can
     * swap it for a new map, and code holding the old map keeps the old contents.
     */
    public static Map<String,Object> prefObject;
    /**
     * Opened once in the constructor. Every disk read in the class goes through it, and it
     * reflects only edits that have already been committed or applied.
     */
    private SharedPreferences mPreferences;
    /**
     * A single Editor is reused by every writer. Edits staged by any method, such as the removal
     * that clear() queues, are flushed by whichever commit() or apply() runs next on this Editor.
     * So one setter's commit can also write changes that another method staged earlier.
     */
    private SharedPreferences.Editor mEditor;


    /**
     * Private, so only instance() builds it. It runs at most once per process. This matters
     * because it also replaces the static prefObject with an empty map, which would discard every
     * cached value if it ran again.
     */
    private LclFtnssPrefManager(Context context) {
        // MODE_PRIVATE is a static Context constant, here read through the instance. It limits the
        // file to this app.
        mPreferences = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        prefObject = new HashMap<>();
    }

    /**
     * Singleton instance.
     */
    public static synchronized LclFtnssPrefManager instance() {
        // When getPatch finds a replacement for this class, method name and parameter list (null
        // here, meaning no parameters), the call goes to its apply(). The join point carries the
        // class and method that the replacement reports, the target and the arguments, and
        // apply()'s result is returned. The singleton below is then neither created nor returned.
        // The same check opens every method in the class. Instance methods pass setTarget(this),
        // while this static one passes the class itself.
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "instance", null) != null){

            return (LclFtnssPrefManager) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "instance", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "instance", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "instance", null).getMethodForPatch()).setTarget(LclFtnssPrefManager.class).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
        // Lazy creation inside a synchronized static method, so two threads calling at the same
        // time still share one instance, one SharedPreferences and one Editor.
        if (sInstance == null) {
            sInstance = new LclFtnssPrefManager(CleartripApplication.getInstance());
        }
        return sInstance;
        }
    }

    /**
     * Writes a string through apply(), which updates the in-memory preferences at once and saves
     * to disk in the background. It then caches the value in prefObject so that getStringFromPref
     * finds it without a disk read. An exception from either step goes to the shared exception
     * handler instead of reaching the caller, and in that case the cache may lag behind the
     * preferences.
     */
    private void setDataToPreferences(String key, String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataToPreferences", String.class, String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataToPreferences", String.class, String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataToPreferences", String.class, String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataToPreferences", String.class, String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key,value}).toPatchJoinPoint());
        }else{
        try {
            mEditor.putString(key, value).apply();
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        }
    }

    /**
     * Performs the same apply() write as setDataToPreferences but leaves prefObject alone. If the
     * key already holds a non-empty cached value, getStringFromPref keeps returning that cached
     * value instead of the one written here, until the cache entry changes or clear() drops the
     * map.
     */
    private void setDataOnlyToPreferences(String key, String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataOnlyToPreferences", String.class, String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataOnlyToPreferences", String.class, String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataOnlyToPreferences", String.class, String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDataOnlyToPreferences", String.class, String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key, value}).toPatchJoinPoint());
        }else{
        try {
            mEditor.putString(key, value).apply();

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        }
    }

    /**
     * String read that falls back to the JSON empty array "[]" when the key is neither cached with
     * a non-empty value nor stored on disk.
     */
    private String getStringFromPrefArray(String key) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefArray", String.class) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefArray", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefArray", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefArray", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key}).toPatchJoinPoint());
        }
        return getStringFromPref(key, "[]");
    }

    /**
     * Same lookup as getStringFromPrefArray, but the fallback is the JSON empty object "{}".
     */
    private String getStringFromPrefObject(String key) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefObject", String.class) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefObject", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefObject", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefObject", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key}).toPatchJoinPoint());
        }
        return getStringFromPref(key, "{}");
    }

    /**
     * Same lookup, with an empty-string fallback for keys that hold neither JSON array nor JSON
     * object text.
     */
    private String getStringFromPrefEmpty(String key) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefEmpty", String.class) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefEmpty", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefEmpty", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPrefEmpty", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key}).toPatchJoinPoint());
        }
        return getStringFromPref(key, "");

    }

    /**
     * Shared string lookup behind the three wrappers above. A cached value wins only if its
     * toString() is non-empty. Otherwise the method reads disk, caches the stored value (or null)
     * and returns the stored value (or defaultStr). For example, with the key absent everywhere
     * and defaultStr "[]", the map gets null and "[]" is returned. The next call repeats the disk
     * read, because null is not a cache hit.
     */
    private String getStringFromPref(String key, String defaultStr) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPref", String.class, String.class) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPref", String.class, String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPref", String.class, String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getStringFromPref", String.class, String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{key, defaultStr}).toPatchJoinPoint());
        }
        try {
            // Null and empty text both count as a miss, so an empty cached string leads to a fresh
            // disk read rather than being returned.
            if (prefObject != null && prefObject.get(key) != null && !TextUtils.isEmpty(prefObject.get(key).toString())) {
                return prefObject.get(key).toString();
            }
        } catch (Exception e) {
            // A failure inside the cache check is reported, and the method then carries on to the
            // disk path instead of failing the read.
            CleartripUtils.handleException(e);
        }
        // The cached value comes from a read with a null default, not defaultStr. A fallback such
        // as "[]" is therefore never placed in the cache, and an absent key stays a miss.
        prefObject.put(key, mPreferences.getString(key, null));

        // Reads disk a second time so that the caller's default applies. The returned value
        // differs from the one just cached only when the key is absent.
        return mPreferences.getString(key, defaultStr);
    }
    /*For Fitness*/
    /*Home Api Response*/
    public void putFitnesHomeApiResponce(String res) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesHomeApiResponce", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesHomeApiResponce", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesHomeApiResponce", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesHomeApiResponce", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{res}).toPatchJoinPoint());
        }else{
        // The JSON is parsed once, at write time, and the parsed object goes into the cache while
        // the raw text goes to disk. getFitnesResponce then returns the cached object directly. It
        // parses again only after the entry is gone from the cache, which happens after a restart,
        // clear() or clearData().
        SubscriptionApiResponse sub = CleartripSerializer.deserialize(res, SubscriptionApiResponse.class, "setFtnssHomeApi");
        prefObject.put(Keys.FTNSS_HOME, sub);
        // commit() writes synchronously on the calling thread and returns a boolean that is
        // ignored here. If the write fails, the cache still holds the parsed response even though
        // the disk does not.
        mEditor.putString(Keys.FTNSS_HOME, res).commit();
    }
    }

    /**
     * Checks the cache first. On a miss, the stored JSON (null when absent) is deserialized, and
     * whatever comes back is cached and returned. A null result leaves the entry null, so later
     * calls parse again instead of remembering the miss.
     */
    public SubscriptionApiResponse getFitnesResponce() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesResponce", null) != null){

            return (SubscriptionApiResponse) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesResponce", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesResponce", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesResponce", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_HOME) == null) {
            SubscriptionApiResponse response = CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_HOME, null), SubscriptionApiResponse.class, "FtnssHomeApi");
            prefObject.put(Keys.FTNSS_HOME, response);
            return response;
        } else {
            return (SubscriptionApiResponse) prefObject.get(Keys.FTNSS_HOME);
        }
    }

    /**
     * Uses the same parse-then-store pattern as the home response. A Sub object goes into the
     * cache under FTNSS_SUB and the original text goes to disk. The object getFitnessSub returns
     * is the one parsed here, not a fresh parse.
     */
    public void putFitnessSub(String fitnessSub) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessSub", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessSub", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessSub", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessSub", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{fitnessSub}).toPatchJoinPoint());
        }else{
        Sub sub = CleartripSerializer.deserialize(fitnessSub, Sub.class, "setFitnessSub");
        prefObject.put(Keys.FTNSS_SUB, sub);
        mEditor.putString(Keys.FTNSS_SUB, fitnessSub).commit();
    }
    }
    /**
     * Returns the same Sub instance on every call until putFitnessSub or clear() replaces the
     * cache. Changes a caller makes to that object are seen by later readers in this process but
     * never reach disk.
     */
    public Sub getFitnessSub() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessSub", null) != null){

            return (Sub) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessSub", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessSub", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessSub", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else
          {
              if (prefObject.get(Keys.FTNSS_SUB) == null) {
                  Sub sub= CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_SUB, null), Sub.class, "getSub");
                  prefObject.put(Keys.FTNSS_SUB, sub);
                  return sub;
              } else {
                  return (Sub) prefObject.get(Keys.FTNSS_SUB);
              }
          }
    }

    /** Last Booked Sub*/
    public void putLastBookedSub(String lastBookedSub) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{lastBookedSub}).toPatchJoinPoint());
        }else{
        // The string overload parses the text for the cache and stores the text itself. The Sub
        // overload below does the reverse and serializes the object for disk. Either way, the
        // cache and the disk end up describing the same booking under FTNSS_LAST_BOOKED_SUB.
        Sub sub = CleartripSerializer.deserialize(lastBookedSub, Sub.class, "setFitnessSub");
        prefObject.put(Keys.FTNSS_LAST_BOOKED_SUB, sub);
        mEditor.putString(Keys.FTNSS_LAST_BOOKED_SUB, lastBookedSub).commit();
    }
    }
    /**
     * Takes a ready-made object. Its serialized form goes to disk, while the cache keeps the
     * caller's own instance. Later edits to that instance show up through getLastBookedSub without
     * another put, but they reach disk only when the object is put again.
     */
    public void putLastBookedSub(Sub lastBookedSub) {
         if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", Sub.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", Sub.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", Sub.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLastBookedSub", Sub.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{lastBookedSub}).toPatchJoinPoint());
        }else{
        String lastSubString = CleartripSerializer.serialize(lastBookedSub,"sub", Sub.class.getSimpleName());
        prefObject.put(Keys.FTNSS_LAST_BOOKED_SUB, lastBookedSub);
        mEditor.putString(Keys.FTNSS_LAST_BOOKED_SUB, lastSubString).commit();
    }
    }
    /**
     * Reads the entry written by either putLastBookedSub overload. On a cache miss it parses the
     * stored text, so after a restart or clear() it returns a freshly parsed Sub rather than the
     * instance that was handed to the Sub overload.
     */
    public Sub getLastBookedSub() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLastBookedSub", null) != null){

            return (Sub) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLastBookedSub", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLastBookedSub", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLastBookedSub", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else
          {
              if (prefObject.get(Keys.FTNSS_LAST_BOOKED_SUB) == null) {
                  Sub sub= CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_LAST_BOOKED_SUB, null), Sub.class, "getSub");
                  prefObject.put(Keys.FTNSS_LAST_BOOKED_SUB, sub);
                  return sub;
              } else {
                  return (Sub) prefObject.get(Keys.FTNSS_LAST_BOOKED_SUB);
              }
          }
    }

    /** Trip Details*/
    public void putFitnessTrip(String tripDetails) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessTrip", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessTrip", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessTrip", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessTrip", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{tripDetails}).toPatchJoinPoint());
        }else{
        // Trip details follow the same pattern. The parsed TripDetails is cached and the text is
        // committed under FTNSS_TRIP_DETAILS, so the first read after this call costs no parsing.
        TripDetails sub = CleartripSerializer.deserialize(tripDetails, TripDetails.class, "setFitnessTripDetails");
        prefObject.put(Keys.FTNSS_TRIP_DETAILS, sub);
        mEditor.putString(Keys.FTNSS_TRIP_DETAILS, tripDetails).commit();
    }
    }
    /**
     * A hit returns the cached TripDetails. A miss deserializes the stored text (null when
     * absent), caches the result and returns it, and it retries on the next call if that result
     * was null.
     */
    public TripDetails getFitnessTrip() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessTrip", null) != null){

            return (TripDetails) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessTrip", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessTrip", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessTrip", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else
          {
              if (prefObject.get(Keys.FTNSS_TRIP_DETAILS) == null) {
                  TripDetails sub= CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_TRIP_DETAILS, null), TripDetails.class, "getSub");
                  prefObject.put(Keys.FTNSS_TRIP_DETAILS, sub);
                  return sub;
              } else {
                  return (TripDetails) prefObject.get(Keys.FTNSS_TRIP_DETAILS);
              }
          }
    }
    /** Gym list Responce*/
    public void putFitnesGymListResponce(String gymWdgetList) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesGymListResponce", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesGymListResponce", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesGymListResponce", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnesGymListResponce", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{gymWdgetList}).toPatchJoinPoint());
        }else{
        // The gym list bypasses prefObject completely and is stored only as raw text, under a
        // literal key that is not in Keys. Neither clear() nor clearData() touches it, so it
        // survives both.
        mEditor.putString("lcl_fit_gym_list", gymWdgetList).commit();
    }
    }

    public String getFitnesGymListResponce() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesGymListResponce", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesGymListResponce", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesGymListResponce", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnesGymListResponce", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // Always reads disk and never the cache. It returns the stored text, or "{}" when nothing
        // was saved, and does no parsing here.
        return mPreferences.getString("lcl_fit_gym_list", "{}");
    }
    /**
     * Only the home response is affected. The cache entry is dropped and the disk removal is
     * committed at once, so getFitnesResponce no longer finds the old JSON on disk.
     */
    public void clearData() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearData", null) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearData", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearData", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearData", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
        prefObject.remove(Keys.FTNSS_HOME);
        mEditor.remove(Keys.FTNSS_HOME).commit();
    }

    } public void clear() {
    // After this runs, every getter misses the cache and reads disk again. Values committed under
    // other keys, such as the free-pass flag or the city id, come back unchanged on their next
    // read. Until some later write commits the Editor, getFitnesResponce still finds the old home
    // JSON on disk and parses it again.
    if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clear", null) != null){

        HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clear", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clear", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clear", null).getMethodForPatch()).setTarget(this).
                setArguments(new Object[]{}).toPatchJoinPoint());
    }else{
        // The map is replaced with a new empty one. The home-key removal is queued on the editor
        // and written by the next commit() or apply().
        prefObject = new HashMap<>();
        mEditor.remove(Keys.FTNSS_HOME);
        System.gc();
    }

}
    /**
     * Accessor for the confirmation model. On a miss it reads the stored text with an empty-string
     * default instead of null, passes that to deserialize, then caches and returns the result. A
     * hit returns the cached instance, which is the very object last given to
     * setLclFtnssConfirmationModel.
     */
    public LclFtnssConfirmationModel getLclFtnssConfirmationModel() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclFtnssConfirmationModel", null) != null){

            return (LclFtnssConfirmationModel) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclFtnssConfirmationModel", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclFtnssConfirmationModel", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclFtnssConfirmationModel", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_CONFIRMATION_MODEL) == null) {
            LclFtnssConfirmationModel model=CleartripSerializer.
                    deserialize(mPreferences.getString(Keys.FTNSS_CONFIRMATION_MODEL, ""), LclFtnssConfirmationModel.class, "getLclFtnssConfirmationModel");
            prefObject.put(Keys.FTNSS_CONFIRMATION_MODEL, model);
            return model;
        } else {
            return (LclFtnssConfirmationModel) prefObject. get(Keys.FTNSS_CONFIRMATION_MODEL);
        }

    }
    /**
     * The cache keeps the caller's model instance itself, so getLclFtnssConfirmationModel hands
     * back that same object. Any later change to it is visible there, while the disk copy keeps
     * the snapshot serialized in this call.
     */
    public void setLclFtnssConfirmationModel(LclFtnssConfirmationModel model){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLclFtnssConfirmationModel", LclFtnssConfirmationModel.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLclFtnssConfirmationModel", LclFtnssConfirmationModel.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLclFtnssConfirmationModel", LclFtnssConfirmationModel.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLclFtnssConfirmationModel", LclFtnssConfirmationModel.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{model}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_CONFIRMATION_MODEL, model);
        // The serialized model is committed to disk here. The cache entry above is visible
        // immediately.
        mEditor.putString(Keys.FTNSS_CONFIRMATION_MODEL, CleartripSerializer.serialize(
                model, "setLclFtnssConfirmationModel", "PreferenceManager")).commit();
        }
    }

    public void putSchedulePreConfirmationResponse(String response) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putSchedulePreConfirmationResponse", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putSchedulePreConfirmationResponse", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putSchedulePreConfirmationResponse", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putSchedulePreConfirmationResponse", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{response}).toPatchJoinPoint());
        }else{
        // Parses the pre-confirmation response for the cache and commits the raw text.
        // getSchedulePreConfirmationResponse returns the parsed object, not the text.
        SchedulePreConfirmationResponse schedule = CleartripSerializer.deserialize(response, SchedulePreConfirmationResponse.class, "setSchedulePreConfirmationResponse");
        prefObject.put(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION, schedule);
        mEditor.putString(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION, response).commit();
    }
    }
    /**
     * A cache hit returns the object from the last put. A miss parses the stored text (null when
     * absent) and caches the result, and it tries again on later calls if that result was null.
     */
    public SchedulePreConfirmationResponse getSchedulePreConfirmationResponse() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getSchedulePreConfirmationResponse", null) != null){

            return (SchedulePreConfirmationResponse) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getSchedulePreConfirmationResponse", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getSchedulePreConfirmationResponse", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getSchedulePreConfirmationResponse", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else
          {
              if (prefObject.get(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION) == null) {
                  SchedulePreConfirmationResponse sub= CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION, null), SchedulePreConfirmationResponse.class, "getSub");
                  prefObject.put(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION, sub);
                  return sub;
              } else {
                  return (SchedulePreConfirmationResponse) prefObject.get(Keys.FTNSS_SCHEDULE_PRE_CONFIRMATION);
              }
          }
    }
    /**
     * These are the names under which values are kept, both in prefObject and in the preferences
     * file. Changing a string makes data stored under the old name unreachable. Two constants with
     * the same string would share one cache entry and one disk entry, so their getters could cast
     * each other's values.
     */
    public static class Keys {
        public static final String FTNSS_HOME = "ftnssHomeJson";// Subscription Api Response
        public static final String FTNSS_SUB = "ftnssSubJson";// Sub
        public static final String FTNSS_LAST_BOOKED_SUB = "ftnssLastSubJson";//last Booked Sub
        public static final String FTNSS_TRIP_DETAILS = "fitness_trip_details";
        public static final String FTNSS_CONFIRMATION_MODEL = "fitness_confirmation_model";
        public static final String FTNSS_SCHEDULE_PRE_CONFIRMATION = "schedule_pre_confirmation";
        public static final String FTNSS_CITY_ID="lclFtnssCityId";
        public static final String FTNSS_CITY_NAME="lclFtnssCityName";
        public static final String FTNSS_PASS_EXPIRY_DATE = "lclFtnssisPassExpiryDate";
        public static final String FTNSS_VALID_TRIP_REF = "lclFtnssValidTripRef";
        public static final String FTNSS_SHOULD_POPUP_BE_SHOWN = "lclFtnssShouldPopUpBeShown";
        public static final String FTNSS_IS_DEEP_LINK_TRIGGERED = "lclFtnssIsDeepLinkTriggered";
        public static final String FTNSS_IS_PASS_EXPIRED_FROM_DATE = "lclFtnssIsPassExpiredFromDate";
        public static final String FTNSS_HAS_USER_BOOKED_ALL_CLASSES = "lclFtnssHasUserBookedAllClasses";
        public static final String FTNSS_HAS_USER_BOOKED_ZERO_CLASSES = "lclFtnssHasUserBookedZeroClasses";
        public static final String FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE = "lclFtnssShouldScheduleButtonBeShown";
        public static final String FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE = "lclFtnssShouldScheduledButtonBeShown";
        public static final String FTNSS_HAS_USER_BOOKED_ANY_PASS = "lclFtnssHasUserBookedAnyPass";
        public static final String FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN = "lclFtnssIsScheduleFirstRunShown";
        public static final String FTNSS_DOES_USER_HAS_A_VALID_PASS = "lclFtnssDoesUserHasAValidPass";
        public static final String FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION = "lclFtnssPassDetailsViewdCountPerSession";
        public static final String FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION = "lclFtnssActivityDetailsViewdCountPerSession";
        public static final String FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION = "lclFtnssGymDetailsViewdCountPerSession";
        public static final String FTNSS_FITNESS_VIEW_COUNT = "lclFtnssViewCount";
        public static final String FTNSS_SCEDULED_CLASSES = "lclFtnssScheduledClasses";
        public static final String FTNSS_IS_UPCOMING_SHOWN = "lclFtnssisUpComingShown";
        public static final String FTNSS_IS_SCHEDULED_SHOWN = "lclFtnssisScheduledShown";
        public static final String FTNSS_IS_FREE_PASS_BOOKED = "lclFtnssIsFreePassBooked";
        public static final String FTNSS_FITTERNITY_BRAND_IMAGE = "lclFtnssFitternityBrandImage";
        public static final String FTNSS_FS = "lclftnsfs";
        public static final String FTNSS_AID_FOR_APSEE_LOCAL = "lclFtnssApseeAID";
        public static final String FTNSS_AN_FOR_APSEE_LOCAL = "lclFtnssApseeAN";
        public static final String FTNSS_FEV = "lclftnsfev";
        public static final String FTNSS_LOG_MAP = "lclftnslog";
    }
    public void putFitternityImageUrl(String pathUrl) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitternityImageUrl", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitternityImageUrl", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitternityImageUrl", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitternityImageUrl", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{pathUrl}).toPatchJoinPoint());
        }else{
        // The path is cached exactly as given and then committed. Passing null caches null, which
        // the getter treats as a miss, and putString with a null value removes the stored key.
        prefObject.put(Keys.FTNSS_FITTERNITY_BRAND_IMAGE, pathUrl);
        mEditor.putString(Keys.FTNSS_FITTERNITY_BRAND_IMAGE, pathUrl).commit();
    }
    }
  /**
   * Returns the cached path if there is one. On a miss it returns the stored path (null when
   * absent) and caches what it read, so a missing path is looked up on disk on every call.
   */
  public String getFitternityImageUrl(){
      if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitternityImageUrl", null) != null){

          return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitternityImageUrl", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitternityImageUrl", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitternityImageUrl", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
      }else if (prefObject.get(Keys.FTNSS_FITTERNITY_BRAND_IMAGE) == null) {
          String imageUrl = mPreferences.getString(Keys.FTNSS_FITTERNITY_BRAND_IMAGE,null);
          prefObject.put(Keys.FTNSS_FITTERNITY_BRAND_IMAGE, imageUrl);
          return imageUrl;
      }
      else {
          return (String) prefObject.get(Keys.FTNSS_FITTERNITY_BRAND_IMAGE);

      }
  }


    /**
     * The no-argument overload always writes "n" to both the cache and disk, and getFtnssFs calls
     * it after each read. Its getPatch lookup passes null as the parameter list, which keeps it
     * apart from the String overload below.
     */
    public void setFtnssFs() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", null) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_FS, "n");
        mEditor.putString(Keys.FTNSS_FS, "n").commit();
    }
    }

    // Returns the current flag, then resets it to "n".
    public String getFtnssFs() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFs", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFs", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFs", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFs", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // The source is chosen with containsKey, not with a null check. Once a value has been put
        // under this key, the map is used; otherwise disk is read with "y" as the default.
        // Example: the first call on a fresh install finds nothing, returns "y" and leaves "n"
        // behind, and every later call returns "n" until setFtnssFs(String) stores something else.
        String value = prefObject.containsKey(Keys.FTNSS_FS)?prefObject.get(Keys.FTNSS_FS).toString():mPreferences.getString(Keys.FTNSS_FS, "y");
        // The value is captured before the reset, which is why the caller sees the earlier value.
        // Swapping these two lines would make every call return "n".
        setFtnssFs();
        return value;
    }


    /**
     * Lets callers store any string for this key. For example, storing "y" makes the next
     * getFtnssFs return "y" once before the value reverts to "n".
     */
    public void setFtnssFs(String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFs", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_FS, value);
        mEditor.putString(Keys.FTNSS_FS, value).commit();
    }
    }

    // Returns the current flag, then resets it to "n".
    public String getFtnssFev() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFev", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFev", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFev", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssFev", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }
        // Uses the same read-then-reset scheme and the same "y" default as getFtnssFs, but resets
        // through setFtnssFev("n"). Because clearSessionBasedProps sets the value back to "y", the
        // sequence clearSessionBasedProps(), getFtnssFev(), getFtnssFev() returns "y" and then
        // "n".
        String value = prefObject.containsKey(Keys.FTNSS_FEV)?prefObject.get(Keys.FTNSS_FEV).toString():mPreferences.getString(Keys.FTNSS_FEV, "y");
        setFtnssFev("n");
        return value;
    }

    /**
     * Both the cache and disk take the value, so the next getFtnssFev finds it in the map through
     * containsKey and never reads disk.
     */
    public void setFtnssFev(String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFev", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFev", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFev", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setFtnssFev", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_FEV, value);
        mEditor.putString(Keys.FTNSS_FEV, value).commit();
    }
    }

    //ApseeAID
    public void putFtnssAid(String aid) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAid", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAid", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAid", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAid", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{aid}).toPatchJoinPoint());
        }else{
        // The value is cached and committed under its own key. As with the other string setters, a
        // null value is cached as null and removes the stored key.
        prefObject.put(Keys.FTNSS_AID_FOR_APSEE_LOCAL, aid);
        mEditor.putString(Keys.FTNSS_AID_FOR_APSEE_LOCAL, aid).commit();
    }
    }

    //apseeAid
    public String getFtnssAid() {
        // Returns the cached value if it is non-null. Otherwise it returns the stored value with a
        // null default and caches it. A stored null stays a miss, so disk is read on each call
        // until a value is put.
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAid", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAid", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAid", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAid", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_AID_FOR_APSEE_LOCAL) == null) {
            String imageUrl = mPreferences.getString(Keys.FTNSS_AID_FOR_APSEE_LOCAL,null);
            prefObject.put(Keys.FTNSS_AID_FOR_APSEE_LOCAL,imageUrl);
            return imageUrl;
        }
        else {
            return (String) prefObject.get(Keys.FTNSS_AID_FOR_APSEE_LOCAL);
        }
    }
    public void putFtnssAn(String an) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAn", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAn", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAn", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFtnssAn", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{an}).toPatchJoinPoint());
        }else{
        // Uses the same write pattern as putFtnssAid, with a separate key, so the two values never
        // overwrite each other.
        prefObject.put(Keys.FTNSS_AN_FOR_APSEE_LOCAL, an);
        mEditor.putString(Keys.FTNSS_AN_FOR_APSEE_LOCAL, an).commit();
    }
    }

    /**
     * Mirrors getFtnssAid for its own key: a non-null cached value is returned, otherwise the
     * stored value (null when absent) is read and cached.
     */
    public String getFtnssAn(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAn", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAn", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAn", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFtnssAn", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_AN_FOR_APSEE_LOCAL) == null) {
            String imageUrl = mPreferences.getString(Keys.FTNSS_AN_FOR_APSEE_LOCAL,null);
            prefObject.put(Keys.FTNSS_AN_FOR_APSEE_LOCAL,imageUrl);
            return imageUrl;
        }
        else {
            return (String) prefObject.get(Keys.FTNSS_AN_FOR_APSEE_LOCAL);

        }
    }
    /**
     * Goes through setLogMap(null). The cache entry becomes null, and whatever the serializer
     * produces for null is committed. getLogMap then misses the cache and parses that stored text.
     */
    public void clearLogMap(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearLogMap", null) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearLogMap", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearLogMap", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearLogMap", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
        setLogMap(null);
    }
    }
    /**
     * Only the FTNSS_FEV flag is reset, to "y", so the next getFtnssFev returns "y" once. The view
     * counters and every other key keep their values.
     */
    public void clearSessionBasedProps(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearSessionBasedProps", null) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearSessionBasedProps", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearSessionBasedProps", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "clearSessionBasedProps", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
        setFtnssFev("y");
    }
    }
    /**
     * Returns the cached map when there is a non-null one. Otherwise it parses the stored text and
     * returns the result, or null if nothing is stored. The parsed map is not put back into
     * prefObject, so each call after a restart parses again and returns a new map. Edits to that
     * map are lost unless it is passed to setLogMap.
     */
    public HashMap<String, Object> getLogMap(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLogMap", null) != null){

            return (HashMap<String, Object>) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLogMap", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLogMap", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLogMap", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(!prefObject.containsKey(Keys.FTNSS_LOG_MAP) || prefObject.get(Keys.FTNSS_LOG_MAP)==null){
            String logMapString = mPreferences.getString(Keys.FTNSS_LOG_MAP,null);
            // The TypeToken declares String values even though the method returns HashMap<String,
            // Object>. Because of generic erasure, the unchecked cast below only relabels the map
            // and does not convert its contents.
            Type typeToken = new TypeToken<HashMap<String, String>>(){}.getType();
            HashMap<String, Object> map = null;
            if(logMapString!= null) {
                map = (HashMap<String, Object>) CleartripSerializer.deserialize(logMapString, typeToken, "getFitnessLogMap");
            }
            return map;
        }
        return (HashMap<String, Object>) prefObject.get(Keys.FTNSS_LOG_MAP);
    }
    /**
     * The cache keeps the caller's map instance, so getLogMap returns that same object and later
     * edits to it show up there. Disk holds the text serialized at the moment of this call.
     */
    public void setLogMap(HashMap<String, Object> logMap){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLogMap", HashMap.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLogMap", HashMap.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLogMap", HashMap.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setLogMap", HashMap.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{logMap}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_LOG_MAP, logMap);
        mEditor.putString(Keys.FTNSS_LOG_MAP,CleartripSerializer.serialize(logMap,"setFitnessLogMap","LclFtnssPrefManager")).commit();
    }
    }

    public void putLclCityId(String lcl) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityId", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityId", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityId", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityId", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{lcl}).toPatchJoinPoint());
        }else{
        // The city id is cached and committed as a String under FTNSS_CITY_ID. No format check is
        // made, so any text, including null, is accepted.
        prefObject.put(Keys.FTNSS_CITY_ID, lcl);
        mEditor.putString(Keys.FTNSS_CITY_ID, lcl).commit();
    }
    }

    /**
     * Returns the cached id, or on a miss the stored one (null if absent), which it then caches.
     * This is the same lookup that getLclCityName uses for FTNSS_CITY_NAME.
     */
    public String getLclCityId() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityId", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityId", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityId", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityId", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_CITY_ID) == null) {
           String cityId = mPreferences.getString(Keys.FTNSS_CITY_ID, null);
            prefObject.put(Keys.FTNSS_CITY_ID, cityId);
            return cityId;
        } else {
            return (String) prefObject.get(Keys.FTNSS_CITY_ID);
        }
    }
    public void putLclCityName(String cityName) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityName", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityName", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityName", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putLclCityName", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{cityName}).toPatchJoinPoint());
        }else{
        // The city name is stored independently of the id, so callers must update both to keep
        // them in step.
        prefObject.put(Keys.FTNSS_CITY_NAME, cityName);
        mEditor.putString(Keys.FTNSS_CITY_NAME, cityName).commit();
    }
    }

    public String getLclCityName() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityName", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityName", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityName", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getLclCityName", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_CITY_NAME) == null) {
            String cityName = mPreferences.getString(Keys.FTNSS_CITY_NAME, null);
            prefObject.put(Keys.FTNSS_CITY_NAME, cityName);
            return cityName;
        } else {
            return (String) prefObject.get(Keys.FTNSS_CITY_NAME);
        }
    }

    public void putPassExpiryDate(String date) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassExpiryDate", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassExpiryDate", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassExpiryDate", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassExpiryDate", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{date}).toPatchJoinPoint());
        }else{
        // The expiry date is stored as plain text. Nothing here parses or compares it, and
        // setIsPassExpiredFromDate is a separate flag that this setter does not change.
        prefObject.put(Keys.FTNSS_PASS_EXPIRY_DATE, date);
        mEditor.putString(Keys.FTNSS_PASS_EXPIRY_DATE, date).commit();
    }
    }

    /**
     * Returns the cached date text, or on a miss the stored text (null when absent), which is then
     * cached.
     */
    public String getPassExpiryDate() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassExpiryDate", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassExpiryDate", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassExpiryDate", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassExpiryDate", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_PASS_EXPIRY_DATE) == null) {
            String date = mPreferences.getString(Keys.FTNSS_PASS_EXPIRY_DATE, null);
            prefObject.put(Keys.FTNSS_PASS_EXPIRY_DATE, date);
            return date;
        } else {
            return (String) prefObject.get(Keys.FTNSS_PASS_EXPIRY_DATE);
        }
    }

    public void putFitnessScheduledClasses(String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessScheduledClasses", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessScheduledClasses", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessScheduledClasses", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessScheduledClasses", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{
        // The JSON list is parsed with a TypeToken for
        // ArrayList<LocalBookingInfos.ClassSchedules>, so the cache holds a typed list while disk
        // keeps the original text.
        Type type = new TypeToken<ArrayList<LocalBookingInfos.ClassSchedules>>(){}.getType();
        ArrayList<LocalBookingInfos.ClassSchedules> list  =(ArrayList<LocalBookingInfos.ClassSchedules>) CleartripSerializer.deserialize(value, type, "setSchedulePreConfirmationResponse");
        prefObject.put(Keys.FTNSS_SCEDULED_CLASSES, list);
        mEditor.putString(Keys.FTNSS_SCEDULED_CLASSES, value).commit();
    }
    }
    public ArrayList<LocalBookingInfos.ClassSchedules> getFitnessScheduledClasses() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessScheduledClasses", null) != null){

            return (ArrayList<LocalBookingInfos.ClassSchedules>) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessScheduledClasses", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessScheduledClasses", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessScheduledClasses", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else{
              ArrayList<LocalBookingInfos.ClassSchedules>list;
              Type type = new TypeToken<ArrayList<LocalBookingInfos.ClassSchedules>>(){}.getType();
              // The TypeToken above is built on every call but used only on a miss. In that case
              // the stored text (null when absent) is parsed and the result is cached.
              if (prefObject.get(Keys.FTNSS_SCEDULED_CLASSES) == null) {

                  list = (ArrayList<LocalBookingInfos.ClassSchedules>) CleartripSerializer.deserialize(mPreferences.getString(Keys.FTNSS_SCEDULED_CLASSES, null), type, "getSub");
                  prefObject.put(Keys.FTNSS_SCEDULED_CLASSES, list);

              } else {
                  list = (ArrayList<LocalBookingInfos.ClassSchedules>) prefObject.get(Keys.FTNSS_SCEDULED_CLASSES);
              }
              // A hit returns the cached list itself. A caller that adds or removes items changes
              // what later calls see in this process, but not what is on disk.
              return list;
          }
    }

    public void putIsUpcomingPopupShown(boolean value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsUpcomingPopupShown", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsUpcomingPopupShown", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsUpcomingPopupShown", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsUpcomingPopupShown", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_IS_UPCOMING_SHOWN,value);
        // Booleans are written with putBoolean. Reading this key back with getString or getInt
        // would throw ClassCastException, so the getter must stay a boolean read.
        mEditor.putBoolean(Keys.FTNSS_IS_UPCOMING_SHOWN,value).commit();
    }

    }
    /**
     * Defaults to false. Before any put, the flag reads as not shown and that false is cached, so
     * later calls skip disk.
     */
    public Boolean getIsUpcomingPopupShown(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsUpcomingPopupShown", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsUpcomingPopupShown", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsUpcomingPopupShown", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsUpcomingPopupShown", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_IS_UPCOMING_SHOWN) == null) {
            Boolean isShownUpComing = mPreferences.getBoolean(Keys.FTNSS_IS_UPCOMING_SHOWN, false);
            prefObject.put(Keys.FTNSS_IS_UPCOMING_SHOWN, isShownUpComing);
            return isShownUpComing;
        } else {
            return (Boolean) prefObject.get(Keys.FTNSS_IS_UPCOMING_SHOWN);
        }

    }
    public void putIsScheduledPopupShown(boolean value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsScheduledPopupShown", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsScheduledPopupShown", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsScheduledPopupShown", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsScheduledPopupShown", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_IS_SCHEDULED_SHOWN,value);
        mEditor.putBoolean(Keys.FTNSS_IS_SCHEDULED_SHOWN,value).commit();
    }

    }
    /**
     * Defaults to false and caches its first read. This flag is independent of the upcoming-popup
     * flag, even though the two are written the same way.
     */
    public Boolean getIsScheduledPopupShown(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduledPopupShown", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduledPopupShown", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduledPopupShown", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduledPopupShown", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_IS_SCHEDULED_SHOWN) == null) {
            Boolean isShownScheduled = mPreferences.getBoolean(Keys.FTNSS_IS_SCHEDULED_SHOWN, false);
            prefObject.put(Keys.FTNSS_IS_SCHEDULED_SHOWN, isShownScheduled);
            return isShownScheduled;
        } else {
            return (Boolean) prefObject.get(Keys.FTNSS_IS_SCHEDULED_SHOWN);
        }

    }
    public void putIsFreePassBooked(boolean value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsFreePassBooked", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsFreePassBooked", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsFreePassBooked", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putIsFreePassBooked", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_IS_FREE_PASS_BOOKED,value);
            mEditor.putBoolean(Keys.FTNSS_IS_FREE_PASS_BOOKED,value).commit();
        }

    }
    /**
     * Returns false on a fresh install, and that false is cached. After putIsFreePassBooked(true),
     * the cache returns true straight away, with no disk read.
     */
    public Boolean getIsFreePassBooked(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsFreePassBooked", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsFreePassBooked", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsFreePassBooked", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsFreePassBooked", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_IS_FREE_PASS_BOOKED) == null) {
            Boolean isPassBooked = mPreferences.getBoolean(Keys.FTNSS_IS_FREE_PASS_BOOKED, false);
            prefObject.put(Keys.FTNSS_IS_FREE_PASS_BOOKED, isPassBooked);
            return isPassBooked;
        } else {
            return (Boolean) prefObject.get(Keys.FTNSS_IS_FREE_PASS_BOOKED);
        }

    }
    /**
     * Defaults to false. The cached Boolean is returned as an object, so a caller that unboxes it
     * relies on a value having been cached or read.
     */
    public Boolean getDoesUserHasAValidPass(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getDoesUserHasAValidPass", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getDoesUserHasAValidPass", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getDoesUserHasAValidPass", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getDoesUserHasAValidPass", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS) == null) {
            Boolean isUserJoinedUp = mPreferences.getBoolean(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS, false);
            prefObject.put(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS, isUserJoinedUp);
            return isUserJoinedUp;
        } else {
            return (Boolean) prefObject.get(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS);
        }

    }
    /**
     * Writes the cache before the commit, so readers on this thread see the new value even while
     * the commit is still writing to disk.
     */
    public void setDoesUserHasAValidPass(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDoesUserHasAValidPass", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDoesUserHasAValidPass", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDoesUserHasAValidPass", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setDoesUserHasAValidPass", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS,value);
            mEditor.putBoolean(Keys.FTNSS_DOES_USER_HAS_A_VALID_PASS,value).commit();
        }

    }
    /*Utils for Fitness*/
    public Boolean getIsScheduleFirstRunSown(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduleFirstRunSown", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduleFirstRunSown", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduleFirstRunSown", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsScheduleFirstRunSown", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if (prefObject.get(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN) == null) {
            Boolean isUserJoinedUp = mPreferences.getBoolean(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN, false);
            prefObject.put(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN, isUserJoinedUp);
            return isUserJoinedUp;
        } else {
            return (Boolean) prefObject.get(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN);
        }
    }
    public void setIsScheduleFirstRunSown(boolean isScheduleFirstRunSown){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsScheduleFirstRunSown", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsScheduleFirstRunSown", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsScheduleFirstRunSown", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsScheduleFirstRunSown", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{isScheduleFirstRunSown}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN,isScheduleFirstRunSown);
            mEditor.putBoolean(Keys.FTNSS_IS_SCHEDULE_FIRST_RUN_SHOWN,isScheduleFirstRunSown).commit();
        }
    }

    /**
     * The trip reference is cached and committed as a String. It is kept apart from the trip
     * details under FTNSS_TRIP_DETAILS, so the two can disagree.
     */
    public void putPassTripRef(String value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassTripRef", String.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassTripRef", String.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassTripRef", String.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassTripRef", String.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{
        prefObject.put(Keys.FTNSS_VALID_TRIP_REF, value);
        mEditor.putString(Keys.FTNSS_VALID_TRIP_REF, value).commit();
    }
    }

    /**
     * Returns the cached reference, or on a miss the stored one (null when absent), which it then
     * caches.
     */
    public String getPassTripRef() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassTripRef", null) != null){

            return (String) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassTripRef", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassTripRef", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassTripRef", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_VALID_TRIP_REF)==null) {
            String ref = mPreferences.getString(Keys.FTNSS_VALID_TRIP_REF, null);
            prefObject.put(Keys.FTNSS_VALID_TRIP_REF, ref);
            return ref;
        }else{
            return (String)prefObject.get(Keys.FTNSS_VALID_TRIP_REF);
        }
    }

    /**
     * Defaults to false: the popup reads as not due until setShouldPopUpBeShown(true) stores
     * otherwise.
     */
    public Boolean getShouldPopUpBeShown(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldPopUpBeShown", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldPopUpBeShown", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldPopUpBeShown", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldPopUpBeShown", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN)==null) {
            Boolean showPopUp = mPreferences.getBoolean(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN, false);
            prefObject.put(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN, showPopUp);
            return showPopUp;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN);
        }
    }

    public void setShouldPopUpBeShown(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldPopUpBeShown", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldPopUpBeShown", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldPopUpBeShown", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldPopUpBeShown", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN,value);
            mEditor.putBoolean(Keys.FTNSS_SHOULD_POPUP_BE_SHOWN,value).commit();
        }
    }

    /**
     * Defaults to true, unlike the popup and pass flags. A fresh install reads as triggered until
     * setIsDeepLinkTriggered(false) runs.
     */
    public Boolean getIsDeepLinkTriggered(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsDeepLinkTriggered", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsDeepLinkTriggered", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsDeepLinkTriggered", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsDeepLinkTriggered", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED)==null) {
            Boolean isTriggered = mPreferences.getBoolean(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED, true);
            prefObject.put(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED, isTriggered);
            return isTriggered;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED);
        }
    }

    public void setIsDeepLinkTriggered(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsDeepLinkTriggered", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsDeepLinkTriggered", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsDeepLinkTriggered", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsDeepLinkTriggered", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED,value);
            mEditor.putBoolean(Keys.FTNSS_IS_DEEP_LINK_TRIGGERED,value).commit();
        }
    }

    /**
     * Defaults to true, so with nothing stored the pass counts as expired by date. This flag is
     * not derived from getPassExpiryDate here.
     */
    public Boolean getIsPassExpiredFromDate(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsPassExpiredFromDate", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsPassExpiredFromDate", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsPassExpiredFromDate", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getIsPassExpiredFromDate", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE)==null) {
            Boolean isPassExpiredFromDate = mPreferences.getBoolean(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE, true);
            prefObject.put(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE, isPassExpiredFromDate);
            return isPassExpiredFromDate;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE);
        }
    }

    public void setIsPassExpiredFromDate(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsPassExpiredFromDate", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsPassExpiredFromDate", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsPassExpiredFromDate", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setIsPassExpiredFromDate", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE,value);
            mEditor.putBoolean(Keys.FTNSS_IS_PASS_EXPIRED_FROM_DATE,value).commit();
        }
    }

    /**
     * Defaults to true. On a fresh install, both this flag and getHasUserBookedZeroClasses read
     * true until one of them is set.
     */
    public Boolean getHasUserBookedAllClasses(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAllClasses", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAllClasses", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAllClasses", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAllClasses", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES)==null) {
            Boolean isUserJoinedUp = mPreferences.getBoolean(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES, true);
            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES, isUserJoinedUp);
            return isUserJoinedUp;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES);
        }
    }

    public void setHasUserBookedAllClasses(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAllClasses", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAllClasses", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAllClasses", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAllClasses", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES,value);
            mEditor.putBoolean(Keys.FTNSS_HAS_USER_BOOKED_ALL_CLASSES,value).commit();
        }
    }

    /**
     * Defaults to true and caches its first read. Nothing here keeps it consistent with
     * getHasUserBookedAllClasses, because each flag is written on its own.
     */
    public Boolean getHasUserBookedZeroClasses(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedZeroClasses", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedZeroClasses", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedZeroClasses", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedZeroClasses", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES)==null) {
            Boolean hasUserBookedZeroClasses = mPreferences.getBoolean(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES, true);
            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES, hasUserBookedZeroClasses);
            return hasUserBookedZeroClasses;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES);
        }
    }

    public void setHasUserBookedZeroClasses(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedZeroClasses", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedZeroClasses", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedZeroClasses", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedZeroClasses", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES,value);
            mEditor.putBoolean(Keys.FTNSS_HAS_USER_BOOKED_ZERO_CLASSES,value).commit();
        }
    }

    /**
     * Defaults to true, so the schedule button counts as visible until
     * setShouldScheduleButtonBeVisible(false) is stored.
     */
    public Boolean getShouldScheduleButtonBeVisible(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduleButtonBeVisible", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduleButtonBeVisible", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduleButtonBeVisible", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduleButtonBeVisible", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE)==null) {
            Boolean shouldScheduleButtonBeVisible = mPreferences.getBoolean(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE, true);
            prefObject.put(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE, shouldScheduleButtonBeVisible);
            return shouldScheduleButtonBeVisible;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE);
        }
    }

    public void setShouldScheduleButtonBeVisible(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduleButtonBeVisible", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduleButtonBeVisible", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduleButtonBeVisible", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduleButtonBeVisible", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE,value);
            mEditor.putBoolean(Keys.FTNSS_SHOULD_SCHEDULE_BUTTON_BE_VISIBLE,value).commit();
        }
    }

    /**
     * Uses a separate key from the schedule-button flag, and also defaults to true. The two can
     * therefore both read true at once.
     */
    public Boolean getShouldScheduledButtonBeVisible(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduledButtonBeVisible", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduledButtonBeVisible", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduledButtonBeVisible", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getShouldScheduledButtonBeVisible", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE)==null) {
            Boolean shouldScheduledButtonBeVisible = mPreferences.getBoolean(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE, true);
            prefObject.put(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE, shouldScheduledButtonBeVisible);
            return shouldScheduledButtonBeVisible;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE);
        }
    }

    public void setShouldScheduledButtonBeVisible(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduledButtonBeVisible", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduledButtonBeVisible", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduledButtonBeVisible", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setShouldScheduledButtonBeVisible", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE,value);
            mEditor.putBoolean(Keys.FTNSS_SHOULD_SCHEDULED_BUTTON_BE_VISIBLE,value).commit();
        }
    }

    /**
     * Defaults to true on a fresh install, in contrast with getIsFreePassBooked, which defaults to
     * false.
     */
    public Boolean getHasUserBookedAnyPass(){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAnyPass", null) != null){

            return (Boolean) HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAnyPass", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAnyPass", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getHasUserBookedAnyPass", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint());
        }else if(prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS)==null) {
            Boolean isUserJoinedUp = mPreferences.getBoolean(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS, true);
            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS, isUserJoinedUp);
            return isUserJoinedUp;
        }else{
            return (Boolean)prefObject.get(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS);
        }
    }

    public void setHasUserBookedAnyPass(boolean value){
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAnyPass", boolean.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAnyPass", boolean.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAnyPass", boolean.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "setHasUserBookedAnyPass", boolean.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            prefObject.put(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS,value);
            mEditor.putBoolean(Keys.FTNSS_HAS_USER_BOOKED_ANY_PASS,value).commit();
        }
    }

    public void putPassDetailsViewedCountPerSession(Integer count) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassDetailsViewedCountPerSession", Integer.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassDetailsViewedCountPerSession", Integer.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassDetailsViewedCountPerSession", Integer.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putPassDetailsViewedCountPerSession", Integer.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{count}).toPatchJoinPoint());
        }else{

            // The Integer is cached and then unboxed for putInt. With a null count, the cache gets
            // null first and the unboxing then throws NullPointerException, so nothing reaches
            // disk.
            prefObject.put(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION, count);
            mEditor.putInt(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION, count).commit();
        }
    }

    /**
     * On a miss, disk is read with a default of 0 and the result is cached as an Integer. On a
     * hit, the cached Integer is unboxed. Example: after putPassDetailsViewedCountPerSession(2),
     * this returns 2 from the map, and a caller that adds one and puts 3 makes the next read
     * return 3.
     */
    public int getPassDetailsViewedCountPerSession() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassDetailsViewedCountPerSession", null) != null){

            // Conversions.intValue turns the Object that apply returns into the int this method
            // must return.
            return Conversions.intValue(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassDetailsViewedCountPerSession", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassDetailsViewedCountPerSession", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getPassDetailsViewedCountPerSession", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint()));
        }else if (prefObject.get(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION) == null) {
           int val = mPreferences.getInt(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION, 0);
            prefObject.put(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION, val);
            return val;
        } else {
            return (Integer) prefObject.get(Keys.FTNSS_PASS_DETAILS_VIEWED_COUNT_PER_SESSION);
        }
    }

    public void putActivityDetailsViewedCountPerSession(Integer count) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putActivityDetailsViewedCountPerSession", Integer.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putActivityDetailsViewedCountPerSession", Integer.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putActivityDetailsViewedCountPerSession", Integer.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putActivityDetailsViewedCountPerSession", Integer.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{count}).toPatchJoinPoint());
        }else{

            // Same caching and unboxing as the pass-details counter, under its own key. A null
            // count throws at putInt after the null is already cached.
            prefObject.put(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION, count);
            mEditor.putInt(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION, count).commit();
        }
    }

    /**
     * Returns 0 when nothing has been stored, caches the value on first read, and afterwards
     * serves it from the map.
     */
    public int getActivityDetailsViewedCountPerSession() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getActivityDetailsViewedCountPerSession", null) != null){

            return Conversions.intValue(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getActivityDetailsViewedCountPerSession", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getActivityDetailsViewedCountPerSession", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getActivityDetailsViewedCountPerSession", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint()));
        }else if (prefObject.get(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION) == null) {
            int val = mPreferences.getInt(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION, 0);
            prefObject.put(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION, val);
            return val;
        } else {
            return (Integer) prefObject.get(Keys.FTNSS_ACTIVITY_DETAILS_VIEWED_COUNT_PER_SESSION);
        }
    }

    public void putGymDetailsViewedCountPerSession(Integer count) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putGymDetailsViewedCountPerSession", Integer.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putGymDetailsViewedCountPerSession", Integer.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putGymDetailsViewedCountPerSession", Integer.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putGymDetailsViewedCountPerSession", Integer.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{count}).toPatchJoinPoint());
        }else{

            // The gym-details counter is written the same way, cache first and then a synchronous
            // commit.
            prefObject.put(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION, count);
            mEditor.putInt(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION, count).commit();
        }
    }

    /**
     * Returns 0 until a count is put. Because nothing here resets it, the stored value carries
     * over into later runs.
     */
    public int getGymDetailsViewedCountPerSession() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getGymDetailsViewedCountPerSession", null) != null){

            return Conversions.intValue(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getGymDetailsViewedCountPerSession", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getGymDetailsViewedCountPerSession", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getGymDetailsViewedCountPerSession", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint()));
        }else if (prefObject.get(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION) == null) {
            int val = mPreferences.getInt(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION, 0);
            prefObject.put(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION, val);
            return val;
        } else {
            return (Integer) prefObject.get(Keys.FTNSS_GYM_DETAILS_VIEWED_COUNT_PER_SESSION);
        }
    }
    public void putFitnessViewCount(Integer value) {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessViewCount", Integer.class) != null){

            HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessViewCount", Integer.class).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessViewCount", Integer.class).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "putFitnessViewCount", Integer.class).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{value}).toPatchJoinPoint());
        }else{

            // The view count is stored with putInt under FTNSS_FITNESS_VIEW_COUNT, and the same
            // Integer is cached.
            prefObject.put(Keys.FTNSS_FITNESS_VIEW_COUNT, value);
            mEditor.putInt(Keys.FTNSS_FITNESS_VIEW_COUNT, value).commit();
        }
    }

    /**
     * Returns the cached count, or on a miss the stored int with a default of 0, which it then
     * caches. An increment must be written back through putFitnessViewCount to persist.
     */
    public int getFitnessViewCount() {
        if(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessViewCount", null) != null){

            return Conversions.intValue(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessViewCount", null).apply(new PatchJoinPointBuilder().setClassOfMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessViewCount", null).getClassForPatch()).setMethod(HanselCrashReporter.getPatch(LclFtnssPrefManager.class, "getFitnessViewCount", null).getMethodForPatch()).setTarget(this).
                    setArguments(new Object[]{}).toPatchJoinPoint()));
        }else if (prefObject.get(Keys.FTNSS_FITNESS_VIEW_COUNT) == null) {
            int val = mPreferences.getInt(Keys.FTNSS_FITNESS_VIEW_COUNT, 0);
            prefObject.put(Keys.FTNSS_FITNESS_VIEW_COUNT, val);
            return val;
        } else {
            return (Integer) prefObject.get(Keys.FTNSS_FITNESS_VIEW_COUNT);
        }
    }
}
