/*
 * Wraps an HTTP client delegate with API-key based URL building, a standard set of request headers
 * and response logging. Every request method first calls beforeAPICall, which puts the common
 * headers from addHeaders() and an api-version header (plus email-id for flight search) on the
 * delegate. It then resolves the URL, usually through CleartripUtils.buildUrl plus optional
 * literal placeholder replacement, and hands the request to the delegate. The caller's handler is
 * wrapped by logHttpResponseListener, which forwards each result first and then gathers diagnostic
 * attributes. It does this for every failure, and for suspicious successes when a remote-config
 * flag allows it.
 */
package com.quanetia.android.network;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.core.CleartripCoreApplication;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.handlers.HttpResponseHandler;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.UserProfileManager;
import com.clevertap.android.sdk.CleverTapAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Headers;

/**
 * Each public request method calls beforeAPICall before building its URL, so the header state on
 * the delegate is prepared before the delegate issues the request.
 */
public class CleartripHttpClientWrapper {

    /**
     * Holds the per-wrapper request configuration; addHeader, removeHeader, setAcceptType and
     * setTimeout all write to this one object.
     */
    private final HttpClientWrapper clientDelegate;
    public static final String ACCEPT_TYPE_APPLICATION_JSON = "application/json";
    public static final String ACCEPT_TYPE_TXT_JSON = "text/json";
    /**
     * Written as the "client" attribute by both logOnSuccessFailures and logOnfailure.
     */
    private static final String CLIENT = "ok_http";
    /**
     * API keys whose successful responses logOnSuccessFailures skips whatever their content;
     * static, so shared by every wrapper instance.
     */
    private static List<String> neglateAPIEmpty = new ArrayList<>();


    static {
        neglateAPIEmpty.add("flt_summary_log");
        neglateAPIEmpty.add("app_ctanalytics");
        neglateAPIEmpty.add("lcl_city_autocomplete_v2");
        neglateAPIEmpty.add("htl_trustyou_review_by_id");
        neglateAPIEmpty.add("htl_sl_sync_v2");
    }

    /**
     * Source-only marker on the setAcceptType parameter; it lists no allowed values, so the
     * compiler accepts any string and the annotation is gone after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AcceptType {

    }

    /**
     * A fresh delegate per wrapper, so configuration set through one wrapper's setters is held by
     * that wrapper's delegate.
     */
    public CleartripHttpClientWrapper() {
        clientDelegate = new HttpClientWrapper();
    }

    /**
     * Returns this so header, accept-type and timeout setters can be chained before a request
     * call.
     */
    public CleartripHttpClientWrapper addHeader(String header, String value) {
        clientDelegate.addHeader(header, value);
        return this;
    }

    public CleartripHttpClientWrapper removeHeader(String header) {
        clientDelegate.removeHeader(header);
        return this;
    }

    public CleartripHttpClientWrapper setAcceptType(@AcceptType String acceptType) {
        clientDelegate.setAcceptType(acceptType);
        return this;
    }

    public CleartripHttpClientWrapper setTimeout(int timeout) {
        clientDelegate.setTimeout(timeout);
        return this;
    }

    /**
     * Forwards the cancel to the delegate and returns this for chaining.
     */
    public CleartripHttpClientWrapper cancelRequests(Context context, boolean mayInterruptIfRunning) {
        clientDelegate.cancelRequests(context, mayInterruptIfRunning);
        return this;
    }

    /**
     * Adds the common headers, then API-specific ones. For "flt_search" it adds email-id and picks
     * api-version from formParams' responseType. Any other key, or a null key or map, gets
     * api-version "1.0". The listener argument is not read here.
     */
    private void beforeAPICall(final Context context, final String apiKey, final Map<String, String> formParams, final CleartripHttpResponseHandler listener) {
        boolean isBaseActivity = context instanceof NewBaseActivity;
        clientDelegate.addHeaders(addHeaders());
        // Logged-in users send their profile username; otherwise the stored login name is sent.
        if ("flt_search".equalsIgnoreCase(apiKey)) {
            if (PreferencesManager.instance().getUserLoggedStatus())
                addHeader("email-id", UserProfileManager.getInstance().getUser().getUsername());
            else
                addHeader("email-id", PreferencesManager.instance().getUserNameLogin());
        }

        // Worked cases: key "flt_search" with responseType "JSONV3" gives "3.0" because the match
        // ignores case; responseType "json" gives "2.0"; "flt_search" with no responseType falls
        // through to "1.0".
        if (apiKey != null && formParams != null && formParams.get("responseType") != null && "flt_search".equalsIgnoreCase(apiKey) ) {
            if (formParams.get("responseType").equalsIgnoreCase("jsonV3")) {
                addHeader("api-version", "3.0");
            } else {
                addHeader("api-version", "2.0");
            }
        }else{
            // Reached for every non-flight-search call and for flight search without a
            // responseType.
            addHeader("api-version", "1.0");
        }
    }

    /**
     * The URL is used exactly as given, with no buildUrl lookup; api_key only affects headers and
     * the logged API name.
     */
    public void getWithoutApiConfig(Context context, String absoluteUrl, String api_key, CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, null, responseHandler);
        clientDelegate.get(context, absoluteUrl, logHttpResponseListener(System.nanoTime(), api_key, absoluteUrl, responseHandler, null));
    }
    /**
     * Builds the URL from the country-specific base returned by getDynamicUrl plus url, then
     * replaces placeholders. Example: url "/trip/{id}" with urlParams {"{id}": "42"} ends in
     * "/trip/42". Replacement is literal and hits every occurrence. HashMap order is unspecified,
     * so keys that overlap can resolve differently. A null value makes String.replace throw.
     */
    public void getWithCallBackUrl(final Context context, final String url, HashMap<String, String> urlParams, HashMap<String, String> headerParams, final String apiKey, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, null, responseHandler);
        String srcUrl = CleartripUtils.getDynamicUrl(PreferencesManager.instance().getCountryPreference()) + url;

        if (!srcUrl.contains("http://") && !srcUrl.contains("https://")) {
            srcUrl = "https://" + srcUrl;
        }

        // A null map becomes empty so the loop below simply runs zero times.
        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }

        for (String key : urlParams.keySet()) {
            srcUrl = srcUrl.replace(key, urlParams.get(key));
        }

        // headerParams go to the delegate but not to the logger, which receives null request
        // params.
        clientDelegate.get(context, srcUrl, headerParams, logHttpResponseListener(System.nanoTime(), apiKey, srcUrl, responseHandler, null));
    }


    /**
     * requestParams reach beforeAPICall, where they can set api-version for "flt_search", then the
     * delegate and the logger. A null urlParams leaves the URL from buildUrl unchanged.
     */
    public void get(final Context context, final String api_key, HashMap<String, String> urlParams, HashMap<String, String> requestParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, requestParams, responseHandler);
        String url1 = CleartripUtils.buildUrl(api_key);

        if (urlParams != null) {
            for (String key : urlParams.keySet()) {
                url1 = url1.replace(key, urlParams.get(key));
            }
        } else {
            urlParams = new HashMap<String, String>();
        }
        clientDelegate.get(context, url1, requestParams, logHttpResponseListener(System.nanoTime(), api_key, url1, responseHandler, requestParams));
    }

    /**
     * No API key is used: beforeAPICall gets null, so api-version is always "1.0". The result is
     * logged under the name "get" with the full URL.
     */
    public void get(final Context context, HashMap<String, String> headerParams, final String url, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, null, headerParams, responseHandler);
        clientDelegate.get(context, url, headerParams, logHttpResponseListener(System.nanoTime(), "get", url, responseHandler, headerParams));
    }

    /**
     * Same flow as the placeholder-based get, but an okhttp Headers object is passed through to
     * the delegate alongside requestParams.
     */
    public void get(final Context context, final String api_key, Headers headers, HashMap<String, String> urlParams, HashMap<String, String> requestParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, requestParams, responseHandler);
        String url1 = CleartripUtils.buildUrl(api_key);

        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }

        for (String key : urlParams.keySet()) {
            url1 = url1.replace(key, urlParams.get(key));
        }

        clientDelegate.get(context, url1, headers, requestParams, logHttpResponseListener(System.nanoTime(), api_key, url1, responseHandler, requestParams));
    }

    /**
     * URL comes straight from buildUrl with no placeholder step; requestParams are also what the
     * logger receives.
     */
    public void get(final Context context, final String api_key, HashMap<String, String> requestParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, requestParams, responseHandler);
        String url = CleartripUtils.buildUrl(api_key);
        clientDelegate.get(context, url, requestParams, logHttpResponseListener(System.nanoTime(), api_key, url, responseHandler, requestParams));
    }

    /**
     * Simplest form: no parameters reach beforeAPICall, so api-version is "1.0" unless the key is
     * "flt_search" and even then no responseType exists.
     */
    public void get(final Context context, final String api_key, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, null, responseHandler);
        String url = CleartripUtils.buildUrl(api_key);
        clientDelegate.get(context, url, logHttpResponseListener(System.nanoTime(), api_key, url, responseHandler, null));
    }

    /**
     * trpNumber is concatenated verbatim to buildUrl's result, so any separator must already be in
     * one of the two strings.
     */
    public void get(final Context context, final String api_key, String trpNumber, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, null, responseHandler);
        String url = CleartripUtils.buildUrl(api_key) + trpNumber;
        clientDelegate.get(context, url, logHttpResponseListener(System.nanoTime(), api_key, url, responseHandler, null));
    }

    /**
     * The parameter is appended before placeholder replacement, so placeholders inside the
     * appended part are replaced too.
     */
    public void get(final Context context, final String api_key, String parameter, HashMap<String, String> urlParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, null, responseHandler);
        String url = CleartripUtils.buildUrl(api_key) + parameter;

        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }

        for (String key : urlParams.keySet()) {
            url = url.replace(key, urlParams.get(key));
        }

        clientDelegate.get(context, url, logHttpResponseListener(System.nanoTime(), api_key, url, responseHandler, null));

    }

    /**
     * The apiKey argument is passed to the delegate as the URL itself and is logged as srcUrl
     * under the name "POST". beforeAPICall gets no key, so api-version is "1.0".
     */
    public void post(final Context context, String apiKey, CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, null, null, responseHandler);
        clientDelegate.post(context, apiKey, logHttpResponseListener(System.nanoTime(), "POST", apiKey, responseHandler, null));
    }

    /**
     * Sends jsonRequest with the given content type to the URL resolved from apiKey; no params
     * reach the logger.
     */
    public void post(final Context context, final String apiKey, String jsonRequest, String type, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, null, responseHandler);
        String url1 = CleartripUtils.buildUrl(apiKey);
        Log.e("TAG","URL::" + url1);
        clientDelegate.post(context, url1, jsonRequest, type, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, null));
    }


    /**
     * Unlike the other JSON post, requestParams travel with the body to the delegate and are also
     * handed to the logger.
     */
    @Deprecated
    public void post(final Context context, final String api_key, String jsonRequest, HashMap<String, String> requestParams, String type, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, api_key, requestParams, responseHandler);
        String url1 = CleartripUtils.buildUrl(api_key);
        clientDelegate.post(context, url1, jsonRequest, requestParams, type, logHttpResponseListener(System.nanoTime(), api_key, url1, responseHandler, requestParams));
    }

    /**
     * Resolves placeholders in the buildUrl result first, then posts the JSON body; a null
     * urlParams leaves the URL as built.
     */
    public void post(final Context context, String apiKey, HashMap<String, String> urlParams, String jsonRequest, String type, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, null, responseHandler);
        String url1 = CleartripUtils.buildUrl(apiKey);

        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }

        for (String key : urlParams.keySet()) {
            url1 = url1.replace(key, urlParams.get(key));
        }
        clientDelegate.post(context, url1, jsonRequest, type, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, null));
    }

    /**
     * Takes no context: beforeAPICall receives null, which it only tests with instanceof, and the
     * delegate's put is called without one.
     */
    public void put(String apiKey, String jsonRequest, String type, CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(null, apiKey, null, responseHandler);
        CleartripCoreApplication.getContext();
        String url1 = CleartripUtils.buildUrl(apiKey);
        clientDelegate.put(url1, jsonRequest, type, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, null));
    }

    /**
     * Form post. For the two itinerary keys it writes "lp" and "company-domain" into the caller's
     * own map, so formParams must be non-null and mutable for those keys. These entries are added
     * after beforeAPICall has already read the map.
     */
    public void post(final Context context, final String apiKey, Map<String, String> formParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, formParams, responseHandler);

        // Overwritten in both branches below.
        String url1 = "";
        if ("flt_itinerary".equalsIgnoreCase(apiKey) || "flt_multi_itinerary".equalsIgnoreCase(apiKey)) {
            formParams.put("lp", "en");
            formParams.put("company-domain", CleartripUtils.getDomain());
        }

        // Only "flt_itinerary" with the remote-config flag on sends the form fields appended to
        // the URL; "flt_multi_itinerary" always takes the form-encoded branch.
        if ("flt_itinerary".equalsIgnoreCase(apiKey) && FirebaseRemoteConfigUtil.instance().airFltItineraryUseAppendUrl()) {
            url1 = CleartripUtils.buildUrl(apiKey);
            clientDelegate.postByAppendingToURL(context, url1, formParams, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, formParams));
        } else {
            // The form content type is set only in this branch, so the appended-URL path does not
            // add it here.
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            url1 = CleartripUtils.buildUrl(apiKey);
            clientDelegate.post(context, url1, formParams, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, formParams));
        }
    }

    /**
     * Form post with placeholder replacement; formParams also drive api-version for "flt_search"
     * and are handed to the logger.
     */
    public void post(final Context context, String apiKey, HashMap<String, String> urlParams, Map<String, String> formParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, formParams, responseHandler);
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        String url = CleartripUtils.buildUrl(apiKey);

        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }

        for (String key : urlParams.keySet()) {
            url = url.replace(key, urlParams.get(key));
        }
        clientDelegate.post(context, url, formParams, logHttpResponseListener(System.nanoTime(), apiKey, url, responseHandler, formParams));
    }

    /**
     * The parameter is appended to the built URL with no separator and no placeholder step.
     */
    public void post(final Context context, final String apiKey, String parameter, Map<String, String> formParams, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, formParams, responseHandler);
        String url1 = CleartripUtils.buildUrl(apiKey) + parameter;
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        clientDelegate.post(context, url1, formParams, logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, formParams));
    }

    /**
     * beforeAPICall gets an empty map, so even "flt_search" gets api-version "1.0". The logger
     * gets a separate empty map, so no request params are recorded for it.
     */
    public void postItinerary(final Context context, final String apiKey, String jsonRequest, final CleartripHttpResponseHandler responseHandler) {
        beforeAPICall(context, apiKey, new HashMap<String, String>(), responseHandler);
        String url1 = CleartripUtils.buildUrl(apiKey);
        addHeader("Content-Type", "application/json");
        clientDelegate.post(context, url1, jsonRequest,"application/json", logHttpResponseListener(System.nanoTime(), apiKey, url1, responseHandler, new HashMap<String, String>()));
    }

    /**
     * Each callback calls the base handler, then the caller's listener, and only then logging. The
     * caller sees the result before any logging work, and an exception thrown by the listener
     * stops logging for that response.
     */
    private HttpResponseHandler logHttpResponseListener(final long elapsedRealtime, final String api_key, final String srcUrl, final CleartripHttpResponseHandler listener, final Map<String, String> requestParams) {
        return new HttpResponseHandler() {
            @Override
            public void onSuccess(String srcResponse) {
                // This single-argument success path forwards only; it never logs.
                super.onSuccess(srcResponse);
                listener.onSuccess(srcResponse);
            }

            @Override
            public void onSuccess(int responseCode, String srcResponse) {
                super.onSuccess(responseCode, srcResponse);
                listener.onSuccess(responseCode, srcResponse);
                // The remote-config flag is read on each response, so toggling it affects requests
                // already in flight.
                if (FirebaseRemoteConfigUtil.instance().isApiSuccessTimeLogEnabled()) {
                    logOnSuccessFailures(responseCode, api_key, srcResponse, srcUrl, requestParams);
                }
            }

            @Override
            public void onFailure(Throwable ex, int statusCode, String srcResponse) {
                // Failures are always logged, with no remote-config check.
                super.onFailure(ex, statusCode, srcResponse);
                listener.onFailure(ex, statusCode, srcResponse);
                // Only an Exception is passed on for logging; any other Throwable is logged with a
                // null exception, so its exception-class and cause-message fields stay empty.
                logOnfailure(ex instanceof Exception ? (Exception) ex : null, statusCode, api_key, srcResponse, srcUrl, requestParams);
            }
        };
    }


    /**
     * Applies the filter below, then strips card fields from reqParams and builds an attribute
     * map. The map holds the API name, status code, URL, a possibly truncated response, the client
     * name, "success", and timezone, SIM and network country and locale country. reqParams is the
     * same map the request used, so card keys are removed from the caller's map itself.
     */
    public static void logOnSuccessFailures(int responseCode, String apiKey, String response, String reqUrl, Map<String, String> reqParams) {
        try {
            // Only empty responses or responses carrying an error marker are logged
            if (neglateAPIEmpty.contains(apiKey) || (!TextUtils.isEmpty(response) && !"{}".equalsIgnoreCase(response) && !response.contains("<html>") && !response.contains("fault_code") && !response.contains("status_code") && !response.contains("\"fnf\"") && !response.contains("ME-001") && !response.contains("ErrMsg01") && !response.contains("error_code") && !response.contains("failureType"))) {
                // Examples: "{}" or an empty or null response is processed, as is any body
                // containing "error_code"; a plain body such as {"ok":true} returns here, and so
                // does any key in neglateAPIEmpty.
                return;
            }
            Map<String, String> attributes = new HashMap<>();
            Context context = CleartripApplication.getContext();

            // Removing the card keys mutates the caller's request map, not a copy.
            if (reqParams != null && !reqParams.isEmpty()) {
                try {
                    reqParams.remove("cvv_code");
                    reqParams.remove("card_number");
                    reqParams.remove("card_expiration_month");
                    reqParams.remove("card_expiration_year");
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
            try {
                if (TextUtils.isEmpty(apiKey))
                    attributes.put("API", reqUrl.substring(reqUrl.lastIndexOf("/")));
                else
                    attributes.put("API", apiKey);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            try {
                attributes.put("scode", String.valueOf(responseCode));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            // Stored even when null, which HashMap permits.
            attributes.put("url", reqUrl);
            try {
                if (!TextUtils.isEmpty(response)) {
                    // Responses over 100 characters are cut to their first 60; a 150-character
                    // body keeps 60 and an 80-character body is kept whole. If reqParams is null,
                    // reqParams.toString() throws and the catch below stores the full response
                    // instead.
                    if (response.length() > 100) {
                        attributes.put("res", response.substring(0, 60));
                        if (response.contains("ErrMsg01") || response.contains("Missing"))
                            attributes.put("reqUrl", reqParams.toString());
                    } else {
                        attributes.put("res", response);
                        if (response.contains("ErrMsg01") || response.contains("Missing"))
                            attributes.put("reqUrl", reqParams.toString());
                    }
                }

            } catch (Exception e) {
                // Fallback stores the complete, untruncated response.
                attributes.put("res", response);
            }
            attributes.put("client", CLIENT);
            attributes.put("status", "success");

            // Caught as Throwable, so any failure while reading device info only drops the
            // remaining device fields.
            try {
                // Timezone
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                attributes.put("tz_id", timeZone.getID());
                attributes.put("tz_dn", timeZone.getDisplayName());

                // Telephony
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // getSystemService may return null, so the SIM and network fields are added only
                // when the service exists.
                if (telephonyManager != null) {
                    attributes.put("tel_sim_cntry", telephonyManager.getSimCountryIso());
                    attributes.put("tel_nw_cntry", telephonyManager.getNetworkCountryIso());
                }

                // Location
                attributes.put("lcl_cntry", Locale.getDefault().getCountry());

            } catch (Throwable e) {
                CleartripUtils.handleException(e);
            }
            // Strips the card keys once more before returning, on the same caller-owned map.
            try {
                if (reqParams != null && !reqParams.isEmpty()) {
                    reqParams.remove("cvv_code");
                    reqParams.remove("card_number");
                    reqParams.remove("card_expiration_month");
                    reqParams.remove("card_expiration_year");
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Collects failure details into two maps. attributes uses short keys such as "scode",
     * "exclass", "m" and "res". appBoyEvent adds readable keys, session ids, request params, the
     * CleverTap id and device settings. Each group of fields is guarded by its own try, so a
     * failure drops only that group. Country and account info are added in a separate block that
     * runs even if the main block throws.
     */
    public static void logOnfailure(Exception throwable, int responseCode, String apiKey, String statusMessage, String reqUrl, Map<String, String> reqParams) {

        Map<String, String> appBoyEvent = new ArrayMap<>();
        Context context = CleartripApplication.getContext();
        try {
            String respCode = String.valueOf(responseCode);
            // Normalises a null or empty URL to "", so the later substring and replace calls work
            // on a non-null string.
            reqUrl = !CleartripStringUtils.isNullOrEmpty(reqUrl) ? reqUrl.toString() : "";
            Map<String, String> attributes = new HashMap<>();
            // -1 is recorded as "no respcode"; any other value, 0 included, is recorded as its
            // number.
            if (responseCode == -1) {
                appBoyEvent.put("res_code", "no respcode");
            } else {
                appBoyEvent.put("res_code", respCode);
            }
            try {
                attributes.put("scode", respCode);
                // The class name is taken only when an exception object was passed; non-Exception
                // throwables arrive here as null.
                if (throwable != null && throwable.getClass() != null && throwable.getClass().getSimpleName() != null) {
                    appBoyEvent.put("ex_class", throwable.getClass().getSimpleName());
                    attributes.put("exclass", throwable.getClass().getSimpleName());

                    // For a ConnectException with a cause, the cause's toString() replaces the
                    // simple class name in both maps.
                    if (throwable instanceof ConnectException && throwable.getCause() != null) {
                        appBoyEvent.put("ex_class", throwable.getCause().toString());
                        attributes.put("exclass", throwable.getCause().toString());
                    }
                    // Only the cause's message is recorded; the exception's own message is not.
                    if (throwable != null && throwable.getCause() != null && !TextUtils.isEmpty(throwable.getCause().getMessage())) {
                        appBoyEvent.put("message", throwable.getCause().getMessage());
                        attributes.put("m", throwable.getCause().getMessage());
                    }
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            if (statusMessage != null && !TextUtils.isEmpty(statusMessage)) {
                attributes.put("res", statusMessage);
                appBoyEvent.put("response", statusMessage);
            }
            try {
                // Same last-segment rule as on success, but guarded, so an empty URL simply leaves
                // API and api_key unset.
                if (TextUtils.isEmpty(apiKey)) {
                    if (!TextUtils.isEmpty(reqUrl)) {
                        attributes.put("API", reqUrl.substring(reqUrl.lastIndexOf("/")));
                        appBoyEvent.put("api_key", reqUrl.substring(reqUrl.lastIndexOf("/")));
                    }
                } else {
                    attributes.put("API", apiKey);
                    appBoyEvent.put("api_key", apiKey);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            attributes.put("url", reqUrl);
            try {
                appBoyEvent.put("url", reqUrl.replace(CleartripUtils.getDomain(), "").replace("https://", "").replace("http://", ""));
                appBoyEvent.put("domain", CleartripUtils.getDomain());
                try {
                    String sid_lower_case_start = "sid";
                    String iid = "iid";

                    // Keys starting with "flt_" or "FLT_" (only those two casings) get the stored
                    // sid.
                    if (apiKey != null && (apiKey.startsWith("flt_") || apiKey.startsWith("FLT_"))) {
                        PreferencesManager.instance().getSearchCriteria();
                        appBoyEvent.put(sid_lower_case_start, PreferencesManager.instance().getSid());
                    } else if (apiKey != null && (apiKey.startsWith("htl_") || apiKey.startsWith("HTL_") || apiKey.startsWith("trn_") || apiKey.startsWith("TRN_"))) {
                    }
                    // The stored itinerary id is attached for every API key whenever it is
                    // non-empty.
                    if (!TextUtils.isEmpty(PreferencesManager.instance().getItinerary())) {
                        appBoyEvent.put(iid, PreferencesManager.instance().getItinerary());
                    }
                } catch (Exception ex) {
                    CleartripUtils.handleException(ex, apiKey);
                }

                // Card keys are stripped from the caller's map before it is stringified into the
                // event.
                if (reqParams != null && !reqParams.isEmpty()) {
                    try {
                        reqParams.remove("cvv_code");
                        reqParams.remove("card_number");
                        reqParams.remove("card_expiration_month");
                        reqParams.remove("card_expiration_year");
                        appBoyEvent.put("reqParams", reqParams.toString());
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }
                }
                try {
                    // Any exception while getting the CleverTap id only skips ctap_id.
                    appBoyEvent.put("ctap_id", CleverTapAPI.getDefaultInstance(context).getCleverTapID());
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            attributes.put("client", CLIENT);
            // Device fields below mirror the success logger, with the same Throwable guard.
            attributes.put("status", "failure");
            try {
                // Timezone
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                attributes.put("tz_id", timeZone.getID());
                attributes.put("tz_dn", timeZone.getDisplayName());

                // Telephony
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    attributes.put("tel_sim_cntry", telephonyManager.getSimCountryIso());
                    attributes.put("tel_nw_cntry", telephonyManager.getNetworkCountryIso());
                }

                // Location
                attributes.put("lcl_cntry", Locale.getDefault().getCountry());
            } catch (Throwable e) {
                CleartripUtils.handleException(e);
            }
            // Uses the app context's configuration locale for display-form country and language
            // names.
            try {
                // device locale
                Configuration configuration = CleartripApplication.getContext().getResources().getConfiguration();
                Locale locale = configuration.locale;
                appBoyEvent.put("device_country_setting", locale.getDisplayCountry());
                appBoyEvent.put("device_language_setting", locale.getDisplayLanguage());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // This block has no null check on TelephonyManager. If it is null, the call throws and
            // is caught, which keeps device_timezone and lcl_cntry but drops both tel fields.
            try {
                appBoyEvent.put("device_timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
                appBoyEvent.put("lcl_cntry", Locale.getDefault().getCountry());
                TelephonyManager telephonyManager =
                        (TelephonyManager) CleartripApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                appBoyEvent.put("tel_sim_cntry", telephonyManager.getSimCountryIso());
                appBoyEvent.put("tel_nw_cntry", telephonyManager.getNetworkCountryIso());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

            try {
                if ("trp_list".equalsIgnoreCase(apiKey)) {
                    if ("304".equalsIgnoreCase(respCode)) {
                    }
                }
            } catch (Exception ex) {
                CleartripUtils.handleException(ex);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


        // Runs outside the main try, so country and account fields are added even if everything
        // above failed.
        try {
            // country and user info
            appBoyEvent.put("country_selected", PreferencesManager.instance().getCountryPreference());
            // ct_acc_id is added only for logged-in users.
            if (PreferencesManager.instance().getUserLoggedStatus())
                appBoyEvent.put("ct_acc_id", UserProfileManager.getInstance().getUserName());

            if ("trp_list".equalsIgnoreCase(apiKey)) {

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Builds a new header map on every call. It sets the app-agent from the app store, plus the
     * user agent, OS release, optional device-token, language, app version name and number,
     * optional Android ID and advertising id, and device type. Each optional lookup is guarded, so
     * a failure omits only that header.
     */
    private HashMap<String, String> addHeaders() {
        HashMap<String, String> header = new HashMap<>();
        if (APIUtils.getAppStore() == APIUtils.AppStore.AMAZON) {
            header.put("app-agent", "AmazonApp");
        } else if (APIUtils.getAppStore() == APIUtils.AppStore.NOKIA) {

            header.put("app-agent", "NokiaApp");
        } else {
            header.put("app-agent", "AndroidApp");
        }

        // User agent for bot
        header.put("User-Agent", APIUtils.getUserAgentForBot());
        // Concatenation with "" turns the release value into a string and yields "null" rather
        // than throwing if it is null.
        header.put("app-platform", "" + Build.VERSION.RELEASE);
        String device_id = CleartripUtils.getDeviceToken();
        if (device_id != null && !device_id.isEmpty())
            header.put("device-token", device_id);

        // Only a preference equal to "English", ignoring case, yields "en"; any other value, such
        // as "French", yields "ar".
        String lang = PreferencesManager.instance().getLanguagePreference().equalsIgnoreCase("English") ? "en" : "ar";
        header.put("lang", lang);
        header.put("X-CT-SOURCETYPE", "MOBILE");
        header.put("app-version", CleartripDeviceUtils.getAppVersionName());
        header.put("app-version-number", "" + CleartripDeviceUtils.getAppVersion());
        try {
            // Android ID
            String androidId = Settings.Secure.getString(CleartripApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            if (!TextUtils.isEmpty(androidId)) {
                header.put("device-id", androidId);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Set the AdvertisingId/GoogleAdId in headers
        try {
            PreferencesManager pm = PreferencesManager.instance();
            String adid = pm.getAdvertisingId();
            if (!TextUtils.isEmpty(adid)) {
                header.put("adv-id", adid);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // Set the device type
        // if Virtual device, device-type: "VD-"+Manufacturer
        // if Rooted device, device-type: "SU-"+Manufacturer+"-"+Device
        // else device-type: Manufacturer
        try {
            // The virtual-device check comes first, so a rooted emulator is reported with the
            // "VD-" prefix, not "SU-".
            if (CleartripDeviceUtils.isVirtualDevice()) {
                header.put("device-type", "VD-" + Build.MANUFACTURER); // device-type: "VD-"+Manufacturer
            } else if (CleartripDeviceUtils.isRooted()) {
                header.put("device-type", "SU-" + Build.MANUFACTURER + "-" + Build.DEVICE); // device-type: "SU-"+Manufacturer+"-"+Device
            } else {
                header.put("device-type", Build.MANUFACTURER); // device-type: Manufacturer
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return header;
    }
}
