package com.quanetia.android.model.trains;

/**
 * Status of one passenger; fields are public and set without accessors.
 */
public class PAXStatus{
	// cancellation status
	public String cs;

	// passenger
	public String p;

	// booking status
	public String bs;
}
