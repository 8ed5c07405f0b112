package com.quanetia.android.model.trips;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.holidays.model.ActivityElement;
import java.io.Serializable;
import java.util.List;

/**
 * Details of one trip: identity and keys, creation time, status, dates ("yyyy-MM-ddTHH:mm:ss"), total and
 * currency, notices, contact, traveller counts, payments, devices enrolled for push, the air, train,
 * hotel or local booking, and a pay-at-hotel booking's card confirmation.
 */
public class TripDetailsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trip_ref;
	private String trip_name;
	private String trip_type;
	private String trip_key;
	private String user_key;
	private String booking_status;
	private String checkin_status;
	private String via;
	private String amount;
	private String currency;
	private String start_date_time;
	private String end_date_time;
	private List<String> messages;
	private ContactDetails contact_detail;
	private Travellers travellers;
	private List<TripPayment> payments;
	private List<PushNotificationDevice> push_notification_devices;
	private AirBookings air_bookings;
	private LocalBooking local_bookings;
	private TrainBookings train_bookings;
	private HotelBookings hotel_bookings;
	private ActivityBookings activity_bookings;
	private PahCc pah_cc;
	private String created_at;
	private boolean is_reviewed;

	public String getTrip_ref() {
		return trip_ref;
	}

	public String getTrip_name() {
		return trip_name;
	}

	public String getTrip_type() {
		return trip_type;
	}

	public String getTrip_key() {
		return trip_key;
	}

	public String getUser_key() {
		return user_key;
	}

	public String getBooking_status() {
		return booking_status;
	}

	public String getCheckin_status() {
		return checkin_status;
	}

	public String getVia() {
		return via;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getStart_date_time() {
		return start_date_time;
	}

	public String getEnd_date_time() {
		return end_date_time;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public ContactDetails getContact_detail() {
		return contact_detail;
	}

	public Travellers getTravellers() {
		return travellers;
	}

	public List<TripPayment> getPayments() {
		return payments;
	}

	public List<PushNotificationDevice> getPush_notification_devices() {
		return push_notification_devices;
	}

	public AirBookings getAir_bookings() {
		return air_bookings;
	}

	public LocalBooking getLocal_bookings() {
		return local_bookings;
	}

	public TrainBookings getTrain_bookings() {
		return train_bookings;
	}

	public HotelBookings getHotel_bookings() {
		return hotel_bookings;
	}

	public ActivityBookings getActivity_bookings() {
		return activity_bookings;
	}

	public PahCc getPah_cc() {
		return pah_cc;
	}

	public String getCreated_at() {
		return created_at;
	}

	public boolean is_reviewed() {
		return is_reviewed;
	}

	/**
	 * True when the trip has an air booking.
	 */
	public boolean isFlightBooking() {
		return air_bookings != null && air_bookings.getAir_booking() != null;
	}

	/**
	 * Number of adult (ADT) and child (CHD) travellers.
	 */
	public static class Travellers implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName("ADT")
		private int adt;
		private int CHD;

		public int getAdt() {
			return adt;
		}

		public int getCHD() {
			return CHD;
		}
	}

	/**
	 * Wrapper of the air booking.
	 */
	public static class AirBookings implements Serializable {
		private static final long serialVersionUID = 1L;

		private FlightBookingInfo air_booking;

		public FlightBookingInfo getAir_booking() {
			return air_booking;
		}
	}

	/**
	 * Wrapper of the train booking.
	 */
	public static class TrainBookings implements Serializable {
		private static final long serialVersionUID = 1L;

		private TrainBooking train_booking;

		public TrainBooking getTrain_booking() {
			return train_booking;
		}
	}

	/**
	 * The train booking: its PNR and one booking row per passenger (coach, seat, berth or
	 * wait-list status).
	 */
	public static class TrainBooking implements Serializable {
		private static final long serialVersionUID = 1L;

		private String pnr;
		private List<TripBookingInfo> booking_info_list;

		public String getPnr() {
			return pnr;
		}

		public List<TripBookingInfo> getBooking_info_list() {
			return booking_info_list;
		}
	}

	/**
	 * Wrapper of the hotel booking.
	 */
	public static class HotelBookings implements Serializable {
		private static final long serialVersionUID = 1L;

		private HotelBooking hotel_booking;

		public HotelBooking getHotel_booking() {
			return hotel_booking;
		}
	}

	/**
	 * The booked hotel's location and phone.
	 */
	public static class HotelBooking implements Serializable {
		private static final long serialVersionUID = 1L;

		private String latitude;
		private String longitude;
		private String phone_number;

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getPhone_number() {
			return phone_number;
		}
	}

	/**
	 * The card a pay-at-hotel booking is held with: its status (pending until confirmed), the
	 * last date to confirm it and the page that confirms it.
	 */
	public static class PahCc implements Serializable {
		private static final long serialVersionUID = 1L;

		public static final String PENDING = "pending";

		private String status;
		private String confirm_by;
		private String confirmation_url;

		public String getStatus() {
			return status;
		}

		public String getConfirm_by() {
			return confirm_by;
		}

		public String getConfirmation_url() {
			return confirmation_url;
		}
	}

	/**
	 * Activities booked in the trip.
	 */
	public static class ActivityBookings implements Serializable {
		private static final long serialVersionUID = 1L;

		private ActivityElement[] activities;

		public ActivityElement[] getActivities() {
			return activities;
		}
	}
}
