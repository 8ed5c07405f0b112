package com.calrador.android;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the payment gateway mappings fetched for this payment session, one per net-banking code
 * ("" when no bank is preselected). A mapping fetched for a wallet top-up is fetched without the
 * merchant's seller id, so it is only handed out while the top-up flow is active, and the other
 * way round.
 */
public class MyApp {

	private static final Map<String, PaymentsMappingAPIResponse.PaymentsMapping> mappings = new HashMap<String, PaymentsMappingAPIResponse.PaymentsMapping>();
	private static final Map<String, Boolean> topUpFlags = new HashMap<String, Boolean>();

	private MyApp() {
	}

	public static synchronized PaymentsMappingAPIResponse.PaymentsMapping getPaymentsMapping(String code) {
		String key = code == null ? "" : code;
		Boolean topUp = topUpFlags.get(key);
		if (topUp == null || topUp.booleanValue() != PaymentOptionsSelector.addBalanceFlow) {
			return null;
		}
		return mappings.get(key);
	}

	public static synchronized void setPaymentsMapping(boolean addBalanceFlow, PaymentsMappingAPIResponse.PaymentsMapping mapping, String code) {
		String key = code == null ? "" : code;
		mappings.put(key, mapping);
		topUpFlags.put(key, Boolean.valueOf(addBalanceFlow));
	}
}
