/*
 * Read-only length of a trip event split into days, hours and minutes; each part is a separate
 * int, so a part left unset reads as 0.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * Duration of a local event or activity.
 */
public class Duration implements Serializable {
	private static final long serialVersionUID = 1L;

	private int days;
	private int hours;
	private int minutes;

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}
}
