/*
 * Hosts the web app in a WebView and bridges it to native features. onCreateView seeds WebView
 * cookies from the persistent cookie jars, exposes three script interfaces, installs a
 * WebViewClient that routes navigations, serves images through Glide and writes timing values into
 * sessionStorage, then loads the start URL and initiates HyperServices. Page calls on
 * window.MobileApp pass through WebAppInterface to a WebPageDataCommunication listener built over
 * this fragment. Native results such as OTPs, phone numbers, location and payment status return
 * through evaluateJavascript calls on window functions. Links in the host activity's intent become
 * page loads through deepLinkUrl, and a given link through loadDeeplinkURL.
 */
package com.quanetia.android.common.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quanetia.analytics.RavenCTWebInterface
import com.quanetia.android.MyReactActivity
import com.quanetia.android.R
import com.quanetia.android.activity.common.CleartripApplication
import com.quanetia.android.activity.common.GenericWebViewActivity
import com.quanetia.android.activity.common.NewBaseActivity
import com.quanetia.android.banner.InterstitialBannerActivity
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.utils.CleartripCookieUtils
import com.quanetia.android.common.utils.Payload
import com.quanetia.android.core.log.Timber
import com.quanetia.android.core.utils.CleartripSerializer
import com.quanetia.android.core.utils.date.DateUtils
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.quanetia.android.listeners.UpiPaymentListener
import com.quanetia.android.network.compactability.PersistentCookieUtils
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.network.constants.NetworkConstants.ORIGIN_URL
import com.quanetia.android.network.cookie.CTCookieJar
import com.quanetia.android.network.retrofit.RetrofitProvider
import com.quanetia.android.network.retrofit.ThirdPartyServices
import com.quanetia.android.receiver.SmsReceiver
import com.quanetia.android.utils.CleartripDeviceUtils
import com.quanetia.android.utils.CleartripUtils
import com.quanetia.android.utils.DeepLinkUtils
import com.quanetia.android.utils.DeviceUuidFactory
import com.quanetia.android.utils.LocationInterface
import com.quanetia.android.utils.LocationUtils
import com.quanetia.android.utils.PreferencesManager
import com.quanetia.android.utils.ShareUtils
import com.quanetia.android.utils.UserProfileManager
import com.clevertap.android.sdk.CTWebInterface
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.Logger
import com.clevertap.android.sdk.Utils
import com.flipkart.fk_login_sdk.FlipkartLoginHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import `in`.juspay.hypersdk.data.JuspayResponseHandler
import `in`.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter
import `in`.juspay.services.HyperServices
import `in`.braneren.book.trainmanbookingsdk.APP_TYPE
import `in`.braneren.book.trainmanbookingsdk.BranerenBookingSDK

import io.branch.referral.Branch

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.Locale
import java.util.Timer

import kotlin.concurrent.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements LocationInterface so that LocationUtils, started from performNearByHotelsSearch, can
 * report coordinates to onLocationChange, which hands them on to page script.
 */
class CleartripHomePwa : HomeTabsBaseFragment(), LocationInterface {

    /**
     * Assigned in onCreateView and set back to null by destroyWebView. Most later uses go through
     * ?., so those calls do nothing once destroyWebView has run.
     */
    var webView: WebView? = null
    lateinit var intent: Intent
    /**
     * Both are built by initBroadCast during onCreateView. onResume registers the receiver with
     * this filter and onPause unregisters it, so they must exist before the first onResume.
     */
    private var intentFilter: IntentFilter? = null
    private var smsReceiver: SmsReceiver? = null
    /**
     * Set in onAttach by a cast; performNearByHotelsSearch passes it on with !!, so it must be
     * attached by then.
     */
    private var cleartripActivity: NewBaseActivity? = null
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * One-shot flag. isUrlTrigger reads it to send the next navigated URL to an external
     * ACTION_VIEW handler, then resets it to false whether or not it was set.
     */
    var onWebcheckIn: Boolean = false
    /**
     * While true, onPageStarted and onPageFinished write loginPopupPwa into sessionStorage on
     * every page load. onPushPrimerDisplayed sets it, and it stays set until onBoardingDone passes
     * false.
     */
    var skipLogin: Boolean = false
    /**
     * Created in onCreateView only when a context is available; the deep link handlers later give
     * it their customEvents map.
     */
    private var ravenInterface: RavenCTWebInterface? = null
    /**
     * Only read in this class, by handleBackPressed, to choose how a back press is handled; the
     * value is set from outside.
     */
    var currentPageName = ""

    /**
     * Armed in onCreateView when the stored UPI payment status is "INITIALIZED". The UPI branch of
     * onActivityResult (request 186) then marks the status DONE, starts loadCnfmPage polling and
     * clears the flag, so polling starts once per view creation.
     */
    private var loadConfirmationPage: Boolean = false

    companion object {

        /**
         * Request code for the hint picker launched by getPhoneNumber; onActivityResult matches it
         * to read the chosen number.
         */
        private const val REQUEST_PHONE_NUMBER = 1

        /**
         * Shared by all instances. determineAdvertisingInfo fills it from a background thread, and
         * WebAppInterface.getAppIds returns it, so it reads "" until that lookup finishes or when
         * it fails.
         */
        var advertisingId: String = ""

        private val TAG = CleartripHomePwa::class.java.simpleName

    }

    /**
     * Set by setSessionStorage. onPageStarted writes it into sessionStorage as appPushAttributes
     * and then clears it, so in the usual order it is written once per setting; onPageFinished
     * writes it only if it was set again after the page started.
     */
    private var sessionStorageParams: String? = null

    /**
     * Rebuilt by deepLinkUrl and loadDeeplinkURL for each handled link: ~feature and ~channel
     * always, traffic_source for listed SEO paths, and the link under "url". The map is then
     * assigned to ravenInterface.
     */
    var customEvents: HashMap<String, Any?> = HashMap()
    private var firebaseAppInstanceId = ""
    /**
     * Read once in onCreateView: when non-empty it is loaded with addQueryParam instead of the
     * default origin URL. onBoardingDone overwrites it and can reload with it.
     */
    var redirectionURL = ""
    /**
     * Created at the end of onCreateView over the parentLayout view and initiated at once by
     * initHyperSDK. handlePaymentUI only calls process once isInitialised is true, and
     * handleBackPressed forwards back presses to it first.
     */
    var hyperServices: HyperServices? = null

    override fun getScreenName(): String {
        return "PwaHomeFragment"
    }

    /**
     * Left empty; onResume and onActivityCreated still call it.
     */
    override fun showUI() {

    }

    /**
     * The host must be a NewBaseActivity; any other activity makes the cast throw
     * ClassCastException during attach.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        cleartripActivity = activity as NewBaseActivity
    }

    val CLEARTRIP = "travelsite"
    /**
     * Order matters here: cookies are written and all script interfaces are added before the first
     * loadUrl, so the first request carries the cookies and the first page already sees
     * window.CleverTap, window.RavenSDK and window.MobileApp.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_cleartrip_home_pwa, container, false)
        webView = view.findViewById<WebView>(R.id.webViewPwa)
        // Runs on its own thread, so the ads-id cookie it sets may arrive after the first request
        // has already gone out.
        determineAdvertisingInfo()
        // Clears every WebView cookie, then rewrites them from the persistent, common and session
        // cookie jars.
        setCookiee()
        // Must run before onResume, which registers smsReceiver with intentFilter.
        initBroadCast()
        val webSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        // Replaces the default user agent entirely, so requests from this WebView carry only this
        // fixed string.
        webSettings.userAgentString = "androidAppWebView Mobile"
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Pages are always fetched from the network; images are the exception, since
        // shouldInterceptRequest serves .jpg, .jpeg, .png and .webp URLs through Glide's disk
        // cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // FLAG_DEBUGGABLE is a bit in the flags mask, so remote inspection of WebView contents is
        // turned on only for debuggable builds.
        if (0 != requireActivity().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        intent = Intent(activity, CleartripHomeActivity::class.java)
        if (webView != null)
            // Exposes the CleverTap web bridge to page script as window.CleverTap.
            webView!!.addJavascriptInterface(
                CTWebInterface(CleverTapAPI.getDefaultInstance(context)),
                "CleverTap"
            )
        context?.let {
            val instance = FirebaseRemoteConfigUtil.instance()
            ravenInterface = RavenCTWebInterface(it, instance.enableRavenSDKVertical(), "")
            // The app instance id is fetched asynchronously, so ravenInterface may receive it only
            // after the first page has loaded; a failed task leaves it unset.
            FirebaseAnalytics.getInstance(requireContext()).appInstanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let { ravenInterface?.setAppInstacneId(it) }
                }
            }
            ravenInterface?.let { webView?.addJavascriptInterface(it, "RavenSDK") }
        }
        // PwaCommunicationListener wraps this fragment and its activity and serves as the
        // WebAppInterface listener, which page script reaches as window.MobileApp. Without an
        // activity none of these calls are available.
        activity?.let {
            val wpdi = PwaCommunicationListener(this, it)
            val webclientWebAppInterface = WebAppInterface(it, wpdi)
            webView?.addJavascriptInterface(webclientWebAppInterface, "MobileApp")
        }

        webView?.webViewClient = object : WebViewClient() {
            // Once the first frame of a page is visible, the progress bar is hidden, the WebView
            // is shown, and the current time in epoch milliseconds is stored in sessionStorage as
            // a quoted string for the page to read.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                if (this@CleartripHomePwa.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa) != null) {
                    this@CleartripHomePwa.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa)?.visibility =
                        View.GONE
                }
                webView?.visibility = View.VISIBLE
                val onPageCommitVisibleTime = System.currentTimeMillis().toString()
                webView?.evaluateJavascript(
                    "sessionStorage.setItem(\"onPageCommitVisibleTime\", '" + onPageCommitVisibleTime + "' );",
                    null
                )
            }

            // Errors are only logged; no retry or fallback page is loaded.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Log.e(TAG, "Failed to load webview")
            }

            // Calls the default WebViewClient handling, which cancels the request, and then only
            // logs.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                Log.e(TAG, "Failed to load webview :: onReceivedSslError")
            }

            // Returning true keeps the WebView from loading the URL itself; isUrlTrigger decides
            // and starts any other handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return isUrlTrigger(url)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
                var bitmap: Bitmap? = null
                // The JPEG branch: the image is decoded through Glide with full disk caching and
                // served re-encoded as JPEG at quality 100. If loading fails, the catch drops the
                // result of super, bitmap stays null and null is returned, which makes the WebView
                // fetch the URL normally.
                if (url!!.lowercase(Locale.ROOT).contains(".jpg") || url.lowercase(Locale.ROOT).contains(".jpeg")) {
                    try {
                        bitmap = Glide.with(webView!!)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(url)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        super.shouldInterceptRequest(view, url)
                    }
                    return if (bitmap != null) {
                        WebResourceResponse("image/jpg", "UTF-8", getBitmapInputStream(bitmap, Bitmap.CompressFormat.JPEG))
                    } else {
                        null
                    }
                } else if (url.lowercase(Locale.ROOT).contains(".png")) {
                    try {
                        bitmap = Glide.with(webView!!)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(url)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                        super.shouldInterceptRequest(view, url)
                    }
                    return if (bitmap != null) {
                        WebResourceResponse("image/png", "UTF-8", getBitmapInputStream(bitmap, Bitmap.CompressFormat.PNG))
                    } else {
                        null
                    }
                } else if (url.lowercase(Locale.ROOT).contains(".webp")) {
                    try {
                        bitmap = Glide.with(webView!!)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .load(url)
                            .submit()
                            .get()
                    } catch (e: Exception) {
                    }
                    if (bitmap != null) {
                        return try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                WebResourceResponse(
                                    "image/webp",
                                    "UTF-8",
                                    getBitmapInputStream(bitmap, Bitmap.CompressFormat.WEBP_LOSSY)
                                )
                            } else super.shouldInterceptRequest(view, url)
                        } catch (e: Exception) {
                            super.shouldInterceptRequest(view, url)
                        }
                    } else {
                        return null
                    }
                }
                // Every other URL, including html, scripts and styles, is left to the WebView.
                return super.shouldInterceptRequest(view, url)
            }

            // Repeats the sessionStorage writes once the page has finished loading.
            // sessionStorageParams is usually null here already, because onPageStarted clears it.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (skipLogin) {
                    // The stored value is a fixed JSON string with flightHome "false" and
                    // flightIternary "true".
                    webView?.evaluateJavascript(
                        "sessionStorage.setItem(\"loginPopupPwa\", '{\"flightHome\":\"false\",\"flightIternary\":\"true\"}' );",
                        null
                    )
                }
                if (sessionStorageParams != null) {
                    // JSONObject.quote wraps the value in double quotes and escapes it, so input
                    // such as a"b becomes the JS string literal "a\"b" rather than breaking the
                    // statement.
                    webView?.evaluateJavascript(
                        "sessionStorage.setItem(\"appPushAttributes\", " + JSONObject.quote(sessionStorageParams) + " );",
                        null
                    )
                }
            }

            // Compresses the whole bitmap into memory at quality 100 and returns a stream over the
            // bytes; the quality value is ignored for PNG, which is lossless.
            private fun getBitmapInputStream(bitmap: Bitmap, format: Bitmap.CompressFormat): InputStream {
                val peek = ByteArrayOutputStream()
                bitmap.compress(format, 100, peek)
                val imageBytes = peek.toByteArray()
                return ByteArrayInputStream(imageBytes)
            }

            // Writes the flags before any page script runs, so they are present early in the
            // page's life.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (skipLogin) {
                    webView?.evaluateJavascript(
                        "sessionStorage.setItem(\"loginPopupPwa\", '{\"flightHome\":\"false\",\"flightIternary\":\"true\"}' );",
                        null
                    )
                }
                if (sessionStorageParams != null) {
                    webView?.evaluateJavascript(
                        "sessionStorage.setItem(\"appPushAttributes\", " + JSONObject.quote(sessionStorageParams) + " );",
                        null
                    )
                    // Clearing here makes the push attributes a single delivery to the next page
                    // that starts.
                    sessionStorageParams = null
                }
                // "0" is the unset value; the start time is written only after it has been given
                // another value from outside.
                if (splashScreenStartTime != "0") {
                    webView?.evaluateJavascript(
                        "sessionStorage.setItem(\"splashScreenStartTime\", '" + splashScreenStartTime + "' );",
                        null
                    )
                }
                val onPageStartedTime = System.currentTimeMillis().toString()
                webView?.evaluateJavascript(
                    "sessionStorage.setItem(\"onPageStartedTime\", '" + onPageStartedTime + "' );",
                    null
                )
            }

            // Checks run in a fixed order. A URL on the remote block list is swallowed (true,
            // nothing opens). The applink hosts are handled in-app. A non-organisation URL, or any
            // URL while onWebcheckIn is set, goes to ACTION_VIEW. A PWA external URL without
            // "/ref" opens in GenericWebViewActivity. Anything else returns false and loads in
            // this WebView.
            private fun isUrlTrigger(url: String): Boolean {
                Timber.i("flights home url trigger $url")
                if (FirebaseRemoteConfigUtil.instance().isIntentBlockURL(url)) {
                    return true
                } else if (url.contains("travelsite.test-applink.example") || url.contains("travelsite.applink.example")) {
                    this@CleartripHomePwa.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility = View.VISIBLE
                    // The coroutine starts on IO only to switch back to Main inside
                    // handleCleartripTestLink; true is returned at once, so the WebView never
                    // loads the link itself.
                    CoroutineScope(Dispatchers.IO).launch { handleCleartripTestLink(url) }
                    return true
                }
                // The flag is consumed here on every call, so it affects only the first navigation
                // after it is set.
                var isUrlTrigger = FirebaseRemoteConfigUtil.instance().isNonOrganisationURL(url) || onWebcheckIn
                onWebcheckIn = false
                if (isUrlTrigger) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                if (!isUrlTrigger && (FirebaseRemoteConfigUtil.instance().isPWAExternalURL(url)) && !url.contains("/ref")) {
                    isUrlTrigger = true
                    val externalUrl = if(url.contains("?")){
                        "$url&isMobileApp=true"
                    }else{
                        "$url?isMobileApp=true"
                    }
                    // Puts this fragment in GenericWebViewActivity's static mActivity field before
                    // that activity is launched.
                    GenericWebViewActivity.mActivity = this@CleartripHomePwa
                    CoroutineScope(Dispatchers.IO).launch {
                        openInWebviewActivity(externalUrl)
                    }
                }
                return isUrlTrigger
            }

            // Launches through the fragment's startActivityForResult with GENERIC_WEBVIEW, so
            // onActivityResult loads any "url" extra the activity returns into this WebView.
            private fun openInWebviewActivity(externalUrl: String) {
                val intent = Intent(activity, GenericWebViewActivity::class.java)
                intent.putExtra("webType", "generic")
                intent.putExtra("url", externalUrl)
                intent.putExtra("showProgressBar", true)
                intent.putExtra("showToolbar", true)
                intent.putExtra("header", "Travelsite")
                intent.putExtra("setCookie", true)
                startActivityForResult(intent, GenericWebViewActivity.GENERIC_WEBVIEW)
            }

            // Runs on Main because it touches the WebView. For a link on the production applink
            // host, DeepLinkUtils maps it to a web path that is loaded under ORIGIN_URL with the
            // app parameters; a link on the test host goes through loadDeeplinkURL instead.
            private suspend fun handleCleartripTestLink(url: String) {
                withContext(Dispatchers.Main) {
                    if (url.contains("travelsite.applink.example")) {
                        webView?.loadUrl(addQueryParam(ORIGIN_URL + "/" + DeepLinkUtils.getCTWebURLFromDeeplink(url)))
                    } else {
                        loadDeeplinkURL(url)
                    }
                }
            }
        }
        // Chooses the start page: the onboarding redirect if one was stored before the view was
        // created, otherwise the origin with the same four parameters that addQueryParam appends.
        if (redirectionURL.isNotEmpty()) {
            webView?.loadUrl(addQueryParam(redirectionURL))
        } else {
            webView?.loadUrl("${NetworkConstants.ORIGIN_URL}?isMobileApp=true&deviceType=android&appType=webView&js-version=5")
        }
        Log.e(TAG, "Loaded oncreate complete:: $redirectionURL")

        // "INITIALIZED" is written by WebAppInterface.onNavigationChange just before a UPI app is
        // launched, so a view created while that status remains will poll for the confirmation
        // page when the UPI result arrives.
        if (PreferencesManager.instance().upiPaymentStatus == "INITIALIZED") {
            loadConfirmationPage = true
        }
        // HyperServices is bound to the layout's parentLayout view and initiated at once, before
        // any page can request a payment.
        hyperServices = HyperServices(requireActivity(), view.findViewById<ViewGroup>(R.id.parentLayout))
        initHyperSDK()
        return view
    }

    /**
     * Starts MyReactActivity with is_gen_ai set, the url, and branch_attributes only when given.
     * The result comes back under NewBaseActivity.PLANNER_APP, for which this class's
     * onActivityResult has no branch of its own.
     */
    fun openPlanner(url : String , branchAttributes : String?) {

        var intent : Intent = Intent(activity,MyReactActivity::class.java)
        intent.putExtra("is_gen_ai", true)
        intent.putExtra("url", url)
        if(branchAttributes!=null)
        intent.putExtra("branch_attributes",branchAttributes)
        startActivityForResult(intent,NewBaseActivity.PLANNER_APP)
    }
    /**
     * Forwards only when the host is a CleartripHomeActivity; with any other host the call does
     * nothing.
     */
    fun openYagamiScreen(url : String?){
        if(activity is CleartripHomeActivity){
            (activity as CleartripHomeActivity).onCallFromPWA(url)
        }

    }

    /**
     * Needs cleartripActivity to be non-null. LocationUtils reports through onLocationChange,
     * which sends back whatever locationRequestParams holds at that time.
     */
    fun performNearByHotelsSearch(){
        val context = requireContext()
        locationUtils.getUserLocation(context, cleartripActivity!!, this)
    }

    /**
     * Stays "0" until set from outside; onPageStarted writes it into sessionStorage only when it
     * differs from "0".
     */
    var splashScreenStartTime = "0"
    /**
     * Stores skipLogin and redirectionURL and shows the progress bar on the UI thread, so it must
     * be called while the fragment has a view. Only with reloadRequired is the new URL loaded now;
     * otherwise it is kept and onCreateView uses it the next time the view is built.
     */
    fun onBoardingDone(
        redirectionURL: String,
        skipLogin: Boolean,
        showLoginToast: Boolean,
        reloadRequired: Boolean,
        isFromYagami: Boolean = false
    ) {
        this.skipLogin = skipLogin
        this.redirectionURL = redirectionURL
        activity?.runOnUiThread {
            view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility = View.VISIBLE
        }
        if (reloadRequired) {
            // Posted to the main looper with a 10 ms delay so the WebView calls run on the UI
            // thread whatever thread called onBoardingDone. History is cleared first so back does
            // not return to the pages shown before onboarding.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                Log.e(TAG, "URL LOADED:: $redirectionURL :: $webView")
                webView?.clearHistory()
                webView?.stopLoading()
                webView?.loadUrl(addQueryParam(redirectionURL))
            }, 10)
        }
    }

    /**
     * Each later page start and finish then writes loginPopupPwa into sessionStorage.
     */
    fun onPushPrimerDisplayed() {
        skipLogin = true
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, hence the raw Thread. On
     * success it fills advertisingId and sets an ads-id cookie on ORIGIN_URL. On failure, for
     * example when Play services are missing, it only logs and advertisingId stays "".
     */
    private fun determineAdvertisingInfo() {
        Thread(Runnable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CleartripApplication.getContext())
                adInfo.id?.let { advertisingId = it }

                val cManager = CookieManager.getInstance()
                cManager.setCookie(ORIGIN_URL, "ads-id=" + adInfo.id)
            } catch (exception: Exception) {
                Timber.i("AdvertisingId not found:" + exception.message)
            }
        }).start()
    }

    /**
     * runOnUiThread lets this be called from any thread, such as the JavaScript bridge thread;
     * nothing happens once the fragment has no activity.
     */
    fun invokeSSOLogin(clientName: String, redirectURI: String, state: String) {
        activity?.runOnUiThread {
            FlipkartLoginHelper().openFlipkartLoginPage(requireContext(), clientName, redirectURI, state)
        }
    }

    /**
     * Initiates HyperServices with the logged-in user id, or "" when there is none. Of the events
     * it sends back, only process_result acts: the whole event JSON is passed to
     * window.onTransactionEnd. initiate_result, show_loader and hide_loader are received and
     * ignored.
     */
    private fun initHyperSDK() {
        var generateInitiate = Payload.generateInitiatePayload(
            if (UserProfileManager.getInstance().userId != null) UserProfileManager.getInstance().userId else ""
        )
        val payload = Payload.getPaymentsPayload(generateInitiate)
        hyperServices?.initiate(payload, object : HyperPaymentsCallbackAdapter() {
            override fun onEvent(data: JSONObject, payHandler: JuspayResponseHandler) {
                try {
                    // getString throws when the event has no "event" key; the catch below only
                    // logs it.
                    when (data.getString("event")) {
                        "initiate_result" -> {
                            val payload = data.optJSONObject("payload")
                        }
                        "process_result" -> {
                            val payload = data.optJSONObject("payload")
                            webView?.evaluateJavascript("window.onTransactionEnd('" + data + "');", null)
                        }
                        "hide_loader" -> {
                        }
                        "show_loader" -> {
                        }
                    }
                } catch (e: Exception) {
                    Timber.i(e.localizedMessage)
                }
            }
        })
    }

    /**
     * HyperServices sees the back press first. On the three confirmation pages the whole WebView
     * history is unwound on the UI thread and false is returned. On the three home pages loading
     * stops and true is returned without going back. Elsewhere one web step back returns false,
     * and with no history left loading stops and true is returned.
     */
    fun handleBackPressed(): Boolean {
        hyperServices?.onBackPressed()
        if (currentPageName == "FLIGHT_CONFIRM" || currentPageName == "HOTELS_CONFIRM" || currentPageName == "BUS_CONFIRM") {
            activity?.runOnUiThread {
                while (webView?.canGoBack() == true) {
                    webView?.goBack()
                }
            }
        } else if (currentPageName == "FLIGHTS_HOME" || currentPageName == "HOTELS_HOME" || currentPageName == "BUS_HOME") {
            webView?.stopLoading()
            return true
        } else if (webView?.canGoBack() == true) {
            webView?.goBack()
            Log.e(TAG, "URL::${webView?.url}")
            return false
        } else {
            webView?.stopLoading()
            return true
        }
        return false
    }

    /**
     * Reads the link from the host activity's intent. Links on the applink host or carrying
     * _branch_referrer are left alone. "/dl/" paths are handled directly, and other paths are
     * mapped by DeepLinkUtils. Clearing the intent data after each handled link keeps a later call
     * from replaying it.
     */
    private fun deepLinkUrl() {
        val data: Uri? = intentFrmFragment?.data

        if (data != null && data.toString().contains("travelsite.applink.example")) {
            return
        }
        if (data != null && data.toString().contains("_branch_referrer")) {
            return
        }

        if (intentFrmFragment?.data != null) {
            if (intentFrmFragment?.data?.path != null && intentFrmFragment?.data!!.path!!.contains("/dl/")) {
                if (intentFrmFragment?.data!!.path!!.contains("dl/oauth2")) {
                    // Fills the placeholders from the link's query. The link must have a query
                    // string; each value is the text after the first "=", so "code=a=b" gives
                    // "a=b". A parameter that is missing leaves its placeholder, such as {state},
                    // in the URL. For "...?state=s1&code=c1" the result is ORIGIN_URL +
                    // "/oauth2/auth-callback?state=s1&code=c1".
                    var url = "${ORIGIN_URL}/oauth2/auth-callback?state={state}&code={code}"
                    val params = intentFrmFragment?.data.toString().split("?")[1].split("&")
                    for (param in params) {
                        val value = param.substring(param.indexOf("=") + 1)
                        val keyVal = param.split("=")
                        if (keyVal[0] == "state") {
                            url = url.replace("{state}", value)
                        } else if (keyVal[0] == "code") {
                            url = url.replace("{code}", value)
                        }
                    }
                    // The page shows its sign-in loader first and then navigates by script, so the
                    // callback URL is loaded by the page itself rather than by loadUrl.
                    webView?.evaluateJavascript(
                        "window.showSigninLoaderScreen()",
                        null
                    )
                    // The link comes from outside the app, so it is passed as a quoted JS string
                    webView?.evaluateJavascript("window.location.href=" + JSONObject.quote(url), null)
                    intentFrmFragment?.data = null

                } else {
                    var url = intentFrmFragment?.data.toString()
                    // Every "/dl/" occurrence is replaced, so ".../dl/flights" loads as
                    // ".../flights", without the app query parameters.
                    url = url.replace("/dl/", "/")
                    webView?.loadUrl(url)
                    intentFrmFragment?.data = null
                    return
                }

            }
            // Any other path is converted by DeepLinkUtils; the progress bar stays visible until a
            // page commits, and history is cleared so back does not return to the home page shown
            // before.
            if (intentFrmFragment?.data != null && intentFrmFragment!!.data!!.path != null) {
                this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility = View.VISIBLE
                webView?.clearHistory()


                val deeplinkData = DeepLinkUtils.convertDeeplinkToWebURL(intentFrmFragment?.data!!.path!!)
                // A null result means the path was not recognised; the progress bar is hidden and
                // the page already shown stays.
                if (deeplinkData == null) {
                    this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa).visibility =
                        View.GONE
                    return
                }
                customEvents.clear()
                customEvents["~feature"] = "App Push"
                customEvents["~channel"] = "SEO"
                // contains is case-sensitive, which is why both spellings of the schedule and
                // tickets paths are listed; a match tags the event's traffic_source as SEO.
                if (intentFrmFragment?.data!!.path!!.contains(
                        "flight-schedule"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "Flight-Schedule"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "flight-tickets"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "Flight-Tickets"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "flight-booking"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "hotels/hotels-in"
                    ) || intentFrmFragment?.data!!.path!!.contains(
                        "hotels/details"
                    )
                ) {
                    customEvents["traffic_source"] = "SEO"

                }
                customEvents.put("url", intentFrmFragment?.data?.path)
                ravenInterface?.customEvents = customEvents
                when (deeplinkData.type) {
                    1 -> {
                        val urlToLoad: String = addQueryParam(deeplinkData.url.toString())
                        webView?.loadUrl(urlToLoad.replace("travelsite://", "https://"))
                        intentFrmFragment?.data = null
                    }

                    2 -> {
                        webView?.evaluateJavascript(
                            "localStorage.setItem(\"fsHistoryMobile\", " + JSONObject.quote(deeplinkData.title.toString()) + " );", null
                        )
                        webView?.loadUrl(
                            addQueryParam(deeplinkData.url.toString()).replace("travelsite://", "https://")
                        )
                    }
                    3 -> {
                        webView?.loadUrl(
                            addQueryParam(intentFrmFragment?.data.toString()).replace("travelsite://", "https://")
                        )
                    }

                    0 -> {
                        Log.e(TAG, "No action")
                    }
                    else -> {
                        Log.e(TAG, "No action")
                    }
                }
                // Cleared whichever type matched, including types 0 and unknown ones.
                intentFrmFragment?.data = null

                return
            }
        }
    }

    fun addQueryParam(url : String):String{
        if(url.contains("?"))
            return "$url&isMobileApp=true&deviceType=android&appType=webView&js-version=5"
        else
            return "$url?isMobileApp=true&deviceType=android&appType=webView&js-version=5"
    }

    /**
     * While the fragment is visible, the keyboard resizes the window so the WebView's inputs stay
     * reachable. The receiver is registered with SmsRetriever.SEND_PERMISSION, so only senders
     * holding that permission can deliver to it; the API 33+ overload also takes the explicit
     * exported flag.
     */
    override fun onResume() {
        super.onResume()

        showUI()
        try {
            if(requireActivity().window!=null) {
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        } catch (e: java.lang.Exception) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            activity?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }

    }

    /**
     * Unregisters the receiver registered in onResume before super.onPause, and stops the keyboard
     * from resizing the window while the fragment is hidden.
     */
    override fun onPause() {
        activity?.unregisterReceiver(smsReceiver)
        try {
            if(requireActivity().window!=null) {
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        } catch (e: java.lang.Exception) {
        }
        super.onPause()
    }

    /**
     * deepLinkUrl runs here, after onCreateView, because it needs the view and the WebView; a link
     * it loads replaces the start page that is already loading.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showUI()
        // the link the home was opened with (its intent data) becomes the page
        deepLinkUrl()
    }

    private var locationUtils = LocationUtils()
    /**
     * Passed back unchanged as the first argument of window.onLocationDetailsReceived, letting the
     * page match coordinates to its request.
     */
    var locationRequestParams : String?=null

    /**
     * Coordinates go to the page as quoted strings, for example ('p', '12.9', '77.6'); any
     * exception while calling into the page is swallowed.
     */
    override fun onLocationChange(latitude: Double, longitude: Double) {
        Log.e("latitude_current", "$latitude == $longitude")
        try {
            webView?.evaluateJavascript(
                "window.onLocationDetailsReceived('" + locationRequestParams + "', '" + latitude + "', '" + longitude + "');",
                null
            )
        } catch (e: Exception) {

        }

    }
    /**
     * LocationUtils needs the permission result to go on with the location request started by
     * performNearByHotelsSearch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Dispatches on request code: location settings go to LocationUtils, 186 is the UPI payment
     * result, REQUEST_PHONE_NUMBER is the hint picker, and GENERIC_WEBVIEW may return a URL to
     * load here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LocationUtils.MY_PERMISSIONS_REQUEST_LOCATION) {
            locationUtils.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 186) {
            val pref = PreferencesManager.instance()
            if (data != null) {
                val message: String? = data.getStringExtra("Status")
                if (message != null) {
                    Log.d("result", message)
                }
            }
            if (data != null) {
                val status: String? = data.getStringExtra("Status")
                if (status != null) {
                    // Wrapped in try/catch in the script, so a page without getUpiPaymentStatus
                    // only logs to the console.
                    webView?.evaluateJavascript(
                        "try{window.getUpiPaymentStatus('"+status+"');}catch(e){console.log(e);}",
                        null
                    )
                }

            }

            // Builds the timer payload: a "Status" of "failure" in any case becomes "Cancelled",
            // other values pass unchanged, and a missing one gives "". For example "FAILURE" gives
            // {"status":"Cancelled","error":""}. The payload is sent even when data is null.
            val response = JSONObject()
            var status:String = data?.getStringExtra("Status")?:""
            if(status.lowercase()=="failure"){
                status = "Cancelled"
            }else{
                status = data?.getStringExtra("Status")?:""
            }
            response.put("status",status)
            response.put("error","")
            webView?.evaluateJavascript("try{window.invokePaymentTimer('" + response + "');}catch(e){console.log(e);}", null)
            // Only when armed at view creation: the stored status is set to DONE so the next view
            // creation does not re-arm, and polling for the confirmation page starts.
            if (loadConfirmationPage) {
                pref.upiPaymentStatus = "DONE"
                loadCnfmPage()
                loadConfirmationPage = false
            }
        } else if (requestCode == REQUEST_PHONE_NUMBER) {
            // The chosen number is the Credential id. A cancelled pick, or an id that is null,
            // sends "" so the page always gets a reply.
            if (resultCode == Activity.RESULT_OK) {
                var number = ""
                val credential = data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)

                if (credential?.id != null)
                    number = credential.id

                onGotPhoneNumberToSendTo(number)
            }else{
                onGotPhoneNumberToSendTo("")
            }
        } else if (requestCode == GenericWebViewActivity.GENERIC_WEBVIEW) {
            // A successful GenericWebViewActivity may hand back a "url" extra, which is loaded
            // here with the app parameters.
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null) {
                    var resultUrl = data.getStringExtra("url")
                    if (resultUrl != null) {
                        webView?.loadUrl(addQueryParam(resultUrl))
                    }
                }
            }

        }
    }

    /**
     * Polls until the payment has settled. PENDING schedules another call after 2000 ms, but only
     * while the fragment is still added. SUCCESS or FAILURE loads the returned path under
     * ORIGIN_URL after removing "isMobileApp=true", so "/p?isMobileApp=true&x=1" loads as
     * ORIGIN_URL + "/p?&x=1". onFailure and any other status stop polling.
     */
    fun loadCnfmPage() {
        CleartripUtils.getConfirmationPageUrl(object : UpiPaymentListener {
            override fun onSuccess(status: String?, url: String?) {
                if (status == "PENDING") {
                    // Each poll builds its own Timer, a non-daemon thread; cancelling it inside
                    // the task lets that thread end after its single run.
                    val timer = Timer("SettingUp", false)
                    timer.schedule(2000) {
                        timer.cancel()
                        if (isAdded) {
                            loadCnfmPage()
                        }
                    }
                } else if (status == "SUCCESS" || status == "FAILURE") {
                    var cnfmPageUrl = url?.replace("isMobileApp=true", "")
                    webView?.loadUrl(NetworkConstants.ORIGIN_URL+cnfmPageUrl)
                }
            }

            override fun onFailure(response: String?) {

            }
        })
    }


    /**
     * Only logs; the WebView is torn down by destroyWebView, which this method does not call.
     */
    override fun onDestroy() {
        Log.e(TAG, "DESTROY CALLED")
        super.onDestroy()
        Log.e(TAG, "DESTROY CALLED DONE")
    }

    /**
     * Stops and destroys the WebView and drops the reference, after which every ?. call on webView
     * does nothing.
     */
    fun destroyWebView(){
        Log.d("destroyWebView","destroyWebView")
        webView?.stopLoading()
        webView?.destroy()
        webView = null
    }
    override fun onStop() {
        super.onStop()

    }

    /**
     * Kept until the next page start, which writes it into sessionStorage as appPushAttributes.
     */
    fun setSessionStorage(params: String) {
        sessionStorageParams = params
    }

    /**
     * Fallback phone number picker built on GoogleApiClient and the Credentials API hint intent.
     * The pick arrives in onActivityResult under REQUEST_PHONE_NUMBER. A SendIntentException sends
     * "" to the page; any other exception is swallowed and the page gets no reply.
     */
    @SuppressLint("WrongConstant")
    private fun getPhoneNumber() {
        try {
            if (context != null && isAdded) {
                googleApiClient = GoogleApiClient.Builder(requireContext())
                    .addApi(Auth.CREDENTIALS_API)
                    .build()

                val hintRequest = HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build()
                val intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest)

                try {
                    startIntentSenderForResult(intent.intentSender, REQUEST_PHONE_NUMBER, null, 0, 0, 0, null)
                } catch (e: IntentSender.SendIntentException) {
                    onGotPhoneNumberToSendTo("")
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Registered as a property initializer, that is while the fragment is constructed, since
     * registerForActivityResult must be called before the fragment is started. A cancelled or
     * failed pick makes getPhoneNumberFromIntent throw, and then only a log line is written,
     * without a reply to the page.
     */
    val phoneNumberHintIntentResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            try {
                val phoneNumber = Identity.getSignInClient(requireActivity())
                    .getPhoneNumberFromIntent(result.data)
                webView?.evaluateJavascript(
                    "window.sendSelectedMobileNumber('$phoneNumber');",
                    null
                )
            } catch (e: java.lang.Exception) {
                Log.e("Main::", "Phone Number Hint failed")
            }
        }

    /**
     * Tries the newer Identity phone number hint first. A failed request, a failed launch or an
     * exception while building the request all fall back to getPhoneNumber, so the page may be
     * served by either picker.
     */
    fun readPhoneNumberNew() {
        // Construct a request object for phone numbers and show the dialog
        val request: GetPhoneNumberHintIntentRequest = GetPhoneNumberHintIntentRequest.builder().build()

        if (!isAdded || requireContext()==null) {
            return
        }

        try {
            Identity.getSignInClient(requireContext())
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener { result ->
                    try {
                        phoneNumberHintIntentResultLauncher.launch(IntentSenderRequest.Builder(result).build());
                    } catch (e: Exception) {
                        e.printStackTrace()
                        getPhoneNumber()
                    }
                }
                .addOnFailureListener {
                    // Fall back to the Credentials API
                    getPhoneNumber()
                }
        }catch (e:Exception){
            getPhoneNumber()
        }

    }

    /**
     * Hands the number to window.sendSelectedMobileNumber; "" means no number was chosen.
     */
    private fun onGotPhoneNumberToSendTo(mobileNo: String) {
        webView?.evaluateJavascript("window.sendSelectedMobileNumber('$mobileNo');", null)
    }

    /**
     * Expects JSON such as
     * {"url":"...","params":{"amount":"...","order_id":"...","return_url":"..."}}. A missing key
     * throws JSONException, which is only logged. If HyperServices is not initialised yet, the
     * request is dropped without notice.
     */
    fun handlePaymentUI(response: String?) {
        try {
            val data = JSONObject(response)
            val amount = data.getJSONObject("params").getString("amount")
            val orderId = data.getJSONObject("params").getString("order_id")
            val url = data.getString("url")
            val returnUrl = data.getJSONObject("params").getString("return_url")
            val payload = Payload.generateProcessPayload(amount, orderId, url, returnUrl)
            val finalPayload = Payload.getPaymentsPayload(payload)
            if (hyperServices != null && hyperServices!!.isInitialised) {
                hyperServices?.process(finalPayload)
            }
        } catch (e: Exception) {
            Timber.i(e.localizedMessage)
        }
    }

    /**
     * Keeps the order of the remote config list and adds only the recognised keys whose apps are
     * installed; null entries and unknown keys are skipped. For config ["gpay","x","paytm"] with
     * only the paytm package present, the result is ["paytm"]. Package names come from string
     * resources.
     */
    fun getUpiAppsArray(): ArrayList<String> {
        var upiApps = FirebaseRemoteConfigUtil.instance().getUpiAppList()
        var upiAppArray = arrayListOf<String>()

        for (app in upiApps) {
            if (app != null) {
                when (app) {
                    "gpay" -> {
                        var gpay_package_name = getString(R.string.gpay_package_name)
                        if (isAppInstalled(gpay_package_name, "GPay"))
                            upiAppArray.add("gpay")
                    }

                    "phonepe" -> {
                        var phonepe_package_name = getString(R.string.phonepe_package_name)
                        if (isAppInstalled(phonepe_package_name, "Phonepe"))
                            upiAppArray.add("phonepe")
                    }
                    "paytm" -> {
                        var paytm_package_name = getString(R.string.paytm_package_name)
                        if (isAppInstalled(paytm_package_name, "Paytm"))
                            upiAppArray.add("paytm")
                    }
                    "flipkart" -> {
                        var flipkart_package_name = getString(R.string.flipkart_package_name)
                        if (isAppInstalled(flipkart_package_name, "Flipkart"))
                            upiAppArray.add("flipkart")
                    }
                    "cred" ->{
                        var cred_package_name = getString(R.string.cred_package_name)
                        if (isAppInstalled(cred_package_name, "Cred"))
                            upiAppArray.add("cred")
                    }
                    "groww" ->{
                        var groww_package_name = getString(R.string.groww_package_name)
                            if (isAppInstalled(groww_package_name, "Groww"))
                                upiAppArray.add("groww")
                    }
                    "supermoney" ->{
                        var super_money_package_name = getString(R.string.super_money_package_name)
                        if (isAppInstalled(super_money_package_name, "Groww"))
                            upiAppArray.add("supermoney")
                    }
                    else -> {

                    }
                }
            }
        }

        return upiAppArray
    }

    /**
     * NameNotFoundException means not installed. On API 30 and later the lookup finds only
     * packages visible to this app under the platform's package visibility rules.
     */
    fun isAppInstalled(package_name: String, app_name: String): Boolean {
        val pm: PackageManager = requireActivity().packageManager
        try {
            pm.getPackageInfo(package_name, PackageManager.GET_META_DATA)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * JSONObject.quote turns the OTP into an escaped JS string literal before it is passed to
     * window.sendOtpValue.
     */
    private fun sendDataToWebView(otpVal: String) {
        webView?.evaluateJavascript("window.sendOtpValue(" + JSONObject.quote(otpVal) + ");", null)
    }

    /**
     * The filter matches the SMS Retriever broadcast action. The listener forwards only non-null
     * OTPs to the page; a null one is dropped.
     */
    private fun initBroadCast() {
        intentFilter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        smsReceiver = SmsReceiver()

        smsReceiver!!.setOTPListener(object : SmsReceiver.OTPReceiveListener {
            override fun onOTPReceived(otp: String?) {
                if (otp != null) {
                    sendDataToWebView(otp)
                }
            }
        })
    }

    /**
     * Starts the SMS Retriever, which listens for a limited time; a matching message then reaches
     * smsReceiver only while it is registered, that is between onResume and onPause.
     */
    fun initSmsListener() {
        val client = context?.let { SmsRetriever.getClient(it) }
        client?.startSmsRetriever()
    }

    /**
     * Clears all WebView cookies, then copies jar cookies into the WebView. Persistent cookies
     * whose name is on the remote removable list are skipped; the name is the text before the
     * first "=", so "a=b=c" is named "a". Language, currency and device id cookies are added next.
     * From the common jar only names on the remote whitelist are copied, while session jar cookies
     * are copied without a filter.
     */
    fun setCookiee() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().removeAllCookies(null)
        for (cookie in cookieString) {
            val removableCookies = FirebaseRemoteConfigUtil.instance().cookieRemovableList()
            val cookieStr = cookie.split("=").toTypedArray()
            if (cookieStr.isNotEmpty() && removableCookies.contains(cookieStr[0])) continue
            CookieManager.getInstance().setCookie(NetworkConstants.COOKIE_DOMAIN, cookie)
        }
        for (cookie in cookieString) {
            val removableCookies = FirebaseRemoteConfigUtil.instance().cookieRemovableList()
            val cookieStr = cookie.split("=").toTypedArray()
            if (cookieStr.isNotEmpty() && removableCookies.contains(cookieStr[0])) continue
            CookieManager.getInstance().setCookie(NetworkConstants.COOKIE_DOMAIN, cookie)
        }

        // An Arabic language preference, matched case-insensitively, adds lp=ar.
        if (PreferencesManager.instance().languageAbbreviation.equals("ar", ignoreCase = true)) {
            CookieManager.getInstance().setCookie(NetworkConstants.COOKIE_DOMAIN, "lp=ar")
        }
        // Always written, from the stored currency preference that onCurrencyChange updates.
        CookieManager.getInstance().setCookie(
            NetworkConstants.COOKIE_DOMAIN,
            "utm_currency=" + PreferencesManager.instance().currencyPreference
        )
        // The stored device id is written as ct-dvId only for logged-out users and only when it is
        // non-empty.
        if (!PreferencesManager.instance().userLoggedStatus && PreferencesManager.instance().ctDvid != null && PreferencesManager.instance().ctDvid?.length!! > 0) {
            CookieManager.getInstance()
                .setCookie(
                    NetworkConstants.COOKIE_DOMAIN,
                    "ct-dvId=" + PreferencesManager.instance().ctDvid
                )
        }
        for (cookie in commonCookieString) {
            val whiteListedCookies = FirebaseRemoteConfigUtil.instance().commonCookiesList()
            val cookieStr = cookie.split("=").toTypedArray()
            if (cookieStr.isNotEmpty() && whiteListedCookies.contains(cookieStr[0])) CookieManager.getInstance()
                .setCookie(NetworkConstants.ORIGIN_URL, cookie)
        }
        for (cookie in sessionCookieString) {
            val cookieStr = cookie.split("=").toTypedArray()
            if (cookieStr.isNotEmpty()) CookieManager.getInstance()
                .setCookie(NetworkConstants.ORIGIN_URL, cookie)
        }
    }

    /**
     * Rebuilt on every access as bare "name=value" strings, so domain, path and expiry from the
     * jar are not passed on to the WebView.
     */
    private val cookieString: List<String>
        get() {
            val cookies = PersistentCookieUtils.getPersistentCookieJar(CleartripApplication.getContext()).cookies
            val cleartripCookie: MutableList<String> = ArrayList()
            for (element in cookies) {
                val cookie = element
                cleartripCookie.add(cookie.name + "=" + cookie.value)
            }
            return cleartripCookie
        }
    private val sessionCookieString: List<String>
        get() {
            val cookies = PersistentCookieUtils.getSessionPersistentCookieJar(CleartripApplication.getContext()).cookies
            val cleartripCookie: MutableList<String> = ArrayList()
            for (element in cookies) {
                val cookie = element
                cleartripCookie.add(cookie.name + "=" + cookie.value)
            }
            return cleartripCookie
        }

    private val commonCookieString: List<String>
        get() {
            val cookies = PersistentCookieUtils.getCommonPersistentCookieJar(CleartripApplication.getContext()).cookies
            val cleartripCookie: MutableList<String> = ArrayList()
            for (element in cookies) {
                val cookie = element
                cleartripCookie.add(cookie.name + "=" + cookie.value)
            }
            return cleartripCookie
        }

    /**
     * Read live from the host activity, so it is null when detached; setting its data to null
     * changes the activity's own intent.
     */
    private val intentFrmFragment: Intent?
        get() = activity?.intent

    /**
     * Rewrites the WebView cookies from the jars before reloading, so the reloaded page sends the
     * current cookies.
     */
    fun onDeepLinkDataReceived() {
        setCookiee()
        webView?.reload()
    }
    /**
     * Handles a given link much as deepLinkUrl handles the intent's link. Applink and
     * _branch_referrer links are ignored, "/dl/" paths are handled directly, and other links are
     * acted on only for the three listed hosts. The host must match exactly, so any other
     * subdomain is ignored.
     */
    fun loadDeeplinkURL(url: String) {
        Log.e(TAG, "loadDeeplinkURL :: $url")
        var domainName = DeepLinkUtils.extractDomainName(url)
        var uri =  Uri.parse(url)
        if (url.contains("travelsite.applink.example") || url.contains("_branch_referrer")) {
            return
        }
        // The "/dl/" handling mirrors deepLinkUrl, including the query string the oauth2 branch
        // expects, but it reads the passed URL and still clears the activity intent's data.
        if ( uri!= null && uri.path != null && uri.path!!.contains("/dl/")) {
            if (uri.path!!.contains("dl/oauth2")) {
                var url = "${ORIGIN_URL}/oauth2/auth-callback?state={state}&code={code}"
                val params = uri.toString().split("?")[1].split("&")
                for (param in params) {
                    val value = param.substring(param.indexOf("=") + 1)
                    val keyVal = param.split("=")
                    if (keyVal[0] == "state") {
                        url = url.replace("{state}", value)
                    } else if (keyVal[0] == "code") {
                        url = url.replace("{code}", value)
                    }
                }
                webView?.evaluateJavascript(
                    "window.showSigninLoaderScreen()",
                    null
                )
                // The link comes from outside the app, so it is passed as a quoted JS string
                webView?.evaluateJavascript("window.location.href=" + JSONObject.quote(url), null)
                intentFrmFragment?.data = null
            } else {
                var url = uri.toString()
                url = url.replace("/dl/", "/")
                webView?.loadUrl(url)
                intentFrmFragment?.data = null
                return
            }
        }
        if (domainName == "travelsite.example" || domainName == "qa2new.travelsite.example" || domainName == "www.travelsite.example") {
            var isUrlTrigger = FirebaseRemoteConfigUtil.instance().isValidDepplink(url)
            // A link passes when remote config marks it valid, or when it has no path segments, as
            // a bare site root does.
            if (isUrlTrigger || uri?.pathSegments?.size == 0) {
                // PWA external links open in GenericWebViewActivity, and this WebView goes back to
                // the origin home page behind it.
                if ((FirebaseRemoteConfigUtil.instance().isPWAExternalURL(url)) && !url.contains("/ref")) {
                    var externalUrl = ""
                    if (url.contains("?")) {
                        externalUrl = "$url&isMobileApp=true"
                    } else {
                        externalUrl = "$url?isMobileApp=true"
                    }
                    GenericWebViewActivity.mActivity = this
                    // The intent is started from an IO coroutine; its result reaches
                    // onActivityResult under GENERIC_WEBVIEW.
                    CoroutineScope(Dispatchers.IO).launch {
                        val intent = Intent(activity, GenericWebViewActivity::class.java)
                        intent.putExtra("webType", "generic")
                        intent.putExtra("url", externalUrl)
                        intent.putExtra("showProgressBar", true)
                        intent.putExtra("showToolbar", true)
                        intent.putExtra("header", "Travelsite")
                        intent.putExtra("setCookie", true)
                        this@CleartripHomePwa.startActivityForResult(intent, GenericWebViewActivity.GENERIC_WEBVIEW)
                    }
                    webView?.loadUrl(addQueryParam(ORIGIN_URL).replace("travelsite://", "https://"))
                    return
                }
                if (this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa) != null) {
                    this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa)?.visibility = View.VISIBLE
                }
                webView?.clearHistory()

                val deeplinkData = DeepLinkUtils.convertDeeplinkToWebURL(url)
                if (deeplinkData == null) {
                    if (this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa) != null) {
                        this.view!!.findViewById<ProgressBar>(R.id.paymentWebViewProgressPwa)?.visibility =
                            View.GONE
                    }
                    return
                }
                customEvents.clear()
                customEvents["~feature"] = "App Push"
                customEvents["~channel"] = "SEO"
                // Unlike deepLinkUrl, the SEO check runs on the whole URL, so a match inside the
                // query string also tags the traffic as SEO.
                if (url.contains(
                        "flight-schedule"
                    ) || url.contains(
                        "Flight-Schedule"
                    ) || url.contains(
                        "flight-tickets"
                    ) || url.contains(
                        "Flight-Tickets"
                    ) || url.contains(
                        "flight-booking"
                    ) || url.contains(
                        "hotels/hotels-in"
                    ) || url.contains(
                        "hotels/details"
                    )
                ) {
                    customEvents["traffic_source"] = "SEO"

                }
                customEvents.put("url", url)
                ravenInterface?.customEvents = customEvents
                when (deeplinkData.type) {
                    1 -> {
                        val urlToLoad: String = addQueryParam(deeplinkData.url.toString())
                        webView?.loadUrl(urlToLoad.replace("travelsite://", "https://"))
                        intentFrmFragment?.data = null
                    }

                    2 -> {
                        webView?.evaluateJavascript(
                            "localStorage.setItem(\"fsHistoryMobile\", " + JSONObject.quote(deeplinkData.title.toString()) + " );", null
                        )
                        webView?.loadUrl(
                            addQueryParam(deeplinkData.url.toString()).replace("travelsite://", "https://")
                        )
                    }
                    // Type 3 loads the passed URL itself, with the app parameters and https
                    // scheme.
                    3 -> {
                        webView?.loadUrl(
                            addQueryParam(url).replace("travelsite://", "https://")
                        )
                    }

                    0 -> {
                        Log.e(TAG, "No action")
                    }
                    else -> {
                        Log.e(TAG, "No action")
                    }
                }
                intentFrmFragment?.data = null

                return
            }
        }
    }

    /**
     * Exact names open the flights, hotels or bus home. Any name containing "Hotel_Srp" uses its
     * text after the last "_" as the city, so "Hotel_Srp_Goa" loads ORIGIN_URL +
     * "/hotels/results?city=Goa&isMobileApp=true&...". Other names load nothing.
     */
    fun loadAdSetPages(adSetName: String) {
        if (adSetName == "Flight_Home") {
            webView?.loadUrl(addQueryParam("$ORIGIN_URL/flights"))
        } else if (adSetName == "Hotel_Home") {
            webView?.loadUrl(addQueryParam("$ORIGIN_URL/hotels"))
        } else if (adSetName == "Bus_Home") {
            webView?.loadUrl(addQueryParam("$ORIGIN_URL/bus"))
        } else if (adSetName.contains("Hotel_Srp")) {
            webView?.loadUrl(
                addQueryParam("$ORIGIN_URL/hotels/results?city=" + adSetName.split("_").last())
            )
        }
    }

    /**
     * Builds a flight results URL from the recent event JSON. JSONObject(jsonStr) sits outside the
     * try, so malformed JSON is thrown to the caller, while a missing key inside the try is
     * swallowed and nothing loads. Fare class E, PE and B map to Economy, Premium Economy and
     * Business, and anything else to First.
     */
    @Throws(JSONException::class)
    fun loadSRPData() {
        val jsonStr = CleartripDeviceUtils.getRecentEvents(context)
        val dataObj = JSONObject(jsonStr)
        try {
            var fareClass = ""
            if (dataObj.getString("fare_class") == "E") {
                fareClass = "Economy"
            } else if (dataObj.getString("fare_class") == "PE") {
                fareClass = "Premium Economy"
            } else if (dataObj.getString("fare_class") == "B") {
                fareClass = "Business"
            } else {
                fareClass = "First"
            }
            var url: String = ORIGIN_URL + "/flights/results?"
            url = url + "adults=" + dataObj.getString("adt")
            url = url + "&childs=" + dataObj.getString("chd")
            url = url + "&infants=" + dataObj.getString("inf")
            url = url + "&class=" + fareClass
            url = url + "&depart_date=" + DateUtils.getDateForSRP(dataObj.getString("date_depart"))
            url = url + "&from=" + dataObj.getString("org")
            url = url + "&to=" + dataObj.getString("dest")
            url = url + "&intl=" + if (dataObj.getString("dom_intl") == "I") "y" else "n"
            url = url + "&origin=" + dataObj.getString("org")
            url = url + "&destination=" + dataObj.getString("dest")
            // jt "OW" gives rnd_one=O and any other value gives R, but return_date is added only
            // for "RT".
            url = url + "&rnd_one=" + if (dataObj.getString("jt") == "OW") "O" else "R"
            if (dataObj.getString("jt") == "RT") {
                url = url + "&return_date=" + DateUtils.getDateForSRP(dataObj.getString("date_return"))
            }
            url = url + "&isMobileApp=true&deviceType=android&appType=webView&js-version=5"

            // Parsing and rebuilding through Uri normalises the string the same way the WebView
            // would before it is loaded.
            val builder = Uri.parse(url).buildUpon()
            val output = builder.build().toString()
            webView?.loadUrl(output)
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Sends the WebView's cookies for ORIGIN_URL, or an empty header when there are none, to
     * getUUIDFromCookie and gives a non-null body to BranerenBookingSDK as its client token. A
     * response with an empty body does nothing. A network failure shows a toast while the fragment
     * has a context; Retrofit delivers these callbacks on the main thread on Android.
     */
    fun submitNewBranerenClientToken() {
        val cookie: String = CookieManager.getInstance().getCookie(NetworkConstants.ORIGIN_URL) ?: ""
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Cookie"] = cookie
        headers["clientId"] = "braneren"
        RetrofitProvider.getRetrofitInstance().create(ThirdPartyServices::class.java).getUUIDFromCookie(headers)
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    val token = response.body()
                    if (token != null) {
                        BranerenBookingSDK.submitNewClientToken(token)
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    context?.let {
                        Toast.makeText(it, "Something went wrong please try again", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    class WebAppInterface(private val mActivity: Activity,val listener: WebPageDataCommunication) {

        val gson = Gson()
        val US_COUNTRYCODE = "US"
        val US_CURRENCY = "USD"
        /**
         * Filled asynchronously by init; events sent before the first fetch completes carry "" as
         * custom_app_instance_id.
         */
        var firebaseAppInstanceId = ""

        /**
         * Called on every getAppSpecificData, so the instance id is fetched again each time the
         * page asks.
         */
        public fun init(){
            FirebaseAnalytics.getInstance(mActivity).appInstanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result?.let {
                        firebaseAppInstanceId = it
                    }
                }}
        }

        @JavascriptInterface
        @Throws(PackageManager.NameNotFoundException::class)
        fun getAppSpecificData(): String {
            init()
            val mobileAppDetails: MobileAppDetails
            val pinfo = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                mobileAppDetails = MobileAppDetails(
                    "AndroidApp",
                    pinfo.versionName,
                    android.os.Build.VERSION.RELEASE,
                    pinfo.longVersionCode.toString(),
                    "webView",
                    "5.0",
                    DeviceUuidFactory(mActivity).deviceUuid.toString(),
                    FirebaseRemoteConfigUtil.instance().isRNWHPEnabled()
                )

            } else {
                mobileAppDetails = MobileAppDetails(
                    "AndroidApp",
                    pinfo.versionName,
                    android.os.Build.VERSION.RELEASE,
                    pinfo.versionCode.toString(),
                    "webView",
                    "5.0",
                    DeviceUuidFactory(mActivity).deviceUuid.toString(),
                    FirebaseRemoteConfigUtil.instance().isRNWHPEnabled()
                )
            }
            val jsonData: String = gson.toJson(mobileAppDetails)
            Timber.i(jsonData)
            return jsonData
        }

        @JavascriptInterface
        fun getAppIds(): String {
            var android_id = ""
            try{
                android_id = Settings.Secure.getString(
                    mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID
                );
            }catch (e:java.lang.Exception){

            }

            var deviceInfo = DeviceInfo(DeviceUuidFactory(mActivity).deviceUuid.toString(),advertisingId,"android", if(  UserProfileManager.getInstance().isUserLoggedIn) "yes" else "no",android_id)
            return gson.toJson(deviceInfo)
        }

        @JavascriptInterface
        fun onCountryChange(response: String) {
            val data = CleartripSerializer.getGson().fromJson(response, CountryDetails::class.java)
            val countryCode = data.countryCode
            val currency = data.currency
            if(!countryCode.equals("IN") && FirebaseRemoteConfigUtil.instance().showInterstitialBanner()){
                val intent1 = Intent(mActivity, InterstitialBannerActivity::class.java)
                mActivity.startActivity(intent1)
                mActivity.runOnUiThread {
                    mActivity.findViewById<WebView>(R.id.webViewPwa)?.stopLoading()
                }
            }
        }

        /**
         * Gson fills these classes by reflection without Kotlin's null checks, so a key missing
         * from the page JSON can leave a field declared non-null holding null.
         */
        data class CountryDetails(@SerializedName("countryCode") val countryCode : String,
                                  @SerializedName("countryName") val countryName : String,
                                  @SerializedName("currency") val currency : String)

        data class CurrencyDetails(@SerializedName("currency") val currency : String,
                                  @SerializedName("countryName") val countryName : String)

        /**
         * isSignIn maps to a primitive boolean, so an absent key reads as false.
         */
        data class LoginStatusDetails(@SerializedName("isSignIn") val loginStatus : Boolean
                                  )

        data class miscDataObject(@SerializedName("clientName") val clientName: String,
                                  @SerializedName("redirectURI") val redirectURI: String,
                                  @SerializedName("state") val state: String)

        /**
         * Page payload for onNavigationChange: type picks the branch, selectedUpi and tripId serve
         * the upi branch, url the upi, external and inapp branches, and miscData the FkSSO branch.
         */
        data class NatigationDetails(@SerializedName("type") val type : String,
                                     @SerializedName("selectedUpi") val selectedUpi : String,
                                     @SerializedName("url")val url:String,
                                     @SerializedName("tripId")val tripId:String,
                                     @SerializedName("miscData")val miscData: miscDataObject
                                     )

        data class ShareDetails(@SerializedName("link") val link : String,
                                @SerializedName("image") val image : String,
                                @SerializedName("type") val type : String,
                                @SerializedName("text") val text: ArrayList<String>,
                                @SerializedName("linkText") val linkText: String
        )

        data class DeviceInfo(
            @SerializedName("device_dvid") val deviceDVID: String,
            @SerializedName("device_ga_aa_id") val deviceGUID: String,
            @SerializedName("platform") val platform: String,
            @SerializedName("logged_in") val loggedIn: String,
            @SerializedName("android_vendor_id") val androidId: String
        )

        data class MobileAppDetails(
            @SerializedName("app-agent") val appAgent: String,
            @SerializedName("app-version-name") val appVersionName: String?,
            @SerializedName("app-platform") val appPlatform: String,
            @SerializedName("app-version-code") val appVersionCode: String,
            @SerializedName("app-view") val appView: String,
            @SerializedName("js-version") val jsVersion: String,
            @SerializedName("device_id") val deviceId: String,
            @SerializedName("enable_whp_rn") val enableWHPRN : Boolean
        )

        /**
         * Only updates the stored preference; setCookiee later writes it into the WebView as
         * utm_currency.
         */
        @JavascriptInterface
        fun onCurrencyChange(response: String) {
            val data = CleartripSerializer.getGson().fromJson(response, CurrencyDetails::class.java)
            val currency = data.currency
            PreferencesManager.instance().currencyPreference = currency
        }

        @JavascriptInterface
        fun onStartBranerenSdk(response: String) {
            BranerenBookingSDK.startBookingFlow(
                "YOUR_BRANEREN_CLIENT_ID",
                "YOUR_BRANEREN_CLIENT_SECRET",
                response,
                mActivity,
                0,
                getAppType()
            )
        }

        @JavascriptInterface
        fun openBraneRenMyTrips(response: String) {
            BranerenBookingSDK.openMyTrips("YOUR_BRANEREN_CLIENT_ID", "YOUR_BRANEREN_CLIENT_SECRET", response, mActivity, 0,getAppType())
        }

        @JavascriptInterface
        fun onPageStart(type: String) {
            Timber.i(type)
            listener.onPageStart(type)
        }

        @JavascriptInterface
        @Throws(MalformedURLException::class)
        fun onPWALoginStatus(response: String) {
            // isSignIn true sets the auth cookie through the listener. False or absent removes it
            // and also logs out the Branch session.
            Timber.i("loginStatus ->" + response)

            val data = CleartripSerializer.getGson().fromJson(response, LoginStatusDetails::class.java)
            val loginStatus = data.loginStatus
            Timber.i("loginStatus ->" + loginStatus)
            if (loginStatus==true) {
                listener.setAuthCookie()
            } else {
                listener.removeAuthCookie()
                Branch.getInstance().logout()
            }

        }

        /**
         * Returns the value of the first cookie whose text contains cookieName, which is a
         * substring match, so "id" also matches "ct-dvId". For "a=1; ct-dvId=xyz" and name
         * "ct-dvId" the result is "xyz", the text between the first and second "=". When the site
         * has no cookies, split on the null header throws.
         */
        fun getCookie(siteName: String?, cookieName: String?): String? {
            var CookieValue: String? = null
            val cookieManager = CookieManager.getInstance()
            val cookies = cookieManager.getCookie(siteName).split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (cookie in cookies) {
                if (cookie.contains(cookieName!!)) {
                    val nameAndValue = cookie.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    CookieValue = nameAndValue[1]
                    break
                }
            }
            return CookieValue
        }

        @JavascriptInterface
        fun onRateUs() {
            listener.onRateUs("")
        }

        @JavascriptInterface
        fun onRateFromVertical(screenName: String) {
            listener.onRateUs(screenName)
        }

        @JavascriptInterface
        fun onBackBtnClick(type: String) {
            // Only these three page types are forwarded; note that HOTEL_BOOK maps to onHotelHome.
            // Any other type is ignored.
            when (type) {
                "HOTEL_BOOK" -> {
                    listener.onHotelHome()
                }
                "BUS_HOME" -> {
                    listener.onBusHome()
                }
                "FLIGHTS_HOME" -> {
                    listener.onFlightHome()
                }
            }
        }

        @JavascriptInterface
        fun onEventDetailsForBranch(response: String) {
            listener.onEventDetailsForBranch(response)
        }

        @JavascriptInterface
        fun onEventDetailsForGA(response: String) {
            // The event name comes from "key", or from "event" when "key" is absent; both keys are
            // then removed. Fields under "ecommerce" move to the top level, overwriting same-named
            // keys. For {"key":"search","event":"e","ecommerce":{"value":5}} the event "search" is
            // logged with value=5, the instance id and, when set, the onboarding variant.
            try {
                var jsonObject = JSONObject(response);
                var eventName = ""
                if (jsonObject.has("key")) {
                    eventName = jsonObject.getString("key")
                    jsonObject.remove("key")
                }

                if (eventName.isEmpty() && jsonObject.has("event")) {
                    eventName = jsonObject.getString("event")
                }
                if (jsonObject.has("event")) {
                    jsonObject.remove("event")
                }
                if (jsonObject.has("ecommerce")) {
                    var eCommerceJsonObject = jsonObject.getJSONObject("ecommerce")
                    for (key in eCommerceJsonObject.keys()) {
                        jsonObject.put(key, eCommerceJsonObject.get(key))
                    }
                    jsonObject.remove("ecommerce")
                }
                if(CleartripHomeActivity.onBoardingVariant!=null && CleartripHomeActivity.onBoardingVariant!!.length>0)
                    jsonObject.put("variant",CleartripHomeActivity.onBoardingVariant)
                jsonObject.put("custom_app_instance_id", firebaseAppInstanceId)
                var params = CleartripUtils.convertJsonToBundle(jsonObject)
                FirebaseAnalytics.getInstance(mActivity).logEvent(eventName, params)
            } catch (e: Exception) {
                Log.e("PWA", "Failed to convert::${e.message}")
            }
        }

        @JavascriptInterface
        fun getInstalledUpiApps(): String {
            // Returns a JSON array string such as ["gpay","paytm"], as filtered by
            // getUpiAppsArray.
            val upiAppList = listener.getUpiApps()
            return Gson().toJson(upiAppList)
        }

        @JavascriptInterface
        fun onShare(response: String) {
            // Parses the share details and hands them to ShareUtils with the activity.
            val data = CleartripSerializer.getGson().fromJson(response, ShareDetails::class.java)
            ShareUtils(mActivity,data)
        }

        @JavascriptInterface
        fun onNavigationChange(response: String) {
            try {
                val data = CleartripSerializer.getGson().fromJson(response, NatigationDetails::class.java)
                when (data.type) {
                    "upi" -> {
                        // Sets the stored status to INITIALIZED before launching, which is what
                        // lets a recreated fragment arm confirmation polling. selectedUpi is
                        // matched without regard to case; an unknown value leaves no package set,
                        // so the system picks any handler for the URI. The result uses request
                        // code 186 on the activity.
                        try {
                            val pref = PreferencesManager.instance()
                            val upiPaymentIntent = Intent()
                            pref.upiPaymentStatus = "INITIALIZED"
                            upiPaymentIntent.action = Intent.ACTION_VIEW
                            upiPaymentIntent.data = Uri.parse(data.url)
                            if (data.selectedUpi.equals("phonepe", true)) {
                                upiPaymentIntent.setPackage("com.phonepe.app")
                            }else if(data.selectedUpi.equals("gpay", true)){
                                upiPaymentIntent.setPackage("com.google.android.apps.nbu.paisa.user")
                            }else if(data.selectedUpi.equals("paytm", true)){
                                upiPaymentIntent.setPackage("net.one97.paytm")
                            }else if(data.selectedUpi.equals("flipkart", true)){
                                upiPaymentIntent.setPackage("com.flipkart.android")
                            }else if(data.selectedUpi.equals("cred", true)){
                                upiPaymentIntent.setPackage("com.dreamplug.androidapp")
                            }else if(data.selectedUpi.equals("groww", true)){
                                upiPaymentIntent.setPackage("com.nextbillion.groww")
                            }else if(data.selectedUpi.equals("supermoney", true)){
                                upiPaymentIntent.setPackage("money.super.payments")
                            }
                            pref.tripId = data.tripId
                            mActivity.startActivityForResult(upiPaymentIntent,
                                186
                            )
                        } catch (e: Exception) {
                            Log.e(
                                "CleartripHomePwa",
                                "Error in opening..${e.message}"
                            )
                            // A launch failure is reported to the page through onPaymentError as
                            // {"status":"failure","error":"<exception>"}.
                            val response = JSONObject()
                            response.put("status", "failure")
                            response.put("error", e.toString())
                            val data: String = response.toString()
                            listener.onPaymentError(data)
                        }
                    }
                    "FkSSO" -> {
                        // Passes the miscData fields to the listener for the single sign-on flow.
                        listener.handleFkSSOclick(data.miscData.clientName,data.miscData.redirectURI,data.miscData.state)
                    }
                    "external" -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.url))
                        mActivity.startActivity(intent)
                    }
                    "inapp" -> {
                        // Applink hosts are mapped to a web URL and opened in
                        // GenericWebViewActivity; any other URL gets the four app parameters and
                        // opens through GenericWebViewActivity.launchGeneric. Failures anywhere in
                        // onNavigationChange are only logged.
                        val url = data.url
                        if (url.contains("travelsite.test-applink.example") || url.contains("travelsite.applink.example")) {
                            CoroutineScope(Dispatchers.IO).launch { openInAppLinkInBackground(url) }
                            return
                        }
                        var externalUrl = ""
                        if (url.contains("?")) {
                            externalUrl = "$url&isMobileApp=true&deviceType=android&appType=webView&js-version=5"
                        } else {
                            externalUrl = "$url?isMobileApp=true&deviceType=android&appType=webView&js-version=5"
                        }
                        GenericWebViewActivity.launchGeneric(mActivity, externalUrl, true, true, true, "Travelsite")

                    }
                }
            } catch (e: Exception) {
                Log.d("checklog", e.toString())
            }
        }

        /**
         * Maps the applink to ORIGIN_URL plus the web path from DeepLinkUtils and opens it in
         * GenericWebViewActivity, with the result going to the activity under GENERIC_WEBVIEW.
         */
        private fun openInAppLinkInBackground(url: String) {
            val withCtUrl = ORIGIN_URL + "/" + DeepLinkUtils.getCTWebURLFromDeeplink(url)
            val intent = Intent(mActivity, GenericWebViewActivity::class.java)
            intent.putExtra("webType", "generic")
            intent.putExtra("url", withCtUrl)
            intent.putExtra("showProgressBar", true)
            intent.putExtra("showToolbar", true)
            intent.putExtra("header", "Travelsite")
            intent.putExtra("setCookie", true)
            mActivity.startActivityForResult(intent, GenericWebViewActivity.GENERIC_WEBVIEW)
        }

        @JavascriptInterface
        fun onRequestMobileNumber() {
            listener.requestMobileNumber()
        }

        @JavascriptInterface
        fun handlePayment(response: String) {
            Timber.i("handlePayment -> $response")
            listener.handlePayment(response)
        }

        @JavascriptInterface
        fun processPayment(response: String) {
            listener.processPayment(response)
        }

        @JavascriptInterface
        fun saveDeviceIdCookie(response: String) {
            try {
                val cookieObj = JSONObject(response)
                val ctDvid = getCookie(
                    NetworkConstants.COOKIE_DOMAIN,
                    cookieObj.getString("cookie_value")
                );
                PreferencesManager.instance().setCT_DVidCookie(ctDvid)
            } catch (e: Exception) {

            }
        }

        @JavascriptInterface
        fun openYagami() {
            listener.openYagami("")
        }
        fun openGenAI2(){
            listener.openGenAI()
        }

        @JavascriptInterface
        fun sendAttributes(type: String, response: String) {
            if (type.equals("GA", true)) {
                try {
                    val json = JSONObject(response)
                    for (key in json.keys()) {
                        val value = json.get(key)
                        CoroutineScope(Dispatchers.IO).launch {
                            FirebaseAnalytics.getInstance(mActivity).setUserProperty(key, value.toString())
                        }
                    }
                } catch (ex: JSONException) {
                    Logger.v("Unable to parse profile from WebView " + ex.localizedMessage)
                }
            }else if(type.equals("clevertap", true)){
                CoroutineScope(Dispatchers.IO).launch {
                    val instance = CleverTapAPI.getDefaultInstance(mActivity);
                    instance?.pushProfile(Utils.convertJSONObjectToHashMap(JSONObject(response)))
                }
            }
        }

        @Throws(MalformedURLException::class)
        fun syncCookieFromWebView(cookiesList: String?, isResetAllCookie: Boolean? = false) {
            if (isResetAllCookie == true) {
                CleartripCookieUtils.clearCommonCookies()
                return
            }
            val jsonArr = ArrayList<String>()
            cookiesList?.let {
                try {
                    val cookiesArr = JSONArray(cookiesList)
                    for (i in 0 until cookiesArr.length()) {
                        jsonArr.add(cookiesArr.getString(i))
                    }
                } catch (e: java.lang.Exception) {

                }
            }
            val currentCookie: String = CookieManager.getInstance().getCookie(ORIGIN_URL)
            val webUrl = URL(ORIGIN_URL).toHttpUrlOrNull()
            if (jsonArr.size > 0) {
                val cookieJar: CTCookieJar = CleartripCookieUtils.updateCommonCookiesList(currentCookie, jsonArr)
                if (webUrl != null) {
                    cookieJar.saveFromResponse(webUrl, cookieJar.cookies)
                }
                return
            }
            val cookieJar: CTCookieJar = CleartripCookieUtils.createCommonCookieFromStringWebView(
                currentCookie,
                FirebaseRemoteConfigUtil.instance().commonCookiesList()
            )
            if (webUrl != null) {
                cookieJar.saveFromResponse(webUrl, cookieJar.cookies)
            }
        }

        @JavascriptInterface
        fun getLocationDetails(response: String){
            listener.onLocationDetails(response)
        }

        @JavascriptInterface
        fun isPNPermissionEnabled(): Boolean{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val clevertap = CleverTapAPI.getDefaultInstance(mActivity)
                if(clevertap!=null &&!clevertap.isPushPermissionGranted) {
                    val sp = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    val lastPrimerPopDate = sp.getLong("PushPrimerIntervalTime", 0)
                    if (lastPrimerPopDate > 0) {
                        val diffInDays =
                            CleartripUtils.getDateDiff(Date(lastPrimerPopDate), Date())
                        if (diffInDays >= FirebaseRemoteConfigUtil.instance().getPushNotificationIntervalTime()!!) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        @JavascriptInterface
        fun handlePNPermission(response: String){
            try{
                val json = JSONObject(response)
                if (json.has("type")) {
                    val sp = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    if (json.getString("type").equals("enable", ignoreCase = true)) {
                        CoroutineScope(Dispatchers.IO).launch {
                            CleverTapAPI.getDefaultInstance(
                                mActivity
                            )!!.promptForPushPermission(true)
                        }
                    }
                    sp.edit().putLong("PushPrimerIntervalTime",Date().time).apply()
                }
            }catch (ex: JSONException) {
                Logger.v("Unable to parse profile from WebView " + ex.localizedMessage)
            }

        }

        @JavascriptInterface
        fun handleCustomNavigation(response: String){
            try{
                val json = JSONObject(response)
                if (json!=null && json.getString("type") == "back") {
                    var url=""
                     if(json.has("url")){
                         if(json.getString("url").length>0)
                             url=json.getString("url")
                     }
                    if (json.getString("action") == "RN") {
                        listener.openYagami(url)
                    }
                }
            }catch (ex: JSONException) {
                Logger.v("Unable to parse profile from WebView " + ex.localizedMessage)
            }

        }

        fun getAppType(): APP_TYPE {
            return APP_TYPE.PRODUCTION
        }
    }

    /**
     * Contract between WebAppInterface and the native side; every member except triggerAppRelaunch
     * and navigateTOURL is called from WebAppInterface. onCreateView supplies a
     * PwaCommunicationListener built over this fragment as the implementation.
     */
    interface WebPageDataCommunication {
        fun onBusHome()
        fun onFlightHome()
        fun onHotelHome()
        fun onPaymentError(response: String?)
        fun getUpiApps(): ArrayList<String>
        fun onRateUs(screenName: String)
        @Throws(MalformedURLException::class)
        fun setAuthCookie()
        fun removeAuthCookie()
        fun onEventDetailsForBranch(params: String?)
        fun onLocationDetails(response: String?)
        fun requestMobileNumber()
        fun onPageStart(pageName: String)
        fun handlePayment(response: String)
        fun handleFkSSOclick(clientName: String,redirectURI:String,state:String)
        fun openYagami(url: String)
        fun openGenAI()
        fun triggerAppRelaunch()
        fun navigateTOURL(url: String)
        fun processPayment(response: String?)
    }
}
