/*
 * Thin entry point that forwards the caller's context, client name, redirect URI and state
 * unchanged to LoginLauncher.startLogin.
 */
package com.flipkart.fk_login_sdk

import android.content.Context
import auth.launcher.LoginLauncher

class FlipkartLoginHelper {
    fun openFlipkartLoginPage(
        context: Context,
        clientName: String,
        redirectUri: String,
        state: String
    ) {
        LoginLauncher.startLogin(
            context,
            clientName,
            redirectUri,
            state
        )
    }
}
