/*
 * Holds one trip payment, the card it used and any refunds against it, all read-only and filled by
 * deserialization.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.List;

/**
 * A payment of a trip. payment_category "T" marks a payment that is not shown.
 */
public class TripPayment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String payment_type;
	private String payment_subtype;
	private String payment_category;
	private String status;
	/**
	 * The amount is text, so totals need parsing; refund amounts in Refunds are text too.
	 */
	private String amount;
	private CardDetail card_detail;
	/**
	 * Null rather than empty when the reply has no refunds, since the field has no initial value.
	 */
	private List<Refunds> refunds;

	public String getPayment_type() {
		return payment_type;
	}

	public String getPayment_subtype() {
		return payment_subtype;
	}

	public String getPayment_category() {
		return payment_category;
	}

	public String getStatus() {
		return status;
	}

	public String getAmount() {
		return amount;
	}

	public CardDetail getCard_detail() {
		return card_detail;
	}

	public List<Refunds> getRefunds() {
		return refunds;
	}

	/**
	 * Card used for a payment (masked number).
	 */
	public static class CardDetail implements Serializable {
		private static final long serialVersionUID = 1L;

		private String card_number;

		public String getCard_number() {
			return card_number;
		}
	}
}
