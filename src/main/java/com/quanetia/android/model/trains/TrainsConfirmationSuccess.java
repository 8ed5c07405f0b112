package com.quanetia.android.model.trains;

/**
 * The success part of a train trip confirmation: the trip id and the fare.
 */
public class TrainsConfirmationSuccess {
	private String tripID;
	private TrainBookflowItinerary.Fare fare;

	public String getTripID() {
		return tripID;
	}

	public TrainBookflowItinerary.Fare getFare() {
		return fare;
	}
}
