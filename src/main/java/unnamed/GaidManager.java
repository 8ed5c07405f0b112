package unnamed;

import android.content.Context;

/**
 * Advertising id and location status of the device.
 */
public class GaidManager {

    public static AdInfo.Result getAdvertisingInfo(Context context) {
        return AdInfo.getAdvertisingInfo(context);
    }

    /** 1 when location is available to the library, else 0. */
    public static void setLocationStatus(Context context, int status) {
        PrefsManager.getInstance().setLocationStatus(context, status);
    }
}
