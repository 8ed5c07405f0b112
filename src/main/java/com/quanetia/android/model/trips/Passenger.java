package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * A passenger of a flight booking; seq_no links it to the booking rows (pax_info_seq_no).
 */
public class Passenger implements Serializable {
	private static final long serialVersionUID = 1L;

	private String seq_no;
	private String title;
	private String first_name;
	private String last_name;

	public String getSeq_no() {
		return seq_no;
	}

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
