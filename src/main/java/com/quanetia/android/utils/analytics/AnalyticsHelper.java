/*
 * Builds attribute maps for local search, page-view, action, rating and generic events, and hands
 * each map to AnalyticsLogger.addToLogs under an event name. Most log methods add the same context
 * fields: the stored last event type and user location from ClevertapPrefManager, plus a fixed
 * platform of android. The rating variant leaves out user location. The last event type is read
 * before addToLogs passes the current event type to setLastEventType. Every method first asks the
 * Hansel crash reporter for a patch matching its own name and parameter types, and runs that patch
 * instead of its body if one exists. Exceptions in the bodies go to a shared handler and never
 * reach the caller.
 */
package com.quanetia.android.utils.analytics;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.local.events.LclEventsUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class AnalyticsHelper {

	/**
	 * event type
	 * last event type
	 * city
	 * user location
	 * search type
	 * search name
	 * */
	public static void logCleverTapLocalSearch(Context context , String eventType , String searchType , String searchName , String city){
		// The lookup passes this method's name and parameter types, so both must match the
		// signature as written for a patch to be found.
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapLocalSearch", Context.class,
				String.class, String.class, String.class, String.class);
		if (patch != null) {
			// A registered patch replaces the whole body. The arguments are forwarded in
			// declaration order and nothing in the else branch runs.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, eventType, searchType, searchName, city}).toPatchJoinPoint());
		} else {
			try {
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();
				ArrayMap<String, Object> attributes = new ArrayMap<String, Object>();

				attributes.put("event type", eventType);
				// This is read here, before addToLogs below stores this event's type through
				// setLastEventType.
				attributes.put("last event type",clevertapPrefManager.getLastEventType( context));

				// A null or empty city is sent as "NA"; for example, city "" gives city=NA. Any
				// other value goes on to addToLogs, which replaces it with the result of
				// capitalizeFirstLetter.
				if (city != null && !city.isEmpty()) {
					attributes.put("city",city);
				} else
					attributes.put("city","NA");

				attributes.put("user location",clevertapPrefManager.getUserLocation( context));
				attributes.put("search type", searchType);
				attributes.put("search name", searchName);
				attributes.put("platform", "android");
				// addToLogs starts a new thread for the push, so this method returns before the
				// event is sent.
				AnalyticsLogger.addToLogs( AnalyticsEvents.LOCAL_SEARCH, attributes , context);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * 
	 * Local Page Viewed 
	 * event type-
	 * last event type-
	 * city-
	 * user location-
	 * collection name-
	 * collection type-
	 * activity name-
	 * price-
	 * activity location-
	 * distance-
	 * dx-
	 * srp position-
	 * */
	public static void logCleverTapLocalPageViewed(Context context ,ArrayMap<String, Object> att) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapLocalPageViewed", Context.class,
				ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, att}).toPatchJoinPoint());
		} else if(att!= null){
			try {
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				// No copy is made. The caller's map itself gains last event type, user location
				// and platform, and addToLogs may rewrite or remove its city, so a map reused for
				// a later call already carries these keys.
				ArrayMap<String, Object> attributes = att;
				attributes.put("last event type",clevertapPrefManager.getLastEventType( context));

				attributes.put("user location", clevertapPrefManager.getUserLocation( context));
				attributes.put("platform", "android");

				AnalyticsLogger.addToLogs( AnalyticsEvents.LOCAL_PAGE_VIEWED, attributes ,context);
				// This runs after the event has been handed to the logger. If att has no event
				// type, toString throws, and the catch reports it without undoing the logged
				// event.
				LclEventsUtils.printMap(att.get("event type").toString(), att);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Builds the base page-view map with every attribute key present. Text fields default to "NA",
	 * and price, distance, dx and srp position default to -1, so callers overwrite only what they
	 * know. If a patch exists, its return value is cast unchecked and returned instead.
	 */
	public static ArrayMap<String, Object> getDefaultLocalPageViewedMap(String eventType, String city) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "getDefaultLocalPageViewedMap", String.class,
				String.class);
		ArrayMap<String, Object> map;
		if (patch != null) {
			map = (ArrayMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(AnalyticsHelper.class).setArguments(new Object[]{eventType, city}).toPatchJoinPoint());
		} else {
			map = new ArrayMap<>();
			map.put("event type", eventType);
			map.put("city", city);
			map.put("collection name", "NA");
			map.put("collection type", "NA");
			map.put("activity name", "NA");
			map.put("price", -1);
			map.put("activity location", "NA");
			map.put("distance", -1);
			map.put("dx", -1);
			map.put("srp position", -1);
		}
		return map;
	}

	/**
	 * 
	 * Local Page Viewed with time
	 * event type-
	 * last event type- 
	 * city- 
	 * user location- 
	 * collection name-
	 * collection type- 
	 * dx-
	 * */
	public static void logCleverTapLocalPageViewedWithTime(Context context ,ArrayMap<String, Object> att) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapLocalPageViewedWithTime",
				Context.class, ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, att}).toPatchJoinPoint());
		} else if(att!= null){
			try {
				// att is copied, so adding the context fields and removing srp position leave the
				// caller's map as it was. A map built by getDefaultLocalPageViewedMap can
				// therefore still be logged afterwards as a plain page view.
				ArrayMap<String, Object> attributes = new ArrayMap<>(att);
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				attributes.put("last event type", clevertapPrefManager.getLastEventType(context));

				attributes.put("user location", clevertapPrefManager.getUserLocation(context));
				attributes.put("platform", "android");

				// remove srp position
				if (attributes.containsKey("srp position")) {
					attributes.remove("srp position");
				}

				AnalyticsLogger.addToLogs( AnalyticsEvents.LOCAL_PAGE_VIEWED_WITH_TIME, attributes ,context);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}
	
	/**
	 * 
	 * Local Action
	 * event type-
	 * last event type-
	 * city-
	 * user location-
	 * collection name-
	 * collection type-
	 * activity name-
	 * price-
	 * activity location-
	 * distance-
	 * dx-
	 * action-
	 * 
	 * */
	public static void logCleverTapLocalAction(Context context,String eventType , String action,ArrayMap<String, Object> att) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapLocalAction", Context.class,
				String.class, String.class, ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, eventType, action, att}).toPatchJoinPoint());
		} else if(att!= null){
			try {
				// att is copied, so the caller's map is untouched. eventType and action are put
				// after the context fields and override any event type already in att; for
				// example, a page-view map with event type "x" logged here with eventType "y"
				// sends "y".
				ArrayMap<String, Object> attributes = new ArrayMap<>(att);
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				attributes.put("last event type", clevertapPrefManager.getLastEventType(context));

				attributes.put("user location", clevertapPrefManager.getUserLocation(context));
				attributes.put("platform", "android");
				attributes.put("event type", eventType);
				attributes.put("action",action);

				AnalyticsLogger.addToLogs( AnalyticsEvents.LOCAL_ACTION, attributes , context);
				LclEventsUtils.printMap(AnalyticsEvents.LOCAL_ACTION, attributes);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	public static void logCleverTapCityPickerClickedAction(Context context){
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapCityPickerClickedAction",
				Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context}).toPatchJoinPoint());
		} else {
			try {

				// Starting from the default page-view map means this action event also carries the
				// page-view keys at their "NA" and -1 defaults. City falls back to "NA" when the
				// current city is null.
				ArrayMap<String, Object> map = getDefaultLocalPageViewedMap("city picker clicked",
						PreferencesManager.instance().getCurrentCity() != null ? PreferencesManager.instance().getCurrentCity() : "NA");

				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				map.put("last event type", clevertapPrefManager.getLastEventType(context));

				map.put("user location", clevertapPrefManager.getUserLocation(context));
				map.put("platform", "android");
				// This repeats the event type set by the default map, then adds action "NA", so
				// the map has the same keys that logCleverTapLocalAction sends.
				map.put("event type", "city picker clicked");
				map.put("action", "NA");

				AnalyticsLogger.addToLogs( AnalyticsEvents.LOCAL_ACTION, map , context);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * 
	 * Other events: adds last event type, user location and platform
	 * to the given attributes.
	 *  
	 * */
	public static void logCleverTapEvents(Context context, String eventName, ArrayMap<String, Object> att) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapEvents", Context.class,
				String.class, ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, eventName, att}).toPatchJoinPoint());
		} else if(att!= null){
			try {
				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				// Unlike the local action and timed page-view methods, this changes att in place,
				// so the caller's map keeps the added fields. A null att logs nothing.
				att.put("last event type", clevertapPrefManager.getLastEventType(context));

				att.put("user location", clevertapPrefManager.getUserLocation(context));
				att.put("platform", "android");

				// The caller chooses the event name, so this path can send any AnalyticsEvents
				// constant or any other string.
				AnalyticsLogger.addToLogs(eventName, att , context);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * 
	 * Rating events: adds last event type and platform
	 * to the given attributes.
	 * 
	 * */
	public static void logCleverTapEventsRatings(Context context, String eventName, ArrayMap<String, Object> att) {
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "logCleverTapEventsRatings", Context.class,
				String.class, ArrayMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(AnalyticsHelper.class)
					.setArguments(new Object[]{context, eventName, att}).toPatchJoinPoint());
		} else if(att!= null){
			try {

				ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();

				// Ratings get only last event type and platform, not user location. att is changed
				// in place.
				att.put("last event type",clevertapPrefManager.getLastEventType(context));

				att.put("platform", "android");

				AnalyticsLogger.addToLogs(eventName, att , context);

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}	
	}

	public static HashMap<String, Object> getFirstTimeCleverTapAttributes(Context context){
		Patch patch = HanselCrashReporter.getPatch(AnalyticsHelper.class, "getFirstTimeCleverTapAttributes",
				Context.class);
		HashMap<String, Object> attributes;
		if (patch != null) {
			attributes = (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
					.setTarget(AnalyticsHelper.class).setArguments(new Object[]{context}).toPatchJoinPoint());
		} else {
			attributes = new HashMap<String, Object>();
			// If reading the device id or the country preference throws, the catch still returns
			// the map with only the entries put before the failure. For example, if getDeviceId
			// fails, the map holds Name through Photo.
			try {
				attributes.put("Name", "NA");
				attributes.put("Email", "NA");
				attributes.put("Phone", "NA");
				attributes.put("Gender", "NA");
				attributes.put("Employed", "NA");
				attributes.put("Education", "NA");
				attributes.put("Married", "NA");
				attributes.put("DOB", "NA");
				attributes.put("Age", "NA");
				attributes.put("MSG-email", "NA");
				attributes.put("MSG-push", "NA");
				attributes.put("MSG-sms", "NA");
				attributes.put("Photo", "NA");
				attributes.put("Device-id", CleartripDeviceUtils.getDeviceId(context));
				// Booking counts start at the integer 0, while the other placeholders are the
				// string "NA" and promo push defaults to "Yes".
				attributes.put("Local booking count", 0);
				attributes.put("Travel booking count", 0);
				attributes.put("App country", PreferencesManager.instance().getCountryPreference());
				attributes.put("Promo push enabled", "Yes");
				attributes.put("Features not used", "NA");
				attributes.put("apache_cookie", "NA");

				attributes.put("ab_tag1", "NA");
				attributes.put("ab_tag2", "NA");
				attributes.put("ab_tag3", "NA");
				attributes.put("ab_tag4", "NA");
			}catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
		return attributes;
	}
}
