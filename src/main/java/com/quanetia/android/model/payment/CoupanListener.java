/*
 * Three callbacks, each given a CoupanSavings: success, failure and removal.
 */
package com.quanetia.android.model.payment;

public interface CoupanListener {
	public void onCoupanSuccess(CoupanSavings coupanSavings);
	public void onCoupanFail(CoupanSavings coupanSavings);
	public void onCoupanRemoved(CoupanSavings coupanSavings);
}
