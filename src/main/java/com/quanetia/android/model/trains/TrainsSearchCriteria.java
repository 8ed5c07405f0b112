package com.quanetia.android.model.trains;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * What the user searched for: from/to station codes ("ALL" for any station of the city), the
 * city headers, the passenger counts, the travel date and the class code. Saved in preferences and
 * in the recent-search list.
 */
public class TrainsSearchCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private String from;
	private String to;
	private String searchFrom;
	private String searchTo;
	private String fromHeader;
	private String toHeader;
	private int adults;
	private int children;
	private int srmen;
	private int srwomen;
	private Date departDate;
	private String travellClass;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSearchFrom() {
		return searchFrom;
	}

	public void setSearchFrom(String searchFrom) {
		this.searchFrom = searchFrom;
	}

	public String getSearchTo() {
		return searchTo;
	}

	public void setSearchTo(String searchTo) {
		this.searchTo = searchTo;
	}

	public String getFromHeader() {
		return fromHeader;
	}

	public void setFromHeader(String fromHeader) {
		this.fromHeader = fromHeader;
	}

	public String getToHeader() {
		return toHeader;
	}

	public void setToHeader(String toHeader) {
		this.toHeader = toHeader;
	}

	public int getAdults() {
		return adults;
	}

	public void setAdults(int adults) {
		this.adults = adults;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public int getSrmen() {
		return srmen;
	}

	public void setSrmen(int srmen) {
		this.srmen = srmen;
	}

	public int getSrwomen() {
		return srwomen;
	}

	public void setSrwomen(int srwomen) {
		this.srwomen = srwomen;
	}

	public Date getDepartDate() {
		return departDate;
	}

	public void setDepartDate(Date departDate) {
		this.departDate = departDate;
	}

	public String getTravellClass() {
		return travellClass;
	}

	public void setTravellClass(String travellClass) {
		this.travellClass = travellClass;
	}

	/**
	 * All passengers: adults, children, senior men and senior women.
	 */
	public int getPaxCount() {
		return adults + children + srmen + srwomen;
	}

	/**
	 * Two searches are the same when stations, cities, passenger counts, class and the travel day
	 * match. The time of day of the date is not compared, because the recent-search list stores
	 * dates without it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TrainsSearchCriteria)) {
			return false;
		}
		TrainsSearchCriteria other = (TrainsSearchCriteria) o;
		return same(from, other.from) && same(to, other.to) && same(searchFrom, other.searchFrom)
				&& same(searchTo, other.searchTo) && same(fromHeader, other.fromHeader)
				&& same(toHeader, other.toHeader) && adults == other.adults && children == other.children
				&& srmen == other.srmen && srwomen == other.srwomen && same(travellClass, other.travellClass)
				&& sameDay(departDate, other.departDate);
	}

	@Override
	public int hashCode() {
		int result = from != null ? from.toLowerCase().hashCode() : 0;
		result = 31 * result + (to != null ? to.toLowerCase().hashCode() : 0);
		result = 31 * result + adults;
		result = 31 * result + children;
		result = 31 * result + srmen;
		result = 31 * result + srwomen;
		result = 31 * result + (travellClass != null ? travellClass.toLowerCase().hashCode() : 0);
		if (departDate != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(departDate);
			result = 31 * result + c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
		}
		return result;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	private static boolean sameDay(Date a, Date b) {
		if (a == null || b == null) {
			return a == b;
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(a);
		Calendar cb = Calendar.getInstance();
		cb.setTime(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}
}
