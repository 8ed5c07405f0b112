package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A weekend-getaway destination: id i, distance d, travel time t and its themes dth.
 */
public class Destination implements Serializable {

	private static final long serialVersionUID = 1L;

	private String i;
	private double d;
	private double t;
	private ArrayList<String> dth;

	public String getI() {
		return i;
	}

	public double getD() {
		return d;
	}

	public double getT() {
		return t;
	}

	public ArrayList<String> getDth() {
		return dth;
	}
}
