/*
 * Holds the itinerary of one hotel booking: its id, a normal and a pay-at-hotel price break-up,
 * the pay-at-hotel card and part-pay terms, the net-banking banks and wallets, and the payment
 * rate rules. Only payAtHotelSelected has a setter, so every other field keeps the value the
 * object was built with. getTopLevelRateRule turns the untyped rate-rule field into JSON text:
 * null stays null, a String passes through, and any other object is serialized with Gson.
 */
package com.quanetia.android.model.hotels.details;

import com.google.gson.Gson;
import com.quanetia.android.model.common.WalletModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Itinerary of a hotel booking: its id, price break-up (and the pay-at-hotel one), pay-at-hotel and
 * pay-at-hotel-with-card terms, part-pay terms, net-banking banks, third-party wallets and the
 * payment rate rules.
 */
public class HotelItinerary implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not derive a version id from the class shape; changing
	 * it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String itineraryId;
	private RateDetail rateDetail;
	private RateDetail pahRateDetail;
	/**
	 * The only field with a setter, so it is the only state that can change after the object is
	 * built.
	 */
	private boolean payAtHotelSelected;
	private boolean pahcc;
	private boolean pahccRequiredInBookFlow;
	private long pahccReconfirmationStartDate;
	private long pahccReconfirmationEndDate;
	/**
	 * Kept as text, so callers must parse it before doing any arithmetic on the days.
	 */
	private String pahCcDeadlineRemaingDays;
	private boolean showReconfirmationStartDate;
	private String reconfirmationStartDate;
	private boolean partPayable;
	private double partPayAmount;
	private double partPayFee;
	private long partPayDeadlineTime;
	private ArrayList<Bank> netBankingBanks;
	private ArrayList<WalletModel> thirdPartyWallets;
	/** A JSON object in the reply (read as maps), or already JSON text. */
	private Object topLevelRateRule;

	public String getItineraryId() {
		return itineraryId;
	}

	public RateDetail getRateDetail() {
		return rateDetail;
	}

	public RateDetail getPahRateDetail() {
		return pahRateDetail;
	}

	public boolean isPayAtHotelSelected() {
		return payAtHotelSelected;
	}

	public void setPayAtHotelSelected(boolean payAtHotelSelected) {
		this.payAtHotelSelected = payAtHotelSelected;
	}

	public boolean isPahcc() {
		return pahcc;
	}

	public boolean isPahccRequiredInBookFlow() {
		return pahccRequiredInBookFlow;
	}

	public long getPahccReconfirmationStartDate() {
		return pahccReconfirmationStartDate;
	}

	public long getPahccReconfirmationEndDate() {
		return pahccReconfirmationEndDate;
	}

	public String getPahCcDeadlineRemaingDays() {
		return pahCcDeadlineRemaingDays;
	}

	public boolean isShowReconfirmationStartDate() {
		return showReconfirmationStartDate;
	}

	public String getReconfirmationStartDate() {
		return reconfirmationStartDate;
	}

	public boolean getPartPayable() {
		return partPayable;
	}

	public double getPartPayAmount() {
		return partPayAmount;
	}

	public double getPartPayFee() {
		return partPayFee;
	}

	public long getPartPayDeadlineTime() {
		return partPayDeadlineTime;
	}

	public ArrayList<Bank> getNetBankingBanks() {
		return netBankingBanks;
	}

	public ArrayList<WalletModel> getThirdPartyWallets() {
		return thirdPartyWallets;
	}

	/**
	 * The payment rate rules as JSON text, for reading into TopLevelRateRules.
	 */
	public String getTopLevelRateRule() {
		// Null is returned as null, because Gson.toJson(null) would give the four-letter text null
		// instead.
		if (topLevelRateRule == null) {
			return null;
		}
		// Text is returned unchanged. Gson would otherwise quote and escape it, turning {"a":1}
		// into "{\"a\":1}".
		if (topLevelRateRule instanceof String) {
			return (String) topLevelRateRule;
		}
		// Any other value, such as a map, is converted by a new Gson instance on every call. The
		// result is not cached.
		return new Gson().toJson(topLevelRateRule);
	}
}
