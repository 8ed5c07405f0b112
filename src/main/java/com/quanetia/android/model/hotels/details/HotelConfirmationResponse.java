/*
 * Read-only holder of a hotel booking confirmation. The outer class carries trip, payment and
 * part-pay values. FareBreakup keeps its amounts as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * Trip confirmation of a hotel booking: trip id, payment mode and card, wallet use, fare break-up
 * fb (total, wallet amount wau, coupon cashback cb) and part-pay terms.
 */
public class HotelConfirmationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tripId;
	private String payMode;
	private String cardNumber;
	/**
	 * Both wallet fields are strings, not booleans, so checks against them depend on the reply's
	 * exact text.
	 */
	private String walletPayment;
	private String fullWalletPayment;
	private FareBreakup fb;
	private boolean partPayable;
	/**
	 * The part-pay numbers are primitives, so a missing value reads as 0 or false and cannot be
	 * told apart from a real zero.
	 */
	private double partPayAmount;
	private double partPayFee;
	private long partPayDeadlineTime;

	public String getTripId() {
		return tripId;
	}

	public String getPayMode() {
		return payMode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getWalletPayment() {
		return walletPayment;
	}

	public String getFullWalletPayment() {
		return fullWalletPayment;
	}

	public FareBreakup getFb() {
		return fb;
	}

	public boolean isPartPayable() {
		return partPayable;
	}

	public double getPartPayAmount() {
		return partPayAmount;
	}

	public double getPartPayFee() {
		return partPayFee;
	}

	public long getPartPayDeadlineTime() {
		return partPayDeadlineTime;
	}

	public static class FareBreakup implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept as text, e.g. "1250.00" stays a string until a caller parses it.
		 */
		private String total;
		private String wau;
		private String cb;

		public String getTotal() {
			return total;
		}

		public String getWau() {
			return wau;
		}

		public String getCb() {
			return cb;
		}
	}
}
