/*
 * Fluent facade that forwards every call to its own CleartripHttpClientOkhttp. Header and timeout
 * setters return the wrapper so they can be chained before one request method, which builds and
 * enqueues the request with the headers set so far. The delegate's builder warns when it is used
 * twice, so each wrapper is meant for one request.
 */
package com.quanetia.android.network;

import android.content.Context;

import com.quanetia.android.network.handlers.HttpResponseHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class HttpClientWrapper {

    public final static String ACCEPT_TYPE_TXT_JSON = "text/json";

    /**
     * Created per wrapper, so headers added here stay with this wrapper's requests, while the
     * underlying OkHttpClient is shared by all wrappers.
     */
    private final CleartripHttpClient clientDelegate;

    public HttpClientWrapper() {
        clientDelegate = new CleartripHttpClientOkhttp();
    }

    public HttpClientWrapper addHeaders(HashMap<String, String> header) {
        clientDelegate.addHeaders(header);
        return this;
    }

    public HttpClientWrapper addHeader(String key, String value) {
        clientDelegate.addHeader(key, value);
        return this;
    }

    public HttpClientWrapper removeHeader(String key) {
        clientDelegate.removeHeader(key);
        return this;
    }

    public HttpClientWrapper setAcceptType(String acceptType) {
        clientDelegate.setAcceptType(acceptType);
        return this;
    }

    /**
     * Changes the shared client, so the timeout also carries over to requests made through other
     * wrappers.
     */
    public HttpClientWrapper setTimeout(int milliSec) {
        clientDelegate.setTimeout(milliSec);
        return this;
    }

    /**
     * Matches requests by the Context passed to the request methods; PUT requests carry the
     * application context as their tag instead.
     */
    public HttpClientWrapper cancelRequests(Context context, boolean interruptIfRunning) {
        clientDelegate.cancelRequests(context, interruptIfRunning);
        return this;
    }

    public void get(Context context,
                    String url,
                    HttpResponseHandler responseHandler) {
        clientDelegate.get(context, url, responseHandler);
    }

    public void get(Context context,
                    String url,
                    HashMap<String, String> parameters,
                    HttpResponseHandler responseHandler) {
        clientDelegate.get(context, url, parameters, responseHandler);
    }

    public void get(Context context,
                    String url,
                    Headers headers,
                    HashMap<String, String> parameters,
                    HttpResponseHandler responseHandler) {
        clientDelegate.get(context, url, headers, parameters, responseHandler);
    }

    public void post(Context context,
                     String absoluteUrl,
                     HttpResponseHandler responseHandler) {
        clientDelegate.post(context, absoluteUrl, responseHandler);
    }

    public void post(Context context,
                     String absoluteUrl,
                     String bodyString,
                     String contentType,
                     HttpResponseHandler responseHandler) {
        clientDelegate.post(context, absoluteUrl, bodyString, contentType, responseHandler);
    }

    @Deprecated
    public void post(Context context,
                     String absoluteUrl,
                     String bodyString,
                     HashMap<String, String> parameters,
                     String contentType,
                     HttpResponseHandler responseHandler) {
        clientDelegate.post(context, absoluteUrl, bodyString, parameters, contentType, responseHandler);
    }

    /**
     * Takes no Context; the delegate tags the request with the application context.
     */
    public void put(
                    String absoluteUrl,
                    String bodyString,
                    String contentType,
                    HttpResponseHandler responseHandler) {
        clientDelegate.put(absoluteUrl, bodyString, contentType, responseHandler);
    }

    public void post(Context context,
                     String url,
                     Map<String, String> parameters,
                     HttpResponseHandler responseHandler) {

        // Set on the delegate's builder before the form body is attached, and it stays there for
        // any later request from this wrapper.
        addHeader("Content-Type", "application/x-www-form-urlencoded");

        clientDelegate.post(context, url, parameters, responseHandler);
    }

    @Deprecated
    public void postByAppendingToURL(Context context,
                     String url,
                     Map<String, String> parameters,
                     HttpResponseHandler responseHandler) {
        // The parameters go into the URL rather than the body, and the body is empty.
        clientDelegate.postByAppendingToURL(context, url, parameters, responseHandler);
    }

    /**
     * Source-retention annotation with no members, so it leaves nothing in compiled classes.
     */
    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    @interface AcceptType {
    }
}
