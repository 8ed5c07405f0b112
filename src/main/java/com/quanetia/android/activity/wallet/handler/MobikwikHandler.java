/*
 * Launches a MobiKwik wallet debit for a payment response, choosing between two launch paths by a
 * property flag. When the new flow is enabled, it builds an SDK transaction configuration and a
 * transaction from the response's callback URL and redirection parameters plus the user's mobile
 * number and name, then starts the SDK activity for a result with request code 105. Otherwise it
 * packs the redirection parameters into an implicit intent limited to this app's package, starts
 * it only if some activity resolves it, and logs an initialization event.
 */
package com.quanetia.android.activity.wallet.handler;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.payment.MobikwikWalletResponse;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.sellerix.sdk.MobikwikSDK;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.List;

/**
 * To handle new/old flow of MobiKwik SDK
 * 
 */
@HanselInclude
public class MobikwikHandler {

	/**
	 * Keys used both to read the server's redirection parameters and, in the old flow, as the
	 * names of the intent extras, so each value keeps the key it arrived under.
	 */
	private static final String MODE = "mode";
	private static final String SDK_SIGN = "sdksign";
	private static final String PG_RESPONSE_URL = "pgResponseUrl";
	private static final String CHECK_SUM_URL = "checksumUrl";
	private static final String AMOUNT = "amount";
	private static final String ORDER_ID = "orderid";
	private static final String MERCHANT_NAME = "merchantname";
	private static final String MID = "mid";
	/**
	 * Static, so it holds the parameters of the most recent submit that had any; each flow assigns
	 * it and then reads from it within the same call.
	 */
	private static HashMap<String, String> redirectionParams;
	
	public static void submitToWallet(final NewBaseActivity activity, final PaymentResponseModel model) {
		
		// In the SDK path a null model or a null success part makes the call do nothing: no intent
		// is started and nothing is reported.
		if (PropertyUtil.isMobikwikNewFlowEnabled(activity)) {
			try {
				TransactionConfiguration configuration = new TransactionConfiguration();
				configuration.setDebitWallet(true);
				if (model != null && model.getSuccess() != null) {
					String orderId = "";
					String amount = "";
					
					configuration.setPgResponseUrl(model.getSuccess()
							.getPaymentCallbackUrl());
					// Without redirection parameters the transaction still starts, with an empty
					// order id and amount, and with no checksum URL, merchant name, merchant id or
					// mode set on the configuration.
					if (model.getSuccess().getRedirectionParams() != null) {
						redirectionParams = model.getSuccess()
								.getRedirectionParams();
						configuration.setChecksumUrl(redirectionParams
								.get(CHECK_SUM_URL));
						configuration
								.setMerchantName(redirectionParams.get(MERCHANT_NAME));
						configuration.setMbkId(redirectionParams.get(MID));
						
						amount = redirectionParams.get(AMOUNT);
						orderId = redirectionParams.get(ORDER_ID);
						configuration.setMode(redirectionParams.get(MODE));
					}

					String mobileNumber = PreferencesManager.instance()
							.getUserEnteredMobileNumber();

					// Fall back to the stored mobile number when none was entered
					if (TextUtils.isEmpty(mobileNumber)) {
						mobileNumber = PreferencesManager.instance()
								.getUserMobileNumber();
					}

					// A missing profile manager gives an empty user name instead of a failed
					// lookup.
					String userName = PreferencesManager.instance()
							.getUserProfileManager() != null ? PreferencesManager
							.instance().getUserProfileManager().getUserName()
							: "";

					Transaction transaction = Transaction.Factory
							.newTransaction(new User(userName, mobileNumber),
									orderId, String.valueOf(amount));

					// The configuration and transaction travel as extras under the SDK's keys; the
					// SDK activity's result returns to the calling activity's onActivityResult
					// with request code 105.
					Intent intent = new Intent(activity, MobikwikSDK.class);
					intent.putExtra("MK_EXT_TXN_CONFIG", configuration);
					intent.putExtra("MK_EXT_TXN", transaction);

					// Starting new Activity for a result to perform wallet
					// transaction
					int MOBIKWIK_TRANSACTION_REQUEST_CODE = 105;
					activity.startActivityForResult(intent,
							MOBIKWIK_TRANSACTION_REQUEST_CODE);

				}
			} catch (Exception e) {
				// A failure while building or starting is passed to the shared exception handler,
				// and the SDK activity is not shown.
				CleartripUtils.handleException(e);
			}
		} else {
			// The old flow uses an implicit intent with action "MobikwikSDK"; setPackage restricts
			// matching to activities declared in this app.
			Intent intent = new Intent("MobikwikSDK");
			intent.setPackage(activity.getPackageName());
			Logger.log("CHECK", "packageName " + activity.getPackageName());
			// The intent is created before this check, but a missing model, success part or
			// parameter map returns before anything is launched.
			if (model == null || model.getSuccess() == null
					|| model.getSuccess().getRedirectionParams() == null) {
				return;
			}
			redirectionParams = model.getSuccess().getRedirectionParams();
			
			intent.setType("text/plain");
			intent.putExtra(ORDER_ID, redirectionParams.get(ORDER_ID));
			intent.putExtra("debitWallet", "true");
			intent.putExtra(AMOUNT, redirectionParams.get(AMOUNT));
			intent.putExtra("extraParamString", model.getSuccess().getProductType());
			
			String mobileNumber = PreferencesManager.instance().getUserEnteredMobileNumber();
			Logger.log("CHECK","mobileNumber "+ mobileNumber);
			// An empty or null entered number is sent as an empty "cell" extra; unlike the SDK
			// path, this path does not fall back to the stored number.
			if (TextUtils.isEmpty(mobileNumber)) {
				intent.putExtra("cell", "");
			} else {
				intent.putExtra("cell", mobileNumber);
			}
			
			intent.putExtra("email", "");
			
			intent.putExtra("paymentOption", "mw");
			intent.putExtra(MID, redirectionParams.get(MID));
			intent.putExtra(MERCHANT_NAME, redirectionParams.get(MERCHANT_NAME));
			
			intent.putExtra(MODE, redirectionParams.get(MODE));
			intent.putExtra(SDK_SIGN, redirectionParams.get(SDK_SIGN));
			intent.putExtra("redirecturl", MobikwikWalletResponse.class.getName());
			intent.putExtra(CHECK_SUM_URL, redirectionParams.get(CHECK_SUM_URL));
			intent.putExtra(PG_RESPONSE_URL, redirectionParams.get(PG_RESPONSE_URL));
			
			
			PackageManager packageManager = activity.getPackageManager();
			// With flags 0 this lists every activity matching the action, type and package; if the
			// list is empty, nothing starts and the user gets no message.
			List<ResolveInfo> activities = packageManager
					.queryIntentActivities(intent, 0);
			boolean isIntentSafe = activities.size() > 0;
			Logger.log("CHECK", "isIntentSafe " + activities.size());
			if (isIntentSafe) {
				// Intent available on device
				try {
					activity.startActivity(intent);
					
					// Event logging has its own try, so a logging failure is handled separately
					// from a failure to start the activity.
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("orderid", redirectionParams.get("orderid"));
						params.put("txn_ref",model.getSuccess().getPaymentTxnRef());
						activity.addEventsToLogs(LocalyticsConstants.MOBIKWIK_INITIALIZED,
								params , activity.appRestoryedBySystem);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				} catch (Exception e) {
					Log.e("CHECK", "Mobikwik Intent exception");
					CleartripUtils.handleException(e);
				}
			}
		}

	}
}
