package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * Review sub-ratings: cleanliness c, location l, rooms r, service s and value v.
 */
public class TripAdvisorDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private double c;
	private double l;
	private double r;
	private double s;
	private double v;

	public double getC() {
		return c;
	}

	public double getL() {
		return l;
	}

	public double getR() {
		return r;
	}

	public double getS() {
		return s;
	}

	public double getV() {
		return v;
	}
}
