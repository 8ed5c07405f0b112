package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.calrador.android.WalletRequestHandler;
import com.calrador.android.model.ServerCallResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The wallet server's "action=" requests: a form POST to the wallet API of the given mode, whose
 * JSON reply is read into a ServerCallResponse.
 */
public class ServerApi {

	private static final String WALLET_API_PATH = "walletapi.do";
	private static final int TIMEOUT_MS = 30000;

	private ServerApi() {
	}

	/** POSTs the pairs as a form; returns the reply body, or null when the request failed. */
	public static String post(String mode, BasicNameValuePair... pairs) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (BasicNameValuePair pair : pairs) {
				if (pair == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			// Each request names the buyer (the payment's e-mail and cell, or the account a login
			// screen chose), unless it sends its own: a getotp of a login screen sends no other.
			String[][] buyer = {{"email", WalletRequestHandler.email}, {"cell", WalletRequestHandler.cell}};
			for (String[] field : buyer) {
				if (!ActivityUtils.isEmpty(field[1]) && !("&" + form).contains("&" + field[0] + "=")) {
					form.append(form.length() > 0 ? "&" : "").append(field[0]).append('=').append(URLEncoder.encode(field[1], "UTF-8"));
				}
			}
			byte[] body = form.toString().getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(Constants.getBaseUrl(mode) + WALLET_API_PATH).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return PaymentErrorUtils.readAll(connection.getInputStream());
		} catch (IOException e) {
			ActivityUtils.log("POST failed " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Reads a reply; an unreadable one gives the "Unexpected Error" response. */
	public static ServerCallResponse parseResponse(String response) {
		Gson gson = new Gson();
		ServerCallResponse parsed = null;
		try {
			parsed = gson.fromJson(response, ServerCallResponse.class);
		} catch (JsonSyntaxException e) {
			ActivityUtils.log("Unreadable reply " + response);
		}
		if (parsed == null || parsed.getBody() == null) {
			parsed = gson.fromJson(Constants.DEFAULT_RESPONSE, ServerCallResponse.class);
		}
		return parsed;
	}

	public static AlertDialog createErrorDialog(Activity activity) {
		return createDialog(activity, "Error!", "Something went wrong. Please try again.");
	}

	public static AlertDialog createNoInternetDialog(Activity activity) {
		return createDialog(activity, "No Internet", "Please check your internet connection and try again.");
	}

	private static AlertDialog createDialog(Activity activity, String title, String message) {
		return new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", null)
				.create();
	}
}
