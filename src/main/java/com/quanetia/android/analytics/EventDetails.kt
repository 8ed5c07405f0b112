/*
 * Pairs an event name with the funnel flags that route it.
 */
package com.quanetia.android.analytics

data class EventDetails(val eventName: String, val funnel: PlatformFunnel)
