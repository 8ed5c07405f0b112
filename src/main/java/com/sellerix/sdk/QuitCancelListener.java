package com.sellerix.sdk;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "No" on the quit dialog: the dialog closes and the screen stays open.
 */
public class QuitCancelListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public QuitCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
