package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * A tag that hotels of a search carry (used by the tag filter).
 */
public class TagObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tagId;
	private String tagName;

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}
}
