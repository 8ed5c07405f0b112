package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * A locality of the searched city: name nm and ht, its number of hotels.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nm;
	private String ht;

	public String getNm() {
		return nm;
	}

	public String getHt() {
		return ht;
	}
}
