// Stand-in for com.clevertap.android.sdk.InstallReferrerBroadcastReceiver (outside SDK; the
// served core SDK 5.0.0 no longer has it): hands the store's install referrer to the SDK.
package com.clevertap.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        CleverTapAPI api = CleverTapAPI.getDefaultInstance(context);
        if (api != null) {
            api.pushInstallReferrer(referrer);
        }
    }
}
