/*
 * Builds and dispatches analytics events for the app's flights, hotels, trains and local products,
 * and holds per-product attribute maps that screens reuse. Callers hand an event and its
 * parameters to addEventsToLogs or addEventLogToLocalyticsOnly. These copy the map and start a
 * background thread, which adds device and store data and sends the event to Localytics through
 * tagEvents and to a local analytics table through logCTAnalytics; one of the threads also sends
 * it to the push library, Apsalar and Facebook. Static maps for flights, multi-city flights,
 * hotels and trains are built lazily from saved search criteria and kept until a setter replaces
 * them. Every method first checks HanselCrashReporter for a patch and, if one exists, runs that
 * instead of its own body.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.PersistentCookieStore;
import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.common.Product;
import com.quanetia.android.db.AnalyticsUtils;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.CTAnalyticsEventModel;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.model.common.places.Location;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.users.PersonalData;
import com.quanetia.android.model.users.UserDetails;
import com.quanetia.android.network.NetworkUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.facebook.appevents.AppEventsLogger;
import com.localytics.android.Localytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

/**
 * All user actions are logged using this class
 * 
 */
@HanselInclude
public class LogUtils {

	// List of products to use for adding parameter to localytics events
	public static final String FLIGHTS = "flights";
	public static final String HOTELS = "hotels";
	public static final String TRAVEL = "travel";
	public static final String LOCAL = "local";
	/**
	 * These four product names are read from Product.getName at class load, unlike the literal
	 * strings above, so they change whenever that enum's names change.
	 */
	public static final String FITNESS = Product.LOCAL_FITNESS.getName();
	public static final String EVENTS = Product.LOCAL_EVENTS.getName();
	public static final String TTD = Product.LOCAL_TTD.getName();
	public static final String FNB = Product.LOCAL_FNB.getName();
	public static final String TRAINS = "trains";

	/**
	 * Cached one-way or round-trip flight attributes, built on the first getFlightsMap call and
	 * reused until setFlightsMap replaces it; passing null makes the next get rebuild it.
	 */
	private static HashMap<String, Object> flightsMap;
	/**
	 * Cached multi-city flight attributes, built on the first getMulFlightsMap call;
	 * setFlightmulsMap(null) makes the next get rebuild it from the current criteria.
	 */
	private static HashMap<String, Object> flightmulsMap;
	/**
	 * Cached hotel attributes shared by getHotelData and setDlParameter; setDlParameter does
	 * nothing while this is null.
	 */
	private static HashMap<String, Object> hotelData;
	/**
	 * Cached train attributes, filled only when getTrainData finds it null, so later searches keep
	 * the first search's values until setTrainMap resets it.
	 */
	private static HashMap<String, Object> trainMap;
	private static HashMap<String, Object> holidayMap;
	/**
	 * Last hotel level used to write the dl entry; setDlParameter compares against it to decide
	 * whether to rebuild the link. It starts at BEFORE_DETAILS.
	 */
	private static HotelLevel currentHotelLevel = HotelLevel.BEFORE_DETAILS;

	public static HashMap<String, Object> getFlightsMap() {
		// Each method in this class opens the same way: it asks HanselCrashReporter for a patch
		// registered under this class, the method name and the parameter types. When one exists,
		// the patch runs with the same arguments, its result (if any) is returned, and the body
		// below is skipped.
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getFlightsMap", null);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
		}

		// The map is built from the saved preference search criteria only on first use. The same
		// instance is returned on every call, so entries a caller adds stay in it for later
		// callers.
		if (LogUtils.flightsMap == null) {
			LogUtils.flightsMap = getLogMap(PreferencesManager.instance()
					.getSearchCriteria());

		}
		return LogUtils.flightsMap;
	}

	public static void setFlightsMap(HashMap<String, Object> flightsMap) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setFlightsMap", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{flightsMap}).toPatchJoinPoint());
			return;
		}
		// Plain replacement with no copy; the caller's map becomes the shared cache.
		LogUtils.flightsMap = flightsMap;
	}

	public static void setFlightmulsMap(HashMap<String, Object> flightmulsMap) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setFlightmulsMap", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{flightmulsMap}).toPatchJoinPoint());
			return;
		}
		LogUtils.flightmulsMap = flightmulsMap;
	}

	/**
	 * Logs the event on a background thread to localytics and CT analytics,
	 * together with the default device data
	 * 
	 * @param event
	 * @param params
	 * @param category
	 * @param localyticsOnly
	 */
	public static void addEventLogToLocalyticsOnly(LocalyticsConstants event,
			HashMap params, String category, boolean localyticsOnly) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "addEventLogToLocalyticsOnly",
				LocalyticsConstants.class, HashMap.class, String.class, boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{event, params, category, new Boolean(localyticsOnly)})
					.toPatchJoinPoint());
			return;
		}

		// post the event data to localytics
		try {
			Context context = CleartripApplication.getContext();
			// The parameters are copied so the background thread can add keys without touching the
			// caller's map, and the caller's later changes don't reach the thread. A null params
			// makes this copy throw, which the catch below passes to the exception handler, so no
			// thread starts.
			HashMap<String, Object> copyMap = new HashMap<String, Object>(params);
			// Unlike addEventsToLogs, this path skips the push library, Apsalar and Facebook; it
			// tags Localytics and writes the local analytics record only.
			new AnalyticsLogThread(event, copyMap, category, localyticsOnly,
					context).start();
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}

	}

	/**
	 * Logs the event on a background thread using the application context
	 * 
	 * @param event
	 * @param params
	 * @param category
	 * @param localyticsOnly
	 */
	public static void addEventsToLogs(LocalyticsConstants event,
			HashMap params, String category, boolean localyticsOnly) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "addEventsToLogs", LocalyticsConstants.class,
				HashMap.class, String.class, boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{event, params, category, new Boolean(localyticsOnly)})
					.toPatchJoinPoint());
			return;
		}
		try {
			Context context = CleartripApplication.getContext();
			// The application context is used, so the thread never holds an Activity passed by a
			// caller.
			addEventsToLogs(event, params, category, localyticsOnly, context);
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}

	}

	/**
	 * Logs the event on a background thread to the push library, localytics,
	 * CT analytics, Apsalar and Facebook
	 * 
	 * @param event
	 * @param params
	 * @param category
	 * @param localyticsOnly
	 * @param context
	 */
	public static void addEventsToLogs(LocalyticsConstants event,
			HashMap params, String category, boolean localyticsOnly,
			Context context) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "addEventsToLogs", LocalyticsConstants.class,
				HashMap.class, String.class, boolean.class, Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{event, params, category, new Boolean(localyticsOnly), context})
					.toPatchJoinPoint());
			return;
		}
		try {
			// A null parameter map is replaced with an empty one, so events without attributes are
			// still sent.
			if (params == null) {
				params = new HashMap<String, Object>();
			}
			HashMap<String, Object> copyMap = new HashMap<String, Object>(params);
			// The copy is handed to a new thread per event; calls return at once and events from
			// separate calls can reach the services in any order.
			new EventDispatchThread(event, copyMap, category, localyticsOnly,
					context).start();
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}
	}

	/**
	 * Thread that enriches a copied parameter map with the advertising id, app store, installer
	 * package and the full defaultDataToLog set, then tags Localytics and writes the local
	 * analytics record.
	 */
	@HanselInclude
	private static class AnalyticsLogThread extends Thread {

		private LocalyticsConstants event;
		private HashMap params;
		private boolean localyticsOnly;
		private Context context;
		private String category;

		AnalyticsLogThread(LocalyticsConstants event, HashMap params,
				String category, boolean localyticsOnly, Context context) {
			this.event = event;
			this.params = params;
			this.localyticsOnly = localyticsOnly;
			this.context = context;
			this.category = category;
		}

		@Override
		public void run() {
			Patch patch = HanselCrashReporter.getPatch(AnalyticsLogThread.class, "run", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
						.toPatchJoinPoint());
				return;
			}
			// Swapping an Activity for its application context keeps the thread from holding the
			// Activity after it is destroyed.
			if (this.context instanceof Activity) {
				this.context = this.context.getApplicationContext();
			}

			try {
				// The advertising id is added only when non-empty; a failure reading it is
				// reported and the remaining steps still run.
				if (!TextUtils.isEmpty(PreferencesManager.instance()
						.getAdvertisingId()))
					params.put("advId", PreferencesManager.instance()
							.getAdvertisingId());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			if (params != null) {
				params.put("app_store", CleartripUtils.getAppStoreForLog()
						.getAppStoreName());
				params.put("installer_pkg",
						CleartripUtils.getInstallerPackageName());
				// Device data is merged last, so any key it shares with the caller's parameters
				// (such as advId) overwrites the caller's value.
				params.putAll(LogUtils.defaultDataToLog(context));
			}
			// getCopyMap produces the String-valued map that both tagEvents and logCTAnalytics
			// take; both receive this same instance.
			HashMap<String, String> copyMap = CleartripUtils.getCopyMap(params);
			tagEvents(event.getEventName(), copyMap,
					localyticsOnly, context);
			logCTAnalytics(context, event,
					copyMap, category);
		}
	}

	/**
	 * Thread used by addEventsToLogs; it adds only the device id rather than the full device data,
	 * and fans the event out to the push library, Localytics, the local analytics record, Apsalar
	 * and, for listed events, Facebook.
	 */
	@HanselInclude
	private static class EventDispatchThread extends Thread {
		private LocalyticsConstants event;
		private HashMap params;
		private boolean localyticsOnly;
		private Context context;
		private String category;

		EventDispatchThread(LocalyticsConstants event, HashMap params,
				String category, boolean localyticsOnly, Context context) {

			this.event = event;
			this.params = params;
			this.localyticsOnly = localyticsOnly;
			this.context = context;
			this.category = category;
		}

		@Override
		public void run() {
			Patch patch = HanselCrashReporter.getPatch(EventDispatchThread.class, "run", null);
			if (patch != null) {
				patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
						.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
						.toPatchJoinPoint());
				return;
			}
			if (this.context instanceof Activity) {
				this.context = this.context.getApplicationContext();
			}
			try {
				if (!TextUtils.isEmpty(PreferencesManager.instance()
						.getAdvertisingId()))
					params.put("advId", PreferencesManager.instance()
							.getAdvertisingId());
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			if (params != null) {
				params.put("app_store", CleartripUtils.getAppStoreForLog()
						.getAppStoreName());
				params.put("installer_pkg",
						CleartripUtils.getInstallerPackageName());
				// Only the device id is added here; the full device data set is added to the local
				// record inside logCTAnalytics.
				params.put("did", CleartripDeviceUtils.getDeviceId(context));
			}
			// The push library receives the mutable params map with its original value types,
			// before the String copy is made.
			com.moe.pushlibrary.MoEHelper.getInstance(context).trackEvent(event.getEventName(), params);

			// Localytics and the local record get a String-valued copy, while Apsalar below still
			// builds its JSON from the original params.
			HashMap<String, String> copyMap = CleartripUtils.getCopyMap(params);

			tagEvents(event.getEventName(), copyMap, localyticsOnly, context);

			logCTAnalytics(context, event, copyMap, category);

			// the install event goes to Apsalar only for the Google store build
			if (event != null
					&& LocalyticsConstants.APP_INSTALLED.getEventName().equals(
							event.getEventName())) {
				if (CleartripUtils.AppStore.GOOGLE.getAppStoreName().equals(
						CleartripUtils.getAppStoreForLog().getAppStoreName())) {
					Apsalar.event(event.getEventName(), new JSONObject(params));
				}
			} else {
				// Every event other than the install event goes to Apsalar regardless of which
				// store the build is for.
				Apsalar.event(event.getEventName(), new JSONObject(params));
			}

			// Facebook receives only the event name, and only for events in
			// FacebookEventsConstant.fbEvents; no parameters are sent.
			if (event != null
					&& FacebookEventsConstant.fbEvents.contains(event)) {
				AppEventsLogger.newLogger(context).logEvent(
						event.getEventName());
			}

		}

	}

	/**
	 * Tags the event on localytics together with the custom dimensions;
	 * nothing is tagged when localyticsOnly is set
	 */
	public static void tagEvents(String eventCode, HashMap<String, String> attributesMap,
			boolean localyticsOnly, Context context) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "tagEvents", String.class, HashMap.class,
				boolean.class, Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{eventCode, attributesMap, new Boolean(localyticsOnly), context})
					.toPatchJoinPoint());
			return;
		}
		try {
			// The custom dimensions are set before the event is tagged so that this event is
			// recorded with the current values.
			PreferencesManager prefManager = PreferencesManager.instance();
			if (!localyticsOnly) {
				try {
					try {
						// Dimension 4 holds the country preference and dimension 5 the network
						// state from NetworkUtils.
						Localytics.setCustomDimension(4, PreferencesManager
								.instance().getCountryPreference());
						Localytics.setCustomDimension(5, NetworkUtils
								.getNetworkState(context));
						// Dimension 6 records login state as y or n.
						if (PreferencesManager.instance().getUserLoggedStatus()) {
							Localytics.setCustomDimension(6, "y");
						} else {
							Localytics.setCustomDimension(6, "n");
						}
						Localytics.setCustomDimension(7, RateTheAppUtils
								.getLocalyticsSessionCount(context) + "");
						// Dimension 8 is y only when both the fine and the coarse location
						// permissions are granted; either one missing gives n.
						if (RuntimePermissionUtils.checkSelfPermissions(
								context,
								Manifest.permission.ACCESS_FINE_LOCATION) && RuntimePermissionUtils
									.checkSelfPermissions(
											context,
											Manifest.permission.ACCESS_COARSE_LOCATION)) {
							Localytics.setCustomDimension(8, "y");
						} else {
							Localytics.setCustomDimension(8, "n");
						}
					} catch (Exception exception) {
						CleartripUtils.handleException(exception);
					}

					try {
						// log area and place which were recently fetched
						if (PreferencesManager.instance() != null && PropertyUtil.enableGeoCodeAPICall(context) 
								&& PreferencesManager.instance().getLastAreaFromLatLng() != null) {
							// An empty area or place is written as NT rather than skipped, so
							// dimensions 10 and 13 never keep a stale value from an earlier event.
							if (TextUtils.isEmpty(PreferencesManager.instance().getLastAreaFromLatLng().getArea())) {
								Localytics.setCustomDimension(10, "NT");
							} else {
								Localytics.setCustomDimension(10, PreferencesManager.instance().getLastAreaFromLatLng().getArea());
							}
							if (TextUtils.isEmpty(PreferencesManager.instance().getLastAreaFromLatLng().getPlace())) {
								Localytics.setCustomDimension(13, "NT");
							} else {
								Localytics.setCustomDimension(13, PreferencesManager.instance().getLastAreaFromLatLng().getPlace());
							}
						} else {
							// When geocoding is disabled or no area has been fetched, both
							// dimensions fall back to NT.
							Localytics.setCustomDimension(10, "NT");
							Localytics.setCustomDimension(13, "NT");
						}
					} catch (Exception e) {
						// Any failure reading the last area also falls back to NT for both
						// dimensions.
						Localytics.setCustomDimension(10, "NT");
						Localytics.setCustomDimension(13, "NT");
					}

					// With no attributes, a fresh map is built from store, installer, account and
					// advertising data only, so the caller's null or empty map is never written
					// to.
					if (attributesMap == null || attributesMap.isEmpty()) {
						attributesMap = new HashMap<String, String>();

						attributesMap.put("app_store",
								CleartripUtils.getAppStoreForLog().getAppStoreName());
						attributesMap.put("installer_pkg",
								CleartripUtils.getInstallerPackageName());
						if (prefManager != null
								&& (prefManager.getUserLoggedStatus())) {
							attributesMap.put("Cleartrip_Account_Id", prefManager
									.getUserProfileManager().getUserName());

						}
						if (!TextUtils.isEmpty(prefManager.getAdvertisingId())) {
							attributesMap.put("advId", prefManager.getAdvertisingId());
						}

					} else {
						// For a caller map, app store and installer are added only when missing,
						// but the account id and advertising id always overwrite any caller value.
						if (!attributesMap.containsKey("app_store")) {
							attributesMap.put("app_store", CleartripUtils
									.getAppStoreForLog().getAppStoreName());
						}
						if (!attributesMap
								.containsKey("installer_pkg")) {
							attributesMap.put("installer_pkg",
									CleartripUtils.getInstallerPackageName());
						}

						if (prefManager != null
								&& (prefManager.getUserLoggedStatus())) {
							attributesMap.put("Cleartrip_Account_Id", prefManager
									.getUserProfileManager().getUserName());

						}

						if (!TextUtils.isEmpty(prefManager.getAdvertisingId())) {
							attributesMap.put("advId",
									prefManager.getAdvertisingId());
						}
					}
					// This is the single successful tagging call; the catch blocks below run only
					// when something above throws.
					Localytics.tagEvent(eventCode, attributesMap);

				} catch (ClassCastException ccException) {
					// A ClassCastException means some value in the map is not a String; the event
					// is tagged again with the map rebuilt by getCopyMap, and the original
					// contents are written to the Crashlytics log.
					tagEvents(eventCode,
							CleartripUtils.getCopyMap(attributesMap),
							localyticsOnly, context);
					Crashlytics.log(Log.ERROR, eventCode,
							attributesMap.toString());
					CleartripUtils.handleException(ccException);

				} catch (Exception exception) {
					// For any other failure, a replacement event named analytics_logging_failed is
					// tagged that carries the original event name plus every attribute with a
					// non-empty value.
					CleartripUtils.handleException(exception);

					// report the failure with the attributes that could be logged
					HashMap<String, String> newAttributesMap = new HashMap<String, String>();

					// The failing event's code is stored as an attribute because the replacement
					// event has a fixed name.
					newAttributesMap.put("event_name", eventCode);
					newAttributesMap.put("app_store",
							CleartripUtils.getAppStoreForLog().getAppStoreName());
					newAttributesMap.put("installer_pkg",
							CleartripUtils.getInstallerPackageName());
					if (prefManager != null
							&& (prefManager.getUserLoggedStatus())) {
						newAttributesMap.put("Cleartrip_Account_Id",
								prefManager.getUserProfileManager()
								.getUserName());
					}
					if (!TextUtils.isEmpty(prefManager.getAdvertisingId())) {
						newAttributesMap.put("advId",
								prefManager.getAdvertisingId());
					}
					StringBuilder sb = new StringBuilder();
					try {
						Iterator<HashMap.Entry<String, String>> iterator;
						iterator = attributesMap.entrySet().iterator();
						while (iterator.hasNext()) {
							HashMap.Entry<String, String> entry;
							entry = iterator.next();

							// Attributes with a null or empty value are left out of the
							// replacement map, and their keys are collected instead; for example
							// keys from and to with empty values give the text from,to, and the
							// final comma.
							if (entry.getValue() != null
									&& !entry.getValue().equalsIgnoreCase("")) {
								newAttributesMap.put(entry.getKey(),
										entry.getValue());
							} else {
								sb.append(entry.getKey() + ",");
							}

						}

						// The trailing comma is removed before the names are stored, so from,to,
						// becomes from,to under attribute_names. The replacement event is tagged
						// in both branches; only the attribute_names entry differs.
						if (sb.toString() != null
								&& sb.length() != 0
								&& sb.toString().trim().endsWith(","))

						{
							newAttributesMap.put("attribute_names",
									sb.substring(0, sb.length() - 1));
							Localytics.tagEvent("analytics_logging_failed",
									newAttributesMap);
						} else {
							Localytics.tagEvent("analytics_logging_failed",
									newAttributesMap);
						}
					} catch (Exception iterationException) {
						// If building the replacement event fails too, only the Crashlytics log
						// and the exception handler record the event.
						Crashlytics.log(Log.ERROR, eventCode,
								attributesMap.toString());
						CleartripUtils.handleException(iterationException);
					}

				}
			}

		} catch (Exception exception) {
			// Failures outside the inner try, such as reading preferences, are logged with
			// attributesMap.toString(), which itself throws if the map is null.
			Crashlytics.log(Log.ERROR, eventCode,
					attributesMap.toString());
			CleartripUtils.handleException(exception);
		}
	}

	/**
	 * Sets the holiday specific parameters to log
	 * 
	 * @param hashMap
	 */
	public static void setHolidayMap(HashMap<String, Object> hashMap) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setHolidayMap", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{hashMap}).toPatchJoinPoint());
			return;
		}
		// Stored as given with no copy.
		holidayMap = hashMap;

	}

	// get map
	public static HashMap<String, Object> getMulFlightsMap() {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getMulFlightsMap", null);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// Built once from FlightPrefManager's saved multi-city criteria and then returned from the
		// cache on later calls.
		if (flightmulsMap == null) {
			flightmulsMap = getLopMapForMultiCityFlights(FlightPrefManager
					.getInstance().getSearchCriteria());
		}
		return flightmulsMap;
	}

	private static HashMap getLopMapForMultiCityFlights(
			MulticitySearchcriteria getSearchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getLopMapForMultiCityFlights",
				MulticitySearchcriteria.class);
		if (patch != null) {
			return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{getSearchCriteria}).toPatchJoinPoint());
		}
		// The map is returned even if a step throws, holding only the keys added before the
		// failure.
		HashMap multiCityHashmap = new HashMap();

		try {
			// generate list of search criteria
			ArrayList<SearchCriteria> searchCriteriaArrayList = getSearchCriteria
					.getList();

			// generate origin-destination pair
			int size = searchCriteriaArrayList.size();
			// Legs are numbered from zero: with two legs the keys are o0, d0, dd0, o1, d1 and dd1.
			// dd is added only for a leg with a departure date.
			for (int i = 0; i < size; i++) {
				SearchCriteria mulsearchCriteria = searchCriteriaArrayList
						.get(i);
				multiCityHashmap.put("o" + i, mulsearchCriteria.getFrom());
				multiCityHashmap.put("d" + i, mulsearchCriteria.getTo());

				if (mulsearchCriteria.getDepartDate() != null) {
					String depDate = DateUtils.localyticDateSlashSeparated(mulsearchCriteria.getDepartDate());
					multiCityHashmap.put("dd" + i, depDate);
				}

				// los is written once per leg under the same key, so the map keeps the value from
				// the last leg: nights from the first leg's departure to that leg's return date.
				int length_of_stay1 = CleartripHotelUtils
						.getNumberOfNights(mulsearchCriteria.getReturnDate(),
								searchCriteriaArrayList.get(0).getDepartDate());
				multiCityHashmap.put("los", length_of_stay1);

			}

			// These trip-wide fields are written once after the loop; st is fixed to mc for
			// multi-city.
			multiCityHashmap.put("c", getSearchCriteria.getTravellClass());
			multiCityHashmap.put("st", "mc");
			if (getSearchCriteria.isInternational()) {
				multiCityHashmap.put("p", "i");// international

			} else {
				multiCityHashmap.put("p", "d");// domestic
			}
			// dx counts the nights from now to the departure date of the whole multi-city search,
			// using the hotel night helper.
			int daysCount = CleartripHotelUtils.getNumberOfNights(new Date(),
					getSearchCriteria.getDepartDate());
			multiCityHashmap.put("dx", daysCount);

			multiCityHashmap.put("pctn", getSearchCriteria.getPaxCount());

			multiCityHashmap.put("ac", getSearchCriteria.getAdults());

			multiCityHashmap.put("cc", getSearchCriteria.getChildren());

			multiCityHashmap.put("ic", getSearchCriteria.getInfants());
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}

		return multiCityHashmap;

	}

	private static HashMap getLogMap(SearchCriteria searchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getLogMap", SearchCriteria.class);
		if (patch != null) {
			return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{searchCriteria}).toPatchJoinPoint());
		}
		// Keys use leg number 1 (o1, d1, dd1) even for one-way trips, unlike the zero-based
		// multi-city map.
		HashMap localsHashmap = new HashMap();
		try {
			localsHashmap.put("o1", searchCriteria.getFrom());

			localsHashmap.put("d1", searchCriteria.getTo());

			localsHashmap.put("c", searchCriteria.getTravellClass());
			String tripType = "";
			// st is ow for one-way and rt otherwise; p is d for domestic and i for international,
			// decided by isInternational on the criteria.
			if (searchCriteria.isOneWay())
				tripType = "ow";
			else
				tripType = "rt";
			if (!CleartripUtils.isInternational(searchCriteria))
				localsHashmap.put("p", "d");
			else
				localsHashmap.put("p", "i");

			localsHashmap.put("st", tripType);
			if (searchCriteria.getDepartDate() != null) {
				localsHashmap.put("dd1",
						DateUtils.localyticDateSlashSeparated(searchCriteria
								.getDepartDate()));
			}

			// rd holds the return Date object itself, while dd1 is a formatted string. los is the
			// nights between departure and return: departing on the 10th and returning on the 13th
			// gives 3.
			if (searchCriteria.getReturnDate() != null) {
				localsHashmap.put("rd", searchCriteria.getReturnDate());

				int length_of_stay = CleartripHotelUtils
						.getNumberOfNights(searchCriteria.getDepartDate(),
								searchCriteria.getReturnDate());
				localsHashmap.put("los", length_of_stay);
			}

			// dx is nights from now to departure, so a trip three days away gives 3.
			int daysCount = CleartripHotelUtils.getNumberOfNights(new Date(),
					searchCriteria.getDepartDate());
			localsHashmap.put("dx", daysCount);

			localsHashmap.put("pctn", searchCriteria.getPaxCount());

			localsHashmap.put("ac", searchCriteria.getAdults());

			localsHashmap.put("cc", searchCriteria.getChildren());

			localsHashmap.put("ic", searchCriteria.getInfants());
		} catch (Exception exception) {
			CleartripUtils.handleException(exception);
		}

		return localsHashmap;
	}

	private static HashMap getLogMapFilter(SearchCriteria searchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getLogMapFilter", SearchCriteria.class);
		if (patch != null) {
			return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{searchCriteria}).toPatchJoinPoint());
		}
		// Builds nearly the same map as getLogMap but without the p field, with dd1 as a raw Date,
		// and with the keys d+x and pcnt in place of dx and pctn.
		HashMap localsHashmap = new HashMap();
		try {
			localsHashmap.put("o1", searchCriteria.getFrom());

			localsHashmap.put("d1", searchCriteria.getTo());

			localsHashmap.put("c", searchCriteria.getTravellClass());
			String tripType = "";
			if (searchCriteria.isOneWay())
				tripType = "ow";
			else
				tripType = "rt";

			localsHashmap.put("st", tripType);
			if (searchCriteria.getDepartDate() != null) {
				localsHashmap.put("dd1", searchCriteria.getDepartDate());
			}

			if (searchCriteria.getReturnDate() != null) {
				localsHashmap.put("rd", searchCriteria.getReturnDate());
				int length_of_stay = CleartripHotelUtils
						.getNumberOfNights(searchCriteria.getDepartDate(),
								searchCriteria.getReturnDate());
				localsHashmap.put("los", length_of_stay);
			}

			int daysCount = CleartripHotelUtils.getNumberOfNights(new Date(),
					searchCriteria.getDepartDate());
			localsHashmap.put("d+x", daysCount);

			localsHashmap.put("pcnt", searchCriteria.getPaxCount());

			localsHashmap.put("ac", searchCriteria.getAdults());

			localsHashmap.put("cc", searchCriteria.getChildren());

			localsHashmap.put("ic", searchCriteria.getInfants());
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}
		return localsHashmap;
	}

	// set map
	public static void setHotelData(HashMap<String, Object> data) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setHotelData", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{data}).toPatchJoinPoint());
			return;
		}
		// Replacing the hotel map also decides what setDlParameter and getHotelData act on next;
		// null makes the next getHotelData rebuild it.
		hotelData = data;
	}

	public static void setTrainMap(HashMap<String, Object> data) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setTrainMap", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{data}).toPatchJoinPoint());
			return;
		}
		// A null here makes the next getTrainData rebuild the map from its criteria.
		trainMap = data;
	}

	/**
	 * Use this method to set current hotel state and hotelcriteria
	 * @param level
	 * @param hotelCriteria
	 */
	public static void setDlParameter(HotelLevel level, HotelSearchCriteria hotelCriteria){
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setDlParameter", HotelLevel.class,
				HotelSearchCriteria.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{level, hotelCriteria}).toPatchJoinPoint());
			return;
		}
		try {

			// The link is only rewritten when the level changes or the map has no dl yet, so
			// repeated calls at the same level keep the existing dl. Nothing happens until
			// getHotelData has created hotelData.
			if (hotelData != null && (currentHotelLevel != level || !hotelData.containsKey("dl"))) {
				// The level is recorded before the link is built, so if building fails the next
				// call at this level will not retry unless dl is still missing.
				currentHotelLevel = level;
				if (level == HotelLevel.BEFORE_DETAILS) {
					hotelData.put("dl", getHotelDeepLinkAsString(hotelCriteria));
				} else if (level == HotelLevel.AFTER_DETAILS) {
					// After the details screen, the details link is used only when a selected
					// hotel with a static id exists; otherwise the listing link is used as for
					// BEFORE_DETAILS.
					if (HotelStoreData.getInstance() != null &&
							HotelStoreData.getInstance().selectedHotel != null &&
							HotelStoreData.getInstance().selectedHotel.getStaticData() != null &&
							HotelStoreData.getInstance().selectedHotel.getStaticData().getId() != null) {

						hotelData.put("dl", getHotelDeepLinkAsStringForHotelDetails(hotelCriteria, HotelStoreData.getInstance().selectedHotel.getStaticData().getId()));
					}else{
						hotelData.put("dl", getHotelDeepLinkAsString(hotelCriteria));
					}

				} else {
					hotelData.put("dl", getHotelDeepLinkAsString(hotelCriteria));
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	public static HashMap<String, Object> getHotelData(
			HotelSearchCriteria hotelCriteria, HotelLevel level) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getHotelData", HotelSearchCriteria.class,
				HotelLevel.class);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{hotelCriteria, level}).toPatchJoinPoint());
		}
		try {
			// The map is filled only when it does not exist yet; a non-null cache keeps its search
			// fields and only has its dl entry refreshed.
			if (hotelData == null) {
				hotelData = new HashMap<String, Object>();
				if (hotelCriteria != null) {
					if (hotelCriteria.getLocationObject() != null) {
						// d is the location's N value, or its Cy value when N is null.
						if ((hotelCriteria.getLocationObject().getN()) != null)
							hotelData.put("d", hotelCriteria.getLocationObject()
									.getN());
						else {
							hotelData.put("d", hotelCriteria.getLocationObject()
									.getCy());
						}
					}
					String search_type = "";
					// A dateless search gives st dl and dx -1; a dated one gives st wd and a dx
					// computed from the dates.
					if (hotelCriteria.isDatelessSearch())
						search_type = "dl";
					else
						search_type = "wd";

					hotelData.put("st", search_type);

					// Room nights are rooms times nights: 2 rooms for 3 nights gives rn 6 and los
					// 3. These four keys are only set when a checkout date exists.
					if (hotelCriteria.getCheckoutDate() != null) {
						int length_of_stay = CleartripHotelUtils
								.getNumberOfNights(hotelCriteria.getCheckinDate(),
										hotelCriteria.getCheckoutDate());
						hotelData.put("rn", hotelCriteria.getRoom()
								* length_of_stay);

						hotelData.put("los", length_of_stay);
						hotelData.put("co", hotelCriteria.getCheckoutDate());
						hotelData.put("ci", hotelCriteria.getCheckinDate());
					}

					// For dated searches dx counts nights from now to the checkout date.
					if (hotelCriteria.isDatelessSearch())
						hotelData.put("dx", "-1");
					else
						hotelData.put("dx", CleartripHotelUtils.getNumberOfNights(
								new Date(), hotelCriteria.getCheckoutDate()));

					// pcnt is adults plus children, with no separate infant count.
					hotelData.put("rc", hotelCriteria.getRoom());
					hotelData.put("pcnt", hotelCriteria.getAdults()
							+ hotelCriteria.getChildren());
					hotelData.put("ac", hotelCriteria.getAdults());
					hotelData.put("cc", hotelCriteria.getChildren());

					// The dl link is set last, after the map exists, because setDlParameter
					// returns without change while hotelData is null.
					setDlParameter(level, hotelCriteria);

				}
			} else {
				// On later calls only the dl link may change; the other fields keep the values
				// from the first search.
				setDlParameter(level, hotelCriteria);					
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
			Crashlytics.logException(e);
		}
		return hotelData;
	}

	/**
	 * Generate Hotel DeepLink String For Listing 
	 * @param hotelCriteria
	 */
	public static String getHotelDeepLinkAsString(HotelSearchCriteria hotelCriteria){
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getHotelDeepLinkAsString",
				HotelSearchCriteria.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{hotelCriteria}).toPatchJoinPoint());
		}
		// Returns an empty string if any field access or date format throws.
		String dlString = "";
		try {


			//Hotel Listing 
			StringBuilder dlBuilder = new StringBuilder();
			// from and city both take the city name; the state, country and area follow as query
			// parameters.
			dlBuilder.append("travelapp://www.travelapp.example/hotels/results?from=");
			dlBuilder.append(hotelCriteria.getCity());
			dlBuilder.append("&city=");
			dlBuilder.append(hotelCriteria.getCity());
			dlBuilder.append("&state=");
			dlBuilder.append(hotelCriteria.getState());
			dlBuilder.append("&country=");
			dlBuilder.append(hotelCriteria.getCountry());
			dlBuilder.append("&area=");
			dlBuilder.append(hotelCriteria.getPlace());
			// Check-in and check-out are appended only for dated searches, formatted by
			// DateUtils.ddMMyyyySlashSeparated.
			if (!hotelCriteria.isDatelessSearch()) {
				dlBuilder.append("&chk_in=");
				dlBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(hotelCriteria.getCheckinDate()));
				dlBuilder.append("&chk_out=");
				dlBuilder.append(DateUtils.ddMMyyyySlashSeparated.format(hotelCriteria.getCheckoutDate()));
			}
			dlBuilder.append("&adults1=");
			dlBuilder.append(hotelCriteria.getAdults());
			dlBuilder.append("&children1=");
			dlBuilder.append(hotelCriteria.getChildren());
			dlBuilder.append("&num_rooms=");
			dlBuilder.append(hotelCriteria.getRoom());
			dlString=dlBuilder.toString();
			// Only spaces are escaped, as %20; other characters in city or area names are appended
			// unchanged.
			dlString=dlString.replace(" ", "%20");

		}catch (Exception e){
			// an empty link is returned on failure
		}
		return dlString;

	}

	/**
	 * Generate Hotel DeepLink String For Hotel Detail 
	 * @param hotelCriteria
	 * @param hotelId
	 */
	public static String getHotelDeepLinkAsStringForHotelDetails(HotelSearchCriteria hotelCriteria,String hotelId) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getHotelDeepLinkAsStringForHotelDetails",
				HotelSearchCriteria.class, String.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{hotelCriteria, hotelId}).toPatchJoinPoint());
		}
		// Returns an empty string if building the link throws.
		String dlString = "";

		try {

			// hotel id, then room occupancy (r) and stay dates (c)
			StringBuilder dlBuilder = new StringBuilder();
			dlBuilder.append("travelapp://www.travelapp.example/hotels/details/");
			// An empty or null hotel id leaves both the path segment and the hotelid value blank.
			if (!TextUtils.isEmpty(hotelId)) {
				dlBuilder.append(hotelId);
			}
			dlBuilder.append("?");
			dlBuilder.append("hotelid=");
			if (!TextUtils.isEmpty(hotelId)) {
				dlBuilder.append(hotelId);
			}
			// Rooms are joined with a pipe after an r parameter. A room with adults 2, child count
			// 2 and ages 5 and 8 gives 2,2-5,8, and a second room with 1 adult and no child age
			// entry adds |1.
			for (int i = 0; i < hotelCriteria.getRoom(); i++) {
				if (i == 0 )
					dlBuilder.append("&r=");
				else 
					dlBuilder.append("|");

				// A room's entry has only the pipe separator when the adult list has no item for
				// it.
				if (hotelCriteria.getAdultList() != null
						&& hotelCriteria.getAdultList().size() > i) {
					//got the access to adult nd child list
					if (hotelCriteria.getAdultList().get(i) != null)
						dlBuilder.append("" + hotelCriteria.getAdultList().get(i));

					if (hotelCriteria.getChildAgeList() != null
							&& hotelCriteria.getChildAgeList().size() > i
							&& hotelCriteria.getChildAgeList().get(i) != null) 
					{
						String child;
						int childsize;

						// The child count comes from the child list; an empty entry counts as 0.
						// The ages map is keyed by the child's index as a string, 0, 1 and so on.
						if (hotelCriteria.getChildList() != null && !TextUtils.isEmpty(hotelCriteria.getChildList().get(i)))
							childsize = Integer.parseInt(hotelCriteria.getChildList().get(i));
						else
							childsize = 0;
						dlBuilder.append("," + childsize);
						// The first child's age follows a dash and later ages follow commas; a
						// missing age is skipped without a placeholder.
						if (childsize > 0) {
							for (int k = 0; k < childsize; k++) {
								if (k == 0) {
									if (hotelCriteria.getChildAgeList().get(i) != null) {
										if (hotelCriteria.getChildAgeList().get(i).get(""+k) != null) {
											child = "-" + hotelCriteria.getChildAgeList().get(i).get(""+k);
											dlBuilder.append(child);
										}	

									}
								} else {
									if (hotelCriteria.getChildAgeList().get(i) != null) {
										if (hotelCriteria.getChildAgeList().get(i).get(""+k) != null ) {
											child = "," + hotelCriteria.getChildAgeList().get(i).get(""+k);
											dlBuilder.append(child);

										}	
									}
								}
							}
						}
					}
				}
			}
			// check-in | check-out dates
			if (!hotelCriteria.isDatelessSearch()) {
				dlBuilder.append("&c=");
				dlBuilder.append(DateUtils.ddMMyy.format(hotelCriteria.getCheckinDate()));
				dlBuilder.append("|");
				dlBuilder.append(DateUtils.ddMMyy.format(hotelCriteria.getCheckoutDate()));
			}



			dlString=dlBuilder.toString();
			dlString=dlString.replace(" ", "%20");

		} catch (Exception e) {
			// an empty link is returned on failure
		}
		return dlString;
	}


	public static HashMap<String, Object> getTrainData( TrainsSearchCriteria trainsSearchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getTrainData", TrainsSearchCriteria.class);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{trainsSearchCriteria}).toPatchJoinPoint());
		}
		try {
			// Built only when the cache is empty, so later calls return the first search's values
			// even for a different criteria object.
			if (trainMap == null) {
				trainMap = new HashMap<String, Object>();

				trainMap.put("from", trainsSearchCriteria.getFromHeader());
				trainMap.put("to", trainsSearchCriteria.getToHeader());
				trainMap.put("class", trainsSearchCriteria.getTravellClass());
				// departure stores the Date itself; d+x counts nights from now to it. Both are
				// left out when no departure date is set.
				if (trainsSearchCriteria.getDepartDate() != null) {
					trainMap.put("departure", trainsSearchCriteria.getDepartDate());
					trainMap.put("d+x", CleartripHotelUtils
							.getNumberOfNights(new Date(),
									trainsSearchCriteria.getDepartDate()));
				}

				trainMap.put("pax_count", trainsSearchCriteria.getPaxCount());
				trainMap.put("adult_count",
						trainsSearchCriteria.getAdults());
				trainMap.put("child_count",
						trainsSearchCriteria.getChildren());
				trainMap.put("sr_male_count", trainsSearchCriteria.getSrmen());
				trainMap.put("sr_female_count",
						trainsSearchCriteria.getSrwomen());
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return trainMap;
	}


	public static void updateEmailAddress(Context context, String email) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "updateEmailAddress", Context.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{context, email}).toPatchJoinPoint());
			return;
		}
		try {

			PreferencesManager pm = PreferencesManager.instance();
			//if no user is logged in, update the moe credentials
			if (!pm.getUserLoggedStatus()) {
				// Only the email attribute is set; for a logged-in user this method does nothing.
				com.moe.pushlibrary.MoEHelper
				.getInstance(context)
				.setUserAttribute("USER_ATTRIBUTE_USER_EMAIL",
						email);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	public static void setUserCredentials(Context context) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "setUserCredentials", Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{context}).toPatchJoinPoint());
			return;
		}

		try	{
			PreferencesManager prefManager = PreferencesManager.instance();
			// Nothing is sent for a logged-out user; updateEmailAddress covers that case.
			if(prefManager.getUserLoggedStatus()){
				UserProfileManager upm = prefManager.getUserProfileManager();
				String lastName = upm.getUserLastName();
				String deviceId = upm.getUserId();
				String emailId = upm.getUserName();
				String mobileNo = upm.getUserMobileNumber();
				String firstName = upm.getUserFirstName();

				com.moe.pushlibrary.MoEHelper moe = com.moe.pushlibrary.MoEHelper
						.getInstance(context);
				// ct_pid takes the profile's user id.
				moe.setUserAttribute("ct_pid", deviceId);
				moe.setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", emailId);
				moe.setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", mobileNo);

				// The full name is sent only when both parts are non-empty, while each part is
				// sent alone whenever it is non-empty.
				if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)){
					moe.setUserAttribute("USER_ATTRIBUTE_USER_NAME", firstName + " " + lastName);
				}
				if(!TextUtils.isEmpty(firstName))
					moe.setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", firstName);

				if(!TextUtils.isEmpty(lastName))
					moe.setUserAttribute("USER_ATTRIBUTE_USER_LAST_NAME", lastName);

				// Gender and birth date are sent only when full user details are stored.
				UserDetails userdetails = upm.getUser();
				if(userdetails != null){
					PersonalData pd = userdetails.getPersonal_data();
					String userGender = pd.getGender();
					String userDateOfBirth = pd.getDate_of_birth();
					moe.setUserAttribute("USER_ATTRIBUTE_USER_GENDER", userGender);
					moe.setUserAttribute("USER_ATTRIBUTE_USER_BDAY", userDateOfBirth);
				}
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}
	}

	public static void logCTAnalytics(Context context, LocalyticsConstants eventName,HashMap<String, String> attributesMap,String category ){
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "logCTAnalytics", Context.class,
				LocalyticsConstants.class, HashMap.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{context, eventName, attributesMap, category}).toPatchJoinPoint());
			return;
		}
		try{
			if(LocalPropertyUtil.isCtAnalyticsEnable()){
				// scroll and error events are not logged
				if(eventName.getEventType() != 1 && eventName.getEventType() != 4){

					PreferencesManager prefManager=PreferencesManager.instance();

					// Starts from the full device data map, then adds user, platform and location
					// fields in two separate try blocks so a failure in one does not drop the
					// other.
					HashMap dataMap=defaultDataToLog(context);
					try {
						if(prefManager!=null){
							// A logged-in user adds both emailID and userID; otherwise only a
							// stored login name, if any, is added as emailID.
							if (prefManager.getUserLoggedStatus()){
								dataMap.put("emailID", prefManager
										.getUserProfileManager().getUserName());
								dataMap.put("userID", prefManager
										.getUserProfileManager().getUserId());
							} else if (!TextUtils.isEmpty(prefManager.getUserNameLogin())) {
								dataMap.put("emailID", prefManager
										.getUserNameLogin());
							}
						}

						dataMap.put("platform","Android");
						dataMap.put("nwtyp",NetworkUtils.getNetworkState(context));      
						dataMap.put("osVersion",Build.VERSION.RELEASE);

						if(CleartripUtils.getDeviceToken()!=null){
							dataMap.put("dToken",CleartripUtils.getDeviceToken());
						}
						dataMap.put("app_store",
								CleartripUtils.getAppStoreForLog().getAppStoreName());

					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
					try{

						// Latitude and longitude are always recorded; area, pincode and city
						// depend on the distance check below.
						dataMap.put("lat", prefManager.getLatitude());
						dataMap.put("lng", prefManager.getLongitude());
						if (PreferencesManager.instance() != null && PropertyUtil.enableGeoCodeAPICall(context) &&
								PreferencesManager.instance().getLastAreaFromLatLng() != null && 
								!TextUtils.isEmpty(PreferencesManager.instance().getLastAreaFromLatLng().getArea())) {
							Location latLngLocation = PreferencesManager.instance().getLastAreaFromLatLng().getLocation();

							double distance = LclCmnUtils.getDistanceFrom2LatLng(String.valueOf(latLngLocation.getLat()),
									String.valueOf(latLngLocation.getLng()), 
									prefManager.getLatitude(), prefManager.getLongitude());

							// Area, pincode and user city are added only when the current
							// coordinates are less than the configured distance from the location
							// where the area was last fetched.
							if (distance < PropertyUtil.getDistanceToFetchAreaInMtrs(context)) {
								// log area, pincode and city of the last fetched area
								dataMap.put("area", PreferencesManager.instance().getLastAreaFromLatLng().getArea());
								dataMap.put("pincode", PreferencesManager.instance().getLastAreaFromLatLng().getPincode());
								dataMap.put("usercity", PreferencesManager.instance().getLastAreaFromLatLng().getPlace());
							}
						}
					} catch (Exception exception) {
						CleartripUtils.handleException(exception);
					}

					CTAnalyticsEventModel eventModel=new CTAnalyticsEventModel();
					eventModel.setElement(eventName.getEventName());

					// The event type picks the action label, and any type without a case stays
					// Other.
					String action="Other";
					switch(eventName.getEventType()){
					case 0:
						action= "Clicked";
						break;
					case 1:
						action= "Scrolled";
						break;

					case 2:
						action= "Viewed";
						break;

					case 3:
						action= "Log";
						break;

					case 4:
						action= "Error";
						break;
					}
					eventModel.setAction(action);	
					// Time is stored in whole seconds as a string: 123456789 milliseconds becomes
					// 123456.
					long time = System.currentTimeMillis();
					eventModel.setTime(""+time/1000);

					// When the last launcher product matches the local string resource, ignoring
					// case, the last local product is recorded; otherwise the last travel product.
					if(context.getString(R.string.local).equalsIgnoreCase((FirstRunPreferencesManager.instance()).getLastLauncherProduct())){
						eventModel.setProduct(prefManager.getLastSelectedLocalProduct());
					}else{
						eventModel.setProduct(prefManager.getLastSelectedTravelProduct());
					}

					// The search instance id and itinerary are added only when present.
					if(!TextUtils.isEmpty(LclPrefManager.instance().getSid()))
						eventModel.setSearchInstance(LclPrefManager.instance().getSid());
					eventModel.setCategory(category);
					if(prefManager.getItinerary() != null){
						eventModel.setItineraryID(prefManager.getItinerary());
					}
					// set trip id when present in the attributes map
					if(attributesMap.containsKey("tid"))
						eventModel.setTripID(attributesMap.get("tid"));
					// attributesMap must be non-null here, since containsKey above is called on
					// it.
					eventModel.setAttributes(attributesMap);

					if(dataMap != null){
						// The device data and the event model are serialized separately and stored
						// together as one row for later upload.
						AnalyticsUtils.insertAnalyticsData(context, CleartripSerializer.serialize(dataMap, "logCTAnalytics", "logUtils"), CleartripSerializer.serialize(eventModel,"logCTAnalytics", "LogUtils"));
					}     
				}
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}

	}

	public static HashMap<String, Object> defaultDataToLog(Context context) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "defaultDataToLog", Context.class);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());
		}

		PreferencesManager prefManager = PreferencesManager.instance();
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		try {
			// Every value is read fresh on each call; nothing here is cached except the cookie
			// domain and value stored below.
			dataMap.put("advId", prefManager.getAdvertisingId());

			String countryPreference = PreferencesManager.instance()
					.getCountryPreference();
			// The country's domain is derived from the country preference and is also used to
			// match cookies below.
			String countryDomain = CleartripUtils.getDynamicUrl(countryPreference,context);
			dataMap.put("domain", countryDomain);
			dataMap.put("currency", PreferencesManager.instance()
					.getCurrencyPreference());
			dataMap.put("country", PreferencesManager.instance()
					.getCountryPreference());
			dataMap.put("dImei",
					CleartripDeviceUtils.getDeviceImei(context));
			dataMap.put("macAddress",
					CleartripDeviceUtils.getMacAddress(context));
			dataMap.put("googleId",
					CleartripDeviceUtils.getGoogleId(context));
			dataMap.put("did",
					CleartripDeviceUtils.getDeviceId(context));
			dataMap.put("serial",
					CleartripDeviceUtils.getDeviceSERIALNumber());
			dataMap.put("fprint",
					CleartripDeviceUtils.getDeviceFingerprint());
			dataMap.put("buildID",
					CleartripDeviceUtils.getDeviceBuildID());

			try {


				// If the domain matches the one last stored, the stored cookie value is reused
				// without reading the cookie store.
				if ((countryDomain).equalsIgnoreCase((PreferencesManager.instance().getDomain()))) {
					dataMap.put("apache", (PreferencesManager
							.instance().getApacheCookie()));

				} else {
					// Otherwise the persistent cookie store is scanned for a cookie named Apache,
					// ignoring case, whose domain is part of the country domain.
					PersistentCookieStore httpClient = new PersistentCookieStore(
							CleartripApplication.getContext());
					if (httpClient != null) {

						if (httpClient.getCookies() != null) {
							for (Cookie cook : httpClient.getCookies()) {
								if (cook != null
										&& countryDomain.contains(cook
												.getDomain())) {
									if ("Apache"
											.equalsIgnoreCase(cook.getName())) {
										// get cookie value of apache
										dataMap.put("apache",
												cook.getValue());
										// The matched domain and cookie value are saved to
										// preferences so the next call for this country takes the
										// fast path above.
										PreferencesManager
										.instance()
										.setDomain(countryDomain);
										PreferencesManager.instance()
										.setApacheCookie(
												cook.getValue());

									}
								}
							}

						}
					}

				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			// The emulator check comes first, so a rooted emulator is labelled VD-maker; a rooted
			// device is labelled SU-maker-device.
			if (CleartripDeviceUtils.isVirtualDevice()) {
				dataMap.put("manufacturer",
						"VD" + "-"
								+ android.os.Build.MANUFACTURER);
			} else if (CleartripDeviceUtils.isRooted()) {
				dataMap.put("manufacturer",
						"SU" + "-"
								+ android.os.Build.MANUFACTURER + "-"
								+ android.os.Build.DEVICE);
			} else {
				dataMap.put("manufacturer",
						android.os.Build.MANUFACTURER);
			}
			dataMap.put("appVersionName",
					CleartripDeviceUtils.getAppVersionName(context));
			dataMap.put("appVersion",
					String.valueOf(CleartripDeviceUtils.getAppVersion(context)));
			dataMap.put("model",
					CleartripDeviceUtils.getDeviceModel());

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return dataMap;
	}

	/**
	 * Collects a String-valued device profile that includes raw Build fields as well as
	 * identifiers and the app version.
	 */
	public static HashMap<String, String> defaultDeviceLevelInfo(Context context) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "defaultDeviceLevelInfo", Context.class);
		if (patch != null) {
			return (HashMap<String, String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{context}).toPatchJoinPoint());
		}

		PreferencesManager prefManager = PreferencesManager.instance();
		HashMap<String, String> dataMap = new HashMap<String, String>();
		try {

			dataMap.put("appVersionName",
					CleartripDeviceUtils.getAppVersionName(context));
			dataMap.put("appVersion",
					String.valueOf(CleartripDeviceUtils.getAppVersion(context)));

			dataMap.put("advId", prefManager.getAdvertisingId());

			dataMap.put("deviceImei",
					CleartripDeviceUtils.getDeviceImei(context));
			dataMap.put("macAddress",
					CleartripDeviceUtils.getMacAddress(context));
			dataMap.put("googleId",
					CleartripDeviceUtils.getGoogleId(context));
			dataMap.put("deviceId",
					CleartripDeviceUtils.getDeviceId(context));
			// Several keys include the trailing " : " text as part of the key, so readers must use
			// them exactly as written.
			dataMap.put("VERSION.RELEASE : ", android.os.Build.VERSION.RELEASE);
			dataMap.put("VERSION.INCREMENTAL : ",
					android.os.Build.VERSION.INCREMENTAL);
			dataMap.put("VERSION.SDK.NUMBER : ",
					String.valueOf(android.os.Build.VERSION.SDK_INT));
			dataMap.put("BOARD : ", android.os.Build.BOARD);
			dataMap.put("BOOTLOADER : ", android.os.Build.BOOTLOADER);
			dataMap.put("BRAND", android.os.Build.BRAND);
			dataMap.put("CPU_ABI", android.os.Build.CPU_ABI);
			dataMap.put("CPU_ABI2", android.os.Build.CPU_ABI2);
			dataMap.put("DISPLAY", android.os.Build.DISPLAY);
			dataMap.put("fprint", android.os.Build.FINGERPRINT);
			dataMap.put("HARDWARE", android.os.Build.HARDWARE);
			dataMap.put("HOST", android.os.Build.HOST);
			dataMap.put("buildID", android.os.Build.ID);
			dataMap.put("MANUFACTURER", android.os.Build.MANUFACTURER);
			dataMap.put("MODEL", android.os.Build.MODEL);
			dataMap.put("PRODUCT", android.os.Build.PRODUCT);
			dataMap.put("serial", android.os.Build.SERIAL);
			dataMap.put("TAGS", android.os.Build.TAGS);
			dataMap.put("TIME", String.valueOf(android.os.Build.TIME));
			dataMap.put("TYPE", android.os.Build.TYPE);
			dataMap.put("UNKNOWN", android.os.Build.UNKNOWN);
			dataMap.put("USER", android.os.Build.USER);
			dataMap.put("lang", Locale.getDefault().getLanguage());
			// dmantyp is VD for an emulator, SU for a rooted device, and the maker name otherwise,
			// with the emulator check first.
			if (CleartripDeviceUtils.isVirtualDevice()) {
				dataMap.put("dmantyp", "VD");
			} else if (CleartripDeviceUtils.isRooted()) {
				dataMap.put("dmantyp", "SU");
			} else {
				dataMap.put("dmantyp", android.os.Build.MANUFACTURER);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return dataMap;
	}

	public static HashMap<String, Object> getLogmapForFareAlerts(SearchCriteria searchCriteria) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "getLogmapForFareAlerts", SearchCriteria.class);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(LogUtils.class).setArguments(new Object[]{searchCriteria}).toPatchJoinPoint());
		}
		HashMap<String, Object> hashMap = null;
		// Fare alerts reuse the flight map layout from getLogMap, returning a new map on each call
		// rather than the cached flightsMap.
		hashMap = getLogMap(searchCriteria);
		return hashMap;
	}

	public static void triggerAddToCartEvent(String itemType,String itemName) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "triggerAddToCartEvent", String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{itemType, itemName}).toPatchJoinPoint());
			return;
		}
		try {
			// Currency.getInstance throws for a currency code it does not know, sending control to
			// the catch.
			Answers.getInstance().logAddToCart(new AddToCartEvent()
					.putCurrency(Currency.getInstance(PreferencesManager.instance().getCurrencyPreference()))
					.putItemType(itemType)
					.putItemName(itemName)
					.putCustomAttribute("appv", CleartripDeviceUtils.getAppVersionName(CleartripApplication.getContext())));
		} catch (Exception exception) {
			// On any failure the event is logged again with only item type and name, so it is
			// still counted without currency or app version.
			Answers.getInstance().logAddToCart(new AddToCartEvent()
					.putItemType(itemType)
					.putItemName(itemName));

			CleartripUtils.handleException(exception);
		}
	}

	public static void triggerStartCheckoutEvent(String itemType,String itemName) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "triggerStartCheckoutEvent", String.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{itemType, itemName}).toPatchJoinPoint());
			return;
		}
		try	{
			Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
					.putCurrency(Currency.getInstance(PreferencesManager.instance().getCurrencyPreference()))
					.putCustomAttribute("Item type",itemType)
					.putCustomAttribute("Item name",itemName)
					.putCustomAttribute("appv", CleartripDeviceUtils.getAppVersionName(CleartripApplication.getContext())));
		} catch (Exception exception) {
			// Same fallback as for add-to-cart: the checkout event is resent with only the two
			// custom attributes.
			Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
					.putCustomAttribute("Item type",itemType)
					.putCustomAttribute("Item name",itemName));

			CleartripUtils.handleException(exception);
		}
	}

	public static void triggerPurchaseEvent(String itemType, String itemName) {
		Patch patch = HanselCrashReporter.getPatch(LogUtils.class, "triggerPurchaseEvent", String.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(LogUtils.class)
					.setArguments(new Object[]{itemType, itemName}).toPatchJoinPoint());
			return;
		}
		try {
			Answers.getInstance().logPurchase(new PurchaseEvent()
					.putCurrency(Currency.getInstance(PreferencesManager.instance().getCurrencyPreference()))
					.putItemType(itemType)
					.putItemName(itemName)
					.putCustomAttribute("appv", CleartripDeviceUtils.getAppVersionName(CleartripApplication.getContext())));
		} catch (Exception exception) {
			// Same fallback: the purchase is resent with only item type and name.
			Answers.getInstance().logPurchase(new PurchaseEvent()
					.putItemType(itemType)
					.putItemName(itemName));

			CleartripUtils.handleException(exception);
		}
	}

	/**
	 * Hotel flow stage passed to setDlParameter: BEFORE_DETAILS gives a listing link, and
	 * AFTER_DETAILS gives a details link when a selected hotel id is known.
	 */
	@HanselInclude
	public enum HotelLevel{
		BEFORE_DETAILS,
		AFTER_DETAILS
	}
}
