/*
 * Sends asynchronous HTTP GET, POST and PUT requests through OkHttp and delivers each result to an
 * HttpResponseHandler on the calling thread's looper. All instances share one static OkHttpClient;
 * it is built once with SSL setup, timeouts and a cookie-handling interceptor, then replaced by
 * timeout variants derived from it. Each instance owns one Request.Builder: headers are set on it
 * first, then a request method fills in URL, method and body, tags the request with a Context and
 * enqueues it, and that tag is what cancelRequests matches. CleartripNetworkApplication.init must
 * run before the first client is built, because the cookie jar reads its context.
 */
package com.quanetia.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.network.compactability.PersistentCookieUtils;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.handlers.HttpResponseHandler;
import com.quanetia.android.network.interceptor.HeaderInterceptor;
import com.quanetia.android.network.ssl.OkhttpSSLHelper;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CleartripHttpClientOkhttp implements CleartripHttpClient {

    /**
     * Collects headers across calls until a request method builds it; header() replaces earlier
     * values of the same name, and nothing clears them, so a second request from the same instance
     * reuses them, which getRequestFromBuilder flags.
     */
    private final Request.Builder mRequestBuilder;
    /**
     * Static, so every instance shares it: the constructor and setTimeout each replace it, which
     * changes the timeouts of later requests from any instance.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Set once the builder has produced a request; a second build then triggers a developer
     * warning.
     */
    private Boolean mRequestBuilderAlreadyBuilt = false;

    public CleartripHttpClientOkhttp() {
        // Re-derives the shared client with the default timeout, overwriting any timeout an
        // earlier setTimeout left on it.
        mOkHttpClient = getOkHttpClient();
        mRequestBuilder = new Request.Builder();
        mRequestBuilderAlreadyBuilt = false;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        return getOkHttpClient(NetworkConstants.ASYNC_HTTP_TIMEOUT);
    }

    private OkHttpClient getOkHttpClient(int timeOut) {
        return getNewOkHttpClient(timeOut);
    }

    /**
     * Builds the base client only when none exists; otherwise it derives a copy via newBuilder
     * that keeps the interceptor, SSL setup, dispatcher and connection pool and only swaps the
     * timeouts. One value feeds all three timeouts, so 30000 gives 30 s each for connect, read and
     * write. The interceptor takes its cookie jar from CleartripNetworkApplication's context,
     * which must already be set.
     */
    public synchronized OkHttpClient getNewOkHttpClient(long timeoutMilliSeconds) {
        // create a new httpClient if it was not created
        if (mOkHttpClient == null) {

            OkHttpClient.Builder buiulder = new OkHttpClient.Builder();
            OkhttpSSLHelper.setSSLFactory(buiulder);
            buiulder.connectTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS);

            /*** Handle Cookies with okhttp3 ****/
            buiulder.addNetworkInterceptor(new HeaderInterceptor(PersistentCookieUtils.getPersistentCookieJar(CleartripNetworkApplication.getContext())));
            return buiulder.build();
        }
        return mOkHttpClient.newBuilder().connectTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMilliSeconds, TimeUnit.MILLISECONDS).build();
    }

    @Override
    public CleartripHttpClient setTimeout(int milliSec) {
        // Replaces the static client, so the new timeout applies to later requests from every
        // instance, not only from this one.
        mOkHttpClient = getOkHttpClient(milliSec);
        return this;
    }

    /**
     * For a name with several values, Headers.get returns the last, and only that value is kept.
     * headers must be non-null.
     */
    private void addHeaders(Headers headers) {
        Set<String> names = headers.names();
        for (String key : names) {
            String value = headers.get(key);
            addHeader(key, value);
        }
    }

    @Override
    public CleartripHttpClient setAcceptType(String acceptType) {
        addHeader("Accept", acceptType);
        return this;
    }

    /**
     * Skips entries with an empty key or value. A header OkHttp rejects, such as a value
     * containing a newline, is logged with its value and skipped rather than thrown, so later
     * entries still apply. The map must be non-null.
     */
    @Override
    public CleartripHttpClient addHeaders(HashMap<String, String> headerMap) {
        for (String key : headerMap.keySet()) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(headerMap.get(key))) {
                try {
                    mRequestBuilder.header(key, headerMap.get(key));
                } catch (Exception e) {
                    Timber.e(e, headerMap.get(key));
                }
            }
        }
        return this;
    }

    /**
     * Same filtering and error handling as the map version, for a single header; setAcceptType
     * also goes through here.
     */
    @Override
    public CleartripHttpClient addHeader(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                mRequestBuilder.header(key, value);
            } catch (Exception e) {
                Timber.e(e, value);
            }
        }
        return this;
    }

    /**
     * Removes every value of that header set so far on this instance's builder.
     */
    @Override
    public CleartripHttpClient removeHeader(String key) {
        mRequestBuilder.removeHeader(key);
        return this;
    }

    /**
     * Cancels calls whose request tag equals the given Context, which getRequestFromBuilder sets.
     * Queued calls are always cancelled, running ones only when interruptIfRunning is true.
     * Derived clients share one dispatcher, so calls enqueued through earlier timeout variants are
     * found as well.
     */
    @Override
    public void cancelRequests(Context context, boolean interruptIfRunning) {
        if (context == null) {
            return;
        }

        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (context.equals(call.request().tag())) {
                call.cancel();
            }
        }

        if (interruptIfRunning) {
            for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
                if (context.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Tags the request with the Context so cancelRequests can find it, then builds it. If this
     * builder already produced a request, it warns at BRUTAL level, but the build still goes
     * ahead.
     */
    private Request getRequestFromBuilder(Context tag) {
        Request request = mRequestBuilder.tag(tag).build();
        if (mRequestBuilderAlreadyBuilt) {
            CTDevHelper.warnDev(tag,
                    CTDevHelper.DevWarningLevel.BRUTAL,
                    "this request builder was already used to build other call,"
                            + " create a new instance for this call url : " + request.url().toString());
        }
        mRequestBuilderAlreadyBuilt = true;

        return request;
    }

    /**
     * A null map gives an empty form body. Null keys are dropped and null values are sent as empty
     * strings, so {a=null, b=1} encodes as a=&b=1, in the map's iteration order.
     */
    private RequestBody getFormBodyFromMap(Map<String, String> parameterMap) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        if (parameterMap != null) {
            for (Map.Entry<String, String> entry : parameterMap.entrySet()) {
                if (entry.getKey() != null) {
                    if (entry.getValue() == null) {
                        formBodyBuilder.add(entry.getKey(), "");
                    } else {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return formBodyBuilder.build();
    }

    /**
     * Returns null for a null or empty string, and MediaType.parse also returns null for a
     * malformed one; a null type means the body supplies no Content-Type.
     */
    private MediaType getContentType(String contenttype) {
        MediaType mediaType = null;
        if (!TextUtils.isEmpty(contenttype)) {
            mediaType = MediaType.parse(contenttype);
        }
        return mediaType;
    }

    /**
     * OkHttp delivers results on its dispatcher threads; this moves them onto the looper of the
     * creating thread, or the main looper if that thread has none.
     */
    private static class OkHttpCallback implements Callback {

        final HttpResponseHandler mListener;

        private final Looper mCallbackLooper;

        /**
         * The looper is captured here, so this must be created on the thread that should receive
         * callbacks; the request methods create it on their calling thread.
         */
        OkHttpCallback( String url, HttpResponseHandler listenerArg) {
            mListener = listenerArg;
            Looper looper = Looper.myLooper();
            mCallbackLooper = looper == null ? Looper.getMainLooper() : looper;
        }

        @Override
        public void onFailure(Call call, final IOException error) {
            // An aborted listener gets nothing. Otherwise the failure is reported with status 0
            // and an empty body, which marks a transport error rather than an HTTP status.
            if (!mListener.isAbort()) {
                new Handler(mCallbackLooper).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFailure(error, 0, "");
                    }
                });
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The abort check runs on the OkHttp thread before posting, so an abort that happens
            // after posting does not stop delivery.
            if (!mListener.isAbort()) {
                ResponseBody body = response.body();
                final String responseBodyString;
                try {
                    // Reads the whole body here, off the callback looper, and string() also closes
                    // it. A read error is reported through onFailure, like a transport failure.
                    responseBodyString = body == null ? "" : body.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                final int statusCode = response.code();
                // isSuccessful covers codes 200 to 299, and then both onSuccess overloads run,
                // body-only first. Other codes, such as 404, go to onFailure with an IOException
                // "status code : 404", the code and the body text.
                if (response.isSuccessful()) {
                    new Handler(mCallbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(responseBodyString);
                            mListener.onSuccess(statusCode, responseBodyString);
                        }
                    });
                } else {
                    new Handler(mCallbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailure(new IOException("status code : " + statusCode), statusCode, responseBodyString);
                        }
                    });
                }
            } else {
                // Closes the unread response so its connection is released.
                response.close();
            }
        }
    }

    private Callback okHttpResponseHandler( String url, HttpResponseHandler responseHandler) {
        return new OkHttpCallback(url, responseHandler);
    }

    @Override
    public void get(final Context context, String url, HttpResponseHandler httpResponseHandler) {
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, so
        // such input throws here. Only this overload recreates the client after clearHttpClient;
        // the others need mOkHttpClient already set.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        mRequestBuilder.url(urlBuilder.build()).get();
        if (mOkHttpClient == null) {
            mOkHttpClient = getOkHttpClient();
        }
        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    @Override
    public void get(final Context context, String url, HashMap<String, String> queryParams, HttpResponseHandler httpResponseHandler) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        mRequestBuilder.url(urlBuilder.build()).get();
        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    @Override
    public void get(final Context context, String url, Headers headers, HashMap<String, String> queryParams, HttpResponseHandler httpResponseHandler) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        // Copied onto the builder before it is built, so these headers join any set earlier on
        // this instance.
        addHeaders(headers);
        mRequestBuilder.url(urlBuilder.build()).get();
        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    @Override
    public void post(final Context context, String url, HttpResponseHandler httpResponseHandler) {
        // OkHttp requires a body for POST, so an empty one with no media type is sent.
        mRequestBuilder.url(url).post(RequestBody.create(null, new byte[0]));
        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(null, httpResponseHandler));
    }

    @Override
    public void post(final Context context, String url, String body, String contentType, HttpResponseHandler httpResponseHandler) {

        mRequestBuilder.url(url).post(RequestBody.create(getContentType(contentType), body));

        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    @Override
    @Deprecated
    public void post(final Context context, String url, String body, HashMap<String, String> queryParams, String contentType, HttpResponseHandler httpResponseHandler) {
        // Same query handling as the GET overloads, but the string body goes out as a POST with
        // the given content type.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        mRequestBuilder.url(urlBuilder.build())
                .post(RequestBody.create(getContentType(contentType), body));

        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }


    @Override
    public void put( String url, String body, String contentType, HttpResponseHandler httpResponseHandler) {
        // There is no Context parameter, so the request is tagged with the application context,
        // and cancelRequests finds it only when given that same context.
        Context context = CleartripNetworkApplication.getContext();
        mRequestBuilder.url(url)
                .put(RequestBody.create(getContentType(contentType), body));

        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    /**
     * Drops the shared client, and the next constructor call builds a fresh one with its own
     * dispatcher, so cancelRequests no longer sees calls made through the old one.
     */
    public static void clearHttpClient() {
      mOkHttpClient = null;
    }

    @Override
    @Deprecated
    public void postByAppendingToURL(final Context context, String url, Map<String, String> formParams, HttpResponseHandler httpResponseHandler) {
        // Sends the parameters in the query string with an empty POST body; entries with null keys
        // are skipped.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        //this sets the query params for the requestBuilder
        if (formParams != null) {
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                if (entry.getKey() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }

        mRequestBuilder.url(urlBuilder.build()).post(RequestBody.create(null, new byte[0]));

        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

    @Override
    public void post(final Context context, String url, Map<String, String> formParamsMap, HttpResponseHandler httpResponseHandler) {
        // The body is form-encoded by getFormBodyFromMap. Request.Builder.url throws if the string
        // is not a valid http or https URL.
        RequestBody formBody = getFormBodyFromMap(formParamsMap);
        mRequestBuilder.url(url).post(formBody);

        FirebasePerfOkHttpClient.enqueue(mOkHttpClient.newCall(getRequestFromBuilder(context)),
                okHttpResponseHandler(url, httpResponseHandler));
    }

}
