package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Rank reply of a search: search id sid, rank of each hotel id rn and the tags of the result.
 */
public class SearchCriteriaAndOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sid;
	private Map<String, Integer> rn;
	private List<TagObject> tags;

	public String getSid() {
		return sid;
	}

	public Map<String, Integer> getRn() {
		return rn;
	}

	public List<TagObject> getTags() {
		return tags;
	}
}
