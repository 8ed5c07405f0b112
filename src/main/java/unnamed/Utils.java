/*
 * Provides thin static wrappers. The install-referrer reads and writes go through PrefsManager's
 * singleton, and the permission check asks the context whether the calling process or this app
 * holds the permission.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Small helpers of the push library: debug flag, install referrer storage and permission checks.
 */
public class Utils {

    public static boolean isDebug() {
        return LogConfig.isDebug();
    }

    public static String getInstallReferrer(Context context) {
        return PrefsManager.getInstance().getInstallReferrer(context);
    }

    public static void setInstallReferrer(Context context, String referrer) {
        // An empty or null referrer is ignored, so it never erases a stored value; only
        // clearInstallReferrer removes one.
        if (!TextUtils.isEmpty(referrer)) {
            PrefsManager.getInstance().setInstallReferrer(context, referrer);
        }
    }

    public static void clearInstallReferrer(Context context) {
        PrefsManager.getInstance().setInstallReferrer(context, null);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
