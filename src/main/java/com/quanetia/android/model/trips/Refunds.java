/*
 * Records one refund on a trip payment as its type and amount, both kept as unparsed strings set
 * only through deserialization.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * A refund against a payment.
 */
public class Refunds implements Serializable {
	private static final long serialVersionUID = 1L;

	private String refund_type;
	private String refund_amount;

	public String getRefund_type() {
		return refund_type;
	}

	public String getRefund_amount() {
		return refund_amount;
	}
}
