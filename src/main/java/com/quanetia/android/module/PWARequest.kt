/*
 * Gson target for the bridge JSON: a command type plus its params.
 */
package com.quanetia.android.module

data class PWARequest(val type: PWATypes? = null, val params: Params? = null)
