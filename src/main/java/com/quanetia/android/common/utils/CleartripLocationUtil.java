/*
 * Resolves a latitude/longitude pair to a city or locality and hands the result to callers or
 * stores it. An instance is built with an activity and a coordinate pair. FetchCityFromLatLong
 * then runs one server lookup, chosen by a property flag, and reports the outcome through
 * OnCityAvailableListener. A device Geocoder lookup can run alongside it, and the shared
 * isResponseReceived flag lets only the first answer through. The static side is separate:
 * fetchAreaFromLatLng sends stored coordinates to the geocoding web service, and
 * storeGeoCodeResponse parses the reply, saves a LastLocality, sets analytics attributes and logs
 * an event, retrying once without the key when the keyed reply carries an error message.
 */
package com.quanetia.android.common.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.LocalCityObject;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.model.common.places.AddressComponent;
import com.quanetia.android.model.common.places.LastLocality;
import com.quanetia.android.model.common.places.Location;
import com.quanetia.android.model.common.places.Results;
import com.quanetia.android.model.hotels.search.SmallworldApiResponse;
import com.quanetia.android.model.hotels.search.SmallworldApiResultObject;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.google.gson.reflect.TypeToken;
import com.localytics.android.Localytics;
import com.moe.pushlibrary.MoEHelper;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

/**
 * Each instance serves one coordinate pair. mLat and mLng are parsed with Double.parseDouble
 * whenever a result is built, so they must hold decimal numbers.
 */
@HanselInclude
public class CleartripLocationUtil {
	/**
	 * Kept as strings because they go unchanged into request parameters. They are only converted
	 * when a LocationObject is filled.
	 */
	String mLat, mLng;
	/**
	 * The delayed Runnable in makeGeoCoderCityApiCall sets this flag. The geocoder thread reads it
	 * once, on entry, so a timeout only stops a lookup that has not yet started.
	 */
	private Boolean isGeoCodeTimedOut = false;
	/**
	 * Shared by all three lookups. Once it is set, the server success handlers skip their body,
	 * and the geocoder thread skips its lookup if the flag is set before that thread starts.
	 */
	private boolean isResponseReceived = false;

	OnCityAvailableListener mOnCityAvailableListener;

	/**
	 * For each handled response at most one of these two methods is called. A null listener makes
	 * every lookup drop its result silently.
	 */
	public interface OnCityAvailableListener {
		public void onCityAvailableSuccess(LocationObject city);

		public void onCityAvailableFailure();
	}

	public void setOnCityAvailableListener(
			OnCityAvailableListener onCityAvailableListener) {
		this.mOnCityAvailableListener = onCityAvailableListener;
	}

	NewBaseActivity mActivity;
	/**
	 * Created anew by FetchCityFromLatLong, and the two server calls use it without a null check.
	 * Both therefore depend on FetchCityFromLatLong running first. The geocoder thread cancels
	 * this client's pending requests once it has a result.
	 */
	CleartripAsyncHttpClient cleartripAsyncHttpClient = null;

	public CleartripLocationUtil(NewBaseActivity activity, String lat,
			String lng) {
		this.mLat = lat;
		this.mLng = lng;
		this.mActivity = activity;
	}

	/**
	 * Chooses between the two server lookups with PropertyUtil.isSmallWorldApiEnabled, but only
	 * when a connection is present. Otherwise it shows a retry dialog instead.
	 */
	public void FetchCityFromLatLong() {
		cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
		if (CleartripUtils.CheckInternetConnection(mActivity)) {
			if (PropertyUtil.isSmallWorldApiEnabled(mActivity)) {
				makeSmallworldApiCall();
			} else {
				makeLclCityApiCall();
			}
		} else {
			// Pressing the retry button runs the chosen lookup again without rechecking
			// connectivity. Cancel does nothing, so the listener gets no callback on that path.
			CleartripDeviceUtils.showNoInternetDialog(mActivity, true,
					mActivity.getString(R.string.try_again),
					new IStatusListener() {

						@Override
						public void okListener() {
							if (PropertyUtil
									.isSmallWorldApiEnabled(mActivity)) {
								makeSmallworldApiCall();
							} else {
								makeLclCityApiCall();
							}
						}

						@Override
						public void cancelListener() {
						}

					});
		}
	}

	/**
	 * The lookup thread is started before the timeout is scheduled. new Handler() binds to the
	 * calling thread's Looper, so this must run on a thread that has one, such as the UI thread.
	 */
	private void makeGeoCoderCityApiCall() {
		mActivity.startTrace(CleartripConstants.ACT_GEO_CODER_CALL);
		getCityFromGeoCoder();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (isGeoCodeTimedOut) {
					isGeoCodeTimedOut = true;
				}
			}
		}, PropertyUtil.getGeoCoderTimeOut(mActivity));

	}

	private void getCityFromGeoCoder() {
		new Thread() {
			@Override
			public void run() {
				// Both flags are checked only here, once. A timeout or server answer that comes
				// later does not stop a lookup already in progress.
				if (!isGeoCodeTimedOut && !isResponseReceived) {
					String cityName = "";
					String cityState = "";
					String cityShort = "";
					try {
						// The en-US locale asks the Geocoder for names in English whatever the
						// device language is.
						Geocoder geocoder = new Geocoder(
								CleartripApplication.getContext(),
								new Locale("en", "US"));
						// When no Geocoder is present, the empty strings are left in place. The
						// listener is still called with success below, with an empty city name.
						if (Geocoder.isPresent()) {
							List<Address> addresses;
							try {
								// The flag is set before the blocking call, so a server response
								// that arrives during the lookup is ignored by its handler.
								isResponseReceived = true;
								addresses = geocoder.getFromLocation(
										Double.parseDouble(mLat),
										Double.parseDouble(mLng),
										1);
								// Only the first address is used, since at most one is requested.
								// Its locality, admin area and country code may each be null and
								// are passed on as they are.
								if (addresses != null && addresses.size() > 0) {
									Address add = addresses.get(0);
									cityName = add.getLocality();
									cityState = add.getAdminArea();
									cityShort = add.getCountryCode();
								}
							} catch (IOException e) {
								// lookup failed; the empty values are reported
							}
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					// Worked example: locality Pune, admin area Maharashtra and country code IN
					// give "Maharashtra, IN" as the joined state and country value.
					if (mOnCityAvailableListener != null) {
						LocationObject city = new LocationObject();
						city.setTy("c");
						city.setCy(cityName);
						city.setN(cityName);
						city.setS(cityState);
						city.setC(cityShort);
						city.setSc(cityState + ", " + cityShort);
						city.setLat(Double.parseDouble(mLat));
						city.setLng(Double.parseDouble(mLng));
						// Cancels any server request still pending on the shared client, so it
						// cannot deliver a second result after this one.
						if (cleartripAsyncHttpClient != null) {
							cleartripAsyncHttpClient.cancelRequests(
									mActivity, true);
						}
						final LocationObject cityFinal = city;
						// This code runs on a worker thread, so the callback is posted to the UI
						// thread.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mOnCityAvailableListener
										.onCityAvailableSuccess(cityFinal);

							}
						});
						Log.e("SMALL", "geocoder " + isResponseReceived);
					}
				}
			}
		}.start();
	}

	/**
	 * Sends the coordinates as "latitude" and "longitude" to the lcl_city_autocomplete endpoint. A
	 * progress dialog is shown, and both handler methods hide it.
	 */
	private void makeLclCityApiCall() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("latitude", mLat);
		requestMap.put("longitude", mLng);

		CleartripUtils.showProgressDialog(mActivity,
				mActivity.getString(R.string.progress_bar_city_change));
		cleartripAsyncHttpClient.get(mActivity, "lcl_city_autocomplete",
				requestMap, new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							CleartripUtils.hideProgressDialog(mActivity);
							// Skips the whole response when the handler reports an abort, or when
							// another lookup has already answered. In both cases the listener is
							// not called.
							if (!isAbort() && !isResponseReceived) {
								isResponseReceived = true;
								// The reply is a map whose key is used as the city name and whose
								// value supplies the country code.
								HashMap<String, LocalCityObject> cityObjects = (HashMap<String, LocalCityObject>) CleartripSerializer
										.deserialize(response,
												new TypeToken<HashMap<String, LocalCityObject>>() {
												}.getType(), "LocalCityPick");
								// Only a reply with exactly one entry counts as a match. With zero
								// entries or, for example, two entries the listener gets
								// onCityAvailableFailure.
								if (cityObjects.size() == 1) {

									for (Map.Entry<String, LocalCityObject> entry : cityObjects
											.entrySet()) {

										LocalCityObject city = entry.getValue();
										String cityStr = entry.getKey();
										city.setCity(cityStr);
										Intent intent = new Intent();
										intent.putExtra("city", city);
										if (mOnCityAvailableListener != null) {
											LocationObject locationObject = new LocationObject();
											locationObject.setTy("c");
											locationObject.setCy(cityStr);
											locationObject.setN(cityStr);
											locationObject.setC(city
													.getCountryCode());
											locationObject.setSc(city.getCity());
											locationObject.setLat(Double
													.parseDouble(mLat));
											locationObject.setLng(Double
													.parseDouble(mLng));
											mOnCityAvailableListener
													.onCityAvailableSuccess(locationObject);
											Log.e("SMALL",
													"lcl city "
															+ isResponseReceived);
										}
										break;
									}
								} else {
									if (mOnCityAvailableListener != null) {
										mOnCityAvailableListener
												.onCityAvailableFailure();
									}
								}
							}
						} catch (Exception e) {
							// Any exception while deserializing or building the result is reported
							// as a failure. The progress dialog was already hidden at the start of
							// the try.
							CleartripUtils.handleException(e);
							if (mOnCityAvailableListener != null) {
								mOnCityAvailableListener
										.onCityAvailableFailure();
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						super.onFailure(e, response);
						CleartripUtils.hideProgressDialog(mActivity);
						if (mOnCityAvailableListener != null) {
							mOnCityAvailableListener.onCityAvailableFailure();
						}
					}
				});
	}

	/**
	 * Asks the small_world endpoint for at most one Town near the coordinates, using strict
	 * matching and no facets.
	 */
	private void makeSmallworldApiCall() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("qp", "strict");
		requestMap.put("place_type", "Town");
		requestMap.put("lat_ce_small_world", mLat);
		requestMap.put("long_ce_small_world", mLng);
		requestMap.put("flds", "air");
		requestMap.put("facets", "false");
		requestMap.put("limit", "1");

		CleartripUtils.showProgressDialog(mActivity,
				mActivity.getString(R.string.progress_bar_city_change));
		cleartripAsyncHttpClient.get(mActivity, "small_world", requestMap,
				new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						try {
							CleartripUtils.hideProgressDialog(mActivity);
							// Here isResponseReceived is set only on status 200. A non-200 reply
							// reports failure but still lets a later response through.
							if (!isAbort() && !isResponseReceived) {
								String cityName = "";
								String stateCode = "";
								String countryCode = "";
								if (statusCode == 200) {
									isResponseReceived = true;
									SmallworldApiResultObject smallworldApiResultObject;
									SmallworldApiResponse smallworldApiResponse = CleartripSerializer
											.deserialize(
													response,
													SmallworldApiResponse.class,
													"makeSmallworldApiCall");

									// A null response, a null result list or an empty result list
									// all lead to onCityAvailableFailure.
									if (smallworldApiResponse != null
											&& smallworldApiResponse
													.getResults() != null
											&& smallworldApiResponse
													.getResults().size() > 0) {
										smallworldApiResultObject = smallworldApiResponse
												.getResults().get(0);

										cityName = smallworldApiResultObject
												.getName();
										// geo_path_types and geo_path_names are read as parallel
										// lists, and the index of the first type equal to "State"
										// (ignoring case) picks the name. For example, types
										// [City, State, Country] with names [Pune, Maharashtra,
										// India] give Maharashtra here and India in the next loop.
										for (int structureIndex = 0; structureIndex < smallworldApiResultObject
												.getGeo_path_types().size(); structureIndex++) {
											if (smallworldApiResultObject
													.getGeo_path_types()
													.get(structureIndex)
													.equalsIgnoreCase("State")) {
												stateCode = smallworldApiResultObject
														.getGeo_path_names()
														.get(structureIndex);
												break;
											}
										}

										for (int structureIndex = 0; structureIndex < smallworldApiResultObject
												.getGeo_path_types().size(); structureIndex++) {
											if (smallworldApiResultObject
													.getGeo_path_types()
													.get(structureIndex)
													.equalsIgnoreCase(
															"Country")) {
												countryCode = smallworldApiResultObject
														.getGeo_path_names()
														.get(structureIndex);
												break;
											}
										}

										// the path holds the country name; map it to its code
										countryCode = mActivity.commonStoreData.countryNameToCode
												.get(countryCode);

										// Both codes stay empty when no matching type is found.
										// The listener is called only after the whole object has
										// been built.
										LocationObject locationObject = new LocationObject();
										locationObject.setTy("c");
										locationObject.setCy(cityName);
										locationObject.setN(cityName);
										locationObject.setS(stateCode);
										locationObject.setC(countryCode);
										locationObject.setSc(stateCode + ", "
												+ countryCode);
										locationObject.setLat(Double
												.parseDouble(mLat));
										locationObject.setLng(Double
												.parseDouble(mLng));
										if (mOnCityAvailableListener != null) {
											mOnCityAvailableListener
													.onCityAvailableSuccess(locationObject);
										}
									} else {
										if (mOnCityAvailableListener != null) {
											mOnCityAvailableListener
													.onCityAvailableFailure();
										}
									}

								} else if (mOnCityAvailableListener != null) {
									mOnCityAvailableListener
											.onCityAvailableFailure();
								}
							}
						} catch (Exception e) {
							// The dialog is hidden again because the exception may have come from
							// the hide call at the top of the try.
							CleartripUtils.handleException(e);
							CleartripUtils.hideProgressDialog(mActivity);
							if (mOnCityAvailableListener != null) {
								mOnCityAvailableListener
										.onCityAvailableFailure();
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						super.onFailure(e, response);
						CleartripUtils.hideProgressDialog(mActivity);
						if (mOnCityAvailableListener != null) {
							mOnCityAvailableListener.onCityAvailableFailure();
						}
					}
				});
	}

	/**
	 * Shows a closable error dialog with fixed heading and message resources. The two null
	 * arguments leave those dialog slots unset.
	 */
	public static void showLocationErrorDialog(Context context) {
		CleartripDeviceUtils
				.showErrorDialogBox(
						context,
						true,
						null,
						context.getString(R.string.close_),
						context.getString(R.string.error_msg_beyond_home_screen_heading),
						context.getString(R.string.error_msg_beyond_home_screen),
						null);
	}

	/**
	 * Uses the last coordinates stored in PreferencesManager, and does nothing when either one is
	 * empty. Every exception is caught and passed to handleException.
	 */
	public static void fetchAreaFromLatLng(Context context) {
		try {
			String latitudeStr = PreferencesManager.instance().getLatitude();
			String longitudeStr = PreferencesManager.instance().getLongitude();
			LastLocality lastFetchedArea = PreferencesManager.instance()
					.getLastAreaFromLatLng();
			// Defaults to true. With no stored area, or when the distance calculation throws, the
			// request is still sent.
			boolean checkDiff = true;
			if (!TextUtils.isEmpty(latitudeStr)
					&& !TextUtils.isEmpty(longitudeStr)) {
				if (lastFetchedArea != null) {
					try {
						// Compares the distance from the last stored area to the threshold from
						// PropertyUtil. For example, with a threshold of 500 and a distance of 320
						// the request is skipped.
						checkDiff = (LclCmnUtils.getDistanceFrom2LatLng(
								String.valueOf(lastFetchedArea.getLocation()
										.getLat()),
								String.valueOf(lastFetchedArea.getLocation()
										.getLng()), latitudeStr, longitudeStr)) >= PropertyUtil
								.getDistanceToFetchAreaInMtrs(context);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
				// Requires both enough movement and the enableGeoCodeAPICall property. Either one
				// being false skips the request.
				if (checkDiff && PropertyUtil.enableGeoCodeAPICall(context)) {

					CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

					// Sends the stored coordinates and the key string resource to the geocoding
					// JSON endpoint. The reply is passed on with withKey set to true, so an error
					// reply can trigger the single retry.
					client.getWithoutApiConfig(
							context,
							"https://maps.googleapis.com/maps/api/geocode/json?latlng="
									+ latitudeStr
									+ ","
									+ longitudeStr
									+ "&key="
									+ context
											.getString(R.string.Google_MAP_GEOCODE_SERVER_KEY),
							"geocode_latlng", new CleartripHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, String response) {

									super.onSuccess(statusCode, headers,
											response);
									storeGeoCodeResponse(response, latitudeStr,
											longitudeStr, context, true);

								}

								// On failure nothing is stored or logged here, and no retry is
								// made.
								@Override
								public void onFailure(Throwable e,
										String response) {
									super.onFailure(e, response);
								}
							});

				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Shared by the keyed and unkeyed requests; withKey tells them apart.
	 */
	private static void storeGeoCodeResponse(String response, String lat,
			String lng, Context context, boolean withKey) {
		// Parsing happens before the try, so the finally block below only runs once parsing has
		// returned, possibly with null.
		Results geoCodeResponse = CleartripSerializer.deserialize(
				response, Results.class, "fetchAreaFromLatLng");

		HashMap<String, String> eventsCustomerDimensions = new java.util.HashMap<String, String>();
		try {
			try {
				String area = "";
				// Records in the logged event which of the two requests produced this reply.
				if (withKey) {
					eventsCustomerDimensions.put("API", "geocodewithkey");

				} else {
					eventsCustomerDimensions.put("API", "geocodewithoutkey");

				}
				LastLocality lastLocality = new LastLocality();
				// A retry happens only when withKey is true. The retry calls back here with false,
				// so a second error message falls through to the else branch and stops after one
				// retry.
				if (geoCodeResponse != null
						&& !TextUtils.isEmpty(geoCodeResponse.getErrorMsg())
						&& withKey) {

					// the keyed request reported an error; retry without the key
					callGeoCoderWithoutKey(lat, lng, context);

				} else {

					if (geoCodeResponse != null
							&& geoCodeResponse.getResult() != null
							&& geoCodeResponse.getResult().size() > 0) {
						List<AddressComponent> list = geoCodeResponse
								.getResult().get(0).getAddressComponents();
						// Each component is tested against all three types. A later match
						// overwrites an earlier one, so if two components are tagged "locality",
						// the place is taken from the second.
						for (AddressComponent addressComponent : list) {
							if (addressComponent.getTypes().contains(
									"sublocality_level_1")) {
								area = addressComponent.getLongName();
								lastLocality.setArea(area);
							}
							if (addressComponent.getTypes().contains(
									"postal_code")) {
								lastLocality.setPincode(addressComponent
										.getLongName());
							}
							if (addressComponent.getTypes().contains("locality")) {
								lastLocality.setPlace(addressComponent
										.getLongName());
							}
						}
						// The request coordinates are stored with the area. fetchAreaFromLatLng
						// later measures its distance check from this point.
						Location datalocation = new Location();
						datalocation.setLat(Double.parseDouble(lat));
						datalocation.setLng(Double.parseDouble(lng));
						lastLocality.setLocation(datalocation);

						// The same area value is set as two user attributes and as the stored user
						// location. The place is set as the city attribute.
						MoEHelper moe = MoEHelper.getInstance(context);
						moe.setUserAttribute("last_known_location", lastLocality.getArea());
						moe.setUserAttribute("l_loc_area", lastLocality.getArea());
						moe.setUserAttribute("l_loc_city", lastLocality.getPlace());
						ClevertapPrefManager.instance().setUserLocation(
								context, lastLocality.getArea());

						// What is saved here becomes lastFetchedArea the next time
						// fetchAreaFromLatLng runs.
						PreferencesManager.instance().setLastAreaFromLatLng(
								lastLocality);

						if (lastLocality != null) {

							// An empty area or place is logged as "NT". The matching custom
							// dimension, 10 for area and 13 for place, is only set when the value
							// is non-empty.
							if (!TextUtils.isEmpty(lastLocality.getArea())) {
								eventsCustomerDimensions.put("area",
										lastLocality.getArea());
								Localytics.setCustomDimension(10,
										lastLocality.getArea());

							} else {
								eventsCustomerDimensions.put("area", "NT");
							}
							if (!TextUtils.isEmpty(lastLocality.getPlace())) {
								eventsCustomerDimensions.put("locality",
										lastLocality.getPlace());
								Localytics.setCustomDimension(13,
										lastLocality.getPlace());
							} else {
								eventsCustomerDimensions.put("locality", "NT");
							}

						} else {
							eventsCustomerDimensions.put("area", "NT");
							eventsCustomerDimensions.put("locality", "NT");
						}

					}
				}

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

		} finally {
			// Runs on every path, including the retry branch and caught exceptions, so each reply
			// logs one event. "res" is the status and error message joined, and "status" is always
			// "success".
			try {
				try {
					if (geoCodeResponse != null
							&& !TextUtils.isEmpty(geoCodeResponse.getStatus())) {
						eventsCustomerDimensions.put("res",
								geoCodeResponse.getStatus() + " : "
										+ geoCodeResponse.getErrorMsg());
					}

				} catch (Exception e) {
					// Fallback when building the combined "res" value throws. It records only the
					// status.
					eventsCustomerDimensions.put("res",
							geoCodeResponse.getStatus());
					CleartripUtils.handleException(e);
				}
				eventsCustomerDimensions.put("status", "success");
				LogUtils.addEventLogToLocalyticsOnly(
						LocalyticsConstants.API_ERRORS,
						eventsCustomerDimensions, "CleartripLocationUtil",
						false);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

	}

	/**
	 * Sends the same geocoding request with no key value appended. A successful reply goes back
	 * into storeGeoCodeResponse with withKey false, which ends the retry chain.
	 */
	private static void callGeoCoderWithoutKey(String lat, String lng,
			Context context) {
		try {
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

			client.getWithoutApiConfig(context,
					"https://maps.googleapis.com/maps/api/geocode/json?latlng="
							+ lat + "," + lng + "&key=", "geocode_latlng",
					new CleartripHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String response) {

							super.onSuccess(statusCode, headers, response);
							storeGeoCodeResponse(response, lat, lng, context,
									false);
						}

						@Override
						public void onFailure(Throwable e, String response) {
							// A failed retry is not reported or logged beyond the base handler.
							super.onFailure(e, response);
						}
					});
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}
}
