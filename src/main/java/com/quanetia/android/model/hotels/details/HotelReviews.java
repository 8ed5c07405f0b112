package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * One user review: title, text, author, publication time (ms) and the user's rating.
 */
public class HotelReviews implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String author;
	private long publishedDate;
	private float userRating;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAuthor() {
		return author;
	}

	public long getPublishedDate() {
		return publishedDate;
	}

	public float getUserRating() {
		return userRating;
	}
}
