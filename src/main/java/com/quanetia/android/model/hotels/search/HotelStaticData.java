package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Static data of a hotel: id, name nm, area ar, address ad, latlng, property types pt, star rating sr,
 * TripAdvisor details tad, rating tar and review count tarev, vts "Y" for a virtual tour, amenities am
 * (hex mask), image im, lowest price low, weekend rank p and weekend themes dth.
 */
public class HotelStaticData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nm;
	private String ar;
	private String ad;
	private double[] latlng;
	private String[] pt;
	private String sr;
	private TripAdvisorDetail tad;
	private String tar;
	private String tarev;
	private String vts;
	private String am;
	private String im;
	private String low;
	private String p;
	private ArrayList<String> dth;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNm() {
		return nm;
	}

	public void setNm(String nm) {
		this.nm = nm;
	}

	public String getAr() {
		return ar;
	}

	public void setAr(String ar) {
		this.ar = ar;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public double[] getLatlng() {
		return latlng;
	}

	public void setLatlng(double[] latlng) {
		this.latlng = latlng;
	}

	public String[] getPt() {
		return pt;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public TripAdvisorDetail getTad() {
		return tad;
	}

	public String getTar() {
		return tar;
	}

	public void setTar(String tar) {
		this.tar = tar;
	}

	public String getTarev() {
		return tarev;
	}

	public String getVts() {
		return vts;
	}

	public String getAm() {
		return am;
	}

	public String getIm() {
		return im;
	}

	public String getLow() {
		return low;
	}

	public String getP() {
		return p;
	}

	public ArrayList<String> getDth() {
		return dth;
	}
}
