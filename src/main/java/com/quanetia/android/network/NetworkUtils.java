package com.quanetia.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.CleartripNetworkUtils;

/**
 * Network type look-ups used for request headers and event logs.
 */
public class NetworkUtils {

    /**
     * @return "WIFI", "2G", "3G", "4G", the raw telephony type code for other types, or "Unknown"
     */
    public static String getNetworkState(Context context) {
        return CleartripNetworkUtils.getNetworkState(context);
    }

    /**
     * @return the subtype of the active network (for mobile data the TelephonyManager network
     * type, e.g. 13 for LTE; 0 for Wi-Fi), or -1 when there is no active network
     */
    public static int getNetworkTypeId(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = conMgr == null ? null : conMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.getSubtype();
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * True on a 2G mobile connection.
     */
    public static boolean isSlowNetwork(Context context) {
        return "2G".equals(getNetworkState(context));
    }

    public static String getUserAgent() {
        return APIUtils.getUserAgent();
    }
}
