/*
 * Fixed errors the SDK reports, each pairing a code kept as a string with a readable description;
 * both are read through the getters.
 */
package com.sellerix.sdk.lib;

public enum SDKErrorCodes {

	USER_CANCELLED_TRANSACTION("43", "User Cancelled Transaction"),
	TRANSACTION_DECLINED("1", "Transaction declined: wallet payment is not available");

	private final String errorCode;
	private final String errorDescription;

	SDKErrorCodes(String errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
