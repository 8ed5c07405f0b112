/*
 * Contract that groups the services the hotel code needs, reached through
 * InjectionContainer.CONTAINER.
 */
package com.quanetia.android.ct_injections

interface IInjectionContainer {

    val profilerManager: IUserProfileManager
    val hotelSearchIntentManager: IHotelSearchIntentManager
    /**
     * Unlike the other members, the repository comes from a call with city, state and country, not
     * from a property.
     */
    fun getHotelShortListRepo(city:String,state:String,country:String):HotelShortListRepository
    val hotelPrefManager: IHotelPrefManager
    val accountManager: IAccountManager
    val currencyManager: ICurrencyManager
    val hotelAutoCompleteConstraint: IHotelAutoCompleteManager
    val merchandisingHotelManager: IMerchandisingHotelManager
    val hotelSearchFirstRunManager: IHotelSearchFirstRunManager
}
