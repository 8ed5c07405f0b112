/*
 * Lets the user pick a hotel search destination and hands it back to the caller as result code
 * 200, carrying the chosen LocationObject under "locationObject", before finishing. At start it
 * lists saved recent locations and the country's top destinations. Once the typed text is longer
 * than two characters, it queries the location-suggest endpoint and sorts the returned objects
 * into categories, each drawn as rows. Every row gets a view id from a fixed numeric range for its
 * category, and onClick maps the id back to the matching list. The current-location path starts
 * with the location button, then runs a broadcast from CurrentLocationService, then
 * reverse-geocodes to a city and returns it.
 */
package com.quanetia.android.activity.hotels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.model.trips.hotels.LocationResponse;
import com.quanetia.android.service.common.CurrentLocationService;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.MyLocation;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.widgets.ProgressWheel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the click listener for every generated row, so onClick must decode the view ids
 * that buildLayout, recentLocationsLayout and popularLocationsLayout assign.
 */
@HanselInclude
public class HotelsSelectLocationActivity extends HotelsBaseActivity implements View.OnClickListener {
	/**
	 * Looked up by findViewById in onCreate rather than bound, so it is only usable after onCreate
	 * has run.
	 */
	RelativeLayout lytSearch;
	AutoCompleteTextView filterEdittext;

	@Bind(R.id.get_location_button)
	TextView getLocationButton;

	@Bind(R.id.no_hotels)
	LinearLayout noHotels;

	@Bind(R.id.Hotels)
	RelativeLayout lytHotels;

	@Bind(R.id.lytEmpty)
	LinearLayout lytEmpty;

	@Bind(R.id.dynamic_Text)
	RelativeLayout dynamicText;

	@Bind(R.id.dynamic_TextPopularCities)
	RelativeLayout dynamicTextPopularCities;

	@Bind(R.id.editProgressBar)
	ProgressWheel editProgressBar;

	@Bind(R.id.cancelEditTextRight)
	ImageView cancelEditText;

	@Bind(R.id.lytRecentCities)
	LinearLayout lytRecentCities;

	@Bind(R.id.lytPopularCities)
	LinearLayout lytPopularCities;

	@Bind(R.id.recent_Cities)
	RelativeLayout recentCities;

	@Bind(R.id.all_Cities)
	RelativeLayout allCities;

	@Bind(R.id.divider_current_location)
	View dividerCurrentLoc;

	@Bind(R.id.dynamic_TextTopHitCities)
	RelativeLayout dynamicTextTopHitCities;

	@Bind(R.id.dynamic_TextBestLocations)
	RelativeLayout dynamicTextBestLocations;

	@Bind(R.id.dynamic_NormalCities)
	RelativeLayout dynamicNormalCities;

	@Bind(R.id.dynamic_normalLocation)
	RelativeLayout dynamicNormalLocation;

	@Bind(R.id.dynamic_TextHotels)
	RelativeLayout dynamicTextHotels;

	@Bind(R.id.dynamic_NotFound)
	RelativeLayout dynamicNotFound;

	@Bind(R.id.topHit)
	RelativeLayout topHit;

	@Bind(R.id.bestLocation)
	RelativeLayout bestLocation;

	@Bind(R.id.normalCity)
	RelativeLayout normalCity;

	@Bind(R.id.normalLocation)
	RelativeLayout normalLocation;

	@Bind(R.id.HotelName)
	LinearLayout hotelName;

	@Bind(R.id.notFound)
	RelativeLayout notFound;

	@Bind(R.id.TopHitCity)
	LinearLayout topHitCity;

	@Bind(R.id.bestLocationPlace)
	LinearLayout bestLocationPlace;

	@Bind(R.id.normalCityText)
	LinearLayout normalCityText;

	@Bind(R.id.normalLocationText)
	LinearLayout normalLocationText;

	@Bind(R.id.notFoundText)
	LinearLayout notFoundText;

	@Bind(R.id.txtBestLocation)
	TextView txtBestLocation;

	/**
	 * Drives the suggest flow from the search box; every keystroke first restores the default
	 * sections, then onTextChanged decides whether to hide them again and query.
	 */
	@HanselInclude
	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		/**
		 * Runs before every edit, so deleting back to two characters or fewer brings the
		 * current-location button, divider and popular header back without further code.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			showSearchNavigationBar(filterEdittext);
			if (isCurrentLocationSupported()) {
				getLocationButton.setVisibility(View.VISIBLE);
			}
			dividerCurrentLoc.setVisibility(View.VISIBLE);
			allCities.setVisibility(View.VISIBLE);
			dynamicTextPopularCities.setVisibility(View.VISIBLE);

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Dropping the previous results first means short input builds an empty layout, which
			// hides every category section.
			locationList.clear();
			final String prefixText = s.toString();
			noHotels.setVisibility(View.GONE);
			// One or two characters (or none) are too short to query: old result rows are removed
			// and the spinner hidden.
			if (prefixText.length() <= 2) {
				clearChildLayouts();
				buildLocationLayout(locationList);
				editProgressBar.setVisibility(View.GONE);
			}
			if (prefixText.length() > 0) {
				cancelEditText.setVisibility(View.VISIBLE);
			}
			// From three characters on, the default sections are hidden and the spinner replaces
			// the clear button while the request runs.
			if (prefixText.length() > 2) {
				lytEmpty.setVisibility(View.GONE);

				editProgressBar.setVisibility(View.VISIBLE);
				cancelEditText.setVisibility(View.GONE);
				getLocationButton.setVisibility(View.GONE);
				dividerCurrentLoc.setVisibility(View.GONE);
				recentCities.setVisibility(View.GONE);
				allCities.setVisibility(View.GONE);
				dynamicText.setVisibility(View.GONE);
				dynamicTextPopularCities.setVisibility(View.GONE);
				// Query parameters are the typed prefix as "s" and a fixed "v" of "2".
				HashMap<String, String> queryParam = new HashMap<String, String>();
				queryParam.put("s", prefixText);
				queryParam.put("v", "2");

				mHotelAsyncHttpClient.addHeader("Accept", "application/json");
				mHotelAsyncHttpClient.get(self, "htl_loc_search", queryParam, new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(String hotelSearchResponse) {
						super.onSuccess(hotelSearchResponse);
						// Responses can arrive out of order; a response whose prefix no longer
						// matches the box text is dropped so older results never overwrite newer
						// ones. Typing "lon" then "lond" sends two requests, and only the "lond"
						// reply gets drawn.
						if (!prefixText.equals(filterEdittext.getText().toString())) {
							return;
						}
						try {
							final LocationResponse locationResponse = CleartripSerializer.deserialize(hotelSearchResponse, LocationResponse.class,
									"LocationSearch_" + HotelsSelectLocationActivity.this.getScreenName());
							if (locationResponse != null) {
								// Replaces the field with the response list, so the next
								// keystroke's clear() empties this list.
								locationList = locationResponse.getR();
								clearChildLayouts();
								buildLocationLayout(locationList);
							}
						} catch (JsonSyntaxException e) {
							HashMap<String, String> eventMap = new HashMap<String, String>();
							addEventsToLogs(LocalyticsConstants.INVALID_HOTEL_SUGGEST_JSON, eventMap, self.appRestoryedBySystem);
							PreferencesManager.instance().setUserTripsData("{}");
							CleartripUtils.showToastInCenter(self, "Hotel service is temporarily unavailable, Please try again later");
						} catch (Exception e) {
							HashMap<String, String> eventMap = new HashMap<String, String>();
							addEventsToLogs(LocalyticsConstants.EXCEPTION_HOTEL_SUGGEST, eventMap, self.appRestoryedBySystem);
							PreferencesManager.instance().setUserTripsData("{}");
							CleartripUtils.showToastInCenter(self, "Hotel service is temporarily unavailable, Please try again later");
						} finally {
							CleartripUtils.hideProgressDialog(self);
							editProgressBar.setVisibility(View.GONE);
							cancelEditText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Same staleness guard as onSuccess, so a failed old request cannot show
						// an error over newer results.
						if (!prefixText.equals(filterEdittext.getText().toString())) {
							return;
						}
						editProgressBar.setVisibility(View.GONE);
						cancelEditText.setVisibility(View.VISIBLE);
						CleartripUtils.hideProgressDialog(self);
						// No connectivity opens the shared notification screen; a failure with
						// connectivity hides all sections and shows the no-hotels view instead.
						if (!CleartripUtils.CheckInternetConnection(self)) {
							Intent intent = new Intent(self, NotificationActivity.class);
							intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
							self.startActivity(intent);
						} else {
							showErrorMessage();
						}
					}
				});
			}
		}
	}

	/**
	 * Set by the reverse-geocoding callback and read by onClick for the selected_Item id.
	 */
	private LocationObject currentLocationObject;
	/**
	 * Latest suggest results; cleared on each text change and replaced wholesale on a successful
	 * response.
	 */
	private ArrayList<LocationObject> locationList = new ArrayList<LocationObject>();

	/**
	 * Per-category buckets rebuilt by buildLocationLayout; null means the category had no entries
	 * in the latest results.
	 */
	private ArrayList<LocationObject> topHitCities = null;
	private ArrayList<LocationObject> bestCities = null;
	private ArrayList<LocationObject> cities = null;
	private ArrayList<LocationObject> locations = null;
	private ArrayList<LocationObject> hotels = null;
	private ArrayList<LocationObject> notFoundPlaces = null;

	/**
	 * Loaded from preferences in onCreate and never null after that; recent row ids index into it.
	 */
	private ArrayList<LocationObject> recentLocationList;

	private LayoutInflater layoutInflater;

	/**
	 * Non-null only while a current-location request may still broadcast; onDestroy and
	 * triggerLocationService unregister it.
	 */
	private BroadcastReceiver currentLocationReceiver;

	private double mLat;
	private double mLong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);
		ButterKnife.bind(this);

		// Views are bound before any visibility call; the bound fields are null until
		// ButterKnife.bind has run.
		setUpActionBarHeaderForModalWindow("", "");
		lytSearch = (RelativeLayout) findViewById(R.id.lytSearch);
		filterEdittext = (AutoCompleteTextView) findViewById(R.id.filter_edittext);
		cancelEditText.setVisibility(View.GONE);
		filterEdittext.setText("");
		filterEdittext.setHint(R.string.search_for_a_city_or_airport);
		filterEdittext.setHintTextColor(getResources().getColor(R.color.white_50_opacity));
		filterEdittext.setTextColor(getResources().getColor(R.color.white));
		filterEdittext.requestFocus();
		// Focus is requested but the soft keyboard is kept hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		lytSearch.setVisibility(View.VISIBLE);

		cancelEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires the watcher with an empty string, which removes
				// result rows; this listener then restores the default sections.
				filterEdittext.setText("");
				if (isCurrentLocationSupported()) {
					getLocationButton.setVisibility(View.VISIBLE);
				}
				dividerCurrentLoc.setVisibility(View.VISIBLE);
				allCities.setVisibility(View.VISIBLE);
				dynamicTextPopularCities.setVisibility(View.VISIBLE);
				editProgressBar.setVisibility(View.GONE);
				lytPopularCities.setVisibility(View.VISIBLE);
				dividerCurrentLoc.setVisibility(View.VISIBLE);
				cancelEditText.setVisibility(View.GONE);
				// Recent rows are only re-shown when the shared store holds recent objects, which
				// is a separate source from recentLocationList.
				if (hotelStoreData.recentLocationObjects.size() > 0) {
					recentCities.setVisibility(View.VISIBLE);
					dynamicText.setVisibility(View.VISIBLE);
				}
			}
		});

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		filterEdittext.addTextChangedListener(new SearchTextWatcher());
		filterEdittext.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		lytEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.requestFocus();
				lytEmpty.setVisibility(View.GONE);
			}
		});

		getLocationButton.setVisibility(isCurrentLocationSupported() ? View.VISIBLE : View.GONE);
		getLocationButton.setText(R.string._current_location);
		getLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The checks run in order: connectivity, then Google Play services availability,
				// then both location permissions; a failed check shows its own screen or dialog
				// instead of starting the service.
				if (CleartripUtils.CheckInternetConnection(self)) {
					int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(HotelsSelectLocationActivity.this);
					if (status == ConnectionResult.SUCCESS) {
						if (RuntimePermissionUtils.checkSelfPermissions(self, android.Manifest.permission.ACCESS_FINE_LOCATION) && RuntimePermissionUtils
								.checkSelfPermissions(self, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
							triggerLocationService();
						} else {
							// Request code 1 is passed for the location permission request.
							requestLocationPermissions(getString(R.string.permission_heading), getString(R.string.location_permission),
									new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION },
									1);
						}
					} else {
						CleartripUtils.showErrorDialogForGooglePlayServices(status, HotelsSelectLocationActivity.this);
					}

				} else {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.NO_INTERNET);
					self.startActivity(intent);
				}
			}
		});

		hotelPreferencesManager = HotelsPreferenceManager.instance(this);
		recentLocationList = hotelPreferencesManager.getRecentLocationList();
		// Falls back to an empty list so popularLocationsLayout can call size() and contains()
		// safely.
		if (recentLocationList == null) {
			recentLocationList = new ArrayList<LocationObject>();
		}
		if (recentLocationList != null && recentLocationList.size() > 0) {
			recentLocationsLayout();
			recentCities.setVisibility(View.VISIBLE);
			dynamicText.setVisibility(View.VISIBLE);
		}
		// Must run after the recent list is loaded, because the popular list skips entries already
		// in it and shares a limit of ten rows with it.
		popularLocationsLayout();
	}

	/**
	 * Starts one current-location lookup; the result arrives asynchronously through
	 * CurrentLocationReceiver under the "CURRENT_LOC" action.
	 */
	public void triggerLocationService() {
		if (MyLocation.isLocationServiceAvailable(this)) {
			CleartripUtils.showProgressDialog(this, getString(R.string.fetching_current_location));
			// Any receiver from an earlier tap is unregistered first, so repeated taps never leave
			// two receivers registered.
			if (currentLocationReceiver != null) {
				unregisterReceiver(currentLocationReceiver);
			}
			currentLocationReceiver = new CurrentLocationReceiver();
			registerReceiver(currentLocationReceiver, new IntentFilter("CURRENT_LOC"));
			Intent startService = new Intent(this, CurrentLocationService.class);
			startService.putExtra("receivingActivity", "HotelsSelectLocationActivity");
			startService(startService);
		} else if (MyLocation.isGPSEnabled(self)) {
			showLocationServiceAlertDialog(getString(R.string.we_are_unable_to_get_current_location_change_settings));
		} else {
			showLocationServiceAlertDialog(getString(R.string.location_service_disabled_change_settings));
		}
	}

	@HanselInclude
	private class CurrentLocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog from triggerLocationService is dismissed on every broadcast,
			// whatever its outcome.
			CleartripUtils.hideProgressDialogWithContext(self);
			if (intent != null && intent.getExtras() != null) {
				// On success the receiver stays registered; it is released on the failure branch
				// here or in onDestroy.
				if (intent.getExtras().getString("status").equalsIgnoreCase("success")) {
					String latitude = intent.getExtras().getString("latitude");
					String longitude = intent.getExtras().getString("longitude");
					setLocationAddress(latitude, longitude);
				} else {
					CleartripUtils.showToast(self, self.getString(R.string.we_are_unable_to_get_current_location));
					unregisterReceiver(currentLocationReceiver);
					currentLocationReceiver = null;
				}
			} else {
				CleartripUtils.showToast(self, self.getString(R.string.we_are_unable_to_get_current_location));
			}
		}
	}

	/**
	 * Resolves the coordinate strings to a city through CleartripLocationUtil; success returns
	 * that city to the caller, and failure (including an exception while starting the lookup)
	 * shows a location error dialog.
	 */
	public void setLocationAddress(final String latitude, final String longitude) {
		try {
			CleartripLocationUtil util = new CleartripLocationUtil(this, latitude, longitude);
			util.setOnCityAvailableListener(new CleartripLocationUtil.OnCityAvailableListener() {

				@Override
				public void onCityAvailableSuccess(LocationObject locationObject) {
					currentLocationObject = locationObject;
					// Visibility changes are posted to the UI thread because this callback may
					// arrive on another thread; the result is then set and the activity finishes.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorMessage();
							noHotels.setVisibility(View.GONE);
						}
					});
					Intent homeIntent = CleartripUtils.getHomeIntent(HotelsSelectLocationActivity.this, false);
					homeIntent.putExtra("locationObject", currentLocationObject);
					setResult(200, homeIntent);
					finish();
				}

				@Override
				public void onCityAvailableFailure() {
					CleartripLocationUtil.showLocationErrorDialog(self);
				}
			});
			util.FetchCityFromLatLong();

		} catch (Exception e) {
			CleartripUtils.handleException(e);
			CleartripLocationUtil.showLocationErrorDialog(self);
		}
	}

	/**
	 * Adds top destinations for the preferred country until recent plus popular rows reach ten.
	 * With four recent entries, at most six popular rows are added.
	 */
	private void popularLocationsLayout() {
		try {
			LocationItemHolder holder = new LocationItemHolder();
			ArrayList<LocationObject> topdestinations = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getTopdestinations();
			int count = 0;
			int position = 0;
			if (recentLocationList.size() + count < 10) {
				for (LocationObject topdestination : topdestinations) {
					if (recentLocationList.size() + count < 10) {
						// position counts every destination examined, including ones skipped as
						// duplicates of recent entries, so a row's id is its index in
						// topdestinations plus one. If the first destination is already recent,
						// the second gets id 2, and onClick maps 2 back to get(1).
						position++;
						if(!recentLocationList.contains(topdestination)){
							count++;
							View view = layoutInflater.inflate(R.layout.locations_leg_hotels, lytPopularCities, false);

							holder.setIcon((ImageView) view.findViewById(R.id.lyt_image));

							holder.setLabel((TextView) view.findViewById(R.id.localityName_in_setLocation));
							// Cities are labelled with their country name, taken from the
							// country-code table or else from the preferred country's display
							// name; airports ("a") and hotels ("h") use the city field instead.
							if (topdestination.getTy().equals("c")) {
								if (commonStoreData.isCountryCodePresent(topdestination.getC())) {
									String countryName = commonStoreData.getCountryName(topdestination.getC());
									holder.getLabel().setText(topdestination.getN() + ", " + countryName);
								} else {
									String countryName = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDisplayName();
									holder.getLabel().setText(topdestination.getN() + ", " + countryName);
								}
								holder.getIcon().setVisibility(View.VISIBLE);

							} else if (topdestination.getTy().equals("a")) {
								holder.getLabel().setText(topdestination.getN() + ", " + topdestination.getCy());
								holder.getIcon().setVisibility(View.VISIBLE);

							} else if (topdestination.getTy().equals("h")) {
								holder.getLabel().setText(topdestination.getN() + ", " + topdestination.getCy());
								holder.getIcon().setVisibility(View.VISIBLE);

							}
							view.setOnClickListener(this);
							view.setId(position);

							lytPopularCities.addView(view);
							lytPopularCities.setVisibility(View.VISIBLE);
							dynamicTextPopularCities.setVisibility(View.VISIBLE);
						}
					}

				}
			} else {

				dynamicTextPopularCities.setVisibility(View.GONE);
				lytPopularCities.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			dynamicTextPopularCities.setVisibility(View.GONE);
			lytPopularCities.setVisibility(View.GONE);
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Adds one row per recent entry; ids start at 16, so entry k (from zero) gets id 16 + k, which
	 * onClick reverses.
	 */
	private void recentLocationsLayout() {
		LocationItemHolder holder = new LocationItemHolder();
		// recent location view ids start at 16
		int j = 15;
		for (LocationObject recent : recentLocationList) {
			// j is incremented before the try block, so a row that fails keeps later ids aligned
			// with their list positions.
			j++;
			try {
				View view = layoutInflater.inflate(R.layout.locations_leg_hotels, lytRecentCities, false);
				holder.setIcon((ImageView) view.findViewById(R.id.lyt_image));
				holder.setLabel((TextView) view.findViewById(R.id.localityName_in_setLocation));

				String countryName = "";
				// Entries without a country code get an empty country name in their label.
				if (recent.getC() != null) {
					countryName = commonStoreData.allCountryCodesToName.get(recent.getC());
				}
				if (recent.getTy().equals("c")) {
					holder.getLabel().setText(recent.getN() + ", " + countryName);
					holder.getIcon().setVisibility(View.VISIBLE);
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_city);
				} else if (recent.getTy().equals("a") || recent.getTy().equals("p")) {
					holder.getLabel().setText(recent.getN() + ", " + recent.getCy());
					holder.getIcon().setVisibility(View.VISIBLE);
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_location);
				} else if (recent.getTy().equals("h")) {
					holder.getLabel().setText(recent.getN() + ", " + recent.getCy());
					holder.getIcon().setVisibility(View.VISIBLE);
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_hotel);
				}
				view.setOnClickListener(this);
				view.setId(j);
				lytRecentCities.addView(view);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	@Override
	public String getScreenName() {
		return LocalyticsConstants.HOTEL_DESTINATION_PICK.getEventName();
	}

	@Override
	protected void onDestroy() {
		if (currentLocationReceiver != null) {
			unregisterReceiver(currentLocationReceiver);
		}
		super.onDestroy();
	}

	@HanselInclude
	private static class LocationItemHolder {
		private ImageView icon;
		private TextView label;

		public ImageView getIcon() {
			return icon;
		}

		public void setIcon(ImageView icon) {
			this.icon = icon;
		}

		public TextView getLabel() {
			return label;
		}

		public void setLabel(TextView label) {
			this.label = label;
		}
	}

	/**
	 * Last selected location, written by onClick just before it is returned.
	 */
	private LocationObject locationObject;

	/**
	 * Maps a row id to its list: 1–15 popular (id − 1 into topdestinations), 16–29 recent, then
	 * 30, 45, 60, 75 and 90 start top hits, best, cities, locations and hotels, and 105 upward is
	 * not-found. Example: id 47 gives bestCities.get(2). Each category assumes no more than 15
	 * rows so ids stay inside its own range.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		String categoryLabel = "";
		if (id == R.id.selected_Item) {
			locationObject = currentLocationObject;
		} else if (id >= 1 && id <= 15) {
			ArrayList<LocationObject> topdestinations = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getTopdestinations();
			id--;
			locationObject = topdestinations.get(id);
		} else if (id > 15 && id < 30) {
			// Example: id 17 becomes 16, then 1, so recentLocationList.get(1).
			--id;
			id = id - 15;
			locationObject = recentLocationList.get(id);

		}

		else if (id >= 30 && id < 45) {
			id = id - 30;
			locationObject = topHitCities.get(id);
			// categoryLabel is filled for some ranges but never used past this method.
			categoryLabel = locationObject.getCy() + ", Category:TopHit";
		} else if (id >= 45 && id < 60) {
			id = id - 45;
			locationObject = bestCities.get(id);
			categoryLabel = "Best of " + locationObject.getCy();

		} else if (id >= 60 && id < 75) {
			id = id - 60;
			locationObject = cities.get(id);
			categoryLabel = locationObject.getCy() + ", Category:Cities";

		} else if (id >= 75 && id < 90) {
			id = id - 75;
			locationObject = locations.get(id);
			categoryLabel = locationObject.getCy() + ", Category:Locations";

		} else if (id >= 90 && id < 105) {
			id = id - 90;
			locationObject = hotels.get(id);
			categoryLabel = locationObject.getCy() + ", Category:Hotels";

		} else if (id >= 105) {
			id = id - 105;
			locationObject = notFoundPlaces.get(id);
		}

		// Every branch, including an id matching no range, ends by returning locationObject with
		// code 200 and finishing.
		Intent homeIntent = CleartripUtils.getHomeIntent(this, false);
		homeIntent.putExtra("locationObject", locationObject);
		setResult(200, homeIntent);
		finish();
	}

	/**
	 * Sorts results into categories by the "ty" code and rebuilds the visible sections; passing an
	 * empty list just hides every result section.
	 */
	public void buildLocationLayout(ArrayList<LocationObject> locationList) {
		// reset the categories left over from the previous search
		topHitCities = null;
		bestCities = null;
		cities = null;
		locations = null;
		hotels = null;
		notFoundPlaces = null;

		dynamicNormalCities.setVisibility(View.GONE);
		dynamicTextBestLocations.setVisibility(View.GONE);
		dynamicNormalLocation.setVisibility(View.GONE);
		dynamicTextHotels.setVisibility(View.GONE);
		dynamicTextTopHitCities.setVisibility(View.GONE);
		dynamicNotFound.setVisibility(View.GONE);

		topHit.setVisibility(View.GONE);
		bestLocation.setVisibility(View.GONE);
		lytHotels.setVisibility(View.GONE);
		normalCity.setVisibility(View.GONE);
		normalLocation.setVisibility(View.GONE);
		notFound.setVisibility(View.GONE);

		for (LocationObject locObject : locationList) {
			// Order matters: city entries with "tp" of "1" are claimed as top hits before the
			// plain city branch, so each object lands in exactly one bucket. Types not listed here
			// are dropped.
			if (locObject.getTy().equalsIgnoreCase("c") && locObject.getTp() != null && locObject.getTp().equals("1")) {
				locObject.setCategory("Top hit");
				if (topHitCities != null) {
					topHitCities.add(locObject);
				} else {
					topHitCities = new ArrayList<LocationObject>();
					topHitCities.add(locObject);
				}
			} else if (locObject.getTy().equalsIgnoreCase("a") || (locObject.getTy().equalsIgnoreCase("p"))) {
				// The category text carries the entry's own city, which buildLayout later uses as
				// the "best" section header.
				locObject.setCategory("Best of " + locObject.getCy());
				if (bestCities != null) {
					bestCities.add(locObject);
				} else {
					bestCities = new ArrayList<LocationObject>();
					bestCities.add(locObject);
				}
			} else if (locObject.getTy().equalsIgnoreCase("c")) {
				locObject.setCategory("Cities");
				if (cities != null) {
					cities.add(locObject);
				} else {
					cities = new ArrayList<LocationObject>();
					cities.add(locObject);
				}
			} else if (locObject.getTy().equalsIgnoreCase("h")) {
				locObject.setCategory("Hotels");
				if (hotels != null) {
					hotels.add(locObject);
				} else {
					hotels = new ArrayList<LocationObject>();
					hotels.add(locObject);
				}
			} else if (locObject.getTy().equalsIgnoreCase("nr")) {
				locObject.setCategory("Not Found");
				if (notFoundPlaces != null) {
					notFoundPlaces.add(locObject);
				} else {
					notFoundPlaces = new ArrayList<LocationObject>();
					notFoundPlaces.add(locObject);
				}
			}
		}

		// Sections are built in a fixed order, and each only when its bucket is non-empty.
		if (topHitCities != null && topHitCities.size() > 0) {
			buildLayout("tophit", topHitCities);
		}

		if (bestCities != null && bestCities.size() > 0) {
			buildLayout("best", bestCities);
		}

		if (cities != null && cities.size() > 0) {
			buildLayout("cities", cities);
		}

		if (locations != null && locations.size() > 0) {
			buildLayout("locations", locations);
		}

		if (hotels != null && hotels.size() > 0) {
			buildLayout("hotels", hotels);
		}

		if (notFoundPlaces != null && notFoundPlaces.size() > 0) {
			buildLayout("notFoundPlaces", notFoundPlaces);
		}

		editProgressBar.setVisibility(View.GONE);
		cancelEditText.setVisibility(View.VISIBLE);

	}

	/**
	 * Fills one category's container and shows it. The key picks the starting id, header and
	 * container; ids go up by one per row from the base, and onClick subtracts the same base.
	 */
	private void buildLayout(String isFromResult, ArrayList<LocationObject> locationsList) {
		// each category uses its own range of view ids, resolved again in onClick
		int index = 0;
		String name;
		// These fresh views are placeholders replaced by the bound layouts for every known key.
		RelativeLayout layout = new RelativeLayout(self);
		LinearLayout linearLayout = new LinearLayout(self);
		if (isFromResult.equalsIgnoreCase("tophit")) {
			index = 30;
			dynamicTextTopHitCities.setVisibility(View.VISIBLE);
			layout = topHit;
			linearLayout = topHitCity;
		} else if (isFromResult.equalsIgnoreCase("best")) {
			index = 45;
			dynamicTextBestLocations.setVisibility(View.VISIBLE);
			layout = bestLocation;
			linearLayout = bestLocationPlace;
			// The header uses the first entry's category, e.g. "Best of Goa" when the first
			// airport or "p" entry's city is Goa.
			txtBestLocation.setText(locationsList.get(0).getCategory());
		} else if (isFromResult.equalsIgnoreCase("cities")) {
			index = 60;
			dynamicNormalCities.setVisibility(View.VISIBLE);
			layout = normalCity;
			linearLayout = normalCityText;
		} else if (isFromResult.equalsIgnoreCase("locations")) {
			index = 75;
			dynamicNormalLocation.setVisibility(View.VISIBLE);
			layout = normalLocation;
			linearLayout = normalLocationText;
		} else if (isFromResult.equalsIgnoreCase("hotels")) {
			index = 90;
			dynamicTextHotels.setVisibility(View.VISIBLE);
			layout = lytHotels;
			linearLayout = hotelName;
		} else if (isFromResult.equalsIgnoreCase("notFoundPlaces")) {
			index = 105;
			dynamicNotFound.setVisibility(View.VISIBLE);
			layout = notFound;
			linearLayout = notFoundText;
		}

		layout.setVisibility(View.VISIBLE);

		for (LocationObject loc : locationsList) {
			LocationItemHolder holder = new LocationItemHolder();

			View view = layoutInflater.inflate(R.layout.locations_leg_hotels, linearLayout, false);
			holder.setIcon((ImageView) view.findViewById(R.id.lyt_image));
			String countryName = commonStoreData.getCountryName(loc.getC());
			// Top hits, cities and not-found rows show city plus country name; locations and
			// hotels show name plus city; "best" rows show only the name, with the icon chosen per
			// entry type.
			if (isFromResult.equalsIgnoreCase("tophit") || isFromResult.equalsIgnoreCase("cities") || isFromResult.equalsIgnoreCase("notFoundPlaces")) {
				name = loc.getCy() + ", " + countryName;
				holder.getIcon().setVisibility(View.VISIBLE);
				holder.getIcon().setBackgroundResource(R.drawable.autosuggest_city);
			} else if (isFromResult.equalsIgnoreCase("locations") || isFromResult.equalsIgnoreCase("hotels")) {
				holder.getIcon().setVisibility(View.VISIBLE);
				name = loc.getN() + ", " + loc.getCy();
				if (isFromResult.equalsIgnoreCase("locations")) {
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_location);
				} else {
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_hotel);
				}
			} else if (isFromResult.equalsIgnoreCase("best")) {
				name = "";
				holder.getIcon().setVisibility(View.VISIBLE);
				name = loc.getN();
				if (loc.getTy().equalsIgnoreCase("a") || loc.getTy().equalsIgnoreCase("p")) {
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_location);
				} else if (loc.getTy().equalsIgnoreCase("h")) {
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_hotel);
				} else {
					holder.getIcon().setBackgroundResource(R.drawable.autosuggest_city);
				}
			} else {
				name = "";
			}

			holder.setLabel((TextView) view.findViewById(R.id.localityName_in_setLocation));
			holder.getLabel().setText(name);
			view.setOnClickListener(this);
			// Example: the third hotel row gets 90 + 2 = 92, and onClick resolves it to
			// hotels.get(2).
			view.setId(index);

			linearLayout.addView(view);
			index++;
		}
	}

	/**
	 * Hides the defaults and every category section and shows the no-hotels view; the geocoding
	 * paths call it and then hide that view to clear the screen before finishing.
	 */
	private void showErrorMessage() {
		noHotels.setVisibility(View.VISIBLE);
		getLocationButton.setVisibility(View.GONE);
		recentCities.setVisibility(View.GONE);
		allCities.setVisibility(View.GONE);
		dynamicText.setVisibility(View.GONE);
		dynamicTextPopularCities.setVisibility(View.GONE);

		dynamicNormalCities.setVisibility(View.GONE);
		dynamicTextBestLocations.setVisibility(View.GONE);
		dynamicNormalLocation.setVisibility(View.GONE);
		dynamicTextHotels.setVisibility(View.GONE);
		dynamicTextTopHitCities.setVisibility(View.GONE);
		dynamicNotFound.setVisibility(View.GONE);

		topHit.setVisibility(View.GONE);
		bestLocation.setVisibility(View.GONE);
		lytHotels.setVisibility(View.GONE);
		normalCity.setVisibility(View.GONE);
		normalLocation.setVisibility(View.GONE);
		notFound.setVisibility(View.GONE);

	}

	/**
	 * Removes only generated result rows; the recent and popular containers keep their children.
	 */
	private void clearChildLayouts() {
		noHotels.setVisibility(View.GONE);
		topHitCity.removeAllViews();
		normalCityText.removeAllViews();
		normalLocationText.removeAllViews();
		notFoundText.removeAllViews();
		hotelName.removeAllViews();
		bestLocationPlace.removeAllViews();
	}

	private boolean isCurrentLocationSupported() {
		// Current location is offered only from API 11 up and only for two of the app-store
		// values.
		return Build.VERSION.SDK_INT >= 11 && (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON);
	}

	/**
	 * Builds a city-type object from a geocoder Address and returns it like a selected row.
	 * Example: locality "Pune", admin area "Maharashtra", country "India" gives city and name
	 * "Pune", state "Maharashtra" and sc "Maharashtra, India".
	 */
	public void createCurrentLocationLayout(final Address address) {
		CleartripUtils.hideProgressDialog(self);
		currentLocationObject = new LocationObject();
		currentLocationObject.setTy("c");
		currentLocationObject.setCy(address.getLocality());
		currentLocationObject.setN(address.getLocality());
		currentLocationObject.setS(address.getAdminArea());
		currentLocationObject.setC(address.getCountryCode());
		currentLocationObject.setSc(address.getAdminArea() + ", " + address.getCountryName());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showErrorMessage();
				noHotels.setVisibility(View.GONE);
			}
		});
		Intent homeIntent = CleartripUtils.getHomeIntent(this, false);
		homeIntent.putExtra("locationObject", currentLocationObject);
		setResult(200, homeIntent);
		finish();
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Consistency is reported only from whether the shared store has loaded its locations.
		return commonStoreData.loadedLocations;
	}

	@Override
	protected boolean isImmersiveModeEnabled() {
		return false;
	}
}
