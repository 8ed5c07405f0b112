/*
 * Maps each web-page request type to its default URL under NetworkConstants.ORIGIN_URL.
 */
package com.quanetia.android.module

import com.quanetia.android.network.constants.NetworkConstants

object CTNativeUtils {
    /**
     * According to type [PWATypes] it will return default url [NetworkConstants]
     */
    fun getDefaultWebUrl(type: PWATypes): String? {
        return when (type) {
            PWATypes.HOTELS_HOME -> {
                NetworkConstants.ORIGIN_URL + "/hotels"
            }
            PWATypes.FLIGHTS_HOME -> {
                NetworkConstants.ORIGIN_URL + "/flights"
            }
            PWATypes.BUS_HOME -> {
                NetworkConstants.ORIGIN_URL + "/bus"
            }
            PWATypes.HOTEL_SRP -> {
                NetworkConstants.ORIGIN_URL + "/hotels/results"
            }
            else -> {
                null
            }
        }
    }
}
