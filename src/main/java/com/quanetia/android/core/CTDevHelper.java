/*
 * Holds developer-warning hooks and a check of whether debug behaviour is enabled for the
 * signed-in user. That check asks remote config about the email stored in
 * CleartripCoreApplication.
 */
package com.quanetia.android.core;

import android.content.Context;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;

/**
 * This class would help the team track bad practices, possible bugs, annyoiong messages, etc...
 */

public class CTDevHelper {
    /**
     * Severity categories passed to the warnDev overloads.
     */
    public enum DevWarningLevel {
        BAD_CODE_PRACTICE,
        POSSIBLE_BUG_ALERT,
        BRUTAL,
        DEV_LOG_AS_NOTIFICATION,
    }

    /**
     * Any exception from the remote-config lookup or the user check is logged and yields false.
     */
    public static boolean isDebuggable() {
        try {
            FirebaseRemoteConfigUtil instance = FirebaseRemoteConfigUtil.instance();
            return instance.isDebugEnabledForUser(CleartripCoreApplication.getUserEmailID());
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    public static void warnDev(Context context, DevWarningLevel devWarningLevel, String message) {
    }

    public static void warnDev(Context context, int titleStringRes, DevWarningLevel devWarningLevel, String message) {
    }

    public static void showDevNotification(Context context, String title, String message) {

    }
}
