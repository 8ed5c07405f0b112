/*
 * Holds the name of a trip's contact person; the class has only getters, so its fields are set
 * solely when an instance is deserialized.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * Contact person of a trip.
 */
public class ContactDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String first_name;
	private String last_name;

	public String getTitle() {
		return title;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}
}
