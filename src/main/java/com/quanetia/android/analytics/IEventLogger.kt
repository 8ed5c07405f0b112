/*
 * Contract for any sink that takes a finished Event to send.
 */
package com.quanetia.android.analytics

interface IEventLogger {
    fun sendEvent(event: Event)
}
