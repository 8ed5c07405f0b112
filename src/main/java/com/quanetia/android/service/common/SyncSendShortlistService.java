/*
 * Pushes local hotel shortlist changes to the server and writes the outcome back to the local
 * store. onStartCommand collects two maps from group name to hotel ids: one for entries in the
 * ADDED or UPLOAD_FAILED states and one for SOFT_DELETE entries. Each non-empty map is turned into
 * JSON by getJsonArrayFromMap and posted to its own endpoint. The async response handlers mark
 * added groups UPLOAD_SUCCESS or UPLOAD_FAILED, or delete removed ones, record sync timestamps,
 * and stop the service. Every method, including the handler callbacks, first asks
 * HanselCrashReporter for a patch and, when one is returned, runs it instead of its own body.
 */
package com.quanetia.android.service.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.ShortListModel.ShortListModelType;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ShortListDBController.State;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.ShortlistPreferenceManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class SyncSendShortlistService extends Service {

	/**
	 * This is a started service, so with no patch binding is refused by returning null.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "onBind", Intent.class);
		if (patch != null) {
			return (IBinder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{intent})
					.toPatchJoinPoint());
		}
		return null;
	}

	@Override
	public void onCreate() {
		// A returned patch replaces the call to super.onCreate rather than running alongside it.
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "onCreate", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{})
					.toPatchJoinPoint());
		} else super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The patch lookup uses the method name and the exact parameter types. A patch receives
		// this instance and the arguments boxed into an Object array, and its result is unboxed to
		// the int start mode.
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "onStartCommand", Intent.class, int.class, int.class);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{intent, new Integer(flags), new Integer(startId)})
					.toPatchJoinPoint()));
		} else {


			// Upload shortlist entries that were added or whose previous upload failed.
			HashMap<String, ArrayList<String>> addMap = ShortListUtils.getShortlistGroupAndIdByState(getApplicationContext(),
					new String[]{State.ADDED.toString(), State.UPLOAD_FAILED.toString()}, ShortListModelType.HOTEL);
			// A null or empty map means there is nothing to add, so no request is sent for it.
			if (addMap != null && !addMap.isEmpty()) {
				uploadAddedValue(addMap);
			}

			// Now upload soft-deleted shortlist entries.
			HashMap<String, ArrayList<String>> removeMap = ShortListUtils.getShortlistGroupAndIdByState(getApplicationContext(),
					new String[]{State.SOFT_DELETE.toString()}, ShortListModelType.HOTEL);
			// The removal upload is started independently of the add upload, so both requests can
			// be in flight at once.
			if (removeMap != null && !removeMap.isEmpty()) {
				uploadRemovedValue(removeMap);
			}
			// The service stops here only when neither upload was started; otherwise the response
			// callbacks call stopSelf.
			if ((addMap == null || addMap.isEmpty()) && (removeMap == null || removeMap.isEmpty())) {
				stopSelf();
			}
		}
		// On the unpatched path START_STICKY is returned whether or not any upload began, which
		// asks the system to restart the service if its process is killed while started.
		return START_STICKY;
	}


	@Override
	public void onDestroy() {
		// As in onCreate, a patch replaces super.onDestroy instead of running before it.
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{})
					.toPatchJoinPoint());
		} else super.onDestroy();
	}

	/**
	 * Sends the added groups to the add_sync_hotel endpoint. The callbacks capture the same
	 * addMap, so the states written back cover exactly the groups and ids that were sent.
	 */
	private void uploadAddedValue(
			final HashMap<String, ArrayList<String>> addMap) {
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "uploadAddedValue", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{addMap})
					.toPatchJoinPoint());
		} else {
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			JSONArray jsonArray = getJsonArrayFromMap(addMap);


			client.post(getApplicationContext(), "add_sync_hotel",
					jsonArray.toString(),
					"application/json", new CleartripHttpResponseHandler() {
						@Override
						public void onSuccess(final String content) {
							// Inside the anonymous handler, getClass() is the handler's class, so
							// patches for these callbacks are looked up on that class rather than
							// on the service.
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch())
										.setTarget(this)
										.setArguments(new Object[]{content})
										.toPatchJoinPoint());
							} else {
								super.onSuccess(content);

								// Update state of uploaded shortlist successful add data in local db.
								if (!TextUtils.isEmpty(content) && content.contains("Successful")) {
									ShortListUtils.updateStateByGroup(getApplicationContext(), addMap,
											State.UPLOAD_SUCCESS, ShortListModelType.HOTEL);
									ShortlistPreferenceManager.instance().setLastUploadAddSyncTimeStamp();
								}
								stopSelf();
							}
						}

						@Override
						public void onFailure(final Throwable ex, final String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch())
										.setTarget(this)
										.setArguments(new Object[]{ex, content})
										.toPatchJoinPoint());
							} else {
								super.onFailure(ex, content);

								// Update state of shortlist add data, which failed to upload, in local db.
								ShortListUtils.updateStateByGroup(getApplicationContext(), addMap,
										State.UPLOAD_FAILED, ShortListModelType.HOTEL);
								stopSelf();
							}
						}
					});
		}
	}

	private HashMap<String, ArrayList<String>> getIdGroupMap(
			HashMap<String, HashMap<String, ArrayList<String>>> map) {
		HashMap<String, ArrayList<String>> idGroupMap = null;
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "getIdGroupMap", HashMap.class);
		if (patch != null) {
			idGroupMap = (HashMap<String, ArrayList<String>>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{map})
					.toPatchJoinPoint());
		} else {
			idGroupMap = new HashMap<String, ArrayList<String>>();
			for (String group : map.keySet()) {
				HashMap<String, ArrayList<String>> groupIdMap = map.get(group);
				ArrayList<String> idList = new ArrayList<String>();
				for (ArrayList<String> ids : groupIdMap.values()) {
					idList.addAll(ids);
				}
				idGroupMap.put(group, idList);
			}
		}
		return idGroupMap;
	}

	/**
	 * Builds one JSON object per group. For example, {"Goa": ["11","12"]} becomes
	 * [{"sln":"Goa","hids":["11","12"]}], and an empty map gives "[]". Group order follows HashMap
	 * iteration and is unspecified.
	 */
	private JSONArray getJsonArrayFromMap(HashMap<String, ArrayList<String>> addMap) {
		JSONArray jsonArray = null;
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "getJsonArrayFromMap", HashMap.class);
		if (patch != null) {
			jsonArray = (JSONArray) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{addMap})
					.toPatchJoinPoint());
		} else {
			jsonArray = new JSONArray();
			// If a JSONException is thrown, the loop stops and the array holds only the groups
			// added before the failure, and that array is still returned and posted.
			try {
				for (String groupName : addMap.keySet()) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("sln", groupName);
					ArrayList<String> idList = addMap.get(groupName);
					// The id list is converted element by element into a JSON array of strings.
					JSONArray idJsonArray = new JSONArray(idList);
					jsonObj.put("hids", idJsonArray);
					jsonArray.put(jsonObj);
				}
			} catch (JSONException e) {
				CleartripUtils.handleException(e);
			}
		}
		return jsonArray;
	}

	/**
	 * Mirrors uploadAddedValue for soft-deleted entries, but the response body is not checked: any
	 * success callback deletes the rows.
	 */
	private void uploadRemovedValue(
			final HashMap<String, ArrayList<String>> removeMap) {
		Patch patch = HanselCrashReporter.getPatch(SyncSendShortlistService.class, "uploadRemovedValue", HashMap.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch())
					.setTarget(this)
					.setArguments(new Object[]{removeMap})
					.toPatchJoinPoint());
		} else {
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			JSONArray jsonArray = getJsonArrayFromMap(removeMap);
			client.post(getApplicationContext(), "remove_sync_hotel",
					jsonArray.toString(), "application/json",
					new CleartripHttpResponseHandler() {
						@Override
						public void onSuccess(final String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch())
										.setTarget(this)
										.setArguments(new Object[]{content})
										.toPatchJoinPoint());
							} else {
								super.onSuccess(content);
								// Delete the shortlist hotels from local db.
								ShortListUtils.deleteShortlistModelsByIdAndGroup(getApplicationContext(), removeMap,
										ShortListModelType.HOTEL);
								ShortlistPreferenceManager.instance().setLastUploadDelteSyncTimeStamp();
								stopSelf();
							}
						}

						@Override
						public void onFailure(final Throwable ex, final String content) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
							if (patch != null) {
								patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
										.setClassOfMethod(patch.getClassForPatch())
										.setMethod(patch.getMethodForPatch())
										.setTarget(this)
										.setArguments(new Object[]{ex, content})
										.toPatchJoinPoint());
							} else {
								// On failure the rows stay in SOFT_DELETE, so the next start posts
								// them again.
								super.onFailure(ex, content);
								stopSelf();
							}
						}
					});
		}
	}

}
