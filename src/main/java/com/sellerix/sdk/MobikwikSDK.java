package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellerix.sdk.lib.MKTransactionResponse;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.Transaction;

/**
 * Entry point of the bundled wallet SDK. Takes the transaction ("MK_EXT_TXN") and its configuration
 * ("MK_EXT_TXN_CONFIG"). No wallet payment service is connected in this build, so every transaction
 * is answered at once as declined: the result is RESULT_CANCELED with "MK_EXT_TXN_RESP" holding the
 * order id and amount and a declined status.
 */
public class MobikwikSDK extends Activity {

	public static final String EXTRA_TRANSACTION = "MK_EXT_TXN";
	public static final String EXTRA_TRANSACTION_CONFIG = "MK_EXT_TXN_CONFIG";
	public static final String EXTRA_TRANSACTION_RESPONSE = "MK_EXT_TXN_RESP";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String orderId = null;
		String amount = null;
		Object extra = getIntent().getSerializableExtra(EXTRA_TRANSACTION);
		if (extra instanceof Transaction) {
			Transaction transaction = (Transaction) extra;
			orderId = transaction.getOrderId();
			amount = transaction.getAmount();
		}

		MKTransactionResponse response = new MKTransactionResponse(orderId, amount,
				SDKErrorCodes.TRANSACTION_DECLINED.getErrorCode(),
				SDKErrorCodes.TRANSACTION_DECLINED.getErrorDescription());

		Intent result = new Intent();
		result.putExtra(EXTRA_TRANSACTION_RESPONSE, response);
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
