/*
 * Reads a payment request from the host activity's intent into static fields and checks it. It
 * then runs a chain of background server calls: fetch the checksum URL, validate the SDK
 * parameters, then check the user. Depending on the login case the server returns, it either goes
 * straight to payment or hands the host an intent for a login or OTP screen through
 * WalletNavigator. Login results return through the callbacks into handleResult, which ends in
 * promptSemiClosedUpgrade and proceedToPayment. onAttach must run before onCreate, because every
 * step uses hostActivity.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

import unnamed.Constants;
import unnamed.PaymentUtils;
import unnamed.MathUtils;
import unnamed.NetworkUtils;
import unnamed.ServerApi;
import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;

/**
 * All three listener interfaces end up in handleResult or in the navigator, so this fragment
 * drives every step while the host activity only displays the screens it is handed.
 */
public class WalletRequestHandler extends Fragment implements LoginCase3Handler.ResultListener, LoginCase4Handler.LoginCallback, OTPLogin.OtpCallback {
    /**
     * These request fields are static, so they outlive this fragment instance and are overwritten
     * only when a fragment is created fresh.
     */
    public static String sdkSignature;
    static Context appContext = null;
    public static String email = "";
    public static String amount = "";
    public static String cell = "";
    public static String orderId = "";
    public static String mid = "";
    /**
     * Held as a decimal string for Double.parseDouble in proceedToPayment; it is reset to "0"
     * before any login case from 2 to 5.
     */
    public static String walletBalance = "0";
    public static String merchantName = "";
    public static String redirectUrl = "";
    public static String debitWallet = "";
    public static String mode = "";
    /**
     * Shared by ServerUrlTask and CheckUserTask; OtpRequestTask and SdkParamsValidationTask
     * declare their own field of the same name instead.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null if the host does not implement WalletNavigator, and every later navigator call
     * then throws NullPointerException.
     */
    WalletNavigator navigator;
    private Activity hostActivity;
    /**
     * Set when check-user reports login case 1 or a case 3 login returns extraData "true"; it adds
     * a wallet-created line to the greeting on the gateway path.
     */
    boolean walletCreated = false;
    /**
     * Replaced by the host's intent on a fresh create; it is the base for every forwarded intent
     * and the intent passed to error reporting.
     */
    Intent requestIntent = new Intent();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if( activity instanceof WalletNavigator )
            navigator = (WalletNavigator)activity;

        // Needed before onCreate, which reads the launch intent from it.
        hostActivity = activity;
        ActivityUtils.log("WalletRequestHandler: onAttach");
    }



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

        // On recreation nothing is re-read and no request is sent; the static fields keep their
        // earlier values and this instance's requestIntent stays the empty Intent it started with.
        if( savedInstanceState == null ) {
            ActivityUtils.log("WalletRequestHandler.onCreate() " + savedInstanceState);

            // This is the host's own Intent object, so later putExtra calls on requestIntent also
            // change the host's intent.
            requestIntent = hostActivity.getIntent();

            email = requestIntent.getStringExtra("email");
            mid = requestIntent.getStringExtra("mid");
            amount = requestIntent.getStringExtra("amount");
            orderId = requestIntent.getStringExtra("orderid");
            cell = requestIntent.getStringExtra("cell");
            merchantName = requestIntent.getStringExtra("merchantname");
            redirectUrl = requestIntent.getStringExtra("redirecturl");
            debitWallet = requestIntent.getStringExtra("debitWallet");
            mode = requestIntent.getStringExtra("mode");
            sdkSignature = requestIntent.getStringExtra("sdksign");

            // Checks run in order and only the first failure is reported: "abc" fails the dot test
            // while "a.b" passes; codes 57 and 25 show a dismissable alert, code 58 goes straight
            // to PaymentErrorUtils.
            if (redirectUrl == null || redirectUrl.length() == 0 || redirectUrl.indexOf(".") == -1) {
                showError("57", "Parameter redirecturl is invalid.", false);
            } else if (sdkSignature == null || sdkSignature.length() == 0) {
                // Only presence is checked here, not the signature's value.
                showError("25", "Merchant SDK signature does not match", false);
            } else if (!Constants.MODE_TEST.equals(mode) && !Constants.MODE_LIVE.equals(mode)) {
                showError("58", "Parameter mode is invalid. It must have value 0 or 1", true);
            } else {
                if (Constants.MODE_LIVE.equals(mode)) {
                    requestIntent.putExtra("mid", mid);
                }
                // When offline, an error is reported only if PaymentOptionsSelector.optionCount is
                // 1; otherwise nothing further happens.
                if (NetworkUtils.isConnected(hostActivity)) {
                    new ServerUrlTask().execute();
                } else if (PaymentOptionsSelector.optionCount == 1) {
                    PaymentErrorUtils.showError(requestIntent, "98", "User Internet Not Working", hostActivity);
                }
            }
        } // end_if(fresh)

	}


	public void promptSemiClosedUpgrade(String converted){

		boolean needToUpgrade;
		
		// Any case of "yes" skips the prompt; null or any other value shows the non-cancelable
		// upgrade dialog, where OK continues to payment and Cancel reports code 60.
		needToUpgrade = "yes".equalsIgnoreCase(converted);

		if (!needToUpgrade) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(hostActivity);
			dialog.setCancelable(false);
			dialog.setMessage("Upgrading your Paysy wallet account to Paysy Semi-closed wallet account.");
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
					proceedToPayment();
				}
			});
			
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
					showError("60", "User Authentication Failed", true);
				}
			});
			
			dialog.show();
			
		} else {
			proceedToPayment();
		}
	} // end_method


    private void proceedToPayment() {
        // Throws if amount or walletBalance is null or not a number, so the login steps must have
        // set walletBalance before this point.
        double wamount = Double.parseDouble(amount);
        double dWalletBalance = Double.parseDouble(walletBalance);

        // A copy, so the extras added below do not change requestIntent.
        Intent intent = new Intent( requestIntent );
        intent.putExtra("walletBalance", walletBalance);

        // Goes to the gateway when the amount exceeds the balance or the merchant disabled wallet
        // debit; otherwise to wallet debit confirmation.
        if ((wamount > dWalletBalance) || "false".equalsIgnoreCase(debitWallet)) {

            intent.putExtra("amount", amount);

            String userMsg = "Dear <font color=#01b7c2><b>" + email + "</b></font>,";
            if (walletCreated) {
                userMsg += "<br>We have created your Mobile Wallet. Use it to pay <b>anytime, anywhere!</b>";
            }
            intent.putExtra("userMsg", userMsg);

            double wpgAmount = wamount;

            // Only with debitWallet "true" is the top-up taken from MathUtils.roundTo on amount,
            // balance and 2; any other value keeps the full amount.
            if("true".equalsIgnoreCase(debitWallet)) {
                wpgAmount = MathUtils.roundTo(wamount,dWalletBalance, 2);
            }

            String addMoneyMsg = "You need to add";

            if ("false".equalsIgnoreCase(debitWallet)) {
                addMoneyMsg = "You are going to add";
            }

            // Top-ups are raised to at least 1: with debitWallet "false" and amount "0.5", the
            // message reads "You are going to add atleast Rs. 1.0".
            if(wpgAmount < 1){
                addMoneyMsg += " atleast";
                wpgAmount = 1;
            }

            addMoneyMsg += "<font color=#01b7c2> <b>Rs. " + wpgAmount + "</b></font> to your <b>Paysy wallet</b>.";

            intent.putExtra("addMoneyMsg", addMoneyMsg);
            // Sent as the double's string form, so an amount of 250 becomes "250.0".
            intent.putExtra("pgAmount", wpgAmount + "");


            intent.setClass(hostActivity.getBaseContext(), PGPaymentConfirmation.class);

        } else {
            // The debit path passes the original amount string unchanged, with an empty extraData.
            intent.putExtra("pgAmount", amount);
            intent.putExtra("extraData", "");
            intent.setClass(hostActivity.getBaseContext(), WalletDebitConfirmation.class);
        }

        navigator.openPaymentConfirmation( intent );
    }

	public void checkUser(){
		
		String requestId = null;
		// The token stored for this email by an earlier login is sent with a new request id.
		String token = PaymentErrorUtils.getToken(email, hostActivity);
		String action = "checkuser";
		try {
			requestId = PaymentErrorUtils.generateRequestId(hostActivity);
			
			BasicNameValuePair[] data = new BasicNameValuePair[3];
			data[0] = new BasicNameValuePair("token", token);
			data[1] = new BasicNameValuePair("action", action);
			data[2] = new BasicNameValuePair("requestid", requestId);
			
			new CheckUserTask().execute(data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void showError(String errorCode, String message, boolean forceError){
        // Forced errors go straight to PaymentErrorUtils. On the other branch the OK handler
        // re-checks forceError, which is false there, so OK only closes the alert.
        if(forceError){
            PaymentErrorUtils.showError(requestIntent, errorCode, message, hostActivity);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Error!").setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if(forceError) PaymentErrorUtils.showError(requestIntent, errorCode, message, hostActivity);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

    } // end_method


    @Override
    public void onResult(int resultCode, Intent result) {
        // Called back by OTPLogin, which the host opened through openOtpLogin.
        handleResult(Constants.REQUEST_CODE_OTP_LOGIN, resultCode, result);
    }

    @Override
    public void onLoginCase4Result(int resultCode, Intent result) {
        handleResult(4, resultCode, result);
    }


    @Override
    public void proceedWith(Intent intent) {
        // Forwards the OTP screen intent that a login handler built to the host.
        navigator.openOtpLogin( intent );
    }


    @Override
    public void onLoginCase3Result(int resultCode, Intent result) {
        handleResult(3, resultCode, result);
    }



    /**
     * For REQUEST_CODE_OTP_LOGIN and 4, the email and cell from the original request are kept. For 3,
     * they are replaced by the values the login returned.
     */
    private void handleResult( int requestCode, int resultCode, Intent resultData ) {

        // The OTP and case 4 branch returns on failure. Case 3 stores the token under the email
        // the login returned, and the OTP and case 4 branch stores it under the request email.
        ActivityUtils.log("processResult " +getActivity() +", isAdded=" +isAdded());

        if (requestCode == Constants.REQUEST_CODE_OTP_LOGIN || requestCode == 4) {

            if (resultCode == Activity.RESULT_OK) {

                // The token from a successful login is saved so that later check-user calls for
                // this email can send it.
                PaymentErrorUtils.storeToken(email, resultData.getStringExtra("token"), hostActivity);

                walletBalance = resultData.getStringExtra("walletBalance");

                requestIntent.putExtra("email", email);
                requestIntent.putExtra("cell", cell);

                String converted = resultData.getStringExtra("converted");

                promptSemiClosedUpgrade(converted);
            } else {
                showError("60", "User Authentication Failed", true);
                return;
            }
        }

        if (requestCode == 3) {

            if (resultCode == Activity.RESULT_OK) {

                email = resultData.getStringExtra("email");
                cell = resultData.getStringExtra("cell");
                requestIntent.putExtra("email", email);
                requestIntent.putExtra("cell", cell);

                PaymentErrorUtils.storeToken(email, resultData.getStringExtra("token"), hostActivity);

                walletBalance = resultData.getStringExtra("walletBalance");

                String converted = resultData.getStringExtra("converted");

                // Only for case 3 does the login's extraData mark a newly created wallet.
                boolean newWallet = "true".equalsIgnoreCase(resultData.getStringExtra("extraData"));

                if (newWallet) {
                    walletCreated = true;
                }

                promptSemiClosedUpgrade(converted);
            } else {
                showError("60", "User Authentication Failed", true);
            }
        }
    } // end_method




	// Fetches server URL
	class ServerUrlTask extends AsyncTask<String, Void, String[]>{

		@Override
		protected void onPreExecute() {
			// Assigns the outer progressDialog, which handleServerUrl later dismisses.
			progressDialog  = ProgressDialog.show(hostActivity, "", "Connecting to server...", true);
		}

		@Override
		protected String[] doInBackground(String... params) {
			return fetchServerUrl(params);
		}

		protected void onPostExecute(String[] result) {
			handleServerUrl(result);
		}

		protected String[] fetchServerUrl(String... params) {

			// Order id and amount come from CalraDorRequestHandler's static fields, not this
			// class's; mid comes from this class.
			String orderid = CalraDorRequestHandler.orderId;
			String strAmount = CalraDorRequestHandler.amount;
			String urlAddress = CalraDorRequestHandler.checksumUrl + "?amount="
					+ strAmount + "&ipAddr=" + PaymentUtils.getIpAddress() + "&orderid="
					+ orderid + "&mid=" + mid
					+ ActivityUtils.getRandomParam() + "&pgName=wallet&"
					+ "currency" + "=" + CalraDorRequestHandler.currency + "&"
					+ "pgResponseUrl" + "=" + CalraDorRequestHandler.checksum;

			return PaymentErrorUtils.sendRequest(urlAddress,	hostActivity);
		}

		protected void handleServerUrl(String[] result){

			if( progressDialog != null && progressDialog.isShowing() )
				progressDialog.dismiss();

			// result[0] is the status and result[2] the message; on success the SDK parameters are
			// validated next.
			if (result[0].equalsIgnoreCase("SUCCESS")) {

				BasicNameValuePair[] data = new BasicNameValuePair[4];
        
				data[0] = new BasicNameValuePair("mode", mode);
				data[1] = new BasicNameValuePair("merchantname", merchantName);
				data[2] = new BasicNameValuePair("redirecturl", redirectUrl);
				data[3] = new BasicNameValuePair("action", "validatesdkparams");

				try {
					new SdkParamsValidationTask().execute(data);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else { // result[0] is Status [FAILURE], So display some error message
                String errMsg = result[2];

                if (errMsg != null && errMsg.contains(":")) {
                    String[] splitErr = errMsg.split(":");
                    // Keeps only the text between the first and second colon, without newlines:
                    // "ERR:Invalid amount:x" gives "Invalid amount".
                    String statusMsg = splitErr.length > 1 ? splitErr[1].replace("\n", "") : errMsg;
                    PaymentErrorUtils.showError( requestIntent, "1", statusMsg, hostActivity );
                } else {
                    PaymentErrorUtils.showError(requestIntent, "1", errMsg, hostActivity);
                }
            }
		}
	} // end_class ServerUrlTask




	/*
	 * AsyncTask to execute getotp post request
	 * 
	 * */
	class OtpRequestTask extends AsyncTask {

		ProgressDialog progressDialog;
		/**
		 * Login case "2" also sends the request's cell as the secondary number.
		 */
		String loginCase;
		
		public OtpRequestTask(String loginCase) {
			super();
			this.loginCase = loginCase;
		}

		@Override
		protected void onPreExecute() {
			// This task's own dialog, not the fragment's shared one.
			progressDialog = ProgressDialog.show(hostActivity, "", "Processing your request...", true);
			progressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... data) {
			// With the raw AsyncTask type, execute receives the BasicNameValuePair array itself as
			// its varargs array, so this cast succeeds.
			BasicNameValuePair[] params = (BasicNameValuePair[])data;
			return postRequest(params);
		}

		@Override
		protected void onPostExecute(Object objResponse) {
			String response = (String)objResponse;
			handleOtpResponse(response);
		}	
		
		protected void handleOtpResponse(String response) {
			
			if( progressDialog != null  && progressDialog.isShowing() )
				progressDialog.dismiss();
			
			// A null response means the post failed; the user is told, and OK reports code 98. The
			// return skips parsing.
			if( response == null ){
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
					builder.setMessage("Please check your internet connection")
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!").setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							PaymentErrorUtils.showError( requestIntent, "98", "User Internet Not Working", hostActivity );
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			ServerCallResponse servResponse = ServerApi.parseResponse( response );
			
			// Status "0" means the OTP was sent, and the OTPLogin screen shows the primary cell
			// the server returned.
			if ("0".equals( servResponse.getStatuscode() )) {
				
				Intent intent = new Intent( requestIntent );
				intent.setClass(hostActivity.getBaseContext(), OTPLogin.class);
				intent.putExtra("primaryCell", servResponse.getBody().getPrimarycell());
				if ("2".equalsIgnoreCase(loginCase)) {
					intent.putExtra("secondaryCell", cell);
				}

                navigator.openOtpLogin( intent );
			} else {
				String statusMessage = servResponse.getBody().getStatusmessage();
				String statusCode = servResponse.getStatuscode();
				showError(statusCode, statusMessage, true);
			}

		} // end_method

		
		protected String postRequest(BasicNameValuePair... data) {
			return ServerApi.post( mode, data );
		}

	}




	/*
	 * AsyncTask to execute validate sdk params post request
	 * */
	class SdkParamsValidationTask extends AsyncTask {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(hostActivity, "", "Processing your request...", true);
			progressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... data) {
			BasicNameValuePair[] params = (BasicNameValuePair[])data;
			return postRequest(params);
		}
		
		@Override
		protected void onPostExecute(Object objResponse) {
			String response = (String)objResponse;
			handleValidation(response);
		}
		
		protected void handleValidation( String response ){
			if( progressDialog != null  && progressDialog.isShowing() )
				progressDialog.dismiss();
			
			if( response == null ){
				// This substitute response is parsed only if showing the dialog throws; otherwise
				// the return below ends the method.
				response = Constants.ERROR_RESPONSE;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
					builder.setMessage("Please check your internet connection")
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!").setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							PaymentErrorUtils.showError( requestIntent, "98", "User Internet Not Working", hostActivity );
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerCallResponse servResponse = ServerApi.parseResponse( response );
			
			if( "0".equalsIgnoreCase( servResponse.getStatuscode() )){
				
				// The server's request id is saved, and then checkUser starts the next step.
				PaymentErrorUtils.storeRequestId(servResponse.getBody().getRequestid(), hostActivity);
				checkUser();
				
			} else {
				String statusCode = servResponse.getStatuscode();
				String statusMessage = servResponse.getBody().getStatusmessage();
				showError(statusCode, statusMessage, true);
			}
			
		} // end_method


		protected String postRequest(BasicNameValuePair... data) {
			return ServerApi.post( mode, data );
		}
	} // end_class




	/*
	 * AsyncTask to execute checkuser post request
	 * */
	class CheckUserTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			// Uses the fragment's shared progressDialog.
			progressDialog = ProgressDialog.show(hostActivity, "", "Processing your request...", true);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... data) {
			BasicNameValuePair[] params = (BasicNameValuePair[])data;
			return postRequest(params);
		}

		@Override
		protected void onPostExecute(Object objResponse) {
			String response = (String)objResponse;
			handleCheckUser(response);
		} // end_method


		protected void handleCheckUser(String response){
			
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if( response == null ){
				response = Constants.ERROR_RESPONSE;
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
					builder.setMessage("Please check your internet connection")
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Error!").setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							PaymentErrorUtils.showError( requestIntent, "98", "User Internet Not Working", hostActivity );
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerCallResponse checkUserResponse = ServerApi.parseResponse( response );

			// Status "0" means the user can pay now; login case "1" means the server just created
			// the wallet, so the token is stored and the upgrade counts as done.
			if ("0".equalsIgnoreCase(	checkUserResponse.getStatuscode() ) ) {
				
				//show popup for auto-upgrade
				walletBalance = checkUserResponse.getBody().getWalletBalance();
				String converted = checkUserResponse.getBody().getIsSemiClosed();
				
				boolean newWallet = "1".equalsIgnoreCase( checkUserResponse.getBody().getLoginCase() );
				
				if (  newWallet ) {
					walletCreated = true;
					converted = "yes"; // Automatically account upgraded, when new wallet created
					PaymentErrorUtils.storeToken(email, checkUserResponse.getBody().getToken(), hostActivity);
				}

				promptSemiClosedUpgrade(converted);

			} else if( "2".equalsIgnoreCase(	checkUserResponse.getBody().getLoginCase() ) 
					|| ( "5".equalsIgnoreCase(	checkUserResponse.getBody().getLoginCase() ) )) {
				
				walletBalance = "0";

				new OtpRequestTask( checkUserResponse.getBody().getLoginCase())
					.execute(new BasicNameValuePair[]{ new BasicNameValuePair("action", "getotp"), 
						new BasicNameValuePair("email", email)
					});
				
	        } else if( "3".equalsIgnoreCase(checkUserResponse.getBody().getLoginCase() )){
				walletBalance = "0";
				// Cases 3 and 4 hand the host a login screen with the server's account details;
				// their results come back through onLoginCase3Result and onLoginCase4Result.
				Intent intent = new Intent(hostActivity, LoginCase3Handler.class);
				intent.putExtra("email", email);
				intent.putExtra("cell", cell);
				intent.putExtra("extraData", checkUserResponse.getBody().getAccountDetails());
                navigator.openLoginCase3(intent);
				
			} else if( "4".equalsIgnoreCase(checkUserResponse.getBody().getLoginCase())){
				walletBalance = "0";
				Intent intent = new Intent(hostActivity,	LoginCase4Handler.class);
				intent.putExtra("email", email);
				intent.putExtra("cell", cell);
				intent.putExtra("extraData", checkUserResponse.getBody().getAccountDetails());
                navigator.openLoginCase4( intent );
			
			} else { // invalid cases
				
				String message = checkUserResponse.getBody().getStatusmessage();
				String statuscode = checkUserResponse.getStatuscode();
				
				// Falls back to the generic code 60 when the server message fails
				// PaymentErrorUtils.isValidMessage.
				if( PaymentErrorUtils.isValidMessage( message ) ){
					showError( statuscode, message, true );
				} else {
					showError("60", "User Authentication Failed", true);
				}
			} 

		} // end_method


		protected String postRequest(BasicNameValuePair... data) {
			return ServerApi.post(mode, data);
		}

	} // end_class CheckUserTask



    /**
     * The host activity implements this to open each screen, so this fragment never starts
     * activities itself.
     */
    public interface WalletNavigator {

        void openLoginCase4( Intent intent );
        void openLoginCase3( Intent intent );
        void openPaymentConfirmation( Intent intent );
        void openOtpLogin( Intent intent );
    }



} // end_class WalletRequestHandler
