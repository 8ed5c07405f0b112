package com.quanetia.android.model.trains;

/**
 * The itinerary request body for one train: passenger counts (adults, children, senior men,
 * senior women), date, quota, class, ip, and one train leg. The nested objects are created up
 * front because ItineraryTrainObj fills them without null checks.
 */
public class TrainsItineraryDetails {
	private String adt;
	private String chd;
	private String snrm;
	private String snrf;
	private String dt;
	private String qta;
	private String cls;
	private String ip;
	private Trs trs = new Trs();

	public void setAdt(String adt) {
		this.adt = adt;
	}

	public void setChd(String chd) {
		this.chd = chd;
	}

	public void setSnrm(String snrm) {
		this.snrm = snrm;
	}

	public void setSnrf(String snrf) {
		this.snrf = snrf;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setQta(String qta) {
		this.qta = qta;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public Trs getTrs() {
		return trs;
	}

	public static class Trs {
		private Tr tr = new Tr();

		public Tr getTr() {
			return tr;
		}
	}

	public static class Tr {
		private String seq;
		private Ts ts = new Ts();

		public void setSeq(String seq) {
			this.seq = seq;
		}

		public Ts getTs() {
			return ts;
		}
	}

	public static class Ts {
		private T t = new T();

		public T getT() {
			return t;
		}
	}

	/**
	 * The leg: from and to station codes, train number, meal preference (sf) and sequence.
	 */
	public static class T {
		private String frm;
		private String to;
		private String tn;
		private String sf;
		private String seq;

		public void setFrm(String frm) {
			this.frm = frm;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public void setTn(String tn) {
			this.tn = tn;
		}

		public void setSf(String sf) {
			this.sf = sf;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}
	}
}
