/*
 * Immutable hotel summary with an Int id, a name and a price that may be null.
 */
package com.quanetia.android.ct_injections

data class IHotelDetailModel(val id: Int, val name: String, val price: Int?)
