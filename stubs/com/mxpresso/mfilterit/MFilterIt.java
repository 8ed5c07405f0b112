// Stand-in for the mFilterIt SDK's MFilterIt (com.mxpresso.mfilterit), which no registry here
// serves. There is no fraud-check server: the install referrer handed to it is kept in the app's
// own preferences. The member's real name is not known; trackInstallReferrer names it by its use.
package com.mxpresso.mfilterit;

import android.content.Context;

public class MFilterIt {

    private MFilterIt() {
    }

    public static void trackInstallReferrer(Context context, String referrer) {
        if (context == null || referrer == null) {
            return;
        }
        context.getSharedPreferences("mfilterit_referrer", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }
}
