/*
 * Wraps a loopj AsyncHttpClient to send GET and POST requests, mostly to URLs built from API
 * config keys, and adds header and cookie setup, timing traces and analytics logging around each
 * call. Each get and post method takes or builds the URL, fills a fresh UrlTraceData and calls
 * beforeAPICall to reset the cookie store and the api-version, ct-ab and network_type headers. It
 * then hands the library a handler from asyncHttpResponseHandler, which forwards results to the
 * caller's handler unless that handler is aborted, and records timing and error events. The static
 * urlTraceDataHashMap is shared by every instance and links the hotel search calls into one
 * combined timing. Two trip methods use Retrofit with RxJava on a new OkHttp client per call and
 * report to the caller on the Android main thread.
 */
package com.quanetia.android.network;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.MySSLSocketFactory;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.webservice.TripListRetrofitApiService;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.handlers.HttpResponseHandler;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.trips.TripList;
import com.quanetia.android.network.OkHttpUtils.AddCookiesInterceptor;
import com.quanetia.android.network.OkHttpUtils.ReceivedCookiesInterceptor;
import com.quanetia.android.utils.CleartripConstants;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import rx.Subscriber;
import rx.Subscription;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.cookie.BasicClientCookie;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance owns one library client, chosen at construction, plus the traces of its latest
 * async and Retrofit requests. The static list and map below are shared by every instance.
 */
@HanselInclude
public class CleartripAsyncHttpClient {

    /** Response handlers of the requests still running (see asyncHttpResponseHandler). */
    private static final java.util.Set<AsyncHttpResponseHandler> PENDING_RESPONSES =
            java.util.Collections.synchronizedSet(new java.util.HashSet<AsyncHttpResponseHandler>());

    /**
     * Modes for the constructor. Only MODE_DEFAULT and MODE_TXT_JSON are tested for explicitly.
     * Any other value, MODE_FLIGHT included, gets the non-singleton client.
     */
    public static final int MODE_FLIGHT = 1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TXT_JSON = 2;
    /**
     * With SOURCE retention the IntDef only drives lint checks on callers. Nothing checks the int
     * at runtime.
     */
    @IntDef({MODE_DEFAULT, MODE_FLIGHT, MODE_TXT_JSON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{};
    /**
     * Headers, cookie store, timeout and SSL factory are all set on this client and stay in force
     * for every later request sent through this instance.
     */
    private AsyncHttpClient clientAsyn;
    /**
     * API config keys whose responses logApiErrorResponse never inspects for empty or error
     * bodies. The list is public, static and mutable, so additions made anywhere affect all
     * instances.
     */
    public static List<String> neglateAPIEmpty = new ArrayList<>();
    /**
     * Shared by every instance and keyed by the trace URL value, which is an API key for most
     * requests. It is a plain HashMap with no synchronization of its own.
     */
    public static HashMap<String,UrlTraceData> urlTraceDataHashMap = new HashMap<>();
    /**
     * Replaced by each request method. The response handler receives the reference when it is
     * created, so a second request started before the first one answers does not change the first
     * request's trace.
     */
    private UrlTraceData urlTraceData;
    private static boolean isABTestEnabled= true;
    /**
     * Each Retrofit callback copies this field when it is created, so it keeps the trace stored
     * by its own call.
     */
    UrlTraceData retrofitUrlTraceData;


    static {
        // Only these two keys are exempt until other code adds more.
        neglateAPIEmpty.add("flt_summary_log");
        neglateAPIEmpty.add("app_ctanalytics");
    }

    /**
     * Same as passing MODE_DEFAULT, which is 0.
     */
    public CleartripAsyncHttpClient() {
        this(0);
    }

    /**
     * @param mode {@link #MODE_DEFAULT}, {@link #MODE_FLIGHT} or {@link #MODE_TXT_JSON}
     */
    @Deprecated
    public CleartripAsyncHttpClient(@Mode int mode) {
        // The mode only picks which factory method supplies the client. After construction the
        // mode is not stored or used again.
        if (mode == MODE_DEFAULT) {
            clientAsyn = AsyncHttpClientUtils.getCommonAsyncHTTPClient();
        } else if (mode == MODE_TXT_JSON) {
            clientAsyn = AsyncHttpClientUtils.getAsyncHTTPClientWithTxtJson();
        } else {
            clientAsyn = AsyncHttpClientUtils.getNonSingleTonAsyncHTTPClient();
        }


    }


    /**
     * Add KV Header to AsyncHttpClient
     *
     * @param key
     * @param header
     */
    public void addHeader(String key, String header) {
        // The header applies to requests sent after this call. beforeAPICall rewrites api-version,
        // ct-ab and network_type before every request, so values set here under those three names
        // do not last.
        clientAsyn.addHeader(key, header);
    }

    /**
     * Removes the given Header key from AsyncHttpClient
     *
     * @param header
     */
    public void removeHeader(String header) {
        clientAsyn.removeHeader(header);
    }

    /**
     * Cancels a Network Call with TAG as specified by context
     *
     * @param context
     * @param mayInterruptIfRunning
     */
    public void cancelRequests(final Context context, boolean mayInterruptIfRunning) {

        // The library matches requests by the context they were sent with. Only the overloads that
        // pass a context to the library (the header GET and the string-body and header POSTs) can
        // be cancelled this way; the others are sent without one.
        clientAsyn.cancelRequests(context, mayInterruptIfRunning);

    }

    /**
     * Generic function Async Http Response handler
     *
     * @param context
     * @param handler
     * @param urlTrace
     * @return
     */
    private AsyncHttpResponseHandler asyncHttpResponseHandler(final Context context, final CleartripHttpResponseHandler handler, final UrlTraceData urlTrace) {

        // Adapts library callbacks to the caller's handler. Each success or failure is forwarded
        // only while handler.isAbort() is false, but timing and error logging still run for
        // aborted handlers. urlTrace is the trace captured when the request was sent, not the
        // instance field.
        return new AsyncHttpResponseHandler() {

            // The library's handler holds this object only weakly: kept here until the request
            // finishes, so a garbage collection before the answer is handed over cannot drop it.
            {
                PENDING_RESPONSES.add(this);
            }

            @Override
            public void onFinish() {
                PENDING_RESPONSES.remove(this);
            }

            @Override
            public void onSuccess(String response) {
                // The abort check comes first, so an aborted handler receives nothing from this
                // callback.
                if (!handler.isAbort()) {
                    super.onSuccess(response);
                    handler.onSuccess(response);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // If urlTrace is null this throws; the outer catch reports it and the finally
                    // block still runs.
                    Logger.log("CHECK", urlTrace.getFullUrl() + " : " + response);

                    // Every answered request resets the client timeout here, and onFailure does
                    // the same. A custom value from setTimeout therefore lasts only until the next
                    // response on this client.
                    CleartripAsyncHttpClient.this.setTimeout(CleartripConstants.ASYNC_HTTP_TIMEOUT);

                    if (!handler.isAbort()) {
                        super.onSuccess(statusCode, headers, response);
                        handler.onSuccess(statusCode, headers, response);
                    }

                    try {
                        // Performance logging runs only when all of these hold: a trace with a
                        // non-empty URL, the performance-log setting on, and the URL listed in the
                        // performance keys. Otherwise the early return skips to the finally block,
                        // which still checks the body for errors.
                        if (urlTrace != null && !TextUtils.isEmpty(urlTrace.getUrl()) && PropertyUtil.isShowPerformanceLogsAPI(context)) {
                            if (!PropertyUtil.getPerformanceKeys(context).contains(urlTrace.getUrl())) {
                                return;
                            }
                            try {
                                // The three hotel keys share one combined trace under HTL_SRP_API.
                                // htl_search creates it with its own start time. htl_data_search
                                // and htl_results later move its end time forward, so the combined
                                // span runs from the search start to the latest of those
                                // responses.
                                if (urlTrace.getUrl().equalsIgnoreCase("htl_search")) {
                                    UrlTraceData htlTraceData = new UrlTraceData();
                                    htlTraceData.setUrl(CleartripConstants.HTL_SRP_API);
                                    htlTraceData.setStartTime(urlTrace.getStartTime());
                                    htlTraceData.setEndTime(System.currentTimeMillis());
                                    urlTraceDataHashMap.put(CleartripConstants.HTL_SRP_API, htlTraceData);
                                } else if (urlTrace.getUrl().equalsIgnoreCase("htl_data_search")) {

                                    // When no htl_search response has been traced yet, there is no
                                    // combined entry and nothing is updated.
                                    UrlTraceData urlTraceData = urlTraceDataHashMap.get(CleartripConstants.HTL_SRP_API);

                                    if (urlTraceData != null) {
                                        urlTraceData.setEndTime(System.currentTimeMillis());
                                        urlTraceDataHashMap.put(CleartripConstants.HTL_SRP_API, urlTraceData);
                                    }
                                } else if (urlTrace.getUrl().equalsIgnoreCase("htl_results")) {
                                    UrlTraceData urlTraceData = urlTraceDataHashMap.get(CleartripConstants.HTL_SRP_API);

                                    if (urlTraceData != null) {
                                        urlTraceData.setEndTime(System.currentTimeMillis());
                                        urlTraceDataHashMap.put(CleartripConstants.HTL_SRP_API, urlTraceData);
                                    }
                                }
                            } catch (Exception e) {
                                // On a failure in the hotel bookkeeping, the current hotel search
                                // header is written to the crash log before the exception is
                                // reported. The request's own timing event below is still logged.
                                Crashlytics.log(Log.ERROR,"sc", HotelsPreferenceManager.instance(CleartripApplication.getContext()).getHotelSearchCriteria().getSearchHeader());
                                CleartripUtils.handleException(e);
                            }
                            urlTrace.setEndTime(System.currentTimeMillis());
                            urlTrace.setClient("asyncHttpClient");
                            urlTraceDataHashMap.put(urlTrace.getUrl(), urlTrace);
                            // Keys: typ is the event kind, d the trace URL, nty and ntyid the
                            // network state and type id, t the rounded seconds from
                            // secondsTakenForAPI, and pr, cat and dest the product fields filled
                            // in by get.
                            HashMap<String, Object> eventlogMap = new HashMap<>();
                            eventlogMap.put("typ", "api");
                            eventlogMap.put("d", urlTrace.getUrl());
                            eventlogMap.put("nty", NetworkUtils.getNetworkState(context));
                            eventlogMap.put("ntyid", NetworkUtils.getNetworkTypeId(context));
                            eventlogMap.put("t", secondsTakenForAPI(urlTrace));
                            eventlogMap.put("pr", urlTrace.getProduct());
                            eventlogMap.put("cat", urlTrace.getProductSubType());
                            eventlogMap.put("dest", urlTrace.getDestination());
                            // Only activity contexts of this type receive the performance event.
                            // With any other context the event is built and dropped.
                            if (context instanceof NewBaseActivity)
                                ((NewBaseActivity) context).addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);


                            // For a dateless hotel search, a second event is sent from the same
                            // map. d and t are overwritten with the combined entry's URL and
                            // duration, and every other field is kept.
                            if (urlTrace.getUrl().equalsIgnoreCase("htl_search")) {
                                if (HotelsPreferenceManager.instance(CleartripApplication.getContext()).getHotelSearchCriteria().isDatelessSearch()) {
                                    UrlTraceData urlTraceData = urlTraceDataHashMap.get(CleartripConstants.HTL_SRP_API);
                                    eventlogMap.put("d", urlTraceData.getUrl());
                                    eventlogMap.put("t", secondsTakenForAPI(urlTraceData));
                                    if (context instanceof NewBaseActivity)
                                        ((NewBaseActivity) context).addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);
                                }
                            } else if (urlTrace.getUrl().equalsIgnoreCase("htl_results")) {
                                // htl_results closes the combined trace. It logs the combined span
                                // as an extra event, then removes that entry, so the next
                                // htl_search starts a fresh one.
                                UrlTraceData urlTraceData = urlTraceDataHashMap.get(CleartripConstants.HTL_SRP_API);
                                if (urlTraceData != null) {
                                    eventlogMap.put("d", urlTraceData.getUrl());
                                    eventlogMap.put("t", secondsTakenForAPI(urlTraceData));
                                    if (context instanceof NewBaseActivity)
                                        ((NewBaseActivity) context).addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);
                                    urlTraceDataHashMap.remove(urlTraceData.getUrl());
                                }
                            }

                            urlTraceDataHashMap.remove(urlTrace.getUrl());
                        }
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR,"key", urlTrace.getUrl());
                        CleartripUtils.handleException(e);
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                } finally {
                    // Runs after every response, whether or not the performance block ran,
                    // returned early or threw.
                    logApiErrorResponse(statusCode, response);
                }
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                if (!handler.isAbort()) {
                    super.onSuccess(statusCode, responseString);
                    handler.onSuccess(statusCode, responseString);
                }
            }

            @Override
            public void onFailure(Throwable error, String strormElementResponse) {
                // A failure also resets the timeout, matching the three-argument onSuccess.
                CleartripAsyncHttpClient.this.setTimeout(CleartripConstants.ASYNC_HTTP_TIMEOUT);
                if (!handler.isAbort()) {
                    handler.onFailure(error, strormElementResponse);
                }
                // Failure events do not depend on the performance-log setting or keys. They are
                // sent for every failed request that has a trace.
                if (urlTrace != null) {
                    urlTrace.setClient("asyncHttpClient");
                    logOnfailure(error, urlTrace,context);
                }

            }


            // Sends an analytics-only API_ERRORS event when a successful HTTP response looks like
            // an error. That means the body is empty, exactly "{}", contains "<html>", or contains
            // "status_code" or "error_code". Every exception is caught here, so a logging problem
            // never reaches the caller.
            private void logApiErrorResponse(int statusCode, String responseString) {
                try {

                    // A null config key is never in the list, so requests traced without a key are
                    // always checked.
                    if (!neglateAPIEmpty.contains(urlTrace.getApiConfigKey()))
                        if (TextUtils.isEmpty(responseString) || "{}".equalsIgnoreCase(responseString) || (!TextUtils.isEmpty(responseString) && responseString.contains("<html>")) ||
                                (!TextUtils.isEmpty(responseString) && responseString.contains("status_code")) || (!TextUtils.isEmpty(responseString) && responseString.contains("error_code"))) {
                            HashMap<String, Object> eventlogMap = new HashMap<>();
                            try {
                                if (TextUtils.isEmpty(urlTrace.getApiConfigKey()))
                                    eventlogMap.put("API", urlTrace.getFullUrl().substring(urlTrace.getFullUrl().lastIndexOf("/")));
                                else
                                    eventlogMap.put("API", urlTrace.getApiConfigKey());
                            } catch (Exception e) {
                                eventlogMap.put("API", "NA");
                                CleartripUtils.handleException(e);
                            }
                            try {
                                // A status of 0 is logged as "NA" instead of "0".
                                if (statusCode == 0)
                                    eventlogMap.put("scode", "NA");
                                else
                                    eventlogMap.put("scode", String.valueOf(statusCode));
                            } catch (Exception ex) {
                                CleartripUtils.handleException(ex);
                            }
                            eventlogMap.put("url", urlTrace.getFullUrl());
                            try {
                                // Bodies over 100 characters are cut to their first 60. For
                                // example a 150-character body logs 60 characters, while a
                                // 100-character body is logged whole.
                                if (TextUtils.isEmpty(responseString))
                                    eventlogMap.put("res", "NA");
                                else if (responseString.length() > 100)
                                    eventlogMap.put("res", responseString.substring(0, 60));
                                else
                                    eventlogMap.put("res", responseString);
                            } catch (Exception ex) {
                                eventlogMap.put("res", responseString);
                            }
                            if (!TextUtils.isEmpty(urlTrace.getClient()))
                                eventlogMap.put("client", urlTrace.getClient());
                            else
                                eventlogMap.put("client", "NA");
                            // "success" here means the request got an HTTP response. logOnfailure
                            // marks transport or HTTP failures with "failure".
                            eventlogMap.put("status", "success");
                            LogUtils.addEventLogToLocalyticsOnly(LocalyticsConstants.API_ERRORS, eventlogMap, urlTrace.getApiConfigKey(), false);
                        }


                } catch (Exception ex) {
                    CleartripUtils.handleException(ex);
                }

            }
        };

    }

    /**
     * Builds and sends an analytics-only API_ERRORS event for a failed call, from both the async
     * client and Retrofit. It reads the status code from the exception type and the message from
     * the exception's cause. It also reads the API name, full URL and client label from the trace.
     * Every exception is caught, so logging never breaks the caller's failure path.
     */
    private void logOnfailure(Throwable error, UrlTraceData urlTrace, Context context) {
        try {
            HashMap<String, Object> eventlogMap = new HashMap<>();

            try {
                // The Apache exception comes from the async client and the Retrofit HttpException
                // from the Rx calls. Any other error, such as a timeout or I/O error, has no
                // status and is logged as "NA".
                if (error instanceof HttpResponseException) {
                    eventlogMap.put("scode", String.valueOf(((HttpResponseException) error).getStatusCode()));
                } else if (error instanceof HttpException) {
                    eventlogMap.put("scode", String.valueOf(((HttpException) error).code()));
                } else {
                    eventlogMap.put("scode", "NA");
                }
                // exclass is left out when error is null, so the event then has no exception class
                // at all.
                if (error != null && error.getClass() != null && error.getClass().getSimpleName() != null) {
                    eventlogMap.put("exclass", error.getClass().getSimpleName());
                }

            } catch (Exception e) {
                eventlogMap.put("scode", "NA");
            }

            // Only the cause's message is recorded, not the error's own. An error without a cause,
            // or one whose cause has an empty message, logs "NA".
            if (error != null && error.getCause() != null && !TextUtils.isEmpty(error.getCause().getMessage()))
                eventlogMap.put("m", error.getCause().getMessage());
            else
                eventlogMap.put("m", "NA");

            try {
                // Unlike logApiErrorResponse, a null full URL is checked here and yields "NA"
                // without relying on the catch.
                if (TextUtils.isEmpty(urlTrace.getApiConfigKey())) {
                    if (urlTrace.getFullUrl() != null)
                        eventlogMap.put("API", urlTrace.getFullUrl().substring(urlTrace.getFullUrl().lastIndexOf("/")));
                    else
                        eventlogMap.put("API", "NA");
                } else
                    eventlogMap.put("API", urlTrace.getApiConfigKey());
            } catch (Exception e) {
                eventlogMap.put("API", "NA");
                CleartripUtils.handleException(e);
            }
            eventlogMap.put("url", urlTrace.getFullUrl());
            if (!TextUtils.isEmpty(urlTrace.getClient()))
                eventlogMap.put("client", urlTrace.getClient());
            else
                eventlogMap.put("client", "NA");
            eventlogMap.put("status", "failure");
            Logger.log("CHECK", "onFailure " + eventlogMap.toString());
            LogUtils.addEventLogToLocalyticsOnly(LocalyticsConstants.API_ERRORS, eventlogMap, urlTrace.getApiConfigKey(), false);
        }catch (Exception ex)
        {
            CleartripUtils.handleException(ex);
        }

    }

    /**
     * Call duration in seconds, rounded up to a quarter second and kept between 1 and 21
     */
    private float secondsTakenForAPI(UrlTraceData urlTrace) {
        // t is the next multiple of 5 above the elapsed milliseconds. For 1234 ms: 1234 / 5 = 246,
        // (246 + 1) * 5 = 1235, so s = 1.235 seconds.
        float t = (((int) (urlTrace.getEndTime() - urlTrace.getStartTime()) / 5) + 1) * 5;
        float s = (long) t / 1000f;
        // Calls longer than 20 s fall into the slow bucket below.
        float msec2 = s;
        // Clamping: 700 ms gives t = 705 and s = 0.705, which becomes 1. 25000 ms gives 25.005,
        // which becomes 21.
        if (msec2 <= 1)
            msec2 = 1f;
        else if (msec2 > 20)
            msec2 = 21f;
        else {
            // Multiplying by 4, taking the ceiling and dividing by 4 rounds up to a quarter
            // second. For 1.235: 4.94, ceiling 5, result 1.25.
            float j = (msec2) * 4;
            j = (float) Math.ceil(j);
            msec2 = j / 4;
        }
        return msec2;
    }


    /**
     * Generic GET Method for HTTP Request on a full url
     *
     * @param context
     * @param baseUrl
     * @param apikey
     * @param handler
     */

    public void getWithoutApiConfig(final Context context, String baseUrl, String apikey, final CleartripHttpResponseHandler handler) {

        // This path never sets the trace URL. The performance block in the handler therefore
        // always skips it, while error logging still names the request by apikey.
        urlTraceData = new UrlTraceData();
        urlTraceData.setStartTime(System.currentTimeMillis());

        if (context instanceof NewBaseActivity) {
            NewBaseActivity crContext = (NewBaseActivity) context;
            crContext.handlers.add(handler);
        }

        Logger.log("CHECK", baseUrl);

        urlTraceData.setApiConfigKey(apikey);
        urlTraceData.setFullUrl(baseUrl);
        // Headers must be set before the request is queued, so beforeAPICall always comes before
        // the library call. Null key and fields give api-version 1.0.
        beforeAPICall(context, null, null);
        clientAsyn.get(baseUrl, asyncHttpResponseHandler(context, handler, urlTraceData));

    }


    /**
     * Generic GET Method for HTTP Request
     *
     * @param baseUrl
     * @param urlParams    : Url base Parameters in HashMap format
     * @param apiFieldsMap : API Fields Parameters in HashMap format
     * @param apikey
     * @param handler
     */
    public void getWithCallBackUrl(final Context context, String baseUrl, HashMap<String, String> urlParams, HashMap<String, String> apiFieldsMap, final String apikey, final CleartripHttpResponseHandler handler) {


        try {

            // The host comes from the stored country preference instead of an API config entry,
            // and baseUrl is appended to it as a path.
            String url = CleartripUtils.getDynamicUrl(PreferencesManager.instance().getCountryPreference(), context);

            url = url + baseUrl;

            if (!url.contains("http://") && !url.contains("https://"))
                url = "https://" + url;

            if (urlParams == null)
                urlParams = new HashMap<String, String>();
            // Placeholder substitution is a literal text replace of every occurrence, applied in
            // map order. For example {"{id}": "42"} turns ".../trips/{id}" into ".../trips/42". A
            // null value makes replace throw; the catch below then handles it and no request is
            // sent.
            for (String key : urlParams.keySet()) {
                url = url.replace(key, urlParams.get(key));
            }

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(apiFieldsMap);

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apikey);
            // The trace URL here is the whole built URL, not the key. A performance entry
            // therefore has to list that URL to be logged.
            urlTraceData.setUrl(url);
            urlTraceData.setStartTime(System.currentTimeMillis());

            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;
                crContext.handlers.add(handler);
            }

            Logger.log("CHECK", url + " ? " + apiFieldsMap.toString());

            // The traced URL shows the fields in Map.toString form, such as "?{city=Pune}". The
            // request itself sends them as normal query parameters.
            urlTraceData.setFullUrl(url + "?" + apiFieldsMap.toString());
            beforeAPICall(context, url, apiFieldsMap);
            clientAsyn.get(url, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (
                Exception e
                ) {

            // If building the URL or request fails, the progress dialog is hidden and the
            // exception reported. The caller's handler gets no callback.
            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Generic GET Method for HTTP Request
     *
     * @param apikey
     * @param urlParams    : Url base Parameters in HashMap format
     * @param apiFieldsMap : API Fields Parameters in HashMap format
     * @param handler
     */
    public void get(final Context context, String apikey, HashMap<String, String> urlParams, HashMap<String, String> apiFieldsMap, final CleartripHttpResponseHandler handler) {


        try {

            // Main keyed GET. The URL comes from the API config for apikey, placeholders are
            // replaced from urlParams, and apiFieldsMap becomes the query string. Most shorter GET
            // overloads end up here.
            String url = CleartripUtils.buildUrl(apikey, context);

            if (urlParams == null)
                urlParams = new HashMap<String, String>();
            for (String key : urlParams.keySet()) {

                url = url.replace(key, urlParams.get(key));
            }

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(apiFieldsMap);

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apikey);
            // The trace URL is the API key itself. That is the value matched against performance
            // keys and used as the map key.
            urlTraceData.setUrl(apikey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            try{
                // Fills product, subtype and destination for the performance event from known
                // request fields. A failure here is only reported; the request is still sent. Keys
                // are compared ignoring case.
                if (apikey.equalsIgnoreCase("flt_search")) {
                    // International when intl equals "y" ignoring case, domestic otherwise. Both
                    // branches then fill the fields the same way.
                    if (apiFieldsMap.containsKey("intl") && "y".equalsIgnoreCase(apiFieldsMap.get("intl"))) {
                        // A round or one-way search logs the rnd_one value as subtype and
                        // "from-to" as destination. A missing field appears as the text "null".
                        if (apiFieldsMap.containsKey("rnd_one")) {
                            urlTraceData.setProduct("flt_intl");
                            urlTraceData.setProductSubType(apiFieldsMap.get("rnd_one"));
                            urlTraceData.setDestination(apiFieldsMap.get("from") + "-" + apiFieldsMap.get("to"));
                        } else if (apiFieldsMap.containsKey("multicity")) {
                            urlTraceData.setProduct("flt_intl");
                            urlTraceData.setProductSubType("m");
                            StringBuffer dest = new StringBuffer(apiFieldsMap.get("from1") + "-" + apiFieldsMap.get("to1") + ":" + apiFieldsMap.get("from2") + "-" + apiFieldsMap.get("to2"));
                            if (apiFieldsMap.containsKey("from3"))
                                dest.append(":" + apiFieldsMap.get("from3") + "-" + apiFieldsMap.get("to3"));
                            if (apiFieldsMap.containsKey("from4"))
                                dest.append(":" + apiFieldsMap.get("from4") + "-" + apiFieldsMap.get("to4"));
                            urlTraceData.setDestination(dest.toString());
                        } else {
                            urlTraceData.setProduct("NA");
                            urlTraceData.setProductSubType("NA");
                            urlTraceData.setDestination("NA");
                        }


                    } else {
                        if (apiFieldsMap.containsKey("rnd_one")) {
                            urlTraceData.setProduct("flt_dom");
                            urlTraceData.setProductSubType(apiFieldsMap.get("rnd_one"));
                            urlTraceData.setDestination(apiFieldsMap.get("from") + "-" + apiFieldsMap.get("to"));
                        } else if (apiFieldsMap.containsKey("multicity")) {
                            urlTraceData.setProduct("flt_dom");
                            urlTraceData.setProductSubType("m");
                            StringBuffer dest = new StringBuffer(apiFieldsMap.get("from1") + "-" + apiFieldsMap.get("to1") + ":" + apiFieldsMap.get("from2") + "-" + apiFieldsMap.get("to2"));
                            if (apiFieldsMap.containsKey("from3"))
                                dest.append(":" + apiFieldsMap.get("from3") + "-" + apiFieldsMap.get("to3"));
                            if (apiFieldsMap.containsKey("from4"))
                                dest.append(":" + apiFieldsMap.get("from4") + "-" + apiFieldsMap.get("to4"));
                            urlTraceData.setDestination(dest.toString());
                        } else {
                            urlTraceData.setProduct("NA");
                            urlTraceData.setProductSubType("NA");
                            urlTraceData.setDestination("NA");
                        }
                    }

                } else if (apikey.equalsIgnoreCase("htl_search") || apikey.equalsIgnoreCase("htl_data_search")) {
                    if (apiFieldsMap.containsKey("country"))
                        urlTraceData.setProduct(apiFieldsMap.get("country"));
                    if (apiFieldsMap.containsKey("state"))
                        urlTraceData.setProductSubType(apiFieldsMap.get("state"));
                    if (apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                } else if (apikey.equalsIgnoreCase("lcl_ttd_srp")) {
                    urlTraceData.setProduct("local");
                    urlTraceData.setProductSubType("ttd");
                    if (apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                } else if (apikey.equalsIgnoreCase("lcl_fnb_srp")) {

                    urlTraceData.setProduct("local");
                    urlTraceData.setProductSubType("fnb");
                    if (apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                }
                else if (apikey.equalsIgnoreCase("lcl_event_srp"))
                {
                    urlTraceData.setProduct("local");
                    urlTraceData.setProductSubType("events");
                    if (apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                }
                else if(apikey.equalsIgnoreCase("lcl_city_autocomplete"))
                {
                    urlTraceData.setProduct("local");
                    urlTraceData.setProductSubType("NA");
                    if (apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                }else if(apiFieldsMap!=null && apiFieldsMap.containsKey("hs_product"))
                {
                    if(apiFieldsMap.containsKey("hs_product"))
                        urlTraceData.setProduct(apiFieldsMap.get("hs_product"));
                    if(apiFieldsMap.containsKey("hs_name"))
                        urlTraceData.setProductSubType(apiFieldsMap.get("hs_name"));
                    if(apiFieldsMap.containsKey("city"))
                        urlTraceData.setDestination(apiFieldsMap.get("city"));
                }
                else {
                    urlTraceData.setProduct("NA");
                    urlTraceData.setProductSubType("NA");
                    urlTraceData.setDestination("NA");
                }
            }catch (Exception e)
            {
                CleartripUtils.handleException(e);
            }

            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }

            Logger.log("CHECK", apikey + " : " + url + " ? " + apiFieldsMap.toString());

            // Set after the metadata block, so the trace carries the URL with placeholders already
            // replaced.
            urlTraceData.setFullUrl(url + "?" + apiFieldsMap.toString());
            beforeAPICall(context, apikey, apiFieldsMap);
            clientAsyn.get(url, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {
            // The API key and both maps go to the crash log before the exception is reported, so a
            // failed build can be traced to its inputs.
            Crashlytics.log(Log.ERROR,"api",apikey);
            if(urlParams!=null)
                Crashlytics.log(Log.ERROR,"url",urlParams.toString());
            if(apiFieldsMap!=null)
                Crashlytics.log(Log.ERROR,"req",apiFieldsMap.toString());
            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Generic GET Method for HTTP Request
     *
     * @param baseUrl
     * @param urlParams : Url Parameters may also be present in this API in HashMap format
     * @param handler
     */
    public void get(final Context context, HashMap<String, String> urlParams, final String baseUrl, final CleartripHttpResponseHandler handler) {


        try {

            // Here the map is sent as query parameters on a caller-supplied URL. There is no API
            // config key, so error events name the request by the last path segment of baseUrl
            // plus the map text.
            if (urlParams == null)
                urlParams = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(urlParams);

            urlTraceData = new UrlTraceData();
            urlTraceData.setUrl(baseUrl);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;
                crContext.handlers.add(handler);
            }

            // beforeAPICall reads neither the trace nor the URL. Calling it before the full URL is
            // set has no effect on the result.
            beforeAPICall(context, null, urlParams);


            Logger.log("CHECK", baseUrl + "?" + urlParams.toString());

            urlTraceData.setFullUrl(baseUrl + "?" + urlParams.toString());
            clientAsyn.get(baseUrl, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));


        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Generic GET Method for HTTP Request with extra headers
     *
     * @param context
     * @param apikey
     * @param headers
     * @param urlParams    : Url base Parameters in HashMap format
     * @param apiFieldsMap : API Fields Parameters in HashMap format
     * @param handler
     */
    public void get(final Context context, String apikey, Header[] headers, HashMap<String, String> urlParams, HashMap<String, String> apiFieldsMap, final CleartripHttpResponseHandler handler) {


        // Same as the main keyed GET but with per-request headers. No product metadata is filled,
        // so performance events carry no product fields.
        try {

            String url = CleartripUtils.buildUrl(apikey, context);

            if (urlParams == null)
                urlParams = new HashMap<String, String>();
            for (String key : urlParams.keySet()) {

                url = url.replace(key, urlParams.get(key));
            }

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(apiFieldsMap);

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apikey);
            urlTraceData.setUrl(apikey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }


            Logger.log("CHECK", apikey + " : " + url + " ? " + apiFieldsMap.toString());

            urlTraceData.setFullUrl(url + "?" + apiFieldsMap.toString());

            beforeAPICall(context, apikey, apiFieldsMap);
            // This is the only GET that passes the context to the library, so cancelRequests can
            // reach it.
            clientAsyn.get(context, url, headers, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {
            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Generic GET Method for HTTP Request with no path params
     *
     * @param apikey
     * @param apiFieldsMap : Url Parameters are absent in this API
     * @param handler
     */
    public void get(final Context context, String apikey, HashMap<String, String> apiFieldsMap, final CleartripHttpResponseHandler handler) {

        get(context, apikey, new HashMap<String, String>(), apiFieldsMap, handler);

    }

    /**
     * Generic http GET Method for Http request with no Url Params or whose Url Params might be present in baseUrl
     *
     * @param apikey
     * @param handler
     */
    public void get(final Context context, String apikey, final CleartripHttpResponseHandler handler) {

        get(context, apikey, new HashMap<String, String>(), new HashMap<String, String>(), handler);

    }

    /**
     * path is appended to the built URL as is, with no query fields. beforeAPICall gets no fields,
     * so api-version is 1.0.
     */
    public void get(final Context context, String apiKey, String path, final CleartripHttpResponseHandler handler) {


        try {
            String url = CleartripUtils.buildUrl(apiKey, context);

            url = url + path;
            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }

            Logger.log("CHECK", apiKey + " : " + url);

            urlTraceData.setFullUrl(url);

            beforeAPICall(context, apiKey, null);
            clientAsyn.get(url, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {

            CleartripUtils.handleException(e);
        }

    }

    /**
     * Like the path GET, but placeholders are also replaced after the path is appended. A key may
     * therefore match text inside path as well as the built URL.
     */
    public void get(final Context context, String apiKey, String path, HashMap<String, String> urlParam, final CleartripHttpResponseHandler handler) {


        try {
            String url = CleartripUtils.buildUrl(apiKey, context);

            url = url + path;

            if (urlParam == null)
                urlParam = new HashMap<String, String>();

            // For example path "/{trip}" with {"{trip}": "Q1"} gives "<built url>/Q1".
            for (String key : urlParam.keySet()) {
                url = url.replace(key, urlParam.get(key));
            }

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }


            Logger.log("CHECK", apiKey + " : " + url);

            urlTraceData.setFullUrl(url);

            beforeAPICall(context, apiKey, null);
            clientAsyn.get(url, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Generic POST method for HTTP Request
     *
     * @param baseUrl
     * @param handler
     */
    public void post(final Context context, final String baseUrl, final CleartripHttpResponseHandler handler) {


        // POST with no body to a caller-supplied URL. No config key is stored, so error events
        // name it by the last segment of baseUrl.
        try {
            urlTraceData = new UrlTraceData();
            urlTraceData.setUrl(baseUrl);
            urlTraceData.setStartTime(System.currentTimeMillis());

            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }

            beforeAPICall(context, null, null);
            urlTraceData.setFullUrl(baseUrl);
            Logger.log("CHECK", baseUrl);
            clientAsyn.post(baseUrl, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Generic POST Method with a string body
     *
     * @param context
     * @param apiKey
     * @param params
     * @param csrf_token
     * @param handler
     */
    public void post(final Context context, String apiKey, final String params, final String csrf_token, final CleartripHttpResponseHandler handler) {

        // Sends params as a raw string body to the URL built for apiKey. The traced URL joins them
        // with '?' for logging only.
        try {

            String baseUrl = CleartripUtils.buildUrl(apiKey, context);

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }
            urlTraceData.setFullUrl(baseUrl + "?" + params);
            beforeAPICall(context, apiKey, null);
            Logger.log("CHECK", baseUrl + "?" + params);
            // StringEntity may throw on encoding or on null text. The catch below then hides the
            // dialog and no request is sent.
            StringEntity params1 = new StringEntity(params);


            // csrf_token is passed to the library call unchanged, as its fourth argument.
            clientAsyn.post(context, baseUrl, params1, csrf_token, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Generic POST Method with a string body and url parameters
     *
     * @param context
     * @param apiKey
     * @param params
     * @param requestParams
     * @param csrf_token
     * @param handler
     */
    public void post(final Context context, String apiKey, HashMap<String, String> params, final String requestParams, final String csrf_token, final CleartripHttpResponseHandler handler) {

        try {

            // Same as the previous POST, except that placeholders in the built URL are first
            // replaced from params. The string body is requestParams.
            String url = CleartripUtils.buildUrl(apiKey, context);

            if (params == null)
                params = new HashMap<String, String>();
            for (String key : params.keySet()) {

                url = url.replace(key, params.get(key));
            }
            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            // The trace is complete here, before the handler is registered and headers are set.
            urlTraceData.setFullUrl(url + "?" + requestParams);
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }
            beforeAPICall(context, apiKey, null);
            Logger.log("CHECK", url + "?" + requestParams);
            StringEntity params1 = new StringEntity(requestParams);
            clientAsyn.post(context, url, params1, csrf_token, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Generic POST Method with form parameters
     *
     * @param context
     * @param baseUrl
     * @param requestParams
     * @param handler
     */
    public void post(final Context context, String baseUrl, Map<String, String> requestParams, final CleartripHttpResponseHandler handler) {


        // Form POST in which baseUrl is used as the API key for buildUrl and for the trace.
        try {
            if (requestParams == null)
                requestParams = new HashMap<String, String>();

            RequestParams params = new RequestParams(requestParams);


            String url = CleartripUtils.buildUrl(baseUrl, context);


            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(baseUrl);
            urlTraceData.setUrl(baseUrl);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }

            // The traced URL leaves out the form fields, unlike the GET traces, so error events
            // show only the address.
            urlTraceData.setFullUrl(url);

            beforeAPICall(context, baseUrl, requestParams);
            Logger.log("CHECK", url + "?" + params.toString());


            clientAsyn.post(url, params, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            // The key and form fields go to the crash log alongside the exception.
            Crashlytics.log(Log.ERROR,"api",baseUrl);
            if(requestParams!=null)
                Crashlytics.log(Log.ERROR,"sp",requestParams.toString());
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Generic POST Method for HTTP Request
     *
     * @param context
     * @param urlParams    Url Params replaced in the built url
     * @param apiFieldsMap
     * @param handler
     */
    public void post(final Context context, String apiKey, HashMap<String, String> urlParams, Map<String, String> apiFieldsMap, final CleartripHttpResponseHandler handler) {
        // Form POST to a keyed URL with placeholders replaced from urlParams. Field and parameter
        // maps that are null become empty before use.
        try {
            RequestParams requestParams = null;

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            String url = CleartripUtils.buildUrl(apiKey, context);

            if (urlParams == null)
                urlParams = new HashMap<String, String>();
            for (String key : urlParams.keySet()) {

                url = url.replace(key, urlParams.get(key));
            }

            requestParams = new RequestParams(apiFieldsMap);
            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            urlTraceData.setFullUrl(url);
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }

            beforeAPICall(context, apiKey, apiFieldsMap);
            Logger.log("CHECK", url + "?" + requestParams.toString());

            clientAsyn.post(url, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {
            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Generic POST Method for HTTP Request
     *
     * @param context
     * @param urlParams    appended to the built url
     * @param apiFieldsMap
     * @param handler
     */
    public void post(final Context context, String apiKey, String urlParams, Map<String, String> apiFieldsMap, final CleartripHttpResponseHandler handler) {
        try {

            // urlParams is appended as raw text, for example "?a=1" or "/7". A null urlParams is
            // appended as the text "null".
            String url = CleartripUtils.buildUrl(apiKey, context) + urlParams;

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(apiFieldsMap);
            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }
            urlTraceData.setFullUrl(url);
            beforeAPICall(context, apiKey, apiFieldsMap);

            Logger.log("CHECK", url);
            clientAsyn.post(url, requestParams, asyncHttpResponseHandler(context, handler, urlTraceData));

        } catch (Exception e) {

            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Form POST with per-request headers. The context and urlParams are handed to the library as
     * they are, so the request can be cancelled by context.
     */
    public void post(final Context context, String apiKey, Header[] headers, Map<String, String> apiFieldsMap, String urlParams, final CleartripHttpResponseHandler handler) {

        try {

            String url = CleartripUtils.buildUrl(apiKey, context);

            if (apiFieldsMap == null)
                apiFieldsMap = new HashMap<String, String>();

            RequestParams requestParams = new RequestParams(apiFieldsMap);

            urlTraceData = new UrlTraceData();
            urlTraceData.setApiConfigKey(apiKey);
            urlTraceData.setUrl(apiKey);
            urlTraceData.setStartTime(System.currentTimeMillis());
            if (context instanceof NewBaseActivity) {
                NewBaseActivity crContext = (NewBaseActivity) context;

                crContext.handlers.add(handler);
            }
            urlTraceData.setFullUrl(url);
            beforeAPICall(context, apiKey, apiFieldsMap);
            Logger.log("CHECK", url);

            clientAsyn.post(context, url, headers, requestParams, urlParams, asyncHttpResponseHandler(context, handler, urlTraceData));
        } catch (Exception e) {
            CleartripUtils.hideProgressDialog(context);
            CleartripUtils.handleException(e);
        }
    }


    /**
     * Applies to every later request on this instance's client.
     */
    public void setSSLSocketFactory(MySSLSocketFactory sslSocketFactory) {
        clientAsyn.setSSLSocketFactory(sslSocketFactory);
    }

    /**
     * The value holds until the next response or failure on this client, which resets it to
     * ASYNC_HTTP_TIMEOUT.
     */
    public void setTimeout(int time) {
        clientAsyn.setTimeout(time);
    }

    /**
     * Writes straight into the underlying Apache HttpClient parameters, bypassing the wrapper.
     */
    public void setParameter(String key, boolean value) {
        clientAsyn.getHttpClient().getParams().setParameter(key, value);
    }

    private void extraDataForNetworkCall(Context context) {

        // Removing first keeps a single network_type header whose value reflects the current
        // network for each request.
        clientAsyn.removeHeader("network_type");
        clientAsyn.addHeader("network_type", NetworkUtils.getNetworkState(context));
    }

    /**
     * Sets the ct-ab header to the stored A/B cookie, and sets api-version from the key and
     * fields.
     */
    private void setAPIVersionNumber(String apikey, Map<String, String> apiFieldsMap) {
        PreferencesManager pref = PreferencesManager.instance();
        try {
            // If reading the cookie fails, the error is only reported and api-version is still set
            // below.
            String abCookie = pref.getAbTestingCookie();

            clientAsyn.addHeader("ct-ab", abCookie);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        clientAsyn.removeHeader("api-version");
        // Only flt_search with a responseType field gets 2.0 or 3.0; 3.0 is for "jsonV3", ignoring
        // case. For example fields {responseType: "json"} give 2.0. Every other key, or a null
        // map, gives 1.0.
        if (apiFieldsMap != null && apikey != null && apiFieldsMap.get("responseType") != null && apikey.equalsIgnoreCase("flt_search")) {
            if (apiFieldsMap.get("responseType").equalsIgnoreCase("jsonV3")) {
                clientAsyn.addHeader("api-version", "3.0");
            } else {
                clientAsyn.addHeader("api-version", "2.0");
            }
        } else {
            clientAsyn.addHeader("api-version", "1.0");
        }
    }

    /**
     * Runs before every async request. It installs a cookie store over the application context,
     * then refreshes the version, A/B and network headers. A cookie store failure is reported and
     * the header steps still run.
     */
    private void beforeAPICall(Context context, String apikey, Map<String, String> apiFieldsMap) {
        try {
            PersistentCookieStore myCookieStore = new PersistentCookieStore(CleartripApplication.getContext());
            clientAsyn.setCookieStore(myCookieStore);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        setAPIVersionNumber(apikey, apiFieldsMap);
        extraDataForNetworkCall(context);
    }


    /**
     * Rewrites every stored cookie so its domain is the current country URL. Path becomes "/" when
     * empty; name, value, comment, expiry, version and secure flag are copied. The context is used
     * only to resolve that URL; the store itself uses the application context.
     */
    public static void updateCookieStore(Context context) {
        try {
            PersistentCookieStore myCookieStore = new PersistentCookieStore(CleartripApplication.getContext());
            // The cookies are copied to a new list before clear(), so the loop reads the old
            // cookies whatever getCookies returns. If an exception occurs mid-loop, only the
            // cookies re-added so far remain.
            List<org.apache.http.cookie.Cookie> cookies = new ArrayList<>(myCookieStore.getCookies());
            myCookieStore.clear();
            for (org.apache.http.cookie.Cookie cookie : cookies) {
                BasicClientCookie tmp = new BasicClientCookie(cookie.getName(), cookie.getValue());
                Logger.log("CHECK", cookie.getName() + " " + cookie.getValue());
                if(TextUtils.isEmpty(cookie.getPath()))
                    tmp.setPath("/");
                else
                    tmp.setPath(cookie.getPath());
                if (!TextUtils.isEmpty(cookie.getComment()))
                    tmp.setComment(cookie.getComment());

                tmp.setDomain(CleartripUtils.getDynamicUrl(PreferencesManager.instance().getCountryPreference(),context));
                if (cookie.getExpiryDate() != null)
                    tmp.setExpiryDate(cookie.getExpiryDate());
                tmp.setVersion(cookie.getVersion());
                tmp.setSecure(cookie.isSecure());
                myCookieStore.addCookie(tmp);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Fetches the trip list through Retrofit and sends the parsed TripList to
     * requestListener.onSuccess, or the error to onFailure. A 401 status in the body also triggers
     * loadCTAuth. The subscriber parameter is not used.
     */
    public void getTripListUsingRetroFit(final Context context, Subscription subscriber, final HttpResponseHandler requestListener)
    {
           // Without a connection nothing is sent and requestListener gets no callback at all.
           if( CleartripUtils.CheckInternetConnection(context)){

               // A new OkHttp client is built on each call. The two interceptors attach and
               // collect cookies, and both timeouts are in seconds.
               OkHttpClient.Builder builder = new OkHttpClient.Builder();
               builder.addInterceptor(new AddCookiesInterceptor(context));
               builder.addInterceptor(new ReceivedCookiesInterceptor(context));
               builder.connectTimeout(CleartripConstants.OkHTTP_TIMEOUT, TimeUnit.SECONDS);
               builder.readTimeout(CleartripConstants.OkHTTP_TIMEOUT, TimeUnit.SECONDS);
               OkHttpClient okHttpClient = builder.build();
               // Base URL and endpoint path both come from the trp_list config entry.
               final String baseUrl = CleartripUtils.getRetrofitDomainUrl("trp_list", context);
               final String endPoint = CleartripUtils.getRetrofitQueryUrl("trp_list", context);
               Retrofit retrofit = new Retrofit
                       .Builder()
                       .client(okHttpClient)
                       .addConverterFactory(GsonConverterFactory.create())
                       .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                       .baseUrl(baseUrl)
                       .build();

               TripListRetrofitApiService apiService = retrofit.create(TripListRetrofitApiService.class);

               final Map<String, String> stringMap = new HashMap<>();
               // An empty stored trip hash is sent as mhash "0".
               if(TextUtils.isEmpty(PreferencesManager.instance().getTripHash()))
                   stringMap.put("mhash", "0");
               else
                   stringMap.put("mhash", PreferencesManager.instance().getTripHash());
               // The shared field is filled before the subscriber is created. The subscriber
               // copies it on construction, so the order of these steps matters.
               retrofitUrlTraceData = new UrlTraceData();

               retrofitUrlTraceData.setApiConfigKey("trp_list");
               retrofitUrlTraceData.setUrl("trp_list");
               retrofitUrlTraceData.setStartTime(System.currentTimeMillis());
               retrofitUrlTraceData.setClient("Retrofit");
               retrofitUrlTraceData.setFullUrl(CleartripUtils.getRetrofitQueryUrl("trp_list", context) + "?" + stringMap.toString());


               // The call runs on the IO scheduler and every callback is delivered on the Android
               // main thread. A non-2xx response arrives through onError as an HttpException.
               apiService.getTripList(endPoint, stringMap)
                       .subscribeOn(rx.schedulers.Schedulers.io())
                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                       .subscribe(new Subscriber<TripList>() {
                           // This copy keeps this call's trace even if another call on the same
                           // instance replaces the outer field before the answer arrives.
                           private final UrlTraceData retrofitUrlTraceData = CleartripAsyncHttpClient.this.retrofitUrlTraceData;
                           @Override
                           public void onCompleted() {
                               Logger.log("CHECK", "completed");

                           }

                           @Override
                           public void onError(Throwable error) {
                               // The listener is told first, so the crash-log and analytics steps
                               // below cannot delay or prevent its callback.
                               requestListener.onFailure(error, "");
                               try
                               {
                                   // Status stays 0 unless the error is an HTTP error, for example
                                   // a network timeout.
                                   int statusCode = 0;
                                   if(error instanceof HttpException)
                                       statusCode  = ((HttpException)error).code();
                                   Crashlytics.log(Log.ERROR, "trpListRetrofit", baseUrl + " : end point : " + endPoint + " : " + stringMap.get("mhash") + " status code " + statusCode);
                               }catch (Exception e)
                               {
                                CleartripUtils.handleException(e);
                               }
                               // Unlike async failures, Retrofit failures are logged only when the
                               // performance setting is on and trp_list is among the performance
                               // keys.
                               if (retrofitUrlTraceData != null && !TextUtils.isEmpty(retrofitUrlTraceData.getUrl()) && PropertyUtil.isShowPerformanceLogsAPI(context)) {
                                   if (!PropertyUtil.getPerformanceKeys(context).contains(retrofitUrlTraceData.getUrl())) {
                                       return;
                                   }
                                   logOnfailure(error, retrofitUrlTraceData, context);
                               }



                           }

                           @Override
                           public void onNext(TripList o) {

                               handleTripListSuccess(o);
                           }

                           public void handleTripListSuccess(TripList tripList)
                           {
                               // The listener gets the trip list before the 401 check. On a 401
                               // the caller has therefore already received the list when auth is
                               // loaded.
                               requestListener.onSuccess(tripList);
                               try {
                                   // The status is compared as text, so only the exact string
                                   // "401" triggers it. The trip list is serialized and passed
                                   // along with the caller name.
                                   if ("401".equalsIgnoreCase(tripList.getStatus_code())) {
                                       CleartripUtils.loadCTAuth(context, "getTripListUsingRetroFit", CleartripSerializer.serialize(tripList,"getTripListUsingRetroFit","CleartripAsyncHttpClient"));
                                   }
                               }catch (Exception ex)
                               {
                                   CleartripUtils.handleException(ex);
                               }
                               // The success timing event goes to the activity's log when there is
                               // one, and to the general event log otherwise.
                               if (retrofitUrlTraceData != null && !TextUtils.isEmpty(retrofitUrlTraceData.getUrl()) && PropertyUtil.isShowPerformanceLogsAPI(context)) {
                                   if (!PropertyUtil.getPerformanceKeys(context).contains(retrofitUrlTraceData.getUrl())) {
                                       return;
                                   }
                                   retrofitUrlTraceData.setEndTime(System.currentTimeMillis());
                                   urlTraceDataHashMap.put(retrofitUrlTraceData.getUrl(), retrofitUrlTraceData);
                                   HashMap<String, Object> eventlogMap = new HashMap<>();
                                   eventlogMap.put("typ", "api");
                                   eventlogMap.put("d", retrofitUrlTraceData.getUrl());
                                   eventlogMap.put("nty", NetworkUtils.getNetworkState(context));
                                   eventlogMap.put("ntyid", NetworkUtils.getNetworkTypeId(context));
                                   eventlogMap.put("t", secondsTakenForAPI(retrofitUrlTraceData));
                                   if (context instanceof NewBaseActivity)
                                       ((NewBaseActivity) context).addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);
                                   else
                                       LogUtils.addEventsToLogs(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, "TripList", false);
                               }
                           }
                       });
           }
    }

    /**
     * Fetches one trip's details through Retrofit as raw JSON. The result goes to handler as a
     * string through both onSuccess(String) and onSuccess(200, String), in that order. Errors go
     * to onFailure with "error". The handler's abort flag is not checked on this path.
     */
    public void getTripDetailsResponse(final Context context, String endPoint, String bookingID, HashMap<String, String> timeStamp, final CleartripHttpResponseHandler handler)
    {
            // Without a connection nothing is sent and handler gets no callback.
            if( CleartripUtils.CheckInternetConnection(context)){

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.addInterceptor(new AddCookiesInterceptor(context));
                builder.addInterceptor(new ReceivedCookiesInterceptor(context));
                builder.connectTimeout(CleartripConstants.OkHTTP_TIMEOUT, TimeUnit.SECONDS);
                builder.readTimeout(CleartripConstants.OkHTTP_TIMEOUT, TimeUnit.SECONDS);
                OkHttpClient okHttpClient = builder.build();
                String baseUrl = CleartripUtils.getRetrofitDomainUrl(endPoint, context);
                String url = CleartripUtils.getRetrofitQueryUrl(endPoint, context);
                Retrofit retrofit = new Retrofit
                        .Builder()
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .baseUrl(baseUrl)
                        .build();

                TripListRetrofitApiService apiService = retrofit.create(TripListRetrofitApiService.class);

             // Any query part of the configured path is dropped here. Query parameters are instead
             // rebuilt below from the full built URL.
             if (url.contains("?"))
                    {
                        url = url.substring(0,url.indexOf("?"));
                    }


                // For example "trips/{trip_id}?v=1" becomes "trips/Q123" for booking Q123. Without
                // the placeholder, the id is appended, so "trips/" becomes "trips/Q123".
                if (url.contains("{trip_id}"))
                    url = url.replace("{trip_id}", bookingID);
                else
                    url = url + bookingID;

                // The full URL is built only to read its query parameters, after the timeStamp
                // keys are replaced in it.
                String AURL = CleartripUtils.buildUrl(endPoint, context);
                Map<String,String> params;
                try {


                    // A null timeStamp map throws here. The catch then leaves params null, and the
                    // request goes out with no query parameters.
                    for (String s : timeStamp.keySet()) {
                        AURL = AURL.replace(s, timeStamp.get(s));
                    }
                    params = CleartripUtils.getDeepLinkParams(AURL);
                }catch (Exception e)
                {
                    CleartripUtils.handleException(e);
                    params = null;
                }

                if (params == null)
                    params = new HashMap<>();

                Map<String,String> stringMap = new HashMap<>(params);
                // As in getTripListUsingRetroFit, the field is set before the subscriber copies
                // it.
                retrofitUrlTraceData = new UrlTraceData();

                retrofitUrlTraceData.setApiConfigKey(endPoint);
                retrofitUrlTraceData.setUrl(endPoint);
                retrofitUrlTraceData.setStartTime(System.currentTimeMillis());
                retrofitUrlTraceData.setClient("Retrofit");
                retrofitUrlTraceData.setFullUrl(url + "?" + stringMap);

                // IO scheduler for the call, main thread for every callback.
                apiService.getTripDetail(url, stringMap)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JsonElement>() {
                            // Keeps this call's trace even if another call on the same instance
                            // replaces the outer field.
                            private final UrlTraceData retrofitUrlTraceData = CleartripAsyncHttpClient.this.retrofitUrlTraceData;
                            @Override
                            public void onCompleted() {
                                Log.e("RX", "completed");

                            }

                            @Override
                            public void onError(Throwable error) {
                                // The handler is told before analytics. Failure events are logged
                                // only when the endpoint is a performance key and the setting is
                                // on.
                                handler.onFailure(error, "error");
                                if (retrofitUrlTraceData != null && !TextUtils.isEmpty(retrofitUrlTraceData.getUrl()) && PropertyUtil.isShowPerformanceLogsAPI(context)) {
                                    if (!PropertyUtil.getPerformanceKeys(context).contains(retrofitUrlTraceData.getUrl())) {
                                        return;
                                    }
                                    logOnfailure(error, retrofitUrlTraceData, context);
                                }



                            }

                            @Override
                            public void onNext(JsonElement o) {
                                handleTripDetailSuccess(o);
                            }

                            public void handleTripDetailSuccess(JsonElement jsonElement)
                            {
                                // The status is always given as 200, because onNext only receives
                                // successfully parsed bodies.
                                handler.onSuccess(jsonElement.toString());
                                handler.onSuccess(200,jsonElement.toString());
                                // Same timing event as the trip list, using the endpoint key. It
                                // also falls back to the general event log, under the TripList
                                // label, when the context is not an activity.
                                if (retrofitUrlTraceData != null && !TextUtils.isEmpty(retrofitUrlTraceData.getUrl()) && PropertyUtil.isShowPerformanceLogsAPI(context)) {
                                    if (!PropertyUtil.getPerformanceKeys(context).contains(retrofitUrlTraceData.getUrl())) {
                                        return;
                                    }
                                    retrofitUrlTraceData.setEndTime(System.currentTimeMillis());
                                    urlTraceDataHashMap.put(retrofitUrlTraceData.getUrl(), retrofitUrlTraceData);
                                    HashMap<String, Object> eventlogMap = new HashMap<>();
                                    eventlogMap.put("typ", "api");
                                    eventlogMap.put("d", retrofitUrlTraceData.getUrl());
                                    eventlogMap.put("nty", NetworkUtils.getNetworkState((context)));
                                    eventlogMap.put("ntyid", NetworkUtils.getNetworkTypeId(context));
                                    eventlogMap.put("t", secondsTakenForAPI(retrofitUrlTraceData));
                                    if (context instanceof NewBaseActivity)
                                        ((NewBaseActivity) context).addEventsToLogsWithoutSource(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, false);
                                    else
                                        LogUtils.addEventsToLogs(LocalyticsConstants.APP_PERFORMANCE_LOG, eventlogMap, "TripList", false);
                                }
                            }
                        });
            }
    }

}
