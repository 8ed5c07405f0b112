/*
 * Read-only set of merchant and transaction values: merchant id, app id and data, transaction id,
 * country code, amount, currency, supported payment type and a hash.
 */
package com.quanetia.android.model.common;

public class PaymentRedirectionParams {

	private String merchantId;
	private String merchantAppId;
	private String merchantAppData;
	private String merchantTxnId;
	private String merchantCountryCode;
	/**
	 * The amount is text; nothing here parses or rounds it, so its format is whatever the source
	 * supplied.
	 */
	private String txnAmount;
	private String txnCurrency;
	private String supportedPaymentType;
	/**
	 * Returned unchanged; nothing in this class computes the hash or checks it against the other
	 * fields.
	 */
	private String hash;

	public String getMerchantId() {
		return merchantId;
	}

	public String getMerchantAppId() {
		return merchantAppId;
	}

	public String getMerchantAppData() {
		return merchantAppData;
	}

	public String getMerchantTxnId() {
		return merchantTxnId;
	}

	public String getMerchantCountryCode() {
		return merchantCountryCode;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public String getTxnCurrency() {
		return txnCurrency;
	}

	public String getSupportedPaymentType() {
		return supportedPaymentType;
	}

	public String getHash() {
		return hash;
	}
}
