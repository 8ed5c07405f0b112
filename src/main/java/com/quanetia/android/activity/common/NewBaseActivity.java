package com.quanetia.android.activity.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.quanetia.android.R;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.CommonStoreData;
import com.quanetia.android.utils.GoogleConversionUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.RuntimePermissionUtils;
import com.quanetia.android.utils.UserProfileManager;

import java.util.HashMap;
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		self=null;
		// Unbinds only if a subclass bound a service, and clears the field so the same connection
		// is not unbound twice.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
			serviceConnection = null;
		}
	}

}
