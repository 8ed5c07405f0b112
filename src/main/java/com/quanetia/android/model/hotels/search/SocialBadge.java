package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * Deal badge of a hotel: sdr "1" marks a discounted rate, bp the badge text.
 */
public class SocialBadge implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sdr;
	private String bp;

	public String getSdr() {
		return sdr;
	}

	public String getBp() {
		return bp;
	}
}
