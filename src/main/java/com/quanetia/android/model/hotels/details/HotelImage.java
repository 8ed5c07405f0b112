package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * A hotel photo: path wd (appended to the hotel image base URL) and its category ctg
 * (e.g. "Results View").
 */
public class HotelImage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wd;
	private String ctg;

	public String getWd() {
		return wd;
	}

	public String getCtg() {
		return ctg;
	}
}
