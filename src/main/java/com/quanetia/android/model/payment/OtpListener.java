/*
 * Click callbacks: send returns a String, submit returns nothing, getEmailOnClick supplies one.
 */
package com.quanetia.android.model.payment;

public interface OtpListener
{
	String onSendOtpClick();

	void onSubmitClick();

	String getEmailOnClick();
}
