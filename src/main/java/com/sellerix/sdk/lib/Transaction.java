/*
 * Immutable record of one payment request: the paying User, an order id and an amount kept as
 * text. The constructor is private, so instances come only from Factory.newTransaction.
 */
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class Transaction implements Serializable {

	private final User user;
	private final String orderId;
	private final String amount;

	private Transaction(User user, String orderId, String amount) {
		this.user = user;
		this.orderId = orderId;
		this.amount = amount;
	}

	public User getUser() {
		return user;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public static class Factory {

		/**
		 * Private, so Factory is only ever used through its static method.
		 */
		private Factory() {
		}

		public static Transaction newTransaction(User user, String orderId, String amount) {
			return new Transaction(user, orderId, amount);
		}
	}
}
