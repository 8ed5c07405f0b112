/*
 * Fetches the URL with HttpGetRequest on the caller's coroutine context, then switches to the main
 * dispatcher to pass the response text to handleNavigationResult.
 */
package com.quanetia.android.common.fragments

import com.quanetia.android.utils.HttpGetRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadNavigationUrl(
    url: String,
    wai: CleartripHomePwa.WebAppInterface,
) {
    val result = HttpGetRequest().sendRequest(url)
    withContext(Dispatchers.Main) {
        handleNavigationResult(result, wai)
    }
}
