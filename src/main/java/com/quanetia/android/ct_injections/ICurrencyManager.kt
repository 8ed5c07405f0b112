/*
 * Contract that turns a numeric price into text carrying a currency symbol.
 */
package com.quanetia.android.ct_injections

interface ICurrencyManager {
    fun addCurrencySymbol(price: Double): String
}
