package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * One entry of "hotel_sort_order": the range of positions sd..ed it applies to.
 */
public class HotelSortOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private int sd;
	private int ed;

	public int getSd() {
		return sd;
	}

	public int getEd() {
		return ed;
	}

	/** Sort the results open with: a sort option name such as "featured" or "price". */
	private String sort_by;

	public String getSort_by() {
		return sort_by;
	}
}
