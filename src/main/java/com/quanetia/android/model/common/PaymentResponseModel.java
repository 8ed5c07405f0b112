/*
 * Serializable wrapper holding one WalletResponseModel; serializing it with a non-null success
 * needs that type to be Serializable too.
 */
package com.quanetia.android.model.common;

import java.io.Serializable;

public class PaymentResponseModel implements Serializable {

	private WalletResponseModel success;

	public WalletResponseModel getSuccess() {
		return success;
	}

	public void setSuccess(WalletResponseModel success) {
		this.success = success;
	}
}
