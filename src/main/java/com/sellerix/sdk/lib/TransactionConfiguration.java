/*
 * Mutable settings for a transaction: whether to debit the wallet, two URLs, a merchant name, an
 * mbkId and a mode. An instance is built with the default constructor and filled one value at a
 * time through setters; nothing is checked, unset strings stay null and debitWallet starts false.
 */
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class TransactionConfiguration implements Serializable {

	private boolean debitWallet;
	private String pgResponseUrl;
	private String checksumUrl;
	private String merchantName;
	private String mbkId;
	/**
	 * Free-form string; no allowed values are enforced here.
	 */
	private String mode;

	public boolean isDebitWallet() {
		return debitWallet;
	}

	public void setDebitWallet(boolean debitWallet) {
		this.debitWallet = debitWallet;
	}

	public String getPgResponseUrl() {
		return pgResponseUrl;
	}

	public void setPgResponseUrl(String pgResponseUrl) {
		this.pgResponseUrl = pgResponseUrl;
	}

	public String getChecksumUrl() {
		return checksumUrl;
	}

	public void setChecksumUrl(String checksumUrl) {
		this.checksumUrl = checksumUrl;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMbkId() {
		return mbkId;
	}

	public void setMbkId(String mbkId) {
		this.mbkId = mbkId;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
