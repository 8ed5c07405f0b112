/*
 * Wraps review data in a nested Review holding the user review entries and a string-to-string
 * rating count map. The getters return the stored list and map themselves, so a caller's changes
 * show up in this object.
 */
package com.quanetia.android.model.hotels.details;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * TripAdvisor review reply of a hotel: the reviews with their count, and the popularity index.
 */
public class HotelReview implements Serializable {

	private static final long serialVersionUID = 1L;

	private Review hotelReview;
	private String popularityindex;

	public Review getHotelReview() {
		return hotelReview;
	}

	public String getPopularityindex() {
		return popularityindex;
	}

	public static class Review implements Serializable {

		private static final long serialVersionUID = 1L;

		private ArrayList<HotelReviews> userReviews;
		private HashMap<String, String> reviewRatingCount;

		public ArrayList<HotelReviews> getUserReviews() {
			return userReviews;
		}

		public HashMap<String, String> getReviewRatingCount() {
			return reviewRatingCount;
		}
	}
}
