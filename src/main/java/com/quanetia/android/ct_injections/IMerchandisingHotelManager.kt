/*
 * Contract that gates merchandising hotels by user country and exposes an Int cache time.
 */
package com.quanetia.android.ct_injections

interface IMerchandisingHotelManager {
    val cacheTime: Int
    fun isEnabled(userCountry: String): Boolean
}
