/*
 * Read-only holder for a hotel's extra details: image and policy wrappers, per-room-type details,
 * highlight strings, a description and two counts. With no setters, values come only from how the
 * object is built. The nested classes are static, so they are created and serialized without any
 * outer instance.
 */
package com.quanetia.android.model.hotels.details;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Other information of a hotel: images, check-in/out policy, room type details rmi, why-stay-here
 * points wsh, description, number of floors nf and rooms nr.
 */
public class HotelOtherInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private ImageInfo imginfo;
	private PolicyInfo plcyinfo;
	private List<RoomInclusion> rmi;
	private List<String> wsh;
	private String desc;
	/**
	 * Both int fields default to 0 when unset, so a 0 cannot be told apart from a missing value.
	 */
	private int nf;
	private int nr;

	public ImageInfo getImginfo() {
		return imginfo;
	}

	public PolicyInfo getPlcyinfo() {
		return plcyinfo;
	}

	public List<RoomInclusion> getRmi() {
		return rmi;
	}

	public List<String> getWsh() {
		return wsh;
	}

	public String getDesc() {
		return desc;
	}

	public int getNf() {
		return nf;
	}

	public int getNr() {
		return nr;
	}

	public static class ImageInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private ArrayList<HotelImage> img;

		public ArrayList<HotelImage> getImg() {
			return img;
		}
	}

	public static class PolicyInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String cin;
		private String cout;

		public String getCin() {
			return cin;
		}

		public String getCout() {
			return cout;
		}
	}
}
