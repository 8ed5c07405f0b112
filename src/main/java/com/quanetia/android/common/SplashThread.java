/*
 * Meant to run as its own thread, it does application start-up work as one pass of steps in a
 * fixed order. It fetches remote config, sets up CleverTap and resets per-session analytics
 * values, and starts airport and city loading when cached data is missing or stale. It also
 * derives the country from the device time zone on first run, builds the URL map, fetches server
 * properties and the resources they name, updates rating counters, and pushes user properties to
 * Firebase Analytics. The steps share state only through app-wide singletons such as
 * PreferencesManager and StoreData. Most steps catch their own exceptions so that one failure does
 * not stop the rest.
 */
package com.quanetia.android.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.model.common.TzCntryMapping;
import com.quanetia.android.model.users.Country;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AssetStoreData;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.LoadAirports;
import com.quanetia.android.utils.LoadCities;
import com.quanetia.android.utils.LoadUrls;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RateTheAppUtils;
import com.quanetia.android.utils.ResourceUtils;
import com.quanetia.android.utils.ResourcesDownloadAsyncTask;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.UserProfileManager;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Splash Thread.
 */
public class SplashThread extends Thread {
	private static final String LAST_RECORDED_VERSION_KEY = "last_recorded_app_version";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private final Context applicationContext;
	private final boolean isExisting;
	/**
	 * Set by initClevertap; it stays null if CleverTap returns no default instance or throws.
	 */
	private CleverTapAPI cleverTapAPI;

	public SplashThread(Context applicationContext, final boolean isExisting) {
		// Keeps only the application context, so the thread does not hold on to an Activity for
		// its lifetime.
		this.applicationContext = applicationContext.getApplicationContext();
		this.isExisting = isExisting;
	}

	@Override
	public void run() {
		// The remote config fetch is started but not awaited, so later reads such as the cities
		// interval may still see previously activated values.
		FirebaseRemoteConfig.getInstance().fetchAndActivate();
		initClevertap();
		initClevertapPrefManager();
		loadAirports();
		getCountryUsingTimeStamp();
		buildUrlMap();
		fetchProperties();
		initRateTheAppUtil();
		setFirebaseAnalyticsUserProperties();
	}

	private void initClevertap() {
		try {
			cleverTapAPI = CleverTapAPI.getDefaultInstance(applicationContext);
			if (cleverTapAPI != null) {
				cleverTapAPI.enableDeviceNetworkInfoReporting(true);
			}
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	private void initClevertapPrefManager() {
		final ClevertapPrefManager clevertapPrefManager = ClevertapPrefManager.instance();
		// Resets session-scoped values for a new session; an exception stops the remaining resets
		// and is only reported.
		try {
			PreferencesManager.instance().setPriceChangedOrFlightsNAResearch(false);
			clevertapPrefManager.updateSessionCountForUserProfiles(applicationContext);
			clevertapPrefManager.setLastEventType("new session");
			clevertapPrefManager.updateSessionValuesForCleverTap(applicationContext);
			clevertapPrefManager.setLastPageForFlights("NA");
			// Insurance tracking values are cleared only while the feature is enabled.
			if (PropertyUtil.isDigitInsuranceEnabled(applicationContext)) {
				clevertapPrefManager.setFlightInsuranceExpType("");
				clevertapPrefManager.setFlightInsuranceProvider("");
				clevertapPrefManager.setFlightInsuranceType("");
				clevertapPrefManager.setIsFlightInsuranceAdded(false);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void loadAirports() {
		final StoreData mainPref = StoreData.getInstance();
		final CommonStoreData commonPref = CommonStoreData.getInstance();

		// Airport loading starts only when at least one of the two maps is empty and at least one
		// of the two loaded flags is still false, so a finished load is not repeated.
		if (mainPref.airportMap.size() == 0 || commonPref.allCountryCodesToName.size() == 0) {
			if (!mainPref.loadedAirports || !commonPref.loadedLocations) {
				new LoadAirports().execute();
			}
		}
		int citiesAutoFetchInterval = FirebaseRemoteConfigUtil.instance().getCitiesResetCacheInterval();

		int cityLastFetchedInterval = PreferencesManager.instance().getCityLastFetchedInterval();

		// A non-positive interval turns city refresh off; otherwise, with an interval of 7, a
		// stored value of 7 or more triggers LoadCities and 6 does not.
		if (citiesAutoFetchInterval > 0) {
			if (cityLastFetchedInterval >= citiesAutoFetchInterval) {
				new LoadCities().execute();
			}
		}
	}

	private void buildUrlMap() {
		// Builds the URL map only when it was never loaded or came out empty.
		if (!AssetStoreData.loadedUrls || AssetStoreData.apiConfigToURL.isEmpty()) {
			LoadUrls.buildUrlMap();
		}
	}

	/**
	 * Fetches the app's properties, then downloads the resources they name, and the Local properties.
	 */
	private void fetchProperties() {
		// The request is asynchronous, so updateLocalApplicationProperty below runs right away,
		// not after the response arrives.
		new CleartripAsyncHttpClient().get(applicationContext, "AndroidProperties", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				// Properties are stored before the download task is built, so getAppProperties
				// hands it the fresh response; every AppResource value is then downloaded.
				PreferencesManager.instance().setPropertyJSONString(response);
				UrlExpiryChecker.register(applicationContext, UrlExpiryChecker.KEYS.PROPERTY_UPDATE_DATE);
				new ResourcesDownloadAsyncTask(PreferencesManager.instance().getAppProperties()).execute(CleartripUtils.AppResource.values());
			}
		});
		LclCmnUtils.updateLocalApplicationProperty(applicationContext);
	}

	private void initRateTheAppUtil() {

		try {
			// Stamps the rating start date only when none is recorded yet, then adds this session
			// to the rating session count.
			if (PropertyUtil.isSmartAppRatingEnabled(applicationContext)) {
				if (RateTheAppUtils.getRateAppStartDate(applicationContext).equalsIgnoreCase("") || RateTheAppUtils.getRateAppStartDate(applicationContext) == null) {
					RateTheAppUtils.setRateAppStartDate(applicationContext);
				}
				RateTheAppUtils.updateSessionCount(applicationContext);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Setting user durable properties to firebase Analytics
	 */
	private void setFirebaseAnalyticsUserProperties() {
		try {
			// Email comes from the signed-in user's username, falling back to the saved login
			// name; if neither exists, no Email property is set, and any failure skips the
			// properties after it.
			if ((UserProfileManager.getInstance().getUser() != null) && (UserProfileManager.getInstance().getUser().getUsername() != null)) {
				FirebaseAnalytics.getInstance(applicationContext).setUserProperty("Email", UserProfileManager.getInstance().getUser().getUsername());
			} else if (PreferencesManager.instance() != null && PreferencesManager.instance().getUserNameLogin() != null) {
				FirebaseAnalytics.getInstance(applicationContext).setUserProperty("Email", PreferencesManager.instance().getUserNameLogin());
			}
			FirebaseAnalytics.getInstance(applicationContext).setUserProperty("os_version", String.valueOf(Build.VERSION.SDK_INT));
			FirebaseAnalytics.getInstance(applicationContext).setUserProperty("user_int", String.valueOf(PreferencesManager.instance().getUserAssignedInt()));
			FirebaseAnalytics.getInstance(applicationContext).setUserProperty("domain", CleartripUtils.getDomain());
			FirebaseAnalytics.getInstance(applicationContext).setUserProperty("app_version", CleartripDeviceUtils.getAppVersionName());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void getCountryUsingTimeStamp() {
		// Once a country has been set, either from the time zone or from the fallback below, the
		// lookup is skipped on later runs.
		if (PreferencesManager.instance().getFirstTimeFlag()) {
			return;
		}
		Calendar currentTime = Calendar.getInstance();
		final TimeZone t = currentTime.getTimeZone();
		try {
			String countryCode = null;
			final List<TzCntryMapping> country = CleartripSerializer.deserialize(
					ResourceUtils.readFromAssets(CleartripUtils.AppResource.Time_Zone_Country_Mapping.getFileName()),
					new TypeToken<List<TzCntryMapping>>() {
					}.getType(),
					"SplashActivity");

			// Scans every mapping without stopping, so when the zone ID appears in several entries
			// the last one wins.
			for (TzCntryMapping timezoneCntry : country) {
				if (timezoneCntry.getTimezones().contains(t.getID())) {
					countryCode = timezoneCntry.getCode();
				}
			}

			final Map<String, Country> cMap = CleartripUtils.loadCountriesToSpinner();

			// If the zone matches nothing or the code is not among the loaded countries, the
			// first-time flag stays false and the lookup runs again next time.
			if (countryCode != null) {
				Country c = cMap.get(countryCode);

				if (c != null) {
					PreferencesManager ps = PreferencesManager.instance();

					CleartripDeviceUtils.setCountry(countryCode, applicationContext);
					// The country's first listed currency becomes both the preferred and the sell
					// currency.
					ps.setCurrencyPreference(c.getCurrency().get(0));
					ps.setSellCurrency(c.getCurrency().get(0));
					ps.setFirstTimeFlag(true);
				}
			}
		} catch (Exception e) {
			// Any exception in the lookup falls back to IN with INR and still sets the flag, so
			// the fallback is kept on later runs.
			Timber.e("t", t.getID());
			PreferencesManager ps = PreferencesManager.instance();
			CleartripDeviceUtils.setCountry("IN", applicationContext);
			ps.setCurrencyPreference("INR");
			ps.setSellCurrency("INR");
			ps.setFirstTimeFlag(true);
			CleartripUtils.handleException(e);
		}
	}

	private static void logInstalledEvevnt(String advertisingId) {
		try {
			HashMap<String, String> installedEvent = new HashMap<>();

			installedEvent.put("device_id", CleartripDeviceUtils.getDeviceId(CleartripApplication.getContext()));

			// The advertising id is added only when present; a failed lookup passes null.
			if (!TextUtils.isEmpty(advertisingId)) {
				installedEvent.put("advertising_id", advertisingId);
			}
			installedEvent.put("install_date", CleartripDeviceUtils.getInstalledDate(CleartripApplication.getContext()).toString());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@SuppressWarnings("unused")
	private void loadAdvertisementId() {
		try {
			// self executing thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					String id = null;
					try {
						AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(CleartripApplication.getContext());
						id = idInfo.getId();

						setUUID(id);
						PreferencesManager.instance().setAdvertisingId(id);
						logInstalledEvevnt(id);
					} catch (Exception e) {
						logInstalledEvevnt(null);
					}
				}
			}).start();
		} catch (Exception e) {
			logInstalledEvevnt(null);
		}
	}

	/**
	 * Synchronized so that concurrent callers do not interleave reading and writing the stored
	 * UUID.
	 */
	public synchronized void setUUID(String advertisingID) {
		PreferencesManager prefMgr = PreferencesManager.instance();
		String deviceId = prefMgr.getUUID();
		String uuid = null;
		// A non-empty advertising id always overwrites the stored UUID; without one, a random UUID
		// is made only when none is stored, so an existing value survives repeated calls with
		// null.
		if (TextUtils.isEmpty(advertisingID)) {
			if (TextUtils.isEmpty(deviceId)) {
				uuid = UUID.randomUUID().toString();
				prefMgr.setUUID(uuid);
			}

		} else {
			uuid = advertisingID;
			prefMgr.setUUID(uuid);
		}
	}
}
