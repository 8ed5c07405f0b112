/*
 * Adds cookies and fixed identity headers to each outgoing request and stores any cookies the
 * response sets. intercept loads cookies for the URL from the CTCookieJar and joins them into one
 * Cookie header. It then sets source, agent and caller headers and applies referer and caller
 * overrides for sign-in, register and login-state URLs before proceeding. Cookies from the
 * response headers are parsed against the original request URL and saved back into the same jar.
 */
package com.quanetia.android.network.interceptor;

import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.APIUtils;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.network.cookie.CTCookieJar;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final CTCookieJar mCtCookieJar;

    public HeaderInterceptor(CTCookieJar ctCookieJar) {
        mCtCookieJar = ctCookieJar;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();

        List<Cookie> cookies = mCtCookieJar.loadForRequest(request.url());
        if (!cookies.isEmpty()) {
            try {
                // header() replaces any Cookie header already on the request instead of adding a
                // second one.
                requestBuilder.header("Cookie", cookieHeader(cookies));
            } catch (Exception e) {
                // On failure the request goes on without a Cookie header, and the joined string is
                // logged.
                Timber.e(e, cookieHeader(cookies));
            }
        }

        requestBuilder.header("X-CT-SOURCETYPE", "MOBILE");
        requestBuilder.header("app-agent", "AndroidApp");
        requestBuilder.header("User-Agent", APIUtils.getUserAgentForBot());
        requestBuilder.header("caller", "Android App " + APIUtils.getAppVersionName());

        String url = request.url().toString();

        // Plain substring tests on the full URL string, so matching text in the query also
        // triggers them.
        if (url.contains("v2/signin") || url.contains("v2/register")) {
            requestBuilder.header("referer", NetworkConstants.BASE_URL);
        }

        if (url.contains("accounts/loginState")) {
            requestBuilder.header("referer", NetworkConstants.BASE_URL + "/profile");
            // Replaces the caller value set above, because header() overwrites earlier values with
            // the same name.
            requestBuilder.header("caller", NetworkConstants.BASE_URL);
        }

        Response response = chain.proceed(requestBuilder.build());
        // Cookies are stored under the URL of the request as it entered, not under
        // response.request().
        receiveHeaders(mCtCookieJar, request.url(), response.headers());

        return response;
    }

    private static void receiveHeaders(CookieJar cookieJar, HttpUrl url, Headers headers) {
        List<Cookie> cookies = Cookie.parseAll(url, headers);
        if (cookies.isEmpty()) {
            return;
        }
        cookieJar.saveFromResponse(url, cookies);
    }

    private String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        // Builds "name1=value1; name2=value2"; a single cookie gets no separator.
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }
}
