/*
 * Holds one analytics event for Gson, which writes each field under its snake_case key; platform
 * defaults to "android", and domain has no default, so it must be given.
 */
package com.quanetia.analytics

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves out null fields by default, so unset optional values do not appear in the JSON.
 */
data class AnalyticsModel(
    @SerializedName("event_name")
    var eventName: String,
    @SerializedName("channel_type")
    var channelType: String,
    @SerializedName("event_type")
    var eventType: String,
    @SerializedName("action_name")
    var actionName: String,
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("utm_source")
    val utmSource: String? = null,
    @SerializedName("is_loggedIn")
    var isLoggedIn: String? = null,
    @SerializedName("vertical")
    var vertical: String? = null,
    @SerializedName("platform")
    val platform: String = "android",
    @SerializedName("page_name")
    var pageName: String? = null,
    @SerializedName("domain")
    val domain: String,
    @SerializedName("login_type")
    var loginType: String? = null,
)
