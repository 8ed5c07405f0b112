package com.quanetia.android.network.compactability;

import android.content.Context;

import com.quanetia.android.network.cookie.CTCookieJar;

import okhttp3.Cookie;

/**
 * Holds the app's three cookie jars: the main one (sent with api calls), the session one
 * (session cookies handed over by the react screens) and the common one (cookies shared with the
 * web views).
 */
public class PersistentCookieUtils {

    private static final String PREFS_COOKIES = "CTCookiePrefs";
    private static final String PREFS_SESSION_COOKIES = "CTSessionCookiePrefs";
    private static final String PREFS_COMMON_COOKIES = "CTCommonCookiePrefs";

    private static CTCookieJar persistentCookieJar;
    private static CTCookieJar sessionPersistentCookieJar;
    private static CTCookieJar commonPersistentCookieJar;

    public static synchronized CTCookieJar getPersistentCookieJar(Context context) {
        if (persistentCookieJar == null) {
            persistentCookieJar = new CTCookieJar(context, PREFS_COOKIES);
        }
        return persistentCookieJar;
    }

    public static synchronized CTCookieJar getSessionPersistentCookieJar(Context context) {
        if (sessionPersistentCookieJar == null) {
            sessionPersistentCookieJar = new CTCookieJar(context, PREFS_SESSION_COOKIES);
        }
        return sessionPersistentCookieJar;
    }

    public static synchronized CTCookieJar getCommonPersistentCookieJar(Context context) {
        if (commonPersistentCookieJar == null) {
            commonPersistentCookieJar = new CTCookieJar(context, PREFS_COMMON_COOKIES);
        }
        return commonPersistentCookieJar;
    }

    /**
     * @return the main jar's cookies as a Cookie header value, "a=1; b=2", or "" when it is empty
     */
    public static String getPersistentCookieString(Context context) {
        StringBuilder builder = new StringBuilder();
        for (Cookie cookie : getPersistentCookieJar(context).getCookies()) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(cookie.name()).append('=').append(cookie.value());
        }
        return builder.toString();
    }
}
