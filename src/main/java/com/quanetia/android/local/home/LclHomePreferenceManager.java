/*
 * Keeps the local home page model in a private SharedPreferences file and mirrors it in a static
 * in-memory map so that repeated reads skip deserialization. instance() creates the single manager
 * on first use from the application context, and that constructor also resets the shared map.
 * getLocalHomePage reads through the map and falls back to the stored JSON string.
 * setLocalHomePage updates the map first and then writes the serialized string. Every method first
 * asks HanselCrashReporter for a patch and, when one is returned, hands the call to it and skips
 * its own body.
 */
package com.quanetia.android.local.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class LclHomePreferenceManager {

	/**
	 * Name of the preferences file; data written under one name is not found if this value
	 * changes.
	 */
	private static final String USER_PREF_FILE_NAME = "LclEventPreferenceManager";
	private static LclHomePreferenceManager sInstance;
	private SharedPreferences mPreferences;
	/**
	 * Created once in the constructor and reused for every write, each of which ends in apply().
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Public and static, so every caller shares one map; the constructor replaces it with an empty
	 * map each time it runs.
	 */
	public static Map<String, Object> prefObject;

	public interface Keys {
		public static final String lclHomeApiResponseKey = "lclHomeApiResponseKey";
		public static final String HOME_LISTING = "home_listing";
	}

	public static LclHomePreferenceManager instance() {
		Patch patch = HanselCrashReporter.getPatch(LclHomePreferenceManager.class, "instance", null);
		if (patch != null) {
			return (LclHomePreferenceManager) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LclHomePreferenceManager.class).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Lazy creation: the first call opens the preferences file, and later calls return the
		// same object.
		if (sInstance == null) {
			sInstance = new LclHomePreferenceManager(CleartripApplication.getContext());
		}
		return sInstance;
	}

	private LclHomePreferenceManager(Context context) {
		// MODE_PRIVATE limits the file to this app.
		mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		prefObject = new HashMap<>();
	}

	public LclHomePageModel getLocalHomePage() {
		Patch patch = HanselCrashReporter.getPatch(LclHomePreferenceManager.class, "getLocalHomePage", null);
		if (patch != null) {
			return (LclHomePageModel) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Cache the deserialized model in memory after the first read
		if(prefObject.get(Keys.HOME_LISTING)==null){
			LclHomePageModel localHomePageModel;
			// A missing key gives null here, and that null is passed to the deserializer as is.
			String jsonString = mPreferences.getString(Keys.HOME_LISTING, null);
			localHomePageModel = CleartripSerializer.deserialize(jsonString, LclHomePageModel.class,"getLocalHomePage");
			// The result is cached even when it is null, but a cached null fails the check above,
			// so the next call reads preferences again.
			prefObject.put(Keys.HOME_LISTING,localHomePageModel);
			return localHomePageModel;
		}else {
			return (LclHomePageModel) prefObject.get(Keys.HOME_LISTING);
		}

	}

	public void setLocalHomePage(LclHomePageModel localHomePageModel) {
		Patch patch = HanselCrashReporter.getPatch(LclHomePreferenceManager.class, "setLocalHomePage",
				LclHomePageModel.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{localHomePageModel})
					.toPatchJoinPoint());
			return;
		}
		// The map is updated before serializing, so reads in this process see the new model even
		// if the write below fails.
		prefObject.put(Keys.HOME_LISTING,localHomePageModel);
		String jsonStringObject = CleartripSerializer.serialize(localHomePageModel, LclHomePageModel.class,"setLocalHomePage");
		setDataOnlyToPreferences(Keys.HOME_LISTING, jsonStringObject);
	}

	private void setDataOnlyToPreferences(String key, String value) {
		Patch patch = HanselCrashReporter.getPatch(LclHomePreferenceManager.class, "setDataOnlyToPreferences",
				String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{key, value})
					.toPatchJoinPoint());
			return;
		}
		try {
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background; any exception is routed to the handler instead of reaching the caller.
			mEditor.putString(key, value).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
}
