package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * A railway station. The same class is read in two shapes: entries of the station map carry
 * code, city and name; stations on a train's route (Train.T.tfs / tts) carry the short keys
 * c (code), n (name), at/ad (arrival time and date) and dt/dd (departure time and date).
 */
public class Station implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String city;
	private String name;

	private String c;
	private String n;
	private String at;
	private String ad;
	private String dt;
	private String dd;

	public String getCode() {
		return code;
	}

	public String getCity() {
		return city;
	}

	public String getName() {
		return name;
	}

	public String getC() {
		return c;
	}

	public String getN() {
		return n;
	}

	public String getAt() {
		return at;
	}

	public String getAd() {
		return ad;
	}

	public String getDt() {
		return dt;
	}

	public String getDd() {
		return dd;
	}
}
