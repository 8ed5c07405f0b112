/*
 * Runs as a started, unbound service that loads one trip's details and may post a check-in
 * notification. onStartCommand reads the trip id and calls fetchTripDetails. That method looks up
 * the stored hash for the trip in the cached trip-details map and sends an asynchronous GET with
 * it. The success callback refreshes the cache, parses the trip and notifies only for a confirmed
 * flight booking; both callbacks then stop the service. mPreferencesManager is set in
 * onStartCommand and read in fetchTripDetails, so that call order must hold.
 */
package com.quanetia.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.InAppUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.Map;

@HanselInclude
public class NotificationService extends Service {

	private static final String TRIP_ID = "tripId";

	/**
	 * Assigned on each start command and read by fetchTripDetails, so it is null until the first
	 * onStartCommand.
	 */
	PreferencesManager mPreferencesManager;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Patch patch = HanselCrashReporter.getPatch(NotificationService.class, "onBind", Intent.class);
		if (patch != null) {
			return (IBinder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{intent}).toPatchJoinPoint());
		} else {
			// Returning null means clients cannot bind; the service works only through
			// startService.
			return null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Patch patch = HanselCrashReporter.getPatch(NotificationService.class, "onStartCommand", Intent.class, int.class, int.class);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{intent, new Integer(flags), new Integer(startId)}).toPatchJoinPoint()));
		} else {

			mPreferencesManager = PreferencesManager.instance();

			// With the default return value the system may restart the service and pass a null
			// intent, so a null intent, like a start without a trip id, only stops the service.
			if (intent != null) {
				String tripId = intent.getStringExtra(TRIP_ID);

				//trip id
				if (tripId != null) {
					// The trip id doubles as the key into the cached hash map.
					String mKey = tripId;
					fetchTripDetails(tripId, mKey, getApplicationContext());
				} else {
					stopSelf();
				}
			} else {
				stopSelf();
			}

			return super.onStartCommand(intent, flags, startId);
		}
	}

	/**
	 * Get trip details from API/cache
	 */
	private void fetchTripDetails(String tripid, final String mKey, final Context context) {
		Patch patch = HanselCrashReporter.getPatch(NotificationService.class, "fetchTripDetails", String.class, String.class, Context.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tripid, mKey, context}).toPatchJoinPoint());
		} else {

			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();
			// Label passed to CleartripSerializer.deserialize; it varies per trip, so trip id 42
			// gives API_TripDetails_42.
			final String TRIP_DETAILS_MAP = "API_TripDetails_" + tripid;
			// The Gson TypeToken captures the generic Map<String, String> type, which a plain
			// class literal cannot express.
			Type typeMap = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> map = (Map<String, String>) CleartripSerializer.deserialize(mPreferencesManager.getTripsDetailsHash(), typeMap, TRIP_DETAILS_MAP);
			// With no cached map or no entry for the key, mhash stays empty and the request
			// carries an empty mhash parameter.
			String mhash = "";

			if (map != null && map.size() > 0) {
				if (map.containsKey(mKey)) {
					mhash = map.get(mKey);
				}
			}

			client.addHeader("Accept", "text/json");
			// Relative request path: trip id 42 with cached hash ab gives
			// 42?mhash=ab&extended_info=Y, and with no hash gives 42?mhash=&extended_info=Y.
			String urlTripDetail = tripid + "?mhash=" + mhash + "&extended_info=Y";

			// The request is asynchronous. The callbacks run after onStartCommand has returned,
			// and each stops the service once the request is done.
			client.get(context, "lcl_trp_details", urlTripDetail, new CleartripHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), content}).toPatchJoinPoint());
					} else {
						super.onSuccess(statusCode, content);

						// The raw response is cached under mKey before parsing, so the cache is
						// updated even when the trip does not qualify for a notification.
						TripUtils.updateCacheTripsDetails(mKey, content, context);


						TripDetailsInfo mTripDetailsInfo = CleartripSerializer.deserialize(content, TripDetailsInfo.class, "refreshTripDetails");

						// All three checks must pass: booking status Confirmed, a flight booking,
						// and check-in status n, with the strings compared ignoring case. A null
						// parse result skips the notification.
						if(mTripDetailsInfo != null && mTripDetailsInfo.getBooking_status().equalsIgnoreCase("Confirmed") &&
								mTripDetailsInfo.isFlightBooking() &&
								mTripDetailsInfo.getCheckin_status().equalsIgnoreCase("n")){
							InAppUtils.showNotificationForTrip("Check in", "You can check-in via the Cleartrip app for your upcoming trip from " +
																					mTripDetailsInfo.getTrip_name() + " on " +
																					mTripDetailsInfo.getStart_date_time() +
																					" Click here to checkin", context, mTripDetailsInfo);
						}
						// Runs whether or not a notification was shown, so every successful fetch
						// ends the service.
						stopSelf();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
					} else {
						super.onFailure(error, content);
						// Stopping here as well means a failed request does not leave the service
						// running.
						stopSelf();
					}
				}
			});
		}
	}
}
