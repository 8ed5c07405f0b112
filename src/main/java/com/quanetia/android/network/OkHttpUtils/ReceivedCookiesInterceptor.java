/*
 * Passes the request down the chain first, then parses every Set-Cookie header of the reply and
 * writes the cookies into the main jar, handing the reply back unchanged.
 */
package com.quanetia.android.network.OkHttpUtils;

import android.content.Context;

import com.quanetia.android.network.compactability.PersistentCookieUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the cookies a response sets (Set-Cookie) in the persistent cookie jar, from which
 * AddCookiesInterceptor sends them with later requests.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    private final Context context;

    public ReceivedCookiesInterceptor(Context context) {
        // Keeps the application context, which lives as long as the process, instead of the
        // caller's context.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        HttpUrl url = response.request().url();
        List<Cookie> cookies = Cookie.parseAll(url, response.headers());
        // Skips the jar, and its preferences write, when the reply sets no cookie.
        if (!cookies.isEmpty()) {
            PersistentCookieUtils.getPersistentCookieJar(context).saveFromResponse(url, cookies);
        }
        return response;
    }
}
