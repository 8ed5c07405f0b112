// Stand-in for the MoEngage SDK's MoEngageNotificationUtils (com.moengage.pushbase.push), which no
// registry here serves. The real name of the member behind the decompiled "g" is not known: here
// it marks the payload as handled by the app itself.
package com.moengage.pushbase.push;

import android.os.Bundle;

public class MoEngageNotificationUtils {

    public static final String EXTRA_SELF_HANDLED = "moe_self_handled";

    private MoEngageNotificationUtils() {
    }

    /** @return whether the payload comes from MoEngage (it carries gcm_campaign_id) */
    public static boolean isFromMoEngagePlatform(Bundle extras) {
        return extras != null && extras.containsKey("gcm_campaign_id");
    }

    public static void setNotificationSelfHandled(Bundle extras) {
        if (extras != null) {
            extras.putBoolean(EXTRA_SELF_HANDLED, true);
        }
    }
}
