/*
 * Parses a navigation response as JSON and, when its data object has a non-empty $canonical_url,
 * passes that URL to the listener's navigateTOURL. Any other shape, or text that does not parse,
 * leaves the page unchanged.
 */
package com.quanetia.android.common.fragments

import org.json.JSONObject

internal suspend fun handleNavigationResult(
    result: String?,
    wai: CleartripHomePwa.WebAppInterface,
) {
    try {
        val recoJson = JSONObject(result)
        if (recoJson.has("data")) {
            val dataObj = recoJson.getJSONObject("data")
            if (dataObj.has("\$canonical_url") && dataObj.getString("\$canonical_url")
                    .isNotEmpty()
            ) {
                wai.listener.navigateTOURL(dataObj.getString("\$canonical_url"))
            }
        }
    } catch (e: Exception) {
        // A missing or malformed response leaves the current page as it is
    }
}
