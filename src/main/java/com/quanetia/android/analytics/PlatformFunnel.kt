/*
 * Two boolean flags, both false by default, naming the target platforms for an event.
 */
package com.quanetia.android.analytics

data class PlatformFunnel(val isClevertap: Boolean = false, val isAppsFlyer: Boolean = false)
