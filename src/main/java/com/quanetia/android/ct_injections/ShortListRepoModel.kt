/*
 * Immutable hotel shortlist entry: name, id, address, image URL and total price are required,
 * while the other fields default to zero or null.
 */
package com.quanetia.android.ct_injections

data class ShortListRepoModel(
    val hotelName: String,
    val id: String,
    val address: String,
    val imgUrl: String,
    val totalPrice: Int,
    val sellingPrice: Int = 0,
    val tax: Int = 0,
    val starRating: Float = 0f,
    val tripAdvisorRating: Float = 0f,
    val tripAdvisorReviewCount: Int = 0,
    val lat: Double? = null,
    val long: Double? = null,
    val area : String? = null
)
