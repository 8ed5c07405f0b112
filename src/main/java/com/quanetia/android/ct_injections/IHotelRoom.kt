/*
 * Occupancy of one room: an adult count plus a list of children, empty by default.
 */
package com.quanetia.android.ct_injections

data class IHotelRoom(val adultCount: Int, val children: List<Int> = listOf())
