/*
 * Contract exposing the user's country, currency and domain preferences as read-only strings.
 */
package com.quanetia.android.ct_injections

interface IUserProfileManager {
    val countryPreference: String
    val currencyPreference: String
    val domain: String
}
