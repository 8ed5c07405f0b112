/*
 * Holds a transaction's outcome as four public, mutable strings: order id, amount, status code and
 * status message. The constructor sets all four. Serializable, so it can go into a Bundle or
 * Intent extra.
 */
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class MKTransactionResponse implements Serializable {

	public String orderId;
	public String amount;
	public String statusCode;
	public String statusMessage;

	public MKTransactionResponse(String orderId, String amount, String statusCode, String statusMessage) {
		this.orderId = orderId;
		this.amount = amount;
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}
}
