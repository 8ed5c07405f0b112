/*
 * Saves one price entity per travel product in a private SharedPreferences file and reads it back.
 * Each setter turns the entity into a string with CleartripSerializer and commits it under a fixed
 * key. Each getter reads that key and deserializes it, returning null when nothing is stored. The
 * single instance is built lazily by instance() and keeps one Editor for all writes. Every public
 * method first checks HanselCrashReporter for a patch of its name and, if one is found, lets the
 * patch produce the result instead of the body.
 */
package com.quanetia.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.holidays.model.HolidayPriceEntity;
import com.quanetia.android.local.common.model.LclPriceEntity;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.model.trains.TrainPriceEntity;
import com.quanetia.android.core.utils.CleartripSerializer;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FarePreferenceManager {
	/**
	 * Name of the preference file; all keys below live in it, so renaming it leaves earlier saved
	 * fares behind.
	 */
	private static final String					USER_PREF_FILE_NAME	= "UserFarePrefs";
	/**
	 * Created on the first instance() call and kept for the rest of the process.
	 */
	private static FarePreferenceManager		sInstance;
	private SharedPreferences					mPreferences;
	/**
	 * One editor is made in the constructor and reused by every setter; each setter commits right
	 * after its put, so no edit waits for another.
	 */
	private SharedPreferences.Editor			mEditor;

	private String KEY_FLIGHT_FARE = "flight_fare";
	private String KEY_HOTEL_FARE = "hotel_fare";
	/**
	 * Holds the holiday entity: setHolidayFareEntity and getHolidayFareEntity both use this key,
	 * so it must stay the same on both sides.
	 */
	private String KEY_ACTIVITY_FARE = "activity_fare";
	private String KEY_TRAIN_FARE = "train_fare";
	private String KEY_LCL_FTNSS_FARE = "lcl_ftnss_fare";
	private String KEY_EVENT_FARE = "event_fare";
	private String KEY_LCL_FARE = "lcl_fare";

	/**
	 * Private so instances come only from instance(); MODE_PRIVATE keeps the file to this app.
	 */
	private FarePreferenceManager(Context context) {
		mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	public static FarePreferenceManager instance() {

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "instance", null);
		if (patch != null) {
			return (FarePreferenceManager) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(FarePreferenceManager.class)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		if (sInstance == null) {
			// The context comes from CleartripApplication.getContext(), so callers pass none;
			// later calls reuse the same object and file.
			sInstance = new FarePreferenceManager(CleartripApplication.getContext());
		}
		return sInstance;
	}


	public HotelPriceEntity getHotelFareEntity(){

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "getHotelFareEntity", null);
		if (patch != null) {
			return  (HotelPriceEntity) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}

		// A missing key gives null, and the null check below then skips deserialization and
		// returns null.
		String hotelObjStr=mPreferences.getString(KEY_HOTEL_FARE, null);
		HotelPriceEntity hotelPriceEntity=null;
		if(hotelObjStr!=null)
			hotelPriceEntity=CleartripSerializer.deserialize(hotelObjStr, HotelPriceEntity.class, "PreferenceManager");

		return hotelPriceEntity;
	}
	
	/**
	 * Round trip: after setHotelFareEntity(e) the key holds the serialized e, and
	 * getHotelFareEntity returns an entity rebuilt from that string; after
	 * setHotelFareEntity(null) the getter returns null.
	 */
	public void setHotelFareEntity(HotelPriceEntity hotelPriceEntity){
		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "setHotelFareEntity", HotelPriceEntity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{hotelPriceEntity}).toPatchJoinPoint());
			// Returning here keeps the local write from running after the patch.
			return;
		}
		if(hotelPriceEntity==null){
			// Putting null for a key removes it, so the getter's getString then yields its default
			// of null.
			mEditor.putString(KEY_HOTEL_FARE, null).commit();
		}else{
			// Tags the data with the class simple name and the string "PreferenceManager", the
			// same last argument the getter passes to deserialize.
			String hotelObjStr=CleartripSerializer.serialize(hotelPriceEntity, HotelPriceEntity.class.getSimpleName(),"PreferenceManager");
			// commit writes synchronously on the calling thread; its boolean result is not
			// checked.
			mEditor.putString(KEY_HOTEL_FARE, hotelObjStr).commit();
		}
	}
	
	
	public FlightPriceEntity getFlightFareEntity(){

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "getFlightFareEntity", null);
		if (patch != null) {
			return  (FlightPriceEntity) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Same read path as the hotel getter, against the flight key.
		String flightObjStr=mPreferences.getString(KEY_FLIGHT_FARE, null);
		FlightPriceEntity flightPriceEntity=null;
		if(flightObjStr!=null)
			flightPriceEntity=CleartripSerializer.deserialize(flightObjStr, FlightPriceEntity.class, "PreferenceManager");

		return flightPriceEntity;
	}
	
	/**
	 * The patch lookup passes the name "setFligthFareEntity" exactly as declared, so renaming the
	 * method must change that string too.
	 */
	public void setFligthFareEntity(FlightPriceEntity flightPriceEntity){
		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "setFligthFareEntity", FlightPriceEntity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{flightPriceEntity}).toPatchJoinPoint());
			return;
		}
		if(flightPriceEntity==null){
			// Clears the stored flight fare so getFlightFareEntity returns null afterward.
			mEditor.putString(KEY_FLIGHT_FARE, null).commit();
		}else{
			String flightObjStr=CleartripSerializer.serialize(flightPriceEntity, FlightPriceEntity.class.getSimpleName(),"PreferenceManager");
			mEditor.putString(KEY_FLIGHT_FARE, flightObjStr).commit();
		}
	}
	

	public LclPriceEntity getLclPriceEntity(){

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "getLclPriceEntity", null);
		if (patch != null) {
			return  (LclPriceEntity) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Reads from KEY_LCL_FARE; a missing value gives null as in the other getters.
		String lclFareStr=mPreferences.getString(KEY_LCL_FARE, null);
		LclPriceEntity lclPriceEntity=null;
		if(lclFareStr!=null)
			lclPriceEntity=CleartripSerializer.deserialize(lclFareStr, LclPriceEntity.class, "PreferenceManager");

		return lclPriceEntity;
	}

	public void setLclPriceEntity(LclPriceEntity lclPriceEntity){
		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "setLclPriceEntity", LclPriceEntity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{lclPriceEntity}).toPatchJoinPoint());
			return;
		}
		if(lclPriceEntity==null){
			mEditor.putString(KEY_LCL_FARE, null).commit();
		}else{
			String lclFareStr=CleartripSerializer.serialize(lclPriceEntity, LclPriceEntity.class.getSimpleName(),"PreferenceManager");
			mEditor.putString(KEY_LCL_FARE, lclFareStr).commit();
		}
	}
	

	public TrainPriceEntity getTrainFareEntity(){

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "getTrainFareEntity", null);
		if (patch != null) {
			return  (TrainPriceEntity) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Train fares share the read pattern with flights but use their own key, so a train and a
		// flight entity never overwrite each other.
		String flightObjStr=mPreferences.getString(KEY_TRAIN_FARE, null);
		TrainPriceEntity trainPriceEntity=null;
		if(flightObjStr!=null)
			trainPriceEntity=CleartripSerializer.deserialize(flightObjStr, TrainPriceEntity.class, "PreferenceManager");

		return trainPriceEntity;
	}
	
	public void setTrainFareEntity(TrainPriceEntity trainPriceEntity){
		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "setTrainFareEntity", TrainPriceEntity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{trainPriceEntity}).toPatchJoinPoint());
			return;
		}
		if(trainPriceEntity==null){
			mEditor.putString(KEY_TRAIN_FARE, null).commit();
		}else{
			String flightObjStr=CleartripSerializer.serialize(trainPriceEntity, TrainPriceEntity.class.getSimpleName(),"PreferenceManager");
			mEditor.putString(KEY_TRAIN_FARE, flightObjStr).commit();
		}
	}
	
	
	public HolidayPriceEntity getHolidayFareEntity(){

		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "getHolidayFareEntity", null);
		if (patch != null) {
			return  (HolidayPriceEntity) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{}).toPatchJoinPoint());
		}
		// Reads KEY_ACTIVITY_FARE, the key the holiday setter writes.
		String holidayObjStr=mPreferences.getString(KEY_ACTIVITY_FARE, null);
		HolidayPriceEntity holidayPriceEntity=null;
		if(holidayObjStr!=null)
			holidayPriceEntity=CleartripSerializer.deserialize(holidayObjStr, HolidayPriceEntity.class, "PreferenceManager");

		return holidayPriceEntity;
	}
	
	public void setHolidayFareEntity(HolidayPriceEntity holidayPriceEntity){
		Patch patch = HanselCrashReporter.getPatch(FarePreferenceManager.class, "setHolidayFareEntity", HolidayPriceEntity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{holidayPriceEntity}).toPatchJoinPoint());
			return;
		}
		if(holidayPriceEntity==null){
			mEditor.putString(KEY_ACTIVITY_FARE, null).commit();
		}else{
			String holidayObjStr=CleartripSerializer.serialize(holidayPriceEntity, HolidayPriceEntity.class.getSimpleName(),"PreferenceManager");
			// Stored under the activity key, matching what the holiday getter reads.
			mEditor.putString(KEY_ACTIVITY_FARE, holidayObjStr).commit();
		}
	}
	
}
