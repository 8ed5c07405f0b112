/*
 * Contract for asking whether a user is currently logged in.
 */
package com.quanetia.android.ct_injections

interface IAccountManager {
    fun isUserLoggedIn():Boolean
}
