package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;

/**
 * Hotel details as read by HotelDetailsMapper; no field is read yet.
 */
public class HotelDetail implements Serializable {

	private static final long serialVersionUID = 1L;


}
