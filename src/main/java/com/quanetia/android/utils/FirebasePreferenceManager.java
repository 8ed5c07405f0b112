/*
 * Keeps app configuration values in a private SharedPreferences file named "local_pref".
 * Object-valued entries (two string-keyed maps and a MandatoryAppInfo) are also cached in the
 * static map prefObject: each setter puts the object into prefObject and writes a serialized copy
 * through setDataOnlyToPreferences, and each getter looks in prefObject first and deserializes
 * from preferences only on a miss. String entries (read-more HTML, train codes) go straight to
 * preferences. Every method first asks HanselCrashReporter for a patch and runs it instead of its
 * own body when one exists. Callers get the single instance through instance().
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.common.MandatoryAppInfo;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class FirebasePreferenceManager {
    private static final String USER_PREF_FILE_NAME = "local_pref";
    /**
     * Created on the first instance() call from the application context, with no locking.
     */
    private static FirebasePreferenceManager sInstance;
    /**
     * In-memory cache keyed by the same strings as the preference keys; it holds the live objects,
     * not their serialized form. The constructor replaces it with an empty map, so it starts empty
     * with the singleton.
     */
    public static Map<String, Object> prefObject;
    /**
     * Kept so the train-code getters can read their string-resource defaults; set by the
     * constructor, which runs before any instance method can be called.
     */
    private static Context ctx;
    private final SharedPreferences mPreferences;
    /**
     * A single editor is obtained once and reused for every write in this class.
     */
    private final SharedPreferences.Editor mEditor;

    private FirebasePreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        prefObject = new HashMap<>();
        ctx = context;
    }

    public static FirebasePreferenceManager instance() {
        // A non-null patch means the patch's result is returned instead of the singleton logic
        // below; the same lookup-then-fallback shape opens every method here, keyed by the method
        // name and its parameter types.
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "instance", null);
        if (patch != null) {
            return (FirebasePreferenceManager) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(FirebasePreferenceManager.class).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
        // The first call builds the manager; later calls return the same object.
        if (null == sInstance) {
            sInstance = new FirebasePreferenceManager(CleartripApplication.getContext());
        }
        return sInstance;
        }
    }

    /**
     * Writes the string both to preferences and to prefObject. apply() queues the disk write
     * asynchronously, and any exception is passed to CleartripUtils.handleException instead of
     * propagating.
     */
    private void setDataToPreferences(String key, String value) {
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setDataToPreferences", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{key,value}).toPatchJoinPoint());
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
     * Writes only to preferences. Its callers put the live object into prefObject themselves, so
     * the cache holds the object while the file holds its serialized string.
     */
    private void setDataOnlyToPreferences(String key, String value) {
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setDataOnlyToPreferences", String.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{key,value}).toPatchJoinPoint());
        }else{
        try {
            mEditor.putString(key, value).apply();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        }
    }

    public String getLocalReadMoreData(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getLocalReadMoreData", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
        // The null default lets TextUtils.isEmpty treat a missing key and a stored empty string
        // alike, and both fall back to the asset.
        String data = mPreferences.getString("local_read_more_data",null);
        // Fall back to the bundled page when nothing has been stored
        if (TextUtils.isEmpty(data)) {
            // The page is read from the app's assets on every call that finds nothing stored; the
            // result is not written back.
            data = ResourceUtils.readFromAssets("100_refund_guarantee.html");
        }
        return data;
        }
    }

    public void setFirebaseHashmap(HashMap<String,Long> hashMap){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setFirebaseHashmap", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{hashMap}).toPatchJoinPoint());
        }else{
        // Used as both the cache key and the preference key, so getFirebaseHashmap must read the
        // same string.
        final String DISCOUNT_TYPE = "firebase_hashmap";
        prefObject.put(DISCOUNT_TYPE, hashMap);
        // The anonymous TypeToken subclass carries the generic HashMap<String, Long> type to the
        // serializer; the last argument is a tag naming the caller.
        setDataOnlyToPreferences(DISCOUNT_TYPE, CleartripSerializer.serialize(hashMap,new TypeToken<HashMap<String, Long>>() {
        }.getType(), "setFirebaseHashmap"));
        }
    }

    public HashMap<String,Long> getFirebaseHashmap(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getFirebaseHashmap", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
        // Empty map returned if deserialization throws.
        HashMap map = new HashMap();
        try {
            // Read from preferences once, then serve from the in-memory cache
            if (prefObject.get("firebase_hashmap") == null) {
                // On a cache miss the stored string, or null if none was stored, is deserialized
                // and cached. If the result is null, the cache entry stays null, so the next call
                // reads preferences again.
                map = (HashMap) CleartripSerializer.deserialize(mPreferences.getString("firebase_hashmap", null), new TypeToken<HashMap<String, Long>>() {
                }.getType(), "getFirebaseHashmap");
                prefObject.put("firebase_hashmap", map);
            } else {
                // Returns the very map object the setter cached, not a copy, so changes a caller
                // makes to it show up in later calls.
                map = (HashMap) prefObject.get("firebase_hashmap");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;
        }
    }

    public void setTravelProductMap(HashMap<String,String> map){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setTravelProductMap", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{map}).toPatchJoinPoint());
        }else{
        // Same cache-plus-serialized-copy pattern as the firebase map, but with String values and
        // its own key.
        final String DISCOUNT_TYPE_MAP = "travel_product_map";
        prefObject.put(DISCOUNT_TYPE_MAP, map);
        setDataOnlyToPreferences(DISCOUNT_TYPE_MAP,CleartripSerializer.serialize(map, new TypeToken<HashMap<String, String>>() {
        }.getType(), "setTravelProductMap"));
        }
    }

    public HashMap<String,String> getTravelProductMap(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getTravelProductMap", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
        // Empty map returned if reading or casting fails.
        HashMap map = new HashMap();
        try {
            // Read from preferences once, then serve from the in-memory cache
            if (prefObject.get("travel_product_map") == null) {
                // Deserialized with a HashMap<String, String> token so values come back as
                // strings; cached after the first read.
                map = (HashMap) CleartripSerializer.deserialize(mPreferences.getString("travel_product_map", null), new TypeToken<HashMap<String, String>>() {
                }.getType(), "getTravelProductMap");
                prefObject.put("travel_product_map", map);
            } else {
                map = (HashMap) prefObject.get("travel_product_map");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;
        }
    }

    public void setLocalReadMoreData(String data){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setLocalReadMoreData", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint());
        }else{
        final String LOCAL_READ_MORE_DATA = "local_read_more_data";
        // commit() writes synchronously, unlike apply() in the helpers, and the value is not
        // placed in prefObject, so getLocalReadMoreData always reads preferences.
        mEditor.putString(LOCAL_READ_MORE_DATA,data).commit();
        }
    }

    public String getTrainGeneralCodeData(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getTrainGeneralCodeData", null);
        // Without a patch, returns the stored code, or the R.string.trn_general_code resource when
        // the key has never been written.
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : mPreferences.getString("train_general_code_data",ctx.getString(R.string.trn_general_code));
    }

    public void setTrainGeneralCodeData(String data){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setTrainGeneralCodeData", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint());
        }else{
        String LOCAL_TRAIN_GENERAL_CODE = "train_general_code_data";
        // Synchronous commit to the key that getTrainGeneralCodeData reads; no in-memory cache is
        // involved.
        mEditor.putString(LOCAL_TRAIN_GENERAL_CODE,data).commit();
        }
    }

    public String getTrainTatkalCodeData(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getTrainTatkalCodeData", null);
        // Falls back to R.string.trn_tatkal_code when nothing is stored under
        // "train_tatkal_code_data".
        return patch != null ? (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : mPreferences.getString("train_tatkal_code_data",ctx.getString(R.string.trn_tatkal_code));
    }

    public void setTrainTatkalCodeData(String data){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setTrainTatkalCodeData", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint());
        }else{
        String LOCAL_TRAIN_TATKAL_CODE = "train_tatkal_code_data";
        // Committed synchronously under the key read by getTrainTatkalCodeData.
        mEditor.putString(LOCAL_TRAIN_TATKAL_CODE,data).commit();
        }
    }

    public void setAppOpenInfoMap(MandatoryAppInfo data){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "setAppOpenInfoMap", MandatoryAppInfo.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{data}).toPatchJoinPoint());
        }else{
        final String APP_OPEN_INFO_MAP = "app_open_info_map";
        prefObject.put(APP_OPEN_INFO_MAP, data);
        // MandatoryAppInfo is not generic, so its class literal is enough for the serializer,
        // unlike the TypeToken needed for the maps.
        setDataOnlyToPreferences(APP_OPEN_INFO_MAP,CleartripSerializer.serialize(data, MandatoryAppInfo.class, "setAppOpenInfoMap"));
        }
    }

    public MandatoryAppInfo getAppOpenInfoMap(){
        Patch patch = HanselCrashReporter.getPatch(FirebasePreferenceManager.class, "getAppOpenInfoMap", null);
        if (patch != null) {
            return (MandatoryAppInfo) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        }else{
        // Stays null when deserialization throws or the cached cast fails, so callers must handle
        // a null result.
        MandatoryAppInfo info = null;
        try {
            // Read from preferences once, then serve from the in-memory cache
            if (prefObject.get("app_open_info_map") == null) {
                // Deserialized from the stored string on a cache miss and then cached; a null
                // result is not kept, so the read repeats on the next call.
                info = CleartripSerializer.deserialize(mPreferences.getString("app_open_info_map", null), MandatoryAppInfo.class, "getAppOpenInfoMap");
                prefObject.put("app_open_info_map", info);
            } else {
                info = (MandatoryAppInfo) prefObject.get("app_open_info_map");
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return info;
        }
    }

}
