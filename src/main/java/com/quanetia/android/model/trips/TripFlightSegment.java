/*
 * Describes one flight segment and, through segmentHistories, its earlier versions as instances of
 * the same class, forming a tree that can nest to any depth. Every field is a string or a list set
 * by deserialization, with no setters.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.List;

/**
 * A flight segment. Times are "yyyy-MM-ddTHH:mm:ss", duration is in seconds, amd_status "A" marks an
 * amended segment whose earlier versions are in segmentHistories.
 */
public class TripFlightSegment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept as a string, so sorting by it as text puts "10" before "2"; compare numerically if
	 * order matters.
	 */
	private String seq_no;
	private String departure_airport;
	private String arrival_airport;
	private String departure_date_time;
	private String arrival_date_time;
	private String departure_terminal;
	private String arrival_terminal;
	private String operating_airline;
	private String flight_number;
	/**
	 * Seconds held as a string, so it must be parsed first: "5400" is 5400 / 60 = 90 minutes.
	 */
	private String duration;
	private String booking_status;
	private String amd_status;
	/**
	 * Null for a segment with no history; each history entry can carry its own histories in turn.
	 */
	private List<TripFlightSegment> segmentHistories;

	public String getId() {
		return id;
	}

	public String getSeq_no() {
		return seq_no;
	}

	public String getDeparture_airport() {
		return departure_airport;
	}

	public String getArrival_airport() {
		return arrival_airport;
	}

	public String getDeparture_date_time() {
		return departure_date_time;
	}

	public String getArrival_date_time() {
		return arrival_date_time;
	}

	public String getDeparture_terminal() {
		return departure_terminal;
	}

	public String getArrival_terminal() {
		return arrival_terminal;
	}

	public String getOperating_airline() {
		return operating_airline;
	}

	public String getFlight_number() {
		return flight_number;
	}

	public String getDuration() {
		return duration;
	}

	public String getBooking_status() {
		return booking_status;
	}

	public String getAmd_status() {
		return amd_status;
	}

	public List<TripFlightSegment> getSegmentHistories() {
		return segmentHistories;
	}
}
