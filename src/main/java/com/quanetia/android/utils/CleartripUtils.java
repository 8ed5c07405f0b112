package com.quanetia.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.utils.CleartripCookieUtils;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.common.FlightSinglePageItineraryActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.FlightsSearchResultsHandler;
import com.quanetia.android.listeners.OnPriceChangeListener;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.local.common.listener.IResponseListener;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.flights.ScheduleChange;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.trains.IRCTCSyncActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.model.users.Country;
import com.facebook.appevents.AppEventsLogger;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.SearchCriteria;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.listeners.UpiPaymentListener;
import com.quanetia.android.model.payment.UpiPaymentStatus;
import com.quanetia.android.network.CleartripHttpClientOkhttp;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.retrofit.RetrofitProvider;
import com.quanetia.android.utils.date.UrlExpiryChecker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("DefaultLocale")
public class CleartripUtils extends APIUtils {

	public static final int HOTEL_DETAILS_MAP_BASE_PADDING = 78;

	public static final String TAG = "CleartripUtils";
	/**
	 * Index 0 is January. February is fixed at 28 days.
	 */
	public static final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };
	public static Dialog dialog;
	public static final String MONTH_ARRAY[] = { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	public static ProgressDialog sProgressDialog;

	/** Android activity name of progress bar */
	private static String progressBarContextClassName;

	private static final String PROPERTY_APP_VERSION = "appVersion";

	private static int selectedCalendarDay;
	private static int selectedCalendarMonth;
	private static int selectedCalendarYear;
	private static int selectedMonth;

	private static int selectedYear;

	private static Toast toast = null;

	private static Dialog retryDialog = null;

	public static String destination = "";

	public static final String SPACE_CHAR = " ";

	public static String escapeCharForJson(String value) {
		String dataString = replaceStringInternal(value, "\"", "\\\"");
		dataString = replaceStringInternal(dataString, "\\\\", "\\\\");
		return dataString;
	}

	/**
	 * Turns each " into \". For example, a"b becomes a\"b.
	 */
	public static String escapeCharForJsonString(String value) {
		String dataString = replaceStringInternal(value, "\"", "\\\\\"");
		dataString = replaceStringInternal(dataString, "\\\\", "\\\\");
		return dataString;

	}

	/**
	 * @param data
	 * @param regex
	 * @param replaceType
	 * @return description: Replaces every match of the regex in the data;
	 *         empty data is returned unchanged.
	 */
	private static String replaceStringInternal(String data, String regex,
			String replaceType) {

		if (TextUtils.isEmpty(data)) {
			return data;
		}

		data = data.replaceAll(regex, replaceType);

		return data;

	}

	/**
	 * Returns true only on SUCCESS. Any other result returns false, whether or not a dialog was
	 * shown. The activity must be a FragmentActivity for the cast below.
	 */
	public static boolean showErrorDialogForGooglePlayServices(int requestCode,
			Activity activity) {

		int googlePlayServicesCheck = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(activity);
		switch (googlePlayServicesCheck) {
		case ConnectionResult.SUCCESS:
			return true;
		default:
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
					googlePlayServicesCheck, activity, 9000);
			if (dialog != null) {
				ErrorDialogFragment fragment = new ErrorDialogFragment();
				fragment.setDialog(dialog);
				fragment.show(((FragmentActivity) activity)
						.getSupportFragmentManager(), "Location Updates");
			}
			return false;
		}
	}

	/**
	 * Custom Fragment to wrap the Google Play services error dialogs.
	 */
	static public class ErrorDialogFragment extends DialogFragment {

		/**
		 * Global field to contain the error dialog
		 */
		private Dialog mDialog;

		/**
		 * Default constructor. Sets the dialog field to null
		 */
		public ErrorDialogFragment() {
			super();
			mDialog = null;
		}

		/**
		 * Set the dialog to display
		 * 
		 * @param dialog
		 *            An error dialog
		 */
		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		/*
		 * This method must return a Dialog to the DialogFragment.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return mDialog;
		}
	}

	/**
	 * Copies a map, converting each value to its string form. Returns null for
	 * a null map.
	 */

	public static HashMap<String, String> getCopyMap(
			HashMap<String, ?> copyData) {
		if (copyData == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			for (Map.Entry<String, ?> curr : copyData.entrySet()) {
				Object val = curr.getValue();
				String insertedVal = null;
				if (val != null) {
					insertedVal = val.toString();
					map.put(curr.getKey(), insertedVal);
				} else {
					map.put(curr.getKey(), insertedVal);
				}

			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return map;
	}

	/**
	 * Compares calendar day, month and year in the default time zone. Two nulls are equal; a
	 * single null is not.
	 */
	public static boolean isDateEqual(Date date1, Date date2) {

		if (date1 == null || date2 == null) {
			return date1 == null && date2 == null;
		}

		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		return (calendar1.get(Calendar.DATE) == calendar2.get(Calendar.DATE) && calendar1
				.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
				&& (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));

	}

	public static boolean isToday(Date date) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		Calendar todayCal = Calendar.getInstance();

		return (todayCal.get(Calendar.DATE) == cal.get(Calendar.DATE)
				&& todayCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && todayCal
				.get(Calendar.YEAR) == cal.get(Calendar.YEAR));
	}

	public static CharSequence getHeaderString(String direction,
			PreferencesManager mPreferencesManager) {

		SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();

		if (direction.equalsIgnoreCase("O")) {
			return searchCriteria.getFromHeader() + " - "
					+ searchCriteria.getToHeader();

		} else {
			return searchCriteria.getToHeader() + " - "
					+ searchCriteria.getFromHeader();
		}

	}

	public static CharSequence getHeaderString(String direction,
			PreferencesManager mPreferencesManager, SearchCriteria criteria) {

		// Only "O", in any case, keeps the from-to order. Every other direction reverses it.
		if (direction.equalsIgnoreCase("O")) {
			return criteria.getFromHeader() + " - " + criteria.getToHeader();

		} else {
			return criteria.getToHeader() + " - " + criteria.getFromHeader();
		}

	}

	public static CharSequence getHeaderCodeString(String direction,
			PreferencesManager mPreferencesManager) {

		SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();

		if (direction.equalsIgnoreCase("O")) {
			return searchCriteria.getFrom() + " \u2192 "
					+ searchCriteria.getTo();

		} else {
			return searchCriteria.getTo() + " \u2192 "
					+ searchCriteria.getFrom();
		}

	}

	/**
	 * Compares against midnight today, so any time earlier today still counts as not expired. A
	 * null date counts as expired.
	 */
	public static boolean isDateExpired(Date date) {

		if (date != null) {
			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(date);

			Calendar calendar = Calendar.getInstance();
			calendar.clear(Calendar.AM_PM);
			calendar.clear(Calendar.MILLISECOND);
			calendar.clear(Calendar.SECOND);
			calendar.clear(Calendar.MINUTE);
			calendar.clear(Calendar.HOUR_OF_DAY);
			calendar.clear(Calendar.HOUR);

			return dateCal.before(calendar);
		}
		return true;

	}

	/**
	 * This API is to look up the Error Message for the corresponding ErrorCode
	 * 
	 * @param context
	 * @param code
	 * @return string representing the error message
	 */
	public static String getErrorMessage(Context context, String code) {

		String errMessage = "";

		try {
			String errCode = null;

			JSONArray jsonArray = new JSONArray("");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				errCode = jsonObject.getString("ErrCode");
				if (errCode.equalsIgnoreCase(code)) {
					errMessage = jsonObject.getString("ErrMsg");
					break;
				}
			}

		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}
		return errMessage;
	}

	/**
	 * Removes the spaces from the input string, or replaces them with
	 * underscores
	 * 
	 * @param inputString
	 * @return
	 */
	public static String removeSpaces(String inputString, boolean replace) {
		// The \s check only decides whether to replace at all. Only the space character is
		// replaced, so tabs and other whitespace stay in place.
		if (!(inputString == null || inputString.length() == 0)) {
			Pattern pattern = Pattern.compile("\\s");
			Matcher matcher = pattern.matcher(inputString);
			boolean found = matcher.find();

			if (found) {
				if (replace)
					inputString = inputString.replaceAll(" ", "_");
				else
					inputString = inputString.replaceAll(" ", "");
			}
		}
		return inputString;
	}

	/**
	 * DecimalFormat rounds half-even, and the text is parsed back with the same locale-dependent
	 * pattern. For example, 2.125 gives 2.12. A parse failure returns 0.0.
	 */
	public static double RoundTo2Decimals(double val) {
		Double valNumber = 0.0;
		try {
			DecimalFormat df2 = new DecimalFormat("###.##");
			String dd = df2.format(val);

			DecimalFormat decimalFormat = new DecimalFormat("###.##");
			Number number = decimalFormat.parse(dd);
			valNumber = number.doubleValue();
		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}

		return valNumber;
	}

	/**
	 * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and -2.4 gives -2. Magnitudes beyond
	 * the int range saturate in the cast.
	 */
	public static int roundTo2Integer(double val) {
		double valToRound = Math.abs(val);
		int result = (int) valToRound;

		if (valToRound - result < 0.5) {
			if (val < 0) {
				return -result;

			}
			return result;

		} else {
			if (val < 0) {
				return -(result + 1);
			}
			return result + 1;

		}

	}

	/**
	 * Same approach with one decimal place: 0.25 gives 0.2 under half-even rounding.
	 */
	public static double RoundTo1Decimals(double val) {
		Double valNumber = 0.0;
		try {
			DecimalFormat df1 = new DecimalFormat("###.#");
			String dd = df1.format(val);

			DecimalFormat decimalFormat = new DecimalFormat("###.#");
			Number number = decimalFormat.parse(dd);
			valNumber = number.doubleValue();

		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}

		return valNumber;
	}

	/**
	 * This API is to get construct Travellers Display Name string from number
	 * of adults, children and infants 1. Adult, 2 Children and 0 Infant - Gives
	 * text 1 Adult, 2 Children 2. Adult, 2 Children and 3 Infants - Gives text
	 * 1 Adult, 2 Children, 3 Infants
	 * 
	 * @param adults
	 * @param children
	 * @param infants
	 * @return string representing the travellers combination
	 */
	public static String buildTravellerString(int adults, int children,
			int infants, Context context) {

		if (context == null) {
			context = CleartripApplication.getContext();
		}

		StringBuilder sb = new StringBuilder(String.valueOf(adults));

		if (adults > 1) {
			sb.append(context.getString(R.string._adults));
		} else {
			sb.append(context.getString(R.string._adult));
		}

		if (children > 0) {
			sb.append(", ");
			sb.append(children);
			if (children > 1) {
				sb.append(context.getString(R.string._children));
			} else {
				sb.append(context.getString(R.string._child));
			}
		}

		if (infants > 0) {
			sb.append(", ");
			sb.append(infants);
			if (infants > 1) {
				sb.append(context.getString(R.string._infants));
			} else {
				sb.append(context.getString(R.string._infant));
			}
		}

		return sb.toString();
	}

	/**
	 * This API is to get whether device has internet connection or not
	 * 
	 * @param context
	 * @return
	 */
	public static boolean CheckInternetConnection(Context context) {

		if (context != null) {
			ConnectivityManager ConnMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi = ConnMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = ConnMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if ((wifi != null && wifi.isConnected())) {
				return true;
			} else if ((mobile != null && mobile.isConnected())) {
				return true;
			} else {
				return false;
			}
		}

		return false;

	}

	/**
	 * This API is to make sure that all the passed edittext contain text or not
	 * 
	 * @param e
	 * @return true, if all the passed edittext are non-empty, otherwise returns
	 *         false
	 */
	public static boolean validate(EditText... e) {
		for (int i = 0; i < e.length; i++) {
			if (e[i].getText().toString().length() <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This API is to show a custom and precise toast
	 * 
	 * @param context
	 * @param stringId
	 */
	public static void showToast(Context context, int stringId) {
		showToast(context, context.getString(stringId), false);
	}

	public static void showToast(Context context, String message) {
		showToast(context, message, false);
	}

	/**
	 * A single static Toast is reused, so a new message replaces the one showing instead of
	 * queueing behind it. It is built from the application context so the static field never holds
	 * an Activity. The y offset is 170 px.
	 */
	public static void showToast(Context context, String message,
			boolean isLongDuration) {

		// Toasts are always created from the application context.
		if (context instanceof Activity) {
			context = context.getApplicationContext();
		}

		if (toast == null) {
			toast = new Toast(context);
		}

		if (isLongDuration) {
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 170);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.show_toast, null);
		toast.setView(toastView);
		TextView text = (TextView) toastView.findViewById(R.id.text);
		text.setText(message);
		toast.show();

	}

	/**
	 * converts dp to px (pixels)
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		// Uses the system display density and truncates the result: 1 dp at density 1.5 gives 1.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static void showToastInCenter(Context context, String message) {

		showToastInCenter(context, message, true);

	}

	public static void showToastInCenter(Context context, String message,
			boolean isLongDuration) {

		showToastMsg(context, message, isLongDuration, true, Gravity.CENTER,
				0, 0);

	}

	public static void showToastAtBottom(Context context, String message,
			boolean isLongDuration) {

		showToastMsg(context, message, isLongDuration, false, 0, 0, 0);

	}

	/**
	 * Unlike showToast, this creates a new Toast on every call, so messages queue. Without gravity
	 * set, the system default position applies. Failures are only logged.
	 */
	private static void showToastMsg(Context context, String message,
			boolean isLongDuration, boolean isGravitySet, int gravity,
			int xOffset, int yOffset) {

		try {
			if (context instanceof Activity) {
				context = context.getApplicationContext();
			}

			Toast toast = new Toast(context);

			if (isLongDuration) {
				toast.setDuration(Toast.LENGTH_LONG);
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
			}

			if (isGravitySet) {
				toast.setGravity(gravity, xOffset, yOffset);
			}

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflater.inflate(R.layout.show_toast, null);
			toast.setView(toastView);
			TextView text = (TextView) toastView.findViewById(R.id.text);
			text.setText(message);
			toast.show();
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * This API is to calculate the age of person as on specific date
	 * 
	 * @param yearOfBirth
	 * @param monthOfBirth
	 * @param dayOfBirth
	 * @param dateAsOn
	 * @return
	 */
	public static int calculateMyAge(int yearOfBirth, int monthOfBirth,
			int dayOfBirth, Date dateAsOn) {

		// DOB = year/month/day
		int age = 0;

		Calendar dob = new GregorianCalendar(yearOfBirth, monthOfBirth,
				dayOfBirth);

		Calendar doe = new GregorianCalendar(dateAsOn.getYear() + 1900,
				dateAsOn.getMonth() + 1, dateAsOn.getDate());
		age = doe.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		// If dob is greater than Doe then subtract 1 from age.
		int monthBasedAge = (dob.get(Calendar.MONTH) > doe.get(Calendar.MONTH) ? 1
				: 0);
		int dayBasedAge = (dob.get(Calendar.MONTH) == doe.get(Calendar.MONTH) && dob
				.get(Calendar.DATE) > doe.get(Calendar.DATE) ? 1 : 0);

		if (monthBasedAge != 0 || dayBasedAge != 0)
			age--;

		return age;
	}

	@SuppressLint("DefaultLocale")
	public static String getTransitDuration(String departDate,
			String departTime, String arriveDate, String arriveTime) {
		Date startDateTime = DateUtils.dateFromString(departDate + " "
				+ departTime);

		Date endDateTime = DateUtils.dateFromString(arriveDate + " "
				+ arriveTime);

		long diff = endDateTime.getTime() - startDateTime.getTime();

		return getTransitDuration(diff);

	}

	@SuppressLint("DefaultLocale")
	public static String getTransitDuration(long durM) {

		long durHour = 0;
		long durMins = 0;

		String duration = null;

		long diff = durM;

		diff = diff / (60 * 1000);

		if (diff > 60) {
			durHour = diff / 60;
			durMins = diff % 60;

			if (durMins > 0 && durHour > 0) {
				duration = durHour + "h " + durMins + "m";
			} else if (durHour == 0 && durMins > 0) {
				duration = durMins + "m";
			} else {
				duration = durHour + "h";
			}

		} else if (diff < 60) {
			durMins = diff;
			duration = durMins + "m";
		} else {
			duration = "1h";
		}

		return duration;

	}

	public static String checkErrorMsgInFailure(Context context, String result) {

		return checkErrorMsgInFailure(context, result, null);

	}

	/**
	 * Reads a failure payload and returns the text to show. As side effects it sets the
	 * price-change and schedule-change flags in PreferencesManager. Later blocks can overwrite the
	 * text set by earlier ones, so the order of the checks decides which message wins. If parsing
	 * throws at any step, the catch returns whatever text had been gathered up to that point.
	 */
	public static String checkErrorMsgInFailure(Context context, String result,
			String strApiName) {

		String error = "";
		try {
			JSONObject object = new JSONObject(result);

			if (object.has("failure")) {

				JSONObject failure = object.getJSONObject("failure");
				// An SDN error returns straight away, before any of the price or schedule flags
				// below are written.
				if (failure.has("sdnError") && failure.getBoolean("sdnError")) {
					return "SDN ERROR";
				}
				if (failure.has("status")) {
					error = failure.getString("status");
				} else {
					error = "";
				}

				if (error
						.equalsIgnoreCase("INVALID_MISSING_PARAMETERS")) {
					// the status is not returned when ErrMsg01 is missing
					error = "";
					// getString throws when ErrMsg01 is absent. The catch then returns the empty
					// text set just above.
					error = failure.getString("ErrMsg01");
				}

				else if (error
						.equalsIgnoreCase("FLIGHT_NOT_AVAILABLE")) {
					// the status is kept as the error
				}

				else if (failure.has("ErrMsg01")) {
					error = failure.getString("ErrMsg01");

					try {
						if ("PRICE_CHANGED".equalsIgnoreCase(error)) {

							PreferencesManager cachePrefs = PreferencesManager
									.instance();
							cachePrefs.setPriceChangeHappened(true);
							cachePrefs.setPriceChangeString(result);
						}

					} catch (Exception e1) {
						CleartripUtils.handleException(e1);
					}

				}

				else if (failure.has("failureType")) {
					String failureType = failure.getString("failureType");

					if (failureType != null) {
						if (failureType.equalsIgnoreCase("checkSavings")) {
							error = context
									.getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_);
						} else if (failureType
								.equalsIgnoreCase("hotelNotAvailable")) {
							error = context
									.getString(R.string.sorry_the_hotel_you_picked_is_no_longer_available_);
						} else if (failureType
								.equalsIgnoreCase("paymentAllowed")) {
							error = context
									.getString(R.string.invalid_card_details_);
						} else if (failureType
								.equalsIgnoreCase("unknownMissingResult")) {
							error = context
									.getString(R.string.payment_failed);
						} else {
							error = "";
						}
					} else {
						error = "";
					}

					if (failure.has("failureJson")) {

						JSONObject failureJson = failure
								.getJSONObject("failureJson");

						if (failureJson.has("details")) {
							JSONArray detailsArray = new JSONArray(
									failureJson.getString("details"));
							JSONObject detailObject;
							// The details value is a string that itself holds a JSON array, and
							// only its first entry is used. An empty array throws, and the mapped
							// failureType message is returned without anything appended.
							detailObject = detailsArray.getJSONObject(0); // first element

							error += detailObject.getString("message");

						} else {
							if (failureType != null
									&& failureType.equalsIgnoreCase("paymentAllowed")) {
								error = context
										.getString(R.string.invalid_card_details_);
							} else if (failureType != null) {
								error = context
										.getString(R.string.error_msg_beyond_home_screen);
							}
						}

					}

				} else if (failure.has("msg")) {
					error = failure.getString("msg");
				}

				// These flags are set whatever error text was chosen above, and the raw response
				// is stored so the price or schedule change can be read back later.
				if (failure.has("sc") || failure.has("pr")) {

					PreferencesManager cachePrefs = PreferencesManager
							.instance();

					if (failure.has("sc")) {
						cachePrefs.setScheduleChangeHappened(true);
						cachePrefs.setScheduleChangeString(result);
						cachePrefs.setScheduleChangeAccepted(false);
					}
					if (failure.has("pr")) {

						// The SEATSELL2 match is case-sensitive, while flt_payment is matched
						// ignoring case. Only flt_payment replaces the error text with
						// PRICE_CHANGED.
						if ("SEATSELL2".equals(strApiName)) {
							cachePrefs.setPriceChangeHappenedSeatSell2(true);
						} else if ("flt_payment".equalsIgnoreCase(strApiName)) {

							error = "PRICE_CHANGED";
							cachePrefs.setPriceChangeHappened(true);

						} else {
							cachePrefs.setPriceChangeHappened(true);

						}

						cachePrefs.setPriceChangeString(result);

					}
				}
			}

			if (object.has("success")) {
				JSONObject successObj = object.getJSONObject("success");

				if (successObj.has("failure")) {

					JSONObject failure = successObj.getJSONObject("failure");
					if (failure.has("sc")) {
						PreferencesManager cachePrefs = PreferencesManager
								.instance();
						cachePrefs.setScheduleChangeHappened(true);
						cachePrefs.setScheduleChangeString(result);
						cachePrefs.setScheduleChangeAccepted(false);
					}

					if (failure.has("pr")) {

						PreferencesManager cachePrefs = PreferencesManager
								.instance();

						if ("SEATSELL2".equals(strApiName)) {
							cachePrefs.setPriceChangeHappenedSeatSell2(true);
						} else if ("flt_payment".equalsIgnoreCase(strApiName)) {

							error = "PRICE_CHANGED";
							cachePrefs.setPriceChangeHappened(true);

						} else {
							cachePrefs.setPriceChangeHappened(true);

						}
						// Only the success branch resets the accepted flag for a price change. The
						// failure branch above leaves it untouched.
						cachePrefs.setPriceChangeAccepted(false);
						cachePrefs.setPriceChangeString(result);
					}
				}

			}

			if (object.has("error")) {
				JSONObject errorObj = object.getJSONObject("error");
				if (errorObj.has("failure")) {
					JSONObject failureObj = errorObj.getJSONObject("failure");

					if (failureObj.has("status")
							&& "PREPAYMENT_FAILED"
									.equalsIgnoreCase(failureObj.getString("status"))) {
						error = "FLIGHT_NOT_AVAILABLE";
					}

					if (failureObj.has("failureJson")) {
						JSONObject failureJson = failureObj.getJSONObject("failureJson");
						if (failureJson.has("status")
								&& "PREPAYMENT_FAILED"
										.equalsIgnoreCase(failureJson
												.getString("status"))) {
							error = "FLIGHT_NOT_AVAILABLE";
						}

						if (failureJson.has("failure")) {
							JSONObject innerFailure = failureJson.getJSONObject("failure");
							// getString never returns null for a key that is present, so the mere
							// presence of pr or sc selects FLIGHT_NOT_AVAILABLE.
							if (innerFailure.has("pr")
									&& innerFailure.getString("pr") != null) {
								error = "FLIGHT_NOT_AVAILABLE";
							}

							if (innerFailure.has("sc")
									&& innerFailure.getString("sc") != null) {
								error = "FLIGHT_NOT_AVAILABLE";
							}

						}
						if (failureJson.has("details")) {
							// failureType is read from the outer failure object, not from
							// failureJson. If it is absent, getString throws and the catch returns
							// the text gathered so far.
							String failureType = failureObj.getString("failureType");
							if ("checkSavings".equalsIgnoreCase(failureType)) {
								error = context
										.getString(R.string.sorry_the_coupon_code_you_entered_didn_t_work_);
							}

						}

					}
				}
			}

		} catch (Exception e) {
			Timber.e("apiCall " + strApiName, "response " + result);
			CleartripUtils.handleException(e);
			return error;
		}
		return error;
	}

	/**
	 * Parses the text produced by getTransitDuration: "2h 15m" gives 135, "2h" gives 120 and "45m"
	 * gives 45. Each part must end in its unit letter, otherwise parseLong throws.
	 */
	public static long getDurationInMins(String duration) {
		if (duration.contains("h") && duration.contains("m")) {
			String[] array = duration.split("\\s+");

			return Long.parseLong(array[0].substring(0, array[0].length() - 1)) * 60
					+ Long.parseLong(array[1].substring(0, array[1].length() - 1));
		} else if (duration.contains("h")) {
			return Long.parseLong(duration.substring(0, duration.length() - 1)) * 60;
		} else {
			return Long.parseLong(duration.substring(0, duration.length() - 1));
		}
	}

	/**
	 * Returns the first element of the top-level "error" array. If the top level is not an object,
	 * or the array is absent, the result is "".
	 */
	public static String checkErrorMsg(String result) {

		String error = "";
		try {
			if (new JSONTokener(result).nextValue() instanceof JSONObject) {
				JSONObject object = new JSONObject(result);
				JSONArray jsonarray = object.getJSONArray("error");
				error = jsonarray.get(0).toString();
			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
		}

		return error;
	}

	public static String getAirlineName(String baseUrl) {
		if (baseUrl.contains("-"))
			baseUrl = baseUrl.replace("-", "_");
		baseUrl = "a" + baseUrl;
		return baseUrl.toLowerCase();
	}

	public static String getDomain() {
		String domain = getDynamicUrl(PreferencesManager.instance()
				.getCountryPreference());
		return TextUtils.isEmpty(domain) ? "www.travelbooking.example" : domain;
	}

	/** Whether the address is a page of the app's own site whose path holds the word, not any address that merely contains it. */
	public static boolean isSitePage(String url, String word) {
		Uri uri = Uri.parse(url);
		return Uri.parse("https://" + getDomain()).getHost().equalsIgnoreCase(uri.getHost())
				&& uri.getPath() != null && uri.getPath().contains(word);
	}

	public static String getUrlAppendingDomain(Context context, String urlApi) {
		String url = getDynamicUrl(PreferencesManager.instance()
				.getCountryPreference());
		String newUrl = "https://";
		url = "".equalsIgnoreCase(url) ? "www.travelbooking.example" : url ;
		newUrl = newUrl + url + urlApi + "?src=androidApp";
		return newUrl;
	}

	/**
	 * Every call rewrites the three NetworkConstants host fields, so getDomain and
	 * getUrlAppendingDomain reset them as a side effect.
	 */
	public static String getDynamicUrl(String ct) {
		// The host is a setting (system property app.domain), so that a local server can stand in.
		String host = System.getProperty("app.domain", "www.travelbooking.example");
		NetworkConstants.ORIGIN_URL = "https://" + host;
		NetworkConstants.COOKIE_DOMAIN= "." + host.replaceFirst("^www\\.", "").replaceFirst(":\\d+$", "");
		NetworkConstants.BASE_URL = host;
		return host;
	}

	public static double getDistanceFrom2LatLng(double latitude,
			double longitude, double endLatitude, double endLongitude) {

		// Distance in metres, held as a float.
		float[] results = new float[1]; // receives the distance in metres
		Location.distanceBetween(latitude, longitude, endLatitude, endLongitude,
				results);

		return results[0];

	}

	public static boolean isExtraInformationRequired(
			PreferencesManager mPreferencesManager) {
		boolean isRequired = false;

		SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
		if (criteria.isInternational()) {

			// Each flag must equal the exact string "true", so "TRUE" does not count.
			if (mPreferencesManager.getIsDobRequired().equals("true")
					|| mPreferencesManager.getIsPassportExpiryDateRequired()
							.equals("true")
					|| mPreferencesManager.getIsPassportRequired().equals(
							"true")
					|| mPreferencesManager.getIsPassportIssuingCountryRequired()
							.equals("true")
					|| mPreferencesManager.getIsVisaRequired().equals("true")) {

				isRequired = true;
			}
		}

		return isRequired;

	}

	/**
	 * Any text containing the substring "null" anywhere becomes "-", as do null and empty text.
	 */
	public static String tripDetailsNullCheck(String text) {
		if (text == null || text.contains("null") || !(text.length() > 0)) {
			text = "-";
		}
		return text;
	}

	public static void setSpinnerSelectedValue(String strValue, Spinner spinner) {

		try {
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner
					.getAdapter();
			int spinnerPosition = adapter.getPosition(strValue);
			// set the default according to value
			spinner.setSelection(spinnerPosition, false);
		} catch (Exception e) {
			handleException(e);
		}

	}

	/**
	 * With clearTop, the source activity is also finished after the new one starts.
	 */
	public static void goToActivity(Activity activityFrom,
			Class<?> classTo, boolean clearTop) {

		// Clear Stack and close current activity

		Intent intent = new Intent(activityFrom, classTo);
		if (clearTop) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		activityFrom.startActivity(intent);

		if (clearTop) {
			activityFrom.finish();
		}
	}

	/**
	 * Adds 0.5 before rounding. For example, 10 dp at density 1.5 gives round(15.5) = 16.
	 */
	public static int getPixels(int i) {
		// Convert the dps to pixels, based on density scale
		Context curActivity = CleartripApplication.getContext();

		return Math.round(i
				* curActivity.getResources().getDisplayMetrics().density + 0.5f);

	}

	/**
	 * Logs the text, then records a fresh exception so the report carries this call's stack.
	 */
	public static void tripListNonFatalIssue(String errString) {
		RuntimeException tripListException = new RuntimeException();
		Timber.e("res",errString);
		handleException(tripListException);
	}

	public static void logToBugReporter(String key, String response) {
		Timber.e(key, response);
	}

	public static void dummyNonFatalToGetAPILogs(String errString) {
		RuntimeException tripListException = new RuntimeException();
		Timber.e("res",errString);
		handleException(tripListException);
	}

	public static void trackAccountNonFatalIssues(String errString) {
		RuntimeException tripAccountsException = new RuntimeException();
		Timber.e("res",errString);
		handleException(tripAccountsException);
	}

	public static void trackNonFatalIssues(String errString) {
		RuntimeException trackNonfFatalIssues = new RuntimeException();
		Timber.e("res",errString);
		handleException(trackNonfFatalIssues);
	}
	
	public static void trackZeroPriceFlights(String errString) {
		RuntimeException zeroPriceFlightsException = new RuntimeException();
		Timber.e("res",errString);
		handleException(zeroPriceFlightsException);
	}

	public static void apiFailuresLogs(String errString) {
		RuntimeException apiFailuresException = new RuntimeException();
		Timber.e("res",errString);
		handleException(apiFailuresException);
	}

	public static void handleException(Throwable e) {
		Timber.e(e);
	}

	/**
	 * Every message logged through this overload goes under the tag "message".
	 */
	public static void handleException(Throwable e, String message) {
		handleException(e, "message", message);
	}

	public static void handleException(Throwable e, String messageTag, String message) {
		Timber.tag(messageTag).e(e, message);
	}

	public static String getDeviceToken() {
		return PreferencesManager.instance().getDeviceToken();
	}
	
	/**
	 * Accepts object or array text only. A bare scalar such as 42 fails.
	 */
	public static boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
            	new JSONArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

	public static final Map<String, String> getDeepLinkParams(String deepLink) {
		Map<String, String> queryMap = new HashMap<String, String>();

		if (!TextUtils.isEmpty(deepLink)) {
			String deeplinkParams[] = deepLink.split("\\?");

			if (deeplinkParams.length > 1 && !TextUtils.isEmpty(deeplinkParams[1])) {
				deeplinkParams = deeplinkParams[1].split("\\&");

				if (deeplinkParams.length > 0) {
					for (String deeplinkParam : deeplinkParams) {
						int mid = deeplinkParam.indexOf("=");

						if (mid > 0) {
							String key = deeplinkParam.substring(0, mid);
							mid += 1;
							try {
								String value = URLDecoder.decode(deeplinkParam.substring(mid), "UTF-8");
								queryMap.put(key, value);
							} catch (UnsupportedEncodingException e) {
								CleartripUtils.handleException(e);
							}

						}
					}
				}

			}
		}

		return queryMap;
	}

	public static final Map<String, String> getDeeplinkTtdParams(String deepLink) {

		Map<String, String> queryMap = null;
		try {
			queryMap = getDeepLinkParams(deepLink);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return queryMap;
	}

	public static final Map<String, String> getDeeplinkStoryParams(String deepLink) {

		Map<String, String> queryMap = null;
		try {
			queryMap = getDeepLinkParams(deepLink);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return queryMap;
	}

	/**
	 * Returns null when the query is non-empty but lacks either from or to. An empty query comes
	 * back as an empty map, so callers must handle both cases. When both keys are present, any
	 * missing search fields are filled with defaults.
	 */
	public static final Map<String, String> getDeepLinkFlightsSearchParams(String flightSearchDeepLink) {
		Map<String, String> queryMap = null;

		try {
			queryMap = getDeepLinkParams(flightSearchDeepLink);

			if (queryMap != null && queryMap.size() > 0) {
				if (queryMap.containsKey("from") && queryMap.containsKey("to")) {
					if (!queryMap.containsKey("from_header")) {
						queryMap.put("from_header", queryMap.get("from"));
					}

					if (!queryMap.containsKey("to_header")) {
						queryMap.put("to_header", queryMap.get("to"));
					}

					if (!queryMap.containsKey("adults")) {
						queryMap.put("adults", "1");
					}

					if (!queryMap.containsKey("childs")) {
						queryMap.put("childs", "0");
					}

					if (!queryMap.containsKey("infants")) {
						queryMap.put("infants", "0");
					}

					if (!queryMap.containsKey("depart_date")) {
						queryMap.put(
								"depart_date",
								DateUtils.ddMMyyyySlashSeparated.format(new Date()));
					}
					else {
						// A depart_date that does not parse as ddMMyyyySlashSeparated is replaced
						// with today's date.
						try {
							DateUtils.ddMMyyyySlashSeparated.parse(queryMap.get("depart_date"));
						} catch (Exception e) {
							queryMap.put(
									"depart_date",
									DateUtils.ddMMyyyySlashSeparated.format(new Date()));
						}
					}

					if (!queryMap.containsKey("class") || (queryMap.containsKey("class") && CleartripStringUtils.isNullOrEmpty
							(queryMap.get("class")))) {
						queryMap.put(
								"class",
								"Economy");
					}


					// rnd_one is R whenever return_date is present, even if its value is empty,
					// and O otherwise.
					if (queryMap.containsKey("return_date")) {
						queryMap.put(
								"rnd_one",
								"R");
					}
					else {
						queryMap.put(
								"rnd_one",
								"O");
					}
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return queryMap;
	}

	public static HashMap<String, String> getDeepLinkLocalyticsSourceAttribute(Uri deepLinkUri, String checkForCTScheme) {
		HashMap<String, String> sourceAttribute = null;

		if (deepLinkUri != null) {
			String scheme = deepLinkUri.toString();

			if (!TextUtils.isEmpty(scheme)) {
				// The scheme text may appear anywhere in the URI, not only at its start. Without a
				// match the result is null.
				boolean isDeepLink = scheme.contains(checkForCTScheme);

				if (isDeepLink) {
					sourceAttribute = new HashMap<String, String>();
					sourceAttribute.put("dl", "deep_link");
				}
			}
		}

		return sourceAttribute;
	}

	public static ArrayMap<String, Object> getDeepLinkLocalyticsSourceAttributeArrayMap(Uri deepLinkUri, String
			checkForCTScheme) {
		ArrayMap<String, Object> sourceAttribute = null;

		if (deepLinkUri != null) {
			String scheme = deepLinkUri.toString();

			if (!TextUtils.isEmpty(scheme)) {
				boolean isDeepLink = scheme.contains(checkForCTScheme);

				if (isDeepLink) {
					sourceAttribute = new ArrayMap<String, Object>();
					sourceAttribute.put("dl", "deep_link");
				}
			}
		}

		return sourceAttribute;
	}

	private static String getCurrencyJSONDateURL() {
		return DateUtils.yyyyMMdd.format(new Date());
	}

	/**
	 * Builds the payment summary. walletAmount is parsed as the discount and falls back to 0 when
	 * it does not parse. Differences under 1 count as nothing left to pay. For example, total
	 * 1000, discount 200 and walletAmountDouble 800 leaves 0, which gives the
	 * wallet-and-touchpoints text.
	 */
	public static String getConfirmationADCB(String walletAmount, Context context, double walletAmountDouble,
	                                         double totalAmountDouble) {
		double discount = 0.0d;

		try {
			discount = Double.parseDouble(walletAmount);
		} catch (Exception e) {
			Timber.e(e);
		}
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

		if (discount > 0d) {

			// adcb payment & wallet

			if ((totalAmountDouble - discount) >= 1d) {

				spanBuilder.append(context
						.getString(R.string.paid_via_wallet));

				if ((totalAmountDouble - walletAmountDouble - discount) < 1d) {

					spanBuilder.append(context
							.getString(R.string.and_adcb_touchpoints));

				} else {
					spanBuilder.append(", ");

					spanBuilder.append(context
							.getString(R.string.adcb_touchpoints)
							+ context.getString(R.string.and_card));
				}

			} else {
				spanBuilder.append(context
						.getString(R.string.paid_via_cleartrip_wallet));
			}

		} else {

			if ((totalAmountDouble - walletAmountDouble) >= 1d) {

				spanBuilder.append(context
						.getString(R.string.paid_via_adcb_touch));
				spanBuilder.append(context.getString(R.string.and_card));

			} else {
				spanBuilder.append(context
						.getString(R.string.paid_using_adcb_touchpoints));
			}

		}

		return spanBuilder.toString();
	}

	public static String getDisplayMetric(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// Densities not listed here fall back to "1X".
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			return "1.5X";
		case DisplayMetrics.DENSITY_LOW:
			return "1X";

		case DisplayMetrics.DENSITY_MEDIUM:
			return "1X";

		case DisplayMetrics.DENSITY_XHIGH:
			return "2X";

		case DisplayMetrics.DENSITY_XXHIGH:
			return "2X";

		default:
			return "1X";
		}
	}

	public static boolean isDebugBuild() {
		Context context = CleartripApplication.getContext();
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}

	/**
	 * The default separator is the regex "&|=". Keys and values therefore alternate in a single
	 * token list, and one missing value shifts every later pair. For example, "a=1&b&c=3" gives
	 * {a=1, b=c}, and the trailing 3 is dropped. A custom separator is treated as a regex too.
	 */
	public static Map<String, String> splitToMap(String source, String
			entriesSeparator) {
		String[] splitArray = source.split(entriesSeparator == null ? "&|=" : entriesSeparator);
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < splitArray.length - 1; i += 2)
			map.put(splitArray[i], splitArray[i + 1]);
		return map;
	}
	
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the manufacturer when the model already starts with it. The check is
		// case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static void openGoogleDirectionsApp(Context context, String latt, String longt) {
		try {
			Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latt + "," + longt + "&mode=d");
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			context.startActivity(mapIntent);
		} catch (Exception e) {
			Toast.makeText(context, "Sorry,google navigation not available", Toast.LENGTH_SHORT).show();
		}
	}

	public static void logKeysToBugReporter(HashMap<String,String> dataToLogToBR) {

		if (dataToLogToBR!=null && !dataToLogToBR.isEmpty()) {
			for (Map.Entry<String,String> entry :dataToLogToBR.entrySet()) {
				Timber.e(entry .getKey(),entry.getValue());

			}

		}
	}

	public static void showEmailSentDiaolg(Activity context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.TransperentDialog);
		builder.setCancelable(true);

		LayoutInflater inflater = context.getLayoutInflater();

		builder.setView(inflater.inflate(R.layout.dialog_email_confirmation,
				null));

		AlertDialog alertdialog = builder.create();
		alertdialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = alertdialog.getWindow().getAttributes();
		lp.dimAmount = 0.6f;

		alertdialog.getWindow().setAttributes(lp);
		alertdialog.show();
	}
	
	/**
	 * The client must connect before start is called. In the matching end method, end runs before
	 * disconnect.
	 */
	public static void commonAppIndexingonStart(GoogleApiClient CT_Client,
			String cardTitle, Uri url) {
		CT_Client.connect();
		Action action = Action.newAction(Action.TYPE_VIEW,
				cardTitle,
				null, url);
		AppIndex.AppIndexApi.start(CT_Client, action);
	}

	public static void commonAppIndexingonEnd(GoogleApiClient CT_Client,
			String cardTitle, Uri url) {
		Action action = Action.newAction(Action.TYPE_VIEW,
				cardTitle,
				null, url);
		AppIndex.AppIndexApi.end(CT_Client, action);
		CT_Client.disconnect();

	}

	/**
	 * Turns a millisecond gap into a reported load time in seconds. The gap is rounded up to the
	 * next multiple of 5 ms, and a value that is already a multiple still gains 5. It is then
	 * clamped to the range 1.0 to 21.0, and rounded up to a quarter second. For
	 * example, 2300 ms becomes 2305 ms, then 2.305 s, then ceil(9.22) / 4 = 2.5. A 61000 ms gap
	 * reports 21.0. A negative gap ends below 1 and reports 1.0.
	 */
	public static float getTimeDiffInSec(long formhandlerStart,
			long formhandlerEnd) {
		if (formhandlerEnd == formhandlerStart)
			return 0.0f;
		float time = 0;
		try {
			long difference = (formhandlerEnd - formhandlerStart);
			// The cast to int keeps only the low 32 bits, so gaps beyond the int range no longer
			// follow the example above.
			int diffInt = (int) difference;
			int diffIntRounded = 5 * ((diffInt / 5) + 1);
			time = diffIntRounded / 1000.0f;
		} catch (Exception e) {
			Timber.e("url",formhandlerStart + "::" + formhandlerEnd);
			handleException(e);
		}
		// If load time is at most 1 second, send 1.0 seconds

		if (time <= 1)
			return 1.0f;

		// If load time is greater than 20 seconds, send 21.0 seconds
		if (time > 20)
			return 21.0f;

		// round up to a quarter second
		return (float) (Math.ceil(time * 4) / 4d);
	}

	public static float getScreenHeight(Activity context) {
		return getFractionOfScreenHeight(context, 1.0f);
	}

	public static float getFractionOfScreenHeight(Activity context,
			float fraction) {
		try {
			return fraction
					* context.getWindowManager().getDefaultDisplay()
							.getHeight();
		} catch (Exception e) {
			handleException(e);
		}
		return 0.0f;
	}

	public static ArrayList<String> getSortedCountryList(
			ArrayList<String> countriesArray) {

		// Sorts a copy in natural, case-sensitive order and leaves the input untouched.
		ArrayList<String> list = new ArrayList<String>(countriesArray);
		Collections.sort(list);

		return list;

	}

	/**
	 * Any exception counts as the file being absent.
	 */
	public static boolean fileExist(Context context, String fname) {
		boolean fileExist = false;
		try {
			File file = context.getFileStreamPath(fname);
			if (file != null && file.exists())
				fileExist = true;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return fileExist;
	}

	/**
	 * Reads fields from path segments, counting from zero. Segment 1 is the city, with "-"
	 * replaced by the literal text "%20". With more than three segments, 2 is the type and 3 the
	 * name. Otherwise the type is "activities" and the name is segment 2 when it exists. For
	 * example, "/t/new-delhi/abc" gives city "new%20delhi", type "activities" and name "abc".
	 */
	public static Map<String, String> getDeeplinkUrlPath(String deepLink) {

		Map<String, String> queryMap = new HashMap<String, String>();
		try {
			Uri uri = Uri.parse(deepLink);
			List<String> segments = uri.getPathSegments();

			if (segments != null) {
				if (segments.size() > 1) {
					String strCity = segments.get(1);

					if (!TextUtils.isEmpty(strCity) && strCity.contains("-")) {
						strCity = strCity.replace("-", "%20");
					}

					queryMap.put("city", strCity);
				}

				if (segments.size() > 3) {
					if (segments.size() > 2) {
						queryMap.put("type", segments.get(2));
					}

					if (segments.size() > 3) {
						queryMap.put("name", segments.get(3));
					}
				}

				else {
					queryMap.put("type", "activities");

					if (segments.size() > 2) {
						queryMap.put("name", segments.get(2));
					}
				}

			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return queryMap;
	}

	public static long getPageLoadTimeInSeconds(long startedOn) {
		long page_load_time = -1;
		try {
			long endedOn = System.currentTimeMillis();
			double requestTimeInMilliSec = (endedOn - startedOn);
			// Truncates to whole seconds: 1999 ms gives 1. The result is -1 only if the
			// calculation throws.
			page_load_time = (long) requestTimeInMilliSec / 1000;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return page_load_time;
	}

	public static void trackInsuranceNonFatalIssues(String errString) {
		RuntimeException trackInsuranceFatalIssues = new RuntimeException();
		Timber.e("res",errString);
		handleException(trackInsuranceFatalIssues);
	}

	/**
	 * Returns null when the file cannot be opened or decoded.
	 */
	public static Bitmap createBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		try (FileInputStream fileIn = context.openFileInput(fileName)) {
			bitmap = BitmapFactory.decodeStream(fileIn);
		} catch (Exception e) {
			Log.e("ERRR", e.toString());
		}
		return bitmap;
	}
	
	/**
	 * Moves the part from index 6 onward in front of the first two characters. For example,
	 * "08/15/2031" gives "203108". Input shorter than six characters is caught and gives "".
	 */
	public static String formatExpiryDate(String expDt) {
		String formatedExdate = "";
		try {
			formatedExdate = expDt.substring(6);
			formatedExdate += expDt.substring(0, 2);
		} catch(Exception e) {
			Timber.e(e, "formatExpiryDate "+expDt);
		}
		return formatedExdate;
	}
	
	/**
	 * Matches 15 uppercase characters, with Z at position 14. The match covers the whole string.
	 * Lowercase letters and surrounding spaces fail.
	 */
	public final static String gstinMatcher = "\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}";
	
	public static boolean checkGstInValid (String gstInCode) {
		return Pattern.matches(gstinMatcher, gstInCode);
	}

	/**
	 * Nested objects are flattened into the same map and their parent key is dropped. An inner key
	 * with the same name as another key overwrites it, in the order the keys are iterated. A key
	 * whose read throws is skipped.
	 */
	public static HashMap<String, Object> convertJSONObjectToHashMap(JSONObject jsonObject){
		HashMap<String, Object> hashMap = new HashMap<>();
		Iterator<String> iterator = jsonObject.keys();
		while(iterator.hasNext()){
			try {
				String key = iterator.next();
				Object value = jsonObject.get(key);
				if(value instanceof JSONObject){
					hashMap.putAll(convertJSONObjectToHashMap((JSONObject) value));
				}else{
					hashMap.put(key, jsonObject.get(key));
				}
			}catch (Throwable t) {
				continue;
			}
		}
		return hashMap;
	}

	/**
	 * Values are dispatched on their runtime class name. A type not listed here is stored as its
	 * class name instead of its value. Every element of an array must be an object. Any other
	 * element throws, which stops the whole walk and returns the bundle as filled so far.
	 */
	public static Bundle convertJsonToBundle(JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		try {
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				Object value = jsonObject.get(key);
				String type = value.getClass().getSimpleName();
				switch (type) {
					case "String":
						bundle.putString(key, (String) value);
						break;
					case "Integer":
						bundle.putInt(key, (Integer) value);
						break;
					case "Long":
						bundle.putLong(key, (Long) value);
						break;
					case "Boolean":
						bundle.putBoolean(key, (Boolean) value);
						break;
					case "JSONObject":
						bundle.putBundle(key, convertJsonToBundle((JSONObject)value));
						break;
					case "Float":
						bundle.putFloat(key, (Float) value);
						break;
					case "Double":
						bundle.putDouble(key, (Double) value);
						break;
					case "JSONArray":
						JSONArray array = (JSONArray)value;
						Bundle[] bundles = new Bundle[array.length()];
						for (int i = 0; i < array.length(); ++i) {
							bundles[i] = convertJsonToBundle(array.getJSONObject(i));
						}
						bundle.putParcelableArray(key, bundles);
						break;
					default:
						bundle.putString(key, value.getClass().getSimpleName());
						break;

				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

		return bundle;
	}

	/**
	 * Whole days, truncated toward zero: 47 hours gives 1. The result is negative when now is
	 * before past, and 0 if either date is null.
	 */
	public static long getDateDiff(Date past, Date now) {
		try {
			long diff = now.getTime() - past.getTime();
			return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static  void clearUserInfoFromProfileMgr() {
		Map<String, String> pwaDataMap = new HashMap<>();
		pwaDataMap.put("platform", "Android");
		pwaDataMap.put("action", "clearUserInfoFromProfileMgr");

		UserProfileManager userProfileManager = UserProfileManager.getInstance();
		userProfileManager.setUserJson(null);
		PreferencesManager.instance().setUserTripsData("");
		PreferencesManager.instance().setTripsDetailsData("");
		PreferencesManager.instance().setTripsDetailsHash("");
		PreferencesManager.instance().setTripHash("");
		PreferencesManager.instance().setUserLoggedStatus(false);
		PreferencesManager.instance().setUserHasWallet("");
		CleartripCookieUtils.clearUserCookie(false);
		CleartripHttpClientOkhttp.clearHttpClient();

	}


	/**
	 * The listener hears back only when status and redirect URL are both present. A reply with a
	 * missing body or field triggers neither callback.
	 */
	public static void getConfirmationPageUrl(final UpiPaymentListener listener) {
			Call<UpiPaymentStatus> request = RetrofitProvider.getCtServiceProvider().getPwaPaymentService().checkPaymentStatus();
			request.enqueue(new Callback<UpiPaymentStatus>() {
				@Override
				public void onResponse(Call<UpiPaymentStatus> call, Response<UpiPaymentStatus> response) {
					UpiPaymentStatus upiPaymentStatus = response.body();
					if(upiPaymentStatus != null && upiPaymentStatus.getStatus() != null &&
							upiPaymentStatus.getRedirectionInfo() != null && upiPaymentStatus.getRedirectionInfo().getUrl()!= null) {
						listener.onSuccess(upiPaymentStatus.getStatus(),upiPaymentStatus.getRedirectionInfo().getUrl());
					}
				}

				@Override
				public void onFailure(Call<UpiPaymentStatus> call, Throwable t) {
					// Passes the call's text rather than the throwable's message.
					listener.onFailure(call.toString());
				}
			});

	}
    /**
     * Builds the cached map on first use. Keys missing from it fall through to getUrlPath, which
     * deserializes the config resource again on every call.
     */
    public static String getUrlPathNew(String apiKey){
	
		if(AssetStoreData.apiConfigToURL == null){
            LoadUrls.buildUrlMap();
        }
		
        if(AssetStoreData.apiConfigToURL != null && AssetStoreData.apiConfigToURL.containsKey(apiKey)){
            return AssetStoreData.apiConfigToURL.get(apiKey);
        }
        return getUrlPath(apiKey);
    }

	/**
	 *
	 * @param apiKey
	 * @return string representing the base Url
	 *
	 * 1. Reads the api config resource.
	 * 2. Gets the HashMap of [K,V] = [apiConfig,Url] from it.
	 * 3. Falls back to the bundled config when the key is missing.
	 * 4. Retrieve the value against the given apiConfig
	 */
	@SuppressWarnings("unchecked")
	public static String getUrlPath(final String apiKey) {
		String responseString = ResourceUtils.getAppResourceApiConfig(false);

		Type apiConfigToUrlHash = new TypeToken<Map<String, String>>(){}.getType();
		Map<String, String> urlPathMap = (Map<String, String>) CleartripSerializer.deserialize(responseString, apiConfigToUrlHash, "getUrlPath");

		// Falls back when the first config lacks the key. The propertyUpdatedDate expiry entry is
		// unregistered whenever this fallback runs. If neither config has the key, the result is
		// null.
		if (urlPathMap == null || !urlPathMap.containsKey(apiKey)) {
			responseString = ResourceUtils.getAppResourceApiConfig(true);
			urlPathMap = (Map<String, String>) CleartripSerializer.deserialize(responseString, apiConfigToUrlHash, "getUrlPathAssets");
			UrlExpiryChecker.unRegister(CleartripApplication.getContext(), "propertyUpdatedDate");
		}

		if (urlPathMap != null && urlPathMap.containsKey(apiKey)) {
			return urlPathMap.get(apiKey);
		}

		return null;
	}

	/**
	 * Returns an empty string when no countries are loaded, so that getCommDomain falls back to
	 * its default host.
	 */
	public static String getDynamicCommUrl(String ct) {
		if (commonStoreData.countryObject.size() > 0) {
			return commonStoreData.countryObject.get(ct).getCommdomain();
		}
		return "";
	}


	private static StoreData storeData= StoreData.getInstance();

	public static String getCommDomain(){
		String cmmDomain = CleartripUtils.getDynamicCommUrl(PreferencesManager.instance().getCountryPreference());
		String usedCommDomain = TextUtils.isEmpty(cmmDomain) ? "communication.travelbooking.example" : cmmDomain;
		return usedCommDomain;
	}

	private static CommonStoreData commonStoreData = CommonStoreData.getInstance();
	/**
	 * This is method builds the api url. This url is used to send Http Request to Server
	 * This will fetches and build url as per given api config with all required properties
	 *
	 * @param apiKey
	 * @return url
	 */
	public static String buildUrl(String apiKey) {

		final PreferencesManager preferencesManager = PreferencesManager.instance();

		final String domain = getDomain();

		final StringBuilder strBuilder = new StringBuilder();
		final String urlPath = CleartripUtils.getUrlPathNew(apiKey);
		strBuilder.append(!TextUtils.isEmpty(urlPath) ? urlPath.replace("{domain}", domain)
				.replace("{gql_domain}", FirebaseRemoteConfigUtil.instance().getDomainForGql())
				.replace("{comm_domain}", getCommDomain()) : urlPath);

		if (apiKey.equals("flt_seat_sell2")
				|| apiKey.equals("flt_pre_payment")
				|| apiKey.equals("flt_check_savings")
				|| apiKey.equals("flt_multi_seatsell2")
				|| apiKey.equals("flt_multi_prepayment")
				|| apiKey.equals("flt_otp_gateway")
				|| apiKey.equals("flt_otp_process")
				|| apiKey.equals("flt_otp_resend")
				|| apiKey.equals("htl_otp_gateway")
				|| apiKey.equals("htl_otp_process")
				|| apiKey.equals("htl_otp_resend")

				){
			return strBuilder.toString().replace("{itinerary_id}", preferencesManager.getItinerary());
		}

		/*
		 * Setting 'userId' in GET update traveller
		 */

		else if (apiKey.equals("UpdateTraveler")) {
			if (preferencesManager.getUserLoggedStatus()) {
				UserProfileManager userProfileManager = UserProfileManager.getInstance();
				return strBuilder.toString().replace("userId",
						userProfileManager.getUserId());

			}
		}

		else if (apiKey.contains("LOG")) {
			return strBuilder.toString().replace("{itinerary_id}", preferencesManager.getItinerary());
		}

		else if(apiKey.equalsIgnoreCase("trn_web_itinerary")){
			return strBuilder.toString().replace("{itinerary_id}", preferencesManager.getTrainsItinerary());
		}

		else if (apiKey.equalsIgnoreCase("upi_payment_status")) {
			return strBuilder.toString().replace("{trip_id}", preferencesManager.getTripId());
		}

		else if (apiKey.equalsIgnoreCase("get_login_state")) {
			return strBuilder.toString().replace("{param_id}", preferencesManager.getLoginStateId());
		}else if(apiKey.equalsIgnoreCase("terms") || apiKey.equalsIgnoreCase("policy")){
			String url = strBuilder.toString();
			// Adds isMobileApp as an extra parameter when the path already has a query, and as the
			// first parameter otherwise.
			if (url.contains("?")) {
				url = url + "&isMobileApp=true";
			}
			else {
				url = url + "?isMobileApp=true";
			}

			return url;
		}
		return strBuilder.toString();
	}

	/**
	 * The code-to-name map is replaced only when at least one country was read. loadedLocations is
	 * set even when the list is empty, but never when parsing throws.
	 */
	public static void readCountriesFromJson() {

		try {
			// read the countries resource
			String jsonStr = ResourceUtils.getAppResourceCountries();

			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jArry = new JSONArray(jsonObject.getString("countries"));
			List<String> countriesList = new ArrayList<String>();
			List<String> countriesCodeList = new ArrayList<String>();
			Map<String,String> hashCountriesCode = new ConcurrentHashMap<String, String>();
			for (int i = 0; i < jArry.length(); i++) {
				JSONObject country = jArry.getJSONObject(i);
				countriesList.add(country.getString("countryName"));
				countriesCodeList.add(country.getString("isoCodeA2"));
				hashCountriesCode.put(country.getString("isoCodeA2"), country.getString("countryName"));
			}
			if(hashCountriesCode.size()>0){
				commonStoreData.allCountryCodesToName = hashCountriesCode;
			}
			// mark the locations as loaded
			commonStoreData.loadedLocations = true;
		}catch (Exception e){
			CleartripUtils.handleException(e);
			try{
				// On failure, the entry stored under the countries file name is blanked.
				PreferencesManager manager = PreferencesManager.instance();
				manager.getAppProperties().getHashProperties().put(AppResource.Countries.getFileName(),
						"");
			}catch (Exception e2){
				CleartripUtils.handleException(e2);
			}
		}
	}

	public enum AppResource {
		Countries("countries", "countries.json"),
		Api_Config("apiConfig", "apiConfig.json"),
		Dynamic_Tabs("dynamic_tabs_v2", "dynamic_tabs.json"),
		Error_Codes("ErrorCodes", "ErrorCodes.json"),
		Train_Stations("train_stations", "train_stations.json"),
		Supported_Countries("supported_countries", "supported_countries.json"),
		Airport_Resource("airportinfo_resource_new", "airportinfo_resource_new.json"),
		Holidays_Cities("activities_cities_v2", "activities_cities.json"),
		Time_Zone_Country_Mapping("timezone_country_mapping", "timezone_country_mapping.json"),
		Local_cities_v2("local_cities_v2", "local_cities_v2.json"),
		Flight_Price_Discovery("flash_sale_airports", "flash_sale_airports.json"),
		GST_Info("gst_info", "gst_info.json"),
		Country_codes("country_codes", "country_codes.json"),
		Local_tab_pref("local_tab_pref", "local_tab_pref.json"),
		Hotel_Sort_Order("hotel_sort_order", "hotel_sort_order.json"),
		Airport_Arabic_Resource("airportinfo_resource_new_ar", "airportinfo_resource_new_ar.json");

		private String fileKey;

		/**
		 * Every constant uses the two-argument constructor, so this starts false. Being an enum
		 * field, any value set through setLocal is shared across the whole process.
		 */
		private boolean isLocal;

		private String fileName;

		AppResource(String fileKey, String fileName) {
			this.fileKey = fileKey;
			this.fileName = fileName;
		}

		AppResource (String fileKey, String fileName, boolean isLocal) {
			this.fileKey = fileKey;
			this.fileName = fileName;
			this.setLocal(isLocal);
		}

		/**
		 * Keys match ignoring case. Only the fourteen constants tested below can be resolved; any
		 * other key, and null, yields null.
		 */
		public static AppResource getAppResourceByKey (String fileKey) {
			if (fileKey != null) {
				if (fileKey.equalsIgnoreCase(Countries.fileKey)) {
					return Countries;
				}
				else if (fileKey.equalsIgnoreCase(Api_Config.fileKey)) {
					return Api_Config;
				}else if (fileKey.equalsIgnoreCase(Dynamic_Tabs.fileKey)) {
					return Dynamic_Tabs;
				}
				else if (fileKey.equalsIgnoreCase(Error_Codes.fileKey)) {
					return Error_Codes;
				}
				else if (fileKey.equalsIgnoreCase(Train_Stations.fileKey)) {
					return Train_Stations;
				}
				else if (fileKey.equalsIgnoreCase(Supported_Countries.fileKey)) {
					return Supported_Countries;
				}
				else if (fileKey.equalsIgnoreCase(Airport_Resource.fileKey)) {
					return Airport_Resource;
				}
				else if (fileKey.equalsIgnoreCase(Holidays_Cities.fileKey)) {
					return Holidays_Cities;
				}
				else if (fileKey.equalsIgnoreCase(Local_cities_v2.fileKey)) {
					return Local_cities_v2;
				}
				else if (fileKey.equalsIgnoreCase(Flight_Price_Discovery.fileKey)) {
					return Flight_Price_Discovery;
				}
				else if (fileKey.equalsIgnoreCase(GST_Info.fileKey)) {
					return GST_Info;
				}
				else if (fileKey.equalsIgnoreCase(Country_codes.fileKey)) {
					return Country_codes;
				}
				else if (fileKey.equalsIgnoreCase(Local_tab_pref.fileKey)) {
					return Local_tab_pref;
				}
				else if (fileKey.equalsIgnoreCase(Hotel_Sort_Order.fileKey)) {
					return Hotel_Sort_Order;
				}
			}

			return null;
		}

		public String getFileName () {
			return fileName;
		}

		public String getFileKey () {
			return fileKey;
		}

		public boolean isLocal () {
			return isLocal;
		}

		public void setLocal (boolean isLocal) {
			this.isLocal = isLocal;
		}

	}
	
	// ---- Shared progress dialog -------------------------------------------------------------

	/** The one progress dialog shown app wide; ProgressHUD clears it when dismissed or cancelled. */
	public static ProgressHUD mProgressHUD;

	/**
	 * Shows the shared progress dialog with the given message; back cancels it. A dialog still up
	 * from an earlier call is dismissed first, so only one is ever shown.
	 */
	public static void showProgressDialog(Context context, String message) {
		showProgressDialog(context, message, true);
	}

	/** Like showProgressDialog, but back does not cancel the dialog. */
	public static void showProgressDialogWithoutCancel(Context context, String message) {
		showProgressDialog(context, message, false);
	}

	/**
	 * Shows the shared progress dialog for this screen; hideProgressDialogWithContext then hides
	 * it only for the same screen.
	 */
	public static void showProgressDialogWithContext(Context context, String message) {
		showProgressDialog(context, message, true);
	}

	private static void showProgressDialog(Context context, String message, boolean cancelable) {
		try {
			if (context == null) {
				return;
			}
			hideProgressDialog(context);
			progressBarContextClassName = context.getClass().getName();
			mProgressHUD = ProgressHUD.show(context, message, true, cancelable);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Dismisses the shared progress dialog, whichever screen opened it. */
	public static void hideProgressDialog(Context context) {
		try {
			if (mProgressHUD != null && mProgressHUD.isShowing()) {
				mProgressHUD.dismiss();
			}
		} catch (Exception e) {
			handleException(e);
		}
		mProgressHUD = null;
		progressBarContextClassName = null;
	}

	/**
	 * Dismisses the shared progress dialog only when this screen opened it, so a late callback of
	 * an old screen does not hide the dialog of the current one.
	 */
	public static void hideProgressDialogWithContext(Context context) {
		if (context != null && context.getClass().getName().equals(progressBarContextClassName)) {
			hideProgressDialog(context);
		}
	}

	// ---- Urls ---------------------------------------------------------------------------------

	/** Two-argument form of buildUrl; the url does not depend on the context. */
	public static String buildUrl(String apiKey, Context context) {
		return buildUrl(apiKey);
	}

	public static String getDynamicUrl(String ct, Context context) {
		return getDynamicUrl(ct);
	}

	public static String getUrlPathNew(String apiKey, Context context) {
		return getUrlPathNew(apiKey);
	}

	/**
	 * Scheme and host of the api url, ending in "/", as Retrofit wants its base url. For example
	 * "https://host/api/trp_list" gives "https://host/".
	 */
	public static String getRetrofitDomainUrl(String apiKey, Context context) {
		Uri uri = Uri.parse(buildUrl(apiKey, context));
		return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
	}

	/** The rest of the api url after getRetrofitDomainUrl, e.g. "api/trp_list". */
	public static String getRetrofitQueryUrl(String apiKey, Context context) {
		String url = buildUrl(apiKey, context);
		String domainUrl = getRetrofitDomainUrl(apiKey, context);
		return url.startsWith(domainUrl) ? url.substring(domainUrl.length()) : url;
	}

	/**
	 * Url of a server image of the screen density, e.g. an airline logo: the api url of apiKey,
	 * then the density folder ("1X", "1.5X", "2X"), then the image name with ".png".
	 */
	public static String getImageUrl(Context context, String imageName, String apiKey) {
		return buildUrl(apiKey, context) + "/" + getDisplayMetric(context) + "/" + imageName + ".png";
	}

	/** Package name of the store that installed the app, or "" when unknown (e.g. side-loaded). */
	public static String getInstallerPackageName() {
		try {
			Context context = CleartripApplication.getContext();
			String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
			return installer == null ? "" : installer;
		} catch (Exception e) {
			handleException(e);
		}
		return "";
	}

	// ---- Fares and currencies ---------------------------------------------------------------

	public static final String RUPEE_SYMBOL = "\u20B9";

	/**
	 * Formats an amount with thousands separators and at most two decimals, e.g. "12345.5" gives
	 * "12,345.5". Text that is not a number is returned unchanged.
	 */
	public static String numberFormatter(String amount) {
		try {
			if (TextUtils.isEmpty(amount)) {
				return amount;
			}
			return new DecimalFormat("#,##0.##").format(Double.parseDouble(amount.replaceAll(",", "").trim()));
		} catch (Exception e) {
			return amount;
		}
	}

	/** A rupee amount with the rupee sign, e.g. "1250" gives "₹1,250". */
	public static String getFareForRupeeCurrencySymbol(Context context, String fare) {
		return RUPEE_SYMBOL + numberFormatter(fare);
	}

	/**
	 * Rates and symbols of the currency json (PreferencesManager.getCurrencyJSONString,
	 * {"all":[{"code","rate","name","symbol"}],"top":[]}) keyed by code. Rates are per unit of the
	 * same base currency, so an amount converts from A to B as amount * rate(B) / rate(A).
	 */
	private static JSONObject getCurrencyEntry(String code) {
		try {
			String json = PreferencesManager.instance().getCurrencyJSONString();
			if (TextUtils.isEmpty(json) || TextUtils.isEmpty(code)) {
				return null;
			}
			JSONArray all = new JSONObject(json).optJSONArray("all");
			for (int i = 0; all != null && i < all.length(); i++) {
				JSONObject entry = all.getJSONObject(i);
				if (code.equalsIgnoreCase(entry.optString("code"))) {
					return entry;
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
		return null;
	}

	/** Symbol shown for a currency code: the rupee sign for INR, else the json's symbol or the code. */
	public static String getCurrencySymbol(String code) {
		if (TextUtils.isEmpty(code) || "INR".equalsIgnoreCase(code)) {
			return RUPEE_SYMBOL;
		}
		JSONObject entry = getCurrencyEntry(code);
		String symbol = entry == null ? null : entry.optString("symbol", null);
		return TextUtils.isEmpty(symbol) ? code + " " : symbol;
	}

	/**
	 * Converts an amount between two currency codes with the rates of the currency json. When a
	 * rate is missing the amount is left as it is.
	 */
	private static double convertAmount(double amount, String fromCurrency, String toCurrency) {
		if (TextUtils.isEmpty(fromCurrency) || TextUtils.isEmpty(toCurrency) || fromCurrency.equalsIgnoreCase(toCurrency)) {
			return amount;
		}
		JSONObject from = getCurrencyEntry(fromCurrency);
		JSONObject to = getCurrencyEntry(toCurrency);
		if (from == null || to == null) {
			return amount;
		}
		double fromRate = from.optDouble("rate", 0d);
		double toRate = to.optDouble("rate", 0d);
		if (fromRate <= 0d || toRate <= 0d) {
			return amount;
		}
		return amount * toRate / fromRate;
	}

	/**
	 * An amount of fromCurrency shown in toCurrency with its symbol, e.g. a wallet balance in the
	 * user's currency. Text that is not a number is returned unchanged.
	 */
	public static String convertFare(Context context, String amount, String fromCurrency, String toCurrency) {
		try {
			double value = Double.parseDouble(amount.replaceAll(",", "").trim());
			double converted = convertAmount(value, fromCurrency, toCurrency);
			return getCurrencySymbol(toCurrency) + numberFormatter(String.valueOf(RoundTo2Decimals(converted)));
		} catch (Exception e) {
			return amount;
		}
	}

	/**
	 * A fare of the sell currency (the currency the server priced in) shown in the user's
	 * currency with its symbol, e.g. "4500" gives "₹4,500" for an INR user.
	 */
	public static String getFareWithCurrencySymbol(Context context, String fare) {
		PreferencesManager preferencesManager = PreferencesManager.instance();
		return convertFare(context, fare, preferencesManager.getSellCurrency(), preferencesManager.getCurrencyPreference());
	}

	/** A fare of the given currency shown in the user's currency with its symbol. */
	public static String getFareWithCurrencySymbol(Context context, String fare, String currency) {
		return convertFare(context, fare, currency, PreferencesManager.instance().getCurrencyPreference());
	}

	public static String getFareWithCurrencySymbol(Context context, int fare) {
		return getFareWithCurrencySymbol(context, String.valueOf(fare));
	}

	public static String getFareWithCurrencySymbol(Context context, float fare) {
		return getFareWithCurrencySymbol(context, String.valueOf(fare));
	}

	public static String getFareWithCurrencySymbol(Context context, double fare) {
		return getFareWithCurrencySymbol(context, String.valueOf(fare));
	}

	/** An amount already in the given currency with that currency's symbol, no conversion. */
	public static String addCurrencySymbol(Context context, String amount, String currency) {
		return getCurrencySymbol(currency) + numberFormatter(amount);
	}

	/** Start of the "paid" line of a confirmation: the wallet part and the word for what follows. */
	public static String getConfirmationAmtPaidMsg(String walletAmount, Context context) {
		return context.getString(R.string.paid_wallet_amount_and, getFareWithCurrencySymbol(context, walletAmount));
	}

	/** The per-traveller convenience fee message, e.g. "A convenience fee of ₹250 per traveller ...". */
	public static String getConvienceFeeeMsg(String convenienceFee, Context context) {
		if (TextUtils.isEmpty(convenienceFee)) {
			return "";
		}
		return context.getString(R.string.convenience_fee_per_traveller,
				getFareWithCurrencySymbol(context, convenienceFee));
	}

	/** Path of the currency json on the country domain for today, e.g. "/currencies/IN/20261214.json". */
	public static String currencyJsonPathUsingCountryCodeAndDate() {
		return "/currencies/" + PreferencesManager.instance().getCountryPreference() + "/" + getCurrencyJSONDateURL() + ".json";
	}

	/** The stored currency json path, or today's path for the country when none is stored. */
	public static String getCurrencyJSONPath() {
		String path = PreferencesManager.instance().getCurrencyJSONPath();
		return TextUtils.isEmpty(path) ? currencyJsonPathUsingCountryCodeAndDate() : path;
	}

	/**
	 * Downloads the currency json of today's path into the preferences, unless that path is the
	 * one already stored. Falls back to a rupee-only table when the download fails.
	 */
	public static void getCurrencyJson(Context context, final PreferencesManager preferencesManager) {
		final String currencyJSONPath = currencyJsonPathUsingCountryCodeAndDate();
		if (currencyJSONPath.equalsIgnoreCase(preferencesManager.getCurrencyJSONPath())
				&& !TextUtils.isEmpty(preferencesManager.getCurrencyJSONString())) {
			return;
		}
		preferencesManager.setCurrencyJSONPath(currencyJSONPath);
		String url = "https://" + getDynamicUrl(preferencesManager.getCountryPreference()) + currencyJSONPath;
		new CleartripAsyncHttpClient().getWithoutApiConfig(context, url, "getCurrencyJson",
				new CleartripHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String response) {
						super.onSuccess(statusCode, response);
						int index = TextUtils.isEmpty(response) ? -1 : response.indexOf("{");
						if (index > -1) {
							preferencesManager.setCurrencyJSONString(response.substring(index).trim());
						} else {
							setRupeeOnlyCurrencyJson(preferencesManager);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						setRupeeOnlyCurrencyJson(preferencesManager);
					}
				});
	}

	private static void setRupeeOnlyCurrencyJson(PreferencesManager preferencesManager) {
		// Cleared so that the next search downloads it again.
		preferencesManager.setCurrencyJSONPath("");
		preferencesManager.setCurrencyJSONString("{\"all\":[{\"code\":\"INR\",\"rate\":\"1.0\",\"name\":\"Indian Rupee\",\"symbol\":\"Rs.\"}],\"top\":[]}");
	}

	// ---- Small helpers ------------------------------------------------------------------------

	/** Capitalises each word, as the trains screens show station names. */
	public static String capWords(String text) {
		return CleartripTrainUtils.capWords(text);
	}

	/** Dp to pixels with the system display density. */
	public static float convertDpToPixels(int dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/** Card number as typed, without the grouping spaces. */
	public static String getCardNumberWithoutSpace(String cardNumber) {
		return cardNumber == null ? "" : cardNumber.replaceAll("\\s", "");
	}

	/** A stored (masked) card number in groups of four, e.g. "4111XXXXXXXX1111" gives "4111 XXXX XXXX 1111". */
	public static String getStoredCardNumberWithSpace(String cardNumber) {
		String number = getCardNumberWithoutSpace(cardNumber);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				builder.append(' ');
			}
			builder.append(number.charAt(i));
		}
		return builder.toString();
	}

	/** Two thirds of the display height in pixels, the peek height of the bottom sheets. */
	@SuppressWarnings("deprecation")
	public static float getScreenHeightTwoThird(Display display) {
		return display.getHeight() * 2f / 3f;
	}

	public static void showToastInBottom(Context context, String message, boolean isLongDuration) {
		showToastAtBottom(context, message, isLongDuration);
	}

	public static void showToastNormal(Context context, String message, boolean isLongDuration) {
		showToast(context, message, isLongDuration);
	}

	public static void logKeysToCrashlytics(HashMap<String, String> keys) {
		logKeysToBugReporter(keys);
	}

	/** Stores the tripId of a booking response (a json holding "tripId") in the preferences. */
	public static void setTripId(String response, PreferencesManager preferencesManager) {
		try {
			Matcher matcher = Pattern.compile("\"tripId\"\\s*:\\s*\"([^\"]*)\"").matcher(response);
			if (matcher.find()) {
				preferencesManager.setTripId(matcher.group(1));
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	// ---- Navigation, account and dialogs ------------------------------------------------------

	/**
	 * Intent that opens the home screen. With clearTop the screens above an existing home are
	 * closed and the home is reused instead of stacked again.
	 */
	public static Intent getHomeIntent(Context context, boolean clearTop) {
		Intent intent = new Intent(context, CleartripHomeActivity.class);
		if (clearTop) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/** Opens the home screen; with clearTop the calling screen is also finished. */
	public static void goToHomeActivity(Activity activity, boolean clearTop) {
		activity.startActivity(getHomeIntent(activity, clearTop));
		if (clearTop) {
			activity.finish();
		}
	}

	/**
	 * Opens sign-in. screenStyle and screenTitle set how it looks, redirectActivity and goTo
	 * where it continues once the user has signed in.
	 */
	public static void goToSignin(Activity activity, String screenStyle, String redirectActivity, String goTo,
			boolean isPasswordMandatory, String screenTitle) {
		Intent intent = new Intent(activity, CleartripSigninOrRegisterActivity.class);
		intent.putExtra("screenStyle", screenStyle);
		intent.putExtra("redirectActivity", redirectActivity);
		intent.putExtra("goTo", goTo);
		intent.putExtra("isPasswordMandatory", isPasswordMandatory);
		intent.putExtra("screenTitle", screenTitle);
		activity.startActivity(intent);
	}

	/**
	 * Signs the user out on this device: user data, trips, wallet and sign-in cookies are cleared
	 * and the device is told the user changed.
	 */
	public static void signOut(Context activity) {
		try {
			PreferencesManager preferencesManager = PreferencesManager.instance();
			clearUserInfoFromProfileMgr();
			preferencesManager.setUserWalletData("");
			preferencesManager.setUserNameLogin("");
			CleartripApplication.getInstance().onLogout();
			CleartripDeviceUtils.sendDeviceUpdateRequest(preferencesManager);
			showToast(activity, activity.getString(R.string.signed_out_successfully));
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Logs that the sign-in cookie was missing for a call (a 401) together with the response. */
	public static void loadCTAuth(Context context, String strMethodCalling, String result) {
		CleartripCookieUtils.loadCTAuth(context, strMethodCalling, result, TAG);
	}

	public static void createCookieFromString(String cookieString) {
		CleartripCookieUtils.createCookieFromString(cookieString);
	}

	/**
	 * The supported countries keyed by code (from the supported_countries resource), also kept in
	 * CommonStoreData.countryObject.
	 */
	public static Map<String, Country> loadCountriesToSpinner() {
		if (commonStoreData.countryObject.isEmpty()) {
			try {
				Type countryMapType = new TypeToken<Map<String, Country>>(){}.getType();
				JSONObject jsonObject = new JSONObject(ResourceUtils.getAppResourceSupportedCountries());
				String countries = jsonObject.has("countries") ? jsonObject.getString("countries") : jsonObject.toString();
				Map<String, Country> countryMap = CleartripSerializer.deserialize(countries, countryMapType, "loadCountriesToSpinner");
				if (countryMap != null) {
					commonStoreData.countryObject.putAll(countryMap);
				}
			} catch (Exception e) {
				handleException(e);
			}
		}
		return commonStoreData.countryObject;
	}

	/**
	 * The countries the user can pick, by display name, each with its currencies (the first is
	 * the default). A new map, so the caller may change it.
	 */
	public static Map<String, List<String>> getCountryListForUser(PreferencesManager preferencesManager) {
		Map<String, List<String>> countriesToCurrency = new HashMap<String, List<String>>();
		for (Map.Entry<String, Country> entry : loadCountriesToSpinner().entrySet()) {
			Country country = entry.getValue();
			String name = TextUtils.isEmpty(country.getDisplayName()) ? commonStoreData.getCountryName(entry.getKey()) : country.getDisplayName();
			if (TextUtils.isEmpty(name)) {
				name = entry.getKey();
			}
			List<String> currencies = country.getCurrency() != null ? new ArrayList<String>(country.getCurrency()) : new ArrayList<String>();
			if (currencies.isEmpty()) {
				currencies.add(preferencesManager.getCurrencyPreference());
			}
			countriesToCurrency.put(name, currencies);
			commonStoreData.countryNameToCode.put(name, entry.getKey());
			commonStoreData.countryToCurrency.put(name, currencies);
		}
		return countriesToCurrency;
	}

	/** True when a push meant for a country is for the user's country (no country means all). */
	public static boolean isSameCountry(String country, PreferencesManager preferencesManager) {
		return TextUtils.isEmpty(country) || country.equalsIgnoreCase(preferencesManager.getCountryPreference());
	}

	/** Trip id of a deep link path: its tripId parameter, else its last path segment. */
	public static String getDeepLinkTripID(String deepLinkPath) {
		if (TextUtils.isEmpty(deepLinkPath)) {
			return "";
		}
		Map<String, String> params = getDeepLinkParams(deepLinkPath);
		if (params.containsKey("tripId")) {
			return params.get("tripId");
		}
		String path = deepLinkPath.split("\\?")[0];
		String[] segments = path.split("/");
		for (int i = segments.length - 1; i >= 0; i--) {
			if (!TextUtils.isEmpty(segments[i])) {
				return segments[i];
			}
		}
		return "";
	}

	/** Logs a Facebook app event with parameters. */
	public static void logEventsToFacebookWithParam(Context context, String eventName, Bundle params) {
		try {
			AppEventsLogger.newLogger(context).logEvent(eventName, params);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * When the screen was opened from one of our push notifications (extra isNotification), logs
	 * the click with the notification's id, landing page and product.
	 */
	public static void tagLocalyticsNotificationEvent(Intent intent, Activity activity) {
		try {
			if (intent == null || !"true".equalsIgnoreCase(intent.getStringExtra("isNotification"))) {
				return;
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("notification_id", intent.getStringExtra("notification_id"));
			map.put("landing_page", intent.getStringExtra("landing_page"));
			map.put("product", intent.getStringExtra("product"));
			map.put("screen", activity.getClass().getSimpleName());
			LogUtils.addEventsToLogs(LocalyticsConstants.NOTIFICATION_CLICKED, map, activity.getClass().getSimpleName(), false, activity);
			// Logged once per opening.
			intent.removeExtra("isNotification");
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** A copy of the map, so that the caller may add to it without changing the original. */
	public static HashMap<String, Object> getObjectCopyMap(HashMap<String, Object> map) {
		return map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
	}

	/** The same red strip with a heading above the message, for the usual two seconds. */
	public static void errorAnimation(final Activity activity, String heading, String message) {
		errorAnimation(activity, TextUtils.isEmpty(heading) ? message : heading + "\n" + message, 2000);
	}

	/**
	 * Shows the message in a red strip sliding down from the top of the screen for duration ms,
	 * then sliding away; the progress dialog is hidden first.
	 */
	public static void errorAnimation(final Activity activity, String message, int duration) {
		try {
			hideProgressDialog(activity);
			if (TextUtils.isEmpty(message) || activity.isFinishing()) {
				return;
			}
			final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			final TextView errorView = new TextView(activity);
			int padding = dpToPx(12);
			errorView.setPadding(padding, padding, padding, padding);
			errorView.setBackgroundColor(0xFFD0021B);
			errorView.setTextColor(0xFFFFFFFF);
			errorView.setGravity(Gravity.CENTER);
			errorView.setText(message);
			content.addView(errorView, new android.widget.FrameLayout.LayoutParams(
					android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			errorView.setTranslationY(-dpToPx(100));
			errorView.animate().translationY(0).setDuration(300).start();
			errorView.postDelayed(new Runnable() {
				@Override
				public void run() {
					errorView.animate().translationY(-errorView.getHeight()).setDuration(300).withEndAction(new Runnable() {
						@Override
						public void run() {
							content.removeView(errorView);
						}
					}).start();
				}
			}, duration);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Shows the view in a dialog without a title; listener, when given, hears a dismiss as cancelListener. */
	public static Dialog showModalDialog(Activity activity, boolean isCancelable, View view, final IStatusListener listener) {
		final Dialog modalDialog = new Dialog(activity);
		modalDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		modalDialog.setContentView(view);
		modalDialog.setCancelable(isCancelable);
		modalDialog.setCanceledOnTouchOutside(isCancelable);
		if (listener != null) {
			modalDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(android.content.DialogInterface dialogInterface) {
					listener.cancelListener();
				}
			});
		}
		if (!activity.isFinishing()) {
			modalDialog.show();
		}
		return modalDialog;
	}

	/** The details of an offer (html) under its title, with a close button that reports okListener. */
	public static void showOfferModalDialog(Context context, String title, boolean isCancelable, String offerDetails, IStatusListener listener) {
		CleartripDeviceUtils.showErrorDialogBox(context, isCancelable, context.getString(R.string.close_btn), null, title,
				offerDetails, listener);
	}

	/**
	 * A month and year picker for a card expiry; the chosen month (0-11) and year reach the
	 * listener with day 1. Returned unshown.
	 */
	public static Dialog showExpiryDateDialog(Activity activity, final OnCustomDateSetListener listener, int year, int month) {
		final android.widget.NumberPicker monthPicker = new android.widget.NumberPicker(activity);
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(11);
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = String.format("%02d", i + 1);
		}
		monthPicker.setDisplayedValues(months);
		monthPicker.setValue(Math.max(0, Math.min(11, month)));
		final android.widget.NumberPicker yearPicker = new android.widget.NumberPicker(activity);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearPicker.setMinValue(thisYear);
		yearPicker.setMaxValue(thisYear + 20);
		yearPicker.setValue(Math.max(thisYear, Math.min(thisYear + 20, year)));
		android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
		layout.setGravity(Gravity.CENTER);
		layout.addView(monthPicker);
		layout.addView(yearPicker);
		return new AlertDialog.Builder(activity).setView(layout)
				.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialogInterface, int which) {
						// Both callers (the card forms) read the month first, then the year.
						if (listener != null) {
							listener.onDateSelected(monthPicker.getValue(), yearPicker.getValue(), 1);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}

	public static void openCustomTab(String url, int toolbarColor, String title, Activity activity) {
		openCustomTab(url, toolbarColor, title, activity, null);
	}

	/**
	 * Opens a web page (offers, deals) inside the app, in the in-app web view: title is the kind
	 * of page, product goes to the page's logs. The toolbar keeps the app's colour. An empty url
	 * does nothing.
	 */
	public static void openCustomTab(String url, int toolbarColor, String title, Activity activity, Product product) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		// WebViewActivity picks its page kind ("deals", "offers" ...) from webType.
		intent.putExtra("webType", title);
		intent.putExtra("url", url);
		if (product != null) {
			intent.putExtra("product", product.getName());
		}
		activity.startActivity(intent);
	}

	/**
	 * What a failed booking call shows: the server's error message (or the generic one) as an
	 * error strip, or the no-internet dialog when there is no connection.
	 */
	public static void handleHttpRequestFailures(Throwable error, String content, Activity activity) {
		hideProgressDialog(activity);
		if (!CheckInternetConnection(activity)) {
			CleartripDeviceUtils.showNoInternetDialog(activity, true, activity.getString(R.string.try_again), null);
			return;
		}
		errorAnimation(activity, checkErrorMsgInFailure(activity, content), 2000);
	}

	public static void showPaymentRetryDialog(Activity activity, boolean isCancelable) {
		showPaymentRetryDialog(activity, activity.getString(R.string.oops_we_ve_given_up_on_your_payment), isCancelable);
	}

	/**
	 * After a failed payment: the message with one button to try the payment again, which closes
	 * the dialog and leaves the user on the payment screen. Only one such dialog is shown at a time.
	 */
	public static void showPaymentRetryDialog(Activity activity, String message, boolean isCancelable) {
		try {
			hideProgressDialog(activity);
			if (retryDialog != null && retryDialog.isShowing()) {
				retryDialog.dismiss();
			}
			retryDialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(isCancelable)
					.setPositiveButton(R.string.try_again, null).create();
			if (!activity.isFinishing()) {
				retryDialog.show();
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Traveller id sent with a booking: the signed-in user's id when the traveller is the user
	 * (same first and last name), else "".
	 */
	public static String SendUserIdParametertsCtEmp(String firstName, String lastName, UserProfileManager userProfileManager) {
		try {
			if (userProfileManager != null && userProfileManager.isUserLoggedIn()
					&& firstName != null && firstName.trim().equalsIgnoreCase(userProfileManager.getUserFirstName())
					&& lastName != null && lastName.trim().equalsIgnoreCase(userProfileManager.getUserLastName())) {
				return userProfileManager.getUserId();
			}
		} catch (Exception e) {
			handleException(e);
		}
		return "";
	}

	// ---- Flights ------------------------------------------------------------------------------

	/**
	 * The flt_search parameters of a search: airports, dates (dd/MM/yyyy), travellers, class and
	 * headers, with intl y/n. A missing return date is left out.
	 */
	public static HashMap<String, String> getFlightsSearchParamsFromCriteria(com.quanetia.android.utils.SearchCriteria searchCriteria) {
		HashMap<String, String> nvps = new HashMap<String, String>();
		java.text.SimpleDateFormat sdf = com.quanetia.android.utils.date.DateUtils.ddMMyyyySlashSeparated;
		nvps.put("from", searchCriteria.getFrom());
		nvps.put("to", searchCriteria.getTo());
		if (searchCriteria.getDepartDate() != null) {
			nvps.put("depart_date", sdf.format(searchCriteria.getDepartDate()));
		}
		if (searchCriteria.isRoundTrip() && searchCriteria.getReturnDate() != null) {
			nvps.put("return_date", sdf.format(searchCriteria.getReturnDate()));
		}
		nvps.put("adults", Integer.toString(searchCriteria.getAdults()));
		nvps.put("childs", Integer.toString(searchCriteria.getChildren()));
		nvps.put("infants", Integer.toString(searchCriteria.getInfants()));
		nvps.put("class", searchCriteria.getTravellClass());
		nvps.put("from_header", searchCriteria.getFromHeader());
		nvps.put("to_header", searchCriteria.getToHeader());
		nvps.put("intl", isInternational(searchCriteria) ? "y" : "n");
		nvps.put("source", "MOBILE");
		nvps.put("mobileApp", "true");
		return nvps;
	}

	public static boolean isInternational(com.quanetia.android.utils.SearchCriteria searchCriteria) {
		return searchCriteria != null && searchCriteria.isInternational();
	}

	/**
	 * A flight sold through the global distribution systems, i.e. a full-service carrier: its
	 * first airline does not sell the low-cost combo fares (PropertyUtil.getComboFareAirlines).
	 */
	public static boolean isGds(Flight flight) {
		if (flight == null || flight.getLegs() == null || flight.getLegs().isEmpty()) {
			return false;
		}
		List<String> comboFareAirlines = PropertyUtil.getComboFareAirlines(CleartripApplication.getContext());
		return comboFareAirlines == null || !comboFareAirlines.contains(flight.getLegs().get(0).getAc());
	}

	/** isGds of the flight the user picked (the stored clicked flight). */
	public static boolean isGds(PreferencesManager preferencesManager) {
		Flight flight = CleartripSerializer.deserialize(preferencesManager.getClickedFlight(), Flight.class, "isGds");
		return isGds(flight);
	}

	/**
	 * True when the onward legs (and, with includeReturn, the return legs) are flown by more than
	 * one airline.
	 */
	public static boolean isMultipleAirlineDomestic(Flight flight, boolean includeReturn) {
		java.util.Set<String> airlines = new java.util.HashSet<String>();
		addAirlines(airlines, flight.getLegs());
		if (includeReturn) {
			addAirlines(airlines, flight.getRtLegs());
		}
		return airlines.size() > 1;
	}

	/** True when the onward and return legs together are flown by more than one airline. */
	public static boolean isMultipleAirlineInternationalJsonV2(Flight flight) {
		return isMultipleAirlineDomestic(flight, true);
	}

	private static void addAirlines(java.util.Set<String> airlines, List<Leg> legs) {
		if (legs != null) {
			for (Leg leg : legs) {
				airlines.add(leg.getAc());
			}
		}
	}

	/** Airline names of the picked flight for the logs, e.g. "IndiGo" or "Air India,Vistara". */
	public static String getAirlineNameForLocalytics(PreferencesManager preferencesManager) {
		Flight flight = CleartripSerializer.deserialize(preferencesManager.getClickedFlight(), Flight.class, "getAirlineNameForLocalytics");
		java.util.Set<String> names = new java.util.LinkedHashSet<String>();
		if (flight != null) {
			for (List<Leg> legs : java.util.Arrays.asList(flight.getLegs(), flight.getRtLegs())) {
				if (legs != null) {
					for (Leg leg : legs) {
						names.add(TextUtils.isEmpty(leg.getAname()) ? leg.getAc() : leg.getAname());
					}
				}
			}
		}
		return TextUtils.join(",", names);
	}

	/** "via" text of the stops of a journey, e.g. "via DXB, LHR"; "" for a non-stop flight. */
	public static String getViaStringForInternationalJsonV2(List<Leg> legs) {
		if (legs == null || legs.size() < 2) {
			return "";
		}
		List<String> stops = new ArrayList<String>();
		for (int i = 0; i < legs.size() - 1; i++) {
			stops.add(legs.get(i).getTo());
		}
		return "via " + TextUtils.join(", ", stops);
	}

	/** Flight fields of a picked flight for the itinerary call, each key with the prefix ("out_"/"ret_"). */
	public static HashMap<String, String> addFlightParams(Flight flight, String prefix) {
		HashMap<String, String> nvps = new HashMap<String, String>();
		nvps.put(prefix + "base_price", flight.getAbp());
		nvps.put(prefix + "price", flight.getPr());
		nvps.put(prefix + "fare_key", flight.getFk());
		nvps.put(prefix + "no_legs", Integer.toString(flight.getLegs() == null ? 0 : flight.getLegs().size()));
		return nvps;
	}

	/**
	 * Itinerary parameters of a picked international flight: its prices and fare key, the search
	 * parameters, and intl=y.
	 */
	public static HashMap<String, String> internationalItineraryParamsJsonV2(Flight flight, PreferencesManager preferencesManager, Context context) {
		HashMap<String, String> nvps = getFlightsSearchParamsFromCriteria(preferencesManager.getSearchCriteria());
		nvps.put("base_price", flight.getAbp());
		nvps.put("price", flight.getPr());
		nvps.put("taxes", flight.getT());
		nvps.put("fare_key", flight.getFk());
		nvps.put("intl", "y");
		return nvps;
	}

	/** True when an airline of the onward (or return) flight sells meals and baggage on domestic routes. */
	public static boolean isAddOnCallRequiredDomestic(Context context, Flight onwardFlight, Flight returnFlight) {
		List<String> airlines = PropertyUtil.getMealsBaggageAirlinesDomestic(context);
		return hasAirlineIn(onwardFlight, airlines) || hasAirlineIn(returnFlight, airlines);
	}

	/** True when add-ons are on for international trips and an airline of the flight sells them. */
	public static boolean isAddOnCallRequiredIntlJsonV2(Flight flight, Context context) {
		return PropertyUtil.isIntlAddOns(context) && hasAirlineIn(flight, PropertyUtil.getMealsBaggageAirlinesIntl(context));
	}

	private static boolean hasAirlineIn(Flight flight, List<String> airlines) {
		if (flight == null || airlines == null || airlines.isEmpty()) {
			return false;
		}
		java.util.Set<String> flightAirlines = new java.util.HashSet<String>();
		addAirlines(flightAirlines, flight.getLegs());
		addAirlines(flightAirlines, flight.getRtLegs());
		for (String airline : flightAirlines) {
			if (airlines.contains(airline)) {
				return true;
			}
		}
		return false;
	}

	/** True when a meals-and-baggage (SSR) response offers meals or baggage on any leg. */
	public static boolean isMealsAndBaggages(String ssrResponse) {
		try {
			JSONObject response = new JSONObject(ssrResponse);
			for (String direction : new String[]{"ONWARD", "RETURN"}) {
				JSONObject legs = response.optJSONObject(direction);
				Iterator<String> keys = legs == null ? null : legs.keys();
				while (keys != null && keys.hasNext()) {
					JSONObject leg = legs.optJSONObject(keys.next());
					if (leg != null && ((leg.optJSONArray("mPr") != null && leg.optJSONArray("mPr").length() > 0)
							|| (leg.optJSONArray("bPr") != null && leg.optJSONArray("bPr").length() > 0))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
		return false;
	}

	/**
	 * Fetches the meals and baggage of the itinerary (flt_meals_baggage), keeps it as the SSR
	 * response when it offers any, then opens the itinerary screen. A failed call opens it too,
	 * without add-ons.
	 */
	public static void makeMealBaggageCall(final PreferencesManager preferencesManager, final Activity activity, CleartripAsyncHttpClient asyncHttpClient) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itinerary_id", preferencesManager.getItinerary());
		asyncHttpClient.setTimeout(PropertyUtil.getMealsBaggageTimeout(activity));
		asyncHttpClient.get(activity, "flt_meals_baggage", params, new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				preferencesManager.setSsrResponse(!TextUtils.isEmpty(response) && isMealsAndBaggages(response) ? response : "");
				openFlightsItinerary(activity);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				preferencesManager.setSsrResponse("");
				openFlightsItinerary(activity);
			}
		});
	}

	private static void openFlightsItinerary(Activity activity) {
		hideProgressDialog(activity);
		Class<?> itineraryScreen = PropertyUtil.isSinglepageAddonsEnabled(activity)
				? FlightSinglePageItineraryActivity.class : FlightsItineraryActivity.class;
		activity.startActivity(new Intent(activity.getApplicationContext(), itineraryScreen));
	}

	/** Orders flights by total journey time of the onward legs, for the current search's date. */
	public static Comparator<Flight> getDurationSortComparatorJsonV2() {
		return new Comparator<Flight>() {
			@Override
			public int compare(Flight flight1, Flight flight2) {
				Date departDate = PreferencesManager.instance().getSearchCriteria().getDepartDate();
				return Long.valueOf(getDurationInMins(com.quanetia.android.utils.date.DateUtils.getDurationInternationalJsonV2(flight1.getLegs(), departDate)))
						.compareTo(getDurationInMins(com.quanetia.android.utils.date.DateUtils.getDurationInternationalJsonV2(flight2.getLegs(), departDate)));
			}
		};
	}

	/**
	 * Groups the international results into rows of flights with the same price, one row per
	 * price in the order the prices first appear; sortBy "price" orders the rows by price. Within
	 * a row the flights are ordered by duration.
	 */
	public static ArrayList<ArrayList<Flight>> samePriceArrayListJsonV2(List<Flight> flights, String tripType, String sortBy, Date departDate) {
		java.util.LinkedHashMap<String, ArrayList<Flight>> rows = new java.util.LinkedHashMap<String, ArrayList<Flight>>();
		if (flights != null) {
			for (Flight flight : flights) {
				ArrayList<Flight> row = rows.get(flight.getPr());
				if (row == null) {
					row = new ArrayList<Flight>();
					rows.put(flight.getPr(), row);
				}
				row.add(flight);
			}
		}
		ArrayList<ArrayList<Flight>> result = new ArrayList<ArrayList<Flight>>(rows.values());
		Comparator<Flight> durationComparator = getDurationSortComparatorJsonV2();
		for (ArrayList<Flight> row : result) {
			Collections.sort(row, durationComparator);
		}
		if ("price".equalsIgnoreCase(sortBy)) {
			Collections.sort(result, new Comparator<ArrayList<Flight>>() {
				@Override
				public int compare(ArrayList<Flight> row1, ArrayList<Flight> row2) {
					return Double.compare(Double.parseDouble(row1.get(0).getPr()), Double.parseDouble(row2.get(0).getPr()));
				}
			});
		}
		return result;
	}

	/**
	 * The results with these onward and return legs (same airline, flight number, airports and
	 * times) and this price; empty when none matches.
	 */
	public static List<Flight> getInternaationalFlightForDetails(List<Flight> flights, List<Leg> onwardLegs, List<Leg> returnLegs, String price) {
		List<Flight> matches = new ArrayList<Flight>();
		if (flights == null) {
			return matches;
		}
		for (Flight flight : flights) {
			if (flight.getPr() != null && flight.getPr().equals(price) && sameLegs(flight.getLegs(), onwardLegs)
					&& sameLegs(flight.getRtLegs(), returnLegs)) {
				matches.add(flight);
			}
		}
		return matches;
	}

	private static boolean sameLegs(List<Leg> legs1, List<Leg> legs2) {
		if (legs1 == null || legs1.isEmpty()) {
			return legs2 == null || legs2.isEmpty();
		}
		if (legs2 == null || legs1.size() != legs2.size()) {
			return false;
		}
		for (int i = 0; i < legs1.size(); i++) {
			Leg leg1 = legs1.get(i);
			Leg leg2 = legs2.get(i);
			if (!TextUtils.equals(leg1.getAc(), leg2.getAc()) || !TextUtils.equals(leg1.getFn(), leg2.getFn())
					|| !TextUtils.equals(leg1.getFr(), leg2.getFr()) || !TextUtils.equals(leg1.getTo(), leg2.getTo())
					|| !TextUtils.equals(leg1.getDd(), leg2.getDd()) || !TextUtils.equals(leg1.getDp(), leg2.getDp())) {
				return false;
			}
		}
		return true;
	}

	/** True when the offer management json has offers for international flights. */
	public static boolean isOfferLayoutVisibleForInternational(String offerJson) {
		try {
			if (TextUtils.isEmpty(offerJson)) {
				return false;
			}
			JSONObject offers = new JSONObject(offerJson);
			for (String key : new String[]{"intl", "international"}) {
				Object value = offers.opt(key);
				if (value instanceof JSONObject && ((JSONObject) value).length() > 0
						|| value instanceof JSONArray && ((JSONArray) value).length() > 0
						|| value instanceof Boolean && (Boolean) value
						|| value instanceof String && ("true".equalsIgnoreCase((String) value) || "y".equalsIgnoreCase((String) value))) {
					return true;
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
		return false;
	}

	/**
	 * A price of the sell currency in the user's currency, rounded to a whole number, with the
	 * rates of the given currency json (PreferencesManager.getCurrencies).
	 */
	public static long getPriceStringBasedOnCountry(String currenciesJson, String sellCurrency, String currencyPreference, String price) {
		try {
			double amount = Double.parseDouble(price.replaceAll(",", "").trim());
			return Math.round(convertAmount(amount, sellCurrency, currencyPreference));
		} catch (Exception e) {
			handleException(e);
		}
		return 0;
	}

	/**
	 * Starts a flight search from a recent search or a deep link: the parameters become the
	 * stored search criteria, the search is logged with the event, then the search runs; its
	 * handler opens the results.
	 */
	public static void searchForFlights(NewBaseActivity activity, Map<String, String> params, Map<String, Integer> monthsMap, LocalyticsConstants event) {
		try {
			SearchCriteria searchCriteria = new SearchCriteria();
			java.text.SimpleDateFormat sdf = com.quanetia.android.utils.date.DateUtils.ddMMyyyySlashSeparated;
			searchCriteria.setFrom(params.get("from"));
			searchCriteria.setTo(params.get("to"));
			searchCriteria.setDepartDate(sdf.parse(params.get("depart_date")));
			boolean roundTrip = !TextUtils.isEmpty(params.get("return_date"));
			if (roundTrip) {
				searchCriteria.setReturnDate(sdf.parse(params.get("return_date")));
			}
			searchCriteria.setTripType(roundTrip ? "R" : "O");
			searchCriteria.setAdults(parseCount(params.get("adults"), 1));
			searchCriteria.setChildren(parseCount(params.get("childs"), 0));
			searchCriteria.setInfants(parseCount(params.get("infants"), 0));
			searchCriteria.setTravellClass(TextUtils.isEmpty(params.get("class")) ? "Economy" : params.get("class"));
			PreferencesManager.instance().setSearchCriteria(searchCriteria);
			HashMap<String, Object> logMap = new HashMap<String, Object>(getFlightsSearchParamsFromCriteria(searchCriteria));
			activity.addEventsToLogs(event, logMap, activity.appRestoryedBySystem);
			HashMap<String, String> searchParams = getFlightsSearchParamsFromCriteria(searchCriteria);
			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(1);
			FlightsSearchResultsHandler handler = new FlightsSearchResultsHandler(activity, false);
			activity.handlers.add(handler);
			client.get(activity, "flt_search", searchParams, handler);
		} catch (Exception e) {
			handleException(e);
		}
	}

	private static int parseCount(String value, int defaultValue) {
		try {
			return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	// ---- Account, wallet and other calls ----------------------------------------------------

	/**
	 * Refreshes the signed-in user's profile (usr_fetch) into UserProfileManager; the listener,
	 * when given, hears the result.
	 */
	public static void syncUserAccount(CleartripAsyncHttpClient asyncHttpClient, Context context, final IResponseListener listener) {
		asyncHttpClient.get(context, "usr_fetch", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				UserProfileManager.getInstance().setUserJson(response);
				if (listener != null) {
					listener.successListener(response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (listener != null) {
					listener.failureListener(error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : 0, content);
				}
			}
		});
	}

	/**
	 * Fetches the user's wallet (usr_wallet_data) into the preferences; the listener, when given,
	 * hears the result.
	 */
	public static void makeUserWalletDataCall(final PreferencesManager preferencesManager, Context context, final IResponseListener listener) {
		new CleartripAsyncHttpClient().get(context, "usr_wallet_data", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				preferencesManager.setUserWalletData(response);
				if (listener != null) {
					listener.successListener(response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (listener != null) {
					listener.failureListener(error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : 0, content);
				}
			}
		});
	}

	/**
	 * Refreshes the profile, then the wallet, of the signed-in user; the listener, when given,
	 * hears the wallet result. source names the flow that asks (e.g. "book_flow"), or null.
	 */
	public static void getUserProfileWalletData(final PreferencesManager preferencesManager, final Context context,
			CleartripAsyncHttpClient asyncHttpClient, final String source, final ResponseListener responseListener) {
		syncUserAccount(asyncHttpClient, context, new IResponseListener() {
			@Override
			public void successListener(String responseData) {
				makeUserWalletDataCall(preferencesManager, context, new IResponseListener() {
					@Override
					public void successListener(String walletData) {
						if (responseListener != null) {
							responseListener.onSuccess(walletData);
						}
					}

					@Override
					public void failureListener(int statusCode, String errorResponse) {
						if (responseListener != null) {
							responseListener.onFailure(errorResponse);
						}
					}

					@Override
					public void errorCaseListener(String errorMessage) {
					}

					@Override
					public void retryListener() {
					}
				});
			}

			@Override
			public void failureListener(int statusCode, String errorResponse) {
				if (responseListener != null) {
					responseListener.onFailure(errorResponse);
				}
			}

			@Override
			public void errorCaseListener(String errorMessage) {
			}

			@Override
			public void retryListener() {
			}
		});
	}

	/**
	 * Subscribes (or unsubscribes) the trip to flight status notifications (trp_notify_enroll).
	 */
	public static void makeTripEnrollmentCall(Context context, String tripRef, String flightType, boolean subscribe,
			CleartripAsyncHttpClient asyncHttpClient, final IResponseListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("trip_ref", tripRef);
		params.put("type", flightType);
		params.put("subscribe", String.valueOf(subscribe));
		asyncHttpClient.post(context, "trp_notify_enroll", new HashMap<String, String>(), params, new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				if (listener != null) {
					listener.successListener(response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (listener != null) {
					listener.failureListener(error instanceof HttpResponseException ? ((HttpResponseException) error).getStatusCode() : 0, content);
				}
			}
		});
	}

	/**
	 * Sends the pay-at-hotel OTP (htl_otp_send_sp) to the mobile number; each "{name}" key of the
	 * map is replaced in the url by its value.
	 */
	public static void sendOtpPayAtHotel(Context context, HashMap<String, String> replaceNameMap) {
		String url = buildUrl("htl_otp_send_sp", context) + "?mobile_number={mobile_number}&email={email}&isPah={is_pah}";
		for (Map.Entry<String, String> entry : replaceNameMap.entrySet()) {
			url = url.replace(entry.getKey(), Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
		}
		new CleartripAsyncHttpClient().getWithoutApiConfig(context, url, "htl_otp_send_sp", new CleartripHttpResponseHandler() {
		});
	}

	public static void sendAvailablityRequest(Activity activity) {
		CleartripTrainUtils.sendAvailablityRequest(activity);
	}

	/**
	 * Passes the result of a wallet app the payment screen opened to its handler: PayU (request
	 * 101), Ola Money (102 app, 1021 web, success when RESULT_OK) and the MobiKwik wallet SDK's new
	 * flow (105, MobikwikHandler). Other requests are left to the screen.
	 */
	public static void CommonPayMentHandlerForWallets(int requestCode, int resultCode, Intent data, NewBaseActivity activity, Product product) {
		try {
			switch (requestCode) {
				case 101:
					ThirdPartyWalletUtils.paymentResponseHandlerPayu(data, activity);
					break;
				case 102:
				case 1021:
					ThirdPartyWalletUtils.paymentResponseHandlerOlaMoney(data, activity, resultCode == Activity.RESULT_OK);
					break;
				case 105:
					ThirdPartyWalletUtils.paymentResponseHandlerMobikwik(data, activity, product);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	// ---- Rides --------------------------------------------------------------------------------

	/** Tells the user the ride account is now connected to the app. */
	public static void ShowUberConnectSuccessPopup(Context context) {
		CleartripDeviceUtils.showErrorDialogBox(context, true, context.getString(R.string.okay_caps), null,
				context.getString(R.string.uber_connected_title), context.getString(R.string.uber_connected_message), null);
	}

	/**
	 * Offers a ride for an upcoming trip: the trip's ride popup (UberTripPopupActivity) shows the
	 * flight or local booking and books the ride. UberUtils decides when a trip qualifies.
	 */
	public static void ShowUberTripDetailsPopup(final Context context, final String tripId, String tripType, int tripIndex,
			final PreferencesManager preferencesManager, CleartripAsyncHttpClient asyncHttpClient) {
		if (TextUtils.isEmpty(tripId)) {
			return;
		}
		context.startActivity(new Intent(context, com.quanetia.android.activity.uber.UberTripPopupActivity.class)
				.putExtra("trip_id", tripId).putExtra("trip_type", tripType).putExtra("flt_segment", tripIndex));
	}

	// ---- Booking-flow checks and more -------------------------------------------------------

	/** The object holding a price or schedule change (key "pr"/"sc") in a stored failure response. */
	private static JSONObject getChangeContainer(String json, String key) throws JSONException {
		JSONObject object = new JSONObject(json);
		if (object.has("success") && object.getJSONObject("success").has("failure")) {
			object = object.getJSONObject("success").getJSONObject("failure");
		} else if (object.has("failure")) {
			object = object.getJSONObject("failure");
		}
		return object.has(key) ? object.getJSONObject(key) : object;
	}

	/**
	 * Tells the user that the fare changed (old fare otf, new fare ntf of the stored response) at
	 * the given step. A higher fare can be accepted or refused (back to the home screen); a lower
	 * one is only announced. Accepting stores the new total and reports onPriceChangeAccepted.
	 */
	public static void isPriceChanged(final Activity activity, String priceChangeJson, CleartripAsyncHttpClient asyncHttpClient,
			boolean isPrePayment, String step, final OnPriceChangeListener listener) {
		try {
			hideProgressDialog(activity);
			JSONObject priceContainer = getChangeContainer(priceChangeJson, "pr");
			final double oldFare = Double.parseDouble(priceContainer.getString("otf"));
			final double newFare = Double.parseDouble(priceContainer.getString("ntf"));
			final PreferencesManager preferencesManager = PreferencesManager.instance();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
			DialogInterface.OnClickListener accept = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					String total = String.valueOf(Math.round(newFare));
					preferencesManager.setPriceChangeAccepted(true);
					preferencesManager.setItineraryTotalPrice(total);
					preferencesManager.setItineraryTotalPriceWithOutCashBack(total);
					if (listener != null) {
						listener.onPriceChangeAccepted();
					}
				}
			};
			StringBuilder message = new StringBuilder();
			if (newFare > oldFare) {
				builder.setTitle(activity.getString(R.string.the_fare_for_your_flight_has_changed));
				message.append(activity.getString(R.string.the_new_fare_is_strong_));
				message.append(getFareWithCurrencySymbol(activity, String.valueOf(Math.round(newFare))));
				message.append(activity.getString(R.string._strong_you_can_proceed_with_this_new_fare_or_go_back_select_another_flight_));
				builder.setPositiveButton(R.string.continue_, accept);
				builder.setNegativeButton(R.string.go_back, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (listener != null) {
							listener.onPriceChangeRejected();
						}
						Intent intent = getHomeIntent(activity, true);
						intent.putExtra("paintNavigationDrawer", false);
						activity.startActivity(intent);
					}
				});
			} else {
				builder.setTitle(R.string.price_changed);
				message.append(activity.getString(R.string.wohoo_the_fare_for_your_flight_has_dropped));
				message.append(getFareWithCurrencySymbol(activity, String.valueOf(Math.round(oldFare))));
				message.append(" to ");
				message.append(getFareWithCurrencySymbol(activity, String.valueOf(Math.round(newFare))));
				builder.setPositiveButton(android.R.string.ok, accept);
			}
			builder.setMessage(Html.fromHtml(message.toString()));
			if (!activity.isFinishing()) {
				builder.show();
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itinerary_id", preferencesManager.getItinerary());
			map.put("step", step);
			map.put("old_pr", String.valueOf(oldFare));
			map.put("new_pr", String.valueOf(newFare));
			LogUtils.addEventsToLogs(LocalyticsConstants.FLIGHT_FARE_CHANGED, map, step, false, activity);
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Tells the user that a flight's times changed (stored response "sc": airline al, flight
	 * fn, new departure dp and arrival ar as "date time"); the picked flight is updated with the
	 * new times. Continuing accepts the change, going back returns to the home screen.
	 */
	public static void isScheduleChanged(final Activity activity, String scheduleChangeJson, CleartripAsyncHttpClient asyncHttpClient,
			boolean isPrePayment, String step) {
		try {
			hideProgressDialog(activity);
			ScheduleChange scheduleChange = CleartripSerializer.deserialize(getChangeContainer(scheduleChangeJson, "sc").toString(),
					ScheduleChange.class, "isScheduleChanged");
			final PreferencesManager preferencesManager = PreferencesManager.instance();
			String[] departure = scheduleChange.getDp().split(" ");
			String[] arrival = scheduleChange.getAr().split(" ");
			Flight flight = CleartripSerializer.deserialize(preferencesManager.getClickedFlight(), Flight.class, "isScheduleChanged");
			if (flight != null) {
				for (List<Leg> legs : java.util.Arrays.asList(flight.getLegs(), flight.getRtLegs())) {
					for (int i = 0; legs != null && i < legs.size(); i++) {
						Leg leg = legs.get(i);
						if (scheduleChange.getFn() != null && scheduleChange.getFn().equalsIgnoreCase(leg.getFn())
								&& scheduleChange.getAl() != null && scheduleChange.getAl().equalsIgnoreCase(leg.getAc())) {
							leg.setDpd(departure[0]);
							leg.setDp(departure[1]);
							leg.setAd(arrival[0]);
							leg.setA(arrival[1]);
						}
					}
				}
				preferencesManager.setClickedFlight(CleartripSerializer.serialize(flight, "isScheduleChanged", TAG));
			}
			String message = activity.getString(R.string.we_re_really_sorry_but_the_schedule_of_your_flight_has_changed)
					+ departure[1] + activity.getString(R.string.on) + departure[0]
					+ activity.getString(R.string.arrival_at) + arrival[1] + activity.getString(R.string.on) + arrival[0]
					+ activity.getString(R.string.Would_you_like_to_continue_the_booking_or_select_another_flight);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
					.setTitle(R.string.schedule_changed).setMessage(Html.fromHtml(message))
					.setPositiveButton(R.string.continue_, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							preferencesManager.setScheduleChangeAccepted(true);
						}
					})
					.setNegativeButton(R.string.go_back, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							activity.startActivity(getHomeIntent(activity, true));
						}
					});
			if (!activity.isFinishing()) {
				builder.show();
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Seconds the screen took for the event (its entry in the rendering data, ended now when not
	 * yet ended), logged as an app performance event; "" when the event was not timed.
	 */
	public static String appLogResponseTime(Context context, HashMap<String, UrlTraceData> renderingData, String eventName) {
		try {
			UrlTraceData traceData = renderingData.get(eventName);
			if (traceData == null || traceData.getStartTime() == 0) {
				return "";
			}
			if (traceData.getEndTime() == 0) {
				traceData.setEndTime(System.currentTimeMillis());
			}
			float seconds = (traceData.getEndTime() - traceData.getStartTime()) / 1000f;
			String time = String.valueOf(Math.round(seconds * 100) / 100f);
			HashMap<String, Object> eventlogMap = new HashMap<String, Object>();
			eventlogMap.put(CleartripConstants.APP_PERFORMANCE_TIME, time);
			eventlogMap.put(CleartripConstants.APP_PERFORMANCE_TYPE_ACT, "act");
			eventlogMap.put(CleartripConstants.APP_PERFORMANCE_DETAIL, eventName);
			LogUtils.addEventsToLogs(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, eventName, false, context);
			return time;
		} catch (Exception e) {
			handleException(e);
		}
		return "";
	}

	/** Refreshes the user's trip list (trp_list) into the preferences. */
	public static void fetchTripsData(CleartripAsyncHttpClient asyncHttpClient, final PreferencesManager preferencesManager, Context context) {
		asyncHttpClient.get(context, "trp_list", new CleartripHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				super.onSuccess(statusCode, response);
				if (!TextUtils.isEmpty(response)) {
					preferencesManager.setUserTripsData(response);
				}
			}
		});
	}

	public static void logEventsToFacebook(String eventName, AppEventsLogger logger) {
		try {
			if (logger != null) {
				logger.logEvent(eventName);
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/** Records an error of the ride integration for the crash reports. */
	public static void uberError(String error) {
		trackNonFatalIssues("Uber error : " + error);
	}

	/**
	 * Asks for the address to mail the trip to (the user's email filled in) and sends it
	 * (trp_email_details); confirms with the email-sent dialog.
	 */
	public static void showEmailTripDialog(Context context, final Activity activity, final CleartripAsyncHttpClient asyncHttpClient, final String tripRef) {
		final EditText emailText = new EditText(activity);
		emailText.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | android.text.InputType.TYPE_CLASS_TEXT);
		emailText.setHint(R.string.email_address);
		PreferencesManager preferencesManager = PreferencesManager.instance();
		emailText.setText(preferencesManager.getUserLoggedStatus() ? UserProfileManager.getInstance().getUserName() : preferencesManager.getUserNameLogin());
		final AlertDialog emailDialog = new AlertDialog.Builder(activity).setTitle(R.string.email_address).setView(emailText)
				.setPositiveButton(R.string.send, null).setNegativeButton(R.string.cancel, null).create();
		emailDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				emailDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String email = emailText.getText().toString().trim();
						if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
							emailText.setError(activity.getString(R.string.email_address_is_not_valid));
							return;
						}
						HashMap<String, String> urlParams = new HashMap<String, String>();
						urlParams.put("{trip_id}", tripRef);
						urlParams.put("{email_id}", email);
						asyncHttpClient.post(activity, "trp_email_details", urlParams, null, new CleartripHttpResponseHandler() {
						});
						emailDialog.dismiss();
						showEmailSentDiaolg(activity);
					}
				});
			}
		});
		if (!activity.isFinishing()) {
			emailDialog.show();
		}
	}

	/**
	 * After the IRCTC account was linked: refreshes the user's profile, then goes on where the
	 * sync was started from (the train itinerary, the availability, else back).
	 */
	public static void updateUserProfileOnIRCTCSyncAndRedirect(final CleartripAsyncHttpClient asyncHttpClient, final Activity activity) {
		syncUserAccount(asyncHttpClient, activity, new IResponseListener() {
			@Override
			public void successListener(String responseData) {
				redirect();
			}

			@Override
			public void failureListener(int statusCode, String errorResponse) {
				redirect();
			}

			@Override
			public void errorCaseListener(String errorMessage) {
			}

			@Override
			public void retryListener() {
			}

			private void redirect() {
				hideProgressDialog(activity);
				String redirectActivity = activity instanceof IRCTCSyncActivity ? ((IRCTCSyncActivity) activity).getRedirectActivity() : null;
				if ("TrainsItinerary".equalsIgnoreCase(redirectActivity)) {
					CleartripTrainUtils.createItinerary(asyncHttpClient, activity);
				} else if ("TrainsAvailability".equalsIgnoreCase(redirectActivity)) {
					CleartripTrainUtils.sendAvailablityRequest(activity);
					activity.finish();
				} else {
					activity.finish();
				}
			}
		});
	}

	/**
	 * For the round-trip rows of samePriceArrayListJsonV2: one entry whose key lists, per row, how
	 * many different onward journeys share the row's price, and whose value holds, under
	 * "price" + row + "&" + price, the row's different onward and return journeys. The duration
	 * of each journey (its legs' durations, in seconds, as the split screen reads it) is kept in
	 * legDuration under its legs' fare keys.
	 */
	public static LinkedHashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> samePriceArrayListTwowayJsonV2(
			HashMap<String, String> legDuration, ArrayList<ArrayList<Flight>> rows) {
		ArrayList<Integer> onwardCounts = new ArrayList<Integer>();
		LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>> onRtArrays = new LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>();
		for (int row = 0; row < rows.size(); row++) {
			java.util.LinkedHashMap<String, List<Leg>> onward = new java.util.LinkedHashMap<String, List<Leg>>();
			java.util.LinkedHashMap<String, List<Leg>> ret = new java.util.LinkedHashMap<String, List<Leg>>();
			for (Flight flight : rows.get(row)) {
				putJourney(onward, legDuration, flight.getLegs());
				putJourney(ret, legDuration, flight.getRtLegs());
			}
			ArrayList<ArrayList<List<Leg>>> onRt = new ArrayList<ArrayList<List<Leg>>>();
			onRt.add(new ArrayList<List<Leg>>(onward.values()));
			onRt.add(new ArrayList<List<Leg>>(ret.values()));
			onRtArrays.put("price" + row + "&" + rows.get(row).get(0).getPr(), onRt);
			onwardCounts.add(onward.size());
		}
		LinkedHashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> result = new LinkedHashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>>();
		result.put(onwardCounts, onRtArrays);
		return result;
	}

	private static void putJourney(Map<String, List<Leg>> journeys, HashMap<String, String> legDuration, List<Leg> legs) {
		if (legs == null || legs.isEmpty()) {
			return;
		}
		StringBuilder key = new StringBuilder();
		long seconds = 0;
		for (Leg leg : legs) {
			key.append(leg.getFk());
			seconds += NumberUtils.getLongValueFromString(leg.getDr());
		}
		if (!journeys.containsKey(key.toString())) {
			journeys.put(key.toString(), legs);
			legDuration.put(key.toString(), String.valueOf(seconds));
		}
	}

	/**
	 * The cookies of the async client's store as one string, each "name=value; domain=d; path=p;
	 * expires=date" and separated by ",", the form createCookieFromString reads back.
	 */
	public static String getCookieString(com.loopj.android.http.PersistentCookieStore cookieStore) {
		StringBuilder builder = new StringBuilder();
		for (org.apache.http.cookie.Cookie cookie : cookieStore.getCookies()) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(cookie.getName()).append("=").append(cookie.getValue());
			if (!TextUtils.isEmpty(cookie.getDomain())) {
				builder.append("; domain=").append(cookie.getDomain());
			}
			if (!TextUtils.isEmpty(cookie.getPath())) {
				builder.append("; path=").append(cookie.getPath());
			}
			if (cookie.getExpiryDate() != null) {
				builder.append("; expires=").append(com.quanetia.android.utils.date.DateUtils.cookieDateFormat.format(cookie.getExpiryDate()));
			}
		}
		return builder.toString();
	}

	/**
	 * An amount of fromCurrency in toCurrency as a plain number (no symbol, no grouping), e.g.
	 * "2500.0"; text that is not a number is returned unchanged.
	 */
	public static String convertFareWithoutCurrency(Context context, String amount, String fromCurrency, String toCurrency) {
		try {
			double value = Double.parseDouble(amount.replaceAll(",", "").trim());
			return String.valueOf(RoundTo2Decimals(convertAmount(value, fromCurrency, toCurrency)));
		} catch (Exception e) {
			return amount;
		}
	}

	/** Reads the supported countries (and their currencies) again, e.g. after a new file was downloaded. */
	public static void readCountryCurrency() {
		commonStoreData.countryObject.clear();
		loadCountriesToSpinner();
	}

	/** The shortlist added/removed message, shown at the top like showToast. */
	public static void showToastTopForShortlist(Context context, String message, boolean isLongDuration) {
		showToast(context, message, isLongDuration);
	}

	public interface OnCustomDateSetListener {
		public void onDateSelected(int year, int month, int day);
	}

	/** The day, month and year wheels of FlightMulticityUtils; the listener gets (month 0-based, year, day). */
	public static Dialog createDigitDatePicker(Activity activity, final OnCustomDateSetListener listener, int year, int month, int day, int yearsBack, int yearsAhead) {
		return com.quanetia.android.activity.flights.multicity.FlightMulticityUtils.createDigitDatePicker(activity, null,
				new com.quanetia.android.activity.flights.multicity.FlightMulticityUtils.OnCustomDateSetListener() {
					@Override
					public void onDateSelected(View picker, int outMonth, int outYear, int outDay) {
						listener.onDateSelected(outMonth, outYear, outDay);
					}
				}, year, month, day, yearsBack, yearsAhead);
	}

}
