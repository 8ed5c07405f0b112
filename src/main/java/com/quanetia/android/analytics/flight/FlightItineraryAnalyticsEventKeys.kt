/*
 * Binds the four flight event names to EventDetails, each setting only the isClevertap flag.
 */
package com.quanetia.android.analytics.flight

import com.quanetia.android.analytics.EventDetails
import com.quanetia.android.analytics.PlatformFunnel

enum class FlightItineraryAnalyticsEventKeys(val event: EventDetails) {
    FLIGHT_PAGE_LOAD(EventDetails(AIR_PAGE_LOAD, PlatformFunnel(isClevertap = true))),
    UI_ACTION(EventDetails(AIR_UI_ACTION, PlatformFunnel(isClevertap = true))),
    AIRBOOK(EventDetails(AIR_BOOK, PlatformFunnel(isClevertap = true))),
    /**
     * Fully qualified because the entry name AIR_FAILURE shadows the package constant here.
     */
    AIR_FAILURE(EventDetails(com.quanetia.android.analytics.flight.AIR_FAILURE, PlatformFunnel(isClevertap = true))),
}
