/*
 * Tags image requests with app identity headers and reports image loads to Firebase Analytics. The
 * constructor resolves the user agent, the store-specific app agent, the version name and the
 * version code once. intercept sets them as headers and times the call with System.nanoTime.
 * Status 200 goes to the success event, any other status to the errors event, and an I/O failure
 * to the exceptions event, subject to a connectivity check. The logging paths catch Exception, so
 * analytics failures do not change the response or exception the caller receives.
 */
package com.quanetia.android.network.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.core.utils.CleartripNetworkUtils;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.DeviceUtils;
import com.quanetia.android.network.CleartripNetworkApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ImageInterceptor implements Interceptor {

    /**
     * Firebase event names; each call logs at most one of the three.
     */
    public static final String API_IMAGE_EXCEPTIONS = "api_image_exceptions";
    public static final String API_IMAGE_ERRORS = "api_image_errors";
    public static final String API_IMAGE_SUCCESS = "api_image_success";
    /**
     * Length caps passed to the truncation helpers: 100 for values put in Firebase bundles, 120
     * for the params map in logImageLoadError.
     */
    public static final int CLEVERTAP_STRING_LIMIT = 120;
    public static final int FIREBASE_STRING_LIMIT = 100;

    private final String loggerTag;
    private final String userAgent;
    private final String appAgent;
    private final String versionNumber;

    /**
     * Set to "" when the package lookup fails, so the app-version header is still sent, with an
     * empty value.
     */
    private String versionName;

    public ImageInterceptor(String loggerTag) {
        this.loggerTag = loggerTag;

        userAgent = APIUtils.getUserAgentForBot();

        APIUtils.AppStore appStore = APIUtils.getAppStore();
        // Any store other than Amazon or Nokia gets the default "AndroidApp" agent.
        if (appStore == APIUtils.AppStore.AMAZON) {
            appAgent = "AmazonApp";
        } else if (appStore == APIUtils.AppStore.NOKIA) {
            appAgent = "NokiaApp";
        } else {
            appAgent = "AndroidApp";
        }

        Context context = CleartripNetworkApplication.getContext();
        versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            Timber.e(e);
        }

        // Read once at construction, so every request from this instance carries the same version
        // values.
        versionNumber = String.valueOf(DeviceUtils.getAppVersion(context));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // Each header is set in its own try, so a value that header() rejects is logged and
        // skipped without dropping the other headers.
        try {
            builder.header("User-Agent", userAgent);
        } catch (Exception e) {
            Timber.e(e, userAgent);
        }

        try {
            builder.header("app-agent", appAgent);
        } catch (Exception e) {
            Timber.e(e, appAgent);
        }

        try {
            builder.header("app-platform", Build.VERSION.RELEASE);
        } catch (Exception e) {
            Timber.e(e, Build.VERSION.RELEASE);
        }

        try {
            builder.header("app-version", versionName);
        } catch (Exception e) {
            Timber.e(e, versionName);
        }

        try {
            builder.header("app-version-number", versionNumber);
        } catch (Exception e) {
            Timber.e(e, versionNumber);
        }

        // The timer starts after the headers are set, so time_took_ms covers only chain.proceed
        // and the work beyond this interceptor.
        long timeBefore = System.nanoTime();

        // Reassigned so the logged request is the one sent, including the added headers.
        originalRequest = builder.build();
        Response response;

        try {
            response = chain.proceed(originalRequest);
        } catch (IOException e) {
            checkAndLogImageLoadException(timeBefore, originalRequest, e);
            // Rethrown after logging, so the caller still sees the original failure.
            throw e;
        }

        logImageLoadResponse(timeBefore, originalRequest, response);
        return response;
    }

    private void logImageLoadResponse(long timeBefore, Request request, Response response) {
        try {
            long timeAfter = System.nanoTime();
            // Example: a difference of 2,500,000,000 ns becomes 2500 ms; toMillis truncates, so a
            // sub-millisecond call logs 0.
            long timeTaken = TimeUnit.NANOSECONDS.toMillis(timeAfter - timeBefore);
            int responseCode = response.code();
            // Only exactly 200 counts as success; 204, 304 and every other code are logged as
            // errors.
            if (responseCode != 200) {
                logImageLoadError(request, response, timeTaken);
            } else {
                logImageLoadSuccess(request, response, timeTaken);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private void checkAndLogImageLoadException(long timeBefore, Request originalRequest, IOException e) {
        try {
            // A null exception or an UnknownHostException is logged only when
            // CheckInternetConnection reports connectivity, which keeps offline failures out of
            // the event; every other IOException is logged unconditionally.
            if (e == null || e instanceof UnknownHostException) {
                if (CleartripNetworkUtils.CheckInternetConnection(CleartripNetworkApplication.getContext())) {
                    logImageLoadException(timeBefore, originalRequest, e);
                }
            } else {
                logImageLoadException(timeBefore, originalRequest, e);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    private void logImageLoadException(long timeBefore, Request originalRequest, IOException e) throws Exception {
        long timeAfter = System.nanoTime();
        long timeTaken = TimeUnit.NANOSECONDS.toMillis(timeAfter - timeBefore);
        Bundle bundle = new Bundle();
        bundle.putLong("time_took_ms", timeTaken); // request time in milliseconds
        bundle.putString("request_url", getTruncatedUrl(originalRequest, FIREBASE_STRING_LIMIT)); // original image request
        bundle.putString("host", getTruncatedHost(originalRequest, FIREBASE_STRING_LIMIT)); // request server url
        bundle.putString("img_lib", loggerTag); // image library
        // e.getMessage() may itself be null, and then the bundle holds null for "msg".
        bundle.putString("msg", e == null ? "null" : e.getMessage());

        FirebaseAnalytics.getInstance(CleartripNetworkApplication.getContext()).logEvent(API_IMAGE_EXCEPTIONS, bundle);
    }

    private String getTruncatedHost(Request originalRequest, int firebaseStringLimit) throws Exception {
        HttpUrl url = originalRequest.url();
        String host = url.host();

        // Cut to the given limit by CleartripStringUtils; callers pass 100 for Firebase and 120
        // for the params map.
        host = CleartripStringUtils.truncateAtStartString(host, firebaseStringLimit);
        return host;
    }

    private String getTruncatedUrl(Request originalRequest, int firebaseStringLimit) throws Exception {
        String requestUrl = originalRequest.url().toString();
        requestUrl = CleartripStringUtils.truncateAtStartString(requestUrl, firebaseStringLimit);
        return requestUrl;
    }

    private void logImageLoadSuccess(Request originalRequest, Response response, long timeTaken) throws Exception {

        Bundle bundle = new Bundle();
        bundle.putLong("time_took_ms", timeTaken); // request time in milliseconds
        bundle.putString("request_url", getTruncatedUrl(originalRequest, FIREBASE_STRING_LIMIT)); // original image request
        bundle.putString("host", getTruncatedHost(originalRequest, FIREBASE_STRING_LIMIT)); // request server url
        bundle.putString("img_lib", loggerTag); // image library
        // response.request() is the request that produced the response, so it can differ from
        // request_url when a redirect was followed.
        bundle.putString("response_url", getTruncatedUrl(response.request(), FIREBASE_STRING_LIMIT)); // image response url
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(CleartripNetworkApplication.getContext());
        firebaseAnalytics.logEvent(API_IMAGE_SUCCESS, bundle);
    }

    private void logImageLoadError(Request originalRequest, Response response, long timeTaken) throws Exception {

        Bundle bundle = new Bundle();
        // Mirrors the bundle entry by entry but truncates strings to the 120-character limit.
        final ArrayMap<String, Object> params = new ArrayMap<>();

        bundle.putLong("time_took_ms", timeTaken); // request time in milliseconds
        params.put("time_took_ms", timeTaken);

        bundle.putInt("response_code", response.code()); // response code of this call
        params.put("response_code", response.code());

        bundle.putString("request_url", getTruncatedUrl(originalRequest, FIREBASE_STRING_LIMIT)); // original image request
        params.put("request_url", getTruncatedUrl(originalRequest, CLEVERTAP_STRING_LIMIT));

        bundle.putString("host", getTruncatedHost(originalRequest, FIREBASE_STRING_LIMIT)); // request server url
        params.put("host", getTruncatedHost(originalRequest, CLEVERTAP_STRING_LIMIT));

        bundle.putString("img_lib", loggerTag); // image library
        params.put("img_lib", loggerTag);

        bundle.putString("response_url", getTruncatedUrl(response.request(), FIREBASE_STRING_LIMIT)); // image response url
        params.put("response_url", getTruncatedUrl(response.request(), CLEVERTAP_STRING_LIMIT));

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(CleartripNetworkApplication.getContext());
        firebaseAnalytics.logEvent(API_IMAGE_ERRORS, bundle);
    }
}
