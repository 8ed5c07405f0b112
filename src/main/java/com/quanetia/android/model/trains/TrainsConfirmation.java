package com.quanetia.android.model.trains;

/**
 * Trip confirmation reply for a train booking.
 */
public class TrainsConfirmation {
	private TrainsConfirmationSuccess success;

	public TrainsConfirmationSuccess getSuccess() {
		return success;
	}
}
