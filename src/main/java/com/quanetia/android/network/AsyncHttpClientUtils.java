package com.quanetia.android.network;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.network.constants.NetworkConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Factory of the loopj clients used by CleartripAsyncHttpClient and older screens. Every client
 * gets the shared timeout and the app's persistent cookie store.
 */
public class AsyncHttpClientUtils {

    private static AsyncHttpClient commonAsyncHttpClient;
    private static AsyncHttpClient txtJsonAsyncHttpClient;

    /**
     * @return the client shared by the whole app; headers added to it stay for later callers
     */
    public static synchronized AsyncHttpClient getCommonAsyncHTTPClient() {
        if (commonAsyncHttpClient == null) {
            commonAsyncHttpClient = newClient();
        }
        return commonAsyncHttpClient;
    }

    /**
     * @return the shared client that asks for "text/json" responses
     */
    public static synchronized AsyncHttpClient getAsyncHTTPClientWithTxtJson() {
        if (txtJsonAsyncHttpClient == null) {
            txtJsonAsyncHttpClient = newClient();
            txtJsonAsyncHttpClient.addHeader("Accept", "text/json");
        }
        return txtJsonAsyncHttpClient;
    }

    /**
     * @return a new client of its own, so its headers and timeout do not touch other callers
     */
    public static AsyncHttpClient getNonSingleTonAsyncHTTPClient() {
        return newClient();
    }

    private static AsyncHttpClient newClient() {
        // HttpClient keeps a request's connection in its context: each request gets a context of its own over the
        // client's (which holds the cookie store), so requests running at once read no other's released connection.
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                    String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        client.setTimeout(NetworkConstants.ASYNC_HTTP_TIMEOUT);
        if (CleartripApplication.getContext() != null) {
            client.setCookieStore(new PersistentCookieStore(CleartripApplication.getContext()));
        }
        return client;
    }
}
