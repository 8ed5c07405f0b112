/*
 * Gson model of app and device details; @SerializedName maps each property to a hyphenated JSON
 * key, except deviceId, which uses an underscore.
 */
package com.quanetia.android.common.model

import com.google.gson.annotations.SerializedName

data class MobileAppBasicDetails(
  @SerializedName("app-agent")
  val appAgent: String,
  @SerializedName("app-version-name")
  val appVersionName: String,
  @SerializedName("app-platform")
  val appPlatform: String,
  @SerializedName("app-version-code")
  val appVersionCode: String,
  @SerializedName("app-view")
  val appView: String,
  @SerializedName("js-version")
  val jsVersion: String,
  @SerializedName("device_id")
  val deviceId: String,
)
