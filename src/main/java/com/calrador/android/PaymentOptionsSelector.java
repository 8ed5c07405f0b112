/*
 * Presents the payment methods a merchant has enabled and sends the buyer on to the one chosen.
 * onCreate does one of three things: it relays a returned intent and closes, it hands a
 * preselected wallet top-up to AddBalance, or it starts FetchPaymentOptionsTask. The fetch result
 * sets the static enabled flags and optionCount, and checkPaymentMethod may narrow them to a
 * preselected method before prepareIntentData fills paymentIntent with buyer and return-URL
 * extras. refreshPaymentOptions then either pays automatically when one option remains or builds
 * one button per option, and each payBy method tags paymentIntent and goes through amount
 * validation and a connection check before starting PaymentHostActivity.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calrador.android.model.SavedCardResponse;
import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

import unnamed.PaymentUtils;
import unnamed.Constants;
import unnamed.SavedCardsTask;
import unnamed.ConnectionCheckTask;
import unnamed.NetworkUtils;
import unnamed.AppResources;
import unnamed.ServerApi;
import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;

/**
 * State is split in two: the static flags outlive any single instance and are reset only on a
 * fresh launch with no saved state, while instance fields are rebuilt by prepareIntentData.
 */
public class PaymentOptionsSelector extends Activity {
	
	/**
	 * True for a wallet top-up: set in onCreate for a preselected mw|cc, mw|dc or mw|nb, and by
	 * payByMkWallet when the wallet is the only option; it relaxes amount validation and routes
	 * cancellation through the server.
	 */
	public static boolean addBalanceFlow = false;
	
	public static boolean mobikwikEnabled = 	false;
	public static boolean savedCardEnabled =	false;
	public static boolean creditCardEnabled = 	false;
	public static boolean debitCardEnabled = 	false;
	public static boolean netbankingEnabled = 	false;
	/**
	 * Set when the server enables saved cards; while true, the options are drawn only after
	 * SavedCardsTask returns. checkPaymentMethod clears it for a netbanking or wallet
	 * preselection.
	 */
	public static boolean savedCardsPending =	false;
	
	/**
	 * Count of enabled options from the server reply: 0 means not loaded yet and leaves the UI
	 * alone, 1 hides the list and pays automatically, and 2 or more shows buttons.
	 * checkPaymentMethod forces it to 1.
	 */
	public static int optionCount = 0;
	
	/**
	 * Cards delivered by SavedCardsTask; null until they arrive, and reset to null on each fresh
	 * launch.
	 */
	static SavedCardResponse.CardDetails[] savedCards = null;

	private String merchantName;
	/**
	 * Fixed buyer defaults that prepareIntentData copies into paymentIntent; only the first name
	 * is taken from the email.
	 */
	private String buyerPhone = "9000000000";
	private String buyerState = "Delhi";
	private String buyerPincode = "110075";
	private String buyerCity = "Delhi";
	private String buyerAddress = "Delhi";
	private String buyerCountry = "India";
	private String buyerLastName = " ";
	private String buyerFirstName;
	private String amount;
	private String email;
	/**
	 * Replaced by the device address when PaymentUtils.getIpAddress returns non-null.
	 */
	private String merchantIpAddress = "127.0.0.1";
	/**
	 * Bank code for netbanking, "" when the intent has none; it is also the key
	 * checkConnectionAndLaunch passes to MyApp.getPaymentsMapping.
	 */
	private String netbankingBank;
	/**
	 * Used only by cancelWalletTransaction; FetchPaymentOptionsTask keeps its own dialog.
	 */
	ProgressDialog progressDialog;
	
	final int valueZero = 0;
	final int valueOne = 1;
	final int valueTwo = 2;
	final int valueThree = 3;
	
	String returnUrl = "";
	/**
	 * Enriched copy of the launching intent; each payBy method changes its target and "extraData"
	 * and then starts this same object.
	 */
	Intent paymentIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils.log("PaymentOptionsSelector.onCreate() " + savedInstanceState + " " + CalraDorRequestHandler.email);
		// If the launching intent carries an "intentReturn" intent, that intent is started and
		// this activity finishes without showing anything.
		if (launchAndClose((Intent) getIntent().getParcelableExtra("intentReturn"))) {
			ActivityUtils.log("PaymentOptionsSelector.onCreate() Closed");
		} else if (ActivityUtils.handleRestoredState(savedInstanceState, this)) { 
		} else {
			//disable the title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	
			//setup main view of activity
			setContentView(AppResources.layout.activity_payment_options_selector);			
			
			//setup header bar
			ActivityUtils.setHeaderTitle(this, "Payment Options");
			
			// Only a fresh launch resets the statics and fetches options; on recreation the
			// statics keep their earlier values and onStart redraws from them.
			if (savedInstanceState == null) {
				addBalanceFlow = false;
				
				savedCards = null;
				optionCount = valueZero;
				resetOptionFlags();
				savedCardsPending = false;
				
				// The "debitWallet" extra counts only if it equals "true" in any case; an absent
				// or other value gives false.
				boolean isDebitWallet = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("debitWallet"));
				
				//Check for PO
				String preSelectedOption = CalraDorRequestHandler.paymentOption;
				
				//check if a wallet top-up through card or netbanking is preselected
				if (!isDebitWallet && ("mw|cc".equalsIgnoreCase(preSelectedOption) || "mw|dc".equalsIgnoreCase(preSelectedOption)
								|| "mw|nb".equalsIgnoreCase(preSelectedOption))) {
					// For a preselected top-up, all original extras plus pgAmount are forwarded to
					// AddBalance, and this activity is not finished here.
					addBalanceFlow = true;
					Intent addBalanceIntent = new Intent(getIntent());
					addBalanceIntent.setClass(this, AddBalance.class);
					addBalanceIntent.putExtra("pgAmount", getIntent().getStringExtra("amount"));
					startActivity(addBalanceIntent);
				} else {
					if (NetworkUtils.isConnected(this)) {
						// The empty View array only satisfies the varargs signature;
						// doInBackground ignores it.
						new FetchPaymentOptionsTask().execute(new View[0]);
					} else {
						//show error message notifying user to check his internet connection
						PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", this);
					}
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws without auto-pay, so coming back to this screen does not relaunch a single
		// option; auto-pay runs only once the fetch completes. With optionCount 0 this does
		// nothing.
		refreshPaymentOptions(false);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityUtils.log("PaymentOptionsSelector.onNewIntent() " + intent);
		String byBackPress = intent.getStringExtra("extraData");
		ActivityUtils.log("PaymentOptionsSelector.onNewIntent() byBackPress " + byBackPress);
		// A back press reported by a later screen cancels only when fewer than two options exist,
		// because there is then no list to fall back to.
		if (String.valueOf(true).equalsIgnoreCase(byBackPress)) {
			if (optionCount < valueTwo) {
				cancelTransaction();
			}
		} else if (launchAndClose((Intent) intent.getParcelableExtra("intentReturn"))) {
		}
	}
	
	/**
	 * Builds the cancel result for the caller's redirect activity. paymentIntent is still null if
	 * options were never prepared, so the launching intent is used instead.
	 */
	private void cancelTransaction() {
    	if (paymentIntent == null) {
    		paymentIntent = getIntent();
    	}
    	String packageName = getApplicationContext().getPackageName();
    	String redirecturl = paymentIntent.getStringExtra("redirecturl");
		String orderId = paymentIntent.getStringExtra("orderid");
		String amount = paymentIntent.getStringExtra("amount");
		Intent cancelTxnIntent = new Intent();
		cancelTxnIntent.putExtra("orderid", orderId);
		cancelTxnIntent.putExtra("statuscode", "43");
		cancelTxnIntent.putExtra("statusmessage", "User Cancelled Transaction");
		cancelTxnIntent.putExtra("amount", amount);
		// The "redirecturl" extra is taken as a class name inside this application's package.
		cancelTxnIntent.setClassName(packageName, redirecturl);
		
		boolean isDebitWallet = String.valueOf(true).equalsIgnoreCase(getIntent().getStringExtra("debitWallet"));
		boolean isNB = false;
		// For a preselected "mw|xx" option, the second part decides isNB: "mw|nb" splits to
		// ["mw","nb"] and gives true. A bare "mw" splits to one element, reading index 1 throws,
		// and the empty catch leaves isNB false.
		if (!isDebitWallet && !ActivityUtils.isEmpty(CalraDorRequestHandler.paymentOption) && CalraDorRequestHandler.paymentOption.startsWith("mw")) {
			try {
				String[] splitPO = CalraDorRequestHandler.paymentOption.split("\\|");
				if (splitPO.length > 0) {
					String methodPaybill = splitPO[1];
					isNB = ("cc".equalsIgnoreCase(methodPaybill) || "dc".equalsIgnoreCase(methodPaybill) || "nb".equalsIgnoreCase(methodPaybill));
				}
			} catch (Exception e) {}
		}
		// The server is told first only in a balance flow that is not a card or netbanking top-up;
		// otherwise the cancel result goes straight back.
		if (addBalanceFlow && !isNB) {
			cancelWalletTransaction(cancelTxnIntent);
		} else {
			launchAndClose(cancelTxnIntent);
		}
    }
	
	/**
	 * Posts a cancelTxn action with the wallet token, and any non-empty status code or message
	 * from the server replaces the defaults. When offline or when parsing fails, the defaults
	 * stay, and the result intent is always launched.
	 */
	private void cancelWalletTransaction(final Intent cancelTxnIntent) {
		new AsyncTask<Void, Void, String>() {
			// Set on the UI thread in onPreExecute and read in doInBackground; when true, no
			// dialog is shown and the result is null.
			boolean offline;
			
			@Override
			protected void onPreExecute() {
				if (NetworkUtils.isConnected(PaymentOptionsSelector.this)) {
					progressDialog = ProgressDialog.show(PaymentOptionsSelector.this, "", "Processing...", true);
				} else {
					offline = true;
				}
			}
			
			@Override
			protected String doInBackground(Void... data) {
				if (offline) {
					return null;
				} else {
					String token = PaymentErrorUtils.getToken(WalletRequestHandler.email, PaymentOptionsSelector.this);
		    		return ServerApi.post(CalraDorRequestHandler.mode, new BasicNameValuePair("action", "cancelTxn"), new BasicNameValuePair("token", token));
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if(progressDialog!=null && progressDialog.isShowing())
					progressDialog.dismiss();
				
				if (result != null) {
					try {
						ServerCallResponse response = ServerApi.parseResponse(result);
						String status = response.getStatuscode();
						String msg = response.getBody().getStatusmessage();
						if (!ActivityUtils.isEmpty(status)) {
							cancelTxnIntent.putExtra("statuscode", status);
						}
						if (!ActivityUtils.isEmpty(msg)) {
							cancelTxnIntent.putExtra("statusmessage", msg);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}			
				launchAndClose(cancelTxnIntent);
			}
		}.execute();
	}
	
	/**
	 * Starts the intent and finishes this activity; on null it does nothing and returns false,
	 * which tells callers whether the activity closed.
	 */
	private boolean launchAndClose(Intent intent) {
		ActivityUtils.log("closeSDK " + intent);
		if (intent != null) {
			startActivity(intent);
			finish();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs after a successful fetch and method check, so every payBy method depends on it. The
	 * return URL comes out as base + "mobilePaymentResponse.do?userId=" + email + "&param1=" + mid
	 * + "&param2=" + order + "&param3=" + amount.
	 */
	private void prepareIntentData() {
		paymentIntent = new Intent(getIntent());
		final String orderNo = paymentIntent.getStringExtra("orderid");
		String mid = paymentIntent.getStringExtra("mid");
		amount = paymentIntent.getStringExtra("amount").trim();
		merchantName = paymentIntent.getStringExtra("merchantname");
		
		String localIP = PaymentUtils.getIpAddress();
		if (localIP != null) {
			merchantIpAddress = localIP;
		}
		
		email = paymentIntent.getStringExtra("email");
		// The text before the first "@" becomes the first name; with no "@", buyerFirstName stays
		// null.
		if (email.contains("@")) {
			buyerFirstName = email.substring(0, email.indexOf("@"));
		}
		returnUrl = Constants.getBaseUrl(paymentIntent.getStringExtra("mode")) + "mobilePaymentResponse.do";
		returnUrl = returnUrl + "?userId=" + email + "&param1=" + mid + "&param2=" + orderNo + "&param3=" + amount;
		paymentIntent.putExtra("pgAmount", amount);
		paymentIntent.putExtra("buyerFirstName", buyerFirstName);
		paymentIntent.putExtra("buyerLastName", buyerLastName);
		paymentIntent.putExtra("buyerEmail", email);
		paymentIntent.putExtra("buyerPhoneNumber", buyerPhone);
		paymentIntent.putExtra("buyerAddress", buyerAddress);
		paymentIntent.putExtra("buyerCity", buyerCity);
		paymentIntent.putExtra("buyerState", buyerState);
		paymentIntent.putExtra("buyerCountry", buyerCountry);
		paymentIntent.putExtra("buyerPincode" , buyerPincode);
		paymentIntent.putExtra("Mobikwik", merchantName);
		paymentIntent.putExtra("merchantIpAddress", merchantIpAddress);
		paymentIntent.putExtra("returnUrl", returnUrl);
		paymentIntent.putExtra(Constants.HOLDER_STYLE, getIntent().getIntExtra(Constants.HOLDER_STYLE, 0));
		
		// Replacing the activity's intent means later getIntent calls, such as errors, the bank
		// code and cancellation, see the enriched copy.
		setIntent(paymentIntent);
	}
	
	/**
	 * Each payBy method clears addBalanceFlow, points paymentIntent at PaymentHostActivity and
	 * tags the method in "extraData", so paymentIntent must already be prepared.
	 */
	public void payBySC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "sc");
		validateAmountAndPay();
	}
	
	public void payByCC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "cc");
		validateAmountAndPay();
	}
	
	public void payByMkWallet(View v) {
		addBalanceFlow = false;
		// The wallet as the only option counts as a balance flow, which relaxes the decimal check
		// and routes cancellation through the server.
		if (optionCount == valueOne) {
			addBalanceFlow = true;
		}
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "mw");
		validateAmountAndPay();
	}
	
	public void payByDC(View v) {
		addBalanceFlow = false;
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "dc");
		validateAmountAndPay();
	}
	
	public void payByNetbanking(View v) {
		addBalanceFlow = false;
		startNetbankingPayment();
	}
	
	private void startNetbankingPayment() {
		paymentIntent.setClass(getBaseContext(), PaymentHostActivity.class);
		paymentIntent.putExtra("extraData", "nb");
		// Read from getIntent, which is paymentIntent once prepareIntentData has run.
		netbankingBank = getIntent().getStringExtra(Constants.NB_CODE);
		if (netbankingBank == null) {
			netbankingBank = "";
		}
		paymentIntent.putExtra(Constants.NB_CODE, netbankingBank);
		paymentIntent.putExtra("paymentOption", CalraDorRequestHandler.paymentOption);
		validateAmountAndPay();
	}
	
	/**
	 * Rejects non-positive amounts, and outside a balance flow also rejects unparseable text or
	 * more than two decimals. For "10.505" the point is at index 2 and the length is 6, so 6-2=4 >
	 * 3 and it is invalid; "10.50" gives 3 and passes. In a balance flow, unparseable text is
	 * accepted.
	 */
	public void validateAmountAndPay() {
		boolean invalidAmount = false;
		try {
			// A parse failure jumps straight to the catch and skips the decimal check.
			invalidAmount = Double.parseDouble(amount) <= valueZero;
			
			int decimalPointInAmount = amount.indexOf(".");
			if (!addBalanceFlow && decimalPointInAmount != -1 && (amount.length() - decimalPointInAmount) > valueThree) {
				invalidAmount = true;
			}
		} catch (Exception ex) {
			if (!addBalanceFlow) {
				invalidAmount = true;
			}
		}
		if (invalidAmount) {
			//send error msg back to intent calling module notifying invalid amount
			PaymentErrorUtils.showError(getIntent(), "1", "Amount must be numeric with max 2 decimal places only", this);
		} else {
			// Every call from here passes true.
			checkConnectionAndLaunch(true);
		}
	}
	
	private void checkConnectionAndLaunch(boolean validAmount) {
		if (NetworkUtils.isConnected(this)) {
			// With no mapping for the bank code, a connection check runs first; otherwise
			// paymentIntent starts at once.
			if (MyApp.getPaymentsMapping(netbankingBank) == null) {
				establishSecureConnection(validAmount);
			} else if (validAmount) {
				startActivity(paymentIntent);
			}
		} else {
			//show error message notifying user to check his internet connection
			if (optionCount == valueOne) {
				// The error is raised only with a single option; with a list the user stays on
				// this screen and can pick again.
				PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", this);
			}
		}
	}
	
	/**
	 * Shows a blocking progress dialog while ConnectionCheckTask runs with the balance flag and
	 * bank code; the callback dismisses it and launches on success.
	 */
	private void establishSecureConnection(final boolean validAmount) {
		if (!NetworkUtils.isConnected(getBaseContext())) {
			//show error message notifying user to check his internet connection
			if (optionCount == valueOne) {
				PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", this);
			}
		} else {
			final ProgressDialog dialog = ProgressDialog.show(this, "", "Establishing a secure connection...", true);
			ConnectionCheckTask.Callback callback = new ConnectionCheckTask.Callback() {
				@Override
				public void onResult(boolean status) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (status && validAmount) {
						startActivity(paymentIntent);
					} else if (optionCount == valueOne) {
						if (validAmount) {
							PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", PaymentOptionsSelector.this);
						}
					}
				}};
			new ConnectionCheckTask(getBaseContext(), addBalanceFlow, callback, netbankingBank).execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Asks for confirmation; Yes cancels the transaction, and No only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Cancel Transaction");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage("Do you really want to cancel your transaction?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelTransaction();
			}
		});
		builder.setNegativeButton("No", null);
		builder.show();
	}
	
	/**
	 * Fetches the enabled-options list on a background thread, then drives the rest of the setup
	 * from onPostExecute on the UI thread.
	 */
	class FetchPaymentOptionsTask extends AsyncTask<View, Void, String> {
		/**
		 * Shadows the activity's progressDialog; it is dismissed here once the options, or the
		 * saved cards, have loaded.
		 */
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PaymentOptionsSelector.this, null, "Establishing a secure connection...", true);
		}
		
		@Override
		protected String doInBackground(View... data) {
			String mid = CalraDorRequestHandler.merchantId;
			String mode = CalraDorRequestHandler.mode;
			String getPaymentOptionsUrl = Constants.getBaseUrl(mode) + "merchantTxn.do";
			// The request is base + "merchantTxn.do?action=getEnabledOptionsList&mid=" + merchant
			// id, sent as a plain URL.
			getPaymentOptionsUrl = getPaymentOptionsUrl + "?action=getEnabledOptionsList&mid=" + mid;
			ActivityUtils.log("GET PAYMENT OPT |" + getPaymentOptionsUrl + "|");
			return PaymentErrorUtils.sendRequest(getPaymentOptionsUrl);
		}

		@Override
		protected void onPostExecute(String result) {
			ActivityUtils.log("GET PAYMENT OPT " + result);
			// Flags are only ever set here, never cleared, so they rely on the reset done in
			// onCreate.
			optionCount = valueZero;
			if (result != null && result.length() > 0) {
				// mw, sc and nb match anywhere in the reply, while cc and dc need word boundaries;
				// for a reply "mw,cc,nb" the wallet, credit and netbanking flags are set and
				// optionCount becomes 3.
				if (result.contains("mw")) {
					mobikwikEnabled = true;
					optionCount++;
				}
				if (result.contains("sc")) {
					savedCardEnabled = true;
					savedCardsPending = true;
					optionCount++;
				}
				if (Pattern.compile("\\bcc\\b").matcher(result).find()) {
					creditCardEnabled = true;
					optionCount++;
				}
				if (Pattern.compile("\\bdc\\b").matcher(result).find()) {
					debitCardEnabled = true;
					optionCount++;
				}
				if (result.contains("nb")) {
					netbankingEnabled = true;
					optionCount++;
				}
				// When the preselected method is not enabled, the error has already been shown, so
				// setup stops after dismissing the dialog.
				if (!checkPaymentMethod()) {
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();
				} else {
					prepareIntentData();
					// With saved cards pending, drawing waits for the cards; the callback stores
					// them and redraws with auto-pay.
					if (savedCardsPending) {
						SavedCardsTask.Callback callback = new SavedCardsTask.Callback() {
							@Override
							public void onCardsLoaded(SavedCardResponse.CardDetails[] savedCardsArray) {
								//update savedCards
								if(progressDialog!=null && progressDialog.isShowing())
									progressDialog.dismiss();
								savedCards = savedCardsArray;
								refreshPaymentOptions(true);
							}
						};
						new SavedCardsTask(PaymentOptionsSelector.this, CalraDorRequestHandler.merchantId, CalraDorRequestHandler.email, callback).execute();
					} else {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							refreshPaymentOptions(true);
						}
					}
				}
			} else {
				if(progressDialog!=null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				PaymentErrorUtils.showError(getIntent(), "98", "User Internet Not Working", PaymentOptionsSelector.this);
			}
		}
	}
	
	/**
	 * Only the fetch path passes autoPay true; onStart passes false.
	 */
	public void refreshPaymentOptions(boolean autoPay) {
		if (optionCount == valueZero) {
			//no change in UI
		} else {
			// The saved-card view is refreshed on every redraw once any option exists.
			ActivityUtils.setupSavedCardsView(this, savedCardsPending, true, savedCards, false);
			if (optionCount == valueOne) {
				//payment options are not shown
				//pay automatically since only 1 option remains
				if (mobikwikEnabled && autoPay) {
					// Priority for auto-pay is wallet, credit, debit, then netbanking; saved cards
					// are never paid automatically.
					payByMkWallet(null);
				} else if (creditCardEnabled && autoPay) {
					payByCC(null);
				} else if (debitCardEnabled && autoPay) {
					payByDC(null);
				} else if (netbankingEnabled && autoPay) {
					payByNetbanking(null);
				}
			} else {
				//More than 1 payment options
				LinearLayout mainView = (LinearLayout) findViewById(AppResources.id.new_po_container);
				// Cleared first so that repeated onStart redraws do not duplicate buttons.
				mainView.removeAllViews();
				// 12dp converted to pixels for this screen, e.g. 24 px at a density of 2.0.
				int edgePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
				List<Button> optionButtonList = new ArrayList<Button>();
				// The saved-card button appears only when cards have actually loaded and the list
				// is not empty.
				if (savedCardEnabled && savedCards != null && savedCards.length > valueZero) {
					Button paymentOptionButton = new Button(this);
					paymentOptionButton.setText("\t\tSaved Card");
					paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.btn_src_credit_debit), null, null, null);
					optionButtonList.add(paymentOptionButton);
					paymentOptionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payBySC(v);
						}
					});
				}
				if (creditCardEnabled) {
					//Credit Card
					Button paymentOptionButton = new Button(this);
					paymentOptionButton.setText("\t\tCredit Card");
					paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.btn_src_credit_debit), null, null, null);
					optionButtonList.add(paymentOptionButton);
					paymentOptionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByCC(v);
						}
					});
				}
				if (debitCardEnabled) {
					//Debit Card
					Button paymentOptionButton = new Button(this);
					paymentOptionButton.setText("\t\tDebit Card");
					paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.btn_src_credit_debit), null, null, null);
					optionButtonList.add(paymentOptionButton);
					paymentOptionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByDC(v);
						}
					});
				}
				if (netbankingEnabled) {
					//Netbanking
					Button paymentOptionButton = new Button(this);
					paymentOptionButton.setText("\t\tNetbanking");
					paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.btn_src_netbanking), null, null, null);
					optionButtonList.add(paymentOptionButton);
					paymentOptionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByNetbanking(v);
						}
					});
				}
				if (mobikwikEnabled) {
					//Mobikwik Wallet
					Button paymentOptionButton = new Button(this);
					paymentOptionButton.setText("\t\tMobikwik Wallet");
					paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.btn_src_wallet), null, null, null);
					optionButtonList.add(paymentOptionButton);
					paymentOptionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							payByMkWallet(v);
						}
					});
				}
				LinearLayout.LayoutParams paymentOptionLayoutParams;
				// The first button gets the top background and no margin, the last gets the bottom
				// background, and middle ones get the plain one; every button after the first gets
				// a 2px top margin. A list of one button gets only the top style.
				for (int optionIndex=0; optionIndex<optionButtonList.size(); optionIndex++) {
					paymentOptionLayoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					Button paymentOptionButton = optionButtonList.get(optionIndex);
					if (optionIndex == 0) {
						paymentOptionButton.setBackgroundResource(AppResources.drawable.sel_btn_top);
					} else if (optionIndex == optionButtonList.size() - 1) {
						paymentOptionLayoutParams.setMargins(0, 2, 0, 0);
						paymentOptionButton.setBackgroundResource(AppResources.drawable.sel_btn_bottom);
					} else {
						paymentOptionLayoutParams.setMargins(0, 2, 0, 0);
						paymentOptionButton.setBackgroundResource(AppResources.drawable.sel_btn);
					}
					paymentOptionButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
					paymentOptionButton.setPadding(edgePadding, edgePadding, valueZero, edgePadding);
					paymentOptionButton.setTextColor(this.getResources().getColorStateList(AppResources.color.s_btn_txt));
					mainView.addView(paymentOptionButton, paymentOptionLayoutParams);
				}
				optionButtonList.clear();
			}
		}
	}
	
	/**
	 * Narrows to the preselected method when one is set and options have loaded. For example "cc"
	 * with credit enabled leaves only credit and optionCount 1. Matching is by prefix, so "mw|cc"
	 * counts as wallet; an unrecognised prefix leaves everything as it was. A method that is not
	 * enabled shows an error and returns false.
	 */
	public boolean checkPaymentMethod() {
		boolean valid = true;
		if (CalraDorRequestHandler.paymentOption != null && CalraDorRequestHandler.paymentOption.trim().length() > 0 && optionCount > 0) {
			boolean invalidPaymentMethod = false;
			if (CalraDorRequestHandler.paymentOption.startsWith("cc")) {
				if (creditCardEnabled) {
					// Reset first, then only the chosen flag is set again; savedCardsPending is
					// left alone for cc and dc, so saved cards still load.
					resetOptionFlags();
					optionCount = valueOne;
					creditCardEnabled = true;
				} else {
					invalidPaymentMethod = true;
				}
			} else if (CalraDorRequestHandler.paymentOption.startsWith("dc")) {
				if (debitCardEnabled) {
					resetOptionFlags();
					optionCount = valueOne;
					debitCardEnabled = true;
				} else {
					invalidPaymentMethod = true;
				}
			} else if (CalraDorRequestHandler.paymentOption.startsWith("nb")) {
				if (netbankingEnabled) {
					resetOptionFlags();
					optionCount = valueOne;
					netbankingEnabled = true;
					savedCardsPending = false;
				} else {
					invalidPaymentMethod = true;
				}
			} else if (CalraDorRequestHandler.paymentOption.startsWith("mw")) {
				if (mobikwikEnabled) {
					resetOptionFlags();
					optionCount = valueOne;
					mobikwikEnabled = true;
					savedCardsPending = false;
				} else {
					invalidPaymentMethod = true;
				}
			}
			if (invalidPaymentMethod) {
				valid = false;
				PaymentErrorUtils.showError(getIntent(), "1", "Invalid parameter paymentMethod", this);
			}
		}
		return valid;
	}
	
	/**
	 * Leaves optionCount and savedCardsPending untouched; callers set those themselves.
	 */
	private void resetOptionFlags() {
		savedCardEnabled = false;
		creditCardEnabled = false;
		debitCardEnabled = false;
		netbankingEnabled = false;
		mobikwikEnabled = false;
	}
}
