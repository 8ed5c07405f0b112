package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

/**
 * Ends a payment with a status for the merchant, keeps the wallet session (token and request id)
 * and sends the SDK's plain HTTP GET requests.
 */
public class PaymentErrorUtils {

	private static final String PREFS = "payment_sdk_session";
	private static final String KEY_TOKEN = "token_";
	private static final String KEY_REQUEST_ID = "requestid";
	private static final int TIMEOUT_MS = 30000;
	private static final SecureRandom random = new SecureRandom();

	private PaymentErrorUtils() {
	}

	/**
	 * Sends orderid, statuscode, statusmessage and amount of the request to the merchant's result
	 * activity (the request's "redirecturl") and closes the current screen. Without a redirect
	 * activity the message is only shown.
	 */
	public static void showError(Intent request, String statusCode, String message, Activity activity) {
		String redirectUrl = request == null ? null : request.getStringExtra("redirecturl");
		if (ActivityUtils.isEmpty(redirectUrl)) {
			DialogUtils.showMessage(activity.getApplicationContext(), message);
		} else {
			Intent result = new Intent();
			result.putExtra("orderid", request.getStringExtra("orderid"));
			result.putExtra("statuscode", statusCode);
			result.putExtra("statusmessage", message);
			result.putExtra("amount", request.getStringExtra("amount"));
			result.setClassName(activity.getApplicationContext().getPackageName(), redirectUrl);
			activity.startActivity(result);
		}
		activity.finish();
	}

	/** A server message fit to show to the user. */
	public static boolean isValidMessage(String message) {
		return !ActivityUtils.isEmpty(message) && !"null".equalsIgnoreCase(message.trim());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The wallet token stored for this e-mail, or "" when there is none. */
	public static String getToken(String email, Context context) {
		return prefs(context).getString(KEY_TOKEN + email, "");
	}

	public static void storeToken(String email, String token, Context context) {
		prefs(context).edit().putString(KEY_TOKEN + email, token == null ? "" : token).commit();
	}

	/** Starts a new request: a fresh random request id, stored and returned. */
	public static String generateRequestId(Context context) {
		String requestId = Long.toString(System.currentTimeMillis()) + Math.abs(random.nextInt());
		storeRequestId(requestId, context);
		return requestId;
	}

	/** The request id of the request in progress. */
	public static String getRequestId(Context context) {
		return prefs(context).getString(KEY_REQUEST_ID, "");
	}

	public static void storeRequestId(String requestId, Context context) {
		prefs(context).edit().putString(KEY_REQUEST_ID, requestId == null ? "" : requestId).commit();
	}

	/** GETs the URL; returns the reply body, or null when the request failed. */
	public static String sendRequest(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(connection.getInputStream());
		} catch (IOException e) {
			ActivityUtils.log("GET failed " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * GETs a URL whose reply starts with a status line ("SUCCESS" or "FAILURE"). Returns
	 * { status, HTTP code, whole reply }; on a network failure { "FAILURE", "0", message }.
	 */
	public static String[] sendRequest(String url, Context context) {
		if (!NetworkUtils.isConnected(context)) {
			return new String[] { "FAILURE", "0", "98: User Internet Not Working" };
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("GET");
			int code = connection.getResponseCode();
			InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			String body = stream == null ? "" : readAll(stream);
			String firstLine = body.trim();
			int lineEnd = firstLine.indexOf('\n');
			if (lineEnd != -1) {
				firstLine = firstLine.substring(0, lineEnd).trim();
			}
			String status = code == HttpURLConnection.HTTP_OK && "SUCCESS".equalsIgnoreCase(firstLine) ? "SUCCESS" : "FAILURE";
			return new String[] { status, String.valueOf(code), body };
		} catch (IOException e) {
			ActivityUtils.log("GET failed " + e);
			return new String[] { "FAILURE", "0", "99: Unexpected Error" };
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static String readAll(InputStream stream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		try {
			StringBuilder builder = new StringBuilder();
			String line;
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (!first) {
					builder.append('\n');
				}
				builder.append(line);
				first = false;
			}
			return builder.toString();
		} finally {
			reader.close();
		}
	}
}
