/*
 * Contract that reads the stored hotel search criteria back from preferences.
 */
package com.quanetia.android.ct_injections

interface IHotelPrefManager {
    fun getHotelSearchCriteriaFromPref(): IHotelSearchCriteria
}
