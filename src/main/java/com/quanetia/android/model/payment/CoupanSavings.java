/*
 * Mutable state for one coupon attempt and one voucher attempt, each with its code, outcome flags
 * and details; every setter stores its value unchecked, so callers keep the flags consistent.
 */
package com.quanetia.android.model.payment;

public class CoupanSavings {

	private String coupanCode;
	/**
	 * Applied and success are separate flags that nothing ties together, so any combination can be
	 * stored, e.g. applied true with success false.
	 */
	private boolean isCoupanApplied;
	private boolean isCoupanSuccess;
	/**
	 * Whole units only: an int holds no fraction, so a saving of 99.75 must be rounded or
	 * truncated by the caller before setSavedAmount.
	 */
	private int savedAmount;
	private int tax;
	/**
	 * Stored as given, null included; no parsing happens here.
	 */
	private String couponResponse;
	private String voucher;
	private String voucherPin;
	private boolean voucherApplied;
	private boolean voucherSuccess;
	/**
	 * Independent of voucherSuccess; setting one never changes the other.
	 */
	private boolean pinInvalid;

	public String getCoupanCode() {
		return coupanCode;
	}

	public void setCoupanCode(String coupanCode) {
		this.coupanCode = coupanCode;
	}

	public boolean isCoupanApplied() {
		return isCoupanApplied;
	}

	public void setIsCoupanApplied(boolean isCoupanApplied) {
		this.isCoupanApplied = isCoupanApplied;
	}

	public boolean isCoupanSuccess() {
		return isCoupanSuccess;
	}

	public void setIsCoupanSuccess(boolean isCoupanSuccess) {
		this.isCoupanSuccess = isCoupanSuccess;
	}

	public int getSavedAmount() {
		return savedAmount;
	}

	public void setSavedAmount(int savedAmount) {
		this.savedAmount = savedAmount;
	}

	public int getTax() {
		return tax;
	}

	public void setTax(int tax) {
		this.tax = tax;
	}

	public String getCouponResponse() {
		return couponResponse;
	}

	public void setCouponResponse(String couponResponse) {
		this.couponResponse = couponResponse;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getVoucherPin() {
		return voucherPin;
	}

	public void setVoucherPin(String voucherPin) {
		this.voucherPin = voucherPin;
	}

	public boolean isVoucherApplied() {
		return voucherApplied;
	}

	public void setVoucherApplied(boolean voucherApplied) {
		this.voucherApplied = voucherApplied;
	}

	public boolean isVoucherSuccess() {
		return voucherSuccess;
	}

	public void setVoucherSuccess(boolean voucherSuccess) {
		this.voucherSuccess = voucherSuccess;
	}

	public boolean isPinInvalid() {
		return pinInvalid;
	}

	public void setPinInvalid(boolean pinInvalid) {
		this.pinInvalid = pinInvalid;
	}
}
