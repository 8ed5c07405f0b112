/*
 * Read-only holder: no setter or constructor writes results, so it stays null until filled
 * reflectively.
 */
package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the reverse-geocoding lookup.
 */
public class SmallworldApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SmallworldApiResultObject> results;

	/**
	 * Hands back the stored list itself, not a copy.
	 */
	public List<SmallworldApiResultObject> getResults() {
		return results;
	}
}
