/*
 * Read-only insurance offer: a type, an age message, an integer total, two flags for showing
 * insurance and the day count, a premium map and coverage rows carrying name, header, amount text
 * and icon name.
 */
package com.quanetia.android.model.common;

import java.util.HashMap;
import java.util.List;

public class InsuranceDetailsService {

	private String type;
	private String ageMsg;
	private int totalAmt;
	private boolean showIns;
	private boolean showNoOfDays;
	/**
	 * Values are boxed Integers, so get on an absent key returns null, and unboxing that into an
	 * int throws NullPointerException.
	 */
	private HashMap<String, Integer> premList;
	private List<Coverage> coverage;

	public String getType() {
		return type;
	}

	public String getAgeMsg() {
		return ageMsg;
	}

	public int getTotalAmt() {
		return totalAmt;
	}

	public boolean isShowIns() {
		return showIns;
	}

	public boolean isShowNoOfDays() {
		return showNoOfDays;
	}

	public HashMap<String, Integer> getPremList() {
		return premList;
	}

	public List<Coverage> getCoverage() {
		return coverage;
	}

	public static class Coverage {

		private String name;
		private String header;
		private String amt;
		private String icon;

		public String getName() {
			return name;
		}

		public String getHeader() {
			return header;
		}

		public String getAmt() {
			return amt;
		}

		/** Name of the coverage's drawable. */
		public String getIcon() {
			return icon;
		}
	}
}
