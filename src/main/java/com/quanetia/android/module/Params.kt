package com.quanetia.android.module

import com.quanetia.android.common.fragments.CleartripHomePwa

/**
 * The params of a PWARequest; each request type reads only the ones it needs, so all may be
 * absent.
 */
data class Params(
    val url: String? = null,
    val shareData: CleartripHomePwa.WebAppInterface.ShareDetails? = null,
    val screenName: String? = null,
    val data: String? = null
)
