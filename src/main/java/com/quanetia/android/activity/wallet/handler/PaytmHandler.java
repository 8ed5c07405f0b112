/*
 * Runs a Paytm wallet payment and forwards its outcome to a payment interstitial screen.
 * submitToWallet picks the staging or production service, builds the order map and checksum
 * merchant from the response's redirection parameters, and starts the transaction with a callback.
 * Success and failure bundles pass through convertingBundleToMap, while network, authentication,
 * UI and page-load errors go to redirectToBookCallOnFailure. Both build similar outcome maps and
 * call bookCallFromPaytm, which re-reads the stored third-party wallet response, serializes a new
 * response carrying the map, opens the interstitial for the product and logs an event.
 */
package com.quanetia.android.activity.wallet.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.trains.TrainsPaymentInterstitial;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletResponseModel;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class PaytmHandler {

	/**
	 * Reassigned on each submit to whichever service getStagingService or getProductionService
	 * returns.
	 */
	private static PaytmPGService service = null;
	/**
	 * The initial 1 is overwritten on each submit, first by the configured payment mode and then
	 * by the response's "mode" value when one is present and numeric.
	 */
	private static int mode = 1;
	/**
	 * Set by submitToWallet and read later by the callbacks and by convertingBundleToMap for the
	 * fallback order id and amount, so it must be assigned before the transaction starts.
	 */
	private static HashMap<String, String> redirectionParams;

	public static void submitToWallet(final NewBaseActivity activity,
			final PaymentResponseModel model) {
		redirectionParams = model.getSuccess().getRedirectionParams();
		mode = PropertyUtil.getPaytmPaymentMode(activity);
		// A non-numeric "mode" makes parseInt throw, which is caught and leaves the configured
		// value in place; for example "0" selects staging, while "abc" keeps the property value.
		try {
			if (redirectionParams.containsKey("mode")
					&& !TextUtils.isEmpty(redirectionParams.get("mode"))) {
				mode = Integer.parseInt(redirectionParams.get("mode"));
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
		// Only 0 selects the staging service; any other value, such as 1 or 2, selects production.
		if (mode == 0) {
			service = PaytmPGService.getStagingService();
		} else {
			service = PaytmPGService.getProductionService();
		}

		PaytmMerchant serverCallBack = null;
		Map paramMap = new HashMap();

		try {
			// An exception while building the merchant or the map logs the raw parameters (or
			// "null") to Crashlytics; the order is still created from the entries added before the
			// failure, and the merchant may stay null.
			serverCallBack = new PaytmMerchant(redirectionParams.get("CHECKSUM_GENEARTION_URL"),
					redirectionParams.get("CHECKSUM_VALIDATION_URL"));

			paramMap.put("REQUEST_TYPE", "DEFAULT");
			paramMap.put("ORDER_ID", redirectionParams.get("ORDER_ID"));
			paramMap.put("MID", redirectionParams.get("MID"));
			paramMap.put("CUST_ID", redirectionParams.get("CUST_ID"));
			paramMap.put("CHANNEL_ID", redirectionParams.get("CHANNEL_ID"));
			paramMap.put("INDUSTRY_TYPE_ID",
					redirectionParams.get("INDUSTRY_TYPE_ID"));
			paramMap.put("WEBSITE", redirectionParams.get("WEBSITE"));
			paramMap.put("TXN_AMOUNT", redirectionParams.get("TXN_AMOUNT"));
			paramMap.put("THEME", redirectionParams.get("THEME"));
			// The key is added only when the response has it, so the order omits PROMO_CAMP_ID
			// instead of carrying a null value.
			if (redirectionParams.containsKey("PROMO_CAMP_ID"))
				paramMap.put("PROMO_CAMP_ID",
						redirectionParams.get("PROMO_CAMP_ID"));
		} catch (Exception e) {
			if (redirectionParams == null) {
				Crashlytics.log(Log.ERROR, "params", "null");
			} else {
				Crashlytics.log(Log.ERROR, "params",
						redirectionParams.toString());
			}
			CleartripUtils.handleException(e);

		}

		PaytmOrder Order = new PaytmOrder(paramMap);
		service.initialize(Order, serverCallBack, null);
		service.startPaymentTransaction(activity, false, true, new PaytmPaymentTransactionCallback() {
			@Override
			public void onTransactionSuccess(Bundle bundle) {
				// The fixed text "success" serves only as the default status message, used when
				// the bundle has no RESPMSG.
				convertingBundleToMap(bundle, activity,"success");
			}

			@Override
			public void onTransactionFailure(String message, Bundle bundle) {
				convertingBundleToMap(bundle, activity, message);
			}

			@Override
			public void networkNotAvailable() {
				// These error callbacks get no bundle, so the outcome comes from the request's own
				// parameters, with an empty response code and an empty transaction id.
				redirectToBookCallOnFailure(redirectionParams,
						"networkNotAvailable", activity);

			}

			@Override
			public void clientAuthenticationFailed(String message) {
				redirectToBookCallOnFailure(redirectionParams, message, activity);

			}

			@Override
			public void someUIErrorOccurred(String message) {
				redirectToBookCallOnFailure(redirectionParams, message, activity);

			}

			@Override
			public void onErrorLoadingWebPage(int errorCode, String message, String failingUrl) {
				redirectToBookCallOnFailure(redirectionParams, message, activity);

			}
		});

	}

	/**
	 * Builds the outcome map from the SDK bundle, using the submitted order id and amount when the
	 * bundle lacks them. An exception partway leaves the later fields null, or "" for TXNAMOUNT,
	 * and the map is still forwarded.
	 */
	private static void convertingBundleToMap(Bundle bundle,
			NewBaseActivity activity, String message) {

		String GATEWAYNAME=null, ORDERID=null, RESPCODE=null, RESPMSG=null, TXNID=null, TXNDATE=null, PAYMENTMODE=null;
		String TXNAMOUNT = "";
		try {
			if (bundle.containsKey("ORDERID")) {
				ORDERID = bundle.getString("ORDERID");
			} else {
				ORDERID = redirectionParams.get("ORDER_ID");
			}

			if (bundle.containsKey("TXNAMOUNT")) {
				TXNAMOUNT = bundle.getString("TXNAMOUNT");
			} else {
				TXNAMOUNT = redirectionParams.get("TXN_AMOUNT");
			}
			// The two-argument getString returns the default when the key is missing or maps to
			// null; for example, with no RESPMSG the callback's message is used, and with no
			// TXNDATE the current time is formatted.
			RESPCODE = bundle.getString("RESPCODE", "");
			RESPMSG = bundle.getString("RESPMSG", message);
			TXNID = bundle.getString("TXNID", "");
			TXNDATE = bundle.getString("TXNDATE",
					DateUtils.humanizeDate(Calendar.getInstance().getTime()));
			// GATEWAYNAME and PAYMENTMODE have no default and stay null when absent.
			GATEWAYNAME = bundle.getString("GATEWAYNAME");
			PAYMENTMODE = bundle.getString("PAYMENTMODE");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// The stored response supplies the payment transaction reference here and, in
		// bookCallFromPaytm, the callback URL, form method and product type.
		PaymentResponseModel model = PreferencesManager.instance()
				.getThirdPartyWalletResponse();
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("ORDERID", ORDERID);
		map.put("RESPCODE", RESPCODE);
		map.put("RESPMSG", RESPMSG);
		map.put("TXNAMOUNT", TXNAMOUNT);
		map.put("TXNID", TXNID);
		map.put("TXNDATE", TXNDATE);
		map.put("GATEWAYNAME", GATEWAYNAME);
		map.put("PAYMENTMODE", PAYMENTMODE);
		map.put("paymentTxnRef", model.getSuccess().getPaymentTxnRef());
		bookCallFromPaytm(activity, model, map);

	}

	/**
	 * Builds the outcome map without any SDK data: order id and amount from paramsMap, an empty
	 * code, transaction id and gateway, the given message and the current time; PAYMENTMODE is
	 * left out, unlike on the bundle path.
	 */
	public static void redirectToBookCallOnFailure(
			HashMap<String, String> paramsMap, String message,
			NewBaseActivity activity) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map.put("ORDERID", paramsMap.get("ORDER_ID"));
			map.put("RESPCODE", "");
			map.put("RESPMSG", message);
			map.put("TXNAMOUNT", paramsMap.get("TXN_AMOUNT"));
			map.put("TXNID", "");
			map.put("TXNDATE",
					DateUtils.humanizeDate(Calendar.getInstance().getTime()));
			map.put("GATEWAYNAME", "");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		PaymentResponseModel model = PreferencesManager.instance()
				.getThirdPartyWalletResponse();
		map.put("paymentTxnRef", model.getSuccess().getPaymentTxnRef());
		bookCallFromPaytm(activity, model, map);
	}

	/**
	 * Saves RESPMSG as the wallet error message, wraps the map as the redirection parameters of a
	 * new response whose form action is the stored callback URL, and passes its serialized form to
	 * the interstitial.
	 */
	private static void bookCallFromPaytm(NewBaseActivity activity,
			PaymentResponseModel model, HashMap<String, String> map) {
		try {
			if (map.containsKey("RESPMSG")) {
				PreferencesManager.instance()
						.setThirdPartyWalletErrorMessage(map.get("RESPMSG"));
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		WalletResponseModel wallet = new WalletResponseModel();

		wallet.setFormAction(model.getSuccess().getPaymentCallbackUrl());
		wallet.setFormMethod(model.getSuccess().getFormMethod());
		wallet.setRedirectionParams(map);
		PaymentResponseModel model1 = new PaymentResponseModel();
		model1.setSuccess(wallet);
		String responseString = CleartripSerializer.serialize(model1,
				"onTransactionSuccess", "PayTmHandler");

		// Flights, hotels and the listed local products go to PaymentInterstitial, and trains go
		// to TrainsPaymentInterstitial; any other product type opens no screen, but the event
		// below is still logged.
		if (model.getSuccess().getProductType() == Product.TRAVEL_FLIGHTS
				|| model.getSuccess().getProductType() == Product.TRAVEL_HOTELS
				|| model.getSuccess().getProductType() == Product.ACTIVITIES
				|| model.getSuccess().getProductType() == Product.LOCAL_EVENTS
				|| model.getSuccess().getProductType() == Product.LOCAL_FNB
				|| model.getSuccess().getProductType() == Product.LOCAL_TTD
				|| model.getSuccess().getProductType() == Product.LOCAL_FITNESS) {
			Intent i = new Intent(activity, PaymentInterstitial.class);
			i.putExtra("PaymentParams", responseString);
			i.putExtra("product", model.getSuccess().getProductType());
			activity.startActivity(i);
		} else if (model.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
			Intent i = new Intent(activity, TrainsPaymentInterstitial.class);
			i.putExtra("PaymentParams", responseString);
			i.putExtra("product", model.getSuccess().getProductType());
			activity.startActivity(i);
		}

		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// The inner try lets the event be logged with whatever entries were added before a
			// failure; for example, a null product type stops at product_type and leaves only
			// txn_ref.
			try {
				params.put("txn_ref", model.getSuccess().getPaymentTxnRef());
				params.put("product_type", model.getSuccess().getProductType()
						.getName());
				params.put("orderid", map.get("ORDERID"));
				params.put("statusmessage", map.get("RESPMSG"));
				params.put("statuscode", map.get("RESPCODE"));
				params.put("gatewayname", map.get("GATEWAYNAME"));
				params.put("txndate", map.get("TXNDATE"));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			activity.addEventsToLogs(LocalyticsConstants.PAYTM_RESPONSE_RECEIVED, params,
					false);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

}
