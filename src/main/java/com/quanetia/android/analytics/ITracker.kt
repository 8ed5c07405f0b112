/*
 * Filters and converts events: trackEvent calls transformEvent and then postEvent only when
 * isInterestedEvent returns true; otherwise it does nothing.
 */
package com.quanetia.android.analytics

abstract class ITracker<T> {
    fun trackEvent(event: Event) = when (isInterestedEvent(event)) {
        true -> {
            val tmp = transformEvent(event)
            postEvent(tmp)
        }
        else -> Unit
    }

    abstract fun isInterestedEvent(event: Event): Boolean

    abstract fun transformEvent(event: Event): T

    abstract fun postEvent(transformedEvent: T)
}
