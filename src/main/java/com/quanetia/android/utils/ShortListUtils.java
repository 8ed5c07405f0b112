/*
 * Static helpers over ShortListDataSource for a local shortlist of hotels and activities. Each
 * helper builds its own data source, picks the "short_listed_hotel" or "short_listed_activity"
 * table from the ShortListModelType, and makes one read, write, state change or delete call.
 * Before running its own body, every method asks HanselCrashReporter.getPatch for a Patch
 * registered under its name and parameter classes. When a patch exists, patch.apply gets the
 * arguments and its result replaces the method's own work. Most bodies catch any Exception, pass
 * it to the shared handleException helper and return the empty or null default they started with.
 * The two sync methods check connectivity and then start SyncSendShortlistService or
 * SyncGetShortlistService, the fetch service only after a configured number of hours.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.Intent;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.ShortListModel.ShortListModelType;
import com.quanetia.android.model.common.ShortlistSubGroup;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.service.common.SyncGetShortlistService;
import com.quanetia.android.service.common.SyncSendShortlistService;
import com.quanetia.android.utils.ShortListDBController.State;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields. Each call opens a fresh ShortListDataSource, some on the application-wide context
 * and others on the Context the caller passes, so calls share no state here.
 */
@HanselInclude
public class ShortListUtils {

	/**
	 * Writes a new entry. A null state on the model is first set to ADDED, then an ACTIVITY model
	 * goes to addActivity and a HOTEL model to addHotel; any other or null type writes nothing.
	 */
	public static void addShortlist(ShortListModel shortlist) {
		// The lookup key is this class, the method name string and the parameter classes, so a
		// registered patch must use this exact name and signature to be found.
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "addShortlist", ShortListModel.class);
		if (patch != null) {
			 // With a patch present, the arguments are packed into a join point and handed to
			 // patch.apply, and the return below skips the local body completely.
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { shortlist })
			 .toPatchJoinPoint());
			 return;
			 }else{

		try {
			// The data source is built per call on the application context rather than on a
			// caller's Context.
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());

			// This mutates the caller's model, so the caller's object carries ADDED afterwards
			// even if the write later fails.
			if (shortlist.getState() == null) {
				shortlist
						.setState(ShortListDBController.State.ADDED);
			}

			// The constant is the receiver of equals, so a null type matches neither branch and
			// the method ends quietly instead of throwing.
			if (ShortListModel.ShortListModelType.ACTIVITY
					.equals(shortlist.getType())) {
				shortListDataSource.addActivity(shortlist);
			} else if (ShortListModel.ShortListModelType.HOTEL
					.equals(shortlist.getType())) {
				shortListDataSource.addHotel(shortlist);
			}

		} catch (Exception E) {
			// Any failure is handled here, including a NullPointerException from a null shortlist
			// at getState, and the void method gives the caller no sign that nothing was stored.
			CleartripUtils.handleException(E);
		}
		 }
	}

	/**
	 * Uses the same null-state defaulting as addShortlist. A HOTEL entry is then passed to
	 * updateHotel, while an ACTIVITY entry goes through addActivity with the whole model.
	 */
	public static void updateShortlist(ShortListModel shortlist) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "updateShortlist", ShortListModel.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { shortlist })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());

			if (shortlist.getState() == null) {
				shortlist
						.setState(ShortListDBController.State.ADDED);
			}

			if (ShortListModel.ShortListModelType.ACTIVITY
					.equals(shortlist.getType())) {
				shortListDataSource.addActivity(shortlist);
			} else if (ShortListModel.ShortListModelType.HOTEL
					.equals(shortlist.getType())) {
				// Only the Hotel object taken from the model is handed to the data source on this
				// branch.
				shortListDataSource.updateHotel(shortlist.getHotel());
			}

		} catch (Exception E) {
			CleartripUtils.handleException(E);
		}
		 }
	}

	/**
	 * Passes the id to the data source's softDelete for the table that matches the type. A type
	 * matching neither constant, including null, leaves the store untouched.
	 */
	public static void removeShortListObject(String id,
			ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "removeShortListObject", String.class,
				ShortListModelType.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { id, type })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				shortListDataSource.softDelete(
						"short_listed_activity", id);
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				shortListDataSource.softDelete(
						"short_listed_hotel", id);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		 }
	}

	/**
	 * Returns getValidIds for the type's table. The list starts empty, so a null or unmatched
	 * type, or an exception thrown before assignment, yields an empty list rather than null.
	 */
	public static List<String> getAllShortlistedIds(ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getAllShortlistedIds",
				ShortListModelType.class);
		if (patch != null) {
			 // The patch returns a plain Object that is cast to List here, so a patch returning
			 // anything else fails at this line with ClassCastException, and wrong element types
			 // fail later when the elements are read.
			 return (List<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type })
			 .toPatchJoinPoint());
			 }else{
		List<String> ids = new ArrayList<String>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				ids = shortListDataSource
						.getValidIds("short_listed_activity");
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				ids = shortListDataSource
						.getValidIds("short_listed_hotel");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return ids;
		 }
	}

	/**
	 * Ids filtered by city through getAllIdsByCity. It uses the same empty-list default as
	 * getAllShortlistedIds when the type is unmatched or the call throws.
	 */
	public static ArrayList<String> getShortlistIdsByCity(
			ShortListModelType type, String city) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getShortlistIdsByCity",
				ShortListModelType.class, String.class);
		if (patch != null) {
			 return (ArrayList<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type, city })
			 .toPatchJoinPoint());
			 }else{
		ArrayList<String> idCity = new ArrayList<String>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				idCity = shortListDataSource.getAllIdsByCity(
						"short_listed_activity", city);
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				idCity = shortListDataSource.getAllIdsByCity(
						"short_listed_hotel", city);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return idCity;
		 }
	}

	/**
	 * Group names for the type's table from getGroupsName. The result is an empty list, never null
	 * from this method's own path, when nothing matches or the call fails.
	 */
	public static List<String> getGroupName(ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getGroupName", ShortListModelType.class);
		if (patch != null) {
			 return (List<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type })
			 .toPatchJoinPoint());
			 }else{
		List<String> dbGroup = new ArrayList<String>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				dbGroup = shortListDataSource
						.getGroupsName("short_listed_activity");
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				dbGroup = shortListDataSource
						.getGroupsName("short_listed_hotel");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return dbGroup;
		 }
	}

	/**
	 * Map from group name to a Long count, as returned by getGroupsNameAndCount. An empty HashMap
	 * comes back for a null or unmatched type, or after a caught exception.
	 */
	public static HashMap<String, Long> getGroupNameAndCount(ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getGroupNameAndCount",
				ShortListModelType.class);
		if (patch != null) {
			 return (HashMap<String, Long>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type })
			 .toPatchJoinPoint());
			 }else{
		HashMap<String, Long> groupCount = new HashMap<String, Long>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				groupCount = shortListDataSource
						.getGroupsNameAndCount("short_listed_activity");
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				groupCount = shortListDataSource
						.getGroupsNameAndCount("short_listed_hotel");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return groupCount;
		 }
	}

	/**
	 * Subgroup names inside one group. The group string is passed through unchanged and the same
	 * empty-list default applies.
	 */
	public static List<String> getSubGroupName(ShortListModelType type, String group) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getSubGroupName",
				ShortListModelType.class, String.class);
		if (patch != null) {
			 return (List<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type, group })
			 .toPatchJoinPoint());
			 }else{
		List<String> dbSubGroup = new ArrayList<String>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				dbSubGroup = shortListDataSource
						.getSubGroupName(
								"short_listed_activity",
								group);
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				dbSubGroup = shortListDataSource
						.getSubGroupName(
								"short_listed_hotel",
								group);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return dbSubGroup;
		 }
	}

	/**
	 * Per-subgroup Long counts within one group. This is the subgroup counterpart of
	 * getGroupNameAndCount, with the same empty-map default.
	 */
	public static HashMap<String, Long> getSubGroupNameAndCount(ShortListModelType type,
			String group) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getSubGroupNameAndCount",
				ShortListModelType.class, String.class);
		if (patch != null) {
			 return (HashMap<String, Long>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type, group })
			 .toPatchJoinPoint());
			 }else{
		HashMap<String, Long> groupCount = new HashMap<String, Long>();
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			if (ShortListModel.ShortListModelType.ACTIVITY.equals(type)) {
				groupCount = shortListDataSource
						.getSubGroupNameAndCount(
								"short_listed_activity",
								group);
			} else if (ShortListModel.ShortListModelType.HOTEL.equals(type)) {
				groupCount = shortListDataSource
						.getSubGroupNameAndCount(
								"short_listed_hotel",
								group);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return groupCount;
		 }
	}

	/**
	 * Takes no type and delegates straight to getHotelsByGroupAndSubgroup. Unlike the list methods
	 * above, it returns null rather than an empty list when the call throws, so callers must check
	 * for null.
	 */
	public static List<Hotel> getHotelByGroupAndSubgroup(String groupName, String subgroupName) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getHotelByGroupAndSubgroup", String.class,
				String.class);
		if (patch != null) {
			 return (List<Hotel>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { groupName, subgroupName })
			 .toPatchJoinPoint());
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					CleartripApplication.getContext());
			return shortListDataSource.getHotelsByGroupAndSubgroup(groupName,
					subgroupName);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// Reached only after a caught exception, because the try block returns directly on
		// success.
		return null;
		 }
	}

	// ***********************sync to server*********************************
	public static void startSyncDataService(Context context) {
		// Starts SyncSendShortlistService with Intent.EXTRA_TEXT set to "add", but only when the
		// connectivity check passes. When offline, nothing is started and this method does not
		// retry.
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "startSyncDataService", Context.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context })
			 .toPatchJoinPoint());
			 return;
			 }else{
		// The connectivity check comes first, so an offline call returns without touching the
		// preference manager or building an Intent.
		if (CleartripUtils.CheckInternetConnection(context)) {
			ShortlistPreferenceManager.instance();
			try {
				Intent intent = new Intent(context,
						SyncSendShortlistService.class);
				intent.putExtra(Intent.EXTRA_TEXT, "add");
				// A failure to start the service is caught and handled, not thrown to the caller.
				context.startService(intent);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
		 }
	}

	public static void startFetchDataService(Context context) {
		// Starts SyncGetShortlistService with the same "add" extra, but only when online and when
		// the configured gap of hours has passed since the stored last-fetch time.
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "startFetchDataService", Context.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context })
			 .toPatchJoinPoint());
			 return;
			 }else{
		if (CleartripUtils.CheckInternetConnection(context)) {

			try {
				// Worked example: with a gap of 6 hours the threshold is 6*60*60*1000 = 21,600,000
				// ms, so a last fetch at time T allows a new fetch only once the current millis
				// exceed T + 21,600,000. The test is strict, so at exactly that instant no fetch
				// starts.
				ShortlistPreferenceManager preferenceManager = ShortlistPreferenceManager
						.instance();
				// fetch only once the configured gap (in hours) has passed since the last fetch
				if ((preferenceManager.getLastFetchSyncTimeStamp()
						+ PropertyUtil.getHotelSyncDurationGap(context) * 60
						* 60 * 1000) < System.currentTimeMillis()) {
					// The last-fetch timestamp is only read by this method, not updated by it.
					Intent intent = new Intent(context,
							SyncGetShortlistService.class);
					intent.putExtra(Intent.EXTRA_TEXT,  "add");
					context.startService(intent);
				}
			} catch (Exception e) {
				// Exceptions from the preference manager, the gap lookup or startService all end
				// here, so a failed check simply means no fetch this time.
				CleartripUtils.handleException(e);
			}
		}
		 }
	}

	/**
	 * Returns a map from group name to id list for rows whose state is in stateArray. From here on
	 * the switch is HOTEL against everything else: any non-HOTEL type, ACTIVITY included, reads
	 * the activity table. A null type throws NullPointerException at type.equals, which is caught.
	 */
	public static HashMap<String, ArrayList<String>> getShortlistGroupAndIdByState(
			Context context, String[] stateArray, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getShortlistGroupAndIdByState", Context.class,
				String[].class, ShortListModelType.class);
		if (patch != null) {
			 return (HashMap<String, ArrayList<String>>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, stateArray, type })
			 .toPatchJoinPoint());
			 }else{
		// The default is null, not an empty map, so after any caught failure the caller receives
		// null.
		HashMap<String, ArrayList<String>> shortlistId = null;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortlistId = shortListDataSource
						.getShortlistGroupAndIdByState(
								"short_listed_hotel",
								stateArray);
			} else {
				shortlistId = shortListDataSource
						.getShortlistGroupAndIdByState(
								"short_listed_activity",
								stateArray);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return shortlistId;
		 }
	}

	/**
	 * Same state filter and table choice as getShortlistGroupAndIdByState, but the result is a
	 * two-level map ending in id lists, passed back exactly as the data source builds it. It is
	 * null after a caught failure.
	 */
	public static HashMap<String, HashMap<String, ArrayList<String>>> getShortlistIdSubGroupMapByState(
			Context context, String[] stateArray, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getShortlistIdSubGroupMapByState",
				Context.class, String[].class, ShortListModelType.class);
		if (patch != null) {
			 return (HashMap<String, HashMap<String, ArrayList<String>>>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, stateArray, type })
			 .toPatchJoinPoint());
			 }else{
		HashMap<String, HashMap<String, ArrayList<String>>> shortlistId = null;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortlistId = shortListDataSource
						.getShortlistIdSubGroupMapByState(
								"short_listed_hotel",
								stateArray);
			} else {
				shortlistId = shortListDataSource
						.getShortlistIdSubGroupMapByState(
								"short_listed_activity",
								stateArray);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return shortlistId;
		 }
	}

	/**
	 * Flat id list for rows whose state is in stateArray, with no grouping. The null default is
	 * kept when the call throws.
	 */
	public static ArrayList<String> getShortlistIdsByState(Context context,
			String[] stateArray, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getShortlistIdsByState", Context.class,
				String[].class, ShortListModelType.class);
		if (patch != null) {
			 return (ArrayList<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, stateArray, type })
			 .toPatchJoinPoint());
			 }else{
		ArrayList<String> shortlistId = null;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortlistId = shortListDataSource.getShortlistIdsByState(
						"short_listed_hotel",
						stateArray);
			} else {
				shortlistId = shortListDataSource.getShortlistIdsByState(
						"short_listed_activity",
						stateArray);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return shortlistId;
		 }
	}

	/**
	 * Sets one State on every id in the list for the type's table. The list has the same ArrayList
	 * of String shape that getShortlistIdsByState returns, so the two can be chained to move a
	 * batch from one state to another.
	 */
	public static void updateState(Context context, ArrayList<String> shortlistId,
			State state, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "updateState", Context.class, ArrayList.class,
				State.class, ShortListModelType.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, shortlistId, state, type })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortListDataSource.updateState(
						"short_listed_hotel",
						shortlistId, state);
			} else {
				shortListDataSource.updateState(
						"short_listed_activity",
						shortlistId, state);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		 }
	}

	/**
	 * Sets the state by a group-to-ids map of the same type that getShortlistGroupAndIdByState
	 * returns. Non-HOTEL types write to the activity table.
	 */
	public static void updateStateByGroup(Context context,
			HashMap<String, ArrayList<String>> groupSubgroup, State state,
			ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "updateStateByGroup", Context.class,
				HashMap.class, State.class, ShortListModelType.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, groupSubgroup, state, type })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortListDataSource.updateStateByGroup(
						"short_listed_hotel",
						groupSubgroup, state);
			} else {
				shortListDataSource.updateStateByGroup(
						"short_listed_activity",
						groupSubgroup, state);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		 }
	}
	
	
	/**
	 * Hands the whole group-to-ids map to deleteShortListModelsByGroup. This goes through a
	 * different data-source call than the softDelete used by removeShortListObject.
	 */
	public static void deleteShortlistModelsByIdAndGroup(Context context,
			HashMap<String, ArrayList<String>> groupSubgroupIdMap, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "deleteShortlistModelsByIdAndGroup",
				Context.class, HashMap.class, ShortListModelType.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, groupSubgroupIdMap, type })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);

			if (type.equals(ShortListModelType.HOTEL)) {
				shortListDataSource.deleteShortListModelsByGroup(
						"short_listed_hotel", groupSubgroupIdMap);
			} else {
				shortListDataSource.deleteShortListModelsByGroup(
						"short_listed_activity", groupSubgroupIdMap);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		 }
	}

	/**
	 * Has no try block, so exceptions from the data source, and a NullPointerException for a null
	 * type, reach the caller instead of being handled.
	 */
	public static long getValidShortListCount(Context context, ShortListModelType type) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getValidShortListCount", Context.class,
				ShortListModelType.class);
		if (patch != null) {
			 // The patch result is an Object, converted to the primitive long return through
			 // Conversions.longValue.
			 return Conversions.longValue(patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, type })
			 .toPatchJoinPoint()));
			 }else{
		ShortListDataSource shortListDataSource = new ShortListDataSource(
				context);
		if (type.equals(ShortListModelType.HOTEL)) {
			return shortListDataSource
					.getValidShortlistCount("short_listed_hotel");
		} else {
			return shortListDataSource
					.getValidShortlistCount("short_listed_activity");
		}
		 }
	}
	
	/**
	 * Counts rows for one city through getValidCountByCity on the application-wide context. Like
	 * getValidShortListCount, it lets exceptions propagate to the caller.
	 */
	public static long getValidShortListCountByCity(
			ShortListModelType type, String currentCity) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getValidShortListCountByCity",
				ShortListModelType.class, String.class);
		if (patch != null) {
			 return Conversions.longValue(patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { type, currentCity })
			 .toPatchJoinPoint()));
			 }else{
		ShortListDataSource shortListDataSource = new ShortListDataSource(
				CleartripApplication.getContext());
		if ( type.equals(ShortListModelType.HOTEL)) {
			return shortListDataSource.getValidCountByCity(
					"short_listed_hotel", currentCity);
		} else {
			return shortListDataSource.getValidCountByCity(
					"short_listed_activity",
					currentCity);
		}
		 }
	}

	/**
	 * Count of rows in one group and subgroup. It returns 0 when the lookup throws, so a failure
	 * looks the same to the caller as an empty subgroup.
	 */
	public static long getCountForSubGroup(Context context, ShortListModelType type,
			String group, String subGroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getCountForSubGroup", Context.class,
				ShortListModelType.class, String.class, String.class);
		if (patch != null) {
			 return Conversions.longValue(patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, type, group, subGroup })
			 .toPatchJoinPoint()));
			 }else{
		long subGroupCount = 0;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);
			if (type.equals(ShortListModelType.HOTEL)) {
				subGroupCount = shortListDataSource.getCountForSubGroup(
						"short_listed_hotel", group,
						subGroup);
			} else {
				subGroupCount = shortListDataSource.getCountForSubGroup(
						"short_listed_activity",
						group, subGroup);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return subGroupCount;
		 }
	}

	/**
	 * Ids in one group and subgroup from getIdsForSubGroup. Non-HOTEL types read the activity
	 * table, and null is returned after a caught failure.
	 */
	public static ArrayList<String> getHotelIdsByGroupAndSubgroup(Context context,
			ShortListModelType type, String group, String subGroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getHotelIdsByGroupAndSubgroup", Context.class,
				ShortListModelType.class, String.class, String.class);
		if (patch != null) {
			 return (ArrayList<String>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, type, group, subGroup })
			 .toPatchJoinPoint());
			 }else{
		ArrayList<String> subGroupId = null;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);
			if (type.equals(ShortListModelType.HOTEL)) {
				subGroupId = shortListDataSource.getIdsForSubGroup(
						"short_listed_hotel", group,
						subGroup);
			} else {
				subGroupId = shortListDataSource.getIdsForSubGroup(
						"short_listed_activity",
						group, subGroup);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return subGroupId;
		 }
	}

	/**
	 * Passes group and subgroup to softDeleteSubGroup for the type's table. Failures are handled
	 * here, and the void return gives the caller no sign of them.
	 */
	public static void removeSubGroupo(Context context, ShortListModelType type,
			String group, String subgroup) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "removeSubGroupo", Context.class,
				ShortListModelType.class, String.class, String.class);
		if (patch != null) {
			 patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, type, group, subgroup })
			 .toPatchJoinPoint());
			 return;
			 }else{
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);
			if (type.equals(ShortListModelType.HOTEL)) {
				shortListDataSource.softDeleteSubGroup(
						"short_listed_hotel", group,
						subgroup);
			} else {
				shortListDataSource.softDeleteSubGroup(
						"short_listed_activity",
						group, subgroup);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		 }
	}

	/**
	 * Only a HOTEL branch exists, which calls getHotelSubGroup. For any other type subGroups stays
	 * null and null is returned, just as after a caught exception.
	 */
	public static ArrayList<ShortlistSubGroup> getSubGroups(Context context,
			ShortListModelType type, String group) {
		Patch patch = HanselCrashReporter.getPatch(ShortListUtils.class, "getSubGroups", Context.class,
				ShortListModelType.class, String.class);
		if (patch != null) {
			 return (ArrayList<ShortlistSubGroup>) patch.apply(new PatchJoinPointBuilder()
			 .setClassOfMethod(patch.getClassForPatch())
			 .setMethod(patch.getMethodForPatch())
			 .setTarget(ShortListUtils.class)
			 .setArguments(new Object[] { context, type, group })
			 .toPatchJoinPoint());
			 }else{
		ArrayList<ShortlistSubGroup> subGroups = null;
		try {
			ShortListDataSource shortListDataSource = new ShortListDataSource(
					context);
			if (type.equals(ShortListModelType.HOTEL)) {
				subGroups = shortListDataSource.getHotelSubGroup(group);
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return subGroups;
		 }
	}
}
