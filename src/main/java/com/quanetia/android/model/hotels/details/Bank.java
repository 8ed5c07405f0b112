package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * A net-banking bank offered for the itinerary.
 */
public class Bank implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
