/*
 * Read-only insurance quote: per-day amount, number of days, passengers insured and the total,
 * filled only by deserialization or reflection since no setters exist.
 */
package com.quanetia.android.model.common;

public class InsuranceDetails {

	private double insuranceAmountPerDay;
	private int numberOfDays;
	private int numberOfPassengersInsured;
	private double totalInsuranceAmount;

	public double getInsuranceAmountPerDay() {
		return insuranceAmountPerDay;
	}

	public int getNumberOfDays() {
		return numberOfDays;
	}

	public int getNumberOfPassengersInsured() {
		return numberOfPassengersInsured;
	}

	public double getTotalInsuranceAmount() {
		return totalInsuranceAmount;
	}
}
