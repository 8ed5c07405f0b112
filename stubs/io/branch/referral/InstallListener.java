// Stand-in for the Branch attribution SDK: install referrers reach the app through this
// receiver; the stand-in has no servers to report them to.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
