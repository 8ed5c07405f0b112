/*
 * Keeps a process-wide InAppPreferences instance that can be written as JSON to a private
 * SharedPreferences file and restored from it. It also keeps a static list of TripsInAppModel
 * entries, newest first, capped by addModelInList. getInstanceFromContext restores the stored copy
 * on first use via loadStoreData, getInstance only creates an empty object, and saveInAppStoreData
 * writes the current instance back; save and load share one lock. Because the Gson instance skips
 * static fields, the static list and map are not part of the saved JSON. Each method first asks
 * HanselCrashReporter for a patch and runs it in place of its own body when one is returned.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.notification.TripsInAppModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@HanselInclude
public class InAppPreferences implements Serializable {

    /**
     * The file name used by both save and load. The single key inside it is
     * INAPP_STORED_DATA_STRING.
     */
    private static final String INAPP_STORED_DATA_PREF = "inAppStoreDataPrefs";
    private static final String IN_APP_NOTIF_PREF_FILE_NAME = "InAppDataPrefs";
    private static final String INAPP_STORED_DATA_STRING = "inAppStoreData";
    public static Map<String, Object> prefObject;
    /**
     * Static, so it lives only in memory for the life of the process. It is neither written by
     * saveInAppStoreData nor restored by loadStoreData.
     */
    public static List<TripsInAppModel> tripsInAppModelList;
    private static InAppPreferences instance;
    private static Object lock = new Object();
    /**
     * Excluding only static fields means the JSON holds just the instance fields of this class.
     */
    private static Gson gsonSD = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.STATIC).create();

    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;

    static {
        // Created once at class load, so addModelInList finds a non-null list unless something
        // later assigns null.
        tripsInAppModelList = new ArrayList<TripsInAppModel>();
    }


    /**
     * Loads only once. When no instance exists it tries the stored JSON and, if none was found,
     * creates an empty object. Later calls return that instance without reading preferences.
     */
    public static InAppPreferences getInstanceFromContext() {
        // Patching code for <InAppPreferences, getInstanceFromContext, []>
        Patch patch = HanselCrashReporter.getPatch(InAppPreferences.class, "getInstanceFromContext", null);
        // Patching code for <InAppPreferences, getInstanceFromContext, []>
        if(patch != null) {
        	return (InAppPreferences) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(InAppPreferences.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                loadStoreData();
                if (instance == null) {
                    instance = new InAppPreferences();
                }
            }
            return instance;
        }
    }

    /**
     * Does not read preferences. An empty instance created here first stays the instance, and
     * getInstanceFromContext will not load the stored one afterwards, since it loads only while
     * instance is null.
     */
    public static InAppPreferences getInstance() {
        // Patching code for <InAppPreferences, getInstance, []>
        Patch patch = HanselCrashReporter.getPatch(InAppPreferences.class, "getInstance", null);
        // Patching code for <InAppPreferences, getInstance, []>
        if(patch != null) {
        	return (InAppPreferences) patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(InAppPreferences.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                instance = new InAppPreferences();
            }
            return instance;
        }
    }

    public static void saveInAppStoreData() {
        // Patching code for <InAppPreferences, saveInAppStoreData, []>
        Patch patch = HanselCrashReporter.getPatch(InAppPreferences.class, "saveInAppStoreData", null);
        // Patching code for <InAppPreferences, saveInAppStoreData, []>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(InAppPreferences.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
        } else {
            // Nothing is written while no instance exists.
            if (instance != null) {
                synchronized (lock) {
                    // Any Exception or OutOfMemoryError from serializing is swallowed inside the
                    // lock. Because apply has not run at that point, the earlier stored JSON is
                    // kept.
                    try {
                        String storedata = gsonSD.toJson(instance);
                        // Written to the same file loadStoreData reads from
                        SharedPreferences mPref = CleartripApplication
                                .getContext().getSharedPreferences(
                                        INAPP_STORED_DATA_PREF,
                                        Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsPrivateEditor = mPref
                                .edit();
                        // clear() removes every key in this file before the single JSON string is
                        // put back, so no other data can be kept in it alongside.
                        prefsPrivateEditor.clear();
                        prefsPrivateEditor.putString(INAPP_STORED_DATA_STRING,
                                storedata).apply();
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
    }

    private static void loadStoreData() {
        // Patching code for <InAppPreferences, loadStoreData, []>
        Patch patch = HanselCrashReporter.getPatch(InAppPreferences.class, "loadStoreData", null);
        // Patching code for <InAppPreferences, loadStoreData, []>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(InAppPreferences.class).setArguments(new Object[] {  }).toPatchJoinPoint() ) );
		} else {
            if (instance == null) {
                synchronized (lock) {
                    // Checked again under the lock, so two threads that both saw null do not both
                    // parse the stored string.
                    if (instance == null) {
                        SharedPreferences mPref = CleartripApplication
                                .getContext().getSharedPreferences(
                                        INAPP_STORED_DATA_PREF,
                                        Context.MODE_PRIVATE);
                        String storedValue = mPref.getString(
                                INAPP_STORED_DATA_STRING, null);
                        // Without a stored string, instance stays null and getInstanceFromContext
                        // builds an empty object. A parse failure is not caught here.
                        if (storedValue != null) {
                            instance = gsonSD.fromJson(storedValue,
                                    InAppPreferences.class);
                        }
                    }
                }
            }
        }
    }

    public void addModelInList(TripsInAppModel object) {
        // Patching code for <InAppPreferences, addModelInList, [TripsInAppModel]>
        Patch patch = HanselCrashReporter.getPatch(InAppPreferences.class, "addModelInList", new Class[] {TripsInAppModel.class});
        // Patching code for <InAppPreferences, addModelInList, [TripsInAppModel]>
        if(patch != null) {
        	patch.apply(( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { object }).toPatchJoinPoint() ) );
        } else {
            try {
                if (tripsInAppModelList != null) {
                    // Keeps the list at ten entries once ten are present. With 10 items, inserting
                    // at index 0 makes 11, and removing index 10 drops the oldest, bringing it
                    // back to 10. With 4 items it simply grows to 5.
                    if (tripsInAppModelList.size() > 9) {
                        tripsInAppModelList.add(0, object);
                        tripsInAppModelList
                                .remove(tripsInAppModelList.size() - 1);
                    } else {
                        tripsInAppModelList.add(0, object);
                    }
                }
            } catch (Exception e) {
                // Failures from the list operations go to handleException instead of propagating
                // to the caller.
                CleartripUtils.handleException(e);
            }
        }
    }

}
