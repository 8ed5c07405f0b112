package com.quanetia.android.model.trains;

import java.io.Serializable;

/**
 * Itinerary reply of the train book flow: the itinerary id, the journey duration (seconds), the
 * fare breakup and the train leg with its meal and berth preference flags. The availability
 * status and the tatkal flag are set by the client from the availability screen.
 */
public class TrainBookflowItinerary implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itinerary_id;
	private String drn;
	private Fare fare;
	private Trs trs;
	private String availabilityStatus;
	private boolean isTatkal;

	public String getItinerary_id() {
		return itinerary_id;
	}

	public String getDrn() {
		return drn;
	}

	public Fare getFare() {
		return fare;
	}

	public Trs getTrs() {
		return trs;
	}

	public String getAvailabilityStatus() {
		return availabilityStatus;
	}

	public void setAvailabilityStatus(String availabilityStatus) {
		this.availabilityStatus = availabilityStatus;
	}

	public boolean isTatkal() {
		return isTatkal;
	}

	public void setTatkal(boolean isTatkal) {
		this.isTatkal = isTatkal;
	}

	/**
	 * Fare breakup, all amounts as strings: railway charge, service fee, transaction fee, total,
	 * and per type (adult, child, senior man, senior woman) the base fare (bf*) and the total
	 * base fare for all passengers of that type (totbf*).
	 */
	public static class Fare implements Serializable {
		private static final long serialVersionUID = 1L;

		private String railchg;
		private String ctsvf;
		private String tf;
		private String tot;
		private String bfadt;
		private String bfchd;
		private String bfsnrm;
		private String bfsnrf;
		private String totbfadt;
		private String totbfchd;
		private String totbfsnrm;
		private String totbfsnrf;

		public String getRailchg() {
			return railchg;
		}

		public String getCtsvf() {
			return ctsvf;
		}

		public String getTf() {
			return tf;
		}

		public String getTot() {
			return tot;
		}

		public String getBfadt() {
			return bfadt;
		}

		public String getBfchd() {
			return bfchd;
		}

		public String getBfsnrm() {
			return bfsnrm;
		}

		public String getBfsnrf() {
			return bfsnrf;
		}

		public String getTotbfadt() {
			return totbfadt;
		}

		public String getTotbfchd() {
			return totbfchd;
		}

		public String getTotbfsnrm() {
			return totbfsnrm;
		}

		public String getTotbfsnrf() {
			return totbfsnrf;
		}
	}

	public static class Trs implements Serializable {
		private static final long serialVersionUID = 1L;

		private Tr tr;

		public Tr getTr() {
			return tr;
		}
	}

	public static class Tr implements Serializable {
		private static final long serialVersionUID = 1L;

		private Ts ts;

		public Ts getTs() {
			return ts;
		}
	}

	public static class Ts implements Serializable {
		private static final long serialVersionUID = 1L;

		private T t;

		public T getT() {
			return t;
		}
	}

	/**
	 * The train leg: mealpref is "true" when a meal choice is offered, berthpref lists the
	 * berth choices offered (empty when none).
	 */
	public static class T implements Serializable {
		private static final long serialVersionUID = 1L;

		private String mealpref;
		private String berthpref;

		public String getMealpref() {
			return mealpref;
		}

		public String getBerthpref() {
			return berthpref;
		}
	}
}
