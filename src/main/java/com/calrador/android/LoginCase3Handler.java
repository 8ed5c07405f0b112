/*
 * Runs an OTP flow across the pages of a ViewFlipper: request an OTP, enter it, then either
 * confirm the registered email and log in, or block that email and create an account with the new
 * one. The host must call setIntent before the view is created, because onCreateView reads its
 * extras, and setListener before any result is delivered. SendOtpTask and VerifyOtpTask post to
 * ServerApi with WalletRequestHandler.mode. The yes/no choice sets isLogin before VerifyOtpTask
 * runs, and its response handler reads that flag to decide which email goes into the result.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityUtils;
import unnamed.AppResources;
import unnamed.Constants;
import unnamed.DialogUtils;
import unnamed.NetworkUtils;
import unnamed.PaymentErrorUtils;
import unnamed.ServerApi;

/**
 * Fragment that verifies an OTP and then either logs in with the registered
 * email or blocks it and creates a new account.
 */

public class LoginCase3Handler extends Fragment implements View.OnClickListener {
	private Activity activity;
	private Intent intent;
	private ResultListener listener;
	/**
	 * Written just before VerifyOtpTask starts and read in its onResponse.
	 */
	private boolean isLogin;
	/**
	 * otp comes from validateOtp, registeredEmail from parseExtraData, and newAccountEmail and
	 * phone from the intent extras.
	 */
	private String otp, registeredEmail, newAccountEmail, confirmedEmail,
			phone;
	private ViewFlipper viewFlipper;

	public interface ResultListener {
		public void onLoginCase3Result(int resultCode, Intent data);
	}

	/**
	 * A null intent here would make onCreateView throw when it reads the extras.
	 */
	public void setIntent(Intent data) {
		intent = data;
	}

	public void setListener(ResultListener l) {
		listener = l;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// On recreation from saved state no view is built, so viewFlipper and the parsed fields
		// stay unset.
		if (savedInstanceState != null) {
			return null;
		}
		v = inflater.inflate(AppResources.layout.activity_login_case_3, container, false);
		v.findViewById(AppResources.id.btn_case3_sendOTP).setOnClickListener(this);
		v.findViewById(AppResources.id.btn_case3_continue).setOnClickListener(this);
		v.findViewById(AppResources.id.btn_case3_yes).setOnClickListener(this);
		v.findViewById(AppResources.id.btn_case3_no).setOnClickListener(this);
		v.findViewById(AppResources.id.btn_case3_login).setOnClickListener(this);
		viewFlipper = (ViewFlipper) v.findViewById(AppResources.id.vf_case3_container);

		newAccountEmail = intent.getStringExtra("email");
		phone = intent.getStringExtra("cell");

		// The fields are filled only when extraData parses; on failure an error has already been
		// shown and the view is returned unfilled.
		if (parseExtraData(intent.getStringExtra("extraData"))) {
			((EditText) v.findViewById(AppResources.id.edit_case3_ph)).setText(phone);

			((TextView) v.findViewById(AppResources.id.edit_case3_email))
					.setText(ActivityUtils.mask(registeredEmail));
			((TextView) v.findViewById(AppResources.id.edit_case3_email2))
					.setText(ActivityUtils.mask(registeredEmail));
			((TextView) v.findViewById(AppResources.id.txt_case3_otp_msg)
					).setText(
					"Please enter One Time Password sent to your mobile no. "
							+ phone);
		}
		return v;
	}

	private boolean parseExtraData(String extraData) {
		try {
			String data = extraData.split("#")[0];
			String[] loginInfo = data.split("~");
			registeredEmail = loginInfo[0];
			String passwordEmailId = loginInfo[1];
		} catch (Exception e) {
			e.printStackTrace();

			PaymentErrorUtils.showError(activity.getIntent(),
					"99", "Unexpected Error",
					activity);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.id.btn_case3_sendOTP) {
			if (NetworkUtils.checkConnection(activity)) {
				// The shared static email is cleared before a new OTP is requested.
				WalletRequestHandler.email = null;
				new SendOtpTask().execute();
			}

		} else if (v.getId() == AppResources.id.btn_case3_continue) {
			// Only checks that the OTP is not blank and stores it; the server checks it later in
			// VerifyOtpTask.
			if (validateOtp()) {
				// reset type_email field text
				EditText editRegisteredEmail = (EditText) getView()
						.findViewById(AppResources.id.edit_case3_type_email);
				editRegisteredEmail.setText("");
				showNextPage();

			}
		} else if (v.getId() == AppResources.id.btn_case3_yes) {
			showNextPage();
			EditText editRegisteredEmail = (EditText) getView().findViewById(
					AppResources.id.edit_case3_type_email);
			editRegisteredEmail.requestFocus();

		} else if (v.getId() == AppResources.id.btn_case3_no) {
			// The "no" path sends the new-account email together with the registered email to be
			// blocked.
			if (NetworkUtils.checkConnection(activity)) {
				isLogin = false;
				new VerifyOtpTask().execute(
						new BasicNameValuePair("action", "verifyotp"),
						new BasicNameValuePair("otp", otp),
						new BasicNameValuePair("emailForNewAccount", newAccountEmail),
						new BasicNameValuePair("emailToBlock", registeredEmail),
						new BasicNameValuePair("requestid", PaymentErrorUtils.getRequestId(activity)));
			}
		} else if (v.getId() == AppResources.id.btn_case3_login) {
			// validateEmail runs first, so a mismatched email stops the flow before any connection
			// check or request.
			if (validateEmail() && NetworkUtils.checkConnection(activity)) {
				isLogin = true;
				new VerifyOtpTask().execute(
						  new BasicNameValuePair("action",
						  "verifyotp"), new BasicNameValuePair("otp", otp),
						  new BasicNameValuePair("secondaryEmail",
						  newAccountEmail), new BasicNameValuePair("requestid",
						  PaymentErrorUtils.getRequestId(activity)));
			}
		}

	}

	/**
	 * Advances one child; page order comes from the layout (send OTP, enter OTP, yes/no, type
	 * email).
	 */
	private void showNextPage() {
		ActivityUtils.prepareForFlip(viewFlipper);
		viewFlipper.setInAnimation(AnimationUtils.makeInAnimation(activity,
				false));
		viewFlipper.showNext();
	}

	private boolean validateEmail() {
		EditText editRegisteredEmail = (EditText) getView().findViewById(
				AppResources.id.edit_case3_type_email);
		if (!ActivityUtils.validateEmailField(editRegisteredEmail)) {
			return false;
		}
		String email = editRegisteredEmail.getText().toString();
		if (!registeredEmail.equalsIgnoreCase(email)) {
			editRegisteredEmail.requestFocus();
			editRegisteredEmail.setError("Email Not matched.");
			return false;
		}
		confirmedEmail = email;
		return true;
	}

	private boolean validateOtp() {
		EditText editOTP = (EditText) getView().findViewById(AppResources.id.edit_case3_otp);
		String tempOtp = editOTP.getText().toString();
		// Whitespace-only input is rejected, but accepted input is stored untrimmed.
		if (tempOtp == null || tempOtp.trim().length() == 0) {
			editOTP.setError("Enter OTP");
			return false;
		}
		otp = tempOtp;
		return true;

	}

	/**
	 * Posts only action=getotp and, on status "0", moves to the OTP entry page.
	 */
	class SendOtpTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog;

		private SendOtpTask() {
		}

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(activity, "", "Sending OTP..",
					true);
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestOtp(params);
		}

		protected String requestOtp(Void... params) {
			return ServerApi.post(WalletRequestHandler.mode,
					(new BasicNameValuePair("action", "getotp")));
		}

		@Override
		protected void onPostExecute(String response) {
			onResponse(response);
		}

		protected void onResponse(String response) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Any other status code is shown to the user as "code: message".
			if (NetworkUtils.checkResponse(activity, response, true)) {
				ServerCallResponse serverResp = ServerApi.parseResponse(response);
				if (("0"
						.equals(serverResp.getStatuscode()))) {
					showNextPage();
					EditText editOtp = (EditText) getView().findViewById(
							AppResources.id.edit_case3_otp);
					editOtp.requestFocus();
				} else {
					String msg = serverResp.getBody().getStatusmessage();
					String code = serverResp.getStatuscode();

					DialogUtils.showMessage(
							activity, code + ": " + msg);
				}

			}
		}
	}

	/**
	 * Receives the request pairs built in onClick and delivers the outcome through the listener.
	 */
	class VerifyOtpTask extends AsyncTask<BasicNameValuePair, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(activity, "",
					"Processing your request...", true);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(BasicNameValuePair... params) {
			return sendRequest(params);
		}

		protected String sendRequest(BasicNameValuePair... params) {
			return ServerApi.post(WalletRequestHandler.mode, params);
		}

		@Override
		protected void onPostExecute(String result) {
			onResponse(result);
		}

		protected void onResponse(String result) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// With a null response, an error dialog is shown and handling stops. Only if showing
			// it throws does the code go on to parse Constants.DEFAULT_RESPONSE.
			if (result == null) {
				result = Constants.DEFAULT_RESPONSE;
				try {
					ServerApi.createErrorDialog(activity).show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ServerCallResponse response = ServerApi.parseResponse(result);
			if ("0"
					.equalsIgnoreCase(response.getStatuscode())) {
				// save data and complete task
				Intent data = new Intent();
				// The login path returns the registered email. The new-account path returns the
				// new email and adds extraData "true".
				if(isLogin){
					data.putExtra("email", registeredEmail); 
				}else{
				data.putExtra("email", newAccountEmail);
				data.putExtra("extraData", "true");
				}
				data.putExtra("cell", phone);
				data.putExtra("token", response
						.getBody().getToken());
				data.putExtra("walletBalance",
						response.getBody().getWalletBalance());
				data.putExtra("converted",
						response.getBody().getIsSemiClosed());
				
				deliverResult(Activity.RESULT_OK, data);
			} else {
				// A non-zero status with retryOtp "yes" clears the OTP field and returns to child
				// 1, the OTP page. Any other value cancels and hands back the intent given to
				// setIntent.
				String retryOtp = response.getBody().getRetryOtp();
				if ("yes".equalsIgnoreCase(retryOtp)) {
					// allow user to retry
					DialogUtils.showAlert(activity,
							"Invalid OTP",
							"Please enter correct OTP.", "");

					EditText editOTP = (EditText) getView()
							.findViewById(AppResources.id.edit_case3_otp);
					if (editOTP != null) {
						editOTP.setText("");
					}
					viewFlipper.setDisplayedChild(1);
				} else {

					deliverResult(Activity.RESULT_CANCELED, intent);
				}
			}
		}
	}

	/**
	 * Requires setListener to have been called; a null listener throws here.
	 */
	public void deliverResult(int resultCode, Intent data) {
		listener.onLoginCase3Result(resultCode, data);
	}
}
