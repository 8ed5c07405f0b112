/*
 * Mutable payment request holder gathering the chosen mode, a map of request parameters, card and
 * bank choice, the wallet flag and coupon outcome; setters store values unchecked.
 */
package com.quanetia.android.model.payment;

import java.util.HashMap;

public class PaymentObject {

	private String paymentMode;
	/**
	 * The setter keeps the caller's map itself and the getter returns it, so later edits through
	 * either reference change what this object holds.
	 */
	private HashMap<String, String> requestParams;
	private String issuingBank;
	private boolean isStoredCard;
	/**
	 * Kept apart from isStoredCard; setting that flag to false does not clear the card type.
	 */
	private String storedCardType;
	private boolean isClearTripWalletChecked;
	private String couponCode;
	/**
	 * Held as text, unlike the int savedAmount of CoupanSavings, so values moved between the two
	 * need parsing or formatting.
	 */
	private String couponAppliedAmount;
	private boolean couponSuccess;
	/**
	 * No setter exists, so only reflective filling gives this a value; otherwise the getter
	 * returns null.
	 */
	private String itineraryTotalPrice;

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public HashMap<String, String> getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(HashMap<String, String> requestParams) {
		this.requestParams = requestParams;
	}

	public String getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}

	public boolean isStoredCard() {
		return isStoredCard;
	}

	public void setIsStoredCard(boolean isStoredCard) {
		this.isStoredCard = isStoredCard;
	}

	public String getStoredCardType() {
		return storedCardType;
	}

	public void setStoredCardType(String storedCardType) {
		this.storedCardType = storedCardType;
	}

	public boolean isClearTripWalletChecked() {
		return isClearTripWalletChecked;
	}

	public void setIsClearTripWalletChecked(boolean isClearTripWalletChecked) {
		this.isClearTripWalletChecked = isClearTripWalletChecked;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponAppliedAmount() {
		return couponAppliedAmount;
	}

	public void setCouponAppliedAmount(String couponAppliedAmount) {
		this.couponAppliedAmount = couponAppliedAmount;
	}

	public boolean isCouponSuccess() {
		return couponSuccess;
	}

	public void setCouponSuccess(boolean couponSuccess) {
		this.couponSuccess = couponSuccess;
	}

	public String getItineraryTotalPrice() {
		return itineraryTotalPrice;
	}
}
