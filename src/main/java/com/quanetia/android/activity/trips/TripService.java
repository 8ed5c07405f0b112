/*
 * Runs in the background to refresh the cached trip list and prefetch details for upcoming trips,
 * then stops itself. onCreate sets up the HTTP client and preferences and calls makeTripListCall.
 * Its success handler stores the list and its hash, then issues one details request for each
 * upcoming trip not yet recorded in the stored details hash. Binding is not supported, and each
 * unpatched path through makeTripListCall ends in stopSelf. Each method first checks for a patch
 * registered for itself and runs it instead of its body.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@HanselInclude
public class TripService extends Service {
	
	CleartripAsyncHttpClient asyncHttpClient;
	PreferencesManager preferencesManager;

	@Override
	public IBinder onBind(Intent intent) {
		Patch patch = HanselCrashReporter.getPatch(TripService.class, "onBind", Intent.class);
		if (patch != null) {
			return (android.os.IBinder) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{intent}).toPatchJoinPoint());
		} else {
			// Returning null means clients cannot bind; the service can only be started.
			return null;
		}
	}

	@Override
	public void onCreate() {
		Patch patch = HanselCrashReporter.getPatch(TripService.class, "onCreate", null);
		if (patch != null) {
			 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onCreate();
			asyncHttpClient=new CleartripAsyncHttpClient(2);
			preferencesManager = PreferencesManager.instance();
			// The client and preferences must be set before this call, because makeTripListCall
			// uses both.
			makeTripListCall();
		}
	}
	

	private void makeTripListCall() {
		Patch patch = HanselCrashReporter.getPatch(TripService.class, "makeTripListCall", null);
		if (patch != null) {
			 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			if (CleartripUtils.CheckInternetConnection(this)) {
				asyncHttpClient.addHeader("Accept", "text/json");
				// The stored trip hash is sent as mhash. A 304 reply means the list is unchanged,
				// and the cached copy is used instead.
				asyncHttpClient.get(this, "trp_list","?mhash="+preferencesManager.getTripHash(),new CleartripHttpResponseHandler() {
	
					@Override
					public void onSuccess(int statusCode, String response) {
						// getClass() here is the anonymous handler's class, so patches for this
						// callback are keyed by that class and not by TripService.
						Patch callbackPatch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class, String.class);
						if (callbackPatch != null) {
							callbackPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(callbackPatch.getClassForPatch())
									.setMethod(callbackPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{statusCode, response}).toPatchJoinPoint());
						} else {
							preferencesManager.setUpcomingTrip(false);
							if (statusCode == 304) {
								response = preferencesManager.getUserTripsData();
							} else {
								try {
									JSONObject json = new JSONObject(response);
									String mHash = "";
									
									if(json.has("mhash")){
										mHash = json.getString("mhash");
									}
									
									// A null result is treated as a KO reply and only reported;
									// nothing is cached.
									TripList tripList = CleartripSerializer.deserialize(response, TripList.class, "makeTripListCall");
									if (tripList == null) { 		//IN CASE OF KO response
										CleartripUtils.tripListNonFatalIssue(response);
									} else {
										// A 401 status means the session has expired:
										// authentication is reloaded, and neither the response nor
										// the hash is stored.
										if("401".equalsIgnoreCase(tripList.getStatus_code())){ //IN CASE OF SESSION EXPIRY response
											CleartripUtils.loadCTAuth(TripService.this, "TripsFragment-fetchTripsJson", response);	
										}else{
											preferencesManager.setUserTripsData(response); 
											// The response and hash are stored together so the
											// next request's mhash matches the cached list.
											preferencesManager.setTripHash(mHash);
										}
									}
								} catch (Exception e) {
									Crashlytics.log(Log.ERROR,"res",response);
									CleartripUtils.handleException(e);
								}
							}
							try{		
		                        // Parses whichever text was settled on above; if that yields null,
		                        // the cached list in preferences is parsed instead.
		                        TripList tripList =
		                        CleartripSerializer.deserialize(response, TripList.class, "TripListMapper");
		                        if (tripList == null) {
		                        	response = preferencesManager.getUserTripsData();
		                        	tripList = CleartripSerializer.deserialize(response, TripList.class, "TripListMapper"); //IN CASE OF KO response
		                        }
		                        List<Trip> upcomingTrips = tripList.getUpcoming_trips();	
		                        
		                        
		                        // Map of trip refs whose details are already stored; if it is
		                        // null, every upcoming trip gets a details request.
		                        Map<String, String> tripsDetailsHash = (Map<String, String>) CleartripSerializer.deserialize(preferencesManager.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {}.getType(), "makeTripListCall");
		                        
		                        	// One details call per trip whose details are not stored yet.
		                        for(Trip trips:upcomingTrips){
		                        	if(trips != null){
			                        	String trip_ref = trips.getTrip_ref();
			                        	// For upcoming trips R1 and R2 with only R1 in the map, a
			                        	// single details request is made, for R2.
			                        	if(tripsDetailsHash != null && tripsDetailsHash.containsKey(trip_ref)) continue;
			                        	
			                        	// Each trip gets its own handler, built with the
			                        	// application context and that trip's ref.
			                        	CleartripHttpResponseHandler bgTripRespHandler = new BackGroundTripDetailsHandler(getApplicationContext(), trip_ref);
			                    		asyncHttpClient.addHeader("Accept", "text/json");
			                        	asyncHttpClient.get(getApplicationContext(), "lcl_trp_details", trip_ref+"?mhash="+"&extended_info=Y", bgTripRespHandler);	
		                        	}
		                        }
		                        
		                        	// The service stops right after the detail requests are
		                        	// issued, without waiting for their replies.
		                        	stopSelf();
			                }catch (Exception e) {
			                	// Any failure while parsing or issuing requests is logged with the
			                	// raw response, and the service still stops.
			                	Crashlytics.log(Log.ERROR,"res",response);
			                	CleartripUtils.handleException(e);
			                	stopSelf();
			                }
						}
					}
		
					@Override
					public void onFailure(Throwable error, String content) {
						Patch callbackPatch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
						if (callbackPatch != null) {
							callbackPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(callbackPatch.getClassForPatch())
									.setMethod(callbackPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
						} else {
							// The base handler's failure handling runs before the service stops.
							super.onFailure(error, content);
							stopSelf();
						}
					}
				});
			} else {
				// Without a connection no request is made and the service stops at once.
				stopSelf();
			}
		}
	}
}
