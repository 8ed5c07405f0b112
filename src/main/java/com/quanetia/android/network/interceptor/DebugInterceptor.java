/*
 * OkHttp interceptor that, when debug interceptor warnings are enabled in DebugPrefs, watches
 * calls for problems a developer should see. Before a call it records a timestamp under a
 * host-plus-path key and warns if the last three calls to that key span under ten seconds. After
 * the call it warns when the final request differs in method or URL from the one that entered,
 * unless on a QA network, and it inspects the TLS handshake. The per-key history is read and
 * written only inside the synchronized checkForMultipleCallsAndWarn.
 */
package com.quanetia.android.network.interceptor;

import android.content.Context;
import android.net.Uri;

import com.quanetia.android.core.CTDevHelper;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripNetworkUtils;
import com.quanetia.android.core.utils.DebugPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

public class DebugInterceptor implements Interceptor {

    private final Context mContext;

    /*
    Stores number of API calls in current session
     */
    private HashMap<String, ArrayList<TimedHttpUrl>> allSessionCalls = new HashMap<>();

    /**
     * Window size: the check compares the third-to-last recorded call with the last one.
     */
    private static final int API_CALL_LIMIT = 3;

    /*
    time limit for API call check in time limit
    */
    private static final int TIME_LIMIT_API_CALL = 10 * 1000;

    public DebugInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Kept so it can be compared with response.request(), which reflects any follow-up
        // requests made further down the chain.
        Request originalRequest = request;

        final HttpUrl httpUrl = request.url();

        final String key = getKeyFromUrl(httpUrl);

        if (DebugPrefs.instance().isDebugInterceptorWarningsEnabled()) {
            checkForMultipleCallsAndWarn(httpUrl, key);
        }

        Response response = chain.proceed(request);

        if (DebugPrefs.instance().isDebugInterceptorWarningsEnabled()
                && !CleartripNetworkUtils.isQaNetwork()
                && !areBothRequestsPointSameApi(originalRequest, response.request())) {

            // key.hashCode() is used as the warning id, so warnings about one endpoint share an
            // id.
            CTDevHelper.warnDev(mContext, key.hashCode(), CTDevHelper.DevWarningLevel.POSSIBLE_BUG_ALERT, "redirected from " + originalRequest.toString() + " to " + response.request());
        }

        if (DebugPrefs.instance().isDebugInterceptorWarningsEnabled()) {
            printTlsUsedForCall(key, response);
        }

        return response;
    }

    private String getKeyFromUrl(HttpUrl httpUrl) {
        Uri uri = Uri.parse(httpUrl.toString());

        return uri.getHost() + uri.getPath();
    }

    private synchronized String checkForMultipleCallsAndWarn(HttpUrl httpUrl, String key) {
        // Keys containing either substring are never recorded or counted.
        if (!key.contains("loguievent") && !key.contains("maps.googleapis.com")) {
            ArrayList<TimedHttpUrl> list = allSessionCalls.get(key);

            if (list == null) {
                allSessionCalls.put(key, new ArrayList<TimedHttpUrl>());
            }

            allSessionCalls.get(key).add(new TimedHttpUrl(httpUrl, Calendar.getInstance()));

            list = allSessionCalls.get(key);
            int size = list.size();

            // Example: calls at 0 s, 4 s and 9 s give 9000 ms, under 10000, so a warning is
            // raised; if the third came at 11 s, 11000 ms raises none.
            if (size >= API_CALL_LIMIT) {
                long duration = list.get(size - 1).getTime().getTimeInMillis() - list.get(size - API_CALL_LIMIT).getTime().getTimeInMillis();

                if (duration < TIME_LIMIT_API_CALL) {
                    CTDevHelper.warnDev(mContext, key.hashCode(), CTDevHelper.DevWarningLevel.POSSIBLE_BUG_ALERT, key + " was called more than " + (API_CALL_LIMIT) + " times in last 30 seconds. In total " + size + " of these api requests were made in current session");
                }
            }
        }

        return key;
    }

    private static boolean areBothRequestsPointSameApi(Request originalRequest, Request finalRequest) {
        // HttpUrl.equals compares the whole URL, so a changed query or scheme also counts as a
        // different API.
        return originalRequest.method().equals(finalRequest.method()) && originalRequest.url().equals(finalRequest.url());
    }

    private void printTlsUsedForCall(String key, Response response) {
        // handshake() is null for plain HTTP connections, and then nothing is checked or logged.
        Handshake handshake = response.handshake();

        if (handshake != null) {
            CipherSuite cipherSuite = handshake.cipherSuite();
            TlsVersion tlsVersion = handshake.tlsVersion();

            if (tlsVersion != TlsVersion.TLS_1_2) {
                // Every TLS warning uses the fixed id 200 rather than a per-key id.
                CTDevHelper.warnDev(mContext, 200, CTDevHelper.DevWarningLevel.POSSIBLE_BUG_ALERT, "TLS 1.2 is not used");
            }

            Timber.tag("tls_version").d("\n" + key + "\nTLS: " + tlsVersion.javaName() + ", CipherSuite: " + cipherSuite);
        }
    }
}
