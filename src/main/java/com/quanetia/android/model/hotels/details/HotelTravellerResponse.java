package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * Reply of the traveller step: the total to pay, tot.
 */
public class HotelTravellerResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tot;

	public String getTot() {
		return tot;
	}
}
