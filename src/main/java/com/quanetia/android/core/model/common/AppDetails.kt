/*
 * An app's name and description per language, plus a logo string defaulting to empty.
 */
package com.quanetia.android.core.model.common

data class AppDetails(
    val name: LanguageObject? = null,
    val desc: LanguageObject? = null,
    val logo: String = ""
)
