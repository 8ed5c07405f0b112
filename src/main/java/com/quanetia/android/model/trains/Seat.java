package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * Seat availability of one class and quota on one date.
 */
public class Seat implements Serializable {
	private static final long serialVersionUID = 1L;

	// seat status text, e.g. "AVAILABLE-0012" or "WL 10"
	private String ss;

	// seat count
	private String sc;

	// meal preference offered ("true"/"false")
	private String sf;

	// extra charge (tatkal)
	private String ex;

	public String getSs() {
		return ss;
	}

	public String getSc() {
		return sc;
	}

	public String getSf() {
		return sf;
	}

	public String getEx() {
		return ex;
	}
}
