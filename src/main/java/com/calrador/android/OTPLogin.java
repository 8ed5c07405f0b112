/*
 * Collects the one-time password and verifies it with the server. The data comes from the intent
 * given to setIntent, or from the activity's intent when none was set by onCreate. onCreateView
 * shows the email and a masked cell, and the Login button calls submitOtp, which posts "verifyotp"
 * through VerifyOtpTask. submitOtp replaces the intent with a copy of the activity's intent and
 * takes mode from it. The reply's extras go onto that copy, which is handed to the OtpCallback via
 * deliverResult.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.Constants;
import unnamed.AppResources;
import unnamed.ServerApi;
import unnamed.PaymentErrorUtils;
import unnamed.DialogUtils;
import unnamed.ActivityUtils;

public class OTPLogin extends Fragment {

    /**
     * Stays at the test value until submitOtp replaces it with the "mode" extra; callServer posts
     * with whatever is here.
     */
    String mode = Constants.MODE_TEST;
    Intent intent = null;
    OtpCallback callback;
    private Activity activity;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setCallback(OtpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intent == null) {
            intent = activity.getIntent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance builds no view.
        if (savedInstanceState != null) {
            return null;
        }
        View v = inflater.inflate(AppResources.layout.activity_otplogin, container, false);
        String primaryCell = intent.getStringExtra("primaryCell");
        String primPhoneNo = "";
        // Show only the first two and last three digits of a 10-digit number
        if (primaryCell != null && primaryCell.length() == 10) {
            primPhoneNo = primPhoneNo + primaryCell.substring(0, 2);
            primPhoneNo = primPhoneNo + "*****";
            primPhoneNo = primPhoneNo + primaryCell.substring(7);
        }
        TextView otpMsg = (TextView) v.findViewById(AppResources.id.otpMsg);
        // The string resource's @@ee@@ placeholder becomes the email in bold teal HTML followed by
        // line breaks, and @@mm@@ becomes the masked cell.
        otpMsg.setText(Html.fromHtml(getString(AppResources.string.otp_login_msg)
                .replace("@@ee@@", "<font color=#01b7c2><b>" + intent.getStringExtra("email") + "</b></font>,<br><br>")
                .replace("@@mm@@", primPhoneNo)));
        v.findViewById(AppResources.id.LoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOtp(v);
            }
        });
        return v;
    }

    public void submitOtp(View view) {
        EditText otp = ((EditText) getView().findViewById(AppResources.id.otp));
        String otpString = otp.getText().toString();

        // An empty or whitespace-only entry marks the field with an error and sends nothing.
        if (otpString == null || otpString.trim().length() == 0) {
            otp.requestFocus();
            otp.setError("Please Enter OTP");
            return;
        }
        // From here on the intent is a copy of the activity's intent, not the one from setIntent,
        // and the response extras are added to this copy.
        intent = new Intent(activity.getIntent());
        mode = intent.getStringExtra("mode");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("action", "verifyotp"));
        params.add(new BasicNameValuePair("otp", otpString));
        params.add(new BasicNameValuePair("requestid", PaymentErrorUtils.generateRequestId(activity)));
        // The secondary cell is sent only when the activity's intent carries one.
        String secondaryCell = intent.getStringExtra("secondaryCell");
        if (secondaryCell != null) {
            ActivityUtils.log("2>> secondaryCell " + secondaryCell);
            params.add(new BasicNameValuePair("secondaryCell", secondaryCell));
        }
        // execute takes varargs, so the list is copied into an array first.
        BasicNameValuePair[] paramsArray = new BasicNameValuePair[params.size()];
        params.toArray(paramsArray);
        new VerifyOtpTask().execute(paramsArray);
    }

    public void deliverResult(int result,Intent data)
    {
        // With no callback set the result is silently dropped.
        if (callback != null) {
            callback.onResult(result,data);
        }
    }

    public interface OtpCallback
    {
        public void onResult(int result, Intent data);
    }

    class VerifyOtpTask extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... args) {
            return callServer((BasicNameValuePair[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVerifyResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(activity, "", "Processing your request...", true);
            progressDialog.show();
        }

        protected void handleVerifyResponse(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On a null reply the no-internet dialog is shown and handling stops. The default
            // response is parsed only if showing the dialog throws.
            if (result == null) {
                result = Constants.DEFAULT_RESPONSE;
                try {
                    ServerApi.createNoInternetDialog(activity).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ServerCallResponse verifyOtpResponse = ServerApi.parseResponse(result);
            // Token, balance and "converted" are added before the status is checked, so failure
            // results carry them too.
            intent.putExtra("token", verifyOtpResponse.getBody().getToken());
            intent.putExtra("walletBalance", verifyOtpResponse.getBody().getWalletBalance());
            String converted = verifyOtpResponse.getBody().getIsSemiClosed();
            intent.putExtra("converted", converted);
            // Status "0" delivers RESULT_OK. Otherwise, retryOtp "yes" keeps the screen open with
            // an alert and an emptied field. Any other reply sets "extraData" such as "12:
            // message" and delivers RESULT_CANCELED.
            if ("0".equalsIgnoreCase(verifyOtpResponse.getStatuscode())) {
                deliverResult(Activity.RESULT_OK,intent);
            } else if ("yes".equalsIgnoreCase(verifyOtpResponse.getBody().getRetryOtp())) {
                DialogUtils.showAlert(activity, "Invalid OTP", "Please enter correct OTP.", "");
                EditText editText = ((EditText) getView().findViewById(AppResources.id.otp));
                if (editText != null)
                    editText.setText("");
            } else {
                intent.putExtra("extraData", verifyOtpResponse.getStatuscode() + ": " + verifyOtpResponse.getBody().getStatusmessage());
                deliverResult(Activity.RESULT_CANCELED,intent);
            }
        }

        protected String callServer(BasicNameValuePair... params) {
            return ServerApi.post(mode, params);
        }
    }
}
