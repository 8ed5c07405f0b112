/*
 * Implements CleartripHomePwa.WebPageDataCommunication by turning each callback into work on the
 * pwa fragment, its WebView and its host activity. Many callbacks read pwa.activity and post their
 * work to that activity's UI thread only when it is non-null; when there is no activity, the call
 * is dropped without notice. State is shared through pwa: onWebcheckIn, currentPageName,
 * locationRequestParams and webView are read or written here. The cookie callbacks move login
 * state between the WebView's CookieManager and the app's cookie utilities, and the Branch
 * callback forwards page event JSON to analytics.
 */
package com.quanetia.android.common.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.quanetia.android.R
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.utils.CleartripCookieUtils
import com.quanetia.android.common.utils.CleartripSigninUtils
import com.quanetia.android.core.log.Timber
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.quanetia.android.fragments.RateTheApp
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.utils.CleartripDeviceUtils
import com.quanetia.android.utils.CleartripUtils
import com.quanetia.android.utils.PreferencesManager
import com.quanetia.android.utils.RateTheAppUtils
import com.clevertap.android.sdk.Utils
import io.branch.referral.util.BranchEvent
import java.net.MalformedURLException
import java.net.URL
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

/**
 * hostActivity is used only in setAuthCookie; every other callback reaches the activity through
 * pwa.
 */
internal class PwaCommunicationListener(
    private val pwa: CleartripHomePwa,
    private val hostActivity: FragmentActivity,
) : CleartripHomePwa.WebPageDataCommunication {
    override fun triggerAppRelaunch() {
        // Runs on the UI thread through the CleverTap Utils helper. Unlike most callbacks here, it
        // does not check pwa.activity first, so it depends on requireActivity finding an attached
        // activity.
        Utils.runOnUiThread(Runnable {
            val launch_intent =
                Intent(pwa.activity, CleartripHomeActivity::class.java)
            // The flags ask Android to clear activities above an existing CleartripHomeActivity
            // and to allow the start as a new task. The current activity is finished afterwards.
            launch_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            launch_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            pwa.startActivity(launch_intent)
            // overridePendingTransition has to follow startActivity directly for the fade to apply
            // to this launch.
            pwa.requireActivity().overridePendingTransition(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
            )
            pwa.requireActivity().finish()
        })
    }

    /**
     * Copies the WebView's cookies for ORIGIN_URL into the app's cookie jar, then fetches user
     * details for hostActivity.
     */
    @Throws(MalformedURLException::class)
    override fun setAuthCookie() {
        val cookieFromWebView = CookieManager.getInstance().getCookie(NetworkConstants.ORIGIN_URL)
        // URL() throws MalformedURLException for an unparsable ORIGIN_URL, as the @Throws
        // declares. If OkHttp still cannot parse it, toHttpUrlOrNull gives null, so the save is
        // skipped but user details are fetched anyway.
        val url = URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()
        val cookieJar = CleartripCookieUtils.createCookieFromStringWebView(cookieFromWebView)
        if (url != null) {
            cookieJar.saveFromResponse(url, cookieJar.getCookies())
        }
        CleartripSigninUtils.fetchUserDetails(hostActivity)
    }

    /**
     * A failure while clearing the cookie or the profile info goes to handleException, so
     * pwa.setCookiee still runs afterwards.
     */
    override fun removeAuthCookie() {
        val mapTelemetry = HashMap<String, String>()
        mapTelemetry["platform"] = "Android"
        mapTelemetry["action"] = "removeAuthCookie"
        try {
            CleartripCookieUtils.clearUserCookie(true)
            CleartripUtils.clearUserInfoFromProfileMgr()
        } catch (e: Exception) {
            CleartripUtils.handleException(e)
        }
        pwa.setCookiee()
    }

    /**
     * onWebcheckIn is cleared on every page start and set only for WEB_CHECKIN, so it reflects
     * just the latest page. OTP_SCREEN also starts the SMS listener.
     */
    override fun onPageStart(pageName: String) {
        pwa.onWebcheckIn = false
        if ("WEB_CHECKIN" == pageName) {
            pwa.onWebcheckIn = true
        } else if ("OTP_SCREEN" == pageName) {
            pwa.initSmsListener()
        }
        pwa.currentPageName = pageName
        if (pwa.currentPageName.equals("HOTELS_HOME")) {
        }
    }

    /**
     * Steps the WebView back through its history while canGoBack reports true, all within one
     * UI-thread runnable.
     */
    override fun onFlightHome() {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    while (pwa.webView != null && pwa.webView!!.canGoBack()) {
                        pwa.webView?.goBack()
                    }
                },
            )
        }
    }

    /**
     * Unlike the flight and bus callbacks, this does not rewind history. It loads the hotels page
     * under ORIGIN_URL with fixed app query parameters.
     */
    override fun onHotelHome() {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    if (pwa.webView != null) {
                        pwa.webView!!.loadUrl("${NetworkConstants.ORIGIN_URL}/hotels?isMobileApp=true&deviceType=android&appType=webView&js-version=5")
                    }
                },
            )
        }
    }

    /**
     * Same history rewind as onFlightHome.
     */
    override fun onBusHome() {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    while (pwa.webView != null && pwa.webView!!.canGoBack()) {
                        pwa.webView?.goBack()
                    }
                },
            )
        }
    }

    override fun getUpiApps(): ArrayList<String> {
        return pwa.getUpiAppsArray()
    }

    override fun requestMobileNumber() {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    pwa.readPhoneNumberNew()
                },
            )
        }
    }

    override fun handlePayment(response: String) {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    pwa.handlePaymentUI(response)
                },
            )
        }
    }

    /**
     * Parses the payload on the UI thread and passes it to hyperServices.process only when
     * hyperServices exists and reports itself initialised; otherwise the payload is dropped. Parse
     * errors are logged at info level and swallowed.
     */
    override fun processPayment(response: String?) {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    try {
                        val initProcessPayload = JSONObject(response)
                        val isInitialised: Boolean = pwa.hyperServices != null && pwa.hyperServices!!.isInitialised()
                        if (isInitialised) {
                            pwa.hyperServices?.process(initProcessPayload)
                        }
                    } catch (e: Exception) {
                        Timber.i(e.localizedMessage)
                    }
                },
            )
        }
    }

    /**
     * Passes the WebView's current URL to openPlanner, or an empty string when there is no WebView
     * or it has no URL.
     */
    override fun openGenAI() {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    val timeFetchStartPrices = pwa.webView?.url
                    pwa.openPlanner(timeFetchStartPrices.orEmpty(), null)
                },
            )
        }
    }

    /**
     * Passes the login user name only when the user is flagged as logged in; otherwise RateTheApp
     * gets null. Within this class it is called only from UI-thread runnables in onRateUs.
     */
    fun displayRateDialog(screenName: String) {
        var userName: String? = null
        if (PreferencesManager.instance().getUserLoggedStatus()) {
            userName = PreferencesManager.instance().getUserNameLogin()
        }
        val rateTheAppDialog = RateTheApp(pwa.activity, RateTheAppUtils.Caller.User, userName)
        rateTheAppDialog.setSourceName(screenName)
        rateTheAppDialog.showRatingPrompt()
    }

    /**
     * An empty screenName shows the dialog at once as accounts_home, with no interval check and no
     * start-date reset. Any other name shows it only when the day count from rate_app_start_date
     * reaches the remote-config interval. For example, a count of 30 against an interval of 30
     * shows it, while 29 does not. Showing it also resets the start date.
     */
    override fun onRateUs(screenName: String) {
        val daysFromStart: Int
        if (screenName.length == 0) {
            val activity: Activity? = pwa.activity
            if (activity != null) {
                activity.runOnUiThread(
                    Runnable {
                        val screenName = "accounts_home"
                        displayRateDialog(screenName)
                    },
                )
            }
        } else {
            daysFromStart =
                RateTheAppUtils.getRateAppDaysCount(
                    pwa.activity as Context?,
                    "rate_app_start_date",
                )
            if (daysFromStart >= FirebaseRemoteConfigUtil.instance().getRateDialogInterval()) {
                val activity: Activity? = pwa.activity
                if (activity != null) {
                    activity.runOnUiThread(
                        Runnable {
                            displayRateDialog(screenName)
                            RateTheAppUtils.setRateAppStartDate(pwa.activity as Context?)
                        },
                    )
                }
            }
        }
    }

    override fun handleFkSSOclick(
        clientName: String,
        redirectURI: String,
        state: String,
    ) {
        pwa.invokeSSOLogin(clientName, redirectURI, state)
    }

    /**
     * The response is stored on pwa before the search is posted, so it is already set when
     * performNearByHotelsSearch runs on the UI thread.
     */
    override fun onLocationDetails(response: String?) {
        pwa.locationRequestParams = response
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    pwa.performNearByHotelsSearch()
                },
            )
        }
    }

    override fun onPaymentError(response: String?) {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    if (pwa.webView != null) {
                        // JSONObject.quote turns the response into a quoted, escaped string
                        // literal, so its content cannot break out of the script. The script's own
                        // try/catch logs to the console if invokePaymentTimer is missing or
                        // throws.
                        val jsOnBackPaymentErrorTimer =
                            "try{window.invokePaymentTimer(${JSONObject.quote(response)});}catch(e){console.log(e);}"
                        pwa.webView!!.evaluateJavascript(jsOnBackPaymentErrorTimer, null)
                    }
                },
            )
        }
    }

    /**
     * handleNavigationResult sends canonical URLs through a navigateTOURL call. The progress bar
     * is shown before the null check, so it becomes visible even when there is no WebView, and
     * requireView needs the fragment's view to exist.
     */
    override fun navigateTOURL(url: String) {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable {
                    pwa.requireView().findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility = View.VISIBLE
                    if (pwa.webView != null) {
                        val redirectionUrlWithQuery = pwa.addQueryParam(url)
                        pwa.webView!!.loadUrl(redirectionUrlWithQuery)
                    }
                },
            )
        }
    }

    // Logs the page's event to Branch, with the onboarding variant and custom events attached
    override fun onEventDetailsForBranch(params: String?) {
        try {
            val eventData = JSONObject(params)
            // Properties are added in this order: the onboarding variant when non-empty, then
            // every key of the page's JSON (including key itself), then each entry of
            // pwa.customEvents.
            val jsonObjectKeys: MutableIterator<*> = eventData.keys()
            val event = BranchEvent(eventData.getString("key"))
            if (CleartripHomeActivity.onBoardingVariant != null &&
                CleartripHomeActivity.onBoardingVariant.length > 0
            ) {
                event.addCustomDataProperty(
                    "variant",
                    CleartripHomeActivity.onBoardingVariant,
                )
            }
            while (jsonObjectKeys.hasNext()) {
                val key = jsonObjectKeys.next() as String
                event.addCustomDataProperty(key, eventData.getString(key))
            }
            if (pwa.customEvents.size > 0) {
                for (entry in pwa.customEvents.entries) {
                    event.addCustomDataProperty(
                        entry.key as String,
                        entry.value.toString(),
                    )
                }
            }
            event.logEvent(pwa.activity as Context?)
            // Only flights_srp events whose jt is not MC are saved as the recent event. If jt is
            // absent, getString throws and the catch swallows it, after the Branch event has
            // already been logged.
            if ("flights_srp" == eventData.getString("key") && "MC" != eventData.getString("jt")) {
                CleartripDeviceUtils.saveRecentEvent(
                    pwa.activity as Context?,
                    params,
                )
            }
        } catch (e: Exception) {
            // Malformed event data is not logged
        }
    }

    override fun openYagami(url: String) {
        val activity: Activity? = pwa.activity
        if (activity != null) {
            activity.runOnUiThread(
                Runnable { pwa.openYagamiScreen(url) },
            )
        }
    }
}
