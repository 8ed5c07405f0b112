package com.quanetia.android.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.log.Timber;

/**
 * Version details of the installed app.
 */
public class DeviceUtils {

    private static String versionName;

    /**
     * @return the version name, e.g. "1.2.3", or "" when the context is not set or the look-up
     * fails; a found name is cached
     */
    public static String getAppVersionName() {
        if (versionName == null) {
            try {
                Context context = CleartripCoreApplication.getContext();
                if (context == null) {
                    return "";
                }
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e);
                return "";
            }
        }
        return versionName == null ? "" : versionName;
    }

    /**
     * @return the version code, or 0 when the look-up fails
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Timber.e(e);
            return 0;
        }
    }
}
