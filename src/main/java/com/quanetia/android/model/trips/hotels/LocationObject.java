package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/**
 * One place returned by the hotel location search (key "r" of the response): ty is the type
 * (c city, a area, p place, h hotel, nr not found), tp marks the top hit, n the display name, cy/s/c
 * city, state and country, sc the "state, country" line and hid the hotel id for hotel entries.
 * Recent searches keep a use count; the natural order puts the most used first.
 */
public class LocationObject implements Serializable, Comparable<LocationObject> {

	private static final long serialVersionUID = 1L;

	private String ty;
	private String tp;
	private String n;
	private String cy;
	private String s;
	private String c;
	private String sc;
	private String hid;
	private String category;
	private double lat;
	private double lng;
	private int frequency;

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public String getTp() {
		return tp;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getCy() {
		return cy;
	}

	public void setCy(String cy) {
		this.cy = cy;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getHid() {
		return hid;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void increaseFrequencyByOne() {
		frequency++;
	}

	@Override
	public int compareTo(LocationObject another) {
		return another.frequency < frequency ? -1 : (another.frequency == frequency ? 0 : 1);
	}

	/**
	 * Two locations are the same place when type, name, city, state, country and hotel id match;
	 * the use count and coordinates are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LocationObject)) {
			return false;
		}
		LocationObject other = (LocationObject) o;
		return same(ty, other.ty) && same(n, other.n) && same(cy, other.cy) && same(s, other.s)
				&& same(c, other.c) && same(hid, other.hid);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[]{lower(ty), lower(n), lower(cy), lower(s), lower(c), lower(hid)});
	}

	private static String lower(String value) {
		return value == null ? null : value.toLowerCase(Locale.ENGLISH);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
