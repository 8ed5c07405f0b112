/*
 * Holds one price break-up as six text amounts with no setters. Nothing here parses or sums them,
 * so callers must convert the strings and handle null before doing arithmetic.
 */
package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * Price break-up of an itinerary.
 */
public class RateDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String total;
	private String tax;
	private String cashBack;
	private String bookingFee;
	private String discount;
	private String roomRate;

	public String getTotal() {
		return total;
	}

	public String getTax() {
		return tax;
	}

	public String getCashBack() {
		return cashBack;
	}

	public String getBookingFee() {
		return bookingFee;
	}

	public String getDiscount() {
		return discount;
	}

	public String getRoomRate() {
		return roomRate;
	}
}
