/*
 * A named locality given by its latitude and longitude as doubles.
 */
package com.quanetia.android.ct_injections

data class ILocalityModel(
    val name: String,
    val latitude: Double,
    val longitude: Double
)
