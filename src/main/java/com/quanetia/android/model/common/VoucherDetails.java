/*
 * Result for one voucher with getters only. Gson maps its fields to JSON keys by their exact
 * names, and missing amounts read as 0.0.
 */
package com.quanetia.android.model.common;

public class VoucherDetails {

	private String status;
	private String msg;
	private double applied_amount;
	private double voucher_amount;
	private String voucher_number;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public double getApplied_amount() {
		return applied_amount;
	}

	public double getVoucher_amount() {
		return voucher_amount;
	}

	public String getVoucher_number() {
		return voucher_number;
	}
}
