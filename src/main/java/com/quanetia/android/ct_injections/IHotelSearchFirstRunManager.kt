/*
 * Contract holding a mutable flag that records whether the popup has been shown.
 */
package com.quanetia.android.ct_injections

interface IHotelSearchFirstRunManager {
    var isPopupShown: Boolean
}
