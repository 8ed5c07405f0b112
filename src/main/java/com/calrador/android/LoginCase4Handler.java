/*
 * Lets the user pick one of two linked accounts, then checks that account with the server and
 * either finishes the login or hands off to OTP verification. onCreateView reads the "extraData",
 * "email" and "cell" extras from the intent given to setIntent, so setIntent must be called before
 * the view is created. parseAccounts fills the four account fields that the screen and
 * startUserCheck use. Tapping a row sets selectedOption, and Continue runs startUserCheck, which
 * writes the chosen email and cell into static fields of WalletRequestHandler and posts
 * "checkuser" through CheckUserTask. Its reply leads to RESULT_OK, to requestOtp and
 * OtpRequestTask, or to an error, each reported through the LoginCallback set by setCallback.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityUtils;
import unnamed.AppResources;
import unnamed.Constants;
import unnamed.DialogUtils;
import unnamed.NetworkUtils;
import unnamed.PaymentErrorUtils;
import unnamed.ServerApi;

public class LoginCase4Handler extends Fragment implements View.OnClickListener {

    private Activity activity;
    private LoginCallback callback;
    private Intent intent;
    private String primaryEmail, primaryCell, secondaryEmail, secondaryCell;
    private String userEmail, userCell;
    /**
     * Stays 0 until a row is tapped, then holds 1 for the primary account or 2 for the secondary
     * one; Continue accepts only 1 or 2.
     */
    private int selectedOption;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance returns no view, so the intent extras are not read again and no
        // listeners are wired.
        if (savedInstanceState != null) {
            return null;
        }
        View v = inflater.inflate(AppResources.layout.activity_login_case_4, container, false);
        v.findViewById(AppResources.id.btn_case4_continue).setOnClickListener(this);
        v.findViewById(AppResources.id.rlayout_case4_1).setOnClickListener(this);
        v.findViewById(AppResources.id.rlayout_case4_2).setOnClickListener(this);
        String extraData = intent.getStringExtra("extraData");
        userEmail = intent.getStringExtra("email");
        userCell = intent.getStringExtra("cell");
        TextView email1Txt = (TextView) v.findViewById(AppResources.id.txt_case4_email_1);
        TextView phone1Txt = (TextView) v.findViewById(AppResources.id.txt_case4_ph_1);
        TextView email2Txt = (TextView) v.findViewById(AppResources.id.txt_case4_email_2);
        TextView phone2Txt = (TextView) v.findViewById(AppResources.id.txt_case4_ph_2);
        // When parsing fails, parseAccounts has already shown the error and all four labels are
        // cleared.
        if (!parseAccounts(extraData)) {
            email1Txt.setText("");
            phone1Txt.setText("");
            email2Txt.setText("");
            phone2Txt.setText("");
        } else {
            // Each row masks one of its two values, and which one depends on whether the user's
            // email is the primary account's email. If it matches, row 1 shows the email in full
            // with a masked cell and row 2 shows a masked email with the cell in full. Otherwise
            // the masking is swapped.
            if (userEmail.equals(primaryEmail)) {
                email1Txt.setText(primaryEmail);
                phone1Txt.setText(ActivityUtils.mask(primaryCell));
                email2Txt.setText(ActivityUtils.mask(secondaryEmail));
                phone2Txt.setText(secondaryCell);
            } else {
                email1Txt.setText(ActivityUtils.mask(primaryEmail));
                phone1Txt.setText(primaryCell);
                email2Txt.setText(secondaryEmail);
                phone2Txt.setText(ActivityUtils.mask(secondaryCell));
            }
        }
        return v;
    }

    // extraData has the form "email~cell#email~cell"
    private boolean parseAccounts(String extraData) {
        boolean result = true;
        try {
            String[] mainSplit = extraData.split("#");
            String[] primary = mainSplit[0].split("~");
            primaryEmail = primary[0];
            primaryCell = primary[1];
            String[] secondary = mainSplit[1].split("~");
            secondaryEmail = secondary[0];
            secondaryCell = secondary[1];
        } catch (Exception e) {
            e.printStackTrace();
            PaymentErrorUtils.showError(activity.getIntent(), "99", "Unexpected Error", activity);
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.id.btn_case4_continue) {
            // Continue sends nothing until a row has been chosen.
            if (selectedOption == 1 || selectedOption == 2) {
                startUserCheck();
            } else {
                DialogUtils.showMessage(activity, "Please select an acount");
            }
        } else if (v.getId() == AppResources.id.rlayout_case4_1) {
            ((RadioButton) getView().findViewById(AppResources.id.rb_case4_1)).setChecked(true);
            ((RadioButton) getView().findViewById(AppResources.id.rb_case4_2)).setChecked(false);
            // The two radio buttons are checked and unchecked by hand here, so tapping either row
            // keeps exactly one of them selected.
            selectedOption = 1;
        } else if (v.getId() == AppResources.id.rlayout_case4_2) {
            ((RadioButton) getView().findViewById(AppResources.id.rb_case4_1)).setChecked(false);
            ((RadioButton) getView().findViewById(AppResources.id.rb_case4_2)).setChecked(true);
            selectedOption = 2;
        }
    }

    /**
     * The chosen account is written into WalletRequestHandler's static email and cell.
     * OtpRequestTask later reads those same static fields (with merchantName and mode), so they
     * must be set before any OTP request.
     */
    public void startUserCheck() {
        BasicNameValuePair secondaryParam;
        if (selectedOption == 1) {
            WalletRequestHandler.email = primaryEmail;
            WalletRequestHandler.cell = primaryCell;
        } else {
            WalletRequestHandler.email = secondaryEmail;
            WalletRequestHandler.cell = secondaryCell;
        }
        // If the chosen account's email is the user's own, the user's cell goes out as
        // "secondaryCell". Otherwise the user's email goes out as "secondaryEmail". So only one of
        // the two is sent, never both.
        if (userEmail.equals(WalletRequestHandler.email)) {
            secondaryParam = new BasicNameValuePair("secondaryCell", userCell);
        } else {
            secondaryParam = new BasicNameValuePair("secondaryEmail", userEmail);
        }
        // The token is looked up for the chosen account's email, not for the user's original
        // email.
        String token = PaymentErrorUtils.getToken(WalletRequestHandler.email, activity);
        try {
            // The request carries token, the secondary identifier, action "checkuser" and a fresh
            // request id. An exception from execute is only printed, and no result reaches the
            // callback.
            new CheckUserTask().execute(new BasicNameValuePair[]{new BasicNameValuePair("token", token), secondaryParam, new BasicNameValuePair("action", "checkuser"), new BasicNameValuePair("requestid", PaymentErrorUtils.generateRequestId(activity))});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a connection nothing is sent and no callback fires.
     */
    public void requestOtp() {
        if (NetworkUtils.isConnected(activity)) {
            new OtpRequestTask().execute(new BasicNameValuePair[]{new BasicNameValuePair("action", "getotp")});
        }
    }

    public void deliverResult(int result,Intent data)
    {
        // Requires setCallback to have been called; there is no null check here.
        callback.onLoginCase4Result(result,data);
    }

    public void returnError(String code, String msg)
    {
        // Packs the code and message as "statuscode" and "statusmessage" extras and delivers them
        // as RESULT_CANCELED.
        Intent intent=new Intent();
        intent.putExtra("statuscode",code);
        intent.putExtra("statusmessage", msg);
        deliverResult(Activity.RESULT_CANCELED, intent);
    }


    /**
     * The host implements this to receive either the intent for the OTP step or the final login
     * result.
     */
    public interface LoginCallback
    {
        /**
         * proceedWith receives an intent aimed at OTPLogin. onLoginCase4Result receives the final
         * result.
         */
        public void proceedWith(Intent intent);

        public void onLoginCase4Result(int result, Intent data);
    }

    /**
     * Runs the "getotp" post off the main thread. onPreExecute and onPostExecute run on the main
     * thread, so the dialogs and callbacks are safe to touch there.
     */
    class OtpRequestTask extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... args) {
            return callServer((BasicNameValuePair[])args);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleOtpResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            // ProgressDialog.show already displays an indeterminate dialog; it is dismissed as the
            // reply is handled.
            progressDialog = ProgressDialog.show(activity, "", "Processing your request...", true);
            progressDialog.show();
        }

        protected void handleOtpResponse(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null reply is treated as a connectivity failure. The alert cannot be cancelled, so
            // the user must press OK, which reports code "98" through returnError.
            if (result == null) {
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Please check your internet connection").setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!").setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int id) {
                                    returnError("98", "User Internet Not Working");
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ServerCallResponse getOtpResponse = ServerApi.parseResponse(result);

            // On status "0" the fragment does not start OTPLogin itself. It builds the intent with
            // the server's primary cell and the static WalletRequestHandler values, and passes it
            // to the host via proceedWith.
            if ("0".equals(getOtpResponse.getStatuscode())) {
                Intent i = new Intent();
                i.setClass(activity.getBaseContext(), OTPLogin.class);
                i.putExtra("primaryCell", getOtpResponse.getBody().getPrimarycell());
                i.putExtra("merchantname", WalletRequestHandler.merchantName);
                i.putExtra("email", WalletRequestHandler.email);
                i.putExtra("mode", WalletRequestHandler.mode);
                callback.proceedWith(i);
            } else {
                // Any other status is passed back unchanged as RESULT_CANCELED.
                String errorMessage = getOtpResponse.getBody().getStatusmessage();
                String errorCode = getOtpResponse.getStatuscode();
                returnError(errorCode, errorMessage);
            }
        }

        protected String callServer(BasicNameValuePair... params) {
            return ServerApi.post(WalletRequestHandler.mode, params);
        }
    }

    /**
     * Posts the "checkuser" request built in startUserCheck and routes the reply to login, OTP or
     * error.
     */
    class CheckUserTask extends AsyncTask {
        private ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... args) {
            return callServer((BasicNameValuePair[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCheckUserResponse((String) result);
        }

        private CheckUserTask() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(activity, "", "Processing your request...", true);
            progressDialog.show();
        }

        protected void handleCheckUserResponse(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == null) {
                // The default response is substituted before the alert. It is only parsed if
                // building or showing the alert throws; otherwise the method returns after showing
                // it.
                result = Constants.DEFAULT_RESPONSE;
                try {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Please check your internet connection").setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error!").setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int id) {
                                    returnError("98", "User Internet Not Working");
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ServerCallResponse response = ServerApi.parseResponse(result);
            // Status "0" means the chosen account is logged in directly. Token, wallet balance and
            // the semi-closed flag (as "converted") are returned with RESULT_OK.
            if ("0".equalsIgnoreCase(response.getStatuscode())) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("token", response.getBody().getToken());
                resultIntent.putExtra("walletBalance", response.getBody().getWalletBalance());
                resultIntent.putExtra("converted", response.getBody().getIsSemiClosed());
                deliverResult(Activity.RESULT_OK, resultIntent);

            } else if ("2".equalsIgnoreCase(response.getBody().getLoginCase()) || "5".equalsIgnoreCase(response.getBody().getLoginCase())) {
                requestOtp();
            } else {
                String errorMessage = response.getBody().getStatusmessage();
                String errorCode = response.getStatuscode();
                // The server's own message is passed on only if PaymentErrorUtils accepts it.
                // Otherwise a generic "60" / "User Authentication Failed" is returned.
                if (PaymentErrorUtils.isValidMessage(errorMessage)) {
                    returnError(errorCode, errorMessage);
                } else {
                    returnError("60", "User Authentication Failed");
                }
            }
        }

        protected String callServer(BasicNameValuePair... params) {
            // The endpoint is chosen by the static mode in WalletRequestHandler.
            return ServerApi.post(WalletRequestHandler.mode, params);
        }
    }
}
