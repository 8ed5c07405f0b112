/*
 * Gets one device location fix and reports it by broadcast. onCreate builds a Google Play services
 * location client on a background thread and asks for high-accuracy fused updates. The first fix
 * is saved to preferences, sent in a broadcast, and then the service stops itself. Flags from the
 * start intent pick the broadcast. On the app-opening path the address is looked up once to set
 * the country and currency, and LOCATION_PICKER is sent with the city. Otherwise CURRENT_LOC is
 * sent with the coordinates and the near-me flag.
 */
package com.quanetia.android.service.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.users.Country;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@HanselInclude
public class CurrentLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	protected Location mLastLocation;
	private GoogleApiClient mLocationClient;
	protected static final int MILLISECONDS_PER_SECOND = 1000;
	public static final int UPDATE_INTERVAL_IN_SECONDS = 5 * 60;
	/**
	 * Worked out as 1000 × 300 = 300000 ms (five minutes); the fastest interval below is 1000 × 60
	 * = 60000 ms.
	 */
	protected static final long UPDATE_INTERVAL = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
	protected static final int FASTEST_INTERVAL_IN_SECONDS = 60;
	protected static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;
	protected static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	private LocationRequest mLocationRequest;
	private LocationChangeListener locationListener;
	private Location mCurrentLocation;

	/**
	 * This flag and isActivitiesNearMe are set in onStartCommand and read later by the location
	 * callback and failure handler.
	 */
	private boolean isAppOpening = false;
	/**
	 * Context kept for the Geocoder, which runs inside the listener callback.
	 */
	private Context self;
	private boolean isActivitiesNearMe = false;

	@Override
	public IBinder onBind(Intent intent) {

		// No binding is offered, so the service only runs when started.
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		self = this;
		// When the intent is null, both flags keep the values they already hold (false unless set
		// by an earlier start).
		if(intent!=null){
			isAppOpening = intent.getBooleanExtra("isAppOpening",false);
			isActivitiesNearMe = intent.getBooleanExtra("activitesNearMeCall",false);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// send broadcast with location failure status.
		Intent intent = new Intent("CURRENT_LOC");
		// Callers get a status of "failure" and no coordinates; the result argument is never read,
		// so the null passed from onConnected is fine.
		Bundle bundle = new Bundle();
		bundle.putString("status", "failure");
		bundle.putBoolean("activitesNearMeCall",isActivitiesNearMe);
		intent.putExtras(bundle);
		sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			// Once the client is connected, updates go to the shared listener built in
			// setupLocation; otherwise a fresh client is built and connected.
			if (mLocationClient != null && mLocationClient.isConnected()) {
				LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, locationListener);
			} else {
				setupLocation();
			}
		} catch (Exception e) {
			// Any failure is reported like a failed connection and the service stops.
			onConnectionFailed(null);
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Updates are removed before disconnecting, because the listener is tied to this
			// client.
			if (mLocationClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, locationListener);
				mLocationClient.disconnect();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Synchronized because it is called from SetupLocationThread and also from onConnected.
	 */
	protected synchronized void setupLocation() {
		mLocationClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		locationListener = new LocationChangeListener();
		// Connecting is asynchronous: onConnected or onConnectionFailed runs next, and the request
		// object and listener must already exist by then.
		mLocationClient.connect();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// After reconnecting, onConnected requests updates again.
		mLocationClient.connect();
	}

	private void updateAndBroadcastLocation(Location location) {
		PreferencesManager preferenceManager = PreferencesManager.instance();
		// Coordinates and the update timestamp key are stored only for a non-null fix.
		if (location != null) {
			preferenceManager.setLatitude(String.valueOf(location.getLatitude()));
			preferenceManager.setLongitude(String.valueOf(location.getLongitude()));
			UrlExpiryChecker.register(CleartripApplication.getContext(), "locationUpdatedDate");
		}
		if(isAppOpening)
		{
			String city = "";
			boolean country_fetched = false;
			try {
				// Address lookup runs only while the first-time flag is false. Once a country is
				// matched the flag becomes true, so later runs skip it and send an empty city.
				if (Geocoder.isPresent() && !preferenceManager.getFirstTimeFlag()) {
					Geocoder geocoder = new Geocoder(self, Locale.getDefault());
					List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addressList != null && !addressList.isEmpty()) {
						if (!preferenceManager.getFirstTimeFlag()) {
							Map<String, Country> countriesList = CleartripUtils.loadCountriesToSpinner();
							// The first address's country code is looked up in the loaded country
							// map. If there is no match, country_fetched stays false, but the city
							// is still read below.
							Country country = countriesList.get(addressList.get(0).getCountryCode());
							if (country != null) {
								CleartripDeviceUtils.setCountry(addressList.get(0).getCountryCode(),this);
								// The country's first listed currency becomes both the display and
								// sell currency.
								preferenceManager.setCurrencyPreference(country.getCurrency().get(0));
								preferenceManager.setSellCurrency(country.getCurrency().get(0));
								preferenceManager.setFirstTimeFlag(true);
								country_fetched = true;
							}
							city = addressList.get(0).getLocality();
						}
					}
				}
			} catch (Exception e) {
				// reverse geocoding failed; the city stays empty
			}
			Logger.log("LOCATION",
					"updateAndBroadcastLocation");
			Intent intent = new Intent("LOCATION_PICKER");
			Bundle bundle = new Bundle();
			if (location != null) {
				bundle.putString("status", "success");
				bundle.putString("latitude", String.valueOf(location.getLatitude()));
				bundle.putString("longitude", String.valueOf(location.getLongitude()));
			} else {
				bundle.putString("status", "failure");
			}
			// These extras are always sent, even on the failure status, with an empty city when
			// the lookup was skipped or failed.
			bundle.putBoolean("country_fetched", country_fetched);
			bundle.putString("city", city);
			intent.putExtras(bundle);
			sendBroadcast(intent);
			Logger.log("LOCATION",
					"updateAndBroadcastLocation "+city+" "+country_fetched);
		}else {
			Intent intent = new Intent("CURRENT_LOC");
			Bundle bundle = new Bundle();
			bundle.putBoolean("activitesNearMeCall",isActivitiesNearMe);
			if (location != null) {
				bundle.putString("status", "success");
				bundle.putString("latitude", String.valueOf(location.getLatitude()));
				bundle.putString("longitude", String.valueOf(location.getLongitude()));
			} else {
				bundle.putString("status", "failure");
			}
			intent.putExtras(bundle);
			sendBroadcast(intent);

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The client is set up off the main thread so onCreate returns straight away.
		Thread thread = new SetupLocationThread();
		thread.start();
	}

	@HanselInclude
	class SetupLocationThread extends Thread {
		@Override public void run() {
			setupLocation();
		}
	}

	@HanselInclude
	private final class LocationChangeListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			mCurrentLocation = location;
			updateAndBroadcastLocation(mCurrentLocation);
			// Stopping leads to onDestroy, which removes the updates and disconnects the client.
			stopSelf();
		}
	}

}
