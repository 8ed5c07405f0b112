/*
 * Holds a deep link's url, numeric type, title and description.
 */
package com.quanetia.android.common.fragments

data class DeepLinkData(
  var url: String,
  var type: Int,
  var title: String,
  val desc: String
)
