package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * A rating of the hotel from one source: agency ag ("TA" TripAdvisor), rating r, review count tr and
 * type ty ("STAR" for the star rating).
 */
public class HotelReviewInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ag;
	private String r;
	private String tr;
	private String ty;

	public String getAg() {
		return ag;
	}

	public String getR() {
		return r;
	}

	public String getTr() {
		return tr;
	}

	public String getTy() {
		return ty;
	}
}
