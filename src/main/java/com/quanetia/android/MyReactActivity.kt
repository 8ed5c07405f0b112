/*
 * Hosts a React Native root view. onCreate builds its instance manager with the Hermes executor,
 * the CodePush bundle and the app's native packages, then mounts the component with the launch
 * intent's extras as initial properties. Lifecycle, back and activity-result calls are forwarded
 * to the manager so the JavaScript side follows the screen. The partner booking SDK's callbacks
 * are also served here: dialing a number, opening a link, logging known events and fetching a new
 * client token using the session cookies.
 */
package com.quanetia.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.soloader.SoLoader
import com.microsoft.codepush.react.CodePush
import com.quanetia.android.module.CTNativePackage
import com.quanetia.android.network.constants.NetworkConstants
import com.quanetia.android.network.retrofit.RetrofitProvider
import com.quanetia.android.network.retrofit.ThirdPartyServices
import com.quanetia.android.utils.LocalyticsConstants
import com.quanetia.android.utils.LogUtils
import `in`.braneren.book.trainmanbookingsdk.BranerenBookingManagerCallbacks
import `in`.braneren.book.trainmanbookingsdk.BranerenBookingSDK
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.swmansion.reanimated.ReanimatedPackage

/**
 * React Native screen opened for the planner (extras is_gen_ai, url and, from the web shell,
 * branch_attributes; request code 112). The extras are handed to the component as its initial
 * properties. Built like YagamiActivity, and also registers CTNativePackage so the screen can hand
 * navigation back to the native side. CTConnectNative starts the partner train-booking SDK from this
 * screen, so it takes the SDK's calls back, as the home does.
 */
class MyReactActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler, BranerenBookingManagerCallbacks {
    /**
     * Both are set in onCreate. The lifecycle methods use ?. so that they do nothing if they run
     * before that.
     */
    private var mReactRootView: ReactRootView? = null
    private var mReactInstanceManager: ReactInstanceManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Native libraries must be loaded before any React object is made. Passing false turns off
        // exopackage loading.
        SoLoader.init(this, /* native exopackage */false)
        mReactRootView = ReactRootView(this)
        val packages = PackageList(application).packages

        // Only called after the build below has run.
        packages.add(object : ReanimatedPackage() {
            // This reads the field when called, so it returns the manager assigned by the builder
            // statement; !! throws if it is asked earlier.
            override fun getReactInstanceManager(reactContext: ReactApplicationContext): ReactInstanceManager {
                return mReactInstanceManager!!
            }
        })
        // CodePush supplies the path of a downloaded bundle when one exists, otherwise the named
        // asset. Developer support is off, so no packager connection is made.
        mReactInstanceManager = ReactInstanceManager.builder()
            .setJavaScriptExecutorFactory(HermesExecutorFactory())
            .setApplication(application)
            .setCurrentActivity(this)
            .setJSBundleFile(CodePush.getJSBundleFile("index.android.bundle"))
            .setJSMainModulePath("cleartrip-rn")
            .addPackages(packages)
            .addPackage(ReactAppPackage())
            .addPackage(ReactRavenPackage())
            .addPackage(RNActivityManagerPackage())
            .addPackage(CTNativePackage())
            .setUseDeveloperSupport(false)
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build()

        // is_gen_ai defaults to false and url may be null. branch_attributes is added only when
        // the extra exists, so the component can tell a missing value from an empty one.
        val launchOptions = Bundle()
        launchOptions.putBoolean("is_gen_ai", intent.getBooleanExtra("is_gen_ai", false))
        launchOptions.putString("url", intent.getStringExtra("url"))
        intent.getStringExtra("branch_attributes")?.let {
            launchOptions.putString("branch_attributes", it)
        }
        // The component name must match the name registered by the bundle's JavaScript.
        mReactRootView?.startReactApplication(mReactInstanceManager, "CleartripRNApp", launchOptions)
        setContentView(mReactRootView)
    }

    /**
     * React Native calls this when JavaScript leaves a back press unhandled. It runs the
     * activity's default back action.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of screens started by the native modules (phone hint, UPI apps) go back to them.
        mReactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        mReactInstanceManager?.onHostPause(this)
    }

    /**
     * Passing this as the back handler is what lets unhandled back presses reach
     * invokeDefaultOnBackPressed.
     */
    override fun onResume() {
        super.onResume()
        mReactInstanceManager?.onHostResume(this, this)
    }

    /**
     * The manager is released from this host first, then the root view unmounts the component.
     */
    override fun onDestroy() {
        super.onDestroy()
        mReactInstanceManager?.onHostDestroy(this)
        mReactRootView?.unmountReactApplication()
    }

    /**
     * Back presses go to JavaScript first and only come back to native through
     * invokeDefaultOnBackPressed.
     */
    override fun onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * This opens the dialer with the number filled in; the user still has to place the call.
     */
    override fun contactUs(contactNumber: String?) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber")))
    }

    override fun openUrlExternally(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Only keys equal to some LocalyticsConstants eventName are logged, and the first match is
     * used. Unknown keys are dropped silently.
     */
    override fun pushEvent(eventKey: String) {
        LocalyticsConstants.values().firstOrNull { it.eventName == eventKey }?.let {
            LogUtils.addEventsToLogs(it, null, javaClass.simpleName, false, applicationContext)
        }
    }

    /** A new client token for the SDK, from the signed-in user's cookies, as the web home asks for one. */
    override fun submitNewClientToken() {
        // The request sends the WebView cookie for the origin URL, or an empty string when there
        // is none, together with a fixed client id.
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers["Cookie"] = CookieManager.getInstance().getCookie(NetworkConstants.ORIGIN_URL) ?: ""
        headers["clientId"] = "braneren"
        RetrofitProvider.getRetrofitInstance().create(ThirdPartyServices::class.java).getUUIDFromCookie(headers)
            .enqueue(object : Callback<String> {
                // Retrofit on Android calls back on the main thread, which is why a Toast can be
                // shown here. A null body, for example from an error status, gets the same message
                // as a network failure.
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    val token = response.body()
                    if (token != null) {
                        BranerenBookingSDK.submitNewClientToken(token)
                    } else {
                        Toast.makeText(this@MyReactActivity, "Something went wrong please try again", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    Toast.makeText(this@MyReactActivity, "Something went wrong please try again", Toast.LENGTH_LONG).show()
                }
            })
    }
}
