package com.quanetia.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS retriever broadcast and hands the one-time password found in the message to
 * the listener. A broadcast without a message (the retriever timed out) or a message without a
 * code gives the listener null.
 */
public class SmsReceiver extends BroadcastReceiver {

	public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
	private static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

	/** The code is the first group of 4 to 8 digits standing on its own. */
	private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

	public interface OTPReceiveListener {
		void onOTPReceived(String otp);
	}

	private OTPReceiveListener otpListener;

	public void setOTPListener(OTPReceiveListener otpListener) {
		this.otpListener = otpListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
			return;
		}
		Bundle extras = intent.getExtras();
		String message = extras != null ? extras.getString(EXTRA_SMS_MESSAGE) : null;
		String otp = extractOtp(message);
		if (otpListener != null) {
			otpListener.onOTPReceived(otp);
		}
	}

	private static String extractOtp(String message) {
		if (message == null) {
			return null;
		}
		Matcher matcher = OTP_PATTERN.matcher(message);
		return matcher.find() ? matcher.group(1) : null;
	}
}
