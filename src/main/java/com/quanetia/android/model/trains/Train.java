package com.quanetia.android.model.trains;

import java.io.Serializable;
import java.util.List;

/**
 * One train of the search results. Everything is inside t.
 */
public class Train implements Serializable {
	private static final long serialVersionUID = 1L;

	private T t;

	public T getT() {
		return t;
	}

	/**
	 * Train details: name, number, number of boarding stations, first and last station,
	 * departure/arrival time and date, duration in seconds, the classes with fares and the
	 * stations on the from and to side.
	 */
	public static class T implements Serializable {
		private static final long serialVersionUID = 1L;

		// train name
		private String tn;
		// train number
		private String tno;
		// number of boarding stations
		private int nbs;
		// boarding (first) station
		private String tb;
		// ending (last) station
		private String te;
		// departure time "HH:mm:ss"
		private String tdt;
		// arrival time "HH:mm:ss"
		private String tat;
		// arrival date
		private String tad;
		// duration in seconds
		private String td;
		// fare classes
		private Fcls fcls;
		// stations on the from side
		private StationList tfs;
		// stations on the to side
		private StationList tts;

		public String getTn() {
			return tn;
		}

		public String getTno() {
			return tno;
		}

		public int getNbs() {
			return nbs;
		}

		public String getTb() {
			return tb;
		}

		public String getTe() {
			return te;
		}

		public String getTdt() {
			return tdt;
		}

		public String getTat() {
			return tat;
		}

		public String getTad() {
			return tad;
		}

		public String getTd() {
			return td;
		}

		public Fcls getFcls() {
			return fcls;
		}

		public StationList getTfs() {
			return tfs;
		}

		public StationList getTts() {
			return tts;
		}
	}

	public static class Fcls implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<FareClass> fc;

		public List<FareClass> getFc() {
			return fc;
		}
	}

	public static class StationList implements Serializable {
		private static final long serialVersionUID = 1L;

		private List<Station> station;

		public List<Station> getStation() {
			return station;
		}
	}
}
