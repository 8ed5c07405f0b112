/*
 * Shows a booking web page in a WebView after exchanging client credentials from the launching
 * intent for web settings. onCreate binds views, reads the extras, sets up the WebView with a
 * popup chrome client, a page client and a JavaScript bridge, then calls loadSession. loadSession
 * either reuses a fresh cached auth response or posts a multipart form to the auth endpoint.
 * handleAuthResponse then writes the web base url and paths into SdkConfig and loads the page, or
 * ends the activity with a toast. The host app is reached through local broadcasts, and
 * webViewOpen, popupWebView and backButtonUrl together decide what the back key does.
 */
package `in`.braneren.book.trainmanbookingsdk

import java.lang.ref.WeakReference
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import `in`.braneren.book.R

import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

class WebActivity : AppCompatActivity() {

    private val tag = "WebActivity"

    // View references
    private var webView: WebView? = null
    /**
     * True while the popup container is showing. Set by onCreateWindow; cleared by
     * hidePopupLayout, by any non-pdf popup navigation, by back key handling and by
     * ActivityHelper.resetState.
     */
    private var webViewOpen = false
    /**
     * Popup created most recently; the back key acts on it while webViewOpen is true.
     */
    private var popupWebView: WebView? = null
    /**
     * Holds the popup WebView; onCreateWindow empties it before adding a new one, so only one
     * popup view is attached at a time.
     */
    private var paymentContainer: LinearLayout? = null
    private var loaderLayout: ConstraintLayout? = null
    private var loaderView: LottieAnimationView? = null
    private var appBar: ConstraintLayout? = null
    private var appBarTitle: TextView? = null
    private var redirectionText: TextView? = null
    private var backButton: ImageView? = null
    private var callButton: ImageView? = null

    // Auth state
    private var clientId: String? = null
    /**
     * loadSession sends no request if clientId, clientSecret or clientToken is null.
     */
    private var clientSecret: String? = null
    private var clientToken: String? = null
    /**
     * Set to true when the extra is present, whatever its value; loadWebUrl then uses myTripsPath
     * instead of homePath.
     */
    private var openMyTrips = false

    // Networking / Broadcast
    private val cacheLazy: Lazy<JsonCacheStore> = lazy { JsonCacheStore(applicationContext) }
    /**
     * Assigned in onCreate and used again in onDestroy to unregister tokenReceiver.
     */
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Holds the auth request in flight; loadSession cancels the previous one before enqueuing a
     * new one.
     */
    private var pendingCall: Call? = null

    /**
     * Filled from the page's call_button_number by applyTopBar and sent with the contact request;
     * stays empty until the page supplies a number.
     */
    private var contactNumber: String = ""
    /**
     * Null or empty means the back key clicks the page's own back_button element; otherwise the
     * back key loads this url.
     */
    private var backButtonUrl: String? = null

    // Receiver: partner/host app sends a new client token to refresh session
    private val tokenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras ?: return
            // The host puts its command under the key named by Intent.ACTION_VIEW; broadcasts
            // without it are ignored.
            if (!extras.containsKey(Intent.ACTION_VIEW)) return
            val action = extras.get(Intent.ACTION_VIEW)
            // Only the token command is handled. A missing CLIENT_TOKEN extra ends the handling
            // without touching the page.
            if (action == ClientTokenCommand.SUBMIT_CLIENT_TOKEN) {
                extras.getString("CLIENT_TOKEN")?.let { newToken ->
                    saveNewClientTokenToWeb(newToken)
                }
            }
        }
    }

    // JavaScript -> Kotlin bridge exposed to the WebView
    class JsBridge(
        private val activity: WebActivity
    ) {
        /**
         * Called from page JavaScript. Ends the screen with RESULT_OK and an empty intent,
         * ignoring the argument.
         */
        @JavascriptInterface
        fun onBackPressed(@Suppress("UNUSED_PARAMETER") value: Any?) {
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finish()
        }

        /**
         * Missing JSON keys become null, and applyTopBar leaves that part of the bar unchanged.
         * Data that is not a JSON object throws JSONException after backButtonUrl has been
         * cleared. Example: backEnable false with {"title":"Trips"} hides the app bar, sets the
         * title and leaves backButtonUrl null.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun sdkTopBar(
            backEnable: Boolean,
            @Suppress("UNUSED_PARAMETER") somethingEffectForMaybeLater: String?,
            data: String?
        ) {
            // Cleared first so that a page that omits back_button_url gets the default back
            // behaviour again.
            this.activity.backButtonUrl = null

            val topBar = JSONObject(data)

            val title = if (topBar.has("title")) topBar.getString("title") else null

            val backUrl = if (topBar.has("back_button_url")) topBar.getString("back_button_url") else null

            val callNumber = if (topBar.has("call_button_number")) topBar.getString("call_button_number") else null

            // Bridge methods run on a WebView background thread, so view changes are posted to the
            // main looper.
            activity.postTopBarUpdate(backEnable, title, backUrl, callNumber)
        }

        /**
         * The reply does not come back here: the host answers with a broadcast that tokenReceiver
         * passes to the page.
         */
        @JavascriptInterface
        fun getAccessToken() {
            this.activity.submitNewClientToken()
        }

        @JavascriptInterface
        fun openUrlExternally(url: String) {
            this.activity.openUrlExternally(url)
        }
    }

    /**
     * Gets window.open and target-blank requests, which reach onCreateWindow because the main
     * WebView enables multiple windows.
     */
    class PopupChromeClient(
        private val activity: WebActivity
    ) : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Without a container it returns true without giving a WebView to resultMsg.
            val container = activity.paymentContainer ?: return true

            container.removeAllViews()

            val popupWebView = createWebView(activity)
            container.addView(popupWebView)
            container.visibility = View.VISIBLE

            configureWebViewSettings(popupWebView)
            popupWebView.webViewClient = PdfLinkClient(
                popupWebView = popupWebView,
                chromeClient = this,
                containerLayout = container
            )

            // The new window is connected by putting the popup WebView into the transport and
            // sending the message back, so the opened page loads in the popup.
            val transport = resultMsg?.obj as WebView.WebViewTransport
            transport.webView = popupWebView
            resultMsg?.sendToTarget()

            activity.webViewOpen = true
            activity.popupWebView = popupWebView

            return true
        }
        companion object {
            /**
             * Hides popup container and marks webViewOpen=false.
             */
            fun PopupChromeClient.hidePopupLayout(container: LinearLayout) {
                container.visibility = View.GONE
                this.activity.webViewOpen = false
            }
        }


        /**
         * Urls ending in .pdf go to the host app and close the popup. Every other navigation also
         * hides the container and clears webViewOpen, then the default handling loads the url.
         * Example: a url ending in /ticket.pdf goes out, while one ending in ticket.pdf?id=1 fails
         * the suffix check and loads in the hidden popup.
         */
        class PdfLinkClient(
            private val popupWebView: WebView,
            private val chromeClient: PopupChromeClient,
            private val containerLayout: LinearLayout
        ) : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request yields an empty string, which never ends with the pdf extension.
                val current = request?.url?.toString() ?: ""

                val isPdf = current.endsWith(PDF_EXTENSION)
                if (isPdf) {
                    // Hand the clicked url to the host app and close the popup
                    this.chromeClient.activity.openUrlExternally(request?.url.toString())
                    chromeClient.hidePopupLayout(containerLayout)
                    return true
                }

                // The container is hidden before the default handling continues loading the url in
                // the popup.
                containerLayout.visibility = View.GONE
                this.chromeClient.activity.webViewOpen = false
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }


    /**
     * Starts the loader, schedules the retry prompt, then authenticates from cache or from the
     * network.
     */
    private fun loadSession() {
        // Show loader; offer a manual retry link if the page has not loaded within 15 seconds.
        loaderView?.apply {
            setAnimation(R.raw.ct_loader)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
            visibility = View.VISIBLE
        }
        loaderLayout?.visibility = View.VISIBLE

        // Each call posts its own runnable, which shows the prompt 15 seconds later on the main
        // thread.
        Handler(Looper.getMainLooper()).postDelayed({
            setRedirectionVisible(true)
        }, 15_000)

        // Reset before SdkConfig.baseUrl is read to build the auth url.
        SdkConfig.resetBaseUrl()

        // Reuse the stored auth response while it is still fresh
        val cache = cacheLazy.value
        val cachedString = cache.preferences.getString(cache.responseKey, null)
        val cachedAt = cache.preferences.getLong(cache.timestampKey, 0L)
        // Reused only if younger than validityMillis. Example: saved at time T with validity V, it
        // is reused at T+V-1 and refetched at T+V. With no stored timestamp, cachedAt is 0, which
        // makes the entry stale.
        val cachedJson = if (cachedString != null && System.currentTimeMillis() - cachedAt < cache.validityMillis) {
            JSONObject(cachedString)
        } else {
            null
        }
        if (cachedJson != null) {
            println("Cached response used")
            // A cached response goes through the same handling as a network one.
            handleAuthResponse(cachedJson)
            return
        }

        println("Cached response null")

        // A missing credential returns silently, so the loader keeps running and only the retry
        // prompt appears later.
        val cid = clientId ?: return
        val csec = clientSecret ?: return
        val ctok = clientToken ?: return

        val okHttpClient = HttpClientHolder.client

        // Password grant with create_user false, sent as a multipart form.
        val authBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("client_id", cid)
            .addFormDataPart("client_secret", csec)
            .addFormDataPart("client_token", ctok)
            .addFormDataPart("grant_type", "password")
            .addFormDataPart("create_user", "false")
            .build()

        println(authBody)
        val request = Request.Builder()
            .addHeader("Content-Type", authBody.contentType().toString())
            .post(authBody)
            .url(SdkConfig.baseUrl + AUTH_ENDPOINT)
            .build()

        println("Data upload request : $request")

        pendingCall?.cancel()
        // Enqueued asynchronously through the Firebase Performance wrapper so the call is
        // measured; ResponseCallback gets the outcome.
        pendingCall = okHttpClient.newCall(request)
        pendingCall?.let { FirebasePerfOkHttpClient.enqueue(it, ResponseCallback(this)) }
    }


    /**
     * Request goes out on sdkToPartnerChannel; the host's reply arrives on partnerToSdkChannel at
     * tokenReceiver. Used by the bridge and by the retry link.
     */
    private fun submitNewClientToken() {
        val channel = SdkConfig.sdkToPartnerChannel
        val intent = Intent(channel).apply {
            putExtra(Intent.ACTION_VIEW, WebBridgeCommand.SUBMIT_NEW_CLIENT_TOKEN)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        println("submitNewClientToken called")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Weak, so ActivityHelper does not keep a finished activity in memory.
        ActivityHelper.current = WeakReference(this)
        setContentView(R.layout.activity_web)

        // Registered before loadSession so token replies cannot arrive before the receiver exists.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this).also { this.localBroadcastManager = it }
        localBroadcastManager.registerReceiver(
            tokenReceiver,
            IntentFilter(SdkConfig.partnerToSdkChannel)
        )

        // Views must be bound before the WebView setup and before loadSession touches loaderView.
        bindViews()

        // Extras are read before loadSession, which needs all three credentials.
        if (intent.hasExtra(EXTRA_CLIENT_ID)) clientId = intent.getStringExtra(EXTRA_CLIENT_ID)
        if (intent.hasExtra(EXTRA_CLIENT_SECRET)) clientSecret = intent.getStringExtra(EXTRA_CLIENT_SECRET)
        if (intent.hasExtra(EXTRA_CLIENT_TOKEN)) clientToken = intent.getStringExtra(EXTRA_CLIENT_TOKEN)
        if (intent.hasExtra(EXTRA_OPEN_MY_TRIPS)) openMyTrips = true

        webView?.apply {
            val s = settings
            s.javaScriptEnabled = true
            s.domStorageEnabled = true
            s.allowFileAccessFromFileURLs = true
            // Multiple windows plus automatic window opening route window.open to
            // PopupChromeClient.onCreateWindow.
            s.setSupportMultipleWindows(true)
            s.javaScriptCanOpenWindowsAutomatically = true
            this.isHapticFeedbackEnabled = false
        }

        webView?.apply {
            webChromeClient = PopupChromeClient(this@WebActivity)
            webViewClient = BookingWebViewClient(this@WebActivity)
            // Page scripts call the bridge methods as window.JavascriptInterface.
            addJavascriptInterface(JsBridge(this@WebActivity), JAVASCRIPT_INTERFACE_NAME)
        }

        loadSession()
    }

    /**
     * Uses its own channel, separate from the token and contact requests; what happens to the url
     * is up to the receiver.
     */
    private fun openUrlExternally(url: String) {
        val intent = Intent(SdkConfig.externalUrlChannel).apply {
            putExtra(Intent.ACTION_VIEW, WebBridgeCommand.OPEN_URL_EXTERNALLY)
            putExtra("url", url)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun postTopBarUpdate(
        backEnable: Boolean,
        title: String?,
        backUrl: String?,
        callNumber: String?
    ) {
        Handler(Looper.getMainLooper()).post {
            applyTopBar(
                backEnable = backEnable,
                title = title,
                backUrl = backUrl,
                callNumber = callNumber
            )
        }

    }

    private fun bindViews() {
        webView = findViewById(R.id.webView)
        paymentContainer = findViewById(R.id.paymentContainer)
        findViewById<ProgressBar>(R.id.progress)
        appBar = findViewById(R.id.appBar)
        appBarTitle = findViewById(R.id.appBarTitleTv)
        backButton = findViewById(R.id.back_iv)
        callButton = findViewById(R.id.call_iv)
        loaderView = findViewById(R.id.loaderLottieView)
        redirectionText = findViewById(R.id.redirectionBottomText)
        loaderLayout = findViewById(R.id.loaderLayout)
        // INVISIBLE hides the prompt but keeps its layout space.
        setRedirectionVisible(false)
        callButton?.setOnClickListener { callCustomerSupport(it) }
    }

    /**
     * Only the main WebView is destroyed here; the receiver is unregistered to match onCreate.
     */
    override fun onDestroy() {
        webView?.destroy()
        localBroadcastManager.unregisterReceiver(tokenReceiver)
        super.onDestroy()
    }

    /**
     * Every back key press is consumed and super never sees it. With a popup open, it either
     * clicks the popup's back_button or destroys the popup when backButtonUrl is set. Otherwise
     * the main page gets backButtonUrl or a back_button click. Closing the screen is left to the
     * bridge's onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val action = event?.action ?: return super.onKeyDown(keyCode, event)
        if (action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }

        if (webViewOpen) {
            val popup = popupWebView
            if (popup != null) {
                if (backButtonUrl.isNullOrEmpty()) {
                    popup.loadUrl("javascript:document.getElementById('back_button').click()")
                } else {
                    popup.destroy()
                    paymentContainer?.visibility = View.GONE
                    webViewOpen = false
                }
            } else {
                // The flag is set but no popup exists, so only the flag is reset.
                webViewOpen = false
            }
            return true
        }

        val backUrl = backButtonUrl
        if (backUrl.isNullOrEmpty()) {
            webView?.loadUrl("javascript:document.getElementById('back_button').click()")
        } else {
            webView?.loadUrl(backUrl)
        }
        return true
    }

    /**
     * Example: webBaseUrl B, homePath /h and token t give B/h?access_token=t&os_type=android.
     */
    private fun loadWebUrl() {
        val path = if (openMyTrips) SdkConfig.myTripsPath else SdkConfig.homePath
        println(SdkConfig.webBaseUrl + path)
        webView?.loadUrl(SdkConfig.webBaseUrl + path + authQueryParams())
    }

    /**
     * Builds the query string appended to the web page url.
     */
    private fun authQueryParams(): String = "?access_token=" + clientToken + "&os_type=android"

    private fun reloadWebPage() {
        // handleAuthResponse may run off the main thread, and WebView.loadUrl must run on it.
        runOnUiThread { loadWebUrl() }
    }

    /**
     * Sends the number last set by the page, which may be empty.
     */
    private fun callCustomerSupport(@Suppress("UNUSED_PARAMETER") view: View) {
        val channel = SdkConfig.sdkToPartnerChannel
        val intent = Intent(channel).apply {
            putExtra(Intent.ACTION_VIEW, WebBridgeCommand.CONTACT_US)
            putExtra("contact_no", contactNumber)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        println("callCustomerSupport called $contactNumber")
    }

    private fun saveNewClientTokenToWeb(newToken: String) {
        println("saveNewClientTokenToWeb")
        // JSONObject.quote adds double quotes and escapes the token, so it forms one JavaScript
        // string argument to window.setNewClientToken.
        webView?.loadUrl("javascript:window.setNewClientToken(" + JSONObject.quote(newToken) + ")")
        println("new client token received")
    }


    /**
     * Handles auth result: either updates SDK config + reloads web page,
     * or hands off failure.
     */
    fun handleAuthResponse(json: JSONObject) {
        // Success needs success true, a data object and a non-empty base_url; anything else,
        // including a thrown exception, goes to handleResponseOnUi. Example:
        // {"success":true,"data":{"base_url":"B"}} sets both paths to empty strings and loads B
        // plus the query.
        try {
            if (!json.has("success")) {
                handleResponseOnUi(json)
                return
            }

            if (!json.getBoolean("success") || !json.has("data")) {
                handleResponseOnUi(json)
                return
            }

            val data = json.getJSONObject("data")
            val baseUrl = if (data.has("base_url")) data.getString("base_url") else ""
            val homePath = if (data.has("home_path")) data.getString("home_path") else ""
            val myTripsPath = if (data.has("mytrip_path")) data.getString("mytrip_path") else ""

            if (baseUrl.isNotEmpty()) {

                SdkConfig.webBaseUrl = baseUrl
                SdkConfig.myTripsPath = myTripsPath
                SdkConfig.homePath = homePath

                // Responses that reach this point are saved for loadSession to reuse.
                cacheLazy.value.saveJson(json)

                reloadWebPage()
                return
            }

            // baseUrl empty - go to failure path
            handleResponseOnUi(json)
        } catch (e: Exception) {
            handleResponseOnUi(json)
        }
    }

    /**
     * Keeps the loader on screen one more second after the WebView is made visible.
     */
    fun showWebWithDelay() {
        if (webView?.visibility != View.VISIBLE) {
            webView?.visibility = View.VISIBLE
        }

        Handler(Looper.getMainLooper()).postDelayed({
            hideLoader()
        }, 1000)
    }

    private fun hideLoader() {
        loaderView?.apply {
            cancelAnimation()
            visibility = View.GONE
        }
        loaderLayout?.visibility = View.GONE
    }

    /**
     * The link part asks the host for a new client token. LinkMovementMethod is needed for the
     * ClickableSpan to receive taps.
     */
    fun setRedirectionVisible(visible: Boolean) {

        if (!visible) {
            redirectionText?.visibility = View.INVISIBLE
            return
        }


        val span1 = Spannable.Factory.getInstance().newSpannable(TEXT_SMALL)
        val span2 = Spannable.Factory.getInstance().newSpannable(TEXT_LINK)

        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                submitNewClientToken()
            }
        }
        // The span covers the whole link text.
        span2.setSpan(click, 0, span2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        redirectionText?.apply {
            visibility = View.VISIBLE
            movementMethod = LinkMovementMethod.getInstance()
            text = TextUtils.concat(span1, span2)
        }
    }

    /**
     * Opens a uri externally, including whatsapp intent handling and tel/mailto.
     *
     * Returns true when the uri was dispatched, false for other schemes or on errors.
     */
    fun openExternalUri(uri: Uri?): Boolean {
        return try {
            when {
                uri?.scheme == "whatsapp" -> {
                    val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }

                uri?.scheme?.startsWith("tel") == true -> startActivity(Intent(Intent.ACTION_DIAL, uri))
                uri?.scheme?.startsWith("mailto") == true -> startActivity(Intent(Intent.ACTION_VIEW, uri))
                else -> return false
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Both branches finish with RESULT_OK; they differ only in the toast. Example: {"error":"E"}
     * shows E, and null or a response without error shows genericErrorMessage.
     */
    fun handleResponseOnUi(response: JSONObject?) {

        runOnUiThread {
            println("onFailureCallback json $response")
            if (response != null && response.has("error")) {
                val errorMessage = response.getString("error")
                setResult(RESULT_OK, Intent())
                finish()
                SdkConfig.showToast(this, errorMessage)
            } else {
                setResult(RESULT_OK, Intent())
                finish()
                SdkConfig.showToast(this, SdkConfig.genericErrorMessage)
            }
        }


    }

    /**
     * Lets the booking manager reset the open booking screen when a bridge command hands the
     * user over to the partner app.
     */
    object ActivityHelper {
        /**
         * Set in onCreate. Null or a collected reference makes the helper calls do nothing.
         */
        internal var current: WeakReference<WebActivity>? = null

        /** Takes the loader and the redirection prompt off the screen. */
        fun resetWindow() {
            // current is read again inside the runnable, so nothing runs if the activity is gone
            // by then.
            current?.get()?.runOnUiThread {
                current?.get()?.hideLoader()
                current?.get()?.setRedirectionVisible(false)
            }
        }

        /** Marks the popup web view closed. */
        fun resetState() {
            current?.get()?.webViewOpen = false
        }
    }

    companion object {


        private const val AUTH_ENDPOINT = "/services/account/authenticate/"
        private const val PDF_EXTENSION = ".pdf"

        private const val REDIRECTION_TEXT = "If you are not redirected within 15 seconds, Please "
        private const val REDIRECTION_CLICK = "Click Here"
        /**
         * Aliases that setRedirectionVisible joins into the prompt text and its link.
         */
        private const val TEXT_SMALL = REDIRECTION_TEXT
        private const val TEXT_LINK = REDIRECTION_CLICK

        // Intent extras keys used by start activity.
        private const val EXTRA_CLIENT_ID = "CLIENT_ID"
        private const val EXTRA_CLIENT_SECRET = "CLIENT_SECRET"
        private const val EXTRA_CLIENT_TOKEN = "CLIENT_TOKEN"
        private const val EXTRA_OPEN_MY_TRIPS = "OPEN_MY_TRIPS"

        // WebView interface name
        private const val JAVASCRIPT_INTERFACE_NAME = "JavascriptInterface"

        /**
         * Configures the settings of a popup WebView.
         */
        private fun configureWebViewSettings(webView: WebView) {
            // Popups get JavaScript and nested windows but not the DOM storage enabled on the main
            // WebView.
            val s = webView.settings
            s.javaScriptEnabled = true
            s.javaScriptCanOpenWindowsAutomatically = true
            s.setSupportMultipleWindows(true)
            s.useWideViewPort = false
        }

        /**
         * Sized to fill the popup container.
         */
        private fun createWebView(activity: WebActivity): WebView {
            return WebView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }

        /**
         * An extension so it can reach the activity's private views and fields. Null arguments
         * leave that part unchanged, so a back listener set by an earlier call stays attached.
         * backEnable false hides the whole app bar, not just the back button.
         */
        private fun WebActivity.applyTopBar(
            backEnable: Boolean,
            title: String?,
            backUrl: String?,
            callNumber: String?
        ) {
            appBar?.setVisibility(if (backEnable) View.VISIBLE else View.GONE)

            if (title != null) appBarTitle?.setText(title)

            if (backUrl != null) {
                backButtonUrl = backUrl
                backButton?.setOnClickListener {
                    webView?.loadUrl(backUrl)
                }
            }


            if (callNumber != null) contactNumber = callNumber
        }
    }
}
