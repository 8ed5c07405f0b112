/*
 * Contract exposing hotel autocomplete constraints as one read-only string.
 */
package com.quanetia.android.ct_injections

interface IHotelAutoCompleteManager {
    val hotelAutoCompleteConstraints: String
}
