package com.quanetia.android.activity.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.location.LocationServices;
import com.localytics.android.Localytics;
import com.moe.pushlibrary.MoEHelper;
import com.quanetia.android.R;
import com.quanetia.android.component.animations.animateonscroll.ListViewScrollDirectionDetector;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.animations.animateonscroll.ScrollDirection;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.LocationCallBack;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.GoogleConversionUtils;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.UserProfileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity that fills the shared static managers and picks the CommonStoreData instance for
 * this launch. It sends the user home whenever stored data and preferences disagree, and offers
 * location permission dialogs and per-request-code permission handling.
 */
public abstract class NewBaseActivity extends CleartripBaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Once set to true it is never reset on this instance, so later calls to
	 * requestLocationPermissions go straight to the app-settings dialog.
	 */
	private boolean never_ask_again = false;
	public static final int INSTALL_LOGIN = 201;
	public static final int REFERRAL_LOGIN = 202;
	public static final int TRIPS_LOGIN = 80;
	@Deprecated
	public static PreferencesManager mPreferencesManager;
	@Deprecated
	public static UserProfileManager mUserManager;
	@Deprecated
	public NewBaseActivity self;
	public static final int REQUEST_LOCATIONS = 1;

	/**
	 * Subclasses return a non-null label to have a Google conversion logged in onCreate; null
	 * skips the logging.
	 */
	protected String getConversionLablel() {
		return null;
	}

	public static final int REQUEST_CONTACTS = 3;
	public static final int REQUEST_SMS = 4;
	public static final int REQUEST_PHONE = 5;
	public static final int REQUEST_STORAGE = 6;

	private static final int REQUEST_PHONE_SMS = 7;
	public CommonStoreData commonStoreData = null;
	public static final Object lock = new Object();
	public static final String INTENT_PRODUCT_TYPE = "product_type";

	@Deprecated
	public static final int HOTEL_SHORTLIST_SYNC = 159;
	public static final int PLANNER_APP = 112;
	public static final int CMN_SHORTLIST_SYNC = 179;
	public static final int TRVELLER_ADDITIONAL_INFO = 634;

	@Deprecated
	public static final int HOTEL_DETAILS_ACTIVITY = 170;
	public static final int REQUEST_CODE_SHORTLIST_CITY_CALL = 181;
	public static final int REQUEST_CODE_FLIGHT_SEARCH_RESULTS = 182;
	public static final int REQUEST_CODE_SIMILAR_FLIGHT_RT_SCREEN = 183;
	public static final int REQUEST_CODE_SIMILAR_FLIGHT_OW_SCREEN = 184;
	public static final int REQUEST_CODE_FLIGHT_ITINERARY = 185;
	public static final int REQUEST_CODE_PAYMENT = 186;
	public static final int RESULT_SHORTLIST_UPDATED = 11;

	public static final int PRICE_DISCOVERY = 9743;

	public static final int FLIGHT_LYT_FROM_TO = 51;
	public static final int FLIGHT_LYT_DEPT_OR_RETURN_DATE = 52;
	public static final int FLIGHTS_FILTER_RESULT = 53;
	public static final int FLIGHTS_LYT_DEPT_RET_DATE = 54;
	public static final int FLIGHTS_PRICE_DISCOVERY_CALENDAR_CLICKED = 55;

	public static final int TRAIN_LYT_FROM_OR_TO = 70;
	public static final int TRAIN_TRAVELLER_PICKER = 71;
	public static final int TRAIN_LYT_DEPT_DATE = 72;
	public static final int PAYU_WALLET_PAYMENT = 101;
	public static final int OLA_MONEY_PAYMENT_APP = 100;
	public static final int OLA_MONEY_PAYMENT_WEB = 1021;
	public static final int OLA_MONEY_PAYMENT = 102;
	public static final int OLA_MONEY_PAYMENT_APP_FAILURE = 104;
	public static final int NETBANK_PICK = 111;
	public static final int EMI_NETBANK_PICK = 333;

	public static final int PHONEPE_DEBIT_REQUEST_CODE = 777;
	public static final int RAZOR_PAY_REQUEST_CODE = 888;

	public ServiceConnection serviceConnection;

	/**
	 * Response handlers of the requests this screen started; abortAllSearchRequests flags them
	 * aborted so late responses are dropped.
	 */
	public List<CleartripHttpResponseHandler> handlers = new ArrayList<CleartripHttpResponseHandler>();

	/** Shared http client of the screens; set in onCreate when still null. */
	public static CleartripAsyncHttpClient cleartripAsyncHttpClient;

	/** The app-wide StoreData, set in onCreate. BaseActivity keeps its own field of the same name. */
	@Deprecated
	public static StoreData storeData;

	/** Facebook app-events logger of the application, set in onCreate. */
	public static AppEventsLogger facebookEventslogger;

	/**
	 * Rendering timings of the screens, keyed by the event name passed to startTrace. get() also
	 * takes the LocalyticsConstants itself and looks it up by its event name.
	 */
	public static final HashMap<String, UrlTraceData> activityRenderingData = new HashMap<String, UrlTraceData>() {
		@Override
		public UrlTraceData get(Object key) {
			return super.get(key instanceof LocalyticsConstants ? ((LocalyticsConstants) key).getEventName() : key);
		}
	};

	/** The push library's helper: events, user attributes, screen start/stop. Set in onCreate. */
	public MoEHelper mHelper;

	/** The screen waiting for the user's position; see setLocationCallBack. */
	private LocationCallBack locationCallBack;
	/**
	 * Evaluated once when the class is loaded and shared by every subclass.
	 */
	public static APIUtils.AppStore appStore = APIUtils.getAppStore();
	@Deprecated
	public static final int REQUEST_HOTEL_SL_REGISTER = 888;
        @Deprecated
	public static final int REQUEST_HOTEL_SL_SIGNIN = 777;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// These statics are reassigned on every onCreate. A subclass reading them before calling
		// super.onCreate sees whatever an earlier activity left, or null.
		mPreferencesManager = PreferencesManager.instance();
		mUserManager = UserProfileManager.getInstance();
		self = this;
		storeData = StoreData.getInstance();
		mHelper = MoEHelper.getInstance(this);
		if (cleartripAsyncHttpClient == null) {
			cleartripAsyncHttpClient = new CleartripAsyncHttpClient();
		}
		if (facebookEventslogger == null) {
			facebookEventslogger = AppEventsLogger.newLogger(getApplicationContext());
		}
                setpageLoadStartTime();

		/**
		 * Google SDK logging
		 * 
		 */

		String conversionLabel = getConversionLablel();

		if (conversionLabel != null) {
			GoogleConversionUtils.logGoogleConversionTrackingCode(
					getApplicationContext(), conversionLabel, null);
		}

		// Store data is rebuilt from context only when a saved state carries "restoreStoreData"
		// true. Otherwise, or if that lookup throws, the plain instance is used and
		// appRestoryedBySystem is false.
		try {
			if (savedInstanceState != null) {
				boolean isRestoredByApp = savedInstanceState.getBoolean(
						"restoreStoreData", false);
				if (isRestoredByApp) {
					commonStoreData = CommonStoreData.getInstanceFromContext();
					appRestoryedBySystem = true;
				} else {
					commonStoreData = CommonStoreData.getInstance();
					appRestoryedBySystem = false;
				}
			} else {
				commonStoreData = CommonStoreData.getInstance();
				appRestoryedBySystem = false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			commonStoreData = CommonStoreData.getInstance();
			appRestoryedBySystem = false;
		}
		// Checked only after commonStoreData has been chosen; on a mismatch the user is sent home.
		if (!isStoreDataAndPreferenceManagerDataConsistent()) {
			goToHomeActivity(true);
		}
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Replaces the stored intent so later getIntent() calls see the newest launch's extras,
		// not those of the launch that created the activity.
		this.setIntent(newIntent);

	}

	@Override
	protected void onResume() {
		// Exceptions from super.onResume or the consistency check are logged and swallowed, so the
		// activity stays open.
		try {
			super.onResume();

			// Repeated on every resume, so a mismatch that arises after creation still sends the
			// user home.
			if (!isStoreDataAndPreferenceManagerDataConsistent()) {
				goToHomeActivity(true);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@Override
	protected void onStart() {
		try {

			super.onStart();
			// The push library tracks the screen from start to stop.
			if (mHelper != null) {
				mHelper.onStart(this, getClass().getSimpleName());
			}

		} catch (Exception e) {

		}
	}

	/**
	 * The positive button opens the system location settings; Cancel only closes the dialog.
	 */
	public void showLocationServiceAlertDialog(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_DARK);
		alertDialogBuilder
				.setMessage(message)
				.setPositiveButton("Open Settings",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}


	/**
	 * permissions must hold at least two entries, or indexing throws. Only the first two are
	 * checked, and only the first is used for the rationale check.
	 */
	public void requestLocationPermissions(String title, String message,
			final String[] permissions, final int requestCode) {
		// Treated as "never ask again" when neither permission is granted, no rationale is due for
		// the first, and onRequestPermissionsResult has cleared the first-time flag. In that state
		// the user is sent to app settings instead of the system prompt.
		if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED
				&& !(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
				&& !PreferencesManager.instance().getFirstTimeLocationPerissionCheck()) {

			never_ask_again = true;
		}
		if (!never_ask_again){
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RateAppDialog);
			builder.setTitle(title)
					.setMessage(message)
					.setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (dialog != null) {
								// Requests only while both permissions are still denied.
								if (ActivityCompat.checkSelfPermission(NewBaseActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED
										&& ActivityCompat.checkSelfPermission(NewBaseActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
									if (ActivityCompat.shouldShowRequestPermissionRationale(NewBaseActivity.this, permissions[0])) {
										ActivityCompat.requestPermissions(
												NewBaseActivity.this,
												permissions,
												requestCode);
									} else {
										ActivityCompat.requestPermissions(
												NewBaseActivity.this,
												permissions,
												requestCode);
									}
									dialog.dismiss();
								}
							}
						}
					})
					.setNegativeButton(getString(R.string.deny), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					})
					.setCancelable(true)
					.create().show();
		} else {
			locationPermissionsReset(getString(R.string.change_permission_heading), getString(R.string.change_permission));
		}
		}

	private void locationPermissionsReset(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RateAppDialog);
		builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getString(R.string.go_to_app_settings), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Opens this app's details screen in system settings, where the user can
						// grant the permission by hand.
						Intent intent = new Intent();
						intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", //$NON-NLS-1$
								getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				})
				.setCancelable(true)
				.create().show();

	}

	/**
	 * Asks the system directly, with no in-app dialog and no never-ask-again handling. Does
	 * nothing if either of the first two permissions is already granted.
	 */
	public void requestLocationPermissionsNewFlow(String title, String message,
										final String[] permissions, final int requestCode) {
		if ((ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(
					NewBaseActivity.this,
					permissions,
					requestCode);

		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The length check skips the empty arrays delivered when the request is interrupted. After
		// a location result with no rationale due, the first-time flag is cleared, and
		// requestLocationPermissions then routes later denials to app settings.
		if (requestCode == REQUEST_LOCATIONS && permissions.length > 0) {
			if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
					&& PreferencesManager.instance().getFirstTimeLocationPerissionCheck()){
				PreferencesManager.instance().setFirstTimeLocationPerissionCheck(false);
			}
		} else if (requestCode == REQUEST_PHONE) {
			RuntimePermissionUtils.verifyPermissions(grantResults);
		}else if(requestCode == REQUEST_SMS){
			RuntimePermissionUtils.verifyPermissions(grantResults);
		}else if(requestCode == REQUEST_STORAGE){
			RuntimePermissionUtils.verifyPermissions(grantResults);

		}else if(requestCode == REQUEST_CONTACTS){
			RuntimePermissionUtils.verifyPermissions(grantResults);

		} else if (requestCode == REQUEST_PHONE_SMS) {

		} else {
			// Request codes not handled above go to the parent class.
			super.onRequestPermissionsResult(requestCode, permissions,grantResults);
		}

	}

	public void logSummary(String blockedWhere){
		Map<String, String> substitutions = new HashMap<String, String>();
		substitutions.put("{itinerary_id}",
				PreferencesManager.instance().getItinerary());

	
	}
	
	/**
	 * Screens that return true hide the system bars while they have focus (sticky immersive
	 * mode); the others keep them.
	 */
	protected boolean isImmersiveModeEnabled() {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isImmersiveModeEnabled()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	public List<CleartripHttpResponseHandler> getHandlers() {
		return handlers;
	}

	/** Flags every handler of this screen aborted, so responses still on their way are dropped. */
	@Override
	public void abortAllSearchRequests() {
		for (CleartripHttpResponseHandler handler : handlers) {
			handler.setAbort(true);
		}
	}

	/**
	 * Logs the event with this screen as its source (attribute "src", the screen name) and the
	 * class name as category. The flag is appRestoryedBySystem at most call sites: a screen
	 * restored by the system does not tag Localytics again. A null map logs the event with the
	 * default fields only.
	 */
	public void addEventsToLogs(LocalyticsConstants event, Map<String, ?> params, boolean appRestoredBySystem) {
		HashMap<String, Object> logMap = params != null ? new HashMap<String, Object>(params) : new HashMap<String, Object>();
		try {
			if (!logMap.containsKey("src") && getScreenName() != null) {
				logMap.put("src", getScreenName());
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		LogUtils.addEventsToLogs(event, logMap, getClass().getSimpleName(), appRestoredBySystem, getApplicationContext());
	}

	/** The same event given by its event name; a name no constant has is not logged. */
	public void addEventsToLogs(String eventName, HashMap<String, Object> params, boolean appRestoredBySystem) {
		for (LocalyticsConstants event : LocalyticsConstants.values()) {
			if (event.getEventName().equals(eventName)) {
				addEventsToLogs(event, params, appRestoredBySystem);
				return;
			}
		}
	}

	/** Logs the event as it is, without the screen source (performance logs of the http client). */
	public void addEventsToLogsWithoutSource(LocalyticsConstants event, Map<String, ?> params, boolean appRestoredBySystem) {
		LogUtils.addEventsToLogs(event, params != null ? new HashMap<String, Object>(params) : null,
				getClass().getSimpleName(), appRestoredBySystem, getApplicationContext());
	}

	/**
	 * Shows the filter button over a result list when showFab is set (hides it otherwise). While
	 * shown it hides as the list scrolls up and comes back as it scrolls down; the filter toast,
	 * when given, goes away with the first scroll up.
	 */
	public void checkFabToShowOrNot(ListView listView, final FloatingActionButton fab, boolean showFab, final TextView filterToast) {
		if (fab == null) {
			return;
		}
		if (!showFab || listView == null) {
			fab.setVisibility(showFab ? View.VISIBLE : View.GONE);
			return;
		}
		fab.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(new ListViewScrollDirectionDetector(listView) {
			@Override
			protected void onScrollUp() {
				fab.hide();
				if (filterToast != null) {
					filterToast.setVisibility(View.GONE);
				}
			}

			@Override
			protected void onScrollDown() {
				fab.show();
			}
		});
	}

	/**
	 * The same for a one-list result screen with a bottom layout: the button and its layout show
	 * when showFab is set. With animateBottomLayout the bottom layout slides out on scroll up and
	 * back on scroll down together with the button; scrollListener (may be null) keeps getting the
	 * list's scroll events.
	 */
	public void checkFabToShowOrNotAndAnimateBottomLayout(ListView listView, FloatingActionButton fab, ScrollAnimatable bottomLayout,
			LinearLayout fabLayout, boolean showFab, AbsListView.OnScrollListener scrollListener, boolean animateBottomLayout) {
		showFabLayout(fab, fabLayout, showFab);
		attachFabAndBottomLayout(listView, fab, bottomLayout, showFab, scrollListener, animateBottomLayout);
	}

	/** The same for the two lists (onward and return) of a round-trip result screen. */
	public void checkFabToShowOrNotAndAnimateBottomLayout(ListView onwardList, ListView returnList, FloatingActionButton fab,
			ScrollAnimatable bottomLayout, LinearLayout fabLayout, boolean showFab) {
		showFabLayout(fab, fabLayout, showFab);
		attachFabAndBottomLayout(onwardList, fab, bottomLayout, showFab, null, true);
		attachFabAndBottomLayout(returnList, fab, bottomLayout, showFab, null, true);
	}

	private void showFabLayout(FloatingActionButton fab, LinearLayout fabLayout, boolean showFab) {
		int visibility = showFab ? View.VISIBLE : View.GONE;
		if (fabLayout != null) {
			fabLayout.setVisibility(visibility);
		}
		if (fab != null) {
			fab.setVisibility(visibility);
		}
	}

	private void attachFabAndBottomLayout(ListView listView, final FloatingActionButton fab, ScrollAnimatable bottomLayout,
			final boolean showFab, AbsListView.OnScrollListener scrollListener, boolean animateBottomLayout) {
		if (listView == null) {
			return;
		}
		ScrollDirection fabDirection = new ScrollDirection() {
			@Override
			public void onScrollUp() {
				if (fab != null && showFab) {
					fab.hide();
				}
			}

			@Override
			public void onScrollDown() {
				if (fab != null && showFab) {
					fab.show();
				}
			}
		};
		if (bottomLayout != null && animateBottomLayout) {
			bottomLayout.show(false);
			bottomLayout.attachToListView(listView, fabDirection, scrollListener);
		} else {
			final ScrollDirection direction = fabDirection;
			final AbsListView.OnScrollListener listener = scrollListener;
			listView.setOnScrollListener(new ListViewScrollDirectionDetector(listView) {
				@Override
				protected void onScrollUp() {
					direction.onScrollUp();
				}

				@Override
				protected void onScrollDown() {
					direction.onScrollDown();
				}

				@Override
				public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (listener != null) {
						listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (listener != null) {
						listener.onScrollStateChanged(view, scrollState);
					}
				}
			});
		}
	}

	/** The preferences of the app, for the screens' inner handlers. */
	public PreferencesManager getmPreferencesManager() {
		return mPreferencesManager;
	}

	/**
	 * The product the screen belongs to, as its package names it ("Flights", "Hotels", "Trains",
	 * "Local"); "" for the common screens. Product base activities override it.
	 */
	protected String getProductName() {
		String name = getClass().getName();
		if (name.contains(".flights.")) {
			return "Flights";
		} else if (name.contains(".hotels.")) {
			return "Hotels";
		} else if (name.contains(".trains.")) {
			return "Trains";
		} else if (name.contains(".local.")) {
			return "Local";
		}
		return "";
	}

	/**
	 * Starts timing a rendering step under the event name; a later stopTrace with the same name
	 * ends it. Starting again restarts the timing.
	 */
	public void startTrace(String eventName) {
		UrlTraceData traceData = new UrlTraceData();
		traceData.setUrl(eventName);
		traceData.setClient(getClass().getSimpleName());
		traceData.setStartTime(System.currentTimeMillis());
		activityRenderingData.put(eventName, traceData);
	}

	/** Ends the timing started by startTrace; a name that was never started is ignored. */
	public void stopTrace(String eventName) {
		UrlTraceData traceData = activityRenderingData.get(eventName);
		if (traceData != null) {
			traceData.setEndTime(System.currentTimeMillis());
		}
	}

	/**
	 * Ends the timing and, when activity performance logs are on, logs it as an
	 * APP_PERFORMANCE_LOG event ("typ" act, "d" the event name, "t" the seconds taken).
	 */
	public void stopTrace(NewBaseActivity activity, String eventName) {
		stopTrace(activity, eventName, null);
	}

	/** The same, with a sub-type of the step sent as "cat" (e.g. "hqs" for the quick search). */
	public void stopTrace(NewBaseActivity activity, String eventName, String category) {
		stopTrace(eventName);
		UrlTraceData traceData = activityRenderingData.get(eventName);
		try {
			if (traceData != null && traceData.getStartTime() > 0 && PropertyUtil.isShowPerformanceLogsACT(activity)) {
				HashMap<String, Object> eventlogMap = new HashMap<String, Object>();
				eventlogMap.put("typ", "act");
				eventlogMap.put("d", eventName);
				eventlogMap.put("t", (traceData.getEndTime() - traceData.getStartTime()) / 1000L);
				if (category != null) {
					eventlogMap.put("cat", category);
				}
				activity.addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Logs a booking step to the summary log. Placeholders in braces in the step name are replaced
	 * by the map's values, e.g. "ITINERARY_ON_{on_fare_type}" with {on_fare_type}=RF gives
	 * "ITINERARY_ON_RF"; the step and the values go out as an APP_SUMMARY_LOG event.
	 */
	public void logToSummary(Context context, String step, PreferencesManager preferencesManager, Map<String, ?> substitutions) {
		try {
			String code = step;
			HashMap<String, Object> logMap = new HashMap<String, Object>();
			if (substitutions != null) {
				for (Map.Entry<String, ?> entry : substitutions.entrySet()) {
					String value = entry.getValue() != null ? entry.getValue().toString() : "";
					code = code.replace(entry.getKey(), value);
					logMap.put(entry.getKey().replace("{", "").replace("}", ""), value);
				}
			}
			if (!logMap.containsKey("itinerary_id") && preferencesManager != null) {
				logMap.put("itinerary_id", preferencesManager.getItinerary());
			}
			logMap.put("step", code);
			LogUtils.addEventsToLogs(LocalyticsConstants.APP_SUMMARY_LOG, logMap, getClass().getSimpleName(), appRestoryedBySystem, context);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Tags the host screen of a fragment in Localytics: its screen name when it is one of the
	 * app's screens, else its class name. A screen restored by the system is not tagged again.
	 */
	public void handleLocalytics(FragmentActivity activity) {
		try {
			if (activity != null && !appRestoryedBySystem) {
				String screen = activity instanceof CleartripBaseActivity
						? ((CleartripBaseActivity) activity).getScreenName() : null;
				Localytics.tagScreen(screen != null ? screen : activity.getClass().getSimpleName());
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Looks up the user's last known position and hands it to the callback
	 * (onLocationFound(lat, lng)); without the location permission or a position it gets
	 * onLocationFail. The callback is let go (unBind) when this screen is destroyed.
	 */
	public void setLocationCallBack(final LocationCallBack callBack) {
		this.locationCallBack = callBack;
		if (callBack == null) {
			return;
		}
		if (!RuntimePermissionUtils.checkSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
				&& !RuntimePermissionUtils.checkSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			callBack.onLocationFail();
			return;
		}
		try {
			LocationServices.getFusedLocationProviderClient(this).getLastLocation()
					.addOnSuccessListener(this, location -> {
						if (locationCallBack != callBack) {
							return;
						}
						if (location != null) {
							callBack.onLocationFound(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
						} else {
							callBack.onLocationFail();
						}
					})
					.addOnFailureListener(this, e -> {
						if (locationCallBack == callBack) {
							callBack.onLocationFail();
						}
					});
		} catch (SecurityException e) {
			callBack.onLocationFail();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mHelper != null) {
			mHelper.onStop(this, getClass().getSimpleName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		self=null;
		if (locationCallBack != null) {
			locationCallBack.unBind();
			locationCallBack = null;
		}
		// Unbinds only if a subclass bound a service, and clears the field so the same connection
		// is not unbound twice.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
	}

}
