package com.quanetia.android.model.hotels.details;

import com.quanetia.android.model.hotels.search.HotelRoomRate;
import java.io.Serializable;
import java.util.List;

/**
 * Rate reply for one hotel: its rates rms.
 */
public class HotelsRateInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HotelRoomRate> rms;

	public List<HotelRoomRate> getRms() {
		return rms;
	}
}
