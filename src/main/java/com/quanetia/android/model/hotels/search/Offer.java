package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * A deal shown on hotels and rooms: its headline hd and an optional link lnk.
 */
public class Offer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hd;
	private String lnk;

	public String getHd() {
		return hd;
	}

	public String getLnk() {
		return lnk;
	}
}
