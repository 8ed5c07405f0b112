/*
 * Wraps the error of the trip details call three levels deep, faults then fault then code and
 * message, so each level may be null and needs checking.
 */
package com.quanetia.android.model.trips;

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
	 * The fault: its code (e.g. "401") and message.
	 */
	public static class Faults implements Serializable {
		private static final long serialVersionUID = 1L;

		private Fault fault;

		public Fault getFault() {
			return fault;
		}
	}

	public static class Fault implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The code stays a string, so it is compared as text rather than as a number.
		 */
		private String code;
		private String message;
		public String getCode() {
			return code;
		}
		public String getMessage() {
			return message;
		}
	}
}
