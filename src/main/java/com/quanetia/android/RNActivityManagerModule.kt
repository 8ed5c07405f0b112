/*
 * Exposes two methods to React Native script that open native screens from the current activity.
 * launchRNActivity maps a short name to one of three activities. loadPWAPage first hides the
 * keyboard, stores any cookies passed in and refreshes user details, then replaces the current
 * activity with the home activity and passes the navigation options as intent extras. Both rely on
 * a current activity being present; when there is none, the start calls do nothing.
 */
package com.quanetia.android

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.utils.CleartripCookieUtils
import com.quanetia.android.common.utils.CleartripSigninUtils
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.network.cookie.CTCookieJar
import com.quanetia.android.utils.CleartripUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.MalformedURLException
import java.net.URL

class RNActivityManagerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private val reactContext: ReactApplicationContext

    /**
     * React Native finds the module from script under this name.
     */
    override fun getName(): String = "RNActivityManagerModule"

    init {
        this.reactContext = reactContext
    }

    @ReactMethod
    fun launchRNActivity(activityName: String) {
        // All three intents are built on each call even though at most one is started; a name that
        // matches no branch starts nothing.
        val intent = Intent(reactContext, MyReactActivity::class.java)
        val intent2 = Intent(reactContext, YagamiActivity::class.java)
        val intent3 = Intent(reactContext, CleartripHomeActivity::class.java)

        when (activityName) {
            "one" -> {
                getCurrentActivity()?.startActivity(intent)
            }
            "two" -> {
                getCurrentActivity()?.startActivity(intent2)
            }
            "pwa" -> {
                intent3.putExtra("redirectionURL", "");
                intent3.putExtra("skipLogin", true);
                intent3.putExtra("isFromRN", true);
                intent3.putExtra("showLoginToast", false);
                getCurrentActivity()?.startActivity(intent3)
            }
            else -> {}
        }
    }

    @ReactMethod
    @Throws(MalformedURLException::class)
    fun loadPWAPage(cookies: String, redirectionURL: String, skipLogin: Boolean, variant: String, showLoginToast: Boolean, loginSignupSuccess:Boolean) {
        val pvtcurrentFocus = currentActivity?.currentFocus
        if (pvtcurrentFocus != null) {
            (currentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(pvtcurrentFocus.windowToken, 0);
        }
        if (cookies.isNotEmpty()) {
            // Strips the "Secure, " and "HttpOnly, " fragments from the cookie string before
            // parsing, then saves the parsed cookies for the origin URL; user details are fetched
            // only when cookies were passed.
            val nCookie: CTCookieJar = CleartripCookieUtils.createCookieFromStringRN(cookies.replace("Secure, ", "").replace("HttpOnly, ", ""))
            val url = URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()
            if (url != null) {
                nCookie.saveFromResponse(url, nCookie.cookies)
            }
            CleartripSigninUtils.fetchUserDetails(currentActivity?.baseContext)
        }
        if(showLoginToast) {
            CleartripUtils.showToastAtBottom(
                currentActivity,
                "Logged in successfully!",
                true
            )
        }
        // The current activity is finished before the home activity is started, and the same
        // reference still launches it and sets a fade-in and fade-out transition.
        currentActivity?.finish()
        val intent = Intent(reactContext, CleartripHomeActivity::class.java)
        intent.putExtra("redirectionURL", redirectionURL);
        intent.putExtra("skipLogin", skipLogin);
        intent.putExtra("variant", variant);
        intent.putExtra("isFromRN", true);
        intent.putExtra("showLoginToast", showLoginToast);
        intent.putExtra("loginSignupSuccess", loginSignupSuccess);

         currentActivity?.startActivity(intent)
        currentActivity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

    }
}
