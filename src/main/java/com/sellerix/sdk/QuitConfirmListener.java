package com.sellerix.sdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.sellerix.sdk.lib.SDKErrorCodes;

/**
 * "Yes" on the quit dialog: the transaction is reported as cancelled by the user.
 */
public class QuitConfirmListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public QuitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.runOnUiThread(new ResultRunnable(activity, null,
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorCode(),
				SDKErrorCodes.USER_CANCELLED_TRANSACTION.getErrorDescription(), 1));
	}
}
