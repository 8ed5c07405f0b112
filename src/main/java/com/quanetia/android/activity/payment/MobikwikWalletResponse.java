/*
 * Receives the outcome of a Mobikwik wallet payment through its launching Intent and sends it on
 * to the matching booking flow. onCreate shows the raw fields in a text box and saves the status
 * message in preferences. It then combines the extras with the third-party wallet response stored
 * earlier into a new PaymentResponseModel, serializes it to JSON and starts a payment interstitial
 * chosen by product type. Finally it logs an analytics event and closes itself. Every method first
 * asks HanselCrashReporter for a runtime patch and, if one is returned, runs the patch instead of
 * its own body.
 */
package com.quanetia.android.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.trains.TrainsPaymentInterstitial;
import com.quanetia.android.common.Product;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletResponseModel;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

@HanselInclude
public class MobikwikWalletResponse extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The patch is looked up by class, method name and parameter types. When one exists it
		// replaces the whole body, including the super.onCreate call and the layout setup.
		Patch patch = HanselCrashReporter.getPatch(MobikwikWalletResponse.class,
                "onCreate", Bundle.class);
		if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
        } else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_wallet_response);
			Intent intent = getIntent();
			// These four extras come back from the wallet. A missing one is null here, prints as
			// "null" in the text below and is stored as a null map value.
			String orderid = intent.getStringExtra("orderid");
			String statuscode = intent.getStringExtra("statuscode");
			String statusmessage = intent.getStringExtra("statusmessage");
			String amount = intent.getStringExtra("amount");
			String extraParams = " Txn Response from Mobikwik: ";
			extraParams += "orderid: " + orderid + " , ";
			extraParams += "statuscode: " + statuscode + " , ";
			extraParams += "statusmessage: " + statusmessage + " , ";
			extraParams += "amount: " + amount;
			EditText editText = (EditText) findViewById(R.id.response);
			// The "extraParamString" extra goes in front of the Mobikwik fields. If that extra is
			// absent, string concatenation puts the literal "null" at the start.
			editText.setText(intent.getStringExtra("extraParamString")
					+ extraParams);
			mPreferencesManager.setThirdPartyWalletErrorMessage(statusmessage);
			// Relies on a wallet response saved in preferences before this screen opened. Its
			// success part supplies the transaction reference, callback URL, form method and
			// product type used below.
			PaymentResponseModel model = mPreferencesManager
					.getThirdPartyWalletResponse();
			// A fresh model is filled instead of editing the stored one. Only the callback action,
			// form method and redirection parameters go into the JSON handed to the next screen.
			PaymentResponseModel modelCopy = new PaymentResponseModel();
			WalletResponseModel walletCopy = new WalletResponseModel();
			HashMap<String, String> redirectionParams = new HashMap<String, String>();
			redirectionParams.put("orderid", orderid);
			redirectionParams.put("statuscode", statuscode);
			redirectionParams.put("statusmessage", statusmessage);
			redirectionParams.put("amount", amount);

			// The stored transaction reference travels with the wallet's own fields, so the
			// callback form carries both.
			redirectionParams.put("paymentTxnRef", model.getSuccess()
					.getPaymentTxnRef());
			walletCopy
					.setFormAction(model.getSuccess().getPaymentCallbackUrl());
			walletCopy.setFormMethod(model.getSuccess().getFormMethod());
			walletCopy.setRedirectionParams(redirectionParams);
			modelCopy.setSuccess(walletCopy);
			String json = CleartripSerializer.serialize(modelCopy,
					"onCreate", getScreenName());
			// Seven product types (flights, hotels, activities and the four local types) go to
			// PaymentInterstitial, and trains go to TrainsPaymentInterstitial. Any other type
			// starts nothing, but the screen still finishes below.
			if (model.getSuccess().getProductType() == Product.TRAVEL_FLIGHTS
					|| model.getSuccess().getProductType() == Product.TRAVEL_HOTELS
					|| model.getSuccess().getProductType() == Product.ACTIVITIES
					|| model.getSuccess().getProductType() == Product.LOCAL_TTD
					|| model.getSuccess().getProductType() == Product.LOCAL_FNB
					|| model.getSuccess().getProductType() == Product.LOCAL_FITNESS
					|| model.getSuccess().getProductType() == Product.LOCAL_EVENTS) {
				Intent intent2 = new Intent(this,
						PaymentInterstitial.class);
				// Both interstitials receive the same two extras: the serialized model under
				// "PaymentParams" and the product type under "product".
				intent2.putExtra("PaymentParams", json);
				intent2.putExtra("product", model.getSuccess()
						.getProductType());
				startActivity(intent2);

			} else if (model.getSuccess().getProductType() == Product.TRAVEL_TRAINS) {
				Intent intent2 = new Intent(this,
						TrainsPaymentInterstitial.class);
				intent2.putExtra("PaymentParams", json);
				intent2.putExtra("product", model.getSuccess()
						.getProductType());
				startActivity(intent2);

			}

			// Logging is wrapped so that any exception, such as getName on a null product type,
			// goes to handleException and cannot keep finish() from running.
			try {
				HashMap<String, String> eventAttribute = new HashMap<String, String>();
				eventAttribute.put("orderid", orderid);

				eventAttribute.put("txn_ref", model.getSuccess()
						.getPaymentTxnRef());
				eventAttribute.put("statusmessage", statusmessage);

				eventAttribute.put("statuscode", statuscode);

				eventAttribute.put("product_type", model.getSuccess()
						.getProductType().getName());

				addEventsToLogs(
						LocalyticsConstants.MOBIKWIK_RESPONSE_RECEIVED,
						eventAttribute, appRestoryedBySystem);

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// Closes this screen after routing and logging, whether or not an interstitial was
			// started, so Back does not return to it.
			this.finish();
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Without a patch this screen always reports its data as consistent.
		Patch patch = HanselCrashReporter.getPatch(MobikwikWalletResponse.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint()));
        }
		return true;
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(MobikwikWalletResponse.class,
                "getScreenName", null);
		if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[0])
                    .toPatchJoinPoint());
        }
		// The screen name is the simple class name, and it is also passed to the serializer in
		// onCreate.
		return MobikwikWalletResponse.class.getSimpleName();
	}

}
