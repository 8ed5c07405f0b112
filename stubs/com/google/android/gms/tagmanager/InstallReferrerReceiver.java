// Stand-in for Google Tag Manager's InstallReferrerReceiver (com.google.android.gms.tagmanager),
// which no registry here serves: it keeps the install referrer of an INSTALL_REFERRER broadcast in
// the app's own preferences for the tag container to read.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {

    static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !INSTALL_REFERRER.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        context.getSharedPreferences("gms_tagmanager_referrer", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }
}
