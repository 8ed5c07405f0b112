/*
 * Holds the hotel payment-option config in two levels: how many options to show, and a nested
 * holder with one Pay-based entry per option. There are no setters or constructors, so values
 * arrive only through deserialization or reflection; optionsShown stays 0 if it is never filled.
 */
package com.quanetia.android.model.trips.hotels.paymentoptions;

import java.io.Serializable;

/**
 * Remote config object "hotelPaymentOptionsObject": how many options to show and the options.
 */
public class HotelPaymentOptionsObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private int optionsShown;
	private HotelPaymentOptions hotelPaymentOptions;

	public int getOptionsShown() {
		return optionsShown;
	}

	public HotelPaymentOptions getHotelPaymentOptions() {
		return hotelPaymentOptions;
	}

	/**
	 * Each getter returns null for an option the config leaves out, so check for null before
	 * reading enabled, order or preference.
	 */
	public static class HotelPaymentOptions implements Serializable {

		private static final long serialVersionUID = 1L;

		private PayNow payNow;
		private PartPay partPay;
		private PayAtHotel payAtHotel;

		public PayNow getPayNow() {
			return payNow;
		}

		public PartPay getPartPay() {
			return partPay;
		}

		public PayAtHotel getPayAtHotel() {
			return payAtHotel;
		}
	}
}
