package com.quanetia.android.analytics

import android.content.Context

/**
 * Holds the application context for the analytics code. Set once from Application.onCreate.
 */
object AnalyticsApplication {

    var context: Context? = null
}
