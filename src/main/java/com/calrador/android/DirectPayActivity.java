/*
 * Validates card details passed in the launching intent and runs a card payment. A background task
 * checks that card payment is enabled, loads the bank mapping if none is cached, and fetches a
 * checksum and an encryption key. It then opens PGWebView with an encrypted form post. onCreate
 * sets firstTime so that onResume starts this once, while an intent carrying txnStatus instead
 * ends the flow with a result. Each outcome shown ends in finishWithStatus, and static state in
 * PaymentOptionsSelector and CalraDorRequestHandler chooses between the add-balance wallet flow
 * and the merchant flow.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import unnamed.JsonMapper;
import unnamed.PaymentUtils;
import unnamed.AmountUtils;
import unnamed.Constants;
import unnamed.NetworkUtils;
import unnamed.InputSanitizer;
import unnamed.MappingUtils;
import unnamed.PaymentErrorUtils;
import unnamed.ActivityUtils;

public class DirectPayActivity extends Activity {
	private String amount;
	private String email;
	String merchantId;
	String ipAddress;
	/**
	 * Defaults sent in the post data; only buyerPhone is replaced, by the cell extra in
	 * initiatePayment.
	 */
	private String buyerPhone = "9000000001";
	private String buyerState = "Delhi";
	private String buyerPincode = "110075";
	private String buyerCity = "Delhi";
	private String buyerAddress = "Delhi";
	private String buyerCountry = "India";
	private String defaultIpAddress = "127.0.0.1";
	String txnDate = null;
	String currency = "INR";

	private String cardId;
	private String cardNumber;
	private String cardHolderName;
	private String buyerFirstName;
	private String buyerLastName = " ";

	String orderId;
	private String mobikwik;
	private String userAgent;
	String checksum;

	/**
	 * Set only in the card-number flow and sent with the encrypted card data.
	 */
	private String cardType;
	private String expiryMonth;
	private String expiryYear;
	private String cvv;
	/**
	 * Set only by sanitizeFields from paymentUrl, so it has a value only after fetchChecksum has
	 * run; the add-balance flow sends it as returnUrl.
	 */
	private String responseUrl;
	private String paymentUrl;

	String mode;

	protected ProgressDialog progressDialog;

	private String transactionId;
	private Handler handler;
	/**
	 * True means onResume still has to validate and start the payment; it is saved across
	 * recreation so a restored activity does not start it twice.
	 */
	private boolean firstTime;
	/**
	 * Cleared at the start of each background run and set by fetchEncryptionKey; openPaymentUrl
	 * uses it to encrypt CVV, card number and expiry.
	 */
	private String encKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The flag is static, so it is reset here and read by each later step; a payment option
		// starting with "mw" selects the add-balance flow.
		PaymentOptionsSelector.addBalanceFlow = false;
		if (!ActivityUtils.isEmpty(CalraDorRequestHandler.paymentOption)) {

			if (CalraDorRequestHandler.paymentOption.startsWith("mw")) {
				PaymentOptionsSelector.addBalanceFlow = true;
			}
		}

		handler = new Handler();

		ActivityUtils.log("DirectPayActivity: onCreate");

		// A launching intent that already has txnStatus ends the activity with that result, and
		// firstTime is left false so onResume starts nothing.
		boolean txnStatusOK = handleTxnStatus(getIntent());

		if (txnStatusOK) {
			firstTime = false;
		} else {
			firstTime = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		ActivityUtils.log("DirectPayActivity: onSaveInstanceState "
				+ outState);
		outState.putBoolean("FIRST_TIME", firstTime);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		ActivityUtils
				.log("DirectPayActivity: onRestoreInstanceState "
						+ savedInstanceState);
		// Runs after onCreate and before onResume, so the saved value replaces the one onCreate
		// derived from the intent.
		firstTime = savedInstanceState.getBoolean("FIRST_TIME");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstTime) {

			// Cleared first so later resumes, such as returning from PGWebView, do not validate or
			// pay again.
			firstTime = false;

			boolean cardDetailsValid = false;

			final String cardNumber = getIntent().getStringExtra("cardNumber");
			final String cardExpiry = getIntent().getStringExtra("cardExpiry");
			final String cardCVV = getIntent().getStringExtra("cardCVV");
			final String cardID = getIntent().getStringExtra("cardId");

			// Card values are masked in the log; only whether each is null can be seen.
			ActivityUtils.log("DirectPayActivity: cardNumber " + (cardNumber == null ? null : "****"));
			ActivityUtils.log("DirectPayActivity: cardExpiry " + (cardExpiry == null ? null : "**:**"));
			ActivityUtils.log("DirectPayActivity: cardCVV " + (cardCVV == null ? null : "***"));
			ActivityUtils.log("DirectPayActivity: cardID " + cardID);

			boolean validCardId = false;
			boolean validCardNumber = false;

			// A non-blank card id takes precedence; a card number is used only without one, and
			// must be 13 to 19 characters long and pass PaymentUtils.isValidCardNumber.
			if (!ActivityUtils.isEmpty(cardID) && cardID.trim().length() > 0) {
				this.cardId = cardID;
				validCardId = true;
			} else if (!ActivityUtils.isEmpty(cardNumber)
					&& cardNumber.length() >= 13 && cardNumber.length() <= 19
					&& PaymentUtils.isValidCardNumber(cardNumber)) {
				this.cardNumber = cardNumber;
				this.cardType = PaymentUtils.getCardType(cardNumber);
				validCardNumber = true;
			}
			
			ActivityUtils.log("DirectPayActivity: cardType " + cardType);
			boolean isMaestro = "maestro".equalsIgnoreCase(cardType);

			// For a saved card the CVV is optional: empty is accepted, otherwise it must be 3 or 4
			// digits.
			if (validCardId) {
				cardDetailsValid = false;
				if (!ActivityUtils.isEmpty(cardCVV)
						&& ActivityUtils.isNumeric(cardCVV)
						&& (cardCVV.length() == 3 || cardCVV.length() == 4)) {
					this.cvv = cardCVV;
					cardDetailsValid = true;
				}
				if (ActivityUtils.isEmpty(cardCVV)) {
					this.cvv = "";
					cardDetailsValid = true;
				}
			}

			boolean expOk = true;
			boolean cvvOk = false;

			// For a new card the CVV must be 3 or 4 digits; only a card whose type is "maestro"
			// may omit it.
			if (validCardNumber) {
				if (!ActivityUtils.isEmpty(cardCVV)
						&& ActivityUtils.isNumeric(cardCVV)
						&& (cardCVV.length() == 3
						|| cardCVV.length() == 4)) {
					this.cvv = cardCVV;
					cvvOk = true;
				}
				if (ActivityUtils.isEmpty(cardCVV) && isMaestro) {
					this.cvv = "";
					cvvOk = true;
				}
			}

			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			// Two-digit year, to compare with the YY part of the expiry.
			currentYear = currentYear - 2000;

			try {
				// expiry is given as MM:YY
				String[] exp = cardExpiry.split(":");

				int expiryYear = Integer.parseInt(exp[1]);

				// year is 1 for the current year, 2 for the next, and so on; a past year gives 0
				// or less and is rejected, and at most 29 years ahead is accepted.
				int year = expiryYear - currentYear + 1;

				if (year > 0 && year <= 30) {
					expOk = true;
					this.expiryYear = "" + expiryYear;
				} else {
					expOk = false;
				}

				int month = Integer.parseInt(exp[0]);
				if (month > 0 && month <= 12) {
					expOk = expOk & true;
					this.expiryMonth = "" + month;
				} else {
					expOk = expOk & false;
				}
				
				// Calendar.MONTH is zero-based, hence the +1. In the current year (year 1) an
				// earlier month is expired, while the current month itself is still accepted.
				int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
				currentMonth  = currentMonth +1;
				if(year==1){
					if(month < currentMonth)
					{
						expOk = expOk & false;
						this.expiryMonth = "";
					}
				}
							
			} catch (Exception e) {
				// ignore
				expOk = expOk & false;
			}

			// A "maestro" card may omit the expiry entirely; blank month and year are then sent.
			if (ActivityUtils.isEmpty(cardExpiry) && isMaestro) {
				expOk = true;
				this.expiryMonth = "";
				this.expiryYear = "";
			}

			// Expiry is checked only in the card-number flow; a saved card needs only an
			// acceptable CVV.
			if (validCardId && cardDetailsValid) {
				initiatePayment(true);

			} else if (validCardNumber && cvvOk && expOk) {
				initiatePayment(false);

			} else {
				finishWithStatus("1", "Invalid card details");
			}
		}

	}

	
	/**
	 * Reads the amount, contact and order extras and builds paymentUrl, then runs the network
	 * steps on an AsyncTask; a failed check here ends the activity before the task starts.
	 */
	private void initiatePayment(final boolean cardIdFlow) {
		final WebView webView = new WebView(DirectPayActivity.this);
		// The WebView is created only to read its user agent, which is sent on the encryption key
		// request.
		userAgent = webView.getSettings().getUserAgentString();

		mobikwik = getIntent().getStringExtra("Mobikwik");

		amount = getIntent().getStringExtra("amount");

		boolean amountWrong = true;

		// The amount must be positive with at most two decimals: "10.50" passes (5 - 2 = 3),
		// "10.505" fails (6 - 2 = 4). An unparsable amount leaves amountWrong true.
		try {
			final double amountDouble = Double.parseDouble(amount);
			amountWrong = amountDouble <= 0;
			final int index = amount.indexOf(".");
			if (index != -1) {
				amountWrong = amountWrong | ((amount.length() - index) > 3);
			}
		} catch (Exception e) {
			// ignore
		}

		if (amountWrong) {
			finishWithStatus("1",
					"Amount must be numeric with max 2 decimal places only");
			return;
		}

		mode = getIntent().getStringExtra("mode");
		email = getIntent().getStringExtra("email");
		buyerPhone = getIntent().getStringExtra("cell");
		// The buyer's first name, and so the default card holder name, is the part of the email
		// before "@"; without "@" it stays null.
		if (email.contains("@")) {
			buyerFirstName = email.substring(0, email.indexOf("@"));
		}

		cardHolderName = buyerFirstName;

		orderId = getIntent().getStringExtra("orderid");
		ipAddress = PaymentUtils.getIpAddress();

		txnDate = PaymentUtils.getCurrentDate();
		// Current time in milliseconds, used as the order reference in the add-balance flow.
		transactionId = new Date().getTime() + "";

		if (ipAddress == null) {
			finishWithStatus("98", "User Internet not working");
			return;
		}

		// The add-balance flow builds its return URL on the wallet server from email, mid, order
		// id and amount; the merchant flow uses the configured response URL.
		if (PaymentOptionsSelector.addBalanceFlow) {

			String mid = getIntent().getStringExtra("mid");

			paymentUrl = Constants.getBaseUrl(mode) + "mobilePaymentResponse.do";

			paymentUrl += "?userId=" + email + "&param1=" + mid + "&param2="
					+ orderId + "&param3=" + amount + "&version=" + 4;

		} else {
			paymentUrl = CalraDorRequestHandler.pgResponseUrl;
		}

		AsyncTask<Void, String, Void> task = new AsyncTask<Void, String, Void>() {

			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(DirectPayActivity.this, "",
						"Processing...", true);
			}

			@Override
			protected Void doInBackground(Void... params) {
				checksum = null;
				encKey = null;

				// The enabled-options check is skipped in the add-balance flow.
				boolean cardPaymentEnabled = PaymentOptionsSelector.addBalanceFlow ? true
						: checkCardPaymentEnabled();

				ActivityUtils.log("DirectPayActivity: doInBackground cardPaymentEnabled = "
						+ cardPaymentEnabled);

				if (cardPaymentEnabled) {
					// The mapping is downloaded only when none is cached; openPaymentUrl reads the
					// post URL from it.
					if (MyApp.getPaymentsMapping("") == null) {
						final boolean paymentMapping = fetchBankMapping();

						ActivityUtils
								.log("DirectPayActivity: doInBackground paymentMapping = "
										+ paymentMapping);

						if (!paymentMapping) {
							return null;
						}
					}

					// amount and merchantId must be set before fetchChecksum, which sanitizes and
					// sends them.
					amount = MappingUtils.formatAmount(amount);
					merchantId = CalraDorRequestHandler.merchantId;
					// Order matters: fetchChecksum also fills responseUrl through sanitizeFields,
					// and the key is fetched only after a checksum. Each failing step has already
					// called finishWithStatus, so the task just stops.
					final boolean checkSumSuccess = fetchChecksum();

					ActivityUtils
							.log("DirectPayActivity: doInBackground checkSumSuccess = "
									+ checkSumSuccess);

					if (checkSumSuccess) {
						final boolean encKeySuccess = fetchEncryptionKey();

						ActivityUtils
								.log("DirectPayActivity: doInBackground encKeySuccess = "
										+ encKeySuccess);

						if (encKeySuccess) {
							openPaymentUrl(cardIdFlow);
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread after each path through doInBackground, failures
				// included.
				dismissDialog();
			}

			protected void dismissDialog() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};

		// Without a connection the task never runs and the activity ends with status 98.
		if (NetworkUtils.isConnected(DirectPayActivity.this)) {
			task.execute();
		} else {
			finishWithStatus("98", "User Internet not working");
		}
	}

	/**
	 * Reads the first line of the gateway script and takes the text between its first two single
	 * quotes, so "var key = 'abc';" yields abc. A line not starting with "var key" ends the
	 * activity with 99; an exception leaves the key null, which is reported with 99 below.
	 */
	protected boolean fetchEncryptionKey() {

		boolean encKeySuccess = false;
		String message = null;

		HttpURLConnection connection = null;
		BufferedReader reader = null;

		String encryptionKey = null;

		try {
			// the gateway script is served by the wallet server of the mode
			URL url = new URL(Constants.getBaseUrl(mode) + "zaakpay.js");

			ActivityUtils.log("DirectPayActivity: GET ENC KEY :"
					+ url.toExternalForm());

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("User-Agent", userAgent);

			reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));

			String line = reader.readLine();

			reader.close();

			if (line != null && line.trim().length() != 0
					&& line.trim().startsWith("var key")) {

				final int indexOfFirstAposhtre = line.indexOf("'");
				encryptionKey = line.substring(indexOfFirstAposhtre + 1,
						line.indexOf("'", indexOfFirstAposhtre + 1));

			} else {
				finishWithStatus("99", "Unexpected Error");
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();
			encryptionKey = null;
		} catch (Exception e) {
			e.printStackTrace();
			encryptionKey = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		ActivityUtils.log("DirectPayActivity: GET ENC KEY :"
				+ (encryptionKey == null ? null : "****"));

		if (ActivityUtils.isEmpty(encryptionKey)) {
			message = "Unexpected Error";
			encKeySuccess = false;
			finishWithStatus("99", message);
		} else {
			encKey = encryptionKey;
			encKeySuccess = true;
		}

		return encKeySuccess;
	}

	/**
	 * Builds a checksum request, on the wallet server or at the merchant's checksumUrl, and keeps
	 * the text after the first newline of a successful response as checksum. A failure ends the
	 * activity with FAILURE, passing the server message unchanged except for newlines when it
	 * contains a colon.
	 */
	protected boolean fetchChecksum() {

		boolean fetchedChecksum = false;

		final String emailId = CalraDorRequestHandler.email;
		final String mid = CalraDorRequestHandler.merchantId;
		// orderId is overwritten with the handler's order id, which is also the reference sent in
		// the merchant flow's post.
		orderId = CalraDorRequestHandler.orderId;
		final String txnAmount = CalraDorRequestHandler.amount;

		// Sanitizing here means the URL below and the later post data use the cleaned values.
		sanitizeFields();
		String checksumurl = null;

		String responseCode = null;

		if (PaymentOptionsSelector.addBalanceFlow) {

			checksumurl = Constants.getBaseUrl(mode)
					+ "verifyMobilePaymentData.do" + "?amount=" + amount
					+ "&ipAddr=" + ipAddress + "&date="
					+ PaymentUtils.getCurrentDate() + "&currency=" + "INR"
					+ "&merchantId=" + merchantId + "&txId=" + transactionId
					+ "&mode=" + 0 + "&codeforrecord=AndroidSDK" + "&userId="
					+ email + "&gatewayId=zaakpay" + "&cellNumber=" + buyerPhone
					+ "&email=" + emailId + "&mid=" + mid + "&orderid="
					+ orderId + "&txnAmount=" + txnAmount
					+ "&isdesktoporwallet=wallet";
		} else {

			checksumurl = CalraDorRequestHandler.checksumUrl
					+ "?"
					+ "amount" + "=" + txnAmount + "&"
					+ "ipAddr" + "=" + ipAddress + "&"
					+ "orderid" + "=" + orderId + "&"
					+ "mid" + "=" + merchantId
					+ ActivityUtils.getRandomParam() + "&pgName=Zaakpay&";

			checksumurl += "currency" + "=" + CalraDorRequestHandler.currency + "&";
			checksumurl += "pgResponseUrl" + "=" + CalraDorRequestHandler.checksum;

		}

		String details[] = PaymentErrorUtils.sendRequest(checksumurl,
				DirectPayActivity.this.getApplicationContext());

		if (details[0].equalsIgnoreCase("SUCCESS")) {
			String delimiter = "\n";
			int position = details[2].indexOf(delimiter);
			// For a body "OK\nabc" the checksum becomes "abc".
			responseCode = details[2].substring(position).trim();

			fetchedChecksum = true;
			checksum = responseCode;
		} else {

			final String errorMessage = details[2];

			if (errorMessage != null && errorMessage.contains(":")) {
				finishWithStatus("FAILURE",
						errorMessage.replace("\n", ""));
			} else {
				finishWithStatus("FAILURE",
						"Failure: " + errorMessage);
			}
			fetchedChecksum = false;
		}

		return fetchedChecksum;
	}

	/**
	 * Downloads the bank mapping, adding sellerId only in the merchant flow. An empty response
	 * ends with 98, and a parse or API failure with 99. The first data entry is cached in MyApp
	 * only if nothing is cached yet, tagged with the current flow.
	 */
	protected boolean fetchBankMapping() {

		boolean paymentMappingFetchSuccess = false;

		String url = Constants.getBaseUrl(CalraDorRequestHandler.mode)
				+ "bankMapping.do" + "?ver=1"
				+ "&clientId=3";

		if (!PaymentOptionsSelector.addBalanceFlow) {
			url += "&sellerId=" + CalraDorRequestHandler.merchantId;
		}

		final String jsonResponse = PaymentErrorUtils.sendRequest(url);

		String message = null;

		if (ActivityUtils.isEmpty(jsonResponse)) {
			message = "User Internet not working";
			finishWithStatus("98", message);
		} else {
			final JsonMapper jsonMapper = new JsonMapper();

			PaymentsMappingAPIResponse response;
			try {
				response = jsonMapper.parse(jsonResponse,
						PaymentsMappingAPIResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
				finishWithStatus("99", "Unexpected Error");
				return false;
			}

			if (response.isFailure()) {
				finishWithStatus("99", "Unexpected Error");
				paymentMappingFetchSuccess = false;
			} else {

				if (MyApp.getPaymentsMapping("") == null) {

					final PaymentsMappingAPIResponse.PaymentsMapping paymentsMapping = response.getData()[0];

					MyApp.setPaymentsMapping(
							PaymentOptionsSelector.addBalanceFlow,
							paymentsMapping, "");
				}

				paymentMappingFetchSuccess = true;
			}

		}

		return paymentMappingFetchSuccess;
	}

	/**
	 * Card payment counts as enabled when the options list contains cc or dc as a whole word:
	 * "cc,nb" matches, "acc" does not. An empty response ends with 98, no match with 99.
	 */
	protected boolean checkCardPaymentEnabled() {
		boolean paymentOptionsSuccess = false;

		final String mid = CalraDorRequestHandler.merchantId;
		final String mode = CalraDorRequestHandler.mode;

		final String url = Constants.getBaseUrl(mode)
				+ "merchantTxn.do?action=getEnabledOptionsList&mid=" + mid;

		String jsonResponse = PaymentErrorUtils.sendRequest(url);

		if (ActivityUtils.isEmpty(jsonResponse)) {
			finishWithStatus("98", "User Internet not working");
		} else if (Pattern.compile("\\b(cc|dc)\\b").matcher(jsonResponse).find()) {
			paymentOptionsSuccess = true;
		} else {
			finishWithStatus("99", "Invalid payment option");
			paymentOptionsSuccess = false;
		}
		return paymentOptionsSuccess;
	}

	/**
	 * Posted to the Handler created in onCreate, so it runs on that thread even when called from
	 * doInBackground. The result goes to the activity class named by the redirecturl extra within
	 * this app's package, with the original order id and amount, and then this activity finishes.
	 */
	private void finishWithStatus(final String status, final String message) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				String redirecturl = getIntent().getStringExtra("redirecturl");
				// Create new intent and send the response back to the activity
				// which called the SDK.
				final Intent intent = new Intent();
				intent.putExtra("orderid",
						getIntent().getStringExtra("orderid"));
				intent.putExtra("statuscode", status);
				intent.putExtra("statusmessage", message);
				intent.putExtra("amount", getIntent().getStringExtra("amount"));
				intent.setClassName(getApplicationContext().getPackageName(),
						redirecturl);
				startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * Called on the background thread; posts to the URL of credit-card mapping entry 1, building
	 * the form body from the fields gathered earlier and starting PGWebView with it.
	 */
	private void openPaymentUrl(boolean cardIdFlow) {
		ActivityUtils.log("DirectPayActivity: openURL >> Using Card ID " + cardIdFlow);
		
		int creditCardIndex = 1;
		
		String url = MappingUtils.getUrl(MyApp.getPaymentsMapping("").getCreditCardMappings(),
				creditCardIndex);

		cvv = PaymentUtils.encrypt(cvv, encKey);

		String ref = null;
		String saltKey = null;

		// The add-balance flow sends the transaction id as the order reference and the sanitized
		// wallet URL as return URL; the merchant flow sends the order id and the handler's
		// checksum value.
		if (PaymentOptionsSelector.addBalanceFlow) {
			ref = transactionId;
			saltKey = responseUrl;
		} else {
			ref = orderId;
			saltKey = CalraDorRequestHandler.checksum;
		}

		int totalAmount;
		
		totalAmount = (int) AmountUtils.multiply(amount, "100", 3).doubleValue();

		String name;

		// A nameoncard extra wins; otherwise the name derived from the email is used.
		if (ActivityUtils.isEmpty(getIntent().getStringExtra("nameoncard"))) {
			name = cardHolderName;
		} else {
			name = getIntent().getStringExtra("nameoncard");
		}

		String postData = "buyerEmail" + "=" + email + "&";
		postData += "amount" + "=" + totalAmount + "&";
		postData += "buyerPhoneNumber" + "=" + buyerPhone + "&";
		postData += "merchantIpAddress" + "=" + ipAddress + "&";
		postData += "txnDate" + "=" + txnDate + "&";
		postData += "currency" + "=" + CalraDorRequestHandler.currency + "&";
		postData += "merchantIdentifier" + "=" + merchantId + "&";
		postData += "buyerAddress" + "=" + buyerAddress + "&";
		postData += "buyerCountry" + "=" + buyerCountry + "&";
		postData += "buyerState" + "=" + buyerState + "&";
		postData += "buyerCity" + "=" + buyerCity + "&";
		postData += "buyerFirstName" + "=" + buyerFirstName + "&";
		postData += "buyerLastName" + "=" + buyerLastName + "&";
		postData += "buyerPincode" + "=" + buyerPincode + "&";
		postData += "zpPayOption" + "=" + "3" + "&";
		postData += "purpose" + "=" + "0" + "&";
		postData += "productDescription" + "=" + "Recharge" + "&";
		postData += "txnType" + "=" + "1" + "&";
		postData += "checksum" + "=" + checksum + "&";
		postData += "orderId" + "=" + ref + "&";
		postData +="mode=0&";
		postData +="nameoncard=" + name + "&";
		postData +="debitorcredit=credit";

		
		// A new card sends its encrypted number and expiry plus the card type, and saveCard only
		// when the extra is exactly "true"; a saved card sends just its id.
		if (!cardIdFlow) {
			cardNumber = PaymentUtils.encrypt(cardNumber, encKey);

			expiryMonth = PaymentUtils.encrypt(expiryMonth, encKey);
			expiryYear = PaymentUtils.encrypt(expiryYear, encKey);

			postData += "&";
			postData += "encrypted_pan" + "=" + cardNumber + "&";
			postData += "card" + "=" + cardType + "&";
			postData += "encrypted_expiry_month" + "=" + expiryMonth
					+ "&";
			postData += "encrypted_expiry_year" + "=" + expiryYear;
			String saveCard = getIntent().getStringExtra("saveCard");
			if ("true".equals(saveCard)) {
				postData += "&saveCard=true";
			}
		} else {
			postData += "&cardId=" + cardId;
		}

		postData += "&encryptedcvv=" + cvv + "&";
		postData += "showMobile" + "=" + "true" + "&";
		postData += "returnUrl" + "=" + saltKey;

		// Copying the launching intent keeps its extras alongside the post URL and data.
		Intent i = new Intent(getIntent());
		i.setClass(getBaseContext(), PGWebView.class);

		i.putExtra(Constants.EXTRA_POST_URL, url);
		i.putExtra(Constants.EXTRA_POST_DATA, postData);
		i.putExtra(Constants.REQUEST_CODE, 1000);
		startActivity(i);

		ActivityUtils.log("DirectPayActivity: openURL >> " + url);

	}
	
	/**
	 * Replaces each request field with its sanitized value; responseUrl is derived from paymentUrl
	 * here and nowhere else.
	 */
	public void sanitizeFields() {

		email = InputSanitizer.sanitize(email);

		amount = InputSanitizer.sanitize(amount);

		buyerPhone = InputSanitizer.sanitize(buyerPhone);
		ipAddress = InputSanitizer.sanitize(ipAddress);
		txnDate = InputSanitizer.sanitize(txnDate);
		merchantId = InputSanitizer.sanitize(merchantId);
		buyerAddress = InputSanitizer.sanitize(buyerAddress);
		buyerCountry = InputSanitizer.sanitize(buyerCountry);
		buyerState = InputSanitizer.sanitize(buyerState);
		buyerCity = InputSanitizer.sanitize(buyerCity);
		buyerFirstName = InputSanitizer.sanitize(buyerFirstName);
		buyerLastName = InputSanitizer.sanitize(buyerLastName);
		buyerPincode = InputSanitizer.sanitize(buyerPincode);
		cardHolderName = InputSanitizer.sanitize(cardHolderName);
		orderId = InputSanitizer.sanitize(orderId);
		responseUrl = InputSanitizer.sanitizeUrl(paymentUrl);
	}
	
	/**
	 * Handles the result when this activity receives a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityUtils.log("DirectPayActivity: onNewIntent");
		handleTxnStatus(intent);
	}

	/**
	 * Ends the activity when the intent has txnStatus: "SUCCESS" maps to status 0 and any other
	 * value to 1, with paymentStatusMsg as the message. Returns false and does nothing when the
	 * extra is empty.
	 */
	private boolean handleTxnStatus(Intent intent) {
		String txnStatus = intent.getStringExtra("txnStatus");
		if (ActivityUtils.isEmpty(txnStatus)) {
			return false;
		}

		finishWithStatus(
				"SUCCESS".equals(txnStatus) ? "0"
						: "1",
				intent.getStringExtra("paymentStatusMsg"));

		return true;
	}
}
