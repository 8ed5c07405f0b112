/*
 * Collects string-keyed parameters for one named event; a repeated key overwrites its earlier
 * value, and a null attribute map adds nothing.
 */
package com.quanetia.android.analytics

class Event(val eventDetails: EventDetails) {
    val params = mutableMapOf<String, Any>()

    fun getEventName() = eventDetails.eventName

    fun addValue(key: String, value: Any) {
        params[key] = value
    }

    fun addAttributeFromMap(attribute: Map<String, Any>?) {
        attribute?.let {
            params.putAll(it)
        }
    }
}
