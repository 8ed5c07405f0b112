package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.List;

/**
 * A booking row for one passenger on one segment (flight or train): status, meal and baggage,
 * coach/seat/berth or wait-list number, and the earlier versions of an amended row.
 */
public class TripBookingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String segment_seq_no;
	private String pax_info_seq_no;
	private String booking_status;
	private String amd_status;
	private String meal_code;
	private String meal_info;
	private String baggage_info;
	private String confirmation_status;
	private String coach_number;
	private String seat_number;
	private String berth_type;
	private String wait_list_number;
	// PNR of the segment's booking (flights)
	private String airline_pnr;
	private List<TripBookingInfo> bookingInfoHistories;

	public String getAirline_pnr() {
		return airline_pnr;
	}

	public String getId() {
		return id;
	}

	public String getSegment_seq_no() {
		return segment_seq_no;
	}

	public String getPax_info_seq_no() {
		return pax_info_seq_no;
	}

	public String getBooking_status() {
		return booking_status;
	}

	public String getAmd_status() {
		return amd_status;
	}

	public String getMeal_code() {
		return meal_code;
	}

	public String getMeal_info() {
		return meal_info;
	}

	public String getBaggage_info() {
		return baggage_info;
	}

	public String getConfirmation_status() {
		return confirmation_status;
	}

	public String getCoach_number() {
		return coach_number;
	}

	public String getSeat_number() {
		return seat_number;
	}

	public String getBerth_type() {
		return berth_type;
	}

	public String getWait_list_number() {
		return wait_list_number;
	}

	public List<TripBookingInfo> getBookingInfoHistories() {
		return bookingInfoHistories;
	}
}
