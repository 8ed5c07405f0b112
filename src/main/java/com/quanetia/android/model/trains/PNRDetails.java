package com.quanetia.android.model.trains;

import java.util.List;

/**
 * PNR status reply, also kept in the recent-PNR list. The client adds the PNR number, the station
 * names, the formatted boarding date, the last refresh time, the invalid flag and the
 * notification enrolment flag. Two objects are equal when their PNR numbers are.
 */
public class PNRDetails {
	private String pnr;
	private String trainName;
	private String trainNumber;
	private String fromCode;
	private String toCode;
	private String fromName;
	private String toName;
	// boarding date, dd-MM-yyyy
	private String boardingDate;
	private String formattedBoardingdate;
	private String bookingClass;
	private String chartStatus;
	private List<PAXStatus> paxList;
	private long lastRefreshedTime;
	private boolean isInvalidPNR;
	private boolean enrolledForNotification;

	public PNRDetails(String pnr) {
		this.pnr = pnr;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getTrainName() {
		return trainName;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public String getFromCode() {
		return fromCode;
	}

	public String getToCode() {
		return toCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getBoardingDate() {
		return boardingDate;
	}

	public String getFormattedBoardingdate() {
		return formattedBoardingdate;
	}

	public void setFormattedBoardingdate(String formattedBoardingdate) {
		this.formattedBoardingdate = formattedBoardingdate;
	}

	public String getBookingClass() {
		return bookingClass;
	}

	public String getChartStatus() {
		return chartStatus;
	}

	public List<PAXStatus> getPaxList() {
		return paxList;
	}

	public long getLastRefreshedTime() {
		return lastRefreshedTime;
	}

	public void setLastRefreshedTime(long lastRefreshedTime) {
		this.lastRefreshedTime = lastRefreshedTime;
	}

	public boolean isInvalidPNR() {
		return isInvalidPNR;
	}

	public void setInvalidPNR(boolean invalidPNR) {
		isInvalidPNR = invalidPNR;
	}

	public boolean isEnrolledForNotification() {
		return enrolledForNotification;
	}

	public void setEnrolledForNotification(boolean enrolledForNotification) {
		this.enrolledForNotification = enrolledForNotification;
	}

	/**
	 * True when no passenger is waitlisted, in RAC, or cancelled/modified.
	 */
	public boolean isFullyConfirmed() {
		if (paxList == null || paxList.isEmpty()) {
			return false;
		}
		for (PAXStatus pax : paxList) {
			if (pax.cs == null || isWaiting(pax.cs) || pax.cs.contains("Can") || pax.cs.contains("Mod")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every passenger is cancelled/modified.
	 */
	public boolean isFullyCancelled() {
		if (paxList == null || paxList.isEmpty()) {
			return false;
		}
		for (PAXStatus pax : paxList) {
			if (pax.cs == null || !isCancelled(pax.cs)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when every passenger is either confirmed or cancelled, so the status cannot change
	 * any more.
	 */
	public boolean isFullyConfirmedOrCancelled() {
		if (paxList == null || paxList.isEmpty()) {
			return false;
		}
		for (PAXStatus pax : paxList) {
			if (pax.cs == null || (isWaiting(pax.cs) && !isCancelled(pax.cs))) {
				return false;
			}
		}
		return true;
	}

	private static boolean isWaiting(String status) {
		return status.contains("WL") || status.contains("RAC");
	}

	private static boolean isCancelled(String status) {
		return status.contains("CanMod") || status.contains("Can/Mod");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PNRDetails)) {
			return false;
		}
		PNRDetails other = (PNRDetails) o;
		return pnr == null ? other.pnr == null : pnr.equals(other.pnr);
	}

	@Override
	public int hashCode() {
		return pnr != null ? pnr.hashCode() : 0;
	}
}
