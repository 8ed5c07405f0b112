/*
 * Inspects device connectivity through the platform ConnectivityManager, WifiManager and
 * TelephonyManager. It reports whether Wi-Fi or mobile data is connected, gives a coarse label for
 * the current network, and checks whether the connected Wi-Fi name is in a fixed set. Each public
 * method catches exceptions, logs them and returns a fallback. getCurrentSsid and isQaNetwork use
 * the context held by CleartripCoreApplication, while the other two take the caller's context.
 */
package com.quanetia.android.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.log.Timber;

import java.util.HashSet;

public class CleartripNetworkUtils {
    /**
     * Five exact Wi-Fi names checked by isQaNetwork; matching is case-sensitive and done after
     * quotes are stripped from the SSID.
     */
    private static final HashSet<String> qaWifiNames;

    static {
        qaWifiNames = new HashSet<String>();
        qaWifiNames.add("CT_BLR_QA1");
        qaWifiNames.add("CT_BLR_QA2");
        qaWifiNames.add("CT_BLR_QA2_New");
        qaWifiNames.add("CT_BLR_Air");
        qaWifiNames.add("CT_BLR_Hotel");
    }

    /**
     * Wi-Fi is checked first and wins; mobile data is consulted only when Wi-Fi is absent or not
     * connected. A null context, or any exception from the system services, yields false.
     */
    public static boolean CheckInternetConnection(Context con) {
        try {
            if (con != null) {
                ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean wifiAvailable = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
                if (wifiAvailable) {
                    return true;
                } else {
                    NetworkInfo mobileNetworkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    boolean mobileDataAvailable = mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
                    return mobileDataAvailable;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }


    }

    /**
     * Get current connected WIFI name, when device connected to WIFI
     *
     * @return WIFI name, else null
     */
    private static String getCurrentSsid() {
        // Stays null unless every step succeeds: context present, ConnectivityManager present,
        // Wi-Fi connected, and WifiManager and connection info available.
        String ssid = null;
        try {

            Context instance = CleartripCoreApplication.getContext();

            if (instance != null) {
                ConnectivityManager connManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (networkInfo != null && networkInfo.isConnected()) {

                        // The service is requested from the application context, so it is not tied
                        // to a shorter-lived context.
                        WifiManager wifiManager = (WifiManager) instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                            if (connectionInfo != null) {
                                // The platform returns the name wrapped in double quotes when it
                                // decodes as UTF-8, which is why isQaNetwork strips them.
                                ssid = connectionInfo.getSSID();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return ssid;
    }

    /**
     * The boxed result is never null here: true only for a listed name, false for a null or empty
     * SSID, no match or an exception.
     */
    public static Boolean isQaNetwork() {
        String ssid = getCurrentSsid();
        try {

            if (!TextUtils.isEmpty(ssid)) {
                // For example, a quoted CT_BLR_Air becomes CT_BLR_Air and matches, while
                // ct_blr_air would not.
                ssid = ssid.replace("\"", "");
                if (qaWifiNames.contains(ssid)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Returns WIFI when Wi-Fi is connected or still connecting, otherwise a generation label from
     * the telephony network type. Unknown remains when the TelephonyManager is null or an
     * exception is thrown before a label is set.
     */
    public static String getNetworkState(Context context) {
        String networkState = "Unknown";
        try {

            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Connecting counts here, unlike CheckInternetConnection, which requires a connected
            // network.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting()) {
                networkState = "WIFI";
            } else {
                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager != null)
                    switch (mTelephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            networkState = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkState = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            networkState = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkState = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            networkState = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkState = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkState = "2G";
                            break;
                        default:
                            // Unlisted types come back as their numeric code, e.g.
                            // NETWORK_TYPE_UNKNOWN gives 0 and NETWORK_TYPE_NR gives 20.
                            networkState = String.valueOf(mTelephonyManager.getNetworkType());
                            break;
                    }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return networkState;
    }

}
