/*
 * Counts repeats of flight in-app models and, past a threshold, schedules a flight notification
 * alarm through InAppUtils. The state lives in one shared instance whose list and
 * lastNotificationForFlight Gson turns into one JSON string, stored under a single key in a
 * private preference file. addDataToListNew restores that instance, appends the model and saves.
 * checkDateCriteria then drops old entries and counts matches, and on a hit it sets the alarm and
 * wipes both list and file. Class-level synchronized methods serialize callers, while save, load
 * and clear also take lock around preference access.
 */
package com.quanetia.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.notification.FlightInAppModel;
import com.quanetia.android.utils.InAppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps recent flight in-app models in a list saved to preferences. Once the same model repeats often enough, it
 * schedules a flight notification.
 */
@HanselInclude
public class FlightNotificationDataPref {
	
	private static final String FLIGHT_INAPP_STORED_DATA_PREF = "FlightNotificationDataPrefs";
	/**
	 * Set to 6 by setLastNotificationForFlight.
	 */
	public int lastNotificationForFlight=0;
	private List<FlightInAppModel> mList =new ArrayList<>();
	/**
	 * Null until loadStoreData restores it or a getter creates an empty one.
	 */
	private static FlightNotificationDataPref instance = null;
	/**
	 * Guards the preference reads and writes in saveStoreData, loadStoreData and
	 * clearAllInAppData.
	 */
	private static Object lock = new Object();
	
	/**
	 * Gson skips static fields; mList and lastNotificationForFlight are instance fields, so they
	 * are the JSON that saveStoreData writes.
	 */
	private static Gson gsonSD = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.STATIC).create();

	public synchronized static void addDataToListNew(FlightInAppModel flightInAppModel,Context context) {
		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "addDataToListNew", FlightInAppModel.class,Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{flightInAppModel,context}).toPatchJoinPoint());
			return;
		}
		// Ensures instance is set, restored from preferences when one was saved, before it is used
		// below.
		getInstance();
		if(instance.mList==null){
			instance.mList = new ArrayList<>();
		}
		instance.mList.add(flightInAppModel);
		// Saving before the criteria check keeps the new entry even though the check may then
		// clear everything.
		saveStoreData();
		checkDateCriteria(instance.mList,flightInAppModel,context);
	}
	
	public synchronized static void setLastNotificationForFlight(){

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "setLastNotificationForFlight", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		
		// Changes only this field; saveStoreData then writes it along with the current list.
		getInstance().lastNotificationForFlight=6;
		saveStoreData();
	}
	
	private synchronized static void checkDateCriteria(List<FlightInAppModel> mflightInAppModels,FlightInAppModel latestData,Context context){

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "checkDateCriteria", List.class, FlightInAppModel.class, Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{mflightInAppModels, latestData, context}).toPatchJoinPoint());
			return;
		}
		
		// Age is the difference of day-of-year numbers: with today 100, an entry from day 98
		// (difference 2) is dropped, while one from day 99 is kept and counted if it matches.
		int currentDate = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_YEAR);
		int count=0;
		int sameDay=0;
		// iterate over a copy, entries are removed from mList inside the loop
		for(FlightInAppModel mflightInAppModel:new ArrayList<>(mflightInAppModels)){
			if((currentDate-mflightInAppModel.getDayOfYear())>=2){
				instance.mList.remove(mflightInAppModel);
			}else if(latestData.toString().equals(mflightInAppModel.toString())){
				count++;
				// Compares against the newest model's day, not today's date; three same-day
				// matches trigger even if the total is under five.
				if(latestData.getDayOfYear()==mflightInAppModel.getDayOfYear()){
					sameDay++;
				}
			}
			
			// The check runs after each entry, not once after the loop. Once a threshold is
			// reached, the alarm and the clear run once and the loop stops.
			if(count>=5||sameDay>=3){
				// The model passed is the matching entry at which the threshold was reached.
				InAppUtils.setAlarmForFlightNotification(context, mflightInAppModel);
				// Both mList in memory and the preference file are cleared.
				instance.mList.clear();
				clearAllInAppData();
				break;
			}else{
				// Rewrites the whole instance after each entry that does not trigger, so removals
				// made so far are stored.
				saveStoreData();
			}
		}
	}
	
	private static void clearAllInAppData() {
		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "clearAllInAppData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		// Skips the clear when no instance is loaded.
		if (instance == null)
			return;
		synchronized (lock) {
			try {
				SharedPreferences sp = CleartripApplication.getContext()
						.getSharedPreferences(FLIGHT_INAPP_STORED_DATA_PREF,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Removes every key in the file, which holds only the JSON string; apply writes it
				// asynchronously.
				editor.clear();
				editor.apply();
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	/**
	 * Tries to restore the instance from preferences before creating a new one, as getInstance does.
	 */
	public static FlightNotificationDataPref getInstanceFromContext() {

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "getInstanceFromContext", null);
		if (patch != null) {
			return (FlightNotificationDataPref) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// loadStoreData returns at once when an instance exists, so this check only saves the
		// call.
		if (instance == null) {
			loadStoreData();

			if (instance == null) {
				instance = new FlightNotificationDataPref();
			}
		}
		return instance;
	}

	public static FlightNotificationDataPref getInstance() {

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "getInstance", null);
		if (patch != null) {
			return (FlightNotificationDataPref) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Restores the saved instance first, so the stored list and lastNotificationForFlight
		// survive a restart.
		loadStoreData();
		if (instance == null) {
			// Reached when nothing is stored yet; the new instance starts with an empty list.
			instance = new FlightNotificationDataPref();
		}
		
		return instance;
	}

	public static void saveStoreData() {

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "saveStoreData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		// With no instance there is nothing to write, so the stored data stays as is.
		if (instance == null)
			return;
		synchronized (lock) {
			try {
				// Gson builds the JSON here; any exception or OutOfMemoryError from it or from the
				// write is caught, leaving the earlier saved string in place.
				String jsonData = gsonSD.toJson(instance);
				SharedPreferences sp = CleartripApplication.getContext()
						.getSharedPreferences(FLIGHT_INAPP_STORED_DATA_PREF,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// clear is applied before the put, so the file ends up holding just this one key.
				editor.clear();
				editor.putString(FLIGHT_INAPP_STORED_DATA_PREF, jsonData)
						.apply();
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	private static void loadStoreData() {

		Patch patch = HanselCrashReporter.getPatch(FlightNotificationDataPref.class, "loadStoreData", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FlightNotificationDataPref.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
			return;
		}
		if (instance != null)
			return;
		synchronized (lock) {
			// Checked again under lock, since another thread may have loaded it while this one
			// waited.
			if (instance == null) {
				SharedPreferences sp = CleartripApplication.getContext()
						.getSharedPreferences(FLIGHT_INAPP_STORED_DATA_PREF,
								Context.MODE_PRIVATE);
				String jsonData = sp.getString(FLIGHT_INAPP_STORED_DATA_PREF,
						null);
				// No stored string leaves instance null, and the calling getter then creates a new
				// one.
				if (jsonData != null)
					instance = gsonSD.fromJson(jsonData,
							FlightNotificationDataPref.class);
			}
		}
	}

}
