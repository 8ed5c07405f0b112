/*
 * Holds one string under ar and one under en, each empty by default.
 */
package com.quanetia.android.core.model.common

data class LanguageObject(
    val ar: String = "",
    val en: String = ""
)
