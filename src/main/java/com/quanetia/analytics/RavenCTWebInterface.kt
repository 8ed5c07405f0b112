/*
 * Forwards analytics calls made by a WebView's JavaScript to CleverTap, Firebase Analytics and
 * Branch, and reports per-event delivery status to a debug endpoint. JavaScript calls the
 * @JavascriptInterface methods. pushEventList parses a JSON array on an IO coroutine and hands
 * each element to pushEvent, which sends it to one SDK chosen by internalData.downstreamTool. When
 * a send fails for an event named in eventArray, updateDownstreamLogs marks that tool in
 * eventLogs. triggerDebugEventApi then turns the marks into a success or failure string, clears
 * the entry and POSTs the result. eventLogs is reached from both the JavaScript bridge thread and
 * IO coroutines, so both of those methods touch it only while holding its own lock.
 */
package com.quanetia.analytics

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.branch.referral.util.BranchEvent
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the Context used to fetch every SDK instance, plus the Firebase app instance id that is
 * stamped onto each GA event bundle and can be replaced later through setAppInstacneId.
 */
class RavenCTWebInterface
internal constructor(
    private val context: Context,
    private val ravenEnableList: ArrayList<String>,
    private var firebaseAppInstanceId: String
) {

    // Extra key/value pairs merged into every Branch event and every CleverTap "custom" event.
    // Branch receives each value as value.toString(); CleverTap receives the raw value through
    // JSONObject.put, so a key here replaces a same-named key sent from the page.
    var customEvents: HashMap<String, Any?> = HashMap<String, Any?>()
    // Only event names listed here are tracked in eventLogs and reported by pushEventList; any
    // other ravenEventName is ignored by updateDownstreamLogs.
    internal val eventArray = arrayOf("h_srp_pageload")
    // Keyed by ravenEventName. An entry exists only after at least one tool failed for that name,
    // and triggerDebugEventApi removes it once reported.
    private val eventLogs = hashMapOf<String, DownstreamDetails>()
    val TAG: String = "RavenWebInterface"

    // Each flag is 1 while no failure has been seen for that tool and is set to 0 after a send to
    // that tool throws; a fresh instance therefore means "all delivered".
    data class DownstreamDetails(
        var GA: Int = 1,
        var Clevertap: Int = 1,
        var Branch: Int = 1
    )

    // Called only from pushEvent's catch blocks, so reaching it already means that tool's send
    // failed for this ravenEventName.
    private fun updateDownstreamLogs(key:String, downstream: String) {
        try{
            if(eventArray.contains(key)) synchronized(eventLogs) {
                val details = eventLogs.getOrPut(key) { DownstreamDetails() }

                // An unrecognised downstream name still leaves an entry created by getOrPut with
                // all flags at 1, which triggerDebugEventApi later reports as "success".
                when (downstream) {
                    "GA" -> details.GA = 0
                    "Clevertap" -> details.Clevertap = 0
                    "Branch" -> details.Branch = 0
                    else -> println("Invalid downstream name")
                }
            }
        }catch(e:Exception) {
            Logger.v("Error in making downstream debug map")
        }
    }

    // Performs blocking network I/O on the calling thread; pushEventList calls it from its IO
    // coroutine, after all pushEvent calls for the batch have run.
    internal fun triggerDebugEventApi(eventName: String) {
        try {
            val eventDescription: String
            // Reading the entry and removing it happen under one lock, so no failure mark can be
            // set between computing the description and clearing the entry.
            synchronized(eventLogs) {
            eventDescription = if (eventLogs.containsKey(eventName)) {
                val eventInfo = eventLogs[eventName]

                // A missing entry and an entry whose flags are all 1 both give "success". If GA
                // and Branch failed, the flags are GA=0, Clevertap=1, Branch=0 and the description
                // is "failure_ga_branch".
                if (eventInfo?.GA == 1 && eventInfo?.Clevertap == 1 && eventInfo?.Branch == 1) {
                    "success"
                } else {
                    "failure" + "_" + eventInfo?.let { getFailureDetails(it) }
                }
            } else {
                "success"
            }

            // Removing the entry resets the state, so the next batch with the same name starts
            // from a clean entry instead of inheriting old failures.
            if (eventLogs.containsKey(eventName)) {
                eventLogs.remove(eventName)
            }
            }


            // The body is a single JSON object with three string fields: the event name, the
            // success/failure description and a fixed platform marker.
            val jsonBody = JSONObject().apply {
                put("eventName", eventName)
                put("eventDescription", eventDescription)
                put("platformLayer", "android")
            }.toString()

            try {
                val url = URL("https://www.travel-analytics.example/debugevent/add")
                // The connection is wrapped for Firebase Performance monitoring before it is cast;
                // the request itself is a plain JSON POST.
                val urlConnection =
                    FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                try {

                urlConnection.apply {
                    requestMethod = "POST"
                    doInput = true
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                }

                val outputStream = urlConnection.outputStream
                val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                // The writer and the underlying stream are closed in finally, so the stream is
                // released even if the write throws.
                try {
                    writer.write(jsonBody)
                    writer.flush()
                } finally {
                    writer.close()
                    outputStream.close()
                }

                // Reading responseCode completes the request and waits for the server's answer;
                // the response body is never read, and the code is only logged.
                val responseCode = urlConnection.responseCode

                // Log the response code for debugging purposes
                Logger.v("Fire-and-forget POST request response code: $responseCode")
                } finally {
                    // disconnect runs whether or not the write or response step threw; any
                    // exception still reaches the catch below, where it is only logged.
                    urlConnection.disconnect()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Logger.v("Unable to make fire-and-forget POST request: ${e.localizedMessage}")
            }

        } catch (e: Exception) {
            Logger.v("Error in making fire-and-forget POST request: ${e.localizedMessage}")
        }
    }

    // Builds the suffix from the flags in the fixed order ga, ctap, branch. For example,
    // Clevertap=0 alone gives "ctap", and all three at 0 gives "ga_ctap_branch".
    private fun getFailureDetails(eventInfo: DownstreamDetails): String {
        val failureDetails = mutableListOf<String>()

        if (eventInfo?.GA == 0) {
            failureDetails.add("ga")
        }
        if (eventInfo?.Clevertap == 0) {
            failureDetails.add("ctap")
        }
        if (eventInfo?.Branch == 0) {
            failureDetails.add("branch")
        }

        return failureDetails.joinToString("_")
    }

    // Replaces the id added as custom_app_instance_id to GA event bundles sent by pushEvent from
    // then on.
    fun setAppInstacneId(firebaseAppInstanceId: String) {
        this.firebaseAppInstanceId = firebaseAppInstanceId
    }

    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String?) {
        LOGD("logEvent:" + name)
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        LOGD("setUserProperty:" + name)
    }

    // Sends a CleverTap charged event from JSON strings. When chargeDetails is null the method
    // logs and returns, and nothing is sent.
    @JavascriptInterface
    fun pushChargedEvent(chargeDetails: String?, items: String?) {
        val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        if (clevertapDefaultInstance == null) {
            Logger.d("CleverTap Instance is null.")
        } else {
            var chargeDetailsHashMap = HashMap<String, Any>()
            if (chargeDetails != null) {
                try {
                    // If chargeDetails is not valid JSON, the exception is logged and the empty
                    // map created above is kept, so the event is still sent with no details.
                    chargeDetailsHashMap =
                        com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(JSONObject(chargeDetails))
                } catch (e: JSONException) {
                    Logger.v(
                        "Unable to parse chargeDetails for Charged Event from WebView ${e.localizedMessage}"
                    )
                }
            } else {
                Logger.v("chargeDetails passed to CTWebInterface is null")
                return
            }

            // The event is pushed only when items is non-null. If items fails to parse,
            // itemsArrayList stays null and that null is what gets passed to CleverTap.
            if (items != null) {
                var itemsArrayList: ArrayList<HashMap<String, Any>>? = null
                try {
                    itemsArrayList =
                        com.clevertap.android.sdk.Utils.convertJSONArrayOfJSONObjectsToArrayListOfHashMaps(JSONArray(items))
                } catch (e: JSONException) {
                    Logger.v("Unable to parse items for Charged Event from WebView ${e.localizedMessage}")
                }
                clevertapDefaultInstance.pushChargedEvent(chargeDetailsHashMap, itemsArrayList)
            }
        }
    }

    // Returns at once and processes the batch on a new IO-dispatcher coroutine, so the JavaScript
    // caller is not blocked by SDK calls or the debug POST.
    @JavascriptInterface
    fun pushEventList(response: String) {
        try {
            Log.e("TAG", "event list from WebView $response")
            CoroutineScope(Dispatchers.IO).launch {
                try {
                // Each element is re-serialised and passed to pushEvent, which parses it again;
                // events are sent strictly in array order.
                val events = JSONArray(response)
                for (i in 0 until events.length()) {
                    val event = events.getJSONObject(i)
                    pushEvent(event.toString())
                }

                // The debug event name is taken from element 0 only. For an empty array,
                // getJSONObject(0) throws, the exception is logged below, and no debug report is
                // sent.
                val lastObjectInvoked = events.getJSONObject(0)

                val eventName = lastObjectInvoked.optJSONObject("internalData")?.optString("ravenEventName","")

                // The report is sent only after the loop, so every failure recorded by the batch's
                // pushEvent calls is already in eventLogs when triggerDebugEventApi reads it.
                if(eventName != null && eventArray.contains(eventName)) {
                    triggerDebugEventApi(eventName)
                }
                } catch (e: Exception) {
                    Logger.v("Unable to push event list ${e.localizedMessage}")
                }
            }

        } catch (e: Exception) {
            Logger.v("Unable to push event list ${e.localizedMessage}")
        }
    }

    // Expects an object with internalData (holding eventName, downstreamTool, eventType,
    // ravenEventName and optionally extraData) and downstreamToolData (the event parameters). A
    // missing internalData or downstreamToolData makes getJSONObject throw, which the outer catch
    // logs.
    @JavascriptInterface
    fun pushEvent(response: String) {
        Log.v("TAG", "response from WebView $response")
        try {
            val jsonResponse = JSONObject(response)
            val internalData = jsonResponse.getJSONObject("internalData")
            val downstreamJson = jsonResponse.getJSONObject("downstreamToolData")
            val eventName = internalData.optString("eventName", "")
            val downstreamTool = internalData.optString("downstreamTool", "")
            val eventType = internalData.optString("eventType", "")
            val ravenEventName = internalData.optString("ravenEventName", "")
            // valueOf throws IllegalArgumentException when downstreamTool matches no
            // AnalyticsTypes constant, including the "" default. The outer catch logs it, and no
            // downstream failure is recorded.
            val type = AnalyticsTypes.valueOf(downstreamTool)

            when (type) {
                AnalyticsTypes.GA -> {
                    val eventtype = eventType.lowercase()
                    // Event types are compared after lowercasing both sides, so "ProfilePush",
                    // "profilepush" and "PROFILEPUSH" all take this path.
                    if (eventtype == "ProfilePush".lowercase()) {
                        try {
                            // Every key of extraData becomes a Firebase user property, with its
                            // value converted by toString. Failures on this path are logged but
                            // are not recorded in eventLogs.
                            val profileObject = internalData.getJSONObject("extraData")
                            val keyIterator = profileObject.keys()
                            while (keyIterator.hasNext()) {
                                val key = keyIterator.next()
                                val value = profileObject.get(key)
                                FirebaseAnalytics.getInstance(this.context)
                                    .setUserProperty(key, value.toString())
                            }
                        } catch (e: JSONException) {
                            Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                        }
                    } else {
                        try {
                            // Any exception while building or logging the bundle marks GA as
                            // failed for ravenEventName, not for eventName, so tracking follows
                            // the name listed in eventArray.
                            val bundle = Utils.convertJsonToBundle(downstreamJson)
                            bundle?.putString("custom_app_instance_id", firebaseAppInstanceId)

                            // The onboarding variant is added only when it is non-empty, and only
                            // after custom_app_instance_id has been set.
                            if (RavenSDK.onBoardingVariant.isNotEmpty()) bundle?.putString(
                                "variant",
                                RavenSDK.onBoardingVariant
                            )

                            FirebaseAnalytics.getInstance(
                                this.context
                            ).logEvent(eventName, bundle)
                        } catch (exception: Exception) {
                            try {
                                updateDownstreamLogs(ravenEventName,"GA")
                                Log.e("PWA", "Failed to convert::" + exception.message)
                            } catch (e: Exception) {
                                Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                            }
                        }
                    }
                }

                AnalyticsTypes.Branch -> {
                    try {
                        val keyIterator = downstreamJson.keys()
                        // Properties are added in the order variant, then downstreamToolData keys,
                        // then customEvents. Any exception in building or logging the event marks
                        // Branch as failed for ravenEventName.
                        val branchEvent = BranchEvent("${eventName}")
                        if (RavenSDK.onBoardingVariant.isNotEmpty()) branchEvent.addCustomDataProperty(
                            "variant",
                            RavenSDK.onBoardingVariant
                        )
                        while (keyIterator.hasNext()) {
                            val key = keyIterator.next()
                            branchEvent.addCustomDataProperty(key, downstreamJson.getString(key))

                        }
                        if (this.customEvents.size > 0) {
                            for (key in this.customEvents.entries) {
                                branchEvent.addCustomDataProperty(key.key, key.value.toString())
                            }
                        }
                        branchEvent.logEvent(this.context)

                    } catch (exception: Exception) {
                        try {
                            updateDownstreamLogs(ravenEventName,"Branch")
                            Log.e("PWA", "Failed to send Branch event::" + exception.message)
                        } catch (e: Exception) {
                            Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                        }
                    }
                }

                AnalyticsTypes.Clevertap -> {
                    try {
                        // Only four event types are handled: custom, UserLogin, ProfilePush and
                        // Charged. Any other type sends nothing and records no failure.
                        val eventtype = eventType.lowercase()

                        if (eventtype == "custom") {

                            // Mutates the parsed downstreamToolData, adding the variant and then
                            // each customEvents entry, before the whole object is converted to a
                            // map and pushed.
                            if (RavenSDK.onBoardingVariant.isNotEmpty()) downstreamJson.put(
                                "variant",
                                RavenSDK.onBoardingVariant
                            )

                            if (this.customEvents.size > 0) {
                                for (key in this.customEvents.entries) {
                                    downstreamJson.put(key.key, key.value)
                                }
                            }

                            val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                            clevertapDefaultInstance?.pushEvent(
                                eventName, com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                                    downstreamJson
                                )
                            )
                        } else if (eventtype == "UserLogin".lowercase()) {
                            // Without extraData, a UserLogin event does nothing. With it, the
                            // login is sent first and then the event, so the event is attributed
                            // to the logged-in profile.
                            if (internalData.has("extraData")) {
                                CleverTapAPI.getDefaultInstance(context)?.onUserLogin(
                                    com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                                        internalData.getJSONObject("extraData")
                                    )
                                )
                                CleverTapAPI.getDefaultInstance(context)?.pushEvent(
                                    eventName,
                                    com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(downstreamJson)
                                )
                            }

                        } else if (eventtype == "ProfilePush".lowercase()) {
                            // A ProfilePush without extraData makes getJSONObject throw, which the
                            // catch below records as a Clevertap failure.
                            CleverTapAPI.getDefaultInstance(context)?.pushProfile(
                                com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                                    internalData.getJSONObject("extraData")
                                )
                            )
                        } else if (eventtype == "Charged".lowercase() && internalData.has("extraData")) {
                            // Both chargedDetails and chargedItems must be present in extraData; a
                            // missing one throws and is recorded as a Clevertap failure. Items
                            // whose conversion returns null are dropped from the list.
                            val chargedDetails =
                                internalData.getJSONObject("extraData").getJSONObject("chargedDetails")
                            val items =
                                internalData.getJSONObject("extraData").getJSONArray("chargedItems")
                            val chargedItems = ArrayList<HashMap<String, Any>>()
                            for (i in 0 until items.length()) {
                                val item = com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                                    items.getJSONObject(i)
                                )
                                item?.let { chargedItems.add(it) }
                            }
                            if (RavenSDK.onBoardingVariant.isNotEmpty()) chargedDetails.put(
                                "variant",
                                RavenSDK.onBoardingVariant
                            )
                            CleverTapAPI.getDefaultInstance(context)
                                ?.pushChargedEvent(
                                    com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                                        chargedDetails
                                    ), chargedItems
                                )
                        }
                    } catch (exception: Exception) {
                        try {
                            // Marks Clevertap as failed for ravenEventName, so the next debug
                            // report for that name includes "ctap".
                            updateDownstreamLogs(ravenEventName ,"Clevertap")
                            Log.e("PWA", "Failed to convert::" + exception.message)
                        } catch (e: Exception) {
                            Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Catches parse failures and unknown tool names that happen before any send, so
            // nothing is recorded in eventLogs for them.
            Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
        }
    }


    // The CleverTap instance is fetched before parsing. A null instance skips the push without
    // error, and invalid JSON is logged.
    @JavascriptInterface
    fun pushProfile(profile: String) {
        val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
        try {
            val jsonObject = JSONObject(profile)
            clevertapDefaultInstance?.pushProfile(com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(jsonObject))
        } catch (e: JSONException) {
            Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
        }
    }

    @JavascriptInterface
    fun onUserLogin(profile: String, type: String) {
        // valueOf throws IllegalArgumentException for an unknown type name. Only JSONException is
        // caught in the branches below, so that exception reaches the JavaScript caller.
        val type = AnalyticsTypes.valueOf(type)
        when (type) {
            AnalyticsTypes.Clevertap -> {
                val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                try {
                    val jsonObject = JSONObject(profile)
                    clevertapDefaultInstance?.onUserLogin(
                        com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                            jsonObject
                        )
                    )
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }

            AnalyticsTypes.GA -> {
                try {
                    val jsonObject = JSONObject(profile)
                    // GA and Branch both take the user id from the profile's "Identity" key;
                    // getString throws JSONException when the key is absent, and that exception is
                    // logged.
                    FirebaseAnalytics.getInstance(context).setUserId(jsonObject.getString("Identity"))
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }

            AnalyticsTypes.Branch -> {
                try {
                    val jsonObject = JSONObject(profile)
                    io.branch.referral.Branch.getInstance()
                        .setIdentity(jsonObject.getString("Identity"))
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }
        }
    }

    @JavascriptInterface
    fun onProfilePush(profile: String, type: String) {
        // Same type dispatch as onUserLogin. Here CleverTap receives the whole profile, GA gets
        // one user property per key, and Branch gets only the identity.
        val type = AnalyticsTypes.valueOf(type)
        when (type) {
            AnalyticsTypes.Clevertap -> {
                val clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context)
                try {
                    val jsonObject = JSONObject(profile)

                    clevertapDefaultInstance?.pushProfile(
                        com.clevertap.android.sdk.Utils.convertJSONObjectToHashMap(
                            jsonObject
                        )
                    )
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }

            AnalyticsTypes.GA -> {
                try {
                    val jsonObject = JSONObject(profile)

                    // Each key/value pair becomes a Firebase user property, with its value
                    // converted by toString. Iteration stops at the first exception, so any
                    // properties already set stay set.
                    val keyIterator = jsonObject.keys()
                    while (keyIterator.hasNext()) {
                        val key = keyIterator.next()
                        val value = jsonObject.get(key)
                        FirebaseAnalytics.getInstance(context).setUserProperty(key, value.toString())
                    }
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }

            AnalyticsTypes.Branch -> {
                try {
                    val jsonObject = JSONObject(profile)
                    io.branch.referral.Branch.getInstance()
                        .setIdentity(jsonObject.getString("Identity"))
                } catch (e: JSONException) {
                    Logger.v("Unable to parse profile from WebView ${e.localizedMessage}")
                }
            }
        }
    }

    companion object

    // Writes to logcat only in debug builds; in release builds logEvent and setUserProperty
    // therefore produce no output at all.
    private fun LOGD(s: String) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, s)
        }
    }
}
