/*
 * Texts, link and app details for an interstitial screen. Every field defaults to null, so any
 * part can be absent.
 */
package com.quanetia.android.core.model.common

data class InterstitialInfo(
    val title: LanguageObject? = null,
    val message: LanguageObject? = null,
    val desc: LanguageObject? = null,
    val buttonText: LanguageObject? = null,
    val switchCountryText: LanguageObject? = null,
    val link: LinkDetails? = null,
    val appDetails: AppDetails? = null
)
