/*
 * Bridges a React Native JS layer to native Android features: phone number hints, SMS one-time
 * codes, cookie storage, a stored deep link, crash report keys, and navigation to web views,
 * external apps or an SSO login page. Phone number and OTP requests share one stored promise. The
 * React method saves its promise and starts a picker or SMS retrieval, and later the activity
 * result listener or the SMS receiver resolves or rejects whatever promise is stored at that time.
 * The phone lookup tries the Identity hint API first and falls back to the Credentials hint picker
 * when that fails. Navigation requests arrive as JSON and are dispatched by type, and app links
 * are fetched on an IO coroutine with their results handled on the main thread.
 */
package com.quanetia.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.quanetia.android.activity.common.GenericWebViewActivity
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.fragments.CleartripHomePwa
import com.quanetia.android.common.utils.CleartripCookieUtils
import com.quanetia.android.core.log.Timber
import com.quanetia.android.core.utils.CleartripSerializer
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.receiver.SmsReceiver
import com.quanetia.android.utils.CleartripUtils
import com.quanetia.android.utils.HttpGetRequest
import com.quanetia.android.utils.PreferencesManager
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.flipkart.fk_login_sdk.FlipkartLoginHelper
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import java.net.URL

@ReactModule(name = "ReactNativeCommunicationModuleV2")
class ReactNativeCommunicationModuleV2(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener, LifecycleEventListener {

    /**
     * Built in checkAlternativePhoneNumber just before the hint picker intent is requested; as a
     * lateinit field it must not be read before that call has run.
     */
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Pending promise shared by openPhoneNoHintDialog and readOTP. Each new call overwrites it, so
     * only the latest caller can receive a phone number or OTP, and a late result from one flow
     * can settle the other flow's promise.
     */
    private var promise: Promise? = null
    /**
     * Built once in initBroadCast, registered with the receiver in onHostResume and released in
     * onHostPause.
     */
    private var intentFilter: IntentFilter? = null
    private var smsReceiver: SmsReceiver? = null

    /**
     * Registered with the React context in init; the module's own onActivityResult forwards to
     * this same object.
     */
    val activityEventListener: BaseActivityEventListener =
        object : BaseActivityEventListener() {
            override fun onActivityResult(
                activity: Activity?,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                // Only RESULT_OK results are routed by request code. Any other result code rejects
                // the pending promise only when one of the phone number pickers produced it.
                if (resultCode == Activity.RESULT_OK) {
                    when (requestCode) {
                        REQUEST_PHONE_NUMBER_NEW -> {
                            // Without a current activity the result is dropped and the stored
                            // promise stays pending.
                            reactContext.currentActivity?.let { activity ->
                                val phoneNumber = Identity.getSignInClient(activity)
                                    .getPhoneNumberFromIntent(data)
                                onPhoneNumberDetection(phoneNumber)
                            }
                        }

                        REQUEST_PHONE_NUMBER_OLD -> {
                            // A missing credential gives "" here, which resolves the promise with
                            // an empty string instead of rejecting, because onPhoneNumberDetection
                            // rejects only on null.
                            val credential: Credential? = data?.getParcelableExtra(
                                Credential.EXTRA_KEY
                            )
                            val numberDetected = credential?.id ?: ""
                            onPhoneNumberDetection(numberDetected)
                        }

                        else -> {
                            // Request codes other than the two phone ones land here on RESULT_OK.
                            // That includes 186 from the UPI launch, and it leaves the pending
                            // promise untouched.
                        }
                    }
                } else if (requestCode == REQUEST_PHONE_NUMBER_NEW || requestCode == REQUEST_PHONE_NUMBER_OLD) {
                    // Cancelling either picker lands here, so the caller sees a rejection instead
                    // of waiting forever.
                    promise?.reject("Error", "Failed to detect mobile number")
                }
            }
        }

    /**
     * The listeners are attached before the receiver objects are built; the receiver itself is
     * registered only at the first onHostResume.
     */
    init {
        reactContext.addActivityEventListener(activityEventListener)
        reactApplicationContext.addLifecycleEventListener(this)
        initBroadCast()
    }

    override fun getName() = "ReactNativeCommunicationModuleV2"

    /**
     * Starts a Play services SMS Retriever session whose match is broadcast as SMS_RETRIEVED to
     * the receiver from initBroadCast. The returned task is not observed, and with no current
     * activity nothing starts and the OTP promise stays pending.
     */
    private fun initSmsListener() {
        currentActivity?.let { activity ->
            SmsRetriever.getClient(activity).startSmsRetriever()
        }
    }

    private fun initBroadCast() {
        // This action string is the SMS Retriever's SMS_RETRIEVED broadcast action.
        intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        smsReceiver = SmsReceiver()
        smsReceiver?.setOTPListener(object : SmsReceiver.OTPReceiveListener {
            override fun onOTPReceived(otp: String?) {
                Timber.i("Received OTP -> ", otp)
                // A non-null OTP resolves the stored promise and a null one rejects it; with no
                // stored promise both calls do nothing.
                otp?.let { promise?.resolve(it) }
                    ?: promise?.reject("Error", "Failed to detect otp")
            }
        })
    }

    /**
     * Only null counts as failure, so an empty string still resolves.
     */
    private fun onPhoneNumberDetection(phoneNumber: String?) {
        if (phoneNumber != null) {
            promise?.resolve(phoneNumber)
        } else {
            promise?.reject("Error", "Failed to detect mobile number")
        }
    }

    @ReactMethod
    fun openPhoneNoHintDialog(promise: Promise) {
        checkIfFragmentIsActive(promise)
    }

    private fun checkIfFragmentIsActive(promiseData: Promise) {
        Log.e("TAG", "onPWADLRedirection::  checkIfFragmentIsActive")
        // The picker is offered only on the home activity, and only when a fragment tagged
        // "Yagami" exists and the last fragment in the manager is not the PWA fragment. For
        // example, with that tag present and the PWA fragment on top, the call is rejected.
        if (currentActivity != null && currentActivity is CleartripHomeActivity) {
            val findFragmentByTag: Fragment? =
                (currentActivity as CleartripHomeActivity).supportFragmentManager
                    .findFragmentByTag("Yagami")
            val lastFragment =
                (currentActivity as CleartripHomeActivity).supportFragmentManager.fragments.lastOrNull()

            if (findFragmentByTag != null && lastFragment !is CleartripHomePwa) {
                // The promise is stored only on this path, so a rejected call leaves any earlier
                // pending promise untouched.
                promise = promiseData
                readPhoneNumber()
            } else {
                promiseData.reject("Error", "Failed to detect mobile number")
            }
        } else {
            promiseData.reject("ACTIVITY_ERROR", "Current activity is not CleartripHomeActivity")
        }
    }

    @ReactMethod
    fun launchFKSSO(clientName: String, redirectURI: String, state: String) {
        // React methods run off the main thread, so the login page is opened through
        // runOnUiThread; with no current activity nothing happens and no callback is made.
        val activity = currentActivity
        activity?.runOnUiThread {
            val flipkartLogin = FlipkartLoginHelper()
            // The activity captured above is used on the UI thread.
            flipkartLogin.openFlipkartLoginPage(activity, clientName, redirectURI, state)
        }
    }

    @ReactMethod
    fun readOTP(promise: Promise) {
        // Overwrites any pending phone number promise, which then can no longer be settled.
        this.promise = promise
        initSmsListener()
    }

    @ReactMethod
    fun loadPWAPage(
        cookies: String,
        redirectionURL: String,
        skipLogin: Boolean,
        variant: String,
        showLoginToast: Boolean,
        loginSignupSuccess: Boolean
    ) {
        // When isUrlTrigger has handled the URL, nothing below runs: no keyboard hiding, cookie
        // saving, toast or app flow.
        if (isUrlTrigger(redirectionURL)) {
            return
        } else if (currentActivity != null) {
            // Hides the soft keyboard using the window token of the focused view, if any.
            val currentFocus = currentActivity!!.currentFocus
            if (currentFocus != null) {
                (currentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
        if (cookies.isNotEmpty()) {
            // The "Secure, " and "HttpOnly, " tokens are stripped before parsing. For example
            // "a=1; Secure, b=2" becomes "a=1; b=2".
            val cookieJar = CleartripCookieUtils.createCookieFromStringRN(
                cookies.replace("Secure, ", "").replace("HttpOnly, ", "")
            )
            // Cookies are stored against the origin URL; toHttpUrlOrNull returns null for a
            // non-http(s) URL, and then nothing is saved.
            val httpUrl = URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()
            if (httpUrl != null) {
                cookieJar.saveFromResponse(httpUrl, cookieJar.cookies)
            }
        }
        if (showLoginToast) {
            CleartripUtils.showToastAtBottom(
                currentActivity,
                "Logged in successfully!",
                true
            )
        }
        // The app flow is handed to the home activity only; on any other activity the cookies and
        // toast above still take effect.
        if (currentActivity is CleartripHomeActivity) {
            (currentActivity as? CleartripHomeActivity)?.handleAppFlow(
                true,
                redirectionURL,
                skipLogin,
                variant,
                showLoginToast,
                true
            )
        }
    }

    @ReactMethod
    fun saveCookies(cookies: String) {
        // Same cookie handling as loadPWAPage; an empty string is a no-op.
        if (cookies.isNotEmpty()) {
            val cookieJar = CleartripCookieUtils.createCookieFromStringRN(
                cookies.replace("Secure, ", "").replace("HttpOnly, ", "")
            )
            val httpUrl = URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()
            if (httpUrl != null) {
                cookieJar.saveFromResponse(httpUrl, cookieJar.cookies)
            }
        }
    }

    @ReactMethod
    fun saveSessionCookies(cookies: String) {
        if (cookies.isNotEmpty()) {
            // Differs from saveCookies only in building the jar with the session cookie parser.
            val cookieJar = CleartripCookieUtils.createSessionCookieFromStringRN(
                cookies.replace("Secure, ", "").replace("HttpOnly, ", "")
            )
            val httpUrl = URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()
            if (httpUrl != null) {
                cookieJar.saveFromResponse(httpUrl, cookieJar.cookies)
            }
        }
    }

    @ReactMethod
    fun getCookies(promise: Promise) {
        val cookies = CleartripCookieUtils.getStoredCookies()
        // There is no reject path; whatever the cookie utility returns is resolved.
        promise.resolve(cookies)
    }

    @ReactMethod
    fun loadExternalPages(url: String, header: String) {
        // An empty header falls back to the fixed default title.
        GenericWebViewActivity.launchGeneric(
            currentActivity,
            url,
            true,
            true,
            true,
            header.ifEmpty { "Cleartrip" }
        )
    }

    @ReactMethod
    fun getDeepLinkURL(promise: Promise) {
        val sharedPrefs = reactContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val deepLinkURL = sharedPrefs.getString("DeepLinkURL", "") ?: ""
        // The promise gets the stored URL when it contains ".quanetia.com", else "". The key is
        // removed on every call, so a stored deep link is read at most once.
        if (deepLinkURL.contains(".quanetia.com")) {
            promise.resolve(sharedPrefs.getString("DeepLinkURL", ""))
        } else {
            promise.resolve("")
        }
        Log.e("TAG", "DeepLink Data Promise..." + sharedPrefs.getString("DeepLinkURL", ""))
        // apply writes to disk asynchronously, but the in-memory removal is immediate, so a call
        // right after this one already resolves "".
        sharedPrefs.edit().remove("DeepLinkURL").apply()
    }

    @ReactMethod
    fun setFirebaseCrashProperties(params: String) {
        // Every top-level key becomes a Crashlytics custom key with its value stringified. For
        // example {"a":1,"b":{"c":2}} sets a to "1" and b to "{"c":2}". Text that is not a JSON
        // object throws in the constructor, so no key is set and only a log line is written.
        val crashlytics: FirebaseCrashlytics = Firebase.crashlytics
        try {
            val json = JSONObject(params)
            json.keys().forEach {
                crashlytics.setCustomKey(it, json.get(it).toString())
                Log.e("TAG", "Property set::" + it + " :: " + json.get(it))
            }
        } catch (e: Exception) {
            Log.e("TAG", "Not able to parse json.." + e.message)
        }
    }

    @ReactMethod
    fun onNavigationChange(response: String) {
        try {
            // Malformed JSON or any throw in the branches below is caught by the outer handler and
            // only logged; an unknown type does nothing.
            val linkData = CleartripSerializer.getGson().fromJson(
                response,
                CleartripHomePwa.WebAppInterface.NatigationDetails::class.java
            )
            when (linkData.type) {
                "external" -> {
                    // With no app able to view the URL, startActivity throws and the outer catch
                    // logs it.
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(linkData.url))
                    currentActivity?.startActivity(intent)
                }

                "upi" -> {
                    try {
                        val preferencesManager: PreferencesManager =
                            PreferencesManager.instance()
                        val intent = Intent()
                        // The payment status is set to INITIALIZED and the trip id stored before
                        // the UPI app opens, so other code reading these preferences sees the
                        // attempt as started.
                        preferencesManager.setUpiPaymentStatus("INITIALIZED")
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(linkData.url)
                        // Each recognised selectedUpi value pins the intent to one fixed app
                        // package, compared case-insensitively; any other value leaves the package
                        // unset so the system resolves the UPI link itself.
                        if (linkData.selectedUpi.equals("phonepe", ignoreCase = true)) {
                            intent.setPackage("com.phonepe.app")
                        } else if (linkData.selectedUpi.equals("gpay", ignoreCase = true)) {
                            intent.setPackage("com.google.android.apps.nbu.paisa.user")
                        } else if (linkData.selectedUpi.equals("paytm", ignoreCase = true)) {
                            intent.setPackage("net.one97.paytm")
                        } else if (linkData.selectedUpi.equals("flipkart", ignoreCase = true)) {
                            intent.setPackage("com.flipkart.android")
                        } else if (linkData.selectedUpi.equals("cred", ignoreCase = true)) {
                            intent.setPackage("com.dreamplug.androidapp")
                        } else if (linkData.selectedUpi.equals("groww", ignoreCase = true)) {
                            intent.setPackage("com.nextbillion.groww")
                        }
                        preferencesManager.setTripId(linkData.tripId)
                        // Launched for result with request code 186, which the result listener
                        // ignores on RESULT_OK.
                        reactApplicationContext.startActivityForResult(
                            intent,
                            186,
                            null
                        )
                    } catch (e: java.lang.Exception) {
                        Log.e("CleartripHomePwa", "Error in opening.." + e.message)
                        val paymentFailure = JSONObject()
                        paymentFailure.put("status", "failure")
                        paymentFailure.put("error", e.toString())
                    }
                }

                "FkSSO" -> {
                    // Takes the same path as launchFKSSO, with the arguments read from miscData.
                    invokeSSOLogin(
                        linkData.miscData.clientName,
                        linkData.miscData.redirectURI,
                        linkData.miscData.state
                    )

                }

                "inapp" -> {
                    var url: String = linkData.url
                    // Branch links are fetched off the main thread and their $canonical_url is
                    // opened through loadPWAPage. That call passes no cookies, sets skipLogin true
                    // and shows no toast. A missing field is ignored. A failed request or bad JSON
                    // opens the link itself in GenericWebViewActivity.
                    if (url.contains("cleartrip.test-app.link") || url.contains("cleartrip.app.link")) {
                        // Resolve the branch link and open its canonical URL
                        CoroutineScope(Dispatchers.IO).launch {
                            // A null result makes the JSONObject constructor throw, which takes
                            // the fallback below.
                            val result: String? = HttpGetRequest().sendRequest(url)
                            withContext(Dispatchers.Main) {
                                try {
                                    val jsonObj = JSONObject(result)
                                    if (jsonObj.has("data")) {
                                        val dataObj = jsonObj.getJSONObject("data")
                                        if (dataObj.has("\$canonical_url")) {
                                            val canonicalUrl =
                                                dataObj.getString("\$canonical_url")
                                                    ?: ""
                                            if (canonicalUrl.isNotEmpty()) {
                                                loadPWAPage(
                                                    "",
                                                    canonicalUrl,
                                                    true,
                                                    "",
                                                    false,
                                                    false
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.e("CleartripHomePwa", "Error in opening.." + e.message)
                                    GenericWebViewActivity.launchGeneric(
                                        currentActivity,
                                        url,
                                        true,
                                        true,
                                        true,
                                        "Cleartrip"
                                    )
                                }
                            }
                        }
                    } else {
                        url += if (url.contains("?")) {
                            "&isMobileApp=true&deviceType=android&appType=webView&js-version=5"
                        } else {
                            "?isMobileApp=true&deviceType=android&appType=webView&js-version=5"
                        }
                        GenericWebViewActivity.launchGeneric(
                            currentActivity,
                            url,
                            true,
                            true,
                            true,
                            "Cleartrip"
                        )
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Log.d("checklog", e.toString())
        }

    }

    /**
     * Returns true when the URL has been dealt with here, so loadPWAPage stops. Block-listed URLs
     * return true and open nothing, app links return true while they resolve in the background,
     * non-organisation URLs open in an external app, and PWA external URLs without "/ref" open in
     * the generic web view.
     */
    private fun isUrlTrigger(url: String): Boolean {
        var isIntentSchemeBlockListURL = false
        Timber.i("flights home url trigger $url")

        if (FirebaseRemoteConfigUtil.instance().isIntentBlockURL(url)) {
            isIntentSchemeBlockListURL = true
        } else if (url.contains("cleartrip.test-app.link") || url.contains("cleartrip.app.link")) {
            isIntentSchemeBlockListURL = true
            // Any failure in this fetch or parse is swallowed, and a deeplink path other than
            // PlannerApp opens nothing.
            CoroutineScope(Dispatchers.IO).launch {
                val result: String? = HttpGetRequest().sendRequest(url)
                withContext(Dispatchers.Main) {
                    try {
                        val jsonObj = JSONObject(result)
                        if (jsonObj.has("data")) {
                            val dataObj = jsonObj.getJSONObject("data")
                            if (dataObj.has("\$deeplink_path")) {
                                if (dataObj.getString("\$deeplink_path").equals("PlannerApp")) {
                                    // As the web shell does: open the planner with the whole data object.
                                    val intent = Intent(currentActivity, MyReactActivity::class.java)
                                    intent.putExtra("is_gen_ai", true)
                                    intent.putExtra("url", CleartripUtils.getDynamicUrl(PreferencesManager.instance().countryPreference))
                                    intent.putExtra("branch_attributes", dataObj.toString())
                                    // Request code 112 is not one of the phone codes, so the
                                    // result listener ignores this result.
                                    currentActivity?.startActivityForResult(intent, 112)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            val nonOrganisationURL = FirebaseRemoteConfigUtil.instance().isNonOrganisationURL(url)
            if (nonOrganisationURL) {
                val intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                currentActivity?.startActivity(intent1)
            }
            if (!nonOrganisationURL && FirebaseRemoteConfigUtil.instance().isPWAExternalURL(url) && !url.contains("/ref")) {
                //Opens in native custom web view
                GenericWebViewActivity.mActivity = null
                val urlStr = if (url.contains("?")) url + "&isMobileApp=true" else url + "?isMobileApp=true"
                CoroutineScope(Dispatchers.IO).launch {
                    val intent = Intent(
                        currentActivity,
                        GenericWebViewActivity::class.java
                    )
                    intent.putExtra(
                        "webType",
                        "generic"
                    )
                    intent.putExtra(
                        "url",
                        urlStr
                    )
                    intent.putExtra(
                        "showProgressBar",
                        true
                    )
                    intent.putExtra(
                        "showToolbar",
                        true
                    )
                    intent.putExtra(
                        "header",
                        "Cleartrip"
                    )
                    intent.putExtra(
                        "setCookie",
                        true
                    )
                    currentActivity?.startActivity(intent)
                }
                // This branch is reached only for URLs that are not non-organisation, so each URL
                // is opened once.
                return true
            }
            // False only when no branch opened anything, which lets loadPWAPage go on to the
            // normal app flow.
            return nonOrganisationURL
        }
        return isIntentSchemeBlockListURL
    }

    /**
     * Same body as launchFKSSO, reached from the FkSSO navigation type.
     */
    private fun invokeSSOLogin(clientName: String, redirectURI: String, state: String) {
        val activity = currentActivity
        activity?.runOnUiThread {
            val flipkartLogin = FlipkartLoginHelper()
            flipkartLogin.openFlipkartLoginPage(activity, clientName, redirectURI, state)
        }
    }

    /**
     * Any failure to get or launch the hint intent falls back to checkAlternativePhoneNumber. That
     * includes a task failure, a SendIntentException, and the synchronous throw from !! when there
     * is no current activity. On success the picker result returns with REQUEST_PHONE_NUMBER_NEW.
     */
    private fun readPhoneNumber() {
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        try {
            Identity.getSignInClient(currentActivity!!.applicationContext)
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener {
                    try {
                        currentActivity?.startIntentSenderForResult(
                            it.intentSender,
                            REQUEST_PHONE_NUMBER_NEW,
                            null,
                            0,
                            0,
                            0,
                            null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        checkAlternativePhoneNumber()
                    }
                }
                .addOnFailureListener {
                    checkAlternativePhoneNumber()
                }
        } catch (ex: Exception) {
            checkAlternativePhoneNumber()
        }

    }

    /**
     * Uses the Credentials API hint picker limited to phone identifiers, with its result returning
     * under REQUEST_PHONE_NUMBER_OLD. Every failure here, including having no current activity,
     * rejects the stored promise through onPhoneNumberDetection(null).
     */
    private fun checkAlternativePhoneNumber() {
        try {
            reactContext?.let {
                googleApiClient = GoogleApiClient.Builder(it)
                    .addApi(Auth.CREDENTIALS_API)
                    .build()

                val hintRequest = HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build()

                val intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest)
                try {
                    (currentActivity ?: return onPhoneNumberDetection(null)).startIntentSenderForResult(
                        intent.intentSender,
                        REQUEST_PHONE_NUMBER_OLD,
                        null,
                        0,
                        0,
                        0,
                        null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    onPhoneNumberDetection(null)
                }
            }
        } catch (ex: Exception) {
            onPhoneNumberDetection(null)
        }
    }

    /**
     * These codes route picker results in the listener, so they must stay distinct from 186 and
     * 112, which are used for other launches.
     */
    companion object {
        const val REQUEST_PHONE_NUMBER_NEW = 1
        const val REQUEST_PHONE_NUMBER_OLD = 2
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        activityEventListener.onActivityResult(activity, requestCode, resultCode, intent)
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onHostResume() {
        // From API 33 the overload with a flag is used. The receiver is exported so Play services,
        // a separate process, can deliver SMS_RETRIEVED, and the permission argument limits
        // senders to holders of SmsRetriever.SEND_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            currentActivity?.registerReceiver(
                smsReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            currentActivity?.registerReceiver(
                smsReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    override fun onHostPause() {
        // After this, OTP broadcasts are no longer received, so a readOTP promise can only resolve
        // while the host is resumed.
        currentActivity?.unregisterReceiver(smsReceiver)
    }

    override fun onHostDestroy() {
    }
}
