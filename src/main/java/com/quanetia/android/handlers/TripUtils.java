/*
 * Opens trip detail screens and keeps a per-trip cache of trip detail JSON in preferences. Two
 * serialized maps keyed by trip reference are shared: one holds the raw response JSON, the other
 * holds the "mhash" value sent back on the next fetch. launchCompleteTripDetails opens a cached
 * success response directly and otherwise fetches through showTripDetails. updateCacheTripsDetails
 * writes both maps when given a response. launchTripDetails picks the screen from the trip type,
 * or a notification screen for a fault response, and clears that trip's stored hash when it shows
 * a fault.
 */
package com.quanetia.android.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.activity.trips.LocalTripDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssTripDetailsActivity;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFailure;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.UberUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class TripUtils {

	/**
	 * Booking status codes are one letter, except the two-letter code for a failed penalty
	 * collection.
	 */
	public static final String BOOKING_STATUS_APPROVED = "B";
	public static final String BOOKING_STATUS_DROPPED = "G";
	public static final String BOOKING_STATUS_WAITING_APPROVAL = "W";
	public static final String BOOKING_STATUS_REJECTED = "J";
	public static final String BOOKING_STATUS_AMENDMENT = "M";
	public static final String BOOKING_STATUS_CANCELLED = "Q";
	public static final String BOOKING_STATUS_CC_RECONFIRMATION_PENDING = "A";
	public static final String BOOKING_STATUS_CONFIRMED = "P";
	public static final String BOOKING_STATUS_ELAPSED = "E";
	public static final String BOOKING_STATUS_CC_PENALTY_COLLECTED = "O";
	public static final String BOOKING_STATUS_CC_PENALTY_COLLECTION_FAILED = "AA";
	public static final String BOOKING_STATUS_INITIATED = "I";
	public static final String BOOKING_STATUS_PENDING = "T";
	public static final String BOOKING_STATUS_FAILED = "H";
	public static final String BOOKING_STATUS_DISCARDED = "X";
	public static final String BOOKING_STATUS_PAYMENT_FAILED = "Z";
	public static final String BOOKING_STATUS_FLEXI_PAY_HOLD = "L";
	public static final String BOOKING_STATUS_SEATSELL_FAILED = "F";
	public static final String BOOKING_STATUS_SEATS_RESERVED = "R";
	public static final String BOOKING_STATUS_AIRLINE_CANCELLED = "D";
	public static final String BOOKING_STATUS_AIRLINE_COUPON = "C";
	public static final String BOOKING_STATUS_REFUNDED = "K";
	public static final String BOOKING_STATUS_NO_SHOW = "N";
	public static final String BOOKING_STATUS_DELAYED_TKT = "S";
	public static final String BOOKING_STATUS_ROOMER_CANCELLED = "U";
	public static final String BOOKING_STATUS_ROOMER_REFUNDED = "V";
	public static final String BOOKING_STATUS_NOT_ATTEMPTED = "Y";

	/**
	 * The unknown status is null, so status.equals(BOOKING_STATUS_UNKNOWN) is false for any
	 * non-null status, and a null status must be tested with == or a null-safe comparison.
	 */
	public static final String BOOKING_STATUS_UNKNOWN = null;

	/**
	 * Unlike the letter codes above, the completed and upcoming values are whole words.
	 */
	public static final String BOOKING_STATUS_COMPLETED = "COMPLETED";

	public static final String BOOKING_STATUS_UPCOMING = "UPCOMING";

	/**
	 * Holds the same value as the elapsed status code, so the two constants cannot be told apart
	 * by value.
	 */
	public static final String BOOKING_STATUS_REASON = "E";
	
	/**
	 * Does nothing at all when the amendment property is off; otherwise a cache miss or a cached
	 * fault goes to the network, and any other cached JSON is opened directly.
	 */
	public static void launchCompleteTripDetails(String tripReference,
			NewBaseActivity activity,boolean isInitiatedFromConfirmation) {
		if(PropertyUtil.isAmendmentEnabled(activity)){
			// Null comes back both when no cache map exists and when the map has no entry for this
			// trip, and either case triggers a network fetch.
			String localTripDetails = getLocalTripDetails(tripReference, PreferencesManager.instance());
			if(localTripDetails == null) {
				showTripDetails(tripReference, activity, isInitiatedFromConfirmation);
			}
			else {
				// A cached failure response is refetched instead of shown
				TripFailure tripFailure = CleartripSerializer.deserialize(localTripDetails, TripFailure.class,
						"launchTripDetails");
				// Only a response with a non-null fault counts as a failure here. Anything else
				// goes to launchTripDetails, which shows a toast if the JSON is neither a trip nor
				// a fault.
				if (tripFailure != null && tripFailure.getFaults() != null
						&& tripFailure.getFaults().getFault() != null) {
					showTripDetails(tripReference, activity, isInitiatedFromConfirmation);
				} else {
					launchTripDetails(tripReference, activity, localTripDetails,isInitiatedFromConfirmation);
				}
			}
		}
	}
	
	/**
	 * Both the success and failure traces start here, and launchTripDetails stops the failure
	 * trace when it shows a fault.
	 */
	private static void showTripDetails(String tripReference, NewBaseActivity activity,boolean 	isInitiatedFromConfirmation) {
		activity.startTrace(LocalyticsConstants.TRP_DETAILS.getEventName());
		activity.startTrace(LocalyticsConstants.TRP_DETAILS_FAIL.getEventName());
	CleartripUtils.showProgressDialog(activity, activity.getString(R.string.loading_trip_details_));
		PreferencesManager pref = PreferencesManager.instance();
		CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(2);
		client.addHeader("Accept", "text/json");
		TripDetailResponseHandler tripDetailResponesHandler = new TripDetailResponseHandler(activity, tripReference,isInitiatedFromConfirmation,false);

		Map<String, String> previouslyStoredHashes;
		// Stays empty when no hash is stored, so trip Q123 is requested as
		// "Q123?mhash=&extended_info=Y".
		String mhash = "";
		try{
			
			// The hash map is stored in preferences as one JSON string. A malformed string is
			// logged with the trip reference, and the request still goes out with the empty hash.
			previouslyStoredHashes = CleartripSerializer.deserialize(pref.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {}.getType(), "showTripDetails");
			
			if(previouslyStoredHashes != null && previouslyStoredHashes.size() > 0 && previouslyStoredHashes.containsKey(tripReference)){
				mhash = previouslyStoredHashes.get(tripReference);
			}
		}catch(JsonSyntaxException e){
			
			Crashlytics.log(Log.ERROR, "tripRef", tripReference);
			
			CleartripUtils.handleException(e);
		}
		// Filled only for the email lookup; the logged-in retro call receives it empty.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (pref.getUserLoggedStatus()) {
   
			// The retro path is not given the mhash, so only the plain GET sends the stored hash.
			if(PropertyUtil.isTripDetailRetroEnabled(activity)){
				makeTripDetailRetroCall(activity, "lcl_trp_details", tripReference,  hashMap, tripDetailResponesHandler);
			}else{
				// With a stored hash "abc" for trip Q123, the path becomes
				// "Q123?mhash=abc&extended_info=Y".
				client.get(activity, "lcl_trp_details", tripReference+"?mhash="+mhash+"&extended_info=Y", tripDetailResponesHandler);
			}
			
		} else {
			
			// Get trip by email
			
			hashMap.put("{trip_id}", tripReference);
			// The email is read from getUserNameLogin, not from the trip-details email that
			// showTripDetailwithEmailId stores.
			hashMap.put("{email_id}", pref.getUserNameLogin());
			if(PropertyUtil.isTripDetailRetroEnabled(activity)){
				makeTripDetailRetroCall(activity, "lcl_trp_details_with_email", tripReference,  hashMap, tripDetailResponesHandler);
			}else{
				client.get(activity, "lcl_trp_details_with_email", hashMap, null, tripDetailResponesHandler);
			}
			
			
		}
	
		
	}
	
/**
 * Builds a client with the no-argument constructor, unlike the GET path, which passes 2 and sets
 * an Accept header. Any exception is passed to handleException and not rethrown, so the caller
 * gets no signal.
 */
public static void makeTripDetailRetroCall( Context context, String endPoint, String tripRef,
	    HashMap<String, String> hashMap, CleartripHttpResponseHandler handler){
	
	try{
		
		CleartripAsyncHttpClient client =  new CleartripAsyncHttpClient();
		client.getTripDetailsResponse(context, endPoint, tripRef, hashMap, handler);
		
	}catch(Exception e){
		CleartripUtils.handleException(e);
	}
	
}



/**
 * Does the same lookup as showTripDetails for an email the caller supplies, which is saved first.
 * It uses TripHandeler instead of TripDetailResponseHandler and shows no progress dialog, starts
 * no traces and has no retro path.
 */
public static void showTripDetailwithEmailId(String tripReference, Context context, String email) {

	PreferencesManager pref = PreferencesManager.instance();
	pref.setUserNameLoginTripDetails(email);
	CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(2);
	client.addHeader("Accept", "text/json");
	TripHandeler tripResponesHandler = new TripHandeler(context, tripReference,false,true);
	Map<String, String> previouslyStoredHashes;
	String mhash = "";
	try {
		previouslyStoredHashes = CleartripSerializer.deserialize(pref.getTripsDetailsHash(), new TypeToken<Map<String, String>>() {
		}.getType(), "showTripDetails");
		if (previouslyStoredHashes != null && previouslyStoredHashes.size() > 0
				&& previouslyStoredHashes.containsKey(tripReference)) {
			mhash = previouslyStoredHashes.get(tripReference);

		}
	} catch (JsonSyntaxException e) {

		Crashlytics.log(Log.ERROR, "tripRef", tripReference);
		CleartripUtils.handleException(e);
	}

	// The logged-in status still picks the endpoint, so a logged-in user is looked up by reference
	// and mhash, and the given email is only stored.
	if (pref.getUserLoggedStatus()) {

		
		client.get(context, "lcl_trp_details", tripReference + "?mhash=" + mhash + "&extended_info=Y",
				tripResponesHandler);

	} else {

		// Get trip by email
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("{trip_id}", tripReference);
		hashMap.put("{email_id}", email);
		client.get(context, "lcl_trp_details_with_email", hashMap, null, tripResponesHandler);

	}

}



	/**
	 * Turns a response JSON string, cached or fresh, into the screen to open.
	 */
	private static void launchTripDetails(String tripReference,
			NewBaseActivity activity, String jsonString,
			boolean isInitiatedFromConfirmation) {
		TripDetails tripDetails = CleartripSerializer.deserialize(jsonString,
				TripDetails.class,"launchTripDetails");
		// A response that parses with a trip object counts as a success. The screen then follows
		// from trip type "16", the flight flag, or else the general details screen.
		if (tripDetails != null && tripDetails.getTrip()!=null ) {
			Intent tripIntent = null;
            TripDetailsInfo trip = tripDetails.getTrip();
            if (trip != null) {
            	if ("16".equalsIgnoreCase(trip.getTrip_type())) {
            		if (trip.getLocal_bookings() != null) {
            			// Local bookings whose type is "Fitness", matched ignoring case, open the
            			// fitness screen; every other local type shares the local screen.
            			if ("Fitness".equalsIgnoreCase(trip.getLocal_bookings()
            					.getLocalType())) {
            				tripIntent = new Intent(activity,
            						LclFtnssTripDetailsActivity.class);
            			} else {
            				tripIntent = new Intent(activity,
            						LocalTripDetailsActivity.class);
            			}
            		} else {
            			// A local trip without local bookings has no screen to open
            			return;
            		}
            	} else if (trip.isFlightBooking()) {
            		tripIntent = new Intent(activity, CompleteTripDetailsForFlight.class);
            	}else{
            		tripIntent = new Intent(activity, CompleteTripDetailsActivity.class);
            	}
            }else{
            	tripIntent = new Intent(activity, CompleteTripDetailsActivity.class);
            }
	        tripIntent.putExtra("tripRef", tripReference);
	        // This extra is the string "true", while the confirmation flag beside it is a boolean,
	        // so the receiving screen must read each with the matching getter.
	        tripIntent.putExtra("isNotification", String.valueOf(true));
	        tripIntent.putExtra("isInitiatedFromConfirmation", isInitiatedFromConfirmation);
	        activity.startActivity(tripIntent);

		} else {
			// The same JSON is parsed again as a failure. If it is neither a trip nor a fault, the
			// user sees only a toast and no screen opens.
			TripFailure tripException = CleartripSerializer.deserialize(jsonString, TripFailure.class,
					"launchTripDetails");
			if (tripException == null
					|| tripException.getFaults() == null
					|| tripException.getFaults().getFault() == null) {
				Toast.makeText(activity, "Unable to fetch trip details",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity, NotificationActivity.class);
			PreferencesManager pref = PreferencesManager.instance();
			// Dropping this trip's hash means the next fetch sends an empty mhash instead of the
			// one stored with the earlier response.
			pref.clearTripDetailsHash(tripReference);
			// Fault code "401" selects the authentication-failed notice; any other code, including
			// null, selects the no-details notice.
			if (tripException.getFaults() != null
					&& "401".equalsIgnoreCase(tripException.getFaults().getFault()
							.getCode())) {
				intent.putExtra("notifications",
						NotificationActivity.Notification.TRIP_AUTHENTICATION_FAILED);
			} else {
				intent.putExtra("notifications",
						NotificationActivity.Notification.NO_TRIP_DETAILS);
			}
			activity.startActivity(intent);
			// The failure trace is stopped only on this branch; the success branch leaves both
			// traces running.
			activity.stopTrace(activity,LocalyticsConstants.TRP_DETAILS_FAIL.getEventName());
		}
	}

	/**
	 * Returns true only if the cache map deserializes and holds a non-null JSON string for this
	 * reference; a null map gives false.
	 */
	public static boolean isTripDetailsExistsInLocal(String tripReference, PreferencesManager pref) {
		Map<String, String> tripDetails = CleartripSerializer.deserialize(pref.getTripsDetailsData(),
				new TypeToken<Map<String, String>>() {
		}.getType(),"isTripDetailsExistsInLocal");
		if (tripDetails != null && tripDetails.get(tripReference)!=null){
			return true;
		}
		return false;
	}

	/**
	 * Returns the raw cached JSON, which may be a success or a fault response, so callers must
	 * parse it and check which one it is.
	 */
	public static String getLocalTripDetails(String tripReference, PreferencesManager pref) {
		Map<String, String> tripDetails = CleartripSerializer.deserialize(pref.getTripsDetailsData(),
				new TypeToken<Map<String, String>>() {
		}.getType(),"getLocalTripDetails");
		 return tripDetails == null ? null : tripDetails.get(tripReference);
	}


	
	/**
	 * Any exception while reading or parsing is swallowed and null is returned, the same result as
	 * for a trip with no cache entry.
	 */
	public static TripDetails getLocalTripDetailsModel(String tripRef){
		TripDetails details = null;
		try{
		String localTripDetailsJson = TripUtils.getLocalTripDetails(tripRef, PreferencesManager.instance());
		
		// The whole cached string is logged before it is parsed.
		UberUtils.logLargeString(localTripDetailsJson);
		details = (localTripDetailsJson != null ? CleartripSerializer.deserialize(localTripDetailsJson,
				TripDetails.class, "") : null);
		}catch(Exception e){
			
		}
		return details;
	}


	
	
	/**
	 * Stores a response only if it parses as TripDetails. Both maps are read, updated and written
	 * back as whole JSON strings, so each call rewrites every cached trip.
	 */
	public static void updateCacheTripsDetails(String tripReference, String jsonString, Context mContext) {
		TripDetails tripDetails = CleartripSerializer.deserialize(jsonString, TripDetails.class,
				"launchCompleteTripDetails");

		if(tripDetails!=null){
			PreferencesManager pref = PreferencesManager.instance();

			Map<String, String> tripDetailsMap = CleartripSerializer.deserialize(pref.getTripsDetailsData(),
					new TypeToken<Map<String, String>>() {
			}.getType(), "updateCacheTripsDetails_localTripDetails");
			
			Map<String, String> tripDetailsHashMap = CleartripSerializer.deserialize(pref.getTripsDetailsHash(),
					new TypeToken<Map<String, String>>() {
			}.getType(), "updateCacheTripsDetails_localTripHash");

			// A missing map starts empty, so the first cached trip creates both preference
			// entries.
			if(tripDetailsMap == null)  					tripDetailsMap = new HashMap<>();
			if(tripDetailsHashMap == null)					tripDetailsHashMap = new HashMap<>();

			String mhash = "";
			try {
				
				// The "trip" value is read as a string and parsed again. If it is absent or not
				// JSON, the exception leaves mhash empty, but the response is still cached.
				JSONObject jobj = new JSONObject(jsonString);
				String trip = jobj.getString("trip");

				JSONObject tripJObj = new JSONObject(trip);

				if (tripJObj.has("mhash")) {
					mhash = tripJObj.getString("mhash");
				}

			} catch (JSONException e) {
				
				CleartripUtils.handleException(e);
			}

			// An empty or null reference skips the puts, yet both maps are still serialized and
			// written back unchanged.
			if(!TextUtils.isEmpty(tripReference)){
				// The hash and the JSON go under the same key, so showTripDetails can find the
				// hash belonging to the cached JSON.
				tripDetailsHashMap.put(tripReference, mhash);
				tripDetailsMap.put(tripReference, jsonString);
			}

			pref.setTripsDetailsHash(CleartripSerializer.serialize(tripDetailsHashMap, "setTripsDetailsHash","updateCacheTripsDetails"));
			pref.setTripsDetailsData(CleartripSerializer.serialize(tripDetailsMap, "setTripsDetailsData","updateCacheTripsDetails"));
			
			// Reads back and logs the full cache contents after the write.
			String tripsDetailsData = pref.getTripsDetailsData();
			
			Logger.log("tripcontents", tripsDetailsData);
		}

	}

}
