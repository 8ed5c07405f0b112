/*
 * Shows a confirmation screen for paying a merchant from a wallet, filling its text from the
 * launching intent's extras (email, amount, wallet balance, merchant name and an optional HTML
 * message). The pay button's handler disables the button and starts a background task that posts a
 * debit request with a token and request id under the intent's mode. The task parses the reply,
 * adds status, balance and message extras to the same intent the screen was started with, forwards
 * it to WalletResponseHandler and finishes. On a null reply it re-enables the button and shows a
 * no-internet dialog instead, parsing a network-error response only if showing that dialog throws.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

import unnamed.Constants;
import unnamed.AppResources;
import unnamed.ServerApi;
import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;

public class WalletDebitConfirmation extends Activity {

	/**
	 * Replaced in onCreate by the launching intent, so the result extras added later sit alongside
	 * the original ones.
	 */
	Intent intent = new Intent();
	/**
	 * Overwritten in onCreate by the "mode" extra, which is null when that extra is absent.
	 */
	String mode = Constants.MODE_TEST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity is handled by the helper and skips the setup below
		if (ActivityUtils.handleRestoredState(savedInstanceState, this))
			return;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.layout.activity_wallet_debit_confirmation);
		ActivityUtils.setHeaderTitle(this, "Payment Status");
		intent = getIntent();
		mode = intent.getStringExtra("mode");
		TextView walletUsr = (TextView) findViewById(AppResources.id.walletUsr);
		String wUsr = walletUsr.getText().toString();
		// Any @@ee@@ placeholder in the layout text becomes the HTML-encoded email in bold and
		// colour.
		wUsr = wUsr.replace("@@ee@@", "<font color=#01b7c2><b>" + htmlText(intent.getStringExtra("email")) + "</b></font>");
		walletUsr.setText(Html.fromHtml(wUsr));

		TextView walletTopup = (TextView) findViewById(AppResources.id.walletTopupSuccess);

		String msg = getIntent().getStringExtra("extraData");
		// This message is rendered as HTML without encoding, and its view is made visible only
		// when the extra is non-empty.
		if (msg != null && msg.length() > 0) {
			walletTopup.setText(Html.fromHtml(msg));
			walletTopup.setVisibility(View.VISIBLE);
		}

		TextView walletbal = (TextView) findViewById(AppResources.id.walletBalAmt);
		// String concatenation prints a missing extra as "Rs. null".
		walletbal.setText("Rs. " + intent.getStringExtra("walletBalance"));

		TextView walletpayAmt = (TextView) findViewById(AppResources.id.walletPayAmt);
		walletpayAmt.setText("Rs. " + intent.getStringExtra("amount"));

		TextView payMerchant = (TextView) findViewById(AppResources.id.payToMerchant);
		payMerchant.setText(Html.fromHtml("You are about to authorize <font color=#01b7c2>"
				+ htmlText(intent.getStringExtra("merchantname")) + "</font> for <font color=#01b7c2>Rs. "
				+ htmlText(intent.getStringExtra("amount")) + "</font>."));
		Button cnPay = (Button) findViewById(AppResources.id.confPay);
		cnPay.setText("Pay Now");

	}

	/**
	 * String.valueOf turns null into "null" before encoding, so a missing extra shows as that
	 * text. For example, "A&B" becomes "A&amp;B".
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public void confPayment(View view) {
		// Keeps the button from starting a second debit while the task runs. handleResponse
		// re-enables it only on a null reply.
		view.setEnabled(false);
		String token = PaymentErrorUtils.getToken(intent.getStringExtra("email"), this);
		DebitTask t = new DebitTask();
		t.execute(new BasicNameValuePair("action", "debit"), new BasicNameValuePair("token", token),
				new BasicNameValuePair("requestid", PaymentErrorUtils.generateRequestId(this)));
	}

	@Override
	public void onBackPressed() {
		ActivityUtils.handleBackPressed(this);
	}

	class DebitTask extends AsyncTask<BasicNameValuePair, Void, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate dialog with an empty title, dismissed at the start of handleResponse.
			progressDialog = ProgressDialog.show(WalletDebitConfirmation.this, "", "Processing your request...", true);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(BasicNameValuePair... params) {
			return postRequest(params);
		}

		@Override
		protected void onPostExecute(String response) {
			handleResponse(response);
		}

		protected void handleResponse(String s) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (s == null) {
				s = Constants.NETWORK_ERROR_RESPONSE;
				findViewById(AppResources.id.confPay).setEnabled(true);
				try {
					ServerApi.createNoInternetDialog(WalletDebitConfirmation.this).show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerCallResponse rx = ServerApi.parseResponse(s);
			// Only a status code of "0" counts as success and stores the new balance. Any other
			// code is copied into txnStatus unchanged.
			if ("0".equalsIgnoreCase(rx.getStatuscode())) {
				intent.putExtra("txnStatus", "SUCCESS");
				intent.putExtra("walletBalance", rx.getBody().getWalletBalance());
			} else {
				intent.putExtra("txnStatus", rx.getStatuscode());
			}

			intent.putExtra("statuscode", rx.getStatuscode());
			String mesg = rx.getBody().getStatusmessage();
			// An invalid message is replaced by the generic text whatever the status code is.
			if (PaymentErrorUtils.isValidMessage(mesg))
				intent.putExtra("paymentStatusMsg", mesg);
			else
				intent.putExtra("paymentStatusMsg", "Payment Failed");

			// Reusing the incoming intent passes its original extras on to the next screen. finish
			// removes this screen from the back stack.
			intent.setClass(getBaseContext(), WalletResponseHandler.class);
			startActivity(intent);
			finish();
		}

		protected String postRequest(BasicNameValuePair... args) {
			// Runs on the background thread. A null result is treated as a network failure by
			// handleResponse.
			return ServerApi.post(mode, args);
		}

	}

}
