/*
 * Reads a payment request from the launching Intent, merges merchant settings from the
 * config_payment_sdk XML resource with overriding extras, checks them and forwards everything to
 * the next payment screen. onCreate calls readConfiguration and then validatePaymentOptions; each
 * one, on failure, reports an error, finishes the activity and returns false, which stops the
 * flow. Settings are kept in public static fields, and requestIntent is changed in place so the
 * forwarded copy carries the normalized values. If email or cell is not valid, a details screen is
 * started for result, and onActivityResult either resumes with startPaymentActivity or reports a
 * cancellation.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ChecksumUtils;
import unnamed.Constants;
import unnamed.AppResources;
import unnamed.PaymentErrorUtils;
import unnamed.DialogUtils;
import unnamed.ActivityUtils;

public class CalraDorRequestHandler extends Activity {

	/**
	 * Static fields keep their values for the life of the process, so a field that a launch does
	 * not reassign, such as customParam when neither the XML nor the extras set it, still holds
	 * the previous launch's value.
	 */
	public static String email = "";
	public static String amount = "";
	public static String cell = "";
	public static String orderId = "";
	public static String merchantId = "";
	public static String statusCode = "0";
	public static String merchantName = "";
	public static String redirectUrl = "";
	public static String debitWallet = "";
	public static String mode = "";
	public static String sdkSign = "";
	public static String checksumUrl = "";
	public static String pgResponseUrl = "";
	public static String checksum = "";
	public static String extraParamString = "";
	public static String paymentOption = "";
	public static String customParam = "";
	public static String disableConnectionCheck = "";

	/**
	 * Defaults to INR. It is overwritten only by a non-empty currency extra, so a currency from an
	 * earlier launch stays in effect for later launches that send none.
	 */
	public static String currency = "INR";

	/**
	 * Replaced by getIntent() in onCreate. Extras written to it later are what
	 * startPaymentActivity copies forward.
	 */
	Intent requestIntent = new Intent();

	@Override
	protected void onCreate(Bundle instance) {
		super.onCreate(instance);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(AppResources.layout.activity_blank_view);

		requestIntent = getIntent();
		email = requestIntent.getStringExtra("email");
		amount = requestIntent.getStringExtra("amount");

		if (!ActivityUtils.isEmpty(amount)) {
			try {
				// Normalizes the amount through a double, so "100" becomes "100.0". For text such
				// as "abc", the parse throws and is ignored, so the raw value and the original
				// extra stay as they were.
				amount = String.valueOf(Double.parseDouble(amount));
				ActivityUtils.log("AMOUNT " + amount);
				requestIntent.putExtra("amount", amount);
			} catch (Exception ignored) {

			}
		}

		orderId = requestIntent.getStringExtra("orderid");
		cell = requestIntent.getStringExtra("cell");
		debitWallet = requestIntent.getStringExtra("debitWallet");

		// read merchant configuration from resources and intent extras
		if (readConfiguration()) {

			extraParamString = requestIntent.getStringExtra("extraParamString");
			paymentOption = requestIntent.getStringExtra("paymentOption");
			ActivityUtils.log("CalraDorRequestHandler : paymentMethod =" + paymentOption);
			ActivityUtils.log("CalraDorRequestHandler : debitWallet =" + debitWallet);

			// validate payment Methods
			if (validatePaymentOptions()) {

				// By now validatePaymentOptions has rewritten debitWallet to "true" or "false", so
				// this branch runs only for "true". For example, "mw|cc" collapses to "mw", and
				// the card extras are dropped so that startPaymentActivity routes to
				// PaymentOptionsSelector.
				if ((!String.valueOf(false).equals(debitWallet)) && (!ActivityUtils.isEmpty(paymentOption)) && (paymentOption.startsWith("mw"))) {
					paymentOption = "mw";
					requestIntent.putExtra("paymentOption", paymentOption);
					requestIntent.removeExtra("cardNumber");
					requestIntent.removeExtra("cardId");
					requestIntent.removeExtra(Constants.CVV);

				}

				ActivityUtils.log("CalraDorRequestHandler : paymentMethod =" + paymentOption);
				ActivityUtils.log("CalraDorRequestHandler : debitWallet =" + debitWallet);

				String intentCurrency = requestIntent.getStringExtra("currency");
				if (!ActivityUtils.isEmpty(intentCurrency)) {
					currency = intentCurrency;
				}

				// A contact is needed before payment. When either value fails its check, the user
				// is asked for both, and the flow resumes in onActivityResult.
				if (ActivityUtils.isValidEmail(email) && ActivityUtils.isValidCell(cell)) {

					startPaymentActivity();

				} else {

					Intent getDetailsIntent = new Intent(this, GetUserDetailsActivity.class);
					getDetailsIntent.putExtra("email", email);
					getDetailsIntent.putExtra("cell", cell);
					// Request code 1 is the one onActivityResult matches.
					startActivityForResult(getDetailsIntent, 1);
				}
			}

		}

	}

	/**
	 * Matches paymentOption against the allowed list ignoring case and rewrites it to the
	 * canonical lowercase form, so "MW|NB" becomes "mw|nb". debitWallet must be "true" or "false"
	 * in any case. A null or other value fails, and so does a non-empty option outside the list,
	 * such as "upi".
	 */
	private boolean validatePaymentOptions() {
		boolean paymentOptionValid = false;
		boolean debitWalletValid = false;
		String errorMessage = "";
		String[] availablePaymentOptions = { "cc", "dc", "nb", "mw", "mw|cc", "mw|dc", "mw|nb" };
		for (String availablePaymentOption : availablePaymentOptions) {
			if (availablePaymentOption.equalsIgnoreCase(paymentOption)) {
				paymentOption = availablePaymentOption;
				requestIntent.putExtra("paymentOption", paymentOption);
				paymentOptionValid = true;
				break;
			}
		}

		// an unset payment option is allowed
		if (ActivityUtils.isEmpty(paymentOption)) {
			paymentOptionValid = true;
		}

		// The message names paymentMethod whenever debitWallet is acceptable, so it is shown only
		// when the option is the part that failed.
		if (String.valueOf(true).equalsIgnoreCase(debitWallet)) {
			debitWalletValid = true;
			debitWallet = String.valueOf(true);
			requestIntent.putExtra("debitWallet", debitWallet);
			errorMessage = "Invalid configuration : paymentMethod not valid ";

		} else if (String.valueOf(false).equalsIgnoreCase(debitWallet)) {
			debitWalletValid = true;
			debitWallet = String.valueOf(false);
			requestIntent.putExtra("debitWallet", debitWallet);
			errorMessage = "Invalid configuration : paymentMethod not valid ";
		} else {
			errorMessage = "Invalid configuration : debitWallet not valid ";
		}

		if (!debitWalletValid || !paymentOptionValid) {

			// readConfiguration has already written the merged redirectUrl into this extra, so a
			// URL that comes only from the XML file also routes the error through
			// PaymentErrorUtils with code "1" instead of a plain message.
			String neturl = requestIntent.getStringExtra("redirecturl");
			if (ActivityUtils.isEmpty(neturl)) {
				DialogUtils.showMessage(getApplicationContext(), errorMessage);
			} else {
				PaymentErrorUtils.showError(requestIntent, "1", errorMessage, this);
			}
			finish();
			return false;

		} else {
			return true;

		}
	}

	/**
	 * Starts the direct payment screen when a card is given, otherwise the payment option selector.
	 */
	private void startPaymentActivity() {
		// Copying the request keeps every extra, including the merged configuration and the
		// normalized options. setClass only changes the target screen.
		Intent directPayIntent = new Intent(requestIntent);
		String cardNumber = requestIntent.getStringExtra("cardNumber");
		String cardId = requestIntent.getStringExtra("cardId");

		ActivityUtils.log("cardNumber  " + cardNumber);
		ActivityUtils.log("cardId  " + cardId);

		// A card number or a card id selects direct payment. With neither, the user chooses an
		// option.
		if (ActivityUtils.isEmpty(cardNumber) && ActivityUtils.isEmpty(cardId)) {

			directPayIntent.setClass(getBaseContext(), PaymentOptionsSelector.class);

		} else {
			directPayIntent.setClass(getBaseContext(), DirectPayActivity.class);

		}
		startActivity(directPayIntent);
		// Finishing removes this blank screen, so going back does not land on it.
		finish();
	}

	/**
	 * Returns true only when all seven required settings are non-blank after the XML values are
	 * merged with the extras. On failure it has already reported the error and called finish.
	 */
	private boolean readConfiguration() {

		boolean success = false;
		try {
			// getIdentifier returns 0 when the app has no such resource. Parsing is then skipped
			// and only the extras can supply values.
			int xmlid = getResources().getIdentifier("config_payment_sdk", "xml", getPackageName());

			if (xmlid != 0) {

				XmlResourceParser xpp = getResources().getXml(xmlid);
				try {

				int eventType = xpp.getEventType();

				String vname = "";

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if ("string".equals(xpp.getName())) {
							// The name is taken from the first attribute by position, and later
							// TEXT events are assigned to the most recent string tag's name,
							// matched ignoring case.
							vname = xpp.getAttributeValue(0);
						}
					} else if (eventType == XmlPullParser.TEXT) {

						String vvalue;
						vvalue = xpp.getText().trim();
						if ("mid".equalsIgnoreCase(vname)) {
							merchantId = vvalue;
						} else if ("merchantname".equalsIgnoreCase(vname)) {
							merchantName = vvalue;
						} else if ("redirecturl".equalsIgnoreCase(vname)) {
							redirectUrl = vvalue;
						} else if ("mode".equalsIgnoreCase(vname)) {
							mode = vvalue;
						} else if ("sdksign".equalsIgnoreCase(vname)) {
							sdkSign = vvalue;
						} else if ("checksumUrl".equalsIgnoreCase(vname)) {
							checksumUrl = vvalue;
						} else if ("pgResponseUrl".equalsIgnoreCase(vname)) {
							pgResponseUrl = vvalue;
						} else if (Constants.CUSTOM_PARAM.equalsIgnoreCase(vname)) {
							customParam = vvalue;
						} else if ("disableConnectionCheck".equalsIgnoreCase(vname)) {
							disableConnectionCheck = vvalue;
						}

					}
					eventType = xpp.next();
				}
				} finally {
					xpp.close();
				}
			}

		} catch (XmlPullParserException e) {
			// Parse errors are only printed. Overrides and the completeness check still run, so a
			// broken file shows up as an incomplete configuration.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// values passed as extras override the configuration file

		String extraMerId = requestIntent.getStringExtra("mid");

		// An extra overrides the XML value only when it is non-empty. An empty extra leaves the
		// file's value in place.
		if (!ActivityUtils.isEmpty(extraMerId)) {
			merchantId = extraMerId;
		}

		String extraMechName = requestIntent.getStringExtra("merchantname");
		if (!ActivityUtils.isEmpty(extraMechName)) {
			merchantName = extraMechName;
		}

		String extraRetUrl = requestIntent.getStringExtra("redirecturl");
		if (!ActivityUtils.isEmpty(extraRetUrl)) {
			redirectUrl = extraRetUrl;
		}

		String extraMode = requestIntent.getStringExtra("mode");
		if (!ActivityUtils.isEmpty(extraMode)) {
			mode = extraMode;
		}

		String extraSdkSign = requestIntent.getStringExtra("sdksign");
		if (!ActivityUtils.isEmpty(extraSdkSign)) {
			sdkSign = extraSdkSign;
		}

		String extraChecksumUrl = requestIntent.getStringExtra("checksumUrl");
		if (!ActivityUtils.isEmpty(extraChecksumUrl)) {
			checksumUrl = extraChecksumUrl;
		}

		String extraPgResponseUrl = requestIntent.getStringExtra("pgResponseUrl");
		if (!ActivityUtils.isEmpty(extraPgResponseUrl)) {
			pgResponseUrl = extraPgResponseUrl;
		}

		String extraCustomParam = requestIntent.getStringExtra(Constants.CUSTOM_PARAM);
		if (!ActivityUtils.isEmpty(extraCustomParam)) {
			customParam = extraCustomParam;
		}

		String extraDisableConnectionCheck = requestIntent.getStringExtra("disableConnectionCheck");
		if (!ActivityUtils.isEmpty(extraDisableConnectionCheck)) {
			disableConnectionCheck = extraDisableConnectionCheck;
		}

		// Only these seven keys are forwarded and required. customParam and disableConnectionCheck
		// stay optional and are not put on the intent here.
		String[] configurationParams = { merchantId, merchantName, mode, sdkSign, redirectUrl, checksumUrl, pgResponseUrl };
		String[] configurationKeys = { "mid", "merchantname", "mode", "sdksign", "redirecturl", "checksumUrl", "pgResponseUrl" };

		// pass the configuration on to the next activity
		for (int index = 0; index < configurationParams.length; index++) {
			// Values are written even when null or blank, before they are checked, so a failed run
			// still leaves them on requestIntent for the error report.
			requestIntent.putExtra(configurationKeys[index], configurationParams[index]);
		}

		// compute the checksum from the response URL
		checksum = ChecksumUtils.computeChecksum(pgResponseUrl);

		// check that all configuration parameters needed to start the payment are present
		for (int index = 0; index < configurationParams.length; index++) {
			// The loop stops at the first null or whitespace-only value, so only one key is
			// reported. For example, with mode blank and sdksign missing, the error names "mode".
			if ((configurationParams[index] == null) || (configurationParams[index].trim().length() == 0)) {
				success = false;
				Log.d("PAYMENT SDK", "Incomplete configuration : " + configurationKeys[index] + " not found. Make sure you have created \"config_payment_sdk.xml\" file in res/xml directory of your application and declered  <string name=\"" + configurationKeys[index]
						+ "\">Your_" + configurationKeys[index] + "</string> in config_payment_sdk.xml.");

				String netUrl = requestIntent.getStringExtra("redirecturl");
				if (ActivityUtils.isEmpty(netUrl)) {
					DialogUtils.showMessage(getApplicationContext(), "Incomplete configuration : " + configurationKeys[index] + " not found. See LogCat for details.");
				} else {
					PaymentErrorUtils.showError(requestIntent, "1", "Incomplete configuration : " + configurationKeys[index] + " not found", this);
				}
				finish();

				break;
			} else {
				success = true;
			}
		}

		if (!success) {
			return false;
		}

		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned email and cell are used without being checked again. Any result other than
		// RESULT_OK is reported as code "43", a user cancellation.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				email = data.getStringExtra("email");
				cell = data.getStringExtra("cell");
				requestIntent.putExtra("email", email);
				requestIntent.putExtra("cell", cell);
				startPaymentActivity();
			} else {
				final String responseCode = "43";
				final String responseDescription = "User Cancelled Transaction";

				PaymentErrorUtils.showError(requestIntent, responseCode, responseDescription, this);
				// Ends the request after the cancellation is reported, so no payment screen is
				// started.
				finish();
			}
		}
	}
}
