/*
 * Sign-in request body for Gson, with each field written under its SerializedName key. The caller
 * supplies only the username and password, and every other flag is fixed. The password is escaped
 * for JSON when the object is constructed.
 */
package com.quanetia.android.common.utils

import com.quanetia.android.utils.CleartripUtils
import com.google.gson.annotations.SerializedName

data class SiginRequestModel(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    var password: String

) {
    /**
     * This stays null unless set, and Gson's default configuration leaves null fields out of the
     * JSON.
     */
    @SerializedName("requestOtp")
    var requestOtp: String? = null

    @SerializedName("responseType")
    val responseType: String = "json"

    @SerializedName("travellers")
    val travellers: Boolean = true

    @SerializedName("card_details")
    val card_details: Boolean = true

    @SerializedName("MobileApp")
    val MobileApp: Boolean = true

    @SerializedName("recently_booked_travellers")
    val recently_booked_travellers: Boolean = true

    /**
     * The property is overwritten here, so the escaped text is what Gson serializes.
     */
    init {
        password = CleartripUtils.escapeCharForJson(password)
    }


}
