package com.moe.pushlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Utils;

/**
 * Keeps the install referrer of the store's install broadcast. MoEService sends it as a user
 * attribute at the next screen start and then clears it.
 */
public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			return;
		}
		Utils.setInstallReferrer(context, intent.getStringExtra("referrer"));
	}
}
