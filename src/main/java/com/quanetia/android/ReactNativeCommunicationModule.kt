/*
 * Bridges React Native JavaScript calls to native Android features: phone number hints, SMS OTP
 * retrieval, an SSO login page, cookie storage and navigation to native screens. The phone number
 * and OTP flows share the single promise field. Each entry method stores its promise first, then
 * starts a Play services flow. That flow's outcome arrives later through the activity result
 * listener or the SMS broadcast receiver, and settles whichever promise is stored at that moment.
 * The receiver is created in init but registered only between onHostResume and onHostPause, so
 * OTPs reach the listener only during that window.
 */
package com.quanetia.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.quanetia.android.activity.common.GenericWebViewActivity
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.utils.CleartripCookieUtils
import com.quanetia.android.core.log.Timber
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.receiver.SmsReceiver
import com.quanetia.android.utils.CleartripUtils
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.flipkart.fk_login_sdk.FlipkartLoginHelper
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class ReactNativeCommunicationModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener, LifecycleEventListener {

    /**
     * Pending promise from the latest openPhoneNoHintDialog or readOTP call. A new call replaces
     * it, so an earlier caller is never settled, and it is not cleared after resolve or reject.
     */
    private var promise: Promise? = null

    // Phone number related
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Created once in initBroadCast and reused for every resume and pause registration.
     */
    private var smsReceiver: SmsReceiver? = null

    private var intentFilter: IntentFilter? = null

    /**
     * Handles both hint picker results: request code 1 comes from the Identity API path and 2 from
     * the legacy Credentials API fallback.
     */
    private val activityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
            // A non-OK result rejects only for the phone number request codes.
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_PHONE_NUMBER_NEW -> {
                        reactContext.currentActivity?.let {
                            // If there is no current activity here, the promise is left pending.
                            val result = Identity.getSignInClient(it).getPhoneNumberFromIntent(intent)
                            onPhoneNumberDetection(result)
                        }
                    }

                    REQUEST_PHONE_NUMBER_OLD -> {
                        val credential: Credential? = intent?.getParcelableExtra(Credential.EXTRA_KEY)
                        // A result without a credential resolves with an empty string rather than
                        // rejecting, because onPhoneNumberDetection rejects only on null.
                        val phoneNumber = credential?.id ?: ""
                        onPhoneNumberDetection(phoneNumber)
                    }

                    else -> {
                        // An OK result with an unknown request code leaves the pending promise untouched.
                    }
                }
            } else if (requestCode == REQUEST_PHONE_NUMBER_NEW || requestCode == REQUEST_PHONE_NUMBER_OLD) {
                promise?.reject("Error", "Failed to detect mobile number")
            }
        }
    }

    /**
     * Runs once per module instance; the receiver built here is registered later by onHostResume.
     */
    init {
        reactContext.addActivityEventListener(activityEventListener)
        reactApplicationContext.addLifecycleEventListener(this)
        initBroadCast()
    }

    private fun initSmsListener() {
        // With no current activity nothing starts and the stored promise stays pending. The
        // retriever task's own result is not observed, so outcomes are reported only through the
        // OTP listener.
        this.currentActivity?.run {
            // Start the SMS retriever; the OTP arrives through the registered broadcast receiver
            SmsRetriever.getClient(this).startSmsRetriever()
        }
    }

    private fun initBroadCast() {
        intentFilter = IntentFilter()
        intentFilter?.apply { addAction(SmsRetriever.SMS_RETRIEVED_ACTION) }
        smsReceiver = SmsReceiver()
        smsReceiver?.apply {
            setOTPListener(object : SmsReceiver.OTPReceiveListener {
                override fun onOTPReceived(otp: String?) {
                    Timber.i("Received OTP -> ", otp)

                    // A null OTP rejects the stored promise, which may belong to a phone number
                    // request if that was the latest call.
                    if (otp != null) {
                        promise?.resolve(otp)
                    } else {
                        promise?.reject("Error", "Failed to detect otp")
                    }

                }
            })
        }
    }

    @ReactMethod
    fun openPhoneNoHintDialog(promise: Promise) {
        // The promise must be stored before the flow starts, since every outcome path reads the
        // field.
        this.promise = promise
        readPhoneNumber()
    }

    @ReactMethod
    fun launchFKSSO(clientName: String, redirectURI: String, state: String) {
        val activity = currentActivity
        // React Native bridge methods do not run on the main thread, so the login page is opened
        // through runOnUiThread. No promise is involved, and nothing is returned to JavaScript
        // here.
        activity?.runOnUiThread {
            val flipkartloginHelper = FlipkartLoginHelper()
            flipkartloginHelper?.openFlipkartLoginPage(activity, clientName, redirectURI, state)
        }
    }

    @ReactMethod
    fun readOTP(promise: Promise) {
        this.promise = promise
        initSmsListener()
    }

    @ReactMethod
    @Throws(MalformedURLException::class)
    fun loadPWAPage(
        cookies: String,
        redirectionURL: String,
        skipLogin: Boolean,
        variant: String,
        showLoginToast: Boolean,
        loginSignupSuccess: Boolean
    ) {

        // Hide the keyboard before leaving the screen
        val imm = currentActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view: View? = currentActivity?.currentFocus
        view?.let { v ->
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }

        if (cookies.isNotEmpty()) {
            // Strips these attribute fragments from the joined cookie string, for example "a=1;
            // Secure, b=2" becomes "a=1; b=2".
            val finalCookies = cookies.replace("Secure, ", "")
                .replace("HttpOnly, ", "")
            val ctCookieJar = CleartripCookieUtils.createCookieFromStringRN(finalCookies)
            // Cookies are stored against the origin URL. If it does not convert to an HTTP URL
            // nothing is saved, and a malformed URL throws MalformedURLException.
            URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()?.let {
                val cookies: List<Cookie> = ctCookieJar.getCookies()
                ctCookieJar.saveFromResponse(it, cookies)
            }
        }

        if (showLoginToast) {
            CleartripUtils.showToastAtBottom(currentActivity, "Logged in successfully!", true)
        }
        // The current activity is finished, yet it is still the one used to start the home
        // activity. The NEW_TASK and CLEAR_TASK flags replace the whole task with the home screen.
        currentActivity?.finish()

        val intent = Intent(this.reactContext, CleartripHomeActivity::class.java).apply {
            putExtra("redirectionURL", redirectionURL)
            putExtra("skipLogin", skipLogin)
            putExtra("variant", variant)
            putExtra("isFromRN", true)
            putExtra("showLoginToast", showLoginToast)
            putExtra("loginSignupSuccess", loginSignupSuccess)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        currentActivity?.startActivity(intent)
    }

    /**
     * Same parsing and storage as loadPWAPage but without navigation; an empty string stores
     * nothing.
     */
    @ReactMethod
    @Throws(MalformedURLException::class)
    fun saveCookies(cookies: String) {
        if (cookies.isNotEmpty()) {
            val finalCookies = cookies.replace("Secure, ", "")
                .replace("HttpOnly, ", "")
            val ctCookieJar = CleartripCookieUtils.createCookieFromStringRN(finalCookies)
            URL(NetworkConstants.ORIGIN_URL).toHttpUrlOrNull()?.let {
                val cookies: List<Cookie> = ctCookieJar.getCookies()
                ctCookieJar.saveFromResponse(it, cookies)
            }
        }
    }

    @ReactMethod
    fun loadExternalPages(url: String, header: String) {
        // An empty header falls back to a fixed title.
        GenericWebViewActivity.launchGeneric(
            currentActivity, url, true, true, true,
            if (header.isEmpty()) "Cleartrip" else header
        )
    }

    /*
    * Phone Number
    * */

    private fun readPhoneNumber() {
        // First tries the Identity phone number hint. A synchronous exception, including a null
        // current activity, falls through to the legacy Credentials API picker. So do a failed
        // task and a failed intent send.
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        try {
            Identity.getSignInClient(currentActivity!!.applicationContext)
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener { result ->
                    try {
                        // If the activity is gone by the time the task succeeds, nothing launches
                        // and the promise stays pending.
                        currentActivity?.startIntentSenderForResult(
                            result.intentSender,
                            REQUEST_PHONE_NUMBER_NEW, null, 0, 0, 0, null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        checkAlternativePhoneNumber()
                    }
                }.addOnFailureListener { e ->
                    checkAlternativePhoneNumber()
                }
        } catch (e: Exception) {
            checkAlternativePhoneNumber()
        }
    }

    /**
     * Builds a client just for this request, reassigning the field on each fallback.
     */
    private fun checkAlternativePhoneNumber() {
        try {
            googleApiClient = GoogleApiClient.Builder(this.reactContext)
                .addApi(Auth.CREDENTIALS_API)
                .build()
            val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
            val intent = Auth.CredentialsApi.getHintPickerIntent(
                googleApiClient, hintRequest
            )
            // A missing activity or a failure to send the intent rejects the promise through
            // onPhoneNumberDetection(null).
            try {
                (currentActivity ?: return onPhoneNumberDetection(null)).startIntentSenderForResult(
                    intent.intentSender,
                    REQUEST_PHONE_NUMBER_OLD, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                onPhoneNumberDetection(null)
            }
        } catch (e: Exception) {
            onPhoneNumberDetection(null)
        }

    }

    private fun onPhoneNumberDetection(phoneNumber: String?) {
        // Resolves only when both a number and a promise exist; with no stored promise the reject
        // branch does nothing.
        if (phoneNumber != null && promise != null)
            promise!!.resolve(phoneNumber)
        else {
            promise?.reject("Error", "Failed to detect mobile number")
        }
    }

    override fun onHostResume() {
        // SEND_PERMISSION limits senders to holders of the Play services permission on both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Register the receiver with RECEIVER_EXPORTED flag on TIRAMISU or higher
            currentActivity?.registerReceiver(
                smsReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            // Register the receiver normally for older versions
            currentActivity?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun onHostPause() {
        // Unregistering expects the receiver to have been registered on this same activity in
        // onHostResume.
        currentActivity?.unregisterReceiver(smsReceiver)
    }

    override fun onHostDestroy() {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    @ReactMethod
    fun onRNLoadComplete() {
        Log.e("TAG", "onRNLoadComplete")
        // Switches to the main thread, then casts the current activity to the home activity. This
        // method therefore expects that activity to be the one in front.
        CoroutineScope(Dispatchers.Main).launch {
            currentActivity?.run {
                (this as CleartripHomeActivity).onRNLoadComplete()
            }
        }
    }


    override fun getName(): String = "ReactNativeCommunicationModule"

    /**
     * Left empty. Results are handled by activityEventListener, which is the listener passed to
     * addActivityEventListener in init.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        /**
         * Request codes passed to startIntentSenderForResult and matched in activityEventListener.
         */
        const val REQUEST_PHONE_NUMBER_NEW = 1
        const val REQUEST_PHONE_NUMBER_OLD = 2

    }
}
