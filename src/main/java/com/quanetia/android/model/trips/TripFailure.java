package com.quanetia.android.model.trips;

import com.google.gson.JsonElement;
import java.io.Serializable;

/**
 * Error reply of the trip details call.
 */
public class TripFailure implements Serializable {
	private static final long serialVersionUID = 1L;

	private Faults faults;

	public Faults getFaults() {
		return faults;
	}

	/**
	 * The fault (its content is only checked for presence).
	 */
	public static class Faults implements Serializable {
		private static final long serialVersionUID = 1L;

		private JsonElement fault;

		public JsonElement getFault() {
			return fault;
		}
	}
}
