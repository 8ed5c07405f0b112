package com.sellerix.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a status code and message back to the caller of the given activity and closes it.
 * The result code is the given status; the resume intent, when present, carries its extras along.
 */
public class ResultRunnable implements Runnable {

	private final Activity activity;
	private final Intent resume;
	private final String code;
	private final String message;
	private final int status;

	public ResultRunnable(Activity activity, Intent resume, String code, String message, int status) {
		this.activity = activity;
		this.resume = resume;
		this.code = code;
		this.message = message;
		this.status = status;
	}

	@Override
	public void run() {
		Intent result = resume != null ? new Intent(resume) : new Intent();
		result.putExtra("statuscode", code);
		result.putExtra("statusmessage", message);
		activity.setResult(status, result);
		activity.finish();
	}
}
