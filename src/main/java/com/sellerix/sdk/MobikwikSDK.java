package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellerix.sdk.lib.MKTransactionResponse;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.Constants;

/**
 * Entry point of the bundled wallet SDK. Takes the transaction ("MK_EXT_TXN") and its configuration
 * ("MK_EXT_TXN_CONFIG") and sends the payment to the wallet server of the merchant's mode
 * (sdkTransact.do). A paid transaction comes back RESULT_OK; a declined one shows the SDK's
 * FailureActivity, whose Retry sends the payment again and whose Back to merchant (or quit) comes
 * back RESULT_CANCELED. Either way "MK_EXT_TXN_RESP" holds the order id, amount and status.
 */
public class MobikwikSDK extends Activity {

	public static final String EXTRA_TRANSACTION = "MK_EXT_TXN";
	public static final String EXTRA_TRANSACTION_CONFIG = "MK_EXT_TXN_CONFIG";
	public static final String EXTRA_TRANSACTION_RESPONSE = "MK_EXT_TXN_RESP";

	/** Request code of the failure screen; its Retry answers with this result code. */
	private static final int FAILURE_SCREEN = 1;
	private static final int RETRY = 10001;

	private String orderId;
	private String amount;
	private String cell;
	private TransactionConfiguration configuration;
	/** The SDK screen on show: a payment answered after a rotation goes to the recreated screen. */
	private static MobikwikSDK shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shown = this;

		Object extra = getIntent().getSerializableExtra(EXTRA_TRANSACTION);
		if (extra instanceof Transaction) {
			Transaction transaction = (Transaction) extra;
			orderId = transaction.getOrderId();
			amount = transaction.getAmount();
			cell = transaction.getUser() != null ? transaction.getUser().getCell() : null;
		}
		Object config = getIntent().getSerializableExtra(EXTRA_TRANSACTION_CONFIG);
		if (config instanceof TransactionConfiguration) {
			configuration = (TransactionConfiguration) config;
		}
		if (savedInstanceState == null) {
			pay();
		}
	}

	/** Posts the payment to the wallet server off the main thread and takes its answer on it. */
	private void pay() {
		final String url = Constants.getBaseUrl(configuration != null ? configuration.getMode() : null) + "sdkTransact.do";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String code = SDKErrorCodes.TRANSACTION_DECLINED.getErrorCode();
				String message = SDKErrorCodes.TRANSACTION_DECLINED.getErrorDescription();
				try {
					JSONObject answer = new JSONObject(post(url, "mid=" + encode(configuration != null ? configuration.getMbkId() : null)
							+ "&orderid=" + encode(orderId) + "&amount=" + encode(amount) + "&cell=" + encode(cell)));
					code = answer.optString("statuscode", code);
					message = answer.optString("statusmessage", message);
				} catch (Exception e) {
					// no answer: declined
				}
				final String statusCode = code;
				final String statusMessage = message;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (shown != null) {
							shown.answered(statusCode, statusMessage);
						}
					}
				});
			}
		}).start();
	}

	private void answered(String statusCode, String statusMessage) {
		if (isFinishing()) {
			return;
		}
		if ("0".equals(statusCode)) {
			finishWith(RESULT_OK, statusCode, statusMessage);
		} else {
			Intent failure = new Intent(this, FailureActivity.class);
			failure.putExtra("statuscode", statusCode);
			failure.putExtra("statusmessage", statusMessage);
			startActivityForResult(failure, FAILURE_SCREEN);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shown == this) {
			shown = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != FAILURE_SCREEN) {
			return;
		}
		if (resultCode == RETRY) {
			pay();
		} else {
			finishWith(RESULT_CANCELED, data != null ? data.getStringExtra("statuscode") : SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode(),
					data != null ? data.getStringExtra("statusmessage") : SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription());
		}
	}

	private void finishWith(int resultCode, String statusCode, String statusMessage) {
		Intent result = new Intent();
		result.putExtra(EXTRA_TRANSACTION_RESPONSE, new MKTransactionResponse(orderId, amount, statusCode, statusMessage));
		setResult(resultCode, result);
		finish();
	}

	private static String encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
