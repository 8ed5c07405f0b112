/*
 * Search input made of optional check-in and check-out dates, the list of rooms and a location.
 */
package com.quanetia.android.ct_injections

import java.util.Date

data class IHotelSearchCriteria(val checkIn: Date?, val checkOut: Date?, val iRoom: List<IHotelRoom>, val location: ILocationModel)
