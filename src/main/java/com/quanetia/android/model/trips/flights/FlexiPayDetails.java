package com.quanetia.android.model.trips.flights;

import java.io.Serializable;

/**
 * Flexi-pay (price lock) of an air booking: the amount still to pay and when the lock expires
 * ("yyyy-MM-ddTHH:mm").
 */
public class FlexiPayDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bookingAmount;
	private String expiryDate;

	public String getBookingAmount() {
		return bookingAmount;
	}

	public String getExpiryDate() {
		return expiryDate;
	}
}
