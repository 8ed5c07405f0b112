/*
 * Shows a payment failure screen that displays the launching intent's "statusmessage" extra and
 * lets the user retry or go back to the merchant. Both buttons end in finishOnUiThread, which runs
 * a ResultRunnable on the UI thread with an intent, code, message and status. The back key instead
 * opens a confirmation dialog whose Yes and No buttons are handled by separate listener classes.
 */
package com.sellerix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanetia.android.R;
import com.sellerix.sdk.lib.SDKErrorCodes;
import com.sellerix.sdk.lib.utils.Utils;

public class FailureActivity extends Activity implements View.OnClickListener {

	final void finishOnUiThread(final Intent resume, final String code, final String message, final int status){
		runOnUiThread(new com.sellerix.sdk.ResultRunnable(this, resume, code, message, status));
	}

	@Override
	public void onBackPressed(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog alert;

		// With setCancelable(false), the dialog can only be closed through its Yes or No buttons,
		// not by the back key.
		builder.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Quit Payment?")
				.setMessage("Press YES if you want to cancel your transaction.")
				.setPositiveButton("Yes", new com.sellerix.sdk.QuitConfirmListener(this))
				.setNegativeButton("No", new com.sellerix.sdk.QuitCancelListener(this));
		alert = builder.create();
		alert.show();

	}

	@Override
	public void onClick(final View v) {
		Utils.hideKeyBoard(v);
		if(v.getId() == R.id.btnRetry) {
			// Retry hands back the launching intent with its own status code and message extras
			// and status 10001. Back to merchant hands back a null intent, the user-cancelled
			// error code and status 1.
			finishOnUiThread(getIntent(),getIntent().getStringExtra("statuscode"),getIntent().getStringExtra("statusmessage"), 10001);
		}
		else if(v.getId() == R.id.btnBackToMerchant){
			finishOnUiThread(null, SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode(), SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription(), 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mk_layout_failure);
		findViewById(R.id.btnRetry).setOnClickListener(this);
        findViewById(R.id.btnBackToMerchant).setOnClickListener(this);
		((TextView)findViewById(R.id.failure_error)).setText(getIntent().getStringExtra("statusmessage"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
