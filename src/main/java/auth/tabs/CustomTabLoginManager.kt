/*
 * Opens a login page in a Custom Tab, or in a plain browser when no Custom Tabs provider exists,
 * and reports progress as LoginDataViewState values on a LiveData. prepare must run first: it
 * builds the login URI and binds a browser's Custom Tabs service, whose callbacks create a
 * session, validate the URI and post a launch request. openLoginPage then launches through the
 * result launcher, and disconnect unbinds the service.
 */
package auth.tabs

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.MutableLiveData
import auth.navigation.LoginNavigator
import login.model.ClientInfo
import model.CustomTabsBrowsers
import login.model.LoginDataViewState
import login.model.LoginInfo

class CustomTabLoginManager(
    private val context: Context,
    private val customTabLauncher: ActivityResultLauncher<Intent>
) : LoginNavigator {

    /**
     * Set when the service connects and cleared on disconnect; openLoginPage passes it to the
     * builder even if it is still null.
     */
    private var session: CustomTabsSession? = null
    /**
     * Set by buildLoginUri; reading it before prepare throws UninitializedPropertyAccessException.
     */
    private lateinit var uri: Uri
    private var serviceConnection: CustomTabsServiceConnection? = null
    /**
     * Only ever set to true, so once no provider is found this instance keeps using the plain
     * browser fallback.
     */
    private var customTabUnavailable: Boolean = false

    private fun launch(intent: Intent) {
        customTabLauncher.launch(intent)
    }

    private fun connectSession(loginDataViewState: MutableLiveData<LoginDataViewState>) {
        val callback = object : CustomTabsCallback() {
            override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                super.onNavigationEvent(navigationEvent, extras)
                // A failed or aborted navigation inside the tab asks the host to close its
                // activity.
                if (navigationEvent == CustomTabsCallback.NAVIGATION_FAILED || navigationEvent == CustomTabsCallback.NAVIGATION_ABORTED)
                    postState(loginDataViewState, closeActivity = true)
            }

            override fun onRelationshipValidationResult(
                relation: Int,
                requestedOrigin: Uri,
                result: Boolean,
                extras: Bundle?
            ) {
                // Posted whatever the validation result, so the tab is launched once validation
                // finishes.
                postState(loginDataViewState, launchCustomTab = true)
            }
        }

        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(
                componentName: ComponentName,
                customTabsClient: CustomTabsClient
            ) {
                session = customTabsClient.newSession(callback)
                customTabsClient.warmup(0L)
                if (session == null) {
                    Log.e("Error", "Custom Tabs session is null")
                    postState(loginDataViewState, launchCustomTab = false, errorMessage = "Something went wrong", closeActivity = true)
                }
                // Skipped with a null session, so the error posted above is the only state this
                // connection sends.
                session?.validateRelationship(
                    CustomTabsService.RELATION_USE_AS_ORIGIN,
                    uri,
                    null
                )
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {
                session = null
            }
        }

        val packageName = findCustomTabsPackage()

        when {
            serviceConnection == null -> {
                Log.e("Error", "customTabsConnection is null")
                postState(loginDataViewState, launchCustomTab = false, errorMessage = "Something went wrong", closeActivity = true)
            }

            packageName != null -> {
                bindService(packageName)
            }

            else -> {
                Log.e("Error", "Custom Tabs Provider not found")
                customTabUnavailable = true
                // Nothing was bound, so there is no connection for disconnect to unbind.
                serviceConnection = null
                // Posting a launch request without closing lets the host go on to openLoginPage,
                // which now takes the browser fallback because customTabUnavailable is set.
                postState(loginDataViewState, launchCustomTab = true, closeActivity = false)
            }
        }
    }

    /**
     * postValue hands the value to the main thread, so service callbacks may call it; values
     * posted before delivery collapse into the last one. Omitted arguments stay null in the state.
     */
    private fun postState(
        loginDataViewState: MutableLiveData<LoginDataViewState>,
        launchCustomTab: Boolean? = null,
        errorMessage: String? = null,
        closeActivity: Boolean? = null,

    ) {
        loginDataViewState.postValue(
            LoginDataViewState(
                launchCustomTab,
                errorMessage,
            closeActivity
            )
        )
    }

    private fun buildLoginUri(clientData: ClientInfo) {
        // appendQueryParameter encodes each value, e.g. a clientName of "my app" becomes
        // clientName=my%20app.
        uri = Uri.Builder()
            .scheme("https")
            .encodedAuthority("auth.login.example")
            .appendPath("login-v2")
            .appendQueryParameter("clientName", clientData.clientName)
            .appendQueryParameter("redirectURI", clientData.redirectUri)
            .appendQueryParameter("state", clientData.state)
            .build()
    }

    private fun bindService(packageName: String) {
        serviceConnection?.let {
            CustomTabsClient.bindCustomTabsService(
                context,
                packageName,
                it
            )
        }
    }

    /**
     * Prefers a package from the CustomTabsBrowsers list, ignoring the user's default browser,
     * then any installed package offering the Custom Tabs service; null means none, which
     * connectSession treats as unavailable.
     */
    private fun findCustomTabsPackage(): String? {
        val defaultBrowser = CustomTabsClient.getPackageName(
            context,
            CustomTabsBrowsers.getPackageNames(), true
        )
        return defaultBrowser ?: CustomTabsClient.getPackageName(context, null)
    }

    /**
     * unbinds the connection to Custom Tabs Service
     */
    override fun disconnect() {
        // Nulling the field afterwards keeps a second disconnect from unbinding again, which would
        // throw IllegalArgumentException.
        serviceConnection?.let {
            context.unbindService(it)
        }
        serviceConnection = null
        session = null
    }

    override fun prepare(
        clientData: ClientInfo,
        loginDataViewState: MutableLiveData<LoginDataViewState>
    ) {
        // Must come before binding: the connection callback validates this URI, and openLoginPage
        // loads it.
        buildLoginUri(clientData)
        connectSession(loginDataViewState)
    }

    /**
     * This method opens a Custom Tab page if available, else opens a browser
     */
    override fun openLoginPage(loginInfo: LoginInfo?) {
        val intent: Intent
        if (!customTabUnavailable) {
            val customTabsIntent = CustomTabsIntent.Builder(session).apply {
                val params = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(Color.WHITE)
                    .setSecondaryToolbarColor(Color.WHITE)
                    .build()
                setDefaultColorSchemeParams(params)
                setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                setShowTitle(true)
            }.build()
            val bundle = Bundle()
            // Sends the device id and nonce as request headers through Browser.EXTRA_HEADERS; with
            // a null loginInfo both values are null.
            bundle.putString("X-SSO-DID",loginInfo?.deviceId)
            bundle.putString("X-SSO-UL-ID",loginInfo?.nonce)
            customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS,bundle)
            intent = customTabsIntent.intent.setData(uri)
        } else {
            // No provider exists, so any app handling ACTION_VIEW opens the URI.
            intent = Intent(Intent.ACTION_VIEW, uri)
        }
        launch(intent)
    }
}
