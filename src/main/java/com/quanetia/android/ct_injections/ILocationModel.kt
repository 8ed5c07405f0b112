/*
 * Location for a search; state and locality may be null, and stateCountry is marked deprecated.
 */
package com.quanetia.android.ct_injections

data class ILocationModel(
    val city: String,
    val state: String?,
    val country: String,
    @Deprecated("Used Till the Time Saved Filters DB Migration is Completed")
    val stateCountry: String,
    val locality: ILocalityModel?
)
