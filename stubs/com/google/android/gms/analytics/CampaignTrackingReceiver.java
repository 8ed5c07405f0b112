// Stand-in for Google Analytics' CampaignTrackingReceiver (com.google.android.gms.analytics), which
// no registry here serves: it keeps the install referrer of an INSTALL_REFERRER broadcast in the
// app's own preferences, where an analytics upload would pick it up.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
    static final String PREFS = "gms_analytics_campaign";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !INSTALL_REFERRER.equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }
}
