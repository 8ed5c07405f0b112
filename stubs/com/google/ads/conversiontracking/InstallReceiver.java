// Stand-in for the AdWords conversion tracking SDK's InstallReceiver
// (com.google.ads.conversiontracking), which no registry here serves: it keeps the install referrer
// of an INSTALL_REFERRER broadcast in the app's own preferences. Nothing is sent anywhere.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !INSTALL_REFERRER.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            ConversionLog.prefs(context).edit().putString("install_referrer", referrer).apply();
        }
    }
}
