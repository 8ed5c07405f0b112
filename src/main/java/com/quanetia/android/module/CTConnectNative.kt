/*
 * Receives JSON commands from React Native JavaScript and turns each into a native action: opening
 * web pages, relaunching the app, sharing, showing a rating prompt or starting the booking SDK.
 * loadNativeFromRn parses the string with Gson into a PWARequest, switches on its type, and passes
 * the params to one private helper per type. Each helper works against the module's
 * currentActivity, and several skip their work when it is null. Exceptions from parsing or from
 * the dispatch inside the try are caught and only printed, so JavaScript never sees an error.
 */
package com.quanetia.android.module

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.quanetia.android.MyReactActivity
import com.quanetia.android.R
import com.quanetia.android.activity.common.GenericWebViewActivity
import com.quanetia.android.common.activities.CleartripHomeActivity
import com.quanetia.android.common.fragments.CleartripHomePwa
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil
import com.quanetia.android.fragments.RateTheApp
import com.quanetia.android.utils.PreferencesManager
import com.quanetia.android.utils.RateTheAppUtils
import com.quanetia.android.utils.ShareUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import `in`.braneren.book.trainmanbookingsdk.APP_TYPE
import `in`.braneren.book.trainmanbookingsdk.BranerenBookingSDK
import org.json.JSONObject

class CTConnectNative(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JavaScript finds the module by this name, which is the class simple name "CTConnectNative".
     */
    override fun getName(): String {
        return CTConnectNative::class.simpleName.toString()
    }

    /**
     * Expects a JSON object whose "type" is a PWATypes constant name and whose "params" carry the
     * fields that type uses; if type is missing, request.type is null and nothing runs.
     */
    @ReactMethod
    fun loadNativeFromRn(jsonString: String) {
        Log.e("TAG", "loadNativeFromRn::"+jsonString)
        val gson = Gson()
        try {
            // Building a JSONObject first makes a malformed string throw before Gson runs, and the
            // catch below absorbs it.
            val request: PWARequest = gson.fromJson(JSONObject(jsonString).toString(), PWARequest::class.java)
            request.type?.let {
                when (it) {
                    // These four page types share one branch: an explicit params.url wins,
                    // otherwise CTNativeUtils supplies the default, e.g. FLIGHTS_HOME with no url
                    // opens ORIGIN_URL + "/flights".
                    PWATypes.HOTELS_HOME,
                    PWATypes.FLIGHTS_HOME,
                    PWATypes.BUS_HOME,
                    PWATypes.HOTEL_SRP-> {
                        val url = request.params?.url?:CTNativeUtils.getDefaultWebUrl(it)
                        // For these four types the default is never null, so a page is always
                        // opened.
                        url?.let { loadWebView(url) }
                    }
                    // Unlike the page types there is no fallback, so a request without a url does
                    // nothing.
                    PWATypes.NAVIGATE_URL -> {
                        request.params?.url?.let{loadWebView(it)}
                    }
                    PWATypes.TRIGGER_APP_RELAUNCH -> {
                        triggerAppRelaunch()
                    }
                    PWATypes.SHARE -> {
                        request.params?.shareData?.let {share(it)}
                    }

                    PWATypes.OPEN_PLANNER->{
                        request.params?.url?.let{openPlanner(it)}
                    }

                    PWATypes.RATE_US_DIALOG -> {
                        // A null or empty screenName becomes "accounts_home" inside onRateUs.
                        onRateUs(request?.params?.screenName)
                    }

                    PWATypes.ONSTART_BRANEREN_SDK -> {
                        onStartBranerenSdk(request?.params)
                    }

                    PWATypes.OPEN_TRAIN_MAN_MYTRIPS -> {
                        openBraneRenMyTrips(request?.params?.data)
                    }

                    PWATypes.LOAD_EXTERNAL_PAGE -> {
                        // A null or empty screenName becomes the header "TripPortal" inside
                        // openGenericWebPage.
                        openGenericWebPage(request?.params?.url,request?.params?.screenName)
                    }

                }
            }

        } catch (e: Exception) {
            // Failures are only logged, and loadNativeFromRn returns normally either way.
            e.printStackTrace()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun openPlanner(url:String) {
        // Runs on the UI thread and starts MyReactActivity with is_gen_ai set and the url, using
        // request code 112, so the result returns to the current activity.
        currentActivity?.runOnUiThread {
            val Intent:Intent=Intent(currentActivity,MyReactActivity::class.java)
            Intent.putExtra("is_gen_ai", true)
            Intent.putExtra("url", url)
            currentActivity?.startActivityForResult(Intent,112);
        }
    }


    @SuppressLint("RestrictedApi")
    private fun loadWebView(url: String) {
        // Passes the url as redirectionURL along with the extras skipLogin true, isFromRN true and
        // showLoginToast false.
        val intent = Intent(currentActivity, CleartripHomeActivity::class.java)
        intent.putExtra("redirectionURL", url)
        intent.putExtra("skipLogin",true)
        intent.putExtra("isFromRN",true)
        intent.putExtra("showLoginToast",false)

        currentActivity?.startActivity(intent)
    }

    @SuppressLint("RestrictedApi")
    private fun triggerAppRelaunch() {
        currentActivity?.runOnUiThread {
            val intent = Intent(currentActivity, CleartripHomeActivity::class.java)
            // CLEAR_TOP drops any activities above an existing home activity, and NEW_TASK lets it
            // start as a task root; the current activity is then finished with a fade, which
            // together restart the app at home.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            currentActivity?.let {
                it.startActivity(intent)
                it.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                it.finish()
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun share(data: CleartripHomePwa.WebAppInterface.ShareDetails) {
        // Constructing ShareUtils with the activity and the share details is the whole action.
        ShareUtils(currentActivity, data)
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun onRateUs(screenName:String?) {
        val screenNameFound=if (screenName.isNullOrEmpty()) "accounts_home" else screenName
        currentActivity?.runOnUiThread {
            var numDays = RateTheAppUtils.getRateAppDaysCount(currentActivity, "rate_app_start_date")
            // The prompt appears only once the days since "rate_app_start_date" reach the
            // remote-config interval, and showing it resets the start date; e.g. with interval 30,
            // day 29 shows nothing, while day 30 shows the prompt and restarts the count.
            if (numDays >= FirebaseRemoteConfigUtil.instance().getRateDialogInterval()) {
                displayRateDialog(screenNameFound)
                RateTheAppUtils.setRateAppStartDate(currentActivity)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun displayRateDialog(screenName: String) {
        var key:String?=null
        // A logged-in user's login name is passed as the key; otherwise the key stays null.
        if(PreferencesManager.instance().userLoggedStatus){
        key=PreferencesManager.instance().userNameLogin
        }
        // The cast requires the current activity to be a FragmentActivity.
        val rateTheApp = RateTheApp(currentActivity as FragmentActivity, RateTheAppUtils.Caller.User,key)
        rateTheApp.setSourceName(screenName);
        rateTheApp.showRatingPrompt()
    }

    private fun onStartBranerenSdk(
        response: Params?
    ) {
        // Runs only when params exist; a missing url is sent as an empty token.
        if (response != null) {
            currentActivity?.let { currentActivity ->
                val braneRenUrl = response.url ?: ""
                BranerenBookingSDK.startBookingFlow(
                    client_id = "YOUR_BRANEREN_BROWSER_ID",
                    client_secret = "YOUR_BRANEREN_PASSWORD",
                    client_token = braneRenUrl,
                    activity = currentActivity,
                    request_code = 0,
                    getAppType()
                )
            }
        }
    }

    private fun openBraneRenMyTrips(response: String?) {
        // The raw data string is used as the client token, and a null value skips the call.
        if (response != null) {
            currentActivity?.let { currentActivity ->
                BranerenBookingSDK.openMyTrips(
                    client_id = "YOUR_BRANEREN_BROWSER_ID",
                    client_secret = "YOUR_BRANEREN_PASSWORD",
                    client_token = response,
                    activity = currentActivity,
                    request_code = 0,
                    getAppType()
                )
            }
        }
    }

    /**
     * Both SDK calls always use the production app type.
     */
    private fun getAppType(): APP_TYPE = APP_TYPE.PRODUCTION

    private fun openGenericWebPage(url: String?, header: String?) {
        // The header falls back to "TripPortal" when it is null or empty.
        GenericWebViewActivity.launchGeneric(currentActivity, url, true, true, true, if(header == null || header.isNullOrEmpty()) "TripPortal" else header)
    }
}
