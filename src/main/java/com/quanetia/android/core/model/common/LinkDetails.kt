/*
 * One link string per platform, both empty by default; android is mutable and iOS is not.
 */
package com.quanetia.android.core.model.common

data class LinkDetails(
    val iOS: String = "",
    var android: String = ""
)
