package com.quanetia.android.model.hotels.details;

import java.io.Serializable;
import java.util.List;

/**
 * A group of hotel amenities am.
 */
public class RoomAmenity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> am;

	public List<String> getAm() {
		return am;
	}
}
