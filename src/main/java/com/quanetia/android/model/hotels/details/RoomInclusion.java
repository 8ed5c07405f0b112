package com.quanetia.android.model.hotels.details;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one room type: type code typc, room images rmimg and room amenities sramts.
 */
public class RoomInclusion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typc;
	private List<String> rmimg;
	private List<String> sramts;

	public String getTypc() {
		return typc;
	}

	public List<String> getRmimg() {
		return rmimg;
	}

	public List<String> getSramts() {
		return sramts;
	}
}
