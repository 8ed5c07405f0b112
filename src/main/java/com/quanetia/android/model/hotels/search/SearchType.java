package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * Currency data of a search: the currency conversion file path and the selling currency.
 */
public class SearchType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currJsonPath;
	private String sellCurr;

	public String getCurrJsonPath() {
		return currJsonPath;
	}

	public String getSellCurr() {
		return sellCurr;
	}
}
