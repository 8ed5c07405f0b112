/*
 * Rewrites each request with a Cache-Control max-age built from the configured value and unit
 * before passing it on; a value of zero leaves the request unchanged.
 */
package com.quanetia.android.network.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpCacheInterceptor implements Interceptor {

    private int value;
    private TimeUnit unit;

    public HttpCacheInterceptor(int value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (this.value != 0) {
            // Example: new HttpCacheInterceptor(5, TimeUnit.MINUTES) adds "Cache-Control:
            // max-age=300".
            builder.cacheControl(new CacheControl.Builder().maxAge(value, unit).build());
        }
        return chain.proceed(builder.build());
    }
}
