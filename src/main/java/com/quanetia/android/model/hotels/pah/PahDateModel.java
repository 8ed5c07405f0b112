/*
 * Mutable holder of pay-at-hotel display values: the reconfirmation window and remaining days as
 * text, whether to show the start date, a booking fee and a card flag. Unlike HotelItinerary it
 * has a setter for every field, so callers fill it step by step before handing it on.
 */
package com.quanetia.android.model.hotels.pah;

import java.io.Serializable;

/**
 * Pay-at-hotel terms handed to the OTP layout: whether a card guarantee applies, its reconfirmation
 * window (formatted dates), days left, and the amount due at the hotel.
 */
public class PahDateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pahccReconfirmationStartDate;
	private String pahccReconfirmationEndDate;
	private String pahCcDeadlineRemaingDays;
	/**
	 * Defaults to false, so the start date stays hidden unless a caller sets this.
	 */
	private boolean showReconfirmationStartDate;
	private String reconfirmationStartDate;
	private String bookingFee;

	public String getPahccReconfirmationStartDate() {
		return pahccReconfirmationStartDate;
	}

	public void setPahccReconfirmationStartDate(String pahccReconfirmationStartDate) {
		this.pahccReconfirmationStartDate = pahccReconfirmationStartDate;
	}

	public String getPahccReconfirmationEndDate() {
		return pahccReconfirmationEndDate;
	}

	public void setPahccReconfirmationEndDate(String pahccReconfirmationEndDate) {
		this.pahccReconfirmationEndDate = pahccReconfirmationEndDate;
	}

	public void setPahCcDeadlineRemaingDays(String pahCcDeadlineRemaingDays) {
		this.pahCcDeadlineRemaingDays = pahCcDeadlineRemaingDays;
	}

	public boolean isShowReconfirmationStartDate() {
		return showReconfirmationStartDate;
	}

	public void setShowReconfirmationStartDate(boolean showReconfirmationStartDate) {
		this.showReconfirmationStartDate = showReconfirmationStartDate;
	}

	public String getReconfirmationStartDate() {
		return reconfirmationStartDate;
	}

	public void setReconfirmationStartDate(String reconfirmationStartDate) {
		this.reconfirmationStartDate = reconfirmationStartDate;
	}

	public String getBookingFee() {
		return bookingFee;
	}

	public void setBookingFee(String bookingFee) {
		this.bookingFee = bookingFee;
	}

	/**
	 * Declared after the accessors, but it is serialized like the other fields. It reads false
	 * until setIspahCC is called.
	 */
	private boolean ispahCC;

	public boolean ispahCC() {
		return ispahCC;
	}

	public void setIspahCC(boolean ispahCC) {
		this.ispahCC = ispahCC;
	}
}
