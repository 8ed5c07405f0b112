package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One bookable rate of a hotel: room type id rtid, rate code rtc (supplier before the first ":"),
 * room type code rmtc, room name rm, short name srn, total tot, discount d, inclusions i, deal ids oi,
 * offer percentage op, pp "1" for pay at hotel, deal-of-the-day, pay-at-hotel-with-card and free
 * cancellation flags.
 */
public class HotelRoomRate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rtid;
	private String rtc;
	private String rmtc;
	private String rm;
	private String srn;
	private String tot;
	private String d;
	private String i;
	private ArrayList<String> oi;
	private String op;
	private String pp;
	private boolean dod;
	private boolean pahcc;
	private boolean fc;

	public String getRtid() {
		return rtid;
	}

	public String getRtc() {
		return rtc;
	}

	public String getRmtc() {
		return rmtc;
	}

	public String getRm() {
		return rm;
	}

	public String getSrn() {
		return srn;
	}

	public String getTot() {
		return tot;
	}

	public String getD() {
		return d;
	}

	public String getI() {
		return i;
	}

	public ArrayList<String> getOi() {
		return oi;
	}

	public String getOp() {
		return op;
	}

	public String getPp() {
		return pp;
	}

	public boolean isDod() {
		return dod;
	}

	public boolean isPahcc() {
		return pahcc;
	}

	public boolean isPayAtHotel() {
		return "1".equals(pp);
	}

	public boolean isFreeCancel() {
		return fc;
	}
}
