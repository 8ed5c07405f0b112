package com.quanetia.android.model.hotels;

import java.io.Serializable;
import java.util.List;

/**
 * One review category of a hotel: its rating and type, review count, review lines, highlights and
 * sentiment ("pos", "neg" ...).
 */
public class TrustYouModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private double rating;
	private String ratingtype;
	private int reviewcount;
	private List<String> reviewtext;
	private List<String> reviewhighlights;
	private String sentiment;

	public double getRating() {
		return rating;
	}

	public String getRatingtype() {
		return ratingtype;
	}

	public int getReviewcount() {
		return reviewcount;
	}

	public List<String> getReviewtext() {
		return reviewtext;
	}

	public List<String> getReviewhighlights() {
		return reviewhighlights;
	}

	public String getSentiment() {
		return sentiment;
	}
}
