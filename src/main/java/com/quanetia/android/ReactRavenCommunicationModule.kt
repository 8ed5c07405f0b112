/*
 * Bridges React Native JavaScript calls to a RavenCTWebInterface and to the Firebase and CleverTap
 * SDKs. Construction builds the interface from a list read from Firebase Remote Config, then
 * starts an asynchronous fetch of the Firebase app instance id, which is handed to the interface
 * only when that task later succeeds. Event and event-list strings are logged and passed through
 * unchanged, and profile strings go to onUserLogin. sendAttributes picks a target by its type
 * argument and spreads a JSON object's entries into that SDK's user profile.
 */
package com.quanetia.android

import android.util.Log
import com.quanetia.analytics.RavenCTWebInterface
import com.quanetia.android.core.log.Timber
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.Logger
import com.clevertap.android.sdk.Utils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class ReactRavenCommunicationModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private var ravenInterface: RavenCTWebInterface

    init {
        val enabledPlatforms: ArrayList<String> =
            FirebaseRemoteConfigUtil.instance().enableRavenSDKVertical()
        ravenInterface = RavenCTWebInterface(reactContext, enabledPlatforms, "")
        // Runs after ravenInterface is assigned, because the completion listener writes into it.
        loadInstanceId()
    }

    private fun loadInstanceId() {
        FirebaseAnalytics.getInstance(reactContext).getAppInstanceId()
            .addOnCompleteListener { task: Task<String> ->
                if (task.isSuccessful) task.result?.let {
                    ravenInterface.setAppInstacneId(
                        it
                    )
                }
            }
    }

    @ReactMethod
    fun handleRavenEvents(response: String) {
        Timber.i("Raven Events::$response")
        ravenInterface.pushEvent(response)
    }

    @ReactMethod
    fun pushProfile(response: String, type: String) {
        ravenInterface.onUserLogin(response, type)
    }

    @ReactMethod
    fun handleRavenEventList(response: String) {
        Timber.i("Raven Event List::$response")
        ravenInterface.pushEventList(response)
    }

    @ReactMethod
    fun sendAttributes(type: String, response: String) {
        Log.e("sendAttributes", "$type == $response")
        // The type is matched without regard to case, so "ga" also reaches Firebase; any type
        // other than the two handled here is ignored.
        if (type.equals("GA", ignoreCase = true)) {
            try {
                val profileObject = JSONObject(response)
                // Each top-level key becomes one user property holding value.toString(), so
                // {"tier":3} sets tier to "3". Every key gets its own IO coroutine, so the order
                // of the writes is not fixed.
                profileObject.keys().forEach { key ->
                    val value = profileObject[key]
                    CoroutineScope(Dispatchers.IO).launch {
                        FirebaseAnalytics.getInstance(reactContext).setUserProperty(key, value.toString());
                    }
                }
            } catch (e: JSONException) {
                Logger.v("Unable to parse profile from WebView " + e.localizedMessage)
            }
        } else if (type.equals("clevertap", ignoreCase = true)) {
            // JSON parsing for CleverTap happens inside the coroutine, and a null default instance
            // means nothing is pushed.
            CoroutineScope(Dispatchers.IO).launch {
                val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(reactContext)
                clevertapDefaultInstance?.pushProfile(Utils.convertJSONObjectToHashMap(JSONObject(response)))
            }
        }
    }

    /**
     * JavaScript finds the module in NativeModules under this name.
     */
    override fun getName(): String {
        return "ReactRavenCommunicationModule"
    }

    companion object {
    }
}
