package com.quanetia.android.network.cookie;

import android.text.TextUtils;

import com.quanetia.android.network.constants.NetworkConstants;

import okhttp3.Cookie;

/**
 * Builds OkHttp cookies from hand-parsed cookie text. Unlike Cookie.Builder it trims names and
 * values, accepts a domain with a leading dot (".site.example" matches the site and its
 * subdomains), takes an empty value when none is given and falls back to
 * NetworkConstants.COOKIE_DOMAIN when no domain is given.
 */
public class CTCookieBuilder {

    private String name;
    private String value = "";
    private String domain;
    private String path = "/";
    private long expiresAt;
    private boolean persistent;
    private boolean secure;

    public CTCookieBuilder name(String name) {
        this.name = name == null ? null : name.trim();
        return this;
    }

    public CTCookieBuilder value(String value) {
        this.value = value == null ? "" : value.trim();
        return this;
    }

    public CTCookieBuilder domain(String domain) {
        this.domain = domain == null ? null : domain.trim();
        return this;
    }

    /**
     * A path that does not start with "/" is ignored and "/" is kept, as cookie parsing does.
     */
    public CTCookieBuilder path(String path) {
        if (path != null && path.trim().startsWith("/")) {
            this.path = path.trim();
        }
        return this;
    }

    public CTCookieBuilder expiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
        this.persistent = true;
        return this;
    }

    public CTCookieBuilder secure() {
        this.secure = true;
        return this;
    }

    /**
     * @throws IllegalArgumentException when the name is missing or the domain is not a host name
     */
    public Cookie build() {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("cookie name is empty");
        }
        String cookieDomain = TextUtils.isEmpty(domain) ? NetworkConstants.COOKIE_DOMAIN : domain;
        while (cookieDomain.startsWith(".")) {
            cookieDomain = cookieDomain.substring(1);
        }
        // A host given with its port (the site's host setting may carry one) sets the cookie for the host.
        cookieDomain = cookieDomain.replaceFirst(":\\d+$", "");
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .domain(cookieDomain)
                .path(path);
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        if (secure) {
            builder.secure();
        }
        return builder.build();
    }
}
