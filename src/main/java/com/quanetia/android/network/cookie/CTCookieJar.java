/*
 * Keeps a LinkedHashMap from a string key to each cookie and mirrors every change into the jar's
 * SharedPreferences file in the same step, one JSON string per key. The constructor loads the
 * file, the saving methods go through put, and every read first drops expired cookies from both
 * the map and the file. All public methods are synchronized on the jar, so the map and the file's
 * pending edits change together; apply() writes to disk asynchronously.
 */
package com.quanetia.android.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar kept in memory and written through to a SharedPreferences file, so the cookies
 * outlive the process. A cookie replaces a stored one with the same name, domain and path; an
 * expired cookie removes it. Session cookies (no expiry) are kept on disk as well.
 */
public class CTCookieJar implements CookieJar {

    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String DOMAIN = "domain";
    private static final String PATH = "path";
    private static final String EXPIRES_AT = "expiresAt";
    private static final String PERSISTENT = "persistent";
    private static final String SECURE = "secure";
    private static final String HTTP_ONLY = "httpOnly";
    private static final String HOST_ONLY = "hostOnly";

    private final SharedPreferences preferences;
    /**
     * Insertion order is kept, so getCookies and loadForRequest list cookies in the order they
     * were first stored; replacing a cookie under an existing key keeps its place.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /**
     * @param prefsName name of the SharedPreferences file that holds this jar
     */
    public CTCookieJar(Context context, String prefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        if (cookieList == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookieList) {
            put(editor, cookie);
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        // Expired cookies are pruned before matching, so none is returned; Cookie.matches then
        // checks domain, path and the secure flag against the URL.
        removeExpired();
        for (Cookie cookie : cookies.values()) {
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized void saveCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        put(editor, cookie);
        editor.apply();
    }

    /**
     * @return a copy of all cookies that have not expired
     */
    public synchronized List<Cookie> getCookies() {
        removeExpired();
        return new ArrayList<>(cookies.values());
    }

    /**
     * Removes every cookie with this name, whatever its domain and path.
     */
    public synchronized void removeCookie(String name) {
        if (name == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        Iterator<Map.Entry<String, Cookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            // The argument is trimmed before the comparison, while stored names are compared as
            // stored.
            if (name.trim().equals(entry.getValue().name())) {
                editor.remove(entry.getKey());
                iterator.remove();
            }
        }
        editor.apply();
    }

    public synchronized void clear() {
        cookies.clear();
        preferences.edit().clear().apply();
    }

    private void put(SharedPreferences.Editor editor, Cookie cookie) {
        String key = key(cookie);
        String otherKey = (cookie.secure() ? "http" : "https") + key.substring(key.indexOf("://"));
        cookies.remove(otherKey);
        editor.remove(otherKey);
        // A cookie whose expiry has passed deletes the stored one instead of being saved. A cookie
        // sent without an expiry carries OkHttp's far-future date and is kept.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            cookies.remove(key);
            editor.remove(key);
        } else {
            cookies.put(key, cookie);
            editor.putString(key, encode(cookie));
        }
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        Iterator<Map.Entry<String, Cookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Cookie> entry = iterator.next();
            if (entry.getValue().expiresAt() < now) {
                // The editor is made only when something has expired, so a read that finds nothing
                // stale writes nothing.
                if (editor == null) {
                    editor = preferences.edit();
                }
                editor.remove(entry.getKey());
                iterator.remove();
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    private void load() {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Entries that are not Strings are skipped, and entries that fail to decode are left
            // out of the map.
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
        removeExpired();
    }

    private static String key(Cookie cookie) {
        // Name, domain, path and secure flag together form the key, so cookies that differ in any
        // of these are stored side by side.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put(NAME, cookie.name());
            json.put(VALUE, cookie.value());
            json.put(DOMAIN, cookie.domain());
            json.put(PATH, cookie.path());
            json.put(EXPIRES_AT, cookie.expiresAt());
            json.put(PERSISTENT, cookie.persistent());
            json.put(SECURE, cookie.secure());
            json.put(HTTP_ONLY, cookie.httpOnly());
            json.put(HOST_ONLY, cookie.hostOnly());
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString(NAME))
                    .value(json.getString(VALUE))
                    .path(json.getString(PATH));
            // The hostOnly flag decides between hostOnlyDomain and domain, so a cookie restored
            // from disk matches the same hosts as when it was saved; a missing flag counts as
            // false through optBoolean.
            if (json.optBoolean(HOST_ONLY)) {
                builder.hostOnlyDomain(json.getString(DOMAIN));
            } else {
                builder.domain(json.getString(DOMAIN));
            }
            // Only a persistent cookie gets its saved expiry back; otherwise Cookie.Builder gives
            // it the far-future default again.
            if (json.optBoolean(PERSISTENT)) {
                builder.expiresAt(json.getLong(EXPIRES_AT));
            }
            if (json.optBoolean(SECURE)) {
                builder.secure();
            }
            if (json.optBoolean(HTTP_ONLY)) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }
}
