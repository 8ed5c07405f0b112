/*
 * Carries the class schedule of a fitness pass, nesting each scheduled class and its gym and
 * activity details as static inner types. All fields are read-only strings filled by
 * deserialization. ClassSchedules adds an ordering so a list of them can be sorted, but the sort
 * is chronological only if dates and times use a fixed-width, year-first format.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Booking info of a fitness pass: the classes scheduled with it.
 */
public class LocalBookingInfos implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null unless deserialization supplies it, so check it before iterating.
	 */
	private ArrayList<ClassSchedules> classSchedules;

	public ArrayList<ClassSchedules> getClassSchedules() {
		return classSchedules;
	}

	/**
	 * A scheduled class: date, start and end time, status, entry pin, supplier enrolment id and the gym/activity.
	 */
	public static class ClassSchedules implements Serializable, Comparable<ClassSchedules> {
		private static final long serialVersionUID = 1L;

		/** By date, then start time: the scheduled-classes list sorts them so. */
		@Override
		public int compareTo(ClassSchedules other) {
			// Compares as text, not as dates: String.valueOf turns a null date into "null", and
			// since letters follow digits, a class with no date sorts after every dated one; a
			// format such as "yyyy-MM-dd" keeps text order equal to date order.
			int byDate = String.valueOf(schedule_date).compareTo(String.valueOf(other.schedule_date));
			// Equal dates fall back to start time, compared the same textual way: "09:30" sorts
			// before "10:00", but an unpadded "9:30" sorts after it because '9' is greater than
			// '1'.
			return byDate != 0 ? byDate : String.valueOf(start_time).compareTo(String.valueOf(other.start_time));
		}

		private String status;
		private String schedule_date;
		private String start_time;
		private String end_time;
		private String curr_status;
		private String unique_pin;
		private String supplier_enrollment_id;
		/**
		 * The field shares its name with the lowercase nested type; Java keeps field and type
		 * names apart, so both resolve.
		 */
		private fitnessActivityDetail fitnessActivityDetail;

		public String getStatus() {
			return status;
		}

		public String getSchedule_date() {
			return schedule_date;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getCurr_status() {
			return curr_status;
		}

		public String getUnique_pin() {
			return unique_pin;
		}

		public String getSupplier_enrollment_id() {
			return supplier_enrollment_id;
		}

		public fitnessActivityDetail getFitnessActivityDetail() {
			return fitnessActivityDetail;
		}
	}

	/**
	 * The gym and activity of a scheduled class.
	 */
	public static class fitnessActivityDetail implements Serializable {
		private static final long serialVersionUID = 1L;

		private String gym_name;
		private String activity_name;
		private String duration;
		private String address;
		private String locality;
		private String image_url;
		/**
		 * Coordinates are strings, not numbers, so they must be parsed before use and are null
		 * when absent.
		 */
		private String latitude;
		private String longitude;

		public String getGym_name() {
			return gym_name;
		}

		public String getActivity_name() {
			return activity_name;
		}

		public String getDuration() {
			return duration;
		}

		public String getAddress() {
			return address;
		}

		public String getLocality() {
			return locality;
		}

		public String getImage_url() {
			return image_url;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}
	}
}
