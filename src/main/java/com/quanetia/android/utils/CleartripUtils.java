package com.quanetia.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.quanetia.android.core.log.Timber;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("DefaultLocale")
public class CleartripUtils {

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
					requestCode, activity, 9000);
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
	public static boolean validate(EditText[] e) {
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
			discount = (double) (Double.parseDouble(walletAmount));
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
	 * taken modulo 60 s, clamped to the range 1.0 to 21.0, and rounded up to a quarter second. For
	 * example, 2300 ms becomes 2305 ms, then 2.305 s, then ceil(9.22) / 4 = 2.5. A 61000 ms gap
	 * wraps to 1.005 s and reports 1.25. A negative gap ends below 1 and reports 1.0.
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
			time = (diffIntRounded / 1000.0f) % 60;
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
		Collections.sort((List<String>) list);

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
		try {
			FileInputStream fileIn = context.openFileInput(fileName);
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
				JSONObject obj = jArry.getJSONObject(i);
				countriesList.add(obj.getString("countryName"));
				countriesCodeList.add(obj.getString("isoCodeA2"));
				hashCountriesCode.put(obj.getString("isoCodeA2"), obj.getString("countryName"));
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
		 * Keys match ignoring case. Only the thirteen constants tested below can be resolved; any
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
	
	public interface OnCustomDateSetListener {
		public void onDateSelected(int year, int month, int day);
	}

}
